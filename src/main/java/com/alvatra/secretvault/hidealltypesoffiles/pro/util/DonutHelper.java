/*
 * Small static helpers for Activity transitions and device feature checks.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;

public class DonutHelper {
	
	@TargetApi(5)
	public static void overridePendingTransition(final Activity act) {
			// The same animation is used for both entering and leaving; it applies to the
			// transition just started or finished.
			act.overridePendingTransition(R.anim.expert_activity_open, R.anim.expert_activity_open);	
	}
	
	@TargetApi(5)
	public static boolean hasTelephony(final Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// True only when the device reports the telephony feature.
		return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

}
