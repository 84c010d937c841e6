/*
 * Feeds a list of frame thumbnails: setItems replaces the adapter's own FrameItem list and
 * refreshes the view, and getView loads each item's path through ImageUtils.loadEncryptedBitmap
 * with the tag working, showing the placeholder drawable when that returns null. Row views are
 * reused, with the ImageView cached in a holder stored as the view's tag.
 */
package com.support.photoeditor.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.util.ImageUtils;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<FrameItem> items = new ArrayList<>();

	
	private LayoutInflater inflater;
	public FrameAdapter(Activity activity) {
		this.activity=activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setItems(ArrayList<FrameItem> items) {
		try
		{
			// Clearing first means a null argument leaves the list empty, since addAll throws
			// after the clear and the exception is only printed.
			this.items.clear();
			this.items.addAll(items);	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
	@Override
	public FrameItem getItem(int position) {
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
		FrameViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_frame, null);
			holder = new FrameViewHolder();
			holder.imageView = convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}
		else {
			holder = (FrameViewHolder) convertView.getTag();
		}
		try
		{
			
			FrameItem item = items.get(position);
			Bitmap bitmap=ImageUtils.loadEncryptedBitmap(activity, item.path, "working");
			if(bitmap!=null)
			{
				holder.imageView.setImageBitmap(bitmap);
			}
			else
			{
				holder.imageView.setImageResource(R.drawable.placeholder);	
			}
			}
			catch (Exception e) {
				// An exception here is only printed, so a recycled row keeps whatever image it
				// showed before.
				e.printStackTrace();
			}
		return convertView;
	}

	public class FrameViewHolder {
		ImageView imageView;
	}
}
