/*
 * Creates Typeface objects from app assets, returning null instead of throwing when an asset can't
 * be read; loadGillSans and loadDefaultFont load the same file.
 */
package com.support.photoeditor.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	public static Typeface loadGillSans(Context context)
	{
		Typeface tf=null;
		try {
			 tf = Typeface.createFromAsset(context.getAssets(), "gill_sans.ttf");
		} catch (Exception e) {e.printStackTrace();}
		
		return tf;
	}

	public static Typeface loadDefaultFont(Context context)
	{
		Typeface tf=null;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), "gill_sans.ttf");
		} catch (Exception e) {e.printStackTrace();}
		
		return tf;
		
	}
	public static Typeface loadFontFromAssets(Context c, String fontName) {
		Typeface tf = null;
		try
		{
		    // Fonts are read from the font/ folder, so a name like a.ttf is looked up as
		    // font/a.ttf.
		    tf = Typeface.createFromAsset(c.getAssets(), "font/" + fontName);
		}
		catch (Exception e) {e.printStackTrace();}
	    return tf;
	}

	
}
