/*
 * Builds a toolbar from parallel command, label, icon and help arrays. It adds a ToolButton for
 * each entry, and an ImagePanel separator wherever the command equals SEPARATOR_COMMAND. Every
 * component goes through add(Component, int), which sets one shared GridBagConstraints and gives
 * the last entry the stretch weight along the panel's orientation. The border style is held here
 * and pushed to all ImageButton children by setBorderStyle, which create calls again at the end.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

/**
 * Row or column of image buttons and separators placed with GridBagLayout. HORIZONTAL gives a
 * row; any other value gives a column.
 */
public class ToolPanel  extends ButtonPanel {
	public static final int STYLE_PLAIN = 288;
	public static final int STYLE_SELECTED = 8224;
	public static final int STYLE_HOVER = 4128;
	public static final int STYLE_FLAT = 96;

	public static final String SEPARATOR_COMMAND = "ToolPanel.SEPERATOR";

	public static final int SEPARATOR_WIDTH = 16;
	public static final int SEPARATOR_HEIGHT = 16;
	
	private int style = STYLE_PLAIN;
	/**
	 * Built on the first createSeparatorImage call and reused for every separator after that.
	 */
	private Image separatorImage;

	protected GridBagLayout layout;
	/**
	 * One constraints object is shared by all adds. GridBagLayout.setConstraints stores a copy, so
	 * changing weights for a later component leaves earlier ones as they were.
	 */
	protected GridBagConstraints constraints;

	//constructors
	public ToolPanel(int orientation) {
		this(0, 0, true, null, orientation);
		}

	/**
	 * Leaves layout and constraints null, and add(Component, int) uses both, so a subclass must
	 * assign them before adding.
	 */
	protected ToolPanel() {
	}
	
	public ToolPanel(int hpad, int vpad, 
		boolean opaque, Image image, int orientation) {
		super(hpad, vpad, opaque, image, orientation);
		setBorderStyle(STYLE_PLAIN);
		setForeground(ColorScheme.bodyText);
		setBackground(ColorScheme.defaultFill);
		
		layout=new GridBagLayout();
		setLayout(layout);
		constraints=new GridBagConstraints();
		// HORIZONTAL lays the buttons out in a row
		if(orientation==HORIZONTAL)
		{
			constraints=new GridBagConstraints();
			constraints.anchor=GridBagConstraints.WEST;
			constraints.fill=GridBagConstraints.VERTICAL;
			constraints.insets=new Insets(5,1,5,1);
			constraints.gridheight=1;
			constraints.gridwidth=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
		}
		else
		{
			constraints=new GridBagConstraints();
			constraints.anchor=GridBagConstraints.NORTH;
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.insets=new Insets(1,5,1,5);
			constraints.gridheight=1;
			// In a column, REMAINDER ends the grid row after each component, so components stack
			// one per row.
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
		}
		}

	//methods
	public void create(Applet applet, String cmds[], String labels[], 
			String icons[], String helpTexts[])  {
		// validate arguments
		Assertions.assertNotNullWithMessage(applet, 
			"ToolPanel.create applet is null");
		Assertions.assertNotNullWithMessage(cmds, 
			"ToolPanel.create cmds is null");
		Assertions.assertNotNullWithMessage(labels, 
			"ToolPanel.create labels is null");
		Assertions.assertNotNullWithMessage(icons, 
			"ToolPanel.create icons is null");
		Assertions.assertNotNullWithMessage(helpTexts, 
			"ToolPanel.create help is null");
		Assertions.assertTrueWithMessage(cmds.length == labels.length, 
			"ToolPanel.create cmds length != labels length");
		Assertions.assertTrueWithMessage(cmds.length == icons.length, 
			"ToolPanel.create cmds length != icons length");
		Assertions.assertTrueWithMessage(cmds.length == helpTexts.length, 
			"ToolPanel.create cmds length != help length");
		
		for (int n = 0; n < cmds.length; n++) {
			// A null command is treated as a button, not a separator.
			if (cmds[n] != null && cmds[n].equals(SEPARATOR_COMMAND)) {
				Image image = createSeparatorImage(applet, 
					SEPARATOR_WIDTH, SEPARATOR_HEIGHT);
				Component component = new ImagePanel(image);
				component.setBackground(getBackground());
				component.setForeground(getForeground());
				// Example with three entries: items 0 and 1 are inserted at their own index with
				// weight 0.01, and item 2 is appended with -1 and weight 1.0. Its cell then takes
				// the leftover space, and the earlier items stay packed at the start.
				if(n==cmds.length-1)
				{
					add(component,-1);
				}
				else
				{	
					add(component,n);
				}
				}
			else {
				// create image button
				ToolButton button = new ToolButton(applet, labels[n], icons[n], 
					1, getBorderStyle());
				button.setHelpText(cmds[n]);
				button.setText(helpTexts[n]);
				button.setBackground(getBackground());
				button.setForeground(getForeground());
				// State flags start at 0 here; the setBorderStyle call after the loop sets them to
				// 1 when the style is STYLE_SELECTED.
				button.setStateFlags(0);
				if(n==cmds.length-1)
				{
					add(button,-1);
				}
				else
				{	
					add(button,n);
				}
				}
			}
		setBorderStyle(getBorderStyle());
		}

