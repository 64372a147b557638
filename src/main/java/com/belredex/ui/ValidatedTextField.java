package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A TextField that keeps three copies of its text: savedText is the last accepted value,
 * committedText the latest value set by the program or seen in a text event, and pendingText the
 * value when focus was gained. Edit-state calls are forwarded to the validator.
 */
public class ValidatedTextField extends TextField implements ListControl,FocusListener,TextInputComponent, TextListener
{
	/**
	 * Codes returned by checkEdit. focusLost takes the focus back only on RESULT_CONTINUE.
	 */
	protected static final int RESULT_ACCEPT	= 1;
	protected static final int RESULT_UNDO	= 2;
	protected static final int RESULT_CONTINUE	= 3;
	protected static final int RESULT_REVERT	= 4;
	private ListControl	validator;
	private TextInputComponent	delegate;
	private String	savedText;
	private String	committedText;
	private String	pendingText;
	private boolean	textBeingSet;
	private Object userData;
	private LookupHandler editValidator;
	private boolean	keyRefused;
	
	
	protected boolean	editable	= true;

	
	public ValidatedTextField()
	{
		this("", 0);
	}

	
	public ValidatedTextField(String text)
	{
		// The column count equals the length of the initial text.
		this(text, text.length());
	}

	public ValidatedTextField(int columns)
	{
		this("", columns);
	}


	public ValidatedTextField(String text, int columns)
	{
		super(text, columns);

		this.setForeground( ColorScheme.activeText );
		this.setBackground( ColorScheme.caseWhite );
		// The validator must be set before the two colour calls below, which do nothing while it
		// is null.
		setValidator(new ColorApplier(this));
		setForegroundColor( ColorScheme.activeText );
		setBackgroundColor( ColorScheme.caseWhite );
		// The delegate must exist before addTextListener below, because that override calls
		// getDelegate() without a null check.
		setDelegate( new DeferredListenerRegistrar(this) );
				
		// Saved and committed text start equal, so validateText reports no change until the text
		// is edited.
		setCommittedText(text);
		setSavedText(text);
		
		// Without this, processKeyEvent is not called unless a key listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		addTextListener(this);
		addFocusListener(this);
		
	}
	
	public synchronized void setEditable( boolean b )
	{
		// Marked fields show focusTeal on lightFace, but the validator always receives the plain
		// activeText and caseWhite pair.
		if( b == true) 
		{
			super.setEditable( b );
			
			if( isAnyMarked() )
			{
				setForeground( ColorScheme.focusTeal );
				setBackground( ColorScheme.lightFace );
			}
			else
			{
				setForeground( ColorScheme.activeText );
				setBackground( ColorScheme.caseWhite );
			}
			setForegroundColor( ColorScheme.activeText );
			setBackgroundColor( ColorScheme.caseWhite );
		}
		else
		{
			setForeground( ColorScheme.activeText );
			setBackground( ColorScheme.defaultFill );
			
			setForegroundColor( ColorScheme.activeText );
			setBackgroundColor( ColorScheme.defaultFill );
			
			super.setEditable( b );
		}
	}
	
	public synchronized void setEnabled( boolean b )
	{
		// Enabling also makes the field editable, and disabling makes it read-only. The order is
		// mirrored: enable then editable, and read-only then disable.
		if( b == true)
		{
			super.setEnabled( b );
			super.setEditable( b );
			
			if( isAnyMarked() )
			{
				setForeground( ColorScheme.focusTeal );
				setBackground( ColorScheme.lightFace );
			}
			else
			{
				setForeground( ColorScheme.activeText );
				setBackground( ColorScheme.caseWhite );
			}
			setForegroundColor( ColorScheme.activeText );
			setBackgroundColor( ColorScheme.caseWhite );
		}
		else
		{
			setForeground( ColorScheme.midGray );
			setBackground( ColorScheme.defaultFill );
			
			setForegroundColor( ColorScheme.midGray );
			setBackgroundColor( ColorScheme.defaultFill );			
			
			super.setEditable( b );
			super.setEnabled( b );
			
		}
		
	}
	
	
	public Object getUserData() {
		return (userData);
	}
	
	public void setUserData(Object usrData) {
		userData = usrData;
	}
	
	/**
	 * When the strings differ, the value is set first and the display text then replaces both the
	 * visible text and the committed text, leaving savedText at newText. If either string is null,
	 * both calls run with the null passed on.
	 */
	public void replaceText(String newText, String displayText)
	{
		if( newText != null && displayText != null)
		{
			if( newText.equals(displayText))
			{
				updateText(newText);
			}
			else
			{
				updateText(newText);
				setDisplayText(displayText);
			}
		}
		else
		{
			updateText(newText);
			setDisplayText(displayText);
		}
	}
	
	
	
