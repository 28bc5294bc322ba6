/*
 * Drives the main menu under Robolectric the way a player would. It checks the launch, each
 * button's target screen and GameMode extra, the OpenFeint dashboard, the mute toggle kept in the
 * "Settings" prefs, the first-run instructions and rate dialogs, and how the OpenFeint sign-in
 * state shows on start. Most tests build a fresh ScreenMainMenu with setup(), then click a button
 * and read the next started intent through Screens.click. The static ScreenMainMenu.muted, the
 * OpenFeint login flag and the prefs all carry state, so each test sets what it needs, and signOut
 * clears the login afterwards.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quicksilver.chompysdodgeballlite.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.openfeint.api.OpenFeint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainMenuTest {

	@After
	public void signOut() {
		OpenFeint.setUserLoggedIn(false);
	}

	/**
	 * Returns the last shown AlertDialog with this title, or null when there is none. It scans
	 * every dialog shown during the test, not only the one still open. This lets a later check
	 * compare object identity: if the same dialog is returned after another start, no new one of
	 * that title appeared.
	 */
	private static AlertDialog dialogTitled(String title) {
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle()))
				found = (AlertDialog) dialog;
		return found;
	}

	@Test
	public void launcherOpensMainMenuWithItsButtons() throws Exception {
		// StartApp.launch resolves the launcher activity from the manifest, so this also checks
		// that the menu is the app's entry screen.
		Activity menu = StartApp.launch();
		assertTrue(menu instanceof ScreenMainMenu);
		for (int id : new int[] { R.id.buttonTournament, R.id.buttonQuickPlay, R.id.buttonMiniGames,
				R.id.buttonOptions, R.id.buttonInstructions, R.id.buttonOpenFeint, R.id.buttonMute })
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		// Confirms that the id resolves back to its entry name through the app resources.
		assertEquals("buttonTournament", menu.getResources().getResourceEntryName(R.id.buttonTournament));
	}

	@Test
	public void buttonsStartTheirScreens() {
		// Each row holds the button id, the screen class it must start, and the GameMode extra it
		// must carry, with null where the screen gets no mode.
		Object[][] buttons = { { R.id.buttonTournament, ScreenCupSelect.class, null },
				{ R.id.buttonQuickPlay, ScreenCharacterSelect.class, "quickplay" },
				{ R.id.buttonMiniGames, ScreenCharacterSelect.class, "minigame" },
				{ R.id.buttonOptions, ScreenOptions.class, null },
				{ R.id.buttonInstructions, ScreenInstructions.class, null } };
		for (Object[] button : buttons) {
			// A fresh menu is built for each row because every click is expected to finish the
			// menu.
			ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
			Intent started = click(menu, (Integer) button[0]);
			assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
			assertEquals(button[2], started.getStringExtra("GameMode"));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void openFeintButtonOpensTheDashboard() {
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		// A null intent means the dashboard button starts no activity in the app; its effect shows
		// only in the OpenFeint log.
		assertNull(click(menu, R.id.buttonOpenFeint));
		assertTrue(logged("OpenFeint", "Dashboard"));
	}

	@Test
	public void muteTogglesAndIsKeptForTheNextStart() {
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		menu.findViewById(R.id.buttonMute).performClick();
		assertTrue(ScreenMainMenu.muted);
		assertTrue(prefs("Settings").getBoolean("isMuted", false));

		// The static is reset before the new start, so a true value afterwards can only come from
		// the saved preference.
		ScreenMainMenu.muted = false;
		menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		assertTrue(ScreenMainMenu.muted);
		assertEquals(R.drawable.muted, background(menu, R.id.buttonMute));
		// A second click unmutes, and the preference is written back as false.
		menu.findViewById(R.id.buttonMute).performClick();
		assertFalse(prefs("Settings").getBoolean("isMuted", true));
	}

	@Test
	public void firstRunOffersTheInstructionsOnce() {
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		AlertDialog instructions = dialogTitled("Instructions");
		assertTrue(instructions.isShowing());
		instructions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog button posted, so the started intent can
		// be read.
		ShadowLooper.idleMainLooper();
		assertEquals(ScreenInstructions.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// A second start shows no new instructions dialog: the last one with that title is still
		// the first dialog.
		Robolectric.buildActivity(ScreenMainMenu.class).setup();
		assertTrue(dialogTitled("Instructions") == instructions);
	}

	@Test
	public void rateDialogNotNowIsNotAskedAgain() {
		Robolectric.buildActivity(ScreenMainMenu.class).setup();
		AlertDialog rate = dialogTitled("Give Feedback!");
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining stores a day number, and -1 is the default used to mean "never stored".
		assertTrue(prefs("Settings").getInt("lastRatingDay", -1) != -1);

		Robolectric.buildActivity(ScreenMainMenu.class).setup();
		assertTrue(dialogTitled("Give Feedback!") == rate);
	}

	@Test
	public void signedOutShowsTheNotLoggedInNotice() {
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		assertTrue(logged("OpenFeint", "Not Currently Logged into OpenFeint"));
		assertEquals(R.drawable.dark_feint, background(menu, R.id.buttonOpenFeint));
	}

	@Test
	public void signedInSendsTheRecordedAchievements() throws Exception {
		// Three records are stored before the menu starts, so the signed-in start sends each
		// matching achievement. BeatPaws has no record and must not be sent.
		prefs("Records").edit().putBoolean("BeatChompy", true).putBoolean("KingOfTheKings", true).putBoolean("DinoCup", true).commit();
		OpenFeint.setUserLoggedIn(true);
		ScreenMainMenu menu = Robolectric.buildActivity(ScreenMainMenu.class).setup().get();
		assertTrue(logged("OpenFeint", "Logged into OpenFeint"));
		assertEquals(R.drawable.feint, background(menu, R.id.buttonOpenFeint));
		assertTrue(awaitLog("OpenFeint", "Achievement " + FeintUtil.BeatChompy + " unlocked"));
		assertTrue(awaitLog("OpenFeint", "Achievement " + FeintUtil.KING_OF_THE_KINGS + " unlocked"));
		assertTrue(awaitLog("OpenFeint", "Achievement 739202 unlocked"));
		assertFalse(logged("OpenFeint", "Achievement " + FeintUtil.BeatPaws));
		// The delegate should also log its check that the achievement was not already unlocked.
		assertTrue(awaitLog("OFDelegate", "Achievement is not already unlocked"));
	}
}
