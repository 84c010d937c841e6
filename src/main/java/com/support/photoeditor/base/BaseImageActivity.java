/*
 * Holds the Uri and file path of a camera capture in fields. A subclass sets them before it
 * launches the camera and reads them back when the result arrives.
 */
package com.support.photoeditor.base;

import android.net.Uri;

import com.support.photoeditor.BaseActivity;

/**
 * Keeps the camera's output file between starting the capture and reading its result.
 */
public class BaseImageActivity extends BaseActivity {
    private Uri captureUri;
    private String capturePath;

    public void setCaptureUri(Uri captureUri) {
        this.captureUri = captureUri;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    public void setCapturePath(String capturePath) {
        this.capturePath = capturePath;
    }

    /**
     * The path the camera wrote its photo to.
     */
    public String getResultPath() {
        // Returns whatever setCapturePath stored last, or null if it was never called.
        return capturePath;
    }
}
