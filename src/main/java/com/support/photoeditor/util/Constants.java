package com.support.photoeditor.util;

/**
 * Not final, so any class can change the count at runtime and later readers see the new value.
 */
public class Constants {
	public static int adRequestCount=1;
}
