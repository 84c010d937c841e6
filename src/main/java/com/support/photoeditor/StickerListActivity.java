/*
 * Lists the file names in the sticker asset folder and wraps each in a FrameItem that takes its
 * index as id. StickerAdapter shows them in a grid. On a tap, the sticker is decoded from assets
 * and written to a new PNG in the cache folder, and that path is returned as the "image" extra
 * with RESULT_OK.
 */
package com.support.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.a.FrameItem;
import com.support.photoeditor.a.StickerAdapter;
import com.support.photoeditor.util.ImageUtils;

import java.util.ArrayList;

/**
 * Grid of the stickers in assets/sticker. A tap writes the chosen sticker to a PNG in the cache
 * folder and returns its path under "image"; Back returns RESULT_CANCELED.
 */
public class StickerListActivity extends BaseActivity {
    private final ArrayList<FrameItem> stickerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);
        logScreen("Street Frame: Sticker List");
        ArrayList<String> names = ImageUtils.listAssetFiles(this, "sticker");
        for (int i = 0; i < names.size(); i++) {
            // The id is the list index as text, so the first three stickers get "0", "1" and "2".
            stickerItems.add(new FrameItem("" + i, names.get(i)));
        }
        StickerAdapter adapter = new StickerAdapter(this);
        // The adapter is given this same list, so a grid position indexes stickerItems directly in
        // the click handler.
        adapter.setItems(stickerItems);
        GridView grid = findViewById(R.id.grid_sticker);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is decoded from the "sticker" asset folder; a decode failure gives
                // null, and saveToCache then returns null.
                Bitmap sticker = ImageUtils.loadEncryptedBitmap(getContext(), stickerItems.get(position).path, "sticker");
                String path = ImageUtils.saveToCache(getContext(), sticker);
                // When decoding or writing fails, no result is set and the screen stays open, so
                // the user can pick again.
                if (path != null) {
                    Intent data = new Intent();
                    data.putExtra("image", path);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
