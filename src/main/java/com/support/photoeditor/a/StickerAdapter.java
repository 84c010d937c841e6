/*
 * Supplies sticker thumbnails the same way FrameAdapter supplies frames, with its own FrameItem
 * list replaced by setItems, the list_sticker row layout, the image_mask view and the tag sticker
 * passed to ImageUtils.loadEncryptedBitmap. A null bitmap shows the placeholder drawable, and each
 * recycled row keeps its ImageView in a holder in the view's tag.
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

public class StickerAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<FrameItem> items = new ArrayList<>();

	
	private LayoutInflater inflater;
	public StickerAdapter(Activity activity) {
		this.activity=activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setItems(ArrayList<FrameItem> items) {
		try
		{
			// With a null argument the clear still happens and addAll throws, so the list ends
			// empty and observers are notified anyway.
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
		StickerViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_sticker, null);
			holder = new StickerViewHolder();
			holder.imageView = convertView.findViewById(R.id.image_mask);
			convertView.setTag(holder);
		}
		else {
			holder = (StickerViewHolder) convertView.getTag();
		}
		try
		{
			
			FrameItem item = items.get(position);
			
			Bitmap bitmap=ImageUtils.loadEncryptedBitmap(activity, item.path, "sticker");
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
				// An exception here is only printed, so a recycled row keeps the image it showed
				// before.
				e.printStackTrace();
			}
		return convertView;
	}

	public class StickerViewHolder {
		ImageView imageView;
	}
}
