/*
 * Shows a previously chosen photo inside a frame view laid over a switchable background, then
 * hands the composed result to the editor. onCreate reads the photo path from the launching intent
 * and lists the background assets. initViews wires the panels and loads the first background and
 * the photo, and setupBannerAd then creates both the banner and the interstitial. Tapping done
 * captures the save frame as a bitmap on the UI thread, ProcessImageTask writes it to the cache in
 * the background, and the returned path opens EditorActivity. Interstitial display depends on the
 * shared counter Constants.adRequestCount and on the isFailedLoad and isExitAttempted flags, which
 * ad callbacks, background picks and back presses all update.
 */
package com.support.photoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.support.photoeditor.a.FrameAdapter;
import com.support.photoeditor.a.FrameItem;
import com.support.photoeditor.util.Constants;
import com.support.photoeditor.util.DebugLog;
import com.support.photoeditor.util.DialogHelper;
import com.support.photoeditor.util.ImageUtils;

import custom.view.FrameView;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import views.HorizontalListView;

/**
 * Passed as the PressStateListener to each FrameView it creates, so that presses on the frame dim
 * the background.
 */
public class FrameActivity extends BaseActivity implements PressStateListener {


    private LinearLayout bgLayout, effectLayout;
    private FrameLayout bgButton, doneButton, effectButton, frameContainer, saveFrame;

    private ImageView backgroundImage = null;
    private HorizontalListView bgListView;

    private FrameAdapter bgAdapter;
    private String imagePath = null;
    /**
     * Asset names listed from the "working" folder in onCreate. Each one becomes a background
     * choice, and entry selectedIndex is shown at start.
     */
    ArrayList<String> backgroundPaths = new ArrayList<>();
    /**
     * Never changed, so initViews always loads entry 0 first. If no assets were listed, that
     * lookup throws and the exception is only logged.
     */
    private int selectedIndex = 0;

    /**
     * Adapter rows built from backgroundPaths. Click positions index into this list to find the
     * path to load.
     */
    private ArrayList<FrameItem> bgItems = new ArrayList<>();

    private ProgressDialog progressDialog;
    private AdView bannerAdView=null;
    private InterstitialAd interstitialAd = null;

    /**
     * The background and effect buttons each toggle their own panel and always hide the other, so
     * at most one panel is open. Done starts the save.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_bg:
                    if (bgLayout.getVisibility() == View.VISIBLE) {
                        bgLayout.setVisibility(View.GONE);
                    } else
                        bgLayout.setVisibility(View.VISIBLE);
                    effectLayout.setVisibility(View.GONE);
                    break;

                case R.id.btn_effect:
                    if (effectLayout.getVisibility() == View.VISIBLE)
                        effectLayout.setVisibility(View.GONE);
                    else effectLayout.setVisibility(View.VISIBLE);
                    bgLayout.setVisibility(View.GONE);
                    break;

                case R.id.btn_done:
                    // captureFrame draws views, so it runs here on the UI thread. Only the file
                    // write goes to the background task.
                    new ProcessImageTask().execute(captureFrame());
                    break;
            }
        }
    };

    private DialogHelper dialogHelper = new DialogHelper();
    /**
     * Set when an interstitial fails to load. While it is true, no interstitial is shown and back
     * goes straight to the quit dialog. The load, display, impression and dismiss callbacks clear
     * it.
     */
    private Boolean isFailedLoad = Boolean.FALSE;
    /**
     * Marks an interstitial shown in response to back, so that dismissing it leads to the quit
     * dialog instead of loading a new ad.
     */
    private Boolean isExitAttempted = Boolean.FALSE;
    private String logTag = FrameActivity.class.getSimpleName();

