package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * CardPanel - is а buffered panel for card buttons with
 * not installed, inactive, ok, error and locked states.
 */

public class CardPanel extends ButtonPanel implements PopupHandler
{
  /*
   * Constants
   */
  
  // number of help texts for different card states
  public static final int HELP_COUNT = 5;
  
  // card help state codes
  public static final int STATE_NOT_INSTALLED = 0;
  /**
   * These state codes index helpTexts; setHelpTexts requires all five of them to be present and
   * non-empty.
   */
  public static final int STATE_INACTIVE = 1;
  public static final int STATE_OK = 2;
  public static final int STATE_ERROR = 3;
  public static final int STATE_LOCKED = 4;
  
  // stripe metrics
  public static final int STRIPE_STEP_X = 15;
  /**
   * Each stripe runs about 15 pixels right for every 25 pixels up. Example: height 60 gives lines
   * (0,34)-(15,60) and (0,9)-(30,60), then parallel lines from y = -16 shifted 15 pixels right
   * each time.
   */
  public static final int STRIPE_STEP_Y = 25;
  
  
  /*
   * Fields
   */
  
  // help texts for each card state
  private String[] helpTexts;
  
  // popup listener
  private PopupHandler helpListener;
  
  // card state
  private boolean enabled;
  private boolean ready;
  private boolean error;
  /**
   * Each set...Propagating method assigns all four flags together, so at most one of ready, error
   * and locked is true.
   */
  private boolean locked;
  
  // default dimension override
  private int width;
  /**
   * These fixed values are returned as both the preferred and the minimum size, whatever the
   * content is.
   */
  private int height;


  /*
   * Constructors
   */

  /**
   * CardPanel - simplified version of the card picker constructor.
   */

  public CardPanel(int orientation)
  {
    // Both short constructors use a flat border, padding 1, no buffering, no background image
    // and a new HelpImpl. This one also sets a preferred size of 0 x 0.
    this(BORDER_FLAT, 1, false, null, orientation, 0, 0, new HelpImpl());
  }



  /**
   * CardPanel - simplified version of the card picker constructor.
   */

  public CardPanel(int orientation, int width, int height)
  {
    this(BORDER_FLAT, 1, false, null, orientation, width, height, new HelpImpl());
  }



  /**
   * CardPanel - creates buffered panel for holding
   * card selection rectangles.
   */

