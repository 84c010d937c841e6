/*
 * Lets the user place picked stickers and text images over a background photo named by the "image"
 * extra, then capture and save the result. onCreate loads that background and starts both ad
 * types. The toolbar launches the picker or the text editor, and their results come back through
 * onActivityResult into addSticker. The done button captures saveFrame, ProcessImageTask checks
 * the bitmap, and saveImage shows a dialog for the stored path. Closing that dialog, setting a
 * wallpaper and pressing back all go through showInterstitialOrExit, which uses exitRequested to
 * choose between showing an ad, finishing and reloading.
 */
package com.support.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.util.AppPrefs;
import com.support.photoeditor.util.Constants;
import com.support.photoeditor.util.DebugLog;
import com.support.photoeditor.util.DialogHelper;
import com.support.photoeditor.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;

import pub.devrel.easypermissions.EasyPermissions;
import views.StickerView;

/**
 * Sticker views are stacked over a background image inside saveFrame, and that frame is rendered
 * to a bitmap on save. Interstitials are gated by the shared Constants.adRequestCount counter and
 * the isFailedLoad flag.
 */
public class EditorActivity extends BaseActivity implements PressStateListener {
    /**
     * Created in loadBannerAd and released in onDestroy.
     */
    private AdView bannerAd;
    /**
     * Null until loadBannerAd reaches createInterstitialAd. loadInterstitialAd,
     * showInterstitialOrExit and onBackPressed all read it.
     */
    private InterstitialAd interstitialAd;
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs before any button action, so no sticker is left in edit mode when the frame is
            // captured or another screen opens.
            deselectSticker();
            switch (v.getId()) {
                case R.id.btn_add_sticker:
                    openStickerPicker();
                    break;
                case R.id.btn_add_text:
                    openTextEditor();
                    break;
                case R.id.btn_done:
                    // captureFrame() is evaluated as the argument before execute starts. The frame
                    // is therefore drawn and saved on the UI thread before onPreExecute runs. Mode
                    // 1 is what makes onPostExecute call saveImage.
                    new ProcessImageTask(1).execute(captureFrame());
                    break;
            }
        }
    };
    /**
     * layoutFrame only receives the deselecting touch listener. saveFrame holds the background and
     * every sticker, and it is the view that gets captured.
     */
    private FrameLayout layoutFrame, saveFrame;
    private FrameLayout addStickerButton;
    private FrameLayout addTextButton;
    private FrameLayout doneButton;
    private ImageView backgroundImage;
    /**
     * The one sticker currently in edit mode. It stays null until the first sticker is added.
     */
    private StickerView selectedSticker;
    /**
     * Stickers in the order they were added. The list is created in onCreate after initViews, and
     * addSticker, the raise callback and the delete callback depend on it.
     */
    private ArrayList<View> stickers;

    private void openStickerPicker() {
        try {
            Intent intent = new Intent(this, StickerListActivity.class);
            // The bundle is empty, so the picker starts with no extras. Its choice comes back
            // under the "image" key in onActivityResult.
            Bundle b = new Bundle();
            intent.putExtras(b);
            // request code of the sticker picker
            startActivityForResult(intent, 33315);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTextEditor() {
        try {
            Intent intent = new Intent(this, AddTextActivity.class);
            Bundle b = new Bundle();
            // Also empty. The text editor's result is read as a content Uri string under the same
            // "image" key.
            intent.putExtras(b);
            // request code of the text editor
            startActivityForResult(intent, 33316);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        try {
            // The banner object is created even when offline. It is only loaded inside the network
            // check below.
            bannerAd = new AdView(this, getString(R.string.banner_ad_unit_id_2), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice(getString(R.string.test_id));
            final LinearLayout adContainer = findViewById(R.id.layout);
            if (ImageUtils.isNetworkConnected(EditorActivity.this)) {
                try {
                    AdView.AdViewLoadConfig loadAdConfig = bannerAd
                            .buildLoadAdConfig()
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onAdClicked");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onAdLoaded");
                                    try {
                                        // Clearing the container first keeps a repeated load from
                                        // adding the banner twice. Each of the three steps has its
                                        // own try, so a failure in one does not skip the others.
                                        adContainer.removeAllViews();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        adContainer.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        adContainer.addView(bannerAd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    DebugLog.logDebug(tag, "Banner onError: " + adError.getErrorMessage());
                                    try {
                                        // A failed banner load hides the whole container.
                                        adContainer.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onLoggingImpression");
                                }
                            })
                            .build();
                    bannerAd.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
            // Runs whether or not a network is connected. An exception earlier in the outer try
            // skips it, which leaves interstitialAd null.
            createInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createInterstitialAd() {
        try {
            // The previous instance is destroyed before it is replaced. A failure there is caught
            // on its own, so the new ad is still created.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.int_ad_unit_id_2));
        // Starts loading right away, so the ad may already be ready by the first back press or
        // save.
        loadInterstitialAd();
    }

    private void deselectSticker() {
        try {
            if (selectedSticker != null) {
                // Only clears edit mode. selectedSticker keeps its reference, so selectSticker can
                // switch away from it later.
                selectedSticker.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // showInterstitialOrExit shows and dismisses this dialog, so initViews must run before any
        // ad path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Ad");
        progressDialog.setMessage("Please wait while loading advt.");
        layoutFrame = findViewById(R.id.layout_frame_pic);
        saveFrame = findViewById(R.id.save_frame);
        backgroundImage = findViewById(R.id.backgroundimage);
        addStickerButton = findViewById(R.id.btn_add_sticker);
        addTextButton = findViewById(R.id.btn_add_text);
        doneButton = findViewById(R.id.btn_done);
        // All three buttons share one listener, which switches on the view id.
        addStickerButton.setOnClickListener(toolbarClickListener);
        addTextButton.setOnClickListener(toolbarClickListener);
        doneButton.setOnClickListener(toolbarClickListener);
    }

    private void showSavedDialog(final String path) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog can only be closed through its own buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_saved_image_layout);
            ImageView imgFinal = dialog.findViewById(R.id.image_final);
            ImageView imgClose = dialog.findViewById(R.id.img_cancel);
            File imgFile = new File(path);
            // If the file is missing, the preview stays empty. decodeFile can also return null for
            // an unreadable file.
            if (imgFile.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imgFinal.setImageBitmap(bmp);
            }

            TextView txtShare = dialog.findViewById(R.id.txt_share);
            TextView txtSetas = dialog.findViewById(R.id.txt_setas);
            TextView txtSetasWallpaper = dialog.findViewById(R.id.txt_setwall);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Setting the count to 5 makes the increment in showInterstitialOrExit reach
                    // 6, a multiple of 6, so a loaded ad shows at once. exitRequested false keeps
                    // the activity open after the ad is dismissed.
                    Constants.adRequestCount = 5;
                    exitRequested = false;
                    showInterstitialOrExit();
                }
            });
            txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Without storage permission, the dialog just closes and nothing is shared.
                    if (EasyPermissions.hasPermissions(EditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ImageUtils.shareImage(EditorActivity.this, path);
                    }
                }
            });
            txtSetas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (EasyPermissions.hasPermissions(EditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ImageUtils.setAsImage(EditorActivity.this, path);
                    }
                }
            });
            txtSetasWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (EasyPermissions.hasPermissions(EditorActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ImageUtils.setAsWallpaper(EditorActivity.this, path);
                        // Of the three actions, only setting a wallpaper also triggers the
                        // interstitial. Share and set-as do not.
                        Constants.adRequestCount = 5;
                        exitRequested = false;
                        showInterstitialOrExit();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout params are MATCH_PARENT for both sizes, so every sticker covers saveFrame
     * and is drawn into the capture. A null bitmap still adds a sticker, just without calling
     * setBitmap.
     */
    private void addSticker(Bitmap bitmap, Boolean isFlip) {

        final StickerView sticker = new StickerView(this);
        // Picker stickers pass true and text images pass false.
        sticker.setFlipView(isFlip);
        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView sticker) {
                selectedSticker.setInEdit(false);
                // Moves edit mode from the current sticker to the touched one, so only one sticker
                // is ever in edit mode.
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onStickerTouched(StickerView sticker) {
            }

            @Override
            public void onStickerRaised(StickerView sticker) {
                // Moves the sticker to the end of the stickers list. For example, raising A in
                // [A,B,C] removes index 0 to give [B,C], then appends it to give [B,C,A]. A
                // sticker that is already last returns early.
                int index = stickers.indexOf(sticker);

                if (index == stickers.size() - 1) {
                    return;
                }
                sticker = (StickerView) stickers.remove(index);
                stickers.add(stickers.size(), sticker);
            }

            @Override
            public void onStickerDeleted() {
                // Removes the sticker from both the list and saveFrame, so it no longer appears in
                // captures.
                stickers.remove(sticker);
                saveFrame.removeView(sticker);
            }
        });
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        saveFrame.addView(sticker, param);
        stickers.add(sticker);
        // The new sticker becomes the selected one and enters edit mode.
        selectSticker(sticker);
    }

    private void selectSticker(StickerView sticker) {
        // The check covers the first sticker, when nothing has been selected yet.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    private void showInterstitialOrExit() {
        try {
            // Shows an ad only when it is loaded, not invalidated and no load error has been
            // recorded.
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !isFailedLoad) {
                // The static counter is shared across the app, and an ad shows only on every sixth
                // call. Callers that set 5 get 6 here and an immediate ad. A count of 6 becomes 7
                // and nothing further happens in this branch, even with exitRequested set.
                Constants.adRequestCount = Constants.adRequestCount + 1;
                if (Constants.adRequestCount % 6 == 0) {
                    progressDialog.setMessage("Please wait while load Advt...");
                    progressDialog.show();
                    // The progress dialog shows for 500 ms before the ad. onInterstitialDisplayed
                    // dismisses it again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 500);
                }
            } else if (exitRequested) {
                // With no ad ready, a back-press exit finishes immediately.
                finish();
            } else {
                // Otherwise this tries to load an ad for the next call.
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true by an interstitial load error and cleared by the load, display, impression and
     * dismiss callbacks. While it is true, showInterstitialOrExit and onBackPressed never show an
     * ad.
     */
    private Boolean isFailedLoad = false;

    private void loadInterstitialAd() {
        try {
            // A loaded, valid ad is left alone, so repeated calls do not replace an ad that is
            // ready. A null interstitialAd throws here and is caught below.
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                InterstitialAd.InterstitialLoadAdConfig adConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        DebugLog.logDebug("Int ADVT", "onAdClicked()");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Interstitial ad is loaded and ready to be displayed
                        DebugLog.logDebug(tag, "Interstitial ad is loaded and ready to be displayed!");
                        DebugLog.logDebug("Int ADVT", "onAdLoaded()");
                        isFailedLoad = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Ad error callback
                        DebugLog.logDebug(tag, "Interstitial ad onError." + adError.getErrorMessage());
                        isFailedLoad = true;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Interstitial dismissed callback
                        DebugLog.logDebug(tag, "Interstitial ad dismissed.");
                        isFailedLoad = false;
                        // After a dismissal following a back press, the activity finishes.
                        // Otherwise the next ad is preloaded.
                        if (exitRequested) {
                            finish();
                        } else {
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        // Interstitial displayed callback
                        DebugLog.logDebug(tag, "Interstitial ad displayed.");
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isFailedLoad = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                        // Ad impression logged callback
                        DebugLog.logDebug("Int ADVT", "onLoggingImpression()");
                        isFailedLoad = false;
                    }

                }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build();
                // The load finishes asynchronously, and its outcome only reaches this class
                // through the listener above. The cache flag asks for video assets to be cached as
                // well.
                interstitialAd.loadAd(adConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImage() {
        DebugLog.logDebug("SaveImage", "SaveImage");
        try {
            // The stored path is read with "" as the default. Nothing happens unless the path is
            // non-blank after trimming.
            if (AppPrefs.get(this, "Street Frame: PREF_SAVEDPATH", "") != null) {
                if (AppPrefs.get(this, "Street Frame: PREF_SAVEDPATH", "").trim().length() > 0) {
                    String path = AppPrefs.get(this, "Street Frame: PREF_SAVEDPATH", "");
                    File file = new File(path);
                    // The file is passed to ImageUtils.scanFile before the toast and the dialog.
                    ImageUtils.scanFile(EditorActivity.this, file);
                    ImageUtils.showToast(EditorActivity.this, "Image saved successfully.");
                    showSavedDialog(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bitmap.createBitmap throws for a width or height of 0, for example before layout. This, and
     * a failed save, is caught here and returns null. ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 frame takes
     * about 8.3 MB.
     */
    public Bitmap captureFrame() {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(saveFrame.getWidth(), saveFrame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            // Draws saveFrame and all its children, meaning the background and the stickers, onto
            // the canvas backed by finalBitmap.
            saveFrame.draw(canvas);
            // The bitmap is saved before it is returned. The task only checks that the bitmap is
            // non-empty.
            ImageUtils.saveToGallery(EditorActivity.this, finalBitmap);
            return finalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPressStateChanged(View view, Boolean isPressed) {
        // Any press-state change clears sticker edit mode.
        deselectSticker();

    }

    /**
     * Takes the frame captured on the UI thread and reports whether it holds pixels.
     */
    private class ProcessImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Only mode 1 is used here, and only that mode leads to saveImage.
         */
        int mode;

        public ProcessImageTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            // captureFrame returns null on failure, which gives false here. In that case
            // onPostExecute skips saveImage and only dismisses the loader.
            if (bitmap != null && bitmap.getByteCount() > 0) {
                DebugLog.logDebug("ProcessImageTask", "doInBackground=true");
                return true;
            }
            DebugLog.logDebug("ProcessImageTask", "doInBackground=false");
            return false;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // The default onCancelled(Boolean) also invokes the no-argument onCancelled below, so
            // progressLoader.dismiss() runs twice when the task is cancelled.
            super.onCancelled(result);
            DebugLog.logDebug("ProcessImageTask", "onCancelled arg");
            progressLoader.dismiss();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            DebugLog.logDebug("ProcessImageTask", "onPostExecute");
            progressLoader.dismiss();
            // Only a capture that was saved shows the saved dialog.
            if (mode == 1 && result) {
                saveImage();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            DebugLog.logDebug("ProcessImageTask", "onCancelled");
            progressLoader.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. Each completion path, whether
            // onPostExecute or onCancelled, calls dismiss.
            progressLoader.run();
            DebugLog.logDebug("ProcessImageTask", "onPreExecute");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        DebugLog.logDebug("requestCode=" + requestCode, "resultCode="
                + resultCode);
        // These codes match the ones passed to startActivityForResult in openStickerPicker and
        // openTextEditor.
        switch (requestCode) {
            case 33315: // sticker picker
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (imageReturnedIntent != null) {
                            // getExtras returns null for an intent without extras. The resulting
                            // exception is caught by the outer catch, and no sticker is added.
                            Bundle extras = imageReturnedIntent.getExtras();
                            if (extras.containsKey("image")) {
                                // For the picker, "image" holds a file path decoded straight from
                                // disk.
                                String stickerPath = (String) extras.get("image");
                                DebugLog.logDebug(tag, "sticker_path : " + stickerPath);
                                try {
                                    File imgFile = new File(stickerPath);

                                    if (imgFile.exists()) {

                                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                        if (myBitmap == null) {
                                            DebugLog.logDebug("bmp", "Null");
                                        }
                                        // Even when decoding fails and myBitmap is null, a sticker
                                        // is still added.
                                        addSticker(myBitmap, true);
                                    } else {
                                        DebugLog.logDebug("imgFile.exists()", "=" + imgFile.exists());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugLog.logDebug("Exception", "xxxxxxxxxxxxxxxxxxxxxxxx");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33316: // text editor
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (imageReturnedIntent != null) {
                            Bundle extras = imageReturnedIntent.getExtras();
                            if (extras.containsKey("image")) {
                                try {

                                    // For the text editor, "image" holds a Uri string rather than
                                    // a file path.
                                    String stickerPath = imageReturnedIntent
                                            .getStringExtra("image");

                                    // The bitmap is loaded through the content resolver. An
                                    // IOException is caught below, and no sticker is added.
                                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(
                                            this.getApplicationContext()
                                                    .getContentResolver(),
                                            Uri.parse(stickerPath));
                                    addSticker(mBitmap, false);
                                    DebugLog.logDebug("Path", "sticker_path : "
                                            + stickerPath);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Logged when RESULT_OK arrives without an "image" key.
                                DebugLog.logDebug("Activity Result", "RESULT_CANCELED");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Shown by onBackPressed when no ad can be displayed.
     */
    private DialogHelper exitDialog = new DialogHelper();
    private ProgressDialog progressDialog;
    /**
     * Only onBackPressed sets this to true. The dialog's close and wallpaper actions reset it, so
     * the activity stays open after their ads.
     */
    private Boolean exitRequested = false;
    private String tag = EditorActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {

        // With a network and a ready ad, a back press marks an exit and sets the count to 5 so the
        // ad shows now. onInterstitialDismissed then finishes the activity. Otherwise the user is
        // asked to confirm quitting.
        if (ImageUtils.isNetworkConnected(EditorActivity.this) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !isFailedLoad) {
            DebugLog.logDebug("isFailedLoad", "isFailedLoad=" + isFailedLoad);
            exitRequested = true;
            Constants.adRequestCount = 5;
            showInterstitialOrExit();
        } else {
            exitDialog.showYesNo(EditorActivity.this, "Exit", "Are you sure want to quit?");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        initViews();
        // The background image path comes from the launching intent's "image" extra.
        final String path = getIntent().getStringExtra("image");
        if (ImageUtils.isNotBlank(path)) {
            File imgFile = new File(path);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                backgroundImage.setImageBitmap(myBitmap);
            } else {
                // finish() does not return from onCreate, so the list, the listener and the ad
                // setup below still run.
                finish();
            }
        } else {
            finish();
        }
        // addSticker and the sticker callbacks depend on this list existing.
        stickers = new ArrayList<>();
        logScreen("Street Frame: Editor");
        layoutFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action ignores the pointer-index bits, so the switch compares plain
                // action codes.
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    // Both the down and up cases reach the same call, so touching the frame
                    // outside a sticker clears edit mode.
                    case MotionEvent.ACTION_UP:
                        deselectSticker();
                }
                // Returning false leaves the event unconsumed, so other handlers still receive the
                // gesture.
                return false;
            }
        });
        // This also creates and starts loading the interstitial.
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // Each ad is destroyed in its own try, so a failure with one still releases the other
        // before super.onDestroy.
        try {
            if (bannerAd != null)
                bannerAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (interstitialAd != null)
                interstitialAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
