/*
 * Checks, under Robolectric, how the app talks to the OpenFeint service: which notifications
 * OFDelegate lets through, and what FeintUtil logs when the player is signed out and when signed
 * in. The unlocked helper builds an achievement notification dated a chosen time before the
 * delegate's today, and the first test feeds these to canShowNotification. The second test
 * initializes OpenFeint with a delegate, calls FeintUtil, and then polls the log for the results.
 * The login flag is static state, so signOut clears it after every test.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quicksilver.chompysdodgeballlite.Screens.*;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintTest {

	/**
	 * Runs after each test because the OpenFeint login flag outlives the test instance, and a
	 * signed-in state would otherwise leak into the next test.
	 */
	@After
	public void signOut() {
		OpenFeint.setUserLoggedIn(false);
	}

	/**
	 * Builds an "unlocked" notification for FeintUtil.Bully, stored in user data under
	 * "achievement". Its unlock date lies the given milliseconds before today; for example, today
	 * at t with 1000 gives t - 1000.
	 */
	private static Notification unlocked(long unlockedMillisBeforeToday, Date today) {
		Achievement achievement = new Achievement(FeintUtil.Bully);
		achievement.isUnlocked = true;
		achievement.unlockDate = new Date(today.getTime() - unlockedMillisBeforeToday);
		Map<String, Object> userData = new HashMap<String, Object>();
		userData.put("achievement", achievement);
		return new Notification("unlocked", Notification.Category.Achievement, Notification.Type.Success, userData);
	}

	@Test
	public void delegateHoldsBackOnlyAchievementsUnlockedLongBeforeToday() {
		OFDelegate delegate = new OFDelegate();
		// One fixed instant is shared by the delegate and the notifications, so both measure the
		// offsets from the same today.
		delegate.today = new Date();
		// An unlock more than TOTAL_TIME before today must be held back, and one 1000 ms before
		// today must be shown. A Foreground notification with no achievement must be shown either
		// way.
		assertFalse(delegate.canShowNotification(unlocked(OFDelegate.TOTAL_TIME + 1000, delegate.today)));
		assertTrue(delegate.canShowNotification(unlocked(1000, delegate.today)));
		assertTrue(delegate.canShowNotification(new Notification("Logged into OpenFeint", Notification.Category.Foreground,
				Notification.Type.Success, Collections.<String, Object>emptyMap())));
	}

	@Test
	public void feintUtilReachesTheServiceFromItsThreads() throws Exception {
		OFDelegate delegate = new OFDelegate();
		delegate.today = new Date();
		// OpenFeint must be initialized with the delegate before any FeintUtil call.
		OpenFeint.initialize(RuntimeEnvironment.getApplication(), delegate);
		FeintUtil.unlockAcheivement(FeintUtil.StarChild);
		FeintUtil.submitHiScore(RuntimeEnvironment.getApplication(), "532644", 1200);
		// The results are read with awaitLog because FeintUtil does its work on its own threads.
		// While signed out, both calls should log a failure line, and no high-score message should
		// appear.
		assertTrue(awaitLog("OpenFeint", "Achievement " + FeintUtil.StarChild + " not unlocked"));
		assertTrue(awaitLog("OpenFeint", "Score 1200 not submitted to 532644"));
		assertFalse(logged("OpenFeint", "You got a high score!"));

		// After signing in, the same two calls should now succeed and log the high score and the
		// unlock.
		OpenFeint.setUserLoggedIn(true);
		FeintUtil.submitHiScore(RuntimeEnvironment.getApplication(), "532644", 1500);
		assertTrue(awaitLog("OpenFeint", "You got a high score!"));
		FeintUtil.unlockAcheivement(FeintUtil.StarChild);
		assertTrue(awaitLog("OpenFeint", "Achievement unlocked: " + FeintUtil.StarChild));
	}
}
