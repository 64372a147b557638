/*
 * Delegates every constructor to BoundedTextField; omitted limits default to Integer.MAX_VALUE,
 * and the one-string form sizes its columns to the text's length.
 */
package com.belredex.ui;

public class BoundedText
	extends BoundedTextField{

   	  public BoundedText() {
		this("", 0, Integer.MAX_VALUE);
	  }
	  
	  public BoundedText(String text) {
	    this(text, text.length(), Integer.MAX_VALUE);
       }
	  
	  public BoundedText(int columns) {
		 this("", columns, Integer.MAX_VALUE);
   	  }
	  
	  public BoundedText(String text, int columns, int maxLength) {
	    super(text, columns, maxLength);
      }
}
