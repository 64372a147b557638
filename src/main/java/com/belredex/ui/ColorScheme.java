/*
 * Holds shared colors as public static fields, plus two helpers that step a color one shade
 * lighter or darker. lighten and darken compare the input, using equals, against some of these
 * fields and a few SystemColor entries. A match returns a fixed partner color; otherwise they fall
 * back to Color.brighter or Color.darker. The fields are public and not final, so reassigning one
 * changes both what other classes read and which branch the helpers take.
 */
package com.belredex.ui;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Shared colors and color helpers.
 */
public final class ColorScheme {

	public static Color panelBackground = Color.lightGray;
	public static Color blackText = Color.black;

	public static Color lightFace = new Color(224, 224, 224);
	public static Color focusTeal = new Color(0, 128, 128); // Teal (#008080)
	public static Color borderShadow = new Color(173, 181, 173); // #ADB5AD
	public static Color borderHighlight = new Color(173, 181, 173); // #ADB5AD

	public static Color textForeground = Color.black;
	public static Color errorColor = Color.red;
	public static Color cursorColor = Color.black;
	public static Color highlightYellow = Color.yellow;
	public static Color disabledFill = Color.gray;
	public static Color dimShadow = new Color(20, 20, 20);
	public static Color okColor = Color.green;
	public static Color defaultFill = Color.lightGray;

	public static Color separatorGray = Color.gray;
	public static Color shadowText = Color.black;
	public static Color bodyText = Color.black;
	public static Color lightestFill = Color.white;
	public static Color linkColor = Color.blue;
	public static Color faceLight = new Color(224, 224, 224);
	public static Color faceMid = Color.gray;
	public static Color cautionYellow = new Color(224, 224, 0);
	public static Color alertRed = Color.red;

	public static Color frameGray = Color.gray;
	public static Color paperWhite = Color.white;
	public static Color inkBlack = Color.black;
	public static Color caseWhite = Color.white;
	public static Color midGray = Color.gray;
	public static Color outlineBlack = Color.black;
	public static Color activeText = Color.black;

	public static Color whiteSurface = Color.white;
	public static Color softFill = Color.lightGray;
	public static Color innerWhite = Color.white;
	public static Color navyBlue = new Color(0, 0, 128);
	public static Color softFace = new Color(224, 224, 224);
	public static Color dimGray = Color.gray;

	public static Color grayPlate = Color.gray;
	public static Color hoverText = Color.black;
	public static Color blueHighlight = Color.blue;
	public static Color softHighlight = new Color(224, 224, 224);
	public static Color brightPaper = Color.white;
	public static Color deepBlack = Color.black;
	public static Color fillGray = Color.lightGray;


	/**
	 * Given a color, returns the next lighter color, using fixed mappings for
	 * known colors and <code>Color.brighter()</code> otherwise.
	 *
	 * @param   color The base color
	 * @return           The lighter color
	 */
	public static Color lighten(Color color) {
		Color result = null;

		// Branches are tested in order and the first match wins. defaultFill and softFill are both
		// lightGray by default, so a lightGray input returns lightestFill (white), and the
		// softFill branch is reached only if one of those fields is reassigned. A null color
		// throws NullPointerException here.
		if (color.equals(defaultFill) || color.equals(Color.black)) {
			result = lightestFill;
		} else if (color.equals(lightestFill)) {
			result = faceLight;
		} else if (color.equals(softFill)) {
			result = whiteSurface;
		} else if (color.equals(whiteSurface)) {
			result = softFace;
		} else if (color.equals(SystemColor.control)) {
			result = SystemColor.controlHighlight;
		} else if (color.equals(SystemColor.controlHighlight)) {
			result = SystemColor.controlLtHighlight;
		} else {
			result = color.brighter();
		}

		return result;
	}

	/**
	 * Given a color, returns the next darker color, using fixed mappings for
	 * known colors and <code>Color.darker()</code> otherwise.
	 *
	 * @param   color The base color
	 * @return           The darker color
	 */
	public static Color darken(Color color) {
        Color result = null;

		// As in lighten, the first match wins. Gray matches faceMid before dimGray, so it returns
		// shadowText (black), while black maps to faceMid. Repeated calls starting at black
		// therefore alternate between gray and black.
		if (color.equals(defaultFill) || color.equals(Color.black)) {
			result = faceMid;
		} else if (color.equals(faceMid)) {
			result = shadowText;
		} else if (color.equals(softFill)) {
			result = dimGray;
		} else if (color.equals(dimGray)) {
			result = outlineBlack;
		} else if (color.equals(SystemColor.control)) {
			result = SystemColor.controlShadow;
		} else if (color.equals(SystemColor.controlShadow)) {
			result = SystemColor.controlDkShadow;
		} else {
			// Color.darker scales each RGB component down, so an unmatched color approaches black
			// over repeated calls.
			result = color.darker();
		}

		return result;
	}
}
