/*
 * An ImageButton that shows one of four states (not installed, inactive, OK or error) by swapping
 * the model's highlighted, enabled and disabled images and its text. The full constructor builds
 * the model with createButton, which waits for every image and sizes the model from the applet's
 * font, then checks and copies the eight icons through setIcons. Each show method without
 * arguments picks images by the IMAGE_ indices and a label from the help texts, with a built-in
 * fallback; the variants that take a label use it directly. All paths end in updateDisplay, which
 * pushes the images and text to the model and repaints.
 */
package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;

public class CardButton  extends ImageButton {
	/**
	 * Minimum length of the array passed to setIcons; the IMAGE_ constants below are indices into
	 * that array.
	 */
	public static final int IMAGE_COUNT = 8;
	public static final int IMAGE_NOT_INSTALLED = 0;
	public static final int IMAGE_INACTIVE      = 1;
	public static final int IMAGE_OK_HIGHLIGHT  = 2;
	public static final int IMAGE_OK_ENABLED    = 3;
	public static final int IMAGE_OK_DISABLED   = 4;
	public static final int IMAGE_ERROR_HIGHLIGHT = 5;
	public static final int IMAGE_ERROR_ENABLED = 6;
	public static final int IMAGE_ERROR_DISABLED = 7;

	public static final int PADDING = 4;
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_HIGHLIGHT = 2;
	public static final int STATE_DISABLED = 3;
	
	public static final int DEFAULT_STYLE = 1284;
	public static final int ALT_STYLE = 9220;
	
	/**
	 * Null until setHelpTexts is called; while it is null, the show methods use their built-in
	 * labels.
	 */
	private String[] helpTexts;
	/**
	 * Null until setIcons is called, and every show method indexes it directly, so setIcons must
	 * run before any of them.
	 */
	private Image icons[];

	/**
	 * True after the OK, error or inactive state is shown; showNotInstalledState sets it back to
	 * false.
	 */
	private boolean stateSet;
    private boolean ok;
	private boolean error;

	//constructors
	public CardButton(Applet applet, String text, Image images[]) 
		throws CloneNotSupportedException {
			this(applet, text, images, 1, DEFAULT_STYLE);
	}	
	
	public CardButton(Applet applet, String text, Image images[],
		int depth, int style) throws CloneNotSupportedException {
			this(createButton(applet, text, images, depth), new HelpDisplay());
			// By this point createButton has already replaced each element of images with its
			// waited result, so setIcons validates and copies the loaded images.
			setIcons(applet, images);
			setAlignment(style);
	}

	/**
	 * Uses the given model and popup handler as they are, and leaves icons and help texts unset.
	 */
	public CardButton(ButtonModel model, PopupHandler helper)  {			
		super(model, helper);
		setBackground(ColorScheme.borderShadow);
		setForeground(ColorScheme.cursorColor);
	}

	//methods
	public boolean isOk() {
		return ok;
	}

	public void showOk() {
		Image[] images = getIcons();
		String[] labels = getHelpTexts();
		String label = "OK";
		// The OK label comes from help text index 2. It falls back to "OK" when no texts are set
		// or that entry is null.
		if (labels != null && labels[IMAGE_OK_HIGHLIGHT] != null) {
			label = labels[IMAGE_OK_HIGHLIGHT];
		}
		showOkState(images[IMAGE_OK_HIGHLIGHT],
					images[IMAGE_OK_ENABLED],
					images[IMAGE_OK_DISABLED],
					label);
		}
		
	public void showOk(String label) {
		Image[] images = getIcons();
		showOkState(images[IMAGE_OK_HIGHLIGHT],
					images[IMAGE_OK_ENABLED],
					images[IMAGE_OK_DISABLED],
					label);
		}

	public void showOkState(Image highlighted, 
							Image enabled, 
							Image disabled, 
							String label) {
		stateSet = true;
		ok= true;
		error = false;
		updateDisplay(highlighted, enabled, disabled, label);
	}

	/**
	 * Reports only the error flag, which stays true after showError or showErrorState until
	 * another state is shown.
	 */
	public boolean isAnyFlagged() {
		return error;
	}
	
	public void showError() {
		Image[] images = getIcons();
		String[] labels = getHelpTexts();
		String label = "Error";
		// The error label is read from index 3, the error slot of the help text array.
		if (labels != null && labels[3] != null) {
			label = labels[3];
		}
		showErrorState(images[IMAGE_ERROR_HIGHLIGHT],
					images[IMAGE_ERROR_ENABLED],
					images[IMAGE_ERROR_DISABLED],
					label);
		}
		
	public void showError(String label) {
		Image[] images = getIcons();
		showErrorState(images[IMAGE_ERROR_HIGHLIGHT],
					images[IMAGE_ERROR_ENABLED],
					images[IMAGE_ERROR_DISABLED],
					label);
		}

