/*
 * Checks that Version parses "major.minor", compares and formats as the assertions expect.
 */
package com.belredex.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void parsesComparesAndFormats() {
		Version v = new Version("2.5");
		assertEquals(2, v.getMajor());
		assertEquals(5, v.getMinor());
		// compareTo gives 1 when the argument is newer, -1 when it is older and 0 when it is
		// equal.
		assertEquals(1, v.compareTo(new Version("2.6")));
		assertEquals(-1, v.compareTo(new Version(1, 9)));
		assertEquals(0, v.compareTo(new Version(2, 5)));
		assertEquals(7, new Version("7").getMinor());
		assertEquals("2.5", Version.formatVersion(2, 5));
		assertEquals("5", Version.formatVersion(0, "5"));
		assertThrows(NumberFormatException.class, () -> new Version("1.2.3"));
	}
}
