/*
 * Static precondition checks that turn a false condition or a null reference into an
 * IllegalArgumentException. The message is either fixed or supplied by the caller. A check that
 * passes returns with no effect.
 */
package com.belredex.ui;

/** Utility class for detecting programming errors and warning developers. */

public class Assertions
{


	public static void assertTrue(boolean assertion) throws IllegalArgumentException 
	{
		if (!assertion)
			throw new IllegalArgumentException("boolean expression false");
	}

	
	public static void assertNotNull(Object obj) throws IllegalArgumentException 
	{
		if (obj == null)
			throw new IllegalArgumentException("null argument");
	}
	
	
	public static void assertTrueWithMessage(boolean assertion, String message) throws IllegalArgumentException
	{
		if (!assertion)
			throw new IllegalArgumentException(message);
	}
	

	public static void assertNotNullWithMessage(Object obj, String message) throws IllegalArgumentException 
	{
		if (obj == null)
			throw new IllegalArgumentException(message);
	}
	
}
