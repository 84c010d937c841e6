/*
 * Holds the font file name that FontAdapter passes to FontLoader.
 */
package com.support.photoeditor.a;

public class FontItem {
public String name="";

public FontItem(String name, int count) {
	this.name=name;
	
}

}
