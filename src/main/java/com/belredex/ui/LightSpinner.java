/*
 * Combines a TextField with next and previous arrow buttons into a spinner over a list of strings.
 * selectedIndex -1 means the field holds free text not taken from the list. The buttons step
 * through the list with wraparound and report each move as a SELECTED ItemEvent, which
 * processEvent and fireItemEvent hand straight to registered ItemListeners. selectIndex and
 * setSelectedItem can raise textChanging before setting the field's text, so textValueChanged can
 * tell their changes from typing; typing resets selectedIndex to -1. suppressEvent stops free text
 * from being reported on both Enter and the following focus loss.
 */
package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Locale;
import java.util.Vector;

public class LightSpinner extends Container implements ActionListener, FocusListener, ItemSelectable, TextInputComponent, TextListener {
	
	protected Vector items;
    protected int selectedIndex;
    protected TextField textField;
    protected FocusBorderPanel buttonPanel;
    protected ImageButton nextButton, prevButton;
    protected ArrowTile nextSkin, prevSkin;
    
    /**
     * Chain built by AWTEventMulticaster; it is null while no listener is registered.
     */
    private transient ItemListener itemListener;
    /**
     * textChanging is raised just before a programmatic setText and consumed by the next text
     * event. suppressEvent is set once free text has been reported.
     */
    private boolean textChanging, suppressEvent;
    
    /**
     * Receives key listeners, focus requests and removeNotify while it reports itself editable.
     */
    private TextInputComponent delegate;
    
    
    //*** Constructors ***
	
	public LightSpinner() {
		this(null, 0, false);
	}
	
	public LightSpinner(String[] itemList, boolean editableMode) {
		// The first item's length sets the column count, so a null or empty array fails here with
		// an exception.
		this(itemList, itemList[ 0 ].length(), editableMode);
	}
	
	public LightSpinner(String[] itemList, int columns, boolean editableMode) {
		 // The delegate and the text field made by initLayout must exist before items are selected
		 // or setEditableMode recolors the field. The spinner starts listening to the field only
		 // after the first item is shown.
		 setDelegate(new DeferredListenerRegistrar(this));
		 initLayout(columns);
        
        items = new Vector();
        selectedIndex = -1;
        
        if(itemList != null) {
            for(int i = 0; i < itemList.length; i++) {
                items.addElement(itemList[i]);
            }
            selectIndex(0);
        }
        
        setEditableMode(editableMode);
        textField.addActionListener(this);
        textField.addFocusListener(this);
        textField.addTextListener(this);
	}
	
	
    //*** Component and item list methods ***
	
	public void setBackground(Color value) {
		super.setBackground(value);
		
		// Colors, font and locale are passed on to the text field so both parts match.
		textField.setBackground(value);
	}
	
	public boolean isEditable3() {
		return textField.isEditable();
	}
	
	public synchronized void setEditableMode(boolean yes) {
		if (yes) {
			textField.setEditable(true);
			this.setBackground(ColorScheme.caseWhite);
			this.setForeground(ColorScheme.activeText);
		}
		else {
			textField.setEditable(false);
			this.setBackground(ColorScheme.defaultFill);
			this.setForeground(ColorScheme.activeText);
		}
	}
	