		/**
		 * Position 0 and ordinary indices get the same small weight. Only -1, the append position
		 * used for the last entry, gets 1.0.
		 */
		public Component add(Component comp, int pos) {
		if(getOrientation() == HORIZONTAL){
			if(pos==0){
				constraints.weightx=0.01;
			}
			else if(pos==-1){
				constraints.weightx=1.0;
			}
			else
			{
				constraints.weightx=0.01;	
			}
		}
		else{
			if(pos==0){
				constraints.weighty=0.01;
			}
			else if(pos==-1){
				constraints.weighty=1.0;
			}
			else
			{
				constraints.weighty=0.01;	
			}
		}
		layout.setConstraints(comp,constraints);
			// Index -1 appends the component at the end of the child list.
			super.add(comp, pos);
			return comp;
		}

		
	public int getBorderStyle() {
		return style;
		}

	public void setBorderStyle(int style)  {
		Assertions.assertTrueWithMessage(style == STYLE_PLAIN
			|| style == STYLE_FLAT
			|| style == STYLE_HOVER
			|| style == STYLE_SELECTED,
			"ToolPanel.setStyle invalid style value");
		this.style = style;
		Component components[] = getComponents();
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			if (components[i] instanceof ImageButton) {
				((ImageButton)components[i]).setAlignment(style);
				// STYLE_SELECTED sets state flag 1 on each button, and every other style resets it
				// to 0. Children that are not ImageButtons, such as separators, are skipped.
				if (style == STYLE_SELECTED) {
					((ImageButton)components[i]).setStateFlags(1);
				}
				else {
					((ImageButton)components[i]).setStateFlags(0);
				}
			}
		}
	}

	protected Image createSeparatorImage(Applet applet, int width, int height) {
		// The first call fixes the size, orientation look and colours. Later calls return the
		// cached image even if the background has changed since.
		if (separatorImage == null) {
			Image image = ImageUtil.createBlankImage(applet, width, height);
			Graphics g = image.getGraphics();
			g.setColor(getBackground());
			g.fillRect(0, 0, width, height);
			if (getOrientation() == HORIZONTAL) {
				g.setColor(ColorScheme.darken(getBackground()));
				// Draws an etched line as a dark pixel column next to a lighter one. With width 16
				// they land at x = 7 and x = 8, inset by padding at both ends.
				g.drawLine(width / 2 - 1, padding, width / 2 - 1, height - padding);
				g.setColor(ColorScheme.lighten(ColorScheme.lighten(getBackground())));
				g.drawLine(width / 2, padding, width / 2, height - padding);
				}
			else {
				g.setColor(ColorScheme.darken(getBackground()));
				// In a column the etched line is horizontal, at y = 7 and y = 8 for height 16.
				g.drawLine(padding, height / 2 - 1, width - padding, height / 2 - 1);
				g.setColor(ColorScheme.lighten(ColorScheme.lighten(getBackground())));
				g.drawLine(padding, height / 2, width - padding, height / 2);
				}
			g.dispose();
			separatorImage = image;
			}
		return separatorImage;
		}
	}
