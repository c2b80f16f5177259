/*
 * Decides when to ask the user to rate the app, using one shared instance backed by Properties.
 * Every init call that is not blocked by the don't-show flag increments a stored launch count and
 * stores the first-launch time if none exists. It shows the dialog only when the level exceeds
 * levelLimit, the count is at least 4 and two days have passed since that time, then saves.
 * "Later" restarts the two-day wait, while "Rate" and "Never" set the flag that makes init return
 * at once.
 */
package com.renrovex.mindlandmath.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.Properties;

public class AppRating {
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_DONT_SHOW = "dont_show";

	private static final int LAUNCHES_UNTIL_PROMPT = 4;
	private static final int DAYS_UNTIL_PROMPT = 2;
	/**
	 * 24 * 60 * 60 * 1000 milliseconds in a day.
	 */
	private static final int DAY_TO_MSECS = 86400000;
	/**
	 * 2 * 86400000 = 172800000, which still fits in an int.
	 */
	private static final int MSECS_UNTIL_PROMPT = DAYS_UNTIL_PROMPT
			* DAY_TO_MSECS; // 2 days

	private static final AppRating INSTANCE = new AppRating();
	/**
	 * The level must be strictly greater than this, so level 2 is the first that can trigger a
	 * prompt.
	 */
	int levelLimit = 1;

	private static final String APP_PACKAGE = "com.renrovex.mindlandmath";
	private static final String ADDRESS_TO_OPEN = "market://details?id="
			+ APP_PACKAGE;

	private AppRating() {
	}

	public static AppRating getInstance() {
		return INSTANCE;
	}

	public void init(final Context context, int level) {
		try {

			Properties properties = Properties.open(context);

			if (properties.getBoolean(KEY_DONT_SHOW, false))
				return;

			// Counted and stored on every call that passes the flag check, whether or not a dialog
			// appears; the fourth such call gives count 4 and meets the launch threshold.
			long count = properties.getLong(KEY_LAUNCH_COUNT, 0) + 1;

			properties.putLong(KEY_LAUNCH_COUNT, count);

			Long firstLaunch = properties.getLong(KEY_FIRST_LAUNCH, 0);

			// A stored 0 means no first-launch time was recorded yet.
			if (firstLaunch == 0) {
				firstLaunch = System.currentTimeMillis();

				properties.putLong(KEY_FIRST_LAUNCH, firstLaunch);
			}

			if (level > levelLimit) {
				if (count >= LAUNCHES_UNTIL_PROMPT) {
					if (System.currentTimeMillis() >= firstLaunch
							+ MSECS_UNTIL_PROMPT) {
						showRateDialog(context, properties);
					}
				}
			}
			// Runs right after show returns, before the user picks a button, so each button
			// handler saves its own change.
			properties.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRateDialog(final Context context, final Properties properties) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_msg);
		builder.setPositiveButton(R.string.rate_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ADDRESS_TO_OPEN));
						context.startActivity(rateIntent);
						if (properties != null) {
							properties.putBoolean(KEY_DONT_SHOW, true);
							properties.save();
						}
						dialog.dismiss();
					}
				});
		builder.setNeutralButton(R.string.rate_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (properties != null) {
							// Only the time is reset; the count stays at 4 or more, so the next
							// prompt comes two days later.
							properties.putLong(KEY_FIRST_LAUNCH,
									System.currentTimeMillis());
							properties.save();
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.rate_never,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (properties != null) {
							properties.putBoolean(KEY_DONT_SHOW, true);
							properties.save();
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}
}