	/**
	 * Enabling or disabling also switches the text field and both arrow buttons and recolors the
	 * spinner.
	 */
	public synchronized void setEnabled(boolean value) {
		if (value) {
			super.setEnabled(value);
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			
			textField.setEnabled(true);
			setBackground(ColorScheme.caseWhite);
			setForeground(ColorScheme.activeText);
		}
		else {
			textField.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);	
			
			this.setBackground(ColorScheme.defaultFill);
			this.setForeground(ColorScheme.midGray);
			
			super.setEnabled(value);	
		}
	}
	
	public void setFont(Font value) {
		super.setFont(value);
		
		textField.setFont(value);
	}
	
	public void setForeground(Color value) {
		super.setForeground(value);
		
		textField.setForeground(value);
	}
	
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		
		textField.setLocale(locale);
	}
	
	public int getItemCount() {
        return items.size();
    }

    public String getItem(int index) {
        // A negative index returns whatever is in the text field, so getItem(-1) yields the free
        // text.
        return (index >= 0) ? (String)items.elementAt(index) : textField.getText();
    }
    
    public synchronized void addItem(String itemText) {
        if(itemText == null) {
            throw new NullPointerException("cannot add null item to LightSpinner");
        }
        items.addElement(itemText);
        // Adding the first item to an empty, unselected spinner selects it, which replaces any
        // free text in the field.
        if(selectedIndex < 0 && items.size() == 1) {
            selectIndex(0);
        }
    }

    public void appendItem(String s) {
    	addItem(s);
    }

    public synchronized void insertItem(String text, int index) {
        if(index < 0) {
            throw new IllegalArgumentException("index less than zero.");
        }

        // Every item from index on is popped, text is appended, then the popped items are
        // re-appended: [a, b, c] with index 1 becomes [a, x, b, c]. An index past the end just
        // appends. Each pop goes through remove(int), so a selection at or after index ends on
        // item 0.
        int itemCount = getItemCount();
        Vector vector = new Vector();
        for(int i = index; i < itemCount; i++) {
            vector.addElement(getItem(index));
            remove(index);
        }

        addItem(text);
        for(int i = 0; i < vector.size(); i++) {
            addItem((String)vector.elementAt(i));
        }
    }
    
    public synchronized void removeItem(String text) {
        // Finds the first equal entry; text not in the list raises IllegalArgumentException.
        int i = items.indexOf(text);
        if(i < 0) {
            throw new IllegalArgumentException("item " + text + " not found in choice");
        } else {
            remove(i);
        }
    }
    
    public synchronized void remove(int index) {
        // An out-of-range index fails in Vector before any state changes. Afterwards selectedIndex
        // keeps pointing at the same item: removing the last item clears the field, removing the
        // selected one moves to item 0, and removing an earlier one shifts the index down.
        items.removeElementAt(index);
        if(items.size() == 0) {
            selectedIndex = -1;
            textField.setText("");
        } else if(selectedIndex == index) {
            selectIndex(0);
        } else if(index < selectedIndex) {
            selectedIndex--;
        }
    }
    
    public synchronized void removeAll() {
        // Removes from the front itemCount times, so the final call also clears the text.
        int itemCount = getItemCount();
        for(int i = 0; i < itemCount; i++) {
            remove(0);
        }
    }

    public synchronized String getSelectedText() {
    	return selectedIndex >= 0 ? getItem(selectedIndex) : textField.getText();        
    }

    public synchronized Object[] getSelectedObjects() {
        // A one-element array holding the selected item or, with no selection, the free text.
        Object selection[] = new Object[1];
        if(selectedIndex >= 0) {
            selection[0] = getItem(selectedIndex);
        } else {
            selection[0] = textField.getText();
        }
        return selection;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    public synchronized void selectIndex(int position) {
        // With an empty list the call does nothing. A position at or past the item count throws.
        if(getItemCount() > 0) {
            if(position >= items.size()) {
                throw new IllegalArgumentException("illegal item position: " + position);
            }
            selectedIndex = position;
            // textChanging tells textValueChanged that the coming text event comes from this call,
            // so selectedIndex survives it.
            if(textField.isDisplayable() && !getItem(position).equals(textField.getText())) {
                setTextChanging(true);
            }
            textField.setText(getItem(position));
            // Moving the caret to 0 shows the start of long items; this is done only while the
            // field is on screen.
            if(textField.isShowing()) { 
                textField.setCaretPosition(0);
            }
        }
    }
    
    public synchronized void setSelectedItem(String text) {
        // Text matching an item selects it; anything else becomes free text with selectedIndex -1.
        int index = items.indexOf(text);
        if(index >= 0) {
            selectIndex(index);
        } else {
            selectedIndex = -1;
            if(textField.isDisplayable() && !textField.getText().equals(text)) {
                setTextChanging(true);
            }
            textField.setText(text);
            if(textField.isShowing()) {
                textField.setCaretPosition(0);
            }
        }
    }
    
	
	//*** ActionListener Methods ***

	public void actionPerformed(ActionEvent event) {
		if (getItemCount() > 0) {
			if (event.getSource().equals(nextButton)) {
				// Focus moves to the text field before the step.
				textField.requestFocus();
				// Stepping wraps around. With three items, next from index 2 or from free text
				// goes to 0, and previous from 0 or from free text goes to 2.
				if ((getSelectedIndex() == -1) || (getSelectedIndex() + 1 == getItemCount())) {
					selectIndex(0);
				}
				else {
					selectIndex(getSelectedIndex() + 1);
				}
				
				if ( ! isSuppressingEvent() ) {
					processEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, getSelectedText(), ItemEvent.SELECTED));
				}
			} 
			else if (event.getSource().equals(prevButton)) {
				textField.requestFocus();
				if ((getSelectedIndex() == -1) || (getSelectedIndex() - 1 == -1)) {
					selectIndex(getItemCount() - 1);
				}
				else {
					selectIndex(getSelectedIndex() - 1);
				}
				
				if ( ! isSuppressingEvent() ) {
					processEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, getSelectedText(), ItemEvent.SELECTED));
				}
			}
			else if (event.getSource().equals(textField) && (selectedIndex == -1) &&  ! isSuppressingEvent() ) {
				// Enter in the field reports free text once, then sets suppressEvent so the
				// following focus loss stays silent. This branch sits inside the item-count check,
				// so with an empty list Enter reports nothing.
				setSuppressingEvent(true);
				processEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, getSelectedText(), ItemEvent.SELECTED));
			}
		}	
	}
	
	
	//*** FocusListener Methods ***
	
	public void focusGained(FocusEvent event) {}
	
	public void focusLost(FocusEvent event) {
		// Reports free text on focus loss unless it was already reported. Suppression is then
		// cleared, so a later focus loss reports again.
		if ( (selectedIndex == -1) &&  ! isSuppressingEvent() ) {
			processEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, getSelectedText(), ItemEvent.SELECTED));
		}
		
		setSuppressingEvent(false);
	}

	
	//*** TextInputComponent Methods ***
	
	public boolean isEditable() {
		// Reflects the delegate, while isEditable3 reflects the text field.
		return getDelegate().isEditable();
	}
	
	public TextInputComponent getDelegate() {
		return delegate;
	}
	
	public void setDelegate(TextInputComponent delegate) {
		this.delegate = delegate;
	}
	
	public void addKeyListener(KeyListener listener) {
		// Key listeners go to the delegate when it is editable and the current thread is not named
		// "Netscapeable"; otherwise they go to the container.
		if (getDelegate().isEditable() && ! Thread.currentThread().getName().equals("Netscapeable")) {
			getDelegate().addKeyListener(listener);
		}
		else {
			super.addKeyListener(listener);
		}
	}
	
	public void removeKeyListener(KeyListener listener) {
		if (getDelegate().isEditable()) {
			// Removes from both places, since addKeyListener may have used either.
			getDelegate().removeKeyListener(listener); 
		}
		super.removeKeyListener(listener);
	}
	
	public void addTextListener(TextListener listener) {
		// Always throws, so text changes are observable only through ItemEvents.
		throw new IllegalArgumentException("LightSpinner: TextListener unsupported");
	}
	
	public void removeTextListener(TextListener listener) {
		throw new IllegalArgumentException("LightSpinner: TextListener unsupported");
	}
	
	public void removeNotify() {
		if (getDelegate().isEditable()) {
			getDelegate().removeNotify();
		}
		super.removeNotify();
	}
	
	public void requestFocus() {
		if (getDelegate().isEditable() && ! Thread.currentThread().getName().equals("Netscapeable")) {
			getDelegate().requestFocus();
		}
		else {
			super.requestFocus();
		}
	}

	
	//*** TextListener Methods
	
	/**
	 * textValue changes when:
	 *   1) text is changed by the programmer -- remember special case of setSelectedItem()
	 *   2) text is changed by the user
	 * This method handles these situations.
	 */
	public void textValueChanged(TextEvent event) {
		
		// A raised textChanging flag absorbs exactly one event. Any other change counts as typing,
		// which drops the selection and allows free text to be reported again.
		if (isTextChanging()) {
			setTextChanging(false);
		}
		else {
			selectedIndex = -1;
			setSuppressingEvent(false);
		}
	}
	
	
	//**** ItemSelectable Methods
	
	/**
	 * The <code>addItemListener()</code> method adds the specified
	 * <code>ItemListener</code> to this <code>LightSpinner</code>.
	 *
	 * @param       l       the <code>ItemListener</code> to be added.
	 * @see         java.awt.event.ItemListener
	 * @see         #removeItemListener(ItemListener)
	 */
	public synchronized void addItemListener(ItemListener l) {
       		itemListener = AWTEventMulticaster.add(itemListener, l);
	}
    
	/**
	 * The <code>removeItemListener()</code> method removes the
	 * specified <code>ItemListener</code> from this <code>LightSpinner</code>.
	 *
	 * @param       l       the <code>ItemListener</code> to be removed.
	 * @see         java.awt.event.ItemListener
	 * @see         #addItemListener(ItemListener)
	 */
	public synchronized void removeItemListener(ItemListener l) {
       		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}
    
	/**
	 * Processes events on this <code>LightSpinner</code>.
	 * If the event is an instance of <code>ItemEvent</code>,
	 * it invokes the <CODE>fireItemEvent</CODE> method. 
	 * Otherwise, it invokes its superclass's
	 * <code>processEvent</code>.
	 *
	 * @param       e the event
	 */
	protected void processEvent(AWTEvent e) {
		if (e instanceof ItemEvent) {
			// Item events skip Component's dispatch and reach listeners at once, on the calling
			// thread.
			fireItemEvent((ItemEvent)e);
			return;
		}
	        super.processEvent(e);
	}
    
	
	/**
	 * Process item events occurring on this Spinner by
	 * dispatching them to any registered <code>ItemListener</code> objects.  
	 * Note that a <code>LightSpinner</code>
	 * element cannot be deselected with the GUI; therefore, in practice only
	 * <code>ItemEvent.SELECTED</code> events will be handled by this
	 * method.
	 * @param       e the item event
	 * @see         java.awt.event.ItemEvent
	 * @see         java.awt.event.ItemListener
	 */
	protected void fireItemEvent(ItemEvent e) {
        	if (itemListener != null) {
	            itemListener.itemStateChanged(e);
        	}
	} 
		
	
	//*** Layout methods
	
	protected void initLayout(int columns) {
		this.setLayout( new BorderLayout() );
		
		// One key adapter serves the container, both buttons and the text field.
		ArrowKeyAdapter keyAdapter = new ArrowKeyAdapter(this);
		
		buttonPanel = new BufferedImagePanel(6, 2);
		// Two rows, next on top and previous below, in a panel east of the field.
		buttonPanel.setLayout( new GridLayout(2, 1) );
		buttonPanel.setBackground( ColorScheme.defaultFill );
		
		nextSkin = new ArrowTile(294912);
		nextSkin.setSelectableColor( ColorScheme.defaultFill );
		nextButton = new ImageButton(nextSkin, new HelpDisplay());
		nextButton.setAlignment( nextButton.getAlignment() + 32 );
		nextButton.addActionListener(this);
		nextButton.addKeyListener(keyAdapter);
		buttonPanel.add( nextButton );
		
		prevSkin = new ArrowTile(557056);
		prevSkin.setSelectableColor( ColorScheme.defaultFill );
		prevButton = new ImageButton(prevSkin, new HelpDisplay());
		prevButton.setAlignment( prevButton.getAlignment() + 32 );
		prevButton.addActionListener(this);
		prevButton.addKeyListener(keyAdapter);
		buttonPanel.add( prevButton );
		
		this.addKeyListener(keyAdapter);
		this.add("East", buttonPanel);

		// The text field fills the center; columns sets its preferred width.
		textField = new TextField(columns);
		textField.addKeyListener(keyAdapter);
		this.add("Center", textField);
	}
	
	/**
         * Returns the parameter string representing the state of this 
         * <code>LightSpinner</code>. This string is useful for debugging.
         * @return    the parameter string of this spinner.
         */
        protected String paramString() {
            return super.paramString() + ",current=" + getSelectedText() +
                                       ",editable=" + isEditable3();
	}
	
	protected boolean isTextChanging() {
		return textChanging;
	}
	
	protected void setTextChanging(boolean value) {
		textChanging = value;
	}
	
	protected boolean isSuppressingEvent() {
		return suppressEvent;
	}
	
	protected void setSuppressingEvent(boolean value) {
		suppressEvent = value;
	}
}
