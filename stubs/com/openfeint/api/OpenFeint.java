package com.openfeint.api;

import android.content.Context;

import com.openfeint.internal.OpenFeintInternal;

/**
 * Stand-in for the OpenFeint game service, which is not here: no player signs in, and the
 * player stays signed out unless a test's own call to setUserLoggedIn signs one in.
 */
public class OpenFeint {
	private static volatile boolean userLoggedIn = false;

	/** Keeps the app's context for its strings and hands on the app's notification delegate. */
	public static void initialize(Context context, Notification.Delegate delegate) {
		OpenFeintInternal.context = context.getApplicationContext();
		Notification.setDelegate(delegate);
	}

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public static void setUserLoggedIn(boolean loggedIn) {
		userLoggedIn = loggedIn;
	}
}
