package com.openfeint.internal;

import android.content.Context;

/**
 * Stand-in for OpenFeint's internals: resolves the app's strings through the context that
 * OpenFeint.initialize hands it.
 */
public class OpenFeintInternal {
	public static Context context;

	public static String getRString(int id) {
		return context.getString(id);
	}
}
