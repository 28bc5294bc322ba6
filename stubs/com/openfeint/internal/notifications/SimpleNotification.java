package com.openfeint.internal.notifications;

import com.openfeint.api.Notification;

import java.util.HashMap;

/**
 * Stand-in for OpenFeint's one-line notification.
 */
public class SimpleNotification {
	public static void show(String text, String iconUrl, Notification.Category category, Notification.Type type) {
		new Notification(text, category, type, new HashMap<String, Object>()).post();
	}
}
