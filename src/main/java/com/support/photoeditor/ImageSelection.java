/*
 * Acts as the app's home screen: it wires the start, my-work, rate, share, more-apps, disclaimer
 * and privacy buttons to click handlers, shows a rectangle ad (or a promo image when offline), and
 * drives the image pick flow. Tapping start checks storage permission, then offers camera or
 * gallery, and each of those launches another activity with its own request code. onActivityResult
 * turns the returned image into a file path held in imagePath, and openFrameEditor passes that
 * path on to FrameActivity. The camera branch needs openCamera to have prepared the output file
 * and the capture uri and path before the camera app returns.
 */
package com.support.photoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.base.BaseImageActivity;
import com.support.photoeditor.util.DebugLog;
import com.support.photoeditor.util.DialogHelper;
import com.support.photoeditor.util.ImageUtils;
import com.support.photoeditor.util.MoreAppsDialog;
import com.support.photoeditor.util.PathResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ImageSelection extends BaseImageActivity implements EasyPermissions.PermissionCallbacks {

    private LinearLayout startLayout;
    private LinearLayout myWorkLayout;
    private LinearLayout rateLayout;
    private ImageView moreAppButton;
    private LinearLayout shareLayout;
    private ImageView disclaimerButton;
    /**
     * Path handed to FrameActivity; it is set from the picked or captured file or from the 36553
     * result, and reset to an empty string whenever result handling throws.
     */
    private String imagePath;
    /**
     * Absolute path of the file the camera app writes into; createImageFile sets it, and
     * openCamera sets it again to the same value.
     */
    private String capturePath;
    Uri captureUri;
    /**
     * File built from a camera or gallery result; handleImageFile checks that it exists before its
     * path is used.
     */
    private File imageFile;
    public ProgressDialog loadingDialog;
    private DialogHelper dialogHelper = new DialogHelper();

    private AdView adView;

    /**
     * One listener is shared by the six main buttons and tells them apart by reference against the
     * fields assigned in initViews, so those fields must be set before any click arrives. Start
     * and My Work are gated on WRITE_EXTERNAL_STORAGE; without it the tap only requests the
     * permission and the action itself does not run in that tap.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == startLayout) {
                if (EasyPermissions.hasPermissions(ImageSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showImageSourceDialog();
                } else {
                    requestStoragePermission();
                }
            } else if (v == myWorkLayout) {
                if (EasyPermissions.hasPermissions(ImageSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent iStartMyWorks = new Intent(ImageSelection.this, MyWorkActivity.class);
                    startActivity(iStartMyWorks);
                } else {
                    requestStoragePermission();
                }

            } else if (v == moreAppButton) {
                logScreen("Street Frame: MoreApp");
                MoreAppsDialog moreAppsDialog = new MoreAppsDialog();
                moreAppsDialog.showMoreAppsDialog(ImageSelection.this);

            } else if (v == rateLayout) {
                logScreen("Street Frame: Rate");
                ImageUtils.openMarketPage(ImageSelection.this, getPackageName());

            } else if (v == shareLayout) {
                logScreen("Street Frame: Share");
                ImageUtils.shareAppLink(ImageSelection.this, getPackageName());

            } else if (v == disclaimerButton) {
                dialogHelper.showMessage(ImageSelection.this, getString(R.string.Disclaimer), getString(R.string.Disclaimer_msg));

            }
        }
    };


    /**
     * Opens a chooser for ACTION_PICK over external images with request code 36551, which
     * onActivityResult matches; a failure to launch is only printed.
     */
    public void openGallery() {
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), 36551);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this after a grant; it only logs, so the user repeats the original
        // tap to continue.
        DebugLog.logInfo("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + perms.size());

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        DebugLog.logInfo("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Once a permission is permanently denied the system stops showing the prompt, so the
        // settings dialog is the remaining way for the user to grant it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Builds a 250-high rectangle ad and, only when a network is available, loads it and places it
     * into fl_adplaceholder on success; offline the placeholder gets the promo_banner background
     * instead. An ad error leaves the placeholder as it was.
     */
    private void loadBannerAd() {
        try {
            AdSettings.addTestDevice(getString(R.string.test_id));
            adView = new AdView(this, getString(R.string.ractangle_ad_id), AdSize.RECTANGLE_HEIGHT_250);
            final FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
            if (ImageUtils.isNetworkConnected(this)) {

                try {
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // If onAdLoaded fires more than once, adView would still be a
                                // child here; removing all views first keeps addView from throwing
                                // because the view already has a parent.
                                adPlaceholder.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                adPlaceholder.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };
                    // Create a load config for an ad and load the ad
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                    adView.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adPlaceholder.setBackgroundResource(R.drawable.promo_banner);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFrameEditor() {
        // Null, empty or whitespace-only paths are rejected by the trim check, including the empty
        // string set after a failed result, and a toast is shown instead of opening the editor.
        if (imagePath != null && imagePath.trim().length() > 0) {
            Intent intent = new Intent(this, FrameActivity.class);
            Bundle extras = new Bundle();
            // FrameActivity reads the path under this exact key, "Imagepath".
            extras.putString("Imagepath", imagePath);
            intent.putExtras(extras);
            startActivity(intent);
        } else {
            ImageUtils.showToast(this, "Select the image from camera or gallery");
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the activity layout and
     * the shared click listener compares against these fields.
     */
    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading Ad");
        loadingDialog.setMessage("Please wait while loading advt.");

        startLayout = findViewById(R.id.txt_start);
        myWorkLayout = findViewById(R.id.txt_mywork);
        rateLayout = findViewById(R.id.txt_rate);
        moreAppButton = findViewById(R.id.txt_more_app);
        shareLayout = findViewById(R.id.txt_share);
        disclaimerButton = findViewById(R.id.txt_Disclaimer);


        startLayout.setOnClickListener(clickListener);
        myWorkLayout.setOnClickListener(clickListener);
        rateLayout.setOnClickListener(clickListener);
        moreAppButton.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        disclaimerButton.setOnClickListener(clickListener);

        TextView privacyPolicy = findViewById(R.id.txt_privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy screen is opened only when a network is available; otherwise a toast
                // asks for internet.
                if (ImageUtils.isNetworkConnected(ImageSelection.this)) {
                    Intent iStart = new Intent(ImageSelection.this, PrivacyPolicyActivity.class);
                    startActivity(iStart);
                } else {
                    ImageUtils.showToast(ImageSelection.this, getString(R.string.Internet_Required));
                }
            }
        });
    }

    /**
     * Shows a title-less dialog with camera, gallery and cancel entries; each entry dismisses the
     * dialog before acting, so it is already gone when the launched activity returns.
     */
    private void showImageSourceDialog() {

        try {
            final Dialog dialog = new Dialog(ImageSelection.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_image_selation);
            LinearLayout camera = dialog.findViewById(R.id.txt_camera);
            LinearLayout gallery = dialog.findViewById(R.id.txt_gallery);
            ImageView cancel = dialog.findViewById(R.id.txt_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openCamera();
                }
            });
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openGallery();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleImageFile() {
        // Only an existing file is used: its absolute path goes into imagePath and the editor
        // opens. A null or missing file, such as a gallery item resolved to a path that no longer
        // exists, shows the not-in-memory-card toast.
        if (imageFile != null && imageFile.exists()) {
            imagePath = imageFile.getAbsolutePath();
            openFrameEditor();

        } else {
            ImageUtils.showToast(this, getString(R.string.Picture_not_exist_in_memory_card));

        }
    }

    /**
     * The data intent is not read, because with EXTRA_OUTPUT set the photo lands in the file
     * prepared before launch; the path comes from getResultPath in the base class, and a null path
     * does nothing.
     */
    public void handleCameraResult(Intent data) {
        String path = getResultPath();
        if (path != null) {
            imageFile = new File(path);
            handleImageFile();
        }
    }

    private void openCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Stops with a toast when no installed app handles ACTION_IMAGE_CAPTURE.
        if (cameraIntent.resolveActivity(getPackageManager()) == null) {
            ImageUtils.showToast(this, "This Application do not have Camera Application");
        } else {
            File photoFile = null;
            try {
                // If creating the file throws, photoFile stays null and the camera is not launched
                // at all.
                photoFile = createImageFile();
                capturePath = photoFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (photoFile != null) {
                // The camera app writes through a content uri rather than a raw path; the
                // authority is the app's package name plus ".provider".
                captureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                // Read and write access on the uri is granted to every activity matching the
                // capture intent, since the user may pick any of them.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, captureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Stores the uri and path through the base class; the EXTRA_OUTPUT below is read
                // back with getCaptureUri.
                setCaptureUri(captureUri);
                setCapturePath(capturePath);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri());
                cameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Request code 36552 routes the result to the camera case in onActivityResult.
                startActivityForResult(cameraIntent, 36552);
            }
        }
    }

    private File createImageFile() throws IOException {

        // The stamp has the form yyyyMMdd_HHmmss; createTempFile then inserts a generated unique
        // number between the "IMG_<stamp>_" prefix and ".jpg", so two captures within the same
        // second still get distinct files in the app-specific Pictures folder.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String imageFileName = "IMG_" + timeStamp + "_";
        File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", file);
        capturePath = image.getAbsolutePath();
        return image;
    }


    private void requestStoragePermission() {

        try {
            if (!EasyPermissions.hasPermissions(ImageSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 1010 and the permission_write rationale go to EasyPermissions; the
                // answer comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(ImageSelection.this, getString(R.string.permission_write), 1010, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        DebugLog.logDebug("requestCode=" + requestCode, "resultCode=" + resultCode);

        // 36552 is the camera result, 36551 the gallery result, and 36553 a result carrying a
        // ready path in its extras.
        switch (requestCode) {

            case 36552:
                try {
                    if (resultCode == RESULT_OK) {
                        handleCameraResult(dataIntent);
                    } else if (resultCode == RESULT_CANCELED) {
                        // User cancelled the image capture
                    } else {
                        // Any result code other than OK or CANCELED counts as a failed capture.
                        ImageUtils.showToast(getApplicationContext(), getString(R.string.failed_capture_image));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = "";
                }
                break;

            case 36551:
                try {
                    if (resultCode == RESULT_OK && dataIntent != null) {
                        // A result without a data uri is ignored silently.
                        if (dataIntent.getData() != null) {
                            Uri uri = dataIntent.getData();
                            // If the resolver yields null, the File constructor throws
                            // NullPointerException; the catch below absorbs it and clears
                            // imagePath.
                            String path = PathResolver.getPath(ImageSelection.this, uri);
                            imageFile = new File(path);
                            handleImageFile();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = "";
                }

                break;

            case 36553:
                // Only an OK result is handled. The path is read from the "profile_image" extra; a
                // null intent or null extras throws inside the try and leaves imagePath empty.
                if (resultCode == RESULT_OK) {
                    try {
                        Bundle extras = dataIntent.getExtras();
                        String selectedImagePath = (String) extras.get("profile_image");
                        croppedPath = selectedImagePath;
                        DebugLog.logDebug("PIC_CROP SavePath::", selectedImagePath + "");
                        imagePath = selectedImagePath;
                        openFrameEditor();

                    } catch (Exception e) {
                        e.printStackTrace();
                        imagePath = "";
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it shows a confirm dialog offering to rate the app.
        dialogHelper.showConfirm(this, "Rate", "Would you like to give rate this app before exit?", true);
    }

    private String croppedPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that findViewById in initViews and loadBannerAd resolves.
        setContentView(R.layout.activity_image_selection);

        initViews();
        loadBannerAd();
        logScreen("Street Frame: ImageSelection");
    }

    @Override
    protected void onDestroy() {
        try {
            // The ad view is released before the activity is torn down.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch the outcome to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
