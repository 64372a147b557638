/*
 * Formats phone numbers by walking a StringCharacterIterator across the digits and skipping every
 * other character. format picks a seven-digit or ten-digit layout from the digit count and whether
 * the first digit is 1. formatSevenDigit and formatTenDigit then pull digits in order through
 * nextDigits, which uses the shared iterator field, so format must set that iterator first.
 * Running out of digits throws NumberFormatException. A non-empty extension is shown in
 * parentheses before seven-digit output.
 */
package com.belredex.ui;

import java.text.StringCharacterIterator;

public class PhoneFormatter {
	protected StringCharacterIterator iterator;
	protected String number;
	protected String extension = "";

public PhoneFormatter() {this((String)null);}

public PhoneFormatter(String num) {
	super();
	this.number = num;
}

/**
 * Keeps only the characters isPhoneChar accepts; for example, "555-12 34" becomes "5551234".
 */
public static String stripNonPhoneChars(String s) {
	String t = "";
	if (s.length() < 1) return t;
	StringCharacterIterator iter = new StringCharacterIterator(s);
	for (char c = iter.first(); c != StringCharacterIterator.DONE;
		c=iter.next())
		if (PhoneFormatter.isPhoneChar(c)) t = t + c;
	return t;
}

/**
 * Letters are accepted only in upper case, so "p" is dropped while "P" is kept.
 */
public static boolean isPhoneChar(char c) {
	return (Character.isDigit(c) ||
		c == '*' ||
		c == '#' ||
		c == ',' ||
		c == ':' ||
		c == ';' ||
		c == 'T' ||
		c == 'P' ||
		c == 'R' ||
		c == 'A' ||
		c == 'B' ||
		c == 'C' ||
		c == 'D');
}

public void setNumber(String value) {
	this.number = value;
}

public String format(String value) throws NumberFormatException {
	String output = "";
	if (value.length() < 1) return output;
	this.iterator = new StringCharacterIterator(new String(value));
	// firstDigit moves the iterator onto the first digit, and that digit chooses the branch.
	char prefix = this.firstDigit(this.iterator);
	if (prefix == '1') {
		// For example, "15551234" has 8 digits and becomes "1-555-1234", while "1 555 123 4567"
		// has 11 and becomes "1(555)123-4567".
		if (this.countDigits(new String(value)) < 11) {
			output = "1-" + this.formatSevenDigit(false);
		}
		else {
			output = "1" + this.formatTenDigit(false);
		}
	}
	else if (this.countDigits(new String(value)) < 10)
		output = this.formatSevenDigit(true);
	else
		output = this.formatTenDigit(true);
	return output;
}

protected String formatSevenDigit(boolean areacode)
	{
	String phone = "";
	String prefix;
	if (areacode) {
		// firstDigit resets the iterator to the first digit, which then opens the three-digit
		// group.
		char areadigit = this.firstDigit(this.iterator);
		prefix = areadigit + this.nextDigits(2);
	}
	else prefix = "" + this.nextDigits(3);
	String suffix = this.nextDigits(4);
	String ext = this.getExtension();
	if (ext.equals(""))
		phone = prefix + "-" + suffix;
	else
		phone = "(" + ext + ")" + prefix + "-" + suffix;
	return phone;
}

protected String formatTenDigit(boolean areacode)
	{
	String area;
	if (areacode) {
		char areadigit = this.firstDigit(this.iterator);
		area = areadigit + this.nextDigits(2);
	}
	else area = "" + this.nextDigits(3);
	String prefix = this.nextDigits(3);
	String suffix = this.nextDigits(4);
	String phone = "(" + area + ")" + prefix + "-" + suffix;
	return phone;
}

/**
 * The count rises after each digit found and is returned when nextDigit runs out; for example,
 * "12" returns 2, and text with no digits returns 0.
 */
protected int countDigits(String value) {
	int count = 0;
	StringCharacterIterator iter = new StringCharacterIterator(value);
	try {
		this.firstDigit(iter);
		for (count = 1;;count++) this.nextDigit(iter);
	}
	catch(NumberFormatException e) {
		return count;
	}
}

protected String nextDigits(int howMany) {
	String digits = new String("");
	for (int count = 0; count < howMany; count++)
		digits = digits + nextDigit(iterator);
	return digits;
}

/**
 * Always moves at least one character forward, then skips non-digits until it finds a digit or
 * reaches DONE.
 */
protected char nextDigit(StringCharacterIterator iter)
	throws NumberFormatException {
	char nextchar;
	while(!Character.isDigit(nextchar = iter.next())) {
		if (nextchar == StringCharacterIterator.DONE)
			throw new NumberFormatException();
	}
	return nextchar;
}

/**
 * Starts again from the first character, not from the current position.
 */
protected char firstDigit(StringCharacterIterator iter) {
	char nextchar;
	for (nextchar = iter.first(); !Character.isDigit(nextchar);
		nextchar = iter.next()) {
		if (nextchar == StringCharacterIterator.DONE)
			throw new NumberFormatException();
	}
	return nextchar;
}

public String getExtension() {
	return this.extension;
}

public void setExtension(String value) {
	this.extension = value;
}
}
