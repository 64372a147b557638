/*
 * Drives an AWT component's foreground and background colors from two flags, hovered and pressed,
 * which are read back through isAnyMarked and isAnyFlagged. The constructor saves the component's
 * current colors as the resting pair, and setBackgroundColor and setForegroundColor can replace
 * that pair. applyDefault shows teal on a light face, setCurrentFlag(true) shows red on yellow,
 * and clearFlags and commitEdit step back toward the resting pair. Colors change only while the
 * component reports itself enabled, but the flags are updated either way. A repaint follows a
 * change only when os.name contains "Mac".
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.Component;

public class ColorApplier implements ListControl {
	
	/**
	 * Set once when the class loads.
	 */
	private static boolean isMac;
	private boolean enabled = true, hovered, pressed, active=true;
	private Color foreground, background;
	private Component target;
	
	public ColorApplier(Component target) {
		Assertions.assertNotNullWithMessage(target, "ColorApplier invalid component argument");
		this.target = target;
		
		this.foreground = target.getForeground();
		this.background = target.getBackground();
	}

	private ColorApplier() {
		
	}
	
	static {
		if (System.getProperty("os.name").indexOf("Mac") != -1) {
			isMac = true;
		}
	}
	
	public boolean isMac() {
		return isMac;
	}
	
	/**
	 * setBackground() allows the caller to override the default "zero state"
	 * background.
	 */
	public void setBackgroundColor(Color value) {
		background = value;
	}
	
	public void setForegroundColor(Color value) {
		foreground = value;
	}
	
	protected Component getComponent() {
		return target;
	}
	
	//*** Modifiers ***
	
	public void commitEdit() {
		Component component = getComponent();
		
		// Restores the resting colors only if a flag was set. Both flags are then cleared, even
		// for a disabled component.
		if ( (component.isEnabled()) && (isAnyMarked() || isAnyFlagged()) ) {
				component.setForeground(foreground);
				component.setBackground(background);
			
			if (isMac()) { component.repaint(); }
		}
		
		hovered = false;
		pressed = false;
	}
	
	public void applyDefault() {
		Component component = getComponent();
		
		// Skipped when already hovered, which leaves the current look in place; hovered is set
		// either way.
		if ( (component.isEnabled()) && (! isAnyMarked()) ) {
			component.setForeground(ColorScheme.focusTeal);
			component.setBackground(ColorScheme.lightFace);
			
			if (isMac()) { component.repaint(); }
		}
		
		hovered = true;
	}
	
	public void setCurrentFlag(boolean active) {
		Component component = getComponent();
		
		if ( (component.isEnabled()) ) {
			// Pressing wins over hover: true shows red on yellow, while false falls back to the
			// hover look if hovered, else to the resting pair.
			if (active) {
				component.setForeground(ColorScheme.alertRed);
				component.setBackground(ColorScheme.cautionYellow);
				
				if (isMac()) { component.repaint(); }
			}
			else if (isAnyMarked()) {
				component.setForeground(ColorScheme.focusTeal);
				component.setBackground(ColorScheme.lightFace);
				
				if (isMac()) { component.repaint(); }
			}
			else {
				component.setForeground(foreground);
				component.setBackground(background);
				
				if (isMac()) { component.repaint(); }
			}
		}
		
		pressed = active;
	}
	
	public void setHighlighted(boolean active) {
		this.active = active;
	}
	
	public void clearFlags() {
		
		Component component = getComponent();
		if ( (component.isEnabled()) && (isAnyMarked()) ) {
			// On leaving hover, a still-pressed component keeps red on yellow. Colors are touched
			// only if hover was set.
			if (isAnyFlagged()) {
				component.setForeground(ColorScheme.alertRed);
				component.setBackground(ColorScheme.cautionYellow);
				
				if (isMac()) { component.repaint(); }
			}
			else {
				component.setForeground(foreground);
				component.setBackground(background);
				
				if (isMac()) { component.repaint(); }
			}
		}
		
		hovered = false;
	}
	
	//*** Accessors ***
	
	public final boolean isAnyMarked() {
		return hovered;
	}
	
	public final boolean isAnyFlagged() {
		return pressed;
	}
	
	public final boolean isAccepting() {
		return active;
	}
	
	//*** Enabled state ***
	
	public boolean isValidating() {
		return enabled;
	}
	
	public void setValidating(boolean enabled) {
		
		Component component = getComponent();
		
		// Disabling clears hover before the flag is stored. The enabled field itself only feeds
		// isValidating and gates no color change.
		if ( (! enabled) && (component.isEnabled()) ) {
			clearFlags();
		}
		
		this.enabled = enabled;
	}
}