	public void setValidator(ListControl newValidator)
	{ 
		validator = newValidator; 
	}
	
	public ListControl getValidator()
	{
		return validator; 
	}
	
	
	public void setBackgroundColor(Color c)
	{
		if (getValidator() != null)
			getValidator().setBackgroundColor(c);
	}
	
	public void setForegroundColor(Color c)
	{
		if (getValidator() != null)
			getValidator().setForegroundColor(c);
	}
	
	public void commitEdit()
	{
		// Cache the current text while the field is marked
		if( this.isAnyMarked())
		{
			setSavedText( getText() );
			setCommittedText( getText() );
		}
		getValidator().commitEdit();
	}

	public void applyDefault()
	{
		getValidator().applyDefault();
	}

	public void setCurrentFlag(boolean e)
	{
		getValidator().setCurrentFlag(e);
	}

	public void setHighlighted(boolean e) {
		getValidator().setHighlighted(e);
	}

	public void clearFlags() {
		// If this is called when the field is marked, the changes are abandoned.
		// Restore the saved value.
		if (this.isAnyMarked())
		{
			updateText( getSavedText() );
		}
		getValidator().clearFlags();
	}

	public boolean isAnyMarked() {
		return getValidator().isAnyMarked();
	}

	public boolean isAnyFlagged() {
		return getValidator().isAnyFlagged();
	}

	public boolean isAccepting() {
		return getValidator().isAccepting();
	}

	public boolean isValidating() {
		return getValidator().isValidating();
	}

	public void setValidating(boolean e) {
		getValidator().setValidating(e);
	}

	/**
	 * The text on entry is what checkEdit restores for undo, revert and continue results.
	 */
	public void focusGained(FocusEvent fe)
	{				
		setPendingText(getText()); 
	} 
		
	public void focusLost(FocusEvent fe)
	{
		
		if (!isAccepting()) {
			setHighlighted(true);
		}
		
		// checkEdit runs only while the field is marked and isEditable2 holds.
		if(isAnyMarked() && isEditable2() && this.checkEdit() == RESULT_CONTINUE)
		{
			requestFocus();
		}		
	}
	
	/** Whether listener and focus calls are passed to the delegate. */
	public boolean isDelegating()
	{
		return getDelegate().isEditable();
	}
	
	public TextInputComponent getDelegate()
	{
		return delegate;
	}
	
	public void setDelegate(TextInputComponent r)
	{
		delegate = r;
	}
	
	
	public void addKeyListener(KeyListener l)
	{
		// Listeners go to the delegate while it is delegating, except on a thread named
		// "Netscapeable", where they are added to the field itself.
		if (getDelegate().isEditable() && !Thread.currentThread().getName().equals("Netscapeable"))
			getDelegate().addKeyListener(l);
		else
			super.addKeyListener(l); 
	}
	
	public void removeKeyListener(KeyListener l)
	{
		// Removal is done on both the delegate and the field, so a listener is removed wherever it
		// was added.
		if( getDelegate().isEditable() )
			getDelegate().removeKeyListener(l); 
		super.removeKeyListener(l);
	}

	public void addTextListener(TextListener r)
	{
		if (getDelegate().isEditable() && !Thread.currentThread().getName().equals("Netscapeable"))
			getDelegate().addTextListener(r); 
		else
			super.addTextListener(r);
	}
	

	public void removeTextListener(TextListener r)
	{
		if( getDelegate().isEditable() )
			getDelegate().removeTextListener(r);
		super.removeTextListener(r);
	}

	public void removeNotify()
	{
		if (getDelegate().isEditable())
			getDelegate().removeNotify();
		super.removeNotify();
	}
	
	public void requestFocus()
	{
		if (getDelegate().isEditable() && !Thread.currentThread().getName().equals("Netscapeable"))
			getDelegate().requestFocus();
		else
			super.requestFocus();
	}

	
	/**
	While validating, this implementation calls applyDefault() unless the field is
	already marked, and sets the committed text; otherwise it sets the saved and
	committed text. Subclasses should override
	<code>textValueChanged</code>, not <code>processTextEvent</code>.
	*/
	public void textValueChanged(TextEvent te)
	{
		if (isValidating())
		{
			// Apply the default only when the field is not already marked
			if( this.isAnyMarked() == false )
			{
				applyDefault();
			}
			setCommittedText(getText());
		}
		else 
		{
			setSavedText(getText());
			setCommittedText(getText());
		}
			
		// The highlight is cleared only while the validator accepts. focusLost sets it otherwise.
		if (isAccepting()) {
			setHighlighted(false);
		}
	}


