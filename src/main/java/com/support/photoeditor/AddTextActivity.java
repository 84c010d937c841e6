/*
 * Builds a text sticker for a photo editor: the user types text, styles it, renders it to a PNG in
 * the cache directory and returns its file URI to the caller. onCreate inflates the layout,
 * initViews wires the menus, pickers, seek bars and font list, and loadBannerAd loads a banner and
 * creates the interstitial. Each style change adds a span to the shared textStyle builder, and
 * applyTextStyle reapplies the whole builder to the current text. The done button captures the
 * view's drawing cache and hands it to SaveBitmapTask, which sets the activity result before going
 * through onBackPressed. An interstitial may be shown on some menu taps and on exit, paced by the
 * static Constants.adRequestCount and by the exitAfterAd and adFailedLoad flags.
 */
package com.support.photoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.github.naz013.colorslider.ColorSlider;
import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.a.FontAdapter;
import com.support.photoeditor.a.FontItem;
import com.support.photoeditor.util.Constants;
import com.support.photoeditor.util.DebugLog;
import com.support.photoeditor.util.FontLoader;
import com.support.photoeditor.util.ImageUtils;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;

import colorpicker.ColorPickerDialog;
import lanrarex.DecoratedText;
import lanrarex.PrettyText;

import views.DrawableFactory;
import views.HorizontalListView;

/**
 * Holds the editing state for one text sticker; all work runs on the UI thread except the file
 * write in SaveBitmapTask.
 */
public class AddTextActivity extends BaseActivity{

    private PrettyText lanraRex;
    private FrameLayout drawLayout;
    private ImageView doneButton, cancelButton, textStyleCancel, colorCancel, effectCancel, fontCancel;

    private LinearLayout subMenuTextStyle, subMenuColor, subMenuEffect,subMenuFont, menuEdit, menuTextStyle, menuTextColor, menuTextEffect, menuFontStyle ;
    private FrameLayout boldLayout, italicLayout, strikethroughLayout, underlineLayout, textColorFrame,shadowColorFrame;
    private ColorSlider colorSlider;
    private BubbleSeekBar seekXShadow, seekYShadow;

    /**
     * shadowX and shadowY hold the last released seek bar values, shadowColor the last picked
     * shadow colour, and textColor seeds the text colour picker.
     */
    private int shadowX=0, shadowY=0,shadowColor= Color.BLACK,textColor = Color.BLACK;
    private HorizontalListView fontList;
    private FontAdapter fontAdapter;
    private ArrayList<FontItem> fontItems = new ArrayList<>();

    /**
     * Collects every style span chosen so far; it is never reset, so each added colour or shadow
     * stays in the builder alongside earlier ones.
     */
    private DecoratedText.Builder textStyle = new DecoratedText.Builder();
    /**
     * One instance reused by applyTextStyle, which copies the builder's styles into it and sets
     * the current text each time.
     */
    private DecoratedText decoratedText = new DecoratedText();
    // Odd count means the style is off, even count means it is on
    private int boldToggleCount = 1, italicToggleCount = 1, underlineToggleCount = 1, strikethroughToggleCount = 1;


    private ProgressDialog loadingDialog;
    private AdView bannerAd;
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * When true, a dismissed interstitial or an ad that is not ready ends the activity instead of
     * reloading the ad; onBackPressed is the only place that sets it.
     */
    private Boolean exitAfterAd = false;
    /**
     * Set by the interstitial's onError and cleared by its loaded, displayed, impression and
     * dismissed callbacks; while true, showAdThenProceed and onBackPressed treat the ad as
     * unusable.
     */
    private Boolean adFailedLoad = false;


    private String tag = AddTextActivity.class.getSimpleName();


