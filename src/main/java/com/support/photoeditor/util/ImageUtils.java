/*
 * Static helpers with no state. The asset helpers list and decode files under an assets folder,
 * and the bitmap helpers undo EXIF rotation and trim transparent borders. Both save helpers go
 * through writePng, which returns the written path or null: saveToCache writes temporary files,
 * and saveToGallery writes to the Street folder and records the path in AppPrefs. Sharing and
 * set-as pass a FileProvider content Uri with read permission granted.
 */
package com.support.photoeditor.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.photo.frame.street.poster.night.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helpers shared by the screens: assets, bitmaps, files and the intents that hand them on.
 */
public class ImageUtils {
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which reads as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNotBlank(String text) {
		// Text of only whitespace counts as blank, so "  " gives false.
		return text != null && text.trim().length() > 0;
	}

	public static boolean hasText(TextView textView) {
		return textView != null && isNotBlank(textView.getText().toString());
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// When nothing has focus, the decor view still supplies a window token for the keyboard
		// call.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void openMarketPage(Activity activity, String packageName) {
		// The market: scheme needs an installed app that handles it, or startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static void shareAppLink(Activity activity, String packageName) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The shared text is the web store address followed by the package name.
		share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + packageName);
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}

	public static void openDeveloperPage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.developer_page))));
	}

	/**
	 * The file names under assets/folder; empty when the folder can't be read.
	 */
	public static ArrayList<String> listAssetFiles(Context context, String folder) {
		ArrayList<String> names = new ArrayList<>();
		try {
			// Any failure, including a null listing, is caught and leaves the list empty.
			names.addAll(Arrays.asList(context.getAssets().list(folder)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	public static ArrayList<String> listFontFiles(Context context) {
		return listAssetFiles(context, "font");
	}

	/**
	 * Decodes assets/folder/name as it is stored; null when it can't be read.
	 */
	public static Bitmap loadEncryptedBitmap(Context context, String name, String folder) {
		// try-with-resources closes the asset stream; decodeStream returns null for data it can't
		// decode, and that null is passed on.
		try (InputStream in = context.getAssets().open(folder + "/" + name)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns the bitmap upright by the EXIF orientation of the file at path.
	 */
	public static Bitmap rotateByExif(Bitmap bitmap, String path) {
		try {
			// A file without the tag reads as ORIENTATION_NORMAL, giving 0 degrees and the input
			// returned unchanged.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are handled, so mirrored orientations also fall to 0;
			// ORIENTATION_ROTATE_90 gives 90.
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// The rotated copy is a new bitmap, and the input is left as it is for the caller.
				return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Crops to the bounds of the pixels that are not fully transparent.
	 */
	public static Bitmap trimBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// One int per pixel is held at once, so a 1000 by 1000 bitmap takes about 4 MB here.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The box starts empty, with left past the right edge and right below 0, so the first
		// opaque pixel sets all four sides.
		int left = width, top = height, right = -1, bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The top byte of an ARGB pixel is its alpha, so any pixel that is not fully
				// transparent widens the box.
				if ((pixels[y * width + x] >>> 24) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// When right is still -1, no pixel is opaque and the input is returned untrimmed.
		if (right < 0) {
			return bitmap;
		}
		// Right and bottom are inclusive, hence the +1: opaque pixels from x=2 to x=5 give a width
		// of 4.
		return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
	}

	private static String writePng(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The path is returned only if the stream also closes without an exception; a failure
			// while closing is caught below and gives null.
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes a PNG into the cache folder and returns its path; null without a bitmap or when the
	 * write fails.
	 */
	public static String saveToCache(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Each file is named from the current milliseconds, such as frame_<millis>.png.
		return writePng(bitmap, new File(context.getCacheDir(), "frame_" + System.currentTimeMillis() + ".png"));
	}

	/**
	 * Writes a new file into the Street folder of external storage, which My Work lists, and
	 * keeps its path for the editor's saved dialog; throws when the file is not written.
	 */
	public static void saveToGallery(Activity activity, Bitmap bitmap) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), "Street");
		// If the folder can't be made, the failure surfaces as the null path from writePng below.
		folder.mkdirs();
		String path = writePng(bitmap, new File(folder, "Street_" + System.currentTimeMillis() + ".png"));
		if (path == null) {
			throw new IOException("Not saved in " + folder);
		}
		// The saved path is kept under this preferences key, where the editor's saved dialog reads
		// it.
		AppPrefs.set(activity, "Street Frame: PREF_SAVEDPATH", path);
	}

	public static void scanFile(Context context, File file) {
		// With no MIME types and no callback, the scanner works out the type itself and reports
		// nothing back.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
	}

	private static Uri contentUri(Activity activity, String path) {
		// The authority is the package name plus ".provider"; getUriForFile throws
		// IllegalArgumentException for a path outside the provider's configured roots.
		return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
	}

	public static void shareImage(Activity activity, String path) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, contentUri(activity, path));
		// The read grant lets the receiving app open the content Uri without any storage
		// permission of its own.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}

	public static void setAsImage(Activity activity, String path) {
		Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
		setAs.setDataAndType(contentUri(activity, path), "image/*");
		// The MIME type is also put as a plain "mimeType" extra, besides the type set with the
		// data.
		setAs.putExtra("mimeType", "image/*");
		setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(setAs, "Set as:"));
	}

	public static void setAsWallpaper(Activity activity, String path) {
		try {
			// Exceptions are only logged, and the toast shows only when setBitmap returns
			// normally.
			WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeFile(path));
			showToast(activity, "Wallpaper set successfully.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
