/*
 * Builds and at once shows a yes/no dialog from the held activity that sends the user to the
 * system location settings.
 */
package com.sollalia.cityguide_addisababa.java;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationMaganerHandler {
	private Activity activity;

	public LocationMaganerHandler(Activity activity) {
		this.activity = activity;
	}

	/** Offers the location settings when no location provider is on; detail ends the message. */
	public AlertDialog buildAlertMessageNoGps(String detail) {
		// show() displays the dialog before it is returned. The detail text is appended right
		// after the question mark, so callers supply their own leading space, and "No" only
		// dismisses the dialog.
		return new AlertDialog.Builder(activity)
				.setMessage("Your location is off. Do you want to turn it on?" + detail)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", null)
				.show();
	}
}
