package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A display cell class that contains numeric data that 
 * can be viewed on a table and
 * edited using a numeric input field.
 */
public class PortTile extends TextTile implements Cloneable {
   /**
    * Card and port are parsed from the label. The limits default to the full int range, so
    * validateEdit accepts any number until setRanges or setLengthRange narrows them.
    */
   protected int card = 0;
   protected int port = 0;
   protected boolean singlePart = true;
   protected int cardMin = Integer.MIN_VALUE;
   protected int cardMax = Integer.MAX_VALUE;
   protected int portMin = Integer.MIN_VALUE;
   protected int portMax = Integer.MAX_VALUE;

	/**
	 * Creates an unnamed port cell.
	 */
	public PortTile() {
		this(null, 0, 0, 
			ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
			ColorScheme.focusTeal,
			2, false, false,false);
	}

	/**
	 * Creates a port cell with the specified value.
	 * @param s The value of the port cell.
	 */
	public PortTile(String s) {
		this(s, 0, 0, 
			ColorScheme.activeText, ColorScheme.caseWhite, ColorScheme.innerWhite,
            ColorScheme.navyBlue, ColorScheme.midGray, 
			ColorScheme.focusTeal,
			2, false, false,false);
	}

	/**
	 * Creates a port cell with the specified value.
	 * @param s The value of the port cell.
	 */
	public PortTile(String s, int width, int height,
        Color foregroundColor, Color bgColor, Color lineColor, 
		Color focusColor, Color editColor, Color highlightColor, 
		int align, boolean selectable, boolean editable,boolean singlePart) 	{
			super(s,width, height,foregroundColor, bgColor, lineColor, 
				focusColor, editColor, 
				align, selectable, editable);	
			setSinglePart(singlePart);
	}
	
	/* (non-Javadoc)
	 * @see com.belredex.ui.TextTile#setLabel(java.lang.String)
	 */
	public void setLabel(String s) throws IllegalArgumentException {
		// Null or empty clears the label. Text equal to the current label is ignored. Otherwise
		// the text is parsed, stored in the canonical form from formatVersion, and the sort key is
		// rebuilt from card and port.
		if (s == null || s.equals("")) {
			super.setLabel(null);
		}
		else if (s != null && !s.equals(label)) {
			try {
				Version v = new Version(s);
				port = v.getMinor();
				card = v.getMajor();
				// The single-part flag follows the parsed text, so a new label can switch the tile
				// between port-only and card.port form.
				setSinglePart(v.isMajorOnly());
				super.setLabel(Version.formatVersion(card,port));
				setSortKeyNoUpdate(new Version(getCard(), getPort()));
			}
			catch(NumberFormatException ex) {
				super.setLabel(null);
				throw new IllegalArgumentException("PortTile.setLabel label "+ s+" is not a valid port number.");
			}
		}
	}
	
	/**
	 * Returns the card number of the port tile.
	 * @return  int
	 * @uml.property  name="card"
	 */
	public int getCard() {
		return card;
	}

	/**
	 * Sets the card number of the port tile.
	 * @param  card Integer specifying the card number.
	 * @uml.property  name="card"
	 */
	public void setCard(int card) {
		// Goes through setLabel so that card, port, the single-part flag and the sort key change
		// together.
		setLabel(Version.formatVersion(card,getPort()));
	}

	/**
	 * Sets the card number of the port tile.
	 * @param card                   String specifying the card number.
	 */
	public void setCard(String card) {
		setLabel(Version.formatVersion(card,getPort()));		
	}

	/**
	 * Returns the port number of the port tile.
	 * @return  int
	 * @uml.property  name="port"
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Sets the port number of the port tile.
	 * @param  port The new port number.
	 * @uml.property  name="port"
	 */
	public void setPort(int port) {
		// A single-part label holds the port number alone, without the card.
		if (isSinglePart())
			setLabel(Integer.toString(port));
		else
			setLabel(Version.formatVersion(getCard(),port));
	}

	/**
	 * Sets the port number of the port tile.
	 * @param  port               String specifying the port.
	 */
	public void setPort(String port) {
		if (isSinglePart())
			setLabel(port);
		else
			setLabel(Version.formatVersion(getCard(), port));		
	}

	/**
	 * Tests whether the label for this tile contains only 
	 * the port number or card number as well.
	 * @return  boolean
	 * @uml.property  name="singlePart"
	 */
	public boolean isSinglePart() {
		return singlePart;
	}

	/**
	 * Sets whether the label for this tile contains only 
	 * the port number or card number as well.
	 * @param  singlePart The new flag state
	 * @uml.property  name="singlePart"
	 */
	public void setSinglePart(boolean singlePart) {
		this.singlePart = singlePart;
	}

	/**
	 * Sets the range for card and port numbers.
	 * @param cMin New card minimum.
	 * @param cMax New card maximum.
	 * @param pMin New port minimum.
	 * @param pMax New port maximum.
	 */
	public void setRanges(int cMin, int cMax, int pMin, int pMax) {
		this.cardMin = cMin;
		this.cardMax = cMax;
		this.portMin = pMin;
		this.portMax = pMax;
	}