	public void showErrorState(Image highlighted, 
							Image enabled, 
							Image disabled, 
							String label) {
		stateSet = true;
		ok = false;
		error = true;
		updateDisplay(highlighted, enabled, disabled, label);
	}

public void showInactive() {
		Image[] images = getIcons();
		String[] labels = getHelpTexts();
		String label = "Inactive";
		if (labels != null && labels[IMAGE_INACTIVE] != null) {
			label = labels[IMAGE_INACTIVE];
		}
		// Inactive and not installed use one image for all three model states, so hovering or
		// disabling does not change the picture.
		showInactiveState(images[IMAGE_INACTIVE],
					images[IMAGE_INACTIVE],
					images[IMAGE_INACTIVE],
					label);
		}
		
	public void showInactive(String label) {
		Image[] images = getIcons();
		showInactiveState(images[IMAGE_INACTIVE],
					images[IMAGE_INACTIVE],
					images[IMAGE_INACTIVE],
					label);
		}

	public void showInactiveState(Image highlighted, 
							Image enabled, 
							Image disabled, 
							String label) {
		stateSet = true;
		ok = false;
		error = false;
		updateDisplay(highlighted, enabled, disabled, label);
	}

	public boolean isStateSet() {
		return stateSet;
	}
	
	public void showNotInstalled() {
		Image[] images = getIcons();
		String[] labels = getHelpTexts();
		String label = "Not Installed";
		if (labels != null && labels[IMAGE_NOT_INSTALLED] != null) {
			label = labels[IMAGE_NOT_INSTALLED];
		}
		showNotInstalledState(images[IMAGE_NOT_INSTALLED],
					images[IMAGE_NOT_INSTALLED],
					images[IMAGE_NOT_INSTALLED],
					label);
	}
	
	public void showNotInstalled(String label) {
		Image[] images = getIcons();
		showNotInstalledState(images[IMAGE_NOT_INSTALLED],
					images[IMAGE_NOT_INSTALLED],
					images[IMAGE_NOT_INSTALLED],
					label);
	}
	
	public void showNotInstalledState(Image highlighted, 
							Image enabled, 
							Image disabled, 
							String label) {
		// Unlike the other states, not installed counts as no state set, so isStateSet returns
		// false afterwards.
		stateSet = false;
		ok = false;
		error = false;
		updateDisplay(highlighted, enabled, disabled, label);
	}
	
	protected void updateDisplay(Image highlighted, 
							Image enabled, 
							Image disabled, 
							String label) {
		// Without a model nothing changes, not even the text. A null label clears the text to an
		// empty string.
		if (model != null) {
			model.setImages(this, highlighted, enabled, disabled);
			if (label != null) {
				setText(label);
			}
			else {
				setText("");
			}
			repaint();
		}
	}

	/** 
	 * Returns the help texts.
	 * The help text array contains the following items:
     * [0] not installed 
     * [1] inactive 
	 * [2] ok 
	 * [3] error
	 */
	public String[] getHelpTexts() {
			return helpTexts;
		}

	/** 
	 * Sets the help texts.
	 * The help text array contains the following items:
     * [0] not installed 
     * [1] inactive 
	 * [2] ok 
	 * [3] error
	 */
	public void setHelpTexts(String strings[])  throws CloneNotSupportedException {
			// Entries 0 to 3 must each be present and non-empty. Entries beyond index 3 are kept
			// in the copy but are never read here. The array is copied, so later changes to the
			// caller's array do not reach the button.
			Assertions.assertTrueWithMessage(strings != null, 
				"CardButton.setHelpList null string list");
			Assertions.assertTrueWithMessage(strings.length >= 4, 
				"CardButton.setHelpList incomplete string list");
			Assertions.assertNotNullWithMessage(strings[IMAGE_NOT_INSTALLED],
				"CardButton.setHelpList invalid NOT_INSTALLED help text");
			Assertions.assertTrueWithMessage(strings[IMAGE_NOT_INSTALLED].length() > 0,
				"CardButton.setHelpList invalid NOT_INSTALLED help text");
			Assertions.assertNotNullWithMessage(strings[IMAGE_INACTIVE],
				"CardButton.setHelpList invalid INACTIVE help text");
			Assertions.assertTrueWithMessage(strings[IMAGE_INACTIVE].length() > 0,
				"CardButton.setHelpList invalid INACTIVE help text");
			Assertions.assertNotNullWithMessage(strings[IMAGE_OK_HIGHLIGHT],
				"CardButton.setHelpList invalid OK help text");
			Assertions.assertTrueWithMessage(strings[IMAGE_OK_HIGHLIGHT].length() > 0,
				"CardButton.setHelpList invalid OK help text");
			Assertions.assertNotNullWithMessage(strings[3],
				"CardButton.setHelpList invalid ERROR help text");
			Assertions.assertTrueWithMessage(strings[3].length() > 0,
				"CardButton.setHelpList invalid ERROR help text");
			helpTexts = strings.clone();
		}

	/**
	 * Return the icon images.
	 * [0] not installed 
     * [1] inactive 
	 * [2] ok highlight
	 * [3] ok enabled
	 * [4] ok disabled 
	 * [5] error highlight
	 * [6] error enabled
	 * [7] error disabled 
	 */
	public Image[] getIcons() {
			return icons;
		}
	
