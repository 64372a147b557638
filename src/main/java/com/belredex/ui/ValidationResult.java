package com.belredex.ui;

/**
 * An ValidationResult class that contains the result of 
 * a validate method call. 
 */
public class ValidationResult {
  
  // Defintion of validation result types.
  public static final int VALID = 0x00;
  /**
   * Type and action constants share numbers, e.g. 4 is INVALID_OBJECT, STYLE_TRUNCATE and
   * ACTION_TRUNCATE. A value's meaning depends on whether it is stored as the type or the action.
   */
  public static final int INVALID_OBJECT = 0x04;

  public static final int ACTION_DISPLAY = 0;
  public static final int INVALID_LENGTH = 0x01;
  public static final int INVALID_RANGE = 0x02;
  public static final int INVALID_CHARS = 0x03;
  public static final int STYLE_TRUNCATE = 0x04;
  // general constants 
	public static final int MODE_NONE = 0;
	public static final int MODE_CONTINUE = 5;	
	public static final int STYLE_NONE = 0;
	

	// Various actions
	public static final int ACTION_NOOP = 1;
	public static final int ACTION_REVERT = 2;
	public static final int ACTION_REPLACE = 3;
	public static final int ACTION_TRUNCATE = 4;	
	public static final int ACTION_CONTINUE = 5;	


	/**
	 * Representation of the type of validation that has been performed, if any.
     * This is one of the validation types listed above.
	 */
	int type;

	/**
	 * Representation of the action to be performed, if any, after 
	 * 	validation has been performed.
     * This is one of the action types listed above.
	 */	
	int action;
	
	/**
	 * Text returned as a label.
	 */
	String label;


	/**
	 * Message reflecting the text to be displayed using the results of editing
	 * and validation.
	 */
	String message;



	/**
	 * Creates a result with no message.
	 */
	public ValidationResult(int type, int action, String label) {
        this(type,action,label,null);
	} 

	public ValidationResult(int type, int action, String label, String message) {
        super();
        this.type = type;
        this.action = action;
        this.label = label;
        this.message = message;
	} 
	/**
	 * Gets the validation type.
	 * @return int representing the type of validation result.
	 *
     * @uml.property  name="type"
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the validation type.
	 * @param t the type.  This can be one of the values above.
	 *
     * @uml.property  name="type"
	 */
	public void setType(int t) { 
		type = t;
	}

	/**
	 * Gets the edit ending action for the editor.  This is the action to be
	 * 	taken after the editing has been completed.
	 * @return int the action to be taken after the editing has ended.
	 *
     * @uml.property  name="action"
	 */
	public int getAction() {
		return action;
	}

	/**
	 * Sets the action to be taken after the editing has ended.
	 * @param a the action to take after the edit.  This can be one of 
	 * 	the values defined above.
	 *
     * @uml.property  name="action"
	 */
	public void setAction(int a) {
		action = a;
	}

	/**
	 * Returns the label for this editing result.
	 * @return String the label value.
	 *
     * @uml.property  name="label"
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label for this edit result.
	 * @param s the label for this edit result.
	 *
     * @uml.property  name="label"
	 */
	public void setLabel(String s) { 
		label = s;
	}

	/**
	 * Returns the message for diplay associated with this result.
	 * @return String the message for display purposes.
	 *
     * @uml.property  name="message"
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message text to display.
	 * @param s the message for the validation.
	 *
     * @uml.property  name="message"
	 */
	public void setMessage(String s) { 
		message = s;
	}

	/**
     * Gets a string representation of this editing result. 
     * @return <code>String</code> representation of the this object.
     */
    public String toString() {
        // Any value without a constant prints as unknown. Example output:
        // ID=INVALID_RANGE,action=ACTION_REVERT,label=...,msg=...
        String t="";
        switch(getType())
        {
          case VALID:  t= "VALID";break;
          case INVALID_LENGTH:  t= "INVALID_LENGTH";break;
          case INVALID_RANGE:  t= "INVALID_RANGE";break;
          case INVALID_CHARS:  t= "INVALID_CHARS";break;
          case INVALID_OBJECT:  t= "INVALID_OBJECT";break;
        default:  t= "unknown type";break;
        }
                
        String a="";
        switch(getAction())
        {
          case ACTION_DISPLAY:  a= "ACTION_DISPLAY";break;
          case ACTION_NOOP:  a= "ACTION_NOOP";break;
          case ACTION_REVERT:  a= "ACTION_REVERT";break;
          case ACTION_REPLACE:  a= "ACTION_REPLACE";break;
          case ACTION_TRUNCATE:  a= "ACTION_TRUNCATE";break;
          case ACTION_CONTINUE:  a= "ACTION_CONTINUE";break;
        default:  a= "unknown action";break;
        }
        
        return "ID="+t+",action="+a+",label="+getLabel()+",msg="+getMessage();
    } //toString()

}