    /**
     * Draws the save frame into a new ARGB_8888 bitmap of its current size. If the view has not
     * been laid out, a zero width or height makes createBitmap throw, and the method returns null.
     */
    public Bitmap captureFrame() {

        try {
            Bitmap b = Bitmap.createBitmap(saveFrame.getWidth(), saveFrame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            saveFrame.draw(c);
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void updateBackgroundItems() {

        // Rebuilt from scratch on each call so that repeated calls do not duplicate rows. Item ids
        // are the index as text, for example "0" or "1".
        bgItems.clear();
        for (int i = 0; i < backgroundPaths.size(); i++) {
            FrameItem item = new FrameItem("" + i, backgroundPaths.get(i));
            bgItems.add(item);

        }
        bgAdapter.setItems(bgItems);
    }

    private void loadFrameImage() {

        // A null, blank or missing path draws nothing. Only a file that exists but cannot be
        // decoded gives the toast.
        if (imagePath != null && imagePath.trim().length() > 0) {

            File image = new File(imagePath);
            if (image.exists()) {
                Bitmap frameBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                if (frameBitmap != null) {

                    try {
                        // Cleared first so that loading again replaces the previous frame view
                        // instead of stacking a second one.
                        frameContainer.removeAllViews();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    frameBitmap = ImageUtils.rotateByExif(frameBitmap, imagePath.replace("file://", ""));
                    FrameView frameView = new FrameView(getContext(), frameBitmap, this);
                    // Sized to its content, pinned to the right edge and centered vertically
                    // within the container.
                    frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                    frameContainer.addView(frameView);
                    try {
                        frameContainer.invalidate();
                    } catch (Exception ex) {

                    }

                } else {
                    ImageUtils.showToast(getContext(), "Image not found");
                }
            }
        }
    }

    private void initViews() {

        // Shared dialog shown before an interstitial appears. showInterstitialOrExit replaces its
        // message, and the ad display callback also dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Loading Ad");
        progressDialog.setMessage("Please wait while loading advt.");

        frameContainer = findViewById(R.id.layout_frame_pic);
        saveFrame = findViewById(R.id.save_frame);

        backgroundImage = findViewById(R.id.backgroundimage);

        doneButton = findViewById(R.id.btn_done);
        effectButton = findViewById(R.id.btn_effect);
        bgButton = findViewById(R.id.btn_bg);


        bgLayout = findViewById(R.id.frame_bg);
        effectLayout = findViewById(R.id.frame_effect);
        bgButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        effectButton.setOnClickListener(clickListener);


        try {

            // Shows the background at selectedIndex before the list is built. A failure, such as
            // an empty list, is only logged and leaves the image view unchanged.
            Bitmap b = ImageUtils.loadEncryptedBitmap(getContext(), backgroundPaths.get(selectedIndex), "working");
            if (b != null) {
                backgroundImage.setImageBitmap(b);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadFrameImage();
        bgListView = findViewById(R.id.listView_bg);
        bgAdapter = new FrameAdapter(getContext());
        bgListView.setAdapter(bgAdapter);
        updateBackgroundItems();

        bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes bgItems, the same list that updateBackgroundItems handed to
                    // the adapter.
                    Bitmap b = ImageUtils.loadEncryptedBitmap(getContext(), bgItems.get(position).path, "working");
                    if (b != null) {
                        backgroundImage.setImageBitmap(b);


                    }

                    // Restores full opacity in case a press dimmed the background before the list
                    // was used.
                    backgroundImage.setAlpha(1.0f);
                    // Cleared so that a background pick never takes the exit path in
                    // showInterstitialOrExit. A pick either counts toward an ad or triggers a
                    // load.
                    isExitAttempted=Boolean.FALSE;
                    showInterstitialOrExit();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides, on each background pick or back press, whether to show the interstitial, close the
     * screen, or fetch a new ad.
     */
    private void showInterstitialOrExit() {
        try {

         // Counts only when a valid ad is loaded and no error is pending, and shows the ad on
         // every sixth such call. For example, the counter goes from 5 to 6, 6 % 6 is 0, so the
         // dialog appears and the ad follows 500 ms later; counts 1 to 5 show nothing. Without a
         // ready ad, a back-press request finishes the activity and any other call starts a load.
         if(interstitialAd!=null&&interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()&&!isFailedLoad) {
             Constants.adRequestCount++;
             if (Constants.adRequestCount % 6 == 0) {
                 progressDialog.setMessage("Please wait while load Advt...");
                 progressDialog.show();
                 // The short delay keeps the loading dialog visible before the ad covers the
                 // screen. interstitialAd is read when the runnable fires, not when it is posted.
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         progressDialog.dismiss();
                         interstitialAd.show();
                     }
                 }, 500);
             }
         } else if(isExitAttempted) {
             finish();
         }else
             loadInterstitialAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            // Skips the request when a valid ad is already loaded, so repeated calls do not
            // restart a load. If setupInterstitialAd has not run, interstitialAd is null and the
            // exception is only logged.
            if(!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                                DebugLog.logDebug(logTag, "Interstitial ad displayed.");
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                isFailedLoad = Boolean.FALSE;
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                DebugLog.logDebug(logTag, "Interstitial ad dismissed.");
                                isFailedLoad = Boolean.FALSE;
                                // After an ad shown on back, the user still has to confirm
                                // quitting. Otherwise a fresh ad is fetched so that the next sixth
                                // pick has one ready.
                                if (isExitAttempted) {

                                    dialogHelper.showYesNo(getContext(), "Exit", "Are you sure want to quit?");
                                } else {
                                    loadInterstitialAd();
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                DebugLog.logDebug(logTag, "Interstitial ad onError." + adError.getErrorMessage());
                                // Blocks further displays and sends back presses straight to the
                                // quit dialog until a later callback clears it.
                                isFailedLoad = Boolean.TRUE;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                DebugLog.logDebug(logTag, "Interstitial ad is loaded and ready to be displayed!");
                                DebugLog.logDebug("Int ADVT", "onAdLoaded()");
                                isFailedLoad = Boolean.FALSE;
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                DebugLog.logDebug("Int ADVT", "onAdClicked()");

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                DebugLog.logDebug("Int ADVT", "onLoggingImpression()");
                                isFailedLoad = Boolean.FALSE;
                            }
                        })
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .build();

                interstitialAd.loadAd(config);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Destroys any earlier instance before creating a new one, so only one interstitial is held
     * and loaded at a time.
     */
    private  void setupInterstitialAd(){

        try{
            if(interstitialAd!=null)
            {
                interstitialAd.destroy();
                interstitialAd=null;
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        interstitialAd= new InterstitialAd(this, getString(R.string.int_ad_unit_id_1));
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        try{
            if(bannerAdView!=null)
            {
                bannerAdView.destroy();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            if(interstitialAd!=null)
            {
                interstitialAd.destroy();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    private void setupBannerAd() {

        try {
            bannerAdView = new AdView(this, getString(R.string.banner_ad_unit_id_1), AdSize.BANNER_HEIGHT_50);
            // Registers the test device id from resources with the ad settings before any load.
            AdSettings.addTestDevice(getString(R.string.test_id));
            final LinearLayout adContainer = findViewById(R.id.layout);
            // When offline, the banner slot is hidden and no banner load is made, but the
            // interstitial is still set up below.
            if (ImageUtils.isNetworkConnected(getContext())) {

                try {
                    AdView.AdViewLoadConfig loadConfig = bannerAdView.buildLoadAdConfig()
                            .withAdListener(new AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    DebugLog.logDebug(logTag, "Banner onError: " + adError.getErrorMessage());
                                    try {
                                        adContainer.setVisibility(View.GONE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    DebugLog.logDebug(logTag, "Banner onAdLoaded");
                                    try {
                                        // Emptied before adding so that a repeated load callback
                                        // does not add the banner twice, which would throw because
                                        // the view already has a parent.
                                        adContainer.removeAllViews();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        adContainer.setVisibility(View.VISIBLE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        adContainer.addView(bannerAdView);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                    DebugLog.logDebug(logTag, "Banner onAdClicked");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                    DebugLog.logDebug(logTag, "Banner onLoggingImpression");
                                }
                            })
                            .build();

                    bannerAdView.loadAd(loadConfig);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
            // Runs after banner setup whatever the connectivity. An exception earlier in this
            // block skips it, which leaves interstitialAd null.
            setupInterstitialAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null result, for example from a failed save, opens nothing. Otherwise the cache path goes
     * to the editor under the "image" key with request code 300.
     */
    private void startEditorActivity(String result) {
        if (result != null) {
            Intent i = new Intent(getContext(), EditorActivity.class);
            i.putExtra("image", result);
            DebugLog.logDebug("Result", "Result=" + result);
            startActivityForResult(i, 300);
        }
    }

    @Override
    public void onPressStateChanged(View view, Boolean isPressed) {
        if (isPressed) {
            backgroundImage.setAlpha(0.6f);
        } else {
            backgroundImage.setAlpha(1f);
        }
    }

    @Override
    public void onBackPressed() {

        // Requires a connection and a valid, error-free loaded ad. In that case the counter is set
        // to 5, so the increment in showInterstitialOrExit reaches 6 and the ad shows at once.
        // Otherwise the quit dialog is shown directly.
        if (ImageUtils.isNetworkConnected(getContext())&&interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()&&!isFailedLoad) {
            DebugLog.logDebug("isFailedLoad", "isFailedLoad=" + isFailedLoad);
            isExitAttempted = Boolean.TRUE;
            Constants.adRequestCount = 5;
            showInterstitialOrExit();

        }else
                dialogHelper.showYesNo(getContext(), "Exit", "Are you sure want to quit?");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);
        try {
            Bundle extras = getIntent().getExtras();

            // Null extras, a missing "Imagepath" extra or a null path each finish the activity.
            // Because finish does not return from onCreate, the views below are still set up.
            if (extras.containsKey("Imagepath")) {
                imagePath = extras.getString("Imagepath");
                // Background choices come from the asset folder "working", the same folder
                // initViews and the list clicks load them from.
                backgroundPaths.addAll(ImageUtils.listAssetFiles(getContext(), "working"));
                if (imagePath == null) finish();
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
        // Must run before the touch listener below, because initViews is what assigns
        // backgroundImage.
        initViews();
        setupBannerAd();

        logScreen("Street Frame: Frame Activity");
        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the event unconsumed so other handlers still receive it.
                // The background dims to 0.5 on touch and is restored on release or cancel.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        backgroundImage.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        backgroundImage.setAlpha(1f);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Saves the frame, captured on the UI thread, to the cache in the background, then opens the
     * editor with the saved path.
     */
    private class ProcessImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            // params[0] is the bitmap from captureFrame. The returned cache path, or null, goes to
            // onPostExecute.
            return ImageUtils.saveToCache(getContext(), params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            DebugLog.logDebug("ProcessImageTask", "onPostExecute");
            // progressLoader starts in onPreExecute and is dismissed here and in both cancel
            // callbacks, so it closes however the task ends.
            progressLoader.dismiss();
            startEditorActivity(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLoader.run();
            DebugLog.logDebug("ProcessImageTask", "onPreExecute");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            DebugLog.logDebug("ProcessImageTask", "onCancelled");
            progressLoader.dismiss();
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            DebugLog.logDebug("ProcessImageTask", "onCancelled arg");
            progressLoader.dismiss();
        }

    }

}
