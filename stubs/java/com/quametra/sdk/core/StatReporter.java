/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves). There is no
 * statistics server: each event is written to the log under the tag QuameTra.
 */
package com.quametra.sdk.core;

import android.content.Context;
import android.util.Log;

public class StatReporter {

	public static void report(Context context, int count, String event) {
		Log.i("QuameTra", event + " " + count + " " + context.getPackageName());
	}
}
