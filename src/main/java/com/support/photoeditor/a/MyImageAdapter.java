/*
 * Lists image files by path: setPaths copies the given strings and refreshes the view, and getView
 * decodes the file at each position with BitmapFactory when it exists, otherwise showing the
 * placeholder drawable. Rows are recycled, the ImageView being cached in a holder set as each
 * view's tag; the Activity is used only to get the inflater.
 */
package com.support.photoeditor.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.util.DebugLog;

import java.io.File;
import java.util.ArrayList;

public class MyImageAdapter extends BaseAdapter {
ArrayList<String> paths=new ArrayList<String>();
LayoutInflater inflater;


	public MyImageAdapter(Activity activity) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	/**
	 * A null argument still clears the list before addAll throws, so the adapter ends empty and
	 * observers are notified anyway.
	 */
	public void setPaths(ArrayList<String> imagePaths) {try
	{this.paths.clear(); this.paths.addAll(imagePaths); }	catch (Exception e) {	e.printStackTrace(); }notifyDataSetChanged(); }

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_my_img, null);
			holder = new MyImageViewHolder();
			holder.imageView = convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}
		else {
			holder = (MyImageViewHolder) convertView.getTag();
		}
		try
		{
			
			// Has no effect, since DebugLog's methods are empty.
			DebugLog.logDebug("pos"+position, "path=> "+paths.get(position));
			File file=new File(paths.get(position));
			if(file.exists())
			{
				// decodeFile returns null for a file it can't decode, so an existing but
				// unreadable file leaves the view empty rather than showing the placeholder.
				Bitmap bmp=BitmapFactory.decodeFile(file.getAbsolutePath());
				holder.imageView.setImageBitmap(bmp);
			}
			else
			{
				holder.imageView.setImageResource(R.drawable.placeholder);	
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		return convertView;
	}

	public class MyImageViewHolder {
		ImageView imageView;
	}

	
}
