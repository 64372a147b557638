/*
 * Shows labels in an AWT Choice while keeping a parallel array of string values, so callers can
 * select and read entries by value. Items and values are matched by position, so item i belongs to
 * values[i].
 */
package com.belredex.ui;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ValueChoice extends Choice{

    private String[] values;

	public ValueChoice(){
	}

    public String getSelectedValue(){
        // The selected item's position indexes the values array, so selecting item 1 returns
        // values[1].
        return values[getSelectedIndex()];
    }

    public String getValue(int i){
        return values[i];
    }

	public ValueChoice(String[] items, String[] values, String selectValue){
		for(int i =0; i<items.length; i++)
			this.addItem(items[i]);
		this.values = values;
        for(int i=0; i<this.values.length; i++){
            if( this.values[i].equals(selectValue) )
                this.select(i);
        }
	}

	/**
	 * Adds items after any already present rather than replacing them. If several values equal
	 * selectValue, the last match stays selected because select runs on each match.
	 */
	public void setItems(String[] items, String [] values, String selectValue){
		for(int i =0; i<items.length; i++)
			this.addItem(items[i]);
		this.values = values;
        for(int i=0; i<this.values.length; i++){
            if( this.values[i].equals(selectValue) )
                this.select(i);
        }
	}

	public void selectValue(String selectValue){
        for(int i=0; i<this.values.length; i++){
            if( this.values[i].equals(selectValue) )
                this.select(i);
        }
	}

	public void removeAll(){
		super.removeAll();
		// Values are cleared along with the items, so setItems must run again before any value
		// lookup.
		values = null;
	}

    public static void showDemo(String[] items){
        ValueChoice c = new ValueChoice();
       ValueChoice c1 = new ValueChoice();
        c.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                System.out.println("a");
           }
        });
        Frame f = new Frame();
        // Selects the second item, because "1" sits at index 1 of the values.
        c.setItems(
            new String[]{"通知","审批","处理"},
            new String[]{"0","1","2"},
            "1"
        );
        f.add("Center", c);
        f.add("South",c1);
        f.setSize(360,250);
        f.show();
    }

}
