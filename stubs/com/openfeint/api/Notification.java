package com.openfeint.api;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for OpenFeint's notifications: a notification is shown, as a log line, when the
 * registered Delegate lets it through.
 */
public class Notification {
	public enum Category { Foreground, Achievement }
	public enum Type { Success }

	public static abstract class Delegate {
		public boolean canShowNotification(Notification notification) {
			return true;
		}
	}

	private static Delegate delegate = new Delegate() {};

	private final String text;
	private final Category category;
	private final Type type;
	private final Map<String, Object> userData;

	public Notification(String text, Category category, Type type, Map<String, Object> userData) {
		this.text = text;
		this.category = category;
		this.type = type;
		this.userData = userData;
	}

	public static void setDelegate(Delegate newDelegate) {
		delegate = newDelegate;
	}

	public Category getCategory() {
		return category;
	}

	public Map<String, Object> getUserData() {
		return userData;
	}

	/** Shows the notification if the delegate lets it through. */
	public boolean post() {
		if (!delegate.canShowNotification(this))
			return false;
		Log.i("OpenFeint", "Notification (" + category + ", " + type + "): " + text);
		return true;
	}
}
