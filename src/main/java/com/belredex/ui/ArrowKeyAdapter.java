/*
 * Lets the up and down arrow keys step through a LightSpinner's items with wraparound, turning
 * text changing off first and, unless the spinner is suppressing events, passing it an
 * ITEM_STATE_CHANGED event for the newly selected text.
 */
package com.belredex.ui;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ArrowKeyAdapter extends KeyAdapter {
   private LightSpinner choice;

   public ArrowKeyAdapter(LightSpinner choice) {
      this.choice = choice;
   }

   public void keyPressed(KeyEvent e) {
      int max = choice.getItemCount();
      // With no items the keys are ignored, so selectIndex never receives max - 1 as -1.
      if (max > 0) {
         choice.setTextChanging(false);
         switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
               // Up moves to the next index; at the last index or with no selection (-1) it wraps
               // to 0, e.g. max 3 and index 2 give 0.
               if ( (choice.getSelectedIndex() != -1) && (choice.getSelectedIndex() + 1 != max))
                  choice.selectIndex(choice.getSelectedIndex() + 1);
               else
                  choice.selectIndex(0);
               if (!choice.isSuppressingEvent()) {
                  ItemEvent evt = new ItemEvent(choice,
                     ItemEvent.ITEM_STATE_CHANGED, choice.getSelectedText(), ItemEvent.SELECTED);
                  choice.processEvent(evt);
               }
               break;
            case KeyEvent.VK_DOWN:
               if ( (choice.getSelectedIndex() != -1) && (choice.getSelectedIndex() - 1 != -1))
                  choice.selectIndex(choice.getSelectedIndex() - 1);
               else
                  choice.selectIndex(max -1);
               if (!choice.isSuppressingEvent()) {
                  ItemEvent evt = new ItemEvent(choice,
                     ItemEvent.ITEM_STATE_CHANGED, choice.getSelectedText(), ItemEvent.SELECTED);
                  choice.processEvent(evt);
               }
               break;
            default:
               break;
         }
      }
   }
}
