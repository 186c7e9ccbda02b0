package com.obronor.exitapp;

/**
 * Named string constants for the vertical and horizontal screen modes.
 */
public class HSScreenMode {
	public static String Vertical = "Vertical";
	public static String Horizontal = "Horizontal";
}