	/**
	 * Sets the card and port ranges from two card.port strings.
	 * @param min       String specifying new minimum.
	 * @param max       String specifying new maximum.
	 */
	public void setLengthRange(String min, String max) {
		// This overload takes card.port strings rather than lengths, so TextTile's length range is
		// not set here. Example: "2.1" and "8.24" allow cards 2 to 8 and ports 1 to 24.
		Version vmin = new Version(min);
		Version vmax = new Version(max);
		setRanges(vmin.getMajor(),vmax.getMajor(),vmin.getMinor(),vmax.getMinor());
	}

	/**
	 * Copies the value from the specified cell content.
	 * @param value The cell to copy from.
	 */
	public void copyContent(Cell value) {
		super.copyContent(value);
		// Ranges, values and the single-part flag are copied only from another PortTile. The base
		// class copies the rest.
		if (value != null && value instanceof PortTile) {
			PortTile pt = (PortTile)value;
			cardMin = pt.cardMin;
			cardMax = pt.cardMax;
			card = pt.card;
			portMin = pt.portMin;
			portMax = pt.portMax;
			port = pt.port;
			singlePart = pt.singlePart;
		}
	}

	/* (non-Javadoc)
	 * @see com.belredex.ui.Cell#compareSortKey(java.lang.Object, int, boolean)
	 */
	public int compareSortKey(Object key, int otherHashCode, boolean breakTies) {
		// A null sort value or argument falls back to Cell. Otherwise key must be a Version, or
		// the cast throws. When breakTies is set, equal versions are never reported equal: the
		// tile with hashCode no greater than otherHashCode sorts first.
		int result = 0;
		if (getSortValue() == null || key == null) {
			return super.compareSortKey(key,otherHashCode,breakTies);
		}
		result = ((Version)getSortValue()).compareTo(((Version)key));
		if (result == 0 && breakTies) {
			if (hashCode() <= otherHashCode) {
				result = -1;
			}
			else {
				result = 1;
			}
		}
		return result;
	} //compareSortKey()

	/*
	 * Creates a PortTextField editor to edit this cell.
	 */
	public Component createEditor(int c) {
		// Only digit keys start the editor with a typed character. Space is not treated like
		// Delete here, unlike TextTile.
		PortTextField tf = new PortTextField();
		tf.setEditableFlag(false);
		tf.setEditable(true);

		// Handle numeric entry and set literal text mode
		tf.setPortOnly(isSinglePart());
		if (getEchoChar() != ((char)0)){
			tf.setEchoChar(getEchoChar());
		}

		// Handle keyboard editing
		if (c == KeyEvent.VK_DELETE)
			tf.setText("");
		else if (c != KeyEvent.CHAR_UNDEFINED &&
			Character.isDigit((char)c))
			tf.setText((new Character((char)c)).toString());
		else 
			tf.setText(getDisplayText());
		return tf;
	}

	/**
	 * 
	 * @param s     String specifying the edited text.
	 */
	public void setEditText(String s) throws IllegalArgumentException {
		// Unchanged text is skipped. Valid text is stored together with its parsed Version and
		// marks the tile changed. Invalid text clears the edit text without throwing, unlike
		// setLabel.
		if (s == null) {
			super.setEditText(s);
		}
		else if (s != null && !s.equals(getEditText())) {
			try {
				Version v = new Version(s);
				super.setEditText(s);
				setEditValue(v);
				setChanged(true);
			}
			catch(NumberFormatException ex){
				super.setEditText(null);							
			}
		}

	}

	/**
	 * 
	 * @return ValidationResult  
	 */
	public ValidationResult validateEdit(String s) {
		// Checks run in order: part count, then card range (two-part values only), then port
		// range. Any failure reverts to the current display text. Example: cards 1 to 4 and input
		// "5.2" give the card message. Null and passing values go to TextTile's length checks.
		ValidationResult result = null;
		String msg = null;
		int vMajor, vMinor;
		if (s != null) {
			try {
				Version v = new Version(s);
				vMajor = v.getMajor();
				vMinor = v.getMinor();
				if (isSinglePart() != v.isMajorOnly()) {
					if (isSinglePart())
						msg = "Only a port number should be specified.";
					else
						msg = "A card number should be specified. Values "+
						"should correspond to XX.YY where XX refers to the card "+
						"number and YY refers to the port number within the "+
						"given card.";
				} else if (!isSinglePart() && 
					(vMajor < cardMin || vMajor > cardMax)) {
						msg = "The card value for " + s + " is not within the allowed integer "+
							"range of "+	Integer.toString(cardMin) + " to " + 
							Integer.toString(cardMax) + ".";
				} else if (vMinor < portMin || vMinor > portMax) {
					msg = "The port value for " + s + " is not within the allowed integer "+
						"range of "+	Integer.toString(portMin) + " to " + 
						Integer.toString(portMax) + ".";
				}
			}
			catch(NumberFormatException ex) {
				msg = "The text entered does not hold a valid port value.  "+ 
				"Values should correspond to XX.YY where XX refers to the card "+
				"number and YY refers to the port number within the given card.";
			}
		}
		if (msg != null)
			result = new ValidationResult(ValidationResult.INVALID_RANGE, 
			ValidationResult.ACTION_REVERT, getDisplayText(), msg);
		else
			result = super.validateEdit(s);
		return result; 
	}
}
