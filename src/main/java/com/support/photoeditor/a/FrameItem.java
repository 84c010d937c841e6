/*
 * Carries only the path that the frame and sticker adapters load.
 */
package com.support.photoeditor.a;

public class FrameItem {
public String path="";
public FrameItem(String name,String path) {
	this.path=path;
}
}
