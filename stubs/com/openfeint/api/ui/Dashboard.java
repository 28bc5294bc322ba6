package com.openfeint.api.ui;

import android.util.Log;

/**
 * Stand-in for OpenFeint's dashboard: there is no OpenFeint service here to open.
 */
public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard: no OpenFeint service is here");
	}
}