  public CardPanel(int borderStyle, int padding,
      boolean buffered,
      Image backgroundImage, int orientation, int width, int height,
      PopupHandler helpListener)
  {
    // initialize base class
    super(borderStyle, padding, buffered, backgroundImage, orientation);

    this.width = width;
    this.height = height;
    
    // The listener is set before the mouse adapters are added, so the first mouse event already
    // has a target.
    setHelpListener(helpListener);
    
    // change default panel colors

    setForeground(ColorScheme.cursorColor);
    setBackground(ColorScheme.borderShadow);

    // buffered layout

    setLayout(new BufferLayout());

    // display appropriate help message on mouse enter

    final CardPanel panel = this;

    MouseAdapter helpAdapter = new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        // getHelpText indexes helpTexts, so setHelpTexts must have been called before the mouse
        // first enters the panel.
        panel.showPopup(panel, e.getPoint(), panel.getHelpText());
      }
      public void mouseExited(MouseEvent e)
      {
        panel.hidePopup(panel);
      }
    };

    addMouseListener(helpAdapter);


    // update help message on mouse move

    MouseMotionAdapter helpMotionAdapter = new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        // The text is looked up again on every move, so a state change made while the pointer
        // hovers shows up straight away.
        panel.showPopup(panel, e.getPoint(), panel.getHelpText());
      }
    };

    addMouseMotionListener(helpMotionAdapter);
  }


  /*
   * Properties
   */
  
  
  /**
   * isReady - checks if card is properly installed / activated
   */
  
  public boolean isReady()
  {
    return ready;
  }
  
  
  /**
   * setOk - updates card panel to ready state.
   */
  
  public void setOk()
  {
    setOkPropagating(true);
  }
  
  
  /**
   * setOkPropagating - updates card panel to ready state
   * optionally propagating state to card buttons.
   */
  
  public void setOkPropagating(boolean propagate)
  {
    enabled = true;
    ready = true;
    error = false;
    locked = false;
    setBackground(ColorScheme.borderShadow);
    // OK, error and locked are raised (5); inactive and not installed are sunken (6).
    setBorderStyle(5);
    
    if (propagate)
    {
      int componentCount = getComponentCount();
      Component[] components = getComponents();
      for (int i = 0; i < componentCount; i++)
      {
        // Only CardButton children follow the panel state; any other components are left alone.
        if (components[i] instanceof CardButton)
        {
          ((CardButton)components[i]).showOk();
        }
      }
    }
    // The buffer is invalidated last, so the next paint picks up both the new background and the
    // button updates.
    invalidateBuffer();
  }
  
  
  /**
   * setInactive - sets panel to enabled but inactive state
   */
  
  public void setInactive()
  {
    setInactivePropagating(true);
  }
  
  
  /**
   * setInactivePropagating - sets panel to enabled but inactive state
   * optionally propagating state to card buttons.
   */
  
  public void setInactivePropagating(boolean propagate)
  {
    enabled = true;
    ready = false;
    error = false;
    locked = false;
    setBackground(ColorScheme.borderHighlight);
    setBorderStyle(6);
    
    if (propagate)
    {
      int componentCount = getComponentCount();
      Component[] components = getComponents();
      for (int i = 0; i < componentCount; i++)
      {
        if (components[i] instanceof CardButton)
        {
          ((CardButton)components[i]).showInactive();
        }
      }
    }
    invalidateBuffer();
  }
  
  
  /**
   * isEnabled2 - returns enabled status.
   */
  
  public boolean isEnabled2()
  {
    return enabled;
  }
  
  
  /**
   * setNotInstalled - sets panel to disabled state
   */
  
  public void setNotInstalled()
  {
    setNotInstalledPropagating(true);
  }
  
  
  /**
   * setNotInstalledPropagating - sets panel to disabled state
   * optionally propagating state to card buttons.
   */
  
  public void setNotInstalledPropagating(boolean propagate)
  {
    enabled = false;
    ready = false;
    error = false;
    locked = false;
    setBackground(ColorScheme.disabledFill);
    setBorderStyle(6);
    
    if (propagate)
    {
      int componentCount = getComponentCount();
      Component[] components = getComponents();
      for (int i = 0; i < componentCount; i++)
      {
        if (components[i] instanceof CardButton)
        {
          ((CardButton)components[i]).showNotInstalled();
        }
      }
    }
    invalidateBuffer();
  }
  
  
  /**
   * isError - checks if card is in error state
   */
  
  public boolean isError()
  {
    return error;
  }
  
  
  /**
   * setError - updates card panel to error state.
   */
  
  public void setError()
  {
    setErrorPropagating(true);
  }
  
  
  /**
   * setErrorPropagating - updates card panel to error state
   * optionally propagating state to card buttons.
   */
  
  public void setErrorPropagating(boolean propagate)
  {
    enabled = true;
    ready = false;
    error = true;
    locked = false;
    // In the error and locked states the buttons show as inactive; only the panel's stripes tell
    // these states apart.
    setBackground(ColorScheme.borderShadow);
    setBorderStyle(5);
    
    if (propagate)
    {
      int componentCount = getComponentCount();
      Component[] components = getComponents();
      for (int i = 0; i < componentCount; i++)
      {
        if (components[i] instanceof CardButton)
        {
          // inactive instead of error
          ((CardButton)components[i]).showInactive();
        }
      }
    }
    invalidateBuffer();
  }

  
  /**
   * isLocked - checks if card is locked
   */
  
  public boolean isLocked()
  {
    return locked;
  }
  
  
  /**
   * setLocked - updates card panel to locked state.
   */
  
  public void setLocked()
  {
    setLockedPropagating(true);
  }
  
  
  /**
   * setLockedPropagating - updates card panel to locked state
   * optionally propagating state to card buttons.
   */
  
  public void setLockedPropagating(boolean propagate)
  {
    enabled = true;
    ready = false;
    error = false;
    locked = true;
    setBackground(ColorScheme.borderHighlight);
    setBorderStyle(5);
    
    if (propagate)
    {
      int componentCount = getComponentCount();
      Component[] components = getComponents();
      for (int i = 0; i < componentCount; i++)
      {
        if (components[i] instanceof CardButton)
        {
          // inactive instead of locked
          ((CardButton)components[i]).showInactive();
        }
      }
    }
    invalidateBuffer();
  }
  
  
  /**
   * getHelpTexts - returns array of help texts.
   */
  
  public String[] getHelpTexts()
  {
    return helpTexts;
  }
  
  
  /**
   * setHelpTexts - sets and checks card help texts for all states.
   */
  
  public void setHelpTexts(String[] helpTexts) throws CloneNotSupportedException
  {
    Assertions.assertTrueWithMessage(helpTexts != null,
        "CardPanel.setHelpList null string list");
    // Extra entries past HELP_COUNT are accepted and never read.
    Assertions.assertTrueWithMessage(helpTexts.length >= HELP_COUNT,
        "CardPanel.setHelpList incomplete string list");
    Assertions.assertNotNullWithMessage(helpTexts[STATE_NOT_INSTALLED],
        "CardPanel.setHelpList invalid NOT INSTALLED help text");
    Assertions.assertTrueWithMessage(helpTexts[STATE_NOT_INSTALLED].length() > 0,
        "CardPanel.setHelpList invalid NOT INSTALLED help text");

    Assertions.assertNotNullWithMessage(helpTexts[STATE_INACTIVE],
        "CardPanel.setHelpList invalid INACTIVE help text");
    Assertions.assertTrueWithMessage(helpTexts[STATE_INACTIVE].length() > 0,
        "CardPanel.setHelpList invalid INACTIVE help text");
        
    Assertions.assertNotNullWithMessage(helpTexts[STATE_OK],
        "CardPanel.setHelpList invalid OK help text");
    Assertions.assertTrueWithMessage(helpTexts[STATE_OK].length() > 0,
        "CardPanel.setHelpList invalid OK help text");
        
    Assertions.assertNotNullWithMessage(helpTexts[STATE_ERROR],
        "CardPanel.setHelpList invalid ERROR help text");
    Assertions.assertTrueWithMessage(helpTexts[STATE_ERROR].length() > 0,
        "CardPanel.setHelpList invalid ERROR help text");
        
    Assertions.assertNotNullWithMessage(helpTexts[STATE_LOCKED],
        "CardPanel.setHelpList invalid LOCKED help text");
    Assertions.assertTrueWithMessage(helpTexts[STATE_LOCKED].length() > 0,
        "CardPanel.setHelpList invalid LOCKED help text");
        
    // A copy is stored, so later changes to the caller's array do not change the help texts.
    this.helpTexts = helpTexts.clone();
  }
  
  
  /**
   * getMinimumSize - returns minimum container dimension.
   */
   
  public Dimension getMinimumSize()
  {
    // Minimum equals preferred, so a layout manager cannot shrink the panel below its fixed size.
    return getPreferredSize();
  }
  
  
  /**
   * getPreferredSize - returns preferred container dimension.
   */
   
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }
  
  
  /**
   * getHelpText - returns card help message based on current state.
   */
  
  public String getHelpText()
  {
    // returns card help for current state
    
    String helpText;
    String[] helpTexts = getHelpTexts();
    
    // Precedence is error, then locked, then not installed, then inactive, then OK.
    if (isError())
    {
      helpText = helpTexts[STATE_ERROR];
    }
    else if (isLocked())
    {
      helpText = helpTexts[STATE_LOCKED];
    }
    else if (!isEnabled2())
    {
      helpText = helpTexts[STATE_NOT_INSTALLED];
    }
    else if (!isReady())
    {
      helpText = helpTexts[STATE_INACTIVE];
    }
    else
    {
      helpText = helpTexts[STATE_OK];
    }
    
    return helpText;
  }
  
  
  /**
   * setHelpListener - sets popup listener
   */
  
  public void setHelpListener(PopupHandler helpListener)
  {
    this.helpListener = helpListener;
  }
  
  
  /**
   * showPopup - shows popup window for specified component and point
   * and text.
   */
  
  public void showPopup(Component owner, Point location, String text)
  {
    // With no listener, popups are simply skipped.
    if (helpListener != null)
    {
      helpListener.showPopup(owner, location, text);
    }
  }

  
  
  /**
   * hidePopup - hides popup window for specified component.
   */
  
  public void hidePopup(Component owner)
  {
    if (helpListener != null)
    {
      helpListener.hidePopup(owner);
    }
  }
  
  
  /**
   * drawImage - overrides buffered image drawing to add stripes
   */
  
  protected void drawImage(Graphics g)
  {
    super.drawImage(g);
    // Stripes are painted after the buffered image so that they lie on top of it.
    paintStripes(g);
  }
  
  
  /**
   * paintStripes - draws stripes across the card field if it is
   * in error or locked state
   */
  
  protected void paintStripes(Graphics g)
  {
    if (!(isError() || isLocked()))
    {
      return;
    }
    
    // save current settings
    Color oldColor = g.getColor();
    
    // The finally block restores the caller's colour even if drawing throws.
    try
    {
      // set striping color
      if (isError())
      {
        // If both error and locked were true, the error colour would win.
        g.setColor(ColorScheme.errorColor);
      }
      else
      if (isLocked())
      {
        g.setColor(ColorScheme.highlightYellow);
      }
      int width = getSize().width;
      int height = getSize().height;
      
      // draw diagonal striped lines
      int endX = 0;
      int endY = 0;
      int startX = 0;
      int startY = height;
      endX = STRIPE_STEP_X;
      startY = height - STRIPE_STEP_Y - 1;
      endY = height;
      while (startY > 0)
      {
        g.drawLine(startX, startY, endX, endY);
        startY -= STRIPE_STEP_Y;
        endX += STRIPE_STEP_X;
      }
      while (startX < width)
      {
        g.drawLine(startX, startY, endX, endY);
        startX += STRIPE_STEP_X;
        endX += STRIPE_STEP_X;
      }
    }
    finally
    {
      // restore old color
      g.setColor(oldColor);
    }
  }
  
  
  /**
   * CardPanel - empty protected constructor.
   */
   
  protected CardPanel()
  {
  }
}
