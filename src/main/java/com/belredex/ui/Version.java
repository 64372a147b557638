/*
 * Two-part major.minor number with a majorOnly flag. The string constructor parses text, compareTo
 * orders two instances, and the static formatVersion overloads turn numbers into text, leaving out
 * the major part when it is 0.
 */
package com.belredex.ui;

import java.util.StringTokenizer;

public class Version {

	public static final String SEPARATOR = ".";

	protected int major = 0;
	protected int minor = 0;

	protected boolean majorOnly = true;

	public Version() {
		this(0, 0, true);
	}

	public Version(String version) throws NumberFormatException {
		StringTokenizer st = new StringTokenizer(version, SEPARATOR);
		// Any token count other than two parses the whole string as the minor: "5" gives 0 and 5,
		// while "1.2.3" makes parseInt throw NumberFormatException.
		if (st.countTokens() != 2) {
			major = 0;
			minor = Integer.parseInt(version);
			majorOnly = true;
		}
		else {
			major = Integer.parseInt(st.nextToken());
			minor = Integer.parseInt(st.nextToken());
			majorOnly = false;
		}
	}

	public Version(int M, int m) {
		// majorOnly is true exactly when the major number is 0.
		this(M, m, M == 0);
	}

	public Version(int M, int m, boolean mo) {
		major = M;
		minor = m;
		majorOnly = mo;
	}

	public boolean isMajorOnly() {
		return majorOnly;
	}

	public void setMajorOnly(boolean majorOnly) {
		this.majorOnly = majorOnly;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int compareTo(Version v) {
		int rmaj = v.getMajor();
		int rmin = v.getMinor();
		// Returns 1 when the argument is the larger version; for example, this 1.2 compared with
		// 1.3 gives 1.
		if (rmaj > major) return 1;
		else if (rmaj < major) return -1;
		else if (rmin > minor) return 1;
		else if (rmin < minor) return -1;
		else return 0;
	}

	public static String formatVersion(int Major, int minor) throws NumberFormatException {
		return formatVersion(Major, Integer.toString(minor));
	}

	public static String formatVersion(String Major, int minor) throws NumberFormatException {
		return formatVersion(Integer.parseInt(Major), Integer.toString(minor));
	}

	public static String formatVersion(int Major, String minor) throws NumberFormatException {
		String result = minor;
		// A major of 0 yields only the minor text, so (0,"4") gives "4" and (2,"4") gives "2.4".
		if (Major != 0) {
			result = new String(new StringBuffer()
								.append(Major)
								.append(Version.SEPARATOR)
								.append(result)
								.toString());
		}
		return result;
	}

	public static String formatVersion(String Major, String minor) throws NumberFormatException {
		return formatVersion(Integer.parseInt(Major), minor);
	}

}
