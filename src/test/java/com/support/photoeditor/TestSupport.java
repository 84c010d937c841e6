/*
 * Shared set-up for Robolectric screen tests: the test application, dp-to-pixel sizes, a granted
 * storage permission, solid-colour image files, a cleared FileProvider root cache and synchronous
 * AsyncTask work. runTasksInline affects only tasks started after it is called. Once it has been
 * called, idle() delivers the main-thread callbacks those tasks have posted.
 */
package com.support.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Set-up shared by the screen tests.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The pixels of a size in dp on the test's screen. */
    public static int dp(int size) {
        // Rounds half up: at density 1.5, dp(3) is 4.5 and gives 5, and dp(10) gives 15.
        return Math.round(size * app().getResources().getDisplayMetrics().density);
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a solid w x h image of the given colour as PNG or JPEG, by the file's ending. */
    public static File writeImage(File file, int width, int height, int color) throws IOException {
        // A bare file name has no parent, so getParentFile returns null and this line throws; the
        // result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The ending test is case-sensitive, so "a.PNG" is written as JPEG; the quality of 100
            // matters only for JPEG.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** FileProvider caches each authority's roots statically, but every test has its own folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The private field is found by name. If a FileProvider has no sCache, this throws
        // NoSuchFieldException. The map is static, so it is read with get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs AsyncTask work on the calling thread, so idle() completes a whole task. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
