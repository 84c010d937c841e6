package com.support.photoeditor.util;

// Logging is a no-op in this build.
public class DebugLog {
	public static void logInfo(String title,String message)
	{
	}
	
	/**
	 * Callers still pay for building the argument strings.
	 */
	public static void logDebug(String title,String message)
	{
	}
}
