/*
 * Backs a list of font previews: setItems replaces the FontItem list and refreshes the view, and
 * getView shows the text Abc in each item's font, loaded from assets through FontLoader under the
 * font/ folder. Row views are recycled through a holder kept in each view's tag.
 */
package com.support.photoeditor.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.util.FontLoader;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<FontItem> items = new ArrayList<FontItem>();

private LayoutInflater inflater;
public FontAdapter(Activity activity) {this.activity=activity;inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }
/**
 * Clears before copying, so a null argument throws after the clear and leaves an empty list; the
 * catch then lets notifyDataSetChanged still run.
 */
public void setItems(ArrayList<FontItem> items) {try
{this.items.clear(); this.items.addAll(items); }	catch (Exception e) {	e.printStackTrace(); }notifyDataSetChanged(); }
@Override
public FontItem getItem(int position) {
	return items.get(position);
}

@Override
public int getCount() {
	return items.size();
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	FontViewHolder holder = null;
	if (convertView == null) {
		convertView = inflater.inflate(R.layout.list_font, null);
		holder = new FontViewHolder();
		holder.textView = convertView.findViewById(R.id.txt_font);
		convertView.setTag(holder);
	}
	else {
		holder = (FontViewHolder) convertView.getTag();
	}
	try
	{
		FontItem item = items.get(position);
		
		holder.textView.setText("Abc");
		// The typeface is loaded again on every call, and is null when the asset can't be read.
		Typeface tf=FontLoader.loadFontFromAssets(activity,item.name);
		holder.textView.setTypeface(tf);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	return convertView;
}

public class FontViewHolder {
	private TextView textView;
}
}