	public String getCommittedText()
	{
		return committedText;
	}
	

	/**
	 * The text is shown without notifying listeners, applyDefault marks the field, and the text
	 * becomes committed. savedText is left as it was, so validateText reports a change whenever
	 * the two differ.
	 */
	public void setDisplayText(String text)
	{ 
		setTextSilently(text);
		if( isDisplayable() )
			setCaretPosition( 0 );

		applyDefault();
		setCommittedText(text);
	}
	
	
	
	/**
	Sets the committed text.
	*/
	protected void setCommittedText(String text)
	{
		committedText = text;
	}
	
	public String getPendingText()
	{
		return pendingText;
	}
	
	protected void setPendingText(String thePending)
	{
		pendingText = thePending;
	}
	
	public String getSavedText()
	{
		return savedText;
	}
	
	/**
	 * Sets the text without notifying listeners and makes it both saved and committed.
	 */
	public void updateText(String newText)
	{
		
		if (isValidating())
		{
			// Validation is off during the set, so a text event reaching textValueChanged
			// meanwhile takes the non-validating branch instead of calling applyDefault.
			setValidating(false);
			setTextSilently( newText );
			if( isDisplayable() )
				setCaretPosition(0);
			setValidating(true);
		} 
		else 
		{
			setTextSilently( newText );
			if( isDisplayable() )
				setCaretPosition(0);
		}
    
		setCommittedText(newText);
		setSavedText(newText);
	}
	
	protected void setSavedText(String newText)
	{ 
		savedText = newText; 
	}
	
	
	/**
	Intended to be overridden. This method returns true
	if the character is one that is not allowed in this field.
	
	This implementation returns true only if the character is a double quotation mark.
	*/
	protected boolean isQuoteChar(char ch)
	{
		return (ch == '"');
	}
	
	
	/** 
	Beeps and consumes key presses of disallowed characters and passes other
	key presses on. Other key events are not processed.
	*/
	protected void processKeyEvent(KeyEvent ke)
	{
		if (ke.getID() == KeyEvent.KEY_PRESSED)
		{
			if (this.isQuoteChar(ke.getKeyChar()))
			{
				Toolkit.getDefaultToolkit().beep();
				ke.consume();
			}
			else
				super.processKeyEvent(ke);
		}
	}
	
	/**
	A key whose press processKeyEvent refused (consumed) does not type either: the peer inserts
	the character from the KEY_TYPED event, so that is consumed too.
	*/
	protected void processEvent(AWTEvent e)
	{
		if (e.getID() == KeyEvent.KEY_TYPED && keyRefused)
			((KeyEvent) e).consume();
		else
			super.processEvent(e);
		if (e.getID() == KeyEvent.KEY_PRESSED)
			keyRefused = ((KeyEvent) e).isConsumed();
	}
	
	
	/**
        Text changes made through setTextSilently are not passed on to the text listeners.
        Subclasses should override textValueChanged rather than processTextEvent.
        */
	protected void processTextEvent(TextEvent evt)
	{
		switch (evt.getID())
		{
		case TextEvent.TEXT_VALUE_CHANGED:
			// Events arriving while the component is not valid are dropped and leave textBeingSet
			// unchanged.
			if (isValid()) 
			{
				if (!isTextBeingSet()) 
				{
					super.processTextEvent(evt);
				} 
				else
					setTextBeingSet(false);
			}
			break;
		}
	}
	

	/** Sets an object that resolves edits the field itself does not accept. */
	public void setEditValidator(LookupHandler val) {
		editValidator = val;
	}
	
	public void clearEditValidator(LookupHandler val) {
		editValidator = null;
	}
	
	
	/** 
	Returns whether edits are checked when the focus is lost.
	*/
	public boolean isEditable2()
	{
		return (editable);
	}
	
	/**
	 * Changes only the flag read by isEditable2. The component's own editable state is not
	 * touched.
	 */
	public void setEditableFlag(boolean e)
	{
		editable = e;
	}
	
	
	// Marks text set by the program so that the resulting text event
	// is not passed on to the listeners.
	protected boolean isTextBeingSet()
	{
		return textBeingSet;
	}
	
	protected void setTextBeingSet(boolean b)
	{
		textBeingSet = b;
	}
	
