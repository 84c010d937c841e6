/*
 * Resolves a Uri to a filesystem path for code that needs a path rather than a stream. The single
 * static method keeps no state and returns null instead of throwing.
 */
package com.support.photoeditor.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathResolver {
	/**
	 * A file: Uri gives its path and a content: Uri the MediaStore data column; anything else,
	 * or a row that can't be read, gives null.
	 */
	public static String getPath(Context context, Uri uri) {
		// Comparing from the literal handles a Uri with no scheme, because equalsIgnoreCase(null)
		// is false.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {MediaStore.Images.Media.DATA};
			// The query asks only for the DATA column, and try-with-resources closes the cursor; a
			// null cursor is skipped on close.
			try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws when the provider has no DATA column; the catch
					// below turns that into null.
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
