/*
 * Shows every entry of the Street folder at the root of external storage in a grid and opens
 * MyWorkViewActivity when one is tapped. The list imagePaths is the shared state:
 * loadImagesFromStorage rebuilds it, reloadImages passes it to MyImageAdapter, updateEmptyState
 * switches between the grid and a no-items label, and openViewer sends it as an array together
 * with the tapped index. Reloading happens in onCreate and again on every onResume, so changes
 * made elsewhere show up when the user returns. A 50-high banner ad lives in R.id.layout and is
 * hidden when offline or on an ad error.
 */
package com.support.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.a.MyImageAdapter;
import com.support.photoeditor.util.DebugLog;
import com.support.photoeditor.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class MyWorkActivity extends BaseActivity {

    private MyImageAdapter adapter;
    private TextView emptyText;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridView gridView;
    private File[] files;
    private String logTag = MyWorkActivity.class.getSimpleName();
    private AdView adView;

    /**
     * Needs initViews to have run first, since it uses the adapter, the grid and the empty label.
     */
    private void reloadImages() {
        loadImagesFromStorage();
        adapter.setPaths(imagePaths);
    }

    /**
     * When offline or on an ad error, the whole banner container is hidden so it takes no space;
     * on success it is cleared, shown and given the ad view.
     */
    private void loadBannerAd() {
        try {

            adView = new AdView(this, getString(R.string.banner_ad_unit_id_5), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice(getString(R.string.test_id));
            final LinearLayout layout = findViewById(R.id.layout);
            if (ImageUtils.isNetworkConnected(this)) {

                try {
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdClicked(Ad placement) {
                            DebugLog.logDebug(logTag, "Banner onAdClicked");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            DebugLog.logDebug(logTag, "Banner onError: " + adError.getErrorMessage());
                            try {
                                layout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad placement) {
                            // Ad loaded callback
                            DebugLog.logDebug(logTag, "Banner onAdLoaded");
                            try {
                                layout.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                layout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                layout.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        @Override
                        public void onLoggingImpression(Ad ad) {
                            DebugLog.logDebug(logTag, "Banner onLoggingImpression");
                        }
                    };
                    // Create a load config for an ad and load the ad
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                    adView.loadAd(loadAdConfig);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                layout.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        emptyText = findViewById(R.id.txt_no_item);
        gridView = findViewById(R.id.listView);

        adapter = new MyImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openViewer(position);
            }
        });
    }

    /**
     * The tapped position is sent with the full list as a String array, so the viewer can page
     * through all items starting from that index.
     */
    private void openViewer(int position) {
        try {
            Intent viewerIntent = new Intent(this, MyWorkViewActivity.class);
            viewerIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            viewerIntent.putExtra("img_path", imagePaths.toArray(new String[imagePaths.size()]));
            viewerIntent.putExtra("position", position);
            startActivity(viewerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared before filling, so repeated reloads do not duplicate entries. Every
     * entry is added, directories included, in the order listFiles returns. If listFiles returns
     * null, the loop throws NullPointerException, which is caught and leaves the list empty;
     * updateEmptyState runs after the try either way.
     */
    public void loadImagesFromStorage() {
        try {
            imagePaths.clear();
            File mediaStorageDir = new File
                    (Environment.getExternalStorageDirectory(), "Street");
            if (mediaStorageDir.isDirectory()) {
                files = mediaStorageDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    imagePaths.add(files[i].getAbsolutePath());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateEmptyState();
    }

    public void updateEmptyState() {
        // An empty list hides the grid and shows the no-items text; one or more paths do the
        // reverse.
        if (imagePaths != null && imagePaths.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen and returns to the previous one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        // Views are bound before the first reload, because reloading touches the adapter and both
        // views.
        initViews();
        reloadImages();
        loadBannerAd();
    }


    @Override
    protected void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up files saved or deleted while another screen was in front.
        reloadImages();
    }
}
