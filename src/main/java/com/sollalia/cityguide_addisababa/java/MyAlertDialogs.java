/*
 * Shows a rate-this-app dialog from the held activity; its positive button opens the app's store
 * listing through a VIEW intent.
 */
package com.sollalia.cityguide_addisababa.java;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MyAlertDialogs {
	private Activity activity;

	public MyAlertDialogs(Activity activity) {
		this.activity = activity;
	}

	/** Asks the user to rate the app; the rate button opens this app's store page. */
	public void getRateMyAppDialog() {
		// Nothing is returned: the dialog is shown at once, and "No, thanks" only dismisses it.
		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this city guide, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The link is built from getPackageName, so it follows the installed
						// package name rather than a fixed id.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								"https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
