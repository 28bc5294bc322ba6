/*
 * Records unlocks in a static map that lasts only for this process, unlike OpenFeint, which kept
 * them on its server.
 */
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an OpenFeint achievement: signed out an unlock fails; signed in it is unlocked,
 * a first unlock is dated now, and an Achievement notification carries it.
 */
public class Achievement {
	private static final Map<String, Date> unlocked = new HashMap<String, Date>();

	public final String resourceID;
	public String title;
	public boolean isUnlocked;
	public Date unlockDate;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
		this.title = resourceID;
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}

	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			Log.i("OpenFeint", "Achievement " + resourceID + " not unlocked: not logged in");
			cb.onFailure("Not logged in");
			return;
		}
		boolean newUnlock;
		synchronized (unlocked) {
			newUnlock = !unlocked.containsKey(resourceID);
			if (newUnlock)
				unlocked.put(resourceID, new Date());
			unlockDate = unlocked.get(resourceID);
		}
		isUnlocked = true;
		Log.i("OpenFeint", "Achievement " + resourceID + " unlocked");
		Map<String, Object> userData = new HashMap<String, Object>();
		userData.put("achievement", this);
		new Notification("Achievement unlocked: " + title, Notification.Category.Achievement,
				Notification.Type.Success, userData).post();
		cb.onSuccess(newUnlock);
	}
}
