package com.support.photoeditor.util;

/**
 * Not final, so any class can change version at runtime and later readers see the new value.
 */
public class Constants {
	public static int version=1;
}
