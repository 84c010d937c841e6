/*
 * Builds and shows three kinds of alert dialog over an activity: a message with an OK button, a
 * confirmation whose No button can finish the activity, and a yes/no prompt whose Yes button
 * finishes it. Each method picks a Holo light dialog theme on Honeycomb and later, else a plain
 * light theme, sets the title only when it has non-blank text, and prints and drops any exception
 * raised while building or showing, so no dialog appears then.
 */
package com.support.photoeditor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.photo.frame.street.poster.night.R;

public class DialogHelper {
	public void showMessage(Activity activity, String title, String message) {
		try {
			AlertDialog.Builder dlg;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			} else {

				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			}
			final AlertDialog alert = dlg.create();
			// Null, empty and whitespace-only titles are skipped, so a title such as two spaces
			// leaves the dialog untitled.
			if (title != null && title.trim().length() > 0) {
				alert.setTitle(title);
			}

			alert.setMessage(message);
			// The listener is empty; AlertDialog buttons dismiss the dialog after their click, so
			// OK just closes it.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showConfirm(final Activity activity, String title, String message, final Boolean finishActivity) {
		try {
			AlertDialog.Builder dlg;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			} else {

				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			}
			final AlertDialog alert = dlg.create();
			if (title != null && title.trim().length() > 0) {
				alert.setTitle(title);
			}

			alert.setMessage(message);
			// Yes only closes the dialog, through AlertDialog's own dismiss after a button click;
			// it does not finish the activity.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.No), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
					try {
						// Unboxing a null finishActivity throws here; the catch keeps the activity
						// open in that case, just as false does.
						if (finishActivity)
							activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showYesNo(final Activity activity, String title, String message) {
		try {
			AlertDialog.Builder dlg;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			} else {
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			}
			final AlertDialog alert =dlg.create();
			if (title != null && title.trim().length() > 0) {
				alert.setTitle(title);
			}

			alert.setMessage(message);

			// Labels here are fixed strings, while the other two methods read theirs from
			// resources.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Does the same close that follows any button click, wrapped so a failure
						// is only printed.
						alert.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