	protected void setTextSilently(String newText)
	{
		String oldText = this.getText();
		this.setTextBeingSet(true);
		this.setText(newText);
		// TextField.setText invalidates the field, and processTextEvent drops events while it is
		// not valid, so the field is validated again for the text event that follows.
		this.validate();
		// When the field is not showing, or the text did not change so no text event is posted,
		// the flag is cleared at once instead of by processTextEvent, so it cannot swallow a later
		// text event.
		if ( this.isShowing()==false || oldText.equals(this.getText()) ) {
			this.setTextBeingSet(false);
		}
	}
	
	
	/**
	Checks the committed text and returns one of the RESULT_ codes.
	Depending on the result the pending text may be restored, and for
	invalid edits a message dialog is shown.
	*/
	protected int checkEdit()
	{
		ValidationResult errResult = null;
		
		// Validate using the internal check
		errResult = validateText(getCommittedText());
		
		// Results with an action other than ACTION_NOOP go on to the edit validator, if one is set
		if (errResult.getAction() != ValidationResult.ACTION_NOOP)
		{
			if (editValidator != null)
				errResult = this.editValidator.resolve(this, errResult);
		}
		
		
		int result = RESULT_ACCEPT;
		boolean invokeHandler = false;
		String frameTitle = null;
		String handlerMessage = null;
		
		// VALID results never open a dialog. ACTION_NOOP and ACTION_REVERT give RESULT_UNDO, and
		// any other action gives RESULT_ACCEPT.
		if (errResult.getType() == ValidationResult.VALID)
		{
			invokeHandler = false;
			
			switch (errResult.getAction())
			{
				case ValidationResult.ACTION_NOOP:
				case ValidationResult.ACTION_REVERT:
					result = RESULT_UNDO;
					break;
				default:
					result = RESULT_ACCEPT;
					break;
			}
		}
		else 
		{
			// For other types, ACTION_REVERT to ACTION_CONTINUE open a dialog with the result's
			// message. Any other action accepts with no dialog.
			switch (errResult.getAction())
			{
				case ValidationResult.ACTION_REPLACE:
					result = RESULT_ACCEPT;
					invokeHandler = true;
					frameTitle = "Field Edit Invalid - Restrict Edit";
					handlerMessage = errResult.getMessage();
					break;
				case ValidationResult.ACTION_TRUNCATE:
					result = RESULT_ACCEPT;
					invokeHandler = true;
					frameTitle = "Field Edit Invalid - Truncate Edit";
					handlerMessage = errResult.getMessage();
					break;
				case ValidationResult.ACTION_REVERT:
					result = RESULT_REVERT;
					invokeHandler = true;
					frameTitle = "Field Edit Invalid - Undo Edit";
					handlerMessage = errResult.getMessage();
					break;
				case ValidationResult.ACTION_CONTINUE:
					result = RESULT_CONTINUE;
					invokeHandler = true;
					frameTitle = "Field Edit Invalid - Continue Edit";
					handlerMessage = errResult.getMessage();
					break;
				default:
					result = RESULT_ACCEPT;
					break;
			}
		}
    
		// Text restored here goes through setDisplayText, which also calls applyDefault and
		// commits the text. ACTION_REPLACE shows the result's label instead.
		if (result == RESULT_ACCEPT)
		{
			if (errResult.getAction() == ValidationResult.ACTION_REVERT)
				this.setDisplayText(getPendingText());
			else if (errResult.getAction() == ValidationResult.ACTION_REPLACE)
				this.setDisplayText(errResult.getLabel());
		}
		else if (result == RESULT_UNDO)
		{
			// An undo from ACTION_NOOP keeps the current text.
			if (errResult.getAction() == ValidationResult.ACTION_REVERT)
				this.setDisplayText(getPendingText());            
		}
		else if ((result == RESULT_CONTINUE) || (result == RESULT_REVERT)) {
			this.setDisplayText(getPendingText());
		}
    
		if (invokeHandler)
		{
			MessageDialog  cont = new MessageDialog( AppletUtil.getApplet(this), frameTitle,
					MessageDialog.STYLE_WARNING );
            cont.setDetail(handlerMessage);
			// The dialog runs on its own thread, so checkEdit returns to focusLost without waiting
			// for it.
			Thread t = new Thread( cont );
			t.start();
		}
		return (result);
	}
	
	protected ValidationResult validateText(String text)
	{
		// Text differing from savedText, with null counted as different from non-null, gives one
		// result carrying the text. Matching text gives another carrying savedText. Only the first
		// kind goes on to the edit validator in checkEdit.
		if( text == null && getSavedText() != null )
		{
			return new ValidationResult( ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, text );
		}
		if( text != null && ! text.equals( getSavedText() ) )
		{
			return new ValidationResult( ValidationResult.VALID, ValidationResult.ACTION_DISPLAY, text );
		}
		return new ValidationResult( ValidationResult.VALID, ValidationResult.ACTION_NOOP, getSavedText() );
	}
	
	

	
}
