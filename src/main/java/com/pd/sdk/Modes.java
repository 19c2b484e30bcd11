package com.pd.sdk;

/**
 * Code modes.
 */
public class Modes {

	/**
	 * Code mode 'off'.
	 */
	public static final short MODE_OFF = 0;

	/**
	 * Code mode 'on'.
	 */
	public static final short MODE_ON = 1;

	/**
	 * Checks if mode is valid.
	 * 
	 * @param mode
	 *            to check
	 * @return true, if mode is valid, else false.
	 */
	public static boolean isValidMode(short mode) {
		// Valid modes form the range 0 to 1; a new mode outside it needs this bound widened.
		return mode >= MODE_OFF && mode <= MODE_ON;
	}
}
