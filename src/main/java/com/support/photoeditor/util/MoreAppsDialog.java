/*
 * Shows a fixed More Apps prompt over an activity, using the same version-based theme choice as
 * DialogHelper; OK calls ImageUtils.openDeveloperPage with that activity and CANCEL dismisses.
 */
package com.support.photoeditor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class MoreAppsDialog {
	public void showMoreAppsDialog(final Activity activity) {
		try {
			AlertDialog.Builder dlg;
			// Holo light dialog theme from Honeycomb on, otherwise a light theme without a title
			// bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			} else {

				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
				dlg = new AlertDialog.Builder(contextThemeWrapper);
			}
			final AlertDialog alert = dlg.create();
			alert.setTitle("More Apps");
			alert.setMessage("Check out our more apps in app store?");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog also closes after this click, as AlertDialog buttons do.
					ImageUtils.openDeveloperPage(activity);
				}
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
				}
			});
			alert.show();

		} catch (Exception e) {
			// Any failure while building or showing is only printed, so no dialog appears.
			e.printStackTrace();
		}
	}

}
