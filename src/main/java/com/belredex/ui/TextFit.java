package com.belredex.ui;

import java.awt.FontMetrics;
import java.text.BreakIterator;

/**
 * This class is used to provide shared text computations on how to handle text
 * in a fixed area.
 */
public final class TextFit {
   final static String EMPTY = "";
   final static String ELLIPSIS = "...";
   /**
    * The code of '.', also used as an index into the font's width table.
    */
   final static char DOT = 46;

   /**
    * This method measures the legth of the string and returns a reduced
    * string that will fit into the given width better then the specified text,
    * but it does NOT attempt to break it onto different lines.
    * The text is contained to the given width w/o exceeding it, and does NOT
    * attempt to break on any lines...hence, it is CROPPED to the input width.
    */
   public final static String truncateText(String text, int avWidth, int avHeight,
                                           FontMetrics f) {
      // Returns EMPTY when the width is not positive, the height is below one line, or anything
      // fails while measuring. That includes a character outside the 256-entry width table from
      // getWidths.
      String result = null;
      StringBuffer buf;
      int i, total;
      int maxHeight, maxWidth, strWidth, strHeight;
      try {
         strWidth = f.stringWidth(text);
         strHeight = f.getHeight();
         maxWidth = avWidth;
         maxHeight = avHeight;
         if (maxWidth <= 0)
            result = EMPTY;
         else if (maxHeight < strHeight)
            result = EMPTY;
         else if (maxWidth < strWidth) { // need to modify string
            buf = new StringBuffer();
            buf.ensureCapacity(text.length() + ELLIPSIS.length());
            /* init calculation - room for the ellipsis */
            int[] widthList = f.getWidths();
            // Room for three dots is reserved first, and characters are added while the total
            // stays below maxWidth. Example: dot width 3, characters 7 wide and maxWidth 30 give
            // 9, 16, 23, 30, so the result is "abc...".
            total = widthList[DOT] * ELLIPSIS.length();
            for (i = 0; total < maxWidth; i = i + 1) {
               total += widthList[text.charAt(i)];
            }
            // If the dots alone already fill the width, i stays 0 and the result is empty.
            if (i > 1) {
               buf.append(text.substring(0, total > maxWidth ? i - 1 : i));
               buf.append(ELLIPSIS);
            } else if (i == 1) { // at least show first letter
               total = widthList[text.charAt(0)];
               if (total < maxWidth) {
                  buf.append(text.charAt(0)); // no ellipsis
                  for (total += widthList[DOT]; total < maxWidth;
                       total += widthList[DOT]) {
                     buf.append(DOT);
                  }
               }
            }
            result = new String(buf);
         } else
            result = new String(text); // string fits at full length
      } catch (Exception e) {
         /* any failure while measuring yields empty text */
         result = EMPTY;
      }
      return result;
   }

   /**
    * This method measures the legth of the string and returns an array of
    * strings that will fit into the given width.
    * The text is broken at line boundaries into as many lines as fit into
    * avHeight; the remaining text is cropped to avWidth on the last line.
    * If the text fits entirely on one line, then it will return a single
    * element array.
    */
   public final static String[] wrapText(String text, int avWidth, int avHeight, FontMetrics f) {
      // The line count is avHeight / line height, e.g. 50 / 12 = 4. The first len - 1 lines break
      // at line boundaries, and everything left goes through truncateText on the last line. The
      // result is trimmed to the lines used; too little height gives a single EMPTY element.
      int i, startOffset, stopOffset, first, next, len;
      int maxHeight, strHeight;
      boolean firstWordOfLine;
      String[] result = null, preResult = null;
      StringBuffer buf;
      BreakIterator boundary;
      strHeight = f.getHeight();
      maxHeight = avHeight;
      if (maxHeight < strHeight) {
         result = new String[1];
         result[0] = EMPTY;
      } else if (maxHeight >= strHeight) { // multiple liners
         /* simple linebreaking iterator method */
         startOffset = 0;
         stopOffset = 0;
         i = 0;
         len = maxHeight / strHeight;
         preResult = new String[len];
         boundary = BreakIterator.getLineInstance();
         outerloop:
         while (i < len - 1) {
            buf = new StringBuffer(text.length()); // clear state
            boundary.setText(text.substring(startOffset));
            first = boundary.first();
            next = boundary.next();
            firstWordOfLine = true; // still on the first word of this line
            while (next != BreakIterator.DONE) {
               buf.append(text.substring(startOffset + first, startOffset + next));
               if (f.stringWidth(buf.toString()) > avWidth) {
                  // A line ends at the last boundary that kept it within avWidth. If the first
                  // word alone is too wide, wrapping stops and that text is cropped on the last
                  // line.
                  if (firstWordOfLine == false) {
                     preResult[i] = text.substring(startOffset, startOffset + stopOffset);
                     startOffset += stopOffset;
                     i++;
                     continue outerloop;
                  }
                  break; // a single word too wide, truncate it below
               }
               stopOffset = next;
               first = next;
               next = boundary.next();
               firstWordOfLine = false;
            }
            // The rest of the text fits on one line, so it becomes the last line uncropped.
            break;
         } // end outerloop
         /* now deal with average case of remaining unchecked text */
         String check;
         // maxHeight / len is at least one line height, so truncateText never blanks this line for
         // lack of height.
         check = truncateText(text.substring(startOffset), avWidth,
                              maxHeight / len, f);
         if (check != null) // Populate the last line
            preResult[i++] = check;
         result = new String[i];
         System.arraycopy(preResult, 0, result, 0, i);
      }
      return result;
   } // end wrapText

   /*
     * Hidden constructor.
     */
   private TextFit() {
   }
}