	/**
	 * Set the icon images.
	 * [0] not installed 
     * [1] inactive 
	 * [2] ok highlight
	 * [3] ok enabled
	 * [4] ok disabled 
	 * [5] error highlight
	 * [6] error enabled
	 * [7] error disabled 
	 */
	public void setIcons(Component component, Image images[]) 
		throws CloneNotSupportedException {
			// At least IMAGE_COUNT images are required, each non-null and with a positive width.
			// Image.getWidth(null) returns -1 while the width is still unknown, so images that
			// have not finished loading are rejected. The accepted array is cloned.
			Assertions.assertTrueWithMessage(images != null, 
				"CardButton.setIconList null image list");
			Assertions.assertTrueWithMessage(images.length >= IMAGE_COUNT, 
				"CardButton.setIconList incomplete image list");
			Assertions.assertNotNullWithMessage(images[IMAGE_NOT_INSTALLED],
				"CardButton.setIconList invalid NOT INSTALLED image");
			Assertions.assertTrueWithMessage(images[IMAGE_NOT_INSTALLED].getWidth(null) > 0,
				"CardButton.setIconList invalid NOT INSTALLED image");
			Assertions.assertNotNullWithMessage(images[IMAGE_INACTIVE],
				"CardButton.setIconList invalid INACTIVE image");
			Assertions.assertTrueWithMessage(images[IMAGE_INACTIVE].getWidth(null) > 0,
				"CardButton.setIconList invalid INACTIVE image");
			Assertions.assertNotNullWithMessage(images[IMAGE_OK_HIGHLIGHT],
				"CardButton.setIconList invalid HIGHLIGHT OK image");
			Assertions.assertTrueWithMessage(images[IMAGE_OK_HIGHLIGHT].getWidth(null) > 0,
				"CardButton.setIconList invalid HIGHLIGHT OK image");
			Assertions.assertNotNullWithMessage(images[IMAGE_OK_ENABLED],
				"CardButton.setIconList invalid ENABLED OK image");
			Assertions.assertTrueWithMessage(images[IMAGE_OK_ENABLED].getWidth(null) > 0,
				"CardButton.setIconList invalid ENABLED OK image");
			Assertions.assertNotNullWithMessage(images[IMAGE_OK_DISABLED],
				"CardButton.setIconList invalid DISABLED OK image");
			Assertions.assertTrueWithMessage(images[IMAGE_OK_DISABLED].getWidth(null) > 0,
				"CardButton.setIconList invalid DISABLED OK image");
			Assertions.assertNotNullWithMessage(images[IMAGE_ERROR_HIGHLIGHT],
				"CardButton.setIconList invalid HIGHLIGHT ERROR image");
			Assertions.assertTrueWithMessage(images[IMAGE_ERROR_HIGHLIGHT].getWidth(null) > 0,
				"CardButton.setIconList invalid HIGHLIGHT ERROR image");
			Assertions.assertNotNullWithMessage(images[IMAGE_ERROR_ENABLED],
				"CardButton.setIconList invalid ENABLED ERROR image");
			Assertions.assertTrueWithMessage(images[IMAGE_ERROR_ENABLED].getWidth(null) > 0,
				"CardButton.setIconList invalid ENABLED ERROR image");
			Assertions.assertNotNullWithMessage(images[IMAGE_ERROR_DISABLED],
				"CardButton.setIconList invalid DISABLED ERROR image");
			Assertions.assertTrueWithMessage(images[IMAGE_ERROR_DISABLED].getWidth(null) > 0,
				"CardButton.setIconList invalid DISABLED ERROR image");
			icons = images.clone();
		}

	//helper
	protected static ButtonModel createButton(
			Applet applet, 
			String text, 
			Image images[],
			int depth) 
		{
			// Font metrics are taken only when both an applet and images are given; otherwise the
			// model keeps the zero width and height passed below.
			FontMetrics fm = null;
			if (applet != null && images != null) {
				fm = applet.getFontMetrics(applet.getFont());
				for (int i = 0; i < images.length; i++) {
					// The caller's array is changed in place, so the constructor's later setIcons
					// call sees the waited images.
					images[i] = ImageUtil.waitForImage(applet, images[i]);
					}
				}

			ButtonModel model = new ButtonModel(
				applet,
				null, 
				text,
				0,
				0,
				ColorScheme.bodyText,
				ColorScheme.defaultFill,
				ColorScheme.linkColor,
				ColorScheme.defaultFill,
				ColorScheme.separatorGray,
				depth,
				PADDING,
				PADDING,
				true);
			// A new button starts with the not-installed image in all three model states, the same
			// images showNotInstalled uses.
			model.setImages(applet, images[IMAGE_NOT_INSTALLED], 
				images[IMAGE_NOT_INSTALLED], 
				images[IMAGE_NOT_INSTALLED]);
			if (fm != null) {
				// The measured content size replaces the initial zero width and height.
				Dimension dimension = model.measureContent(fm);
				model.setWidth(dimension.width);
				model.setHeight(dimension.height);
				}
			return model;
			}
			
	}
