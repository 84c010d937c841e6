/*
 * Reads an array of image file paths under "img_path" and a start index under "position" from the
 * launching intent. It then shows each path as a page in a CustomViewPager. The adapter creates an
 * ImageView for a page when the pager asks for it and removes that view when the pager destroys
 * the page, so only pages the pager keeps hold decoded bitmaps.
 */
package com.support.photoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.photo.frame.street.poster.night.R;

import views.CustomViewPager;

/**
 * Shows the saved images from My Work one page each, opened at the tapped one.
 */
public class MyWorkViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_view);
        final String[] paths = getIntent().getStringArrayExtra("img_path");
        CustomViewPager pager = findViewById(R.id.view_pager);
        pager.setPagingEnabled(true);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives an empty pager instead of a failure in getCount.
                return paths == null ? 0 : paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a key matches a
                // view only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(MyWorkViewActivity.this);
                // The file is decoded at full size each time its page is created; an unreadable
                // path decodes to null and leaves the page blank.
                image.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the index has pages to land on; a missing extra opens the
        // first page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        logScreen("Street Frame: My Work View");
    }
}
