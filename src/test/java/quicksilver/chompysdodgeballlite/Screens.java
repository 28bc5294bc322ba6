package quicksilver.chompysdodgeballlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: prefs, clicks and keys as a player gives them, logs, art. */
final class Screens {

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Clicks the view and returns the intent of the screen that the click started, if any. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Null when the click started nothing. Each call takes the intent off the queue, so a
		// second call does not see it again.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Presses BACK and returns the intent of the screen that it started, if any. */
	static Intent back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return shadowOf(activity).getNextStartedActivity();
	}

	static String screen(Intent intent) {
		// Strips everything up to the last dot. Both ".ScreenMainMenu" and the fully qualified
		// name give "ScreenMainMenu"; a null intent gives null.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	/** The resource the view's background was made from. */
	static int background(Activity activity, int id) {
		View view = activity.findViewById(id);
		// 0 stands for "no background" because Android never hands out 0 as a resource id.
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The resource the image view's image was made from. */
	static int image(Activity activity, int id) {
		android.widget.ImageView view = (android.widget.ImageView) activity.findViewById(id);
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Whether some line the tag logged holds the text. */
	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	/** Waits for the app's background threads to log the text. */
	static boolean awaitLog(String tag, String text) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 s), then makes one last check.
		for (int i = 0; i < 100 && !logged(tag, text); i++)
			Thread.sleep(50);
		return logged(tag, text);
	}
}