    /**
     * Turns each font file name from ImageUtils.listFontFiles into a FontItem and fills
     * fontAdapter with the same list that the font click listener indexes. With an empty list no
     * typeface is set, and any exception is only printed.
     */
    private void loadFonts() {
        try {
            ArrayList<String> fonts = ImageUtils.listFontFiles(this);
            for (int i = 0; i < fonts.size(); i++) {
                FontItem item = new FontItem(fonts.get(i),0);
                fontItems.add(item);
            }
            // The adapter gets the fontItems list itself, so a clicked position maps straight to
            // the same index in fontItems.
            fontAdapter.setItems(fontItems);
            // The first listed font becomes the starting typeface, so the preview matches the
            // first entry in the font list.
            if (fontItems.size() > 0) {
                lanraRex.setTypeface(FontLoader.loadFontFromAssets(this, fontItems.get(0).name));
                lanraRex.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard and all four sub menus, then shows at most one. For example, 2 leaves
     * only the colour sub menu visible, while 0 or any value outside 1 to 4 leaves them all
     * hidden.
     */
    private void showSubMenu(int which) {
        ImageUtils.hideKeyboard(this);
        subMenuTextStyle.setVisibility(View.GONE);
        subMenuColor.setVisibility(View.GONE);
        subMenuEffect.setVisibility(View.GONE);
        subMenuFont.setVisibility(View.GONE);
        switch (which) {
            case 0:
                subMenuTextStyle.setVisibility(View.GONE);
                subMenuColor.setVisibility(View.GONE);
                subMenuEffect.setVisibility(View.GONE);
                break;
            case 1:
                subMenuTextStyle.setVisibility(View.VISIBLE);
                subMenuColor.setVisibility(View.GONE);
                subMenuEffect.setVisibility(View.GONE);
                break;
            case 2:
                subMenuTextStyle.setVisibility(View.GONE);
                subMenuColor.setVisibility(View.VISIBLE);
                subMenuEffect.setVisibility(View.GONE);
                break;
            case 3:
                subMenuTextStyle.setVisibility(View.GONE);
                subMenuColor.setVisibility(View.GONE);
                subMenuEffect.setVisibility(View.VISIBLE);
                break;
            case 4:
                subMenuTextStyle.setVisibility(View.GONE);
                subMenuColor.setVisibility(View.GONE);
                subMenuEffect.setVisibility(View.GONE);
                subMenuFont.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Method to Make and Load Banner Ad
     * */
    private void loadBannerAd(){
        try {
            // The banner is created with a 50 dp height and a unit id from resources; the test
            // device id is registered right after it.
            bannerAd = new AdView(this, getString(R.string.banner_ad_unit_id_3), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice(getString(R.string.test_id));

            final LinearLayout adContainer  = findViewById(R.id.layout);

            // The banner request is made only when there is a network connection; otherwise the
            // container is hidden so it takes no space.
            if(ImageUtils.isNetworkConnected(this)){
                try {
                    // Create a load config for an ad listener.
                    AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig()
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onAdClicked");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onAdLoaded");

                                    try {
                                        // Old children are cleared before bannerAd is added, so a
                                        // repeated onAdLoaded does not add the view a second time.
                                        adContainer.removeAllViews();
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        adContainer.setVisibility(View.VISIBLE);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        adContainer.addView(bannerAd);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    DebugLog.logDebug(tag, "Banner onError: " + adError.getErrorMessage());
                                    // A failed banner collapses its container.
                                    try {
                                        adContainer.setVisibility(View.GONE);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    DebugLog.logDebug(tag, "Banner onLoggingImpression");
                                }
                            })
                            .build();
                    // Request a banner ad with the load config.
                    bannerAd.loadAd(loadAdConfig);
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Offline case: no request is made and the ad area is removed from the layout.
                adContainer.setVisibility(View.GONE);
            }
            // The interstitial is created here whatever the network state, so it exists before any
            // menu tap or back press calls showAdThenProceed.
            recreateInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing interstitial with a new one for the resource unit id and starts
     * loading it; a failure while destroying the old one is printed and does not stop the new one.
     */
    private void recreateInterstitialAd() {
        try {
            // The previous instance is destroyed and cleared before the new one is assigned.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.int_ad_unit_id_3));
        loadInterstitialAd();
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById. It also
     * creates loadingDialog, which showAdThenProceed and the interstitial listener use later.
     */
    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading Ad");
        loadingDialog.setMessage("Please wait while loading advt.");

        drawLayout = findViewById(R.id.drawViewLayout);
        // setBackground only exists from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            drawLayout.setBackgroundDrawable(DrawableFactory.createBackground());
        } else {
            drawLayout.setBackground(DrawableFactory.createBackground());
        }
        lanraRex = findViewById(R.id.lanraRex);
        doneButton  = findViewById(R.id.img_done);
        cancelButton  = findViewById(R.id.img_cancel);
        textColorFrame = findViewById(R.id.frame_text_color);
        textStyleCancel  = findViewById(R.id.img_sub_menu_text_style_view_cancel);
        colorCancel  = findViewById(R.id.img_sub_menu_color_view_cancel);
        effectCancel  = findViewById(R.id.img_sub_menu_effect_view_cancel);
        fontCancel  = findViewById(R.id.img_sub_menu_font_view_cancel);

        //Sub Menu
        subMenuTextStyle  = findViewById(R.id.lin_sub_menu_text_style_view);
        subMenuColor  = findViewById(R.id.lin_sub_menu_color_view);
        subMenuEffect  = findViewById(R.id.lin_sub_menu_effect_view);
        subMenuFont = findViewById(R.id.lin_sub_menu_font_view);

        //Menu
        menuEdit  = findViewById(R.id.lin_menu_edit);
        menuTextStyle  = findViewById(R.id.lin_menu_text_style);
        menuTextColor  = findViewById(R.id.lin_menu_text_color);
        menuTextEffect  = findViewById(R.id.lin_menu_text_Effect);
        menuFontStyle  = findViewById(R.id.lin_menu_font_Style);

        //Option
        boldLayout  = findViewById(R.id.lin_bold);
        italicLayout  = findViewById(R.id.lin_italic);
        underlineLayout  = findViewById(R.id.lin_underline);
        strikethroughLayout  = findViewById(R.id.lin_strikethrough);


        colorSlider  = findViewById(R.id.color_slider);


        fontList = findViewById(R.id.list_font);

        fontAdapter = new FontAdapter(this);
        fontList.setAdapter(fontAdapter);

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Loads the typeface named by the clicked FontItem from assets; a load failure
                    // leaves the previous typeface in place.
                    lanraRex.setTypeface(FontLoader.loadFontFromAssets(AddTextActivity.this, fontItems.get(position).name));
                    lanraRex.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This call must stay after fontAdapter and lanraRex are assigned, because loadFonts
        // fills the adapter and sets the typeface on lanraRex.
        loadFonts();

        // All sub menus start hidden; the menu buttons reveal them through showSubMenu.
        subMenuTextStyle.setVisibility(View.GONE);
        subMenuColor.setVisibility(View.GONE);
        subMenuEffect.setVisibility(View.GONE);
        subMenuFont.setVisibility(View.GONE);

        // One shared listener handles every button; it tells them apart by view id.
        doneButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        textColorFrame.setOnClickListener(clickListener);
        textStyleCancel.setOnClickListener(clickListener);
        colorCancel.setOnClickListener(clickListener);
        effectCancel.setOnClickListener(clickListener);
        fontCancel.setOnClickListener(clickListener);

        //Menu
        menuEdit.setOnClickListener(clickListener);
        menuTextStyle.setOnClickListener(clickListener);
        menuTextColor.setOnClickListener(clickListener);
        menuTextEffect.setOnClickListener(clickListener);
        menuFontStyle.setOnClickListener(clickListener);

        //Option
        boldLayout.setOnClickListener(clickListener);
        italicLayout.setOnClickListener(clickListener);
        underlineLayout.setOnClickListener(clickListener);
        strikethroughLayout.setOnClickListener(clickListener);

        shadowColorFrame = findViewById(R.id.frame_shadow_color);
        shadowColorFrame.setOnClickListener(clickListener);

        //colorApply
        textStyle.addStyle(DecoratedText.color(Color.BLACK));

        // Each slider change updates the stored colour and the swatch, adds a colour span and
        // reapplies styles at once.
        colorSlider.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int number, int color) {

                textColor = color;
                textColorFrame.setBackgroundColor(color);
                textStyle.addStyle(DecoratedText.color(color));
                applyTextStyle();
            }
        });

        seekXShadow = findViewById(R.id.seek_x_shadow);
        seekYShadow = findViewById(R.id.seek_y_shadow);


        //Shadow Apply
        textStyle.addStyle(DecoratedText.shadow(1,1,5f,shadowColor));


        // Only getProgressOnActionUp does work, so the shadow is rebuilt once when the finger
        // lifts rather than on every drag step.
        seekXShadow.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                shadowX = i;
                // The shadow is rebuilt from shadowX, shadowY and shadowColor. When both offsets
                // are 0, the blur radius is 0; otherwise it is 5, so X=3 with Y=0 gives
                // shadow(3,0,5f,color).
                textStyle.removeStyle(DecoratedText.shadow(0,0,0,Color.BLACK));
                if((shadowX==0)&&(shadowY==0)){
                    textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,0f,shadowColor));
                }else{
                    textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,5f,shadowColor));
                }

                applyTextStyle();
            }
        });

        seekYShadow.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                shadowY = i;
                // Same rebuild as the X seek bar, using the newly released Y value and the stored
                // X.
                textStyle.removeStyle(DecoratedText.shadow(0,0,0,Color.BLACK));
                if((shadowX==0)&&(shadowY==0)){
                    textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,0f,shadowColor));
                }else{
                    textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,5f,shadowColor));
                }

                applyTextStyle();
            }
        });
    }

    /**
     * Routes clicks by view id. The text style and font menu entries may also show an
     * interstitial, and the edit entry opens the text dialog.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case R.id.img_done:
                    ImageUtils.hideKeyboard(AddTextActivity.this);
                    // Blank or whitespace-only text shows a toast and does not save.
                    if(ImageUtils.isNotBlank(lanraRex.getText().toString().trim())){
                        try {
                            // The drawing cache gives a bitmap of the view exactly as styled on
                            // screen; SaveBitmapTask trims and writes it off the UI thread.
                            lanraRex.setDrawingCacheEnabled(true);
                            lanraRex.buildDrawingCache();
                            Bitmap bm = lanraRex.getDrawingCache();
                            SaveBitmapTask task = new SaveBitmapTask();
                            task.execute(bm);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        ImageUtils.showToast(AddTextActivity.this,"Please enter your text");
                    }
                    break;

                case R.id.img_cancel:

                    // RESULT_CANCELED with an empty intent is set before onBackPressed, so the
                    // caller sees a cancel even if an interstitial shows first.
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    onBackPressed();
                    break;

                case R.id.img_sub_menu_text_style_view_cancel:
                case R.id.img_sub_menu_color_view_cancel:
                case R.id.img_sub_menu_effect_view_cancel:
                case R.id.img_sub_menu_font_view_cancel:
                    // Each sub menu close button hides all sub menus through case 0.
                    showSubMenu(0);
                    break;

                case R.id.lin_menu_edit:
                    showTextEditDialog();
                    break;

                case R.id.lin_menu_text_style:
                    showSubMenu(1);
                    // The sub menu is shown first, so it is already visible when the ad closes;
                    // showAdThenProceed decides whether an ad actually appears.
                    showAdThenProceed();
                    break;
                case R.id.lin_menu_text_color:
                    showSubMenu(2);
                    break;
                case R.id.lin_menu_text_Effect:
                    showSubMenu(3);
                    break;
                case R.id.lin_menu_font_Style:
                    showSubMenu(4);
                    showAdThenProceed();
                    break;

                case R.id.lin_bold:
                    // For example, the first tap moves the count from 1 to 2, which is even, so
                    // bold is added; the second tap makes it 3 and bold is removed. The other
                    // three toggles follow the same pattern.
                    boldToggleCount = boldToggleCount + 1;
                    if (boldToggleCount % 2 == 0){
                        boldLayout.setSelected(true);
                        textStyle.addStyle(DecoratedText.bold);
                    } else {
                        boldLayout.setSelected(false);
                        textStyle.removeStyle(DecoratedText.bold);
                    }

                    applyTextStyle();
                    break;

                case R.id.lin_italic:
                    italicToggleCount = italicToggleCount + 1;
                    if (italicToggleCount % 2 == 0) {
                        italicLayout.setSelected(true);
                        textStyle.addStyle(DecoratedText.italic);
                    } else {
                        italicLayout.setSelected(false);
                        textStyle.removeStyle(DecoratedText.italic);
                    }

                    applyTextStyle();
                    break;

                case R.id.lin_underline:
                    underlineToggleCount = underlineToggleCount + 1;
                    if (underlineToggleCount % 2 == 0) {
                        underlineLayout.setSelected(true);
                        textStyle.addStyle(DecoratedText.underline);
                    } else {
                        underlineLayout.setSelected(false);
                        textStyle.removeStyle(DecoratedText.underline);
                    }

                    applyTextStyle();
                    break;

                case R.id.lin_strikethrough:
                    strikethroughToggleCount = strikethroughToggleCount + 1;
                    if (strikethroughToggleCount % 2 == 0) {
                        strikethroughLayout.setSelected(true);
                        textStyle.addStyle(DecoratedText.strikethrough);
                    } else {
                        strikethroughLayout.setSelected(false);
                        textStyle.removeStyle(DecoratedText.strikethrough);
                    }

                    applyTextStyle();
                    break;

                // Tapping the colour swatch opens a full picker as an alternative to the slider.
                case R.id.frame_text_color:
                    openTextColorPicker();
                    break;

                case R.id.frame_shadow_color:
                    openShadowColorPicker();
                    break;

            }
        }
    };


    /**
     * Opens a picker seeded with the current shadow colour. On pick, it updates the swatch and
     * shadowColor, then rebuilds the shadow with the stored offsets.
     */
    private void openShadowColorPicker() {
        int initialColor = shadowColor;
        ColorPickerDialog colorPicker;
        colorPicker = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color) {

                try {
                    shadowColorFrame.setBackgroundColor(color);
                    shadowColor = color;

                    // Same rebuild rule as the seek bars: blur 0 when both offsets are 0,
                    // otherwise 5.
                    textStyle.removeStyle(DecoratedText.shadow(0,0,0,Color.BLACK));
                    if((shadowX==0)&&(shadowY==0)){
                        textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,0f,shadowColor));
                    }else{
                        textStyle.addStyle(DecoratedText.shadow(shadowX,shadowY,5f,shadowColor));
                    }
                    applyTextStyle();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        colorPicker.show();
    }


    /**
     * Opens a picker seeded with the current text colour; the picked colour goes through the same
     * steps as the slider, so both inputs stay in sync with textColor.
     */
    private void openTextColorPicker() {
        int initialColor = textColor;
        ColorPickerDialog colorPicker;
        colorPicker = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                try {
                    textColor = color;
                    textColorFrame.setBackgroundColor(color);
                    // Adds a new colour span on top of any earlier one, then reapplies all styles.
                    textStyle.addStyle(DecoratedText.color(color));
                    applyTextStyle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        colorPicker.show();
    }


    /**
     * Builds a one-line input dialog that is prefilled with the current trimmed text. Its OK
     * button only closes when the input is non-empty, and it then sets the text and reapplies
     * styles.
     */
    private void showTextEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.AddText));

        builder.setMessage(getString(R.string.AddTextMessage));
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setLines(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(50,0,50,10);
        input.setLayoutParams(params);
        input.setHint(getString(R.string.AddTextHint));
        input.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        ll.addView(input);

        // The input is prefilled only when the view already has text, so editing starts from the
        // current wording.
        if (ImageUtils.hasText(lanraRex)) {
            input.setText(lanraRex.getText().toString().trim());
        }
        builder.setView(ll);
        // The OK button has no listener here because the default one would close the dialog even
        // on empty input; the real listener is attached after show.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only once the dialog has been created, which is why this
        // comes after dialog.show().
        final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On empty input the dialog stays open with an error on the field. For non-empty
                // input the text is trimmed before it is set, so "  hi " becomes "hi".
                if (TextUtils.isEmpty(input.getText()))
                    input.setError("Text is required!");
                if (!TextUtils.isEmpty(input.getText())){
                    dialog.dismiss();
                    lanraRex.setText(input.getText().toString().trim());
                    applyTextStyle();
                }
            }
        });

        // The condition groups as (a non-null enter-key event) or the Done action, so either route
        // triggers the same OK handling as a tap.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The enter key or the Done action confirms the dialog
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    okButton.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Shows the interstitial only when it is loaded, valid and has not failed, and only when the
     * incremented Constants.adRequestCount is a multiple of 6. When the ad is not ready, it either
     * finishes the activity during an exit or starts another load.
     */
    private void showAdThenProceed(){
        try {
            if((interstitialAd!=null) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailedLoad){
                // The interstitial is shown on every sixth request
                Constants.adRequestCount = Constants.adRequestCount + 1;
                // Constants.adRequestCount is static, so the count carries across every screen that
                // uses it. Counts 1 to 5 return here without showing anything, and count 6 shows
                // the ad.
                if(Constants.adRequestCount % 6 != 0){
                    return;
                }

                // The loading dialog stays up for 500 ms before the ad is shown;
                // onInterstitialDisplayed also dismisses it.
                loadingDialog.setMessage("Please wait while load Advt...");
                loadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 500);
            } else {
                // During an exit there is no usable ad, so the activity closes right away instead
                // of waiting for a load.
                if(exitAfterAd){
                    finish();
                } else {
                    loadInterstitialAd();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a load only when no valid ad is held, so repeated calls while an ad is loaded do
     * nothing. The listener keeps adFailedLoad current, and on dismissal it either finishes during
     * an exit or loads the next ad.
     */
    private void loadInterstitialAd() {
        try {
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {

                com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                        .withAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                DebugLog.logDebug(tag, "Interstitial ad displayed.");
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A displayed ad clears the failure flag so later ad checks can
                                // pass.
                                adFailedLoad = false;
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                DebugLog.logDebug(tag, "Interstitial ad dismissed.");
                                adFailedLoad = false;
                                // After the user closes the ad, an exit in progress finishes the
                                // activity; otherwise a fresh ad is requested for the next
                                // trigger.
                                if (exitAfterAd) {
                                    finish();
                                } else {
                                    loadInterstitialAd();
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                DebugLog.logDebug(tag, "Interstitial ad onError." + adError.getErrorMessage());
                                // The failed flag makes showAdThenProceed fall back to loading
                                // again and makes onBackPressed finish without an ad.
                                adFailedLoad = true;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                DebugLog.logDebug(tag, "Interstitial ad is loaded and ready to be displayed!");
                                DebugLog.logDebug("Int ADVT", "onAdLoaded()");
                                adFailedLoad = false;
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
                                adFailedLoad = false;
                            }
                        })
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .build();

                // Load a new interstitial ad
                interstitialAd.loadAd(loadAdConfig);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reapplies every style in textStyle to the plain text now in the view. Because
     * getText().toString() drops earlier spans, each call rebuilds the styling from the builder
     * alone.
     */
    private void applyTextStyle() {
        try {
            textStyle.build();

            // The DecoratedText takes its styles from the builder after build(), so adds and
            // removes made since the last call take effect here.
            decoratedText.copyStyles(textStyle);

            decoratedText.text(lanraRex.getText().toString());
            // Sets the text as an object array holding the single DecoratedText, which replaces
            // the previous styled content.
            lanraRex.setText(new Object[]{decoratedText});

            lanraRex.invalidate();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When the network is up and a valid, non-failed interstitial is loaded, it marks an exit and
     * forces the ad to show; otherwise it finishes at once.
     */
    @Override
    public void onBackPressed() {
        if(ImageUtils.isNetworkConnected(this) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailedLoad){
            DebugLog.logDebug("isFailedLoad", "isFailedLoad=" + adFailedLoad);
            exitAfterAd = true;
            // Setting the count to 5 means the increment in showAdThenProceed gives 6, and 6 % 6
            // == 0, so the ad shows; its dismissal then finishes the activity because exitAfterAd
            // is true.
            Constants.adRequestCount = 5;
            showAdThenProceed();
        } else {
            finish();
        }
    }

    /**
     * Writes the captured bitmap to a PNG file off the UI thread. The Pair holds the file on
     * success, or null with the IOException on failure.
     */
    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, Pair<File, IOException>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DebugLog.logDebug("ProcessImageTask", "onPreExecute");
        }

        @Override
        protected Pair<File, IOException> doInBackground(Bitmap... params) {
            DebugLog.logDebug("ProcessImageTask", "doInBackground...");
            // The bitmap is passed through ImageUtils.trimBitmap before it is written.
            Bitmap image = ImageUtils.trimBitmap(params[0]);

            // Create file in cache directory.
            File folder = getApplicationContext().getCacheDir();

            try {
                // createTempFile gives a unique name that starts with img_tmp and ends in .png
                // inside the app cache directory, so repeated saves do not overwrite each other.
                File dst = File.createTempFile("img_tmp", ".png", folder);
                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream out = new FileOutputStream(dst)) {
                    // PNG is lossless, so Android ignores the quality value of 95 for this format.
                    image.compress(Bitmap.CompressFormat.PNG, 95, out);
                }

                return new Pair<>(dst, null);

            } catch (IOException e) {
                // Returning the exception instead of throwing lets onPostExecute choose
                // RESULT_CANCELED on the UI thread.
                return new Pair<>(null, e);
            }
        }

        /**
         * Runs on the UI thread. It sets the activity result from the Pair and then leaves through
         * onBackPressed, which may show an interstitial before finishing.
         */
        @Override
        protected void onPostExecute(Pair<File, IOException> result) {
            super.onPostExecute(result);
            DebugLog.logDebug("ProcessImageTask", "onPostExecute");
            Intent intent = new Intent();

            // A null file means the write failed, so the caller gets RESULT_CANCELED with an empty
            // intent.
            if (result.first != null) {
                Uri uri = Uri.fromFile(result.first);

                DebugLog.logDebug("onPostExecute", "RESULT_OK");

                // The caller reads the file URI as a string from the "image" extra.
                intent.putExtra("image", uri.toString());
                setResult(RESULT_OK, intent);

            } else {
                DebugLog.logDebug("onPostExecute", "RESULT_CANCELED");
                setResult(RESULT_CANCELED, intent);
            }

            // The result is already set at this point, so it is what the caller receives whether
            // or not an ad shows first.
            onBackPressed();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            DebugLog.logDebug("ProcessImageTask", "onCancelled");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.activity_add_text);
        // initViews runs before loadBannerAd so that loadingDialog exists before any ad callback
        // can use it.
        initViews();
        loadBannerAd();
        ImageUtils.hideKeyboard(this);
    }

    /**
     * Destroys both ads in separate try blocks, so a failure on the banner does not stop the
     * interstitial cleanup.
     */
    @Override
    protected void onDestroy() {
        try {
            if (bannerAd != null)
                bannerAd.destroy();
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
