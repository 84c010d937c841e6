package com.support.photoeditor;

import android.os.Bundle;

import com.photo.frame.street.poster.night.R;

// SKELETON: to be written.
public class StickerListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);
    }
}
