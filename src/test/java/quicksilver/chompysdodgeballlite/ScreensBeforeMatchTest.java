/*
 * Walks the screens a player passes before a match: instructions, options, cup, character, stage
 * and minigame selection, and the versus screen. The start helper builds each activity with a
 * GameMode extra. Screens.click returns the next started intent, and screen() cuts it to the
 * simple class name. Several screens keep their picks in static fields such as choice, MODE and
 * matchNumber, which the tests set before a start and read after a click, so the order of steps
 * inside a test matters. Options are saved to the prefs named by ScreenOptions.OPTIONS_NAME.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static quicksilver.chompysdodgeballlite.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensBeforeMatchTest {

	/**
	 * Builds the activity through setup() with GameMode in the intent. A null mode gives a null
	 * GameMode extra.
	 */
	private static <T extends Activity> T start(Class<T> screen, String gameMode) {
		Intent intent = new Intent().putExtra("GameMode", gameMode);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Reads the shown text of a view that must be a TextView; any other view type fails the cast.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void instructionsPageThroughAndLeaveToTheMenu() {
		ScreenInstructions instructions = start(ScreenInstructions.class, null);
		int[] pages = { R.drawable.instructions0, R.drawable.instructions1, R.drawable.instructions2, R.drawable.instructions3 };
		// There are four pages. Next moves forward one page without starting a screen, and the
		// back button steps back one page.
		assertEquals(pages[0], image(instructions, R.id.instructionsImage));
		for (int page = 1; page < pages.length; page++) {
			assertNull(click(instructions, R.id.nextButton));
			assertEquals(pages[page], image(instructions, R.id.instructionsImage));
		}
		assertNull(click(instructions, R.id.backButton));
		// The walk so far is page 3, back to page 2, then next to page 3 again. A further next on
		// the last page must leave for the main menu and finish.
		assertEquals(pages[2], image(instructions, R.id.instructionsImage));
		click(instructions, R.id.nextButton);
		assertEquals("ScreenMainMenu", screen(click(instructions, R.id.nextButton)));
		assertTrue(instructions.isFinishing());

		// On the first page, both the back button and the system BACK key must go to the main
		// menu.
		assertEquals("ScreenMainMenu", screen(click(start(ScreenInstructions.class, null), R.id.backButton)));
		assertEquals("ScreenMainMenu", screen(back(start(ScreenInstructions.class, null))));
	}

	@Test
	public void optionsStepWrapAndAreSavedByReturn() {
		ScreenOptions options = start(ScreenOptions.class, null);
		// The defaults are 5 lives, 90 time, ball rule On and Easy difficulty.
		assertEquals("5", text(options, R.id.livesText));
		assertEquals("90", text(options, R.id.timeText));
		assertEquals("On", text(options, R.id.ballRuleText));
		assertEquals("Easy", text(options, R.id.difficultyText));

		// Lives wrap around: right from 5 gives 1, and left twice from 1 gives 5 and then 4.
		click(options, R.id.arrowLivesRight);
		assertEquals("1", text(options, R.id.livesText));
		click(options, R.id.arrowLivesLeft);
		click(options, R.id.arrowLivesLeft);
		assertEquals("4", text(options, R.id.livesText));
		// Time wraps too. Right from 90 gives 30, and left twice gives 90 and then 60.
		click(options, R.id.arrowTimeRight);
		assertEquals("30", text(options, R.id.timeText));
		click(options, R.id.arrowTimeLeft);
		click(options, R.id.arrowTimeLeft);
		assertEquals("60", text(options, R.id.timeText));
		// The ball rule has two states. Left turns On to Off, and right twice goes Off, On, Off.
		click(options, R.id.arrowBallRuleLeft);
		assertEquals("Off", text(options, R.id.ballRuleText));
		click(options, R.id.arrowBallRuleRight);
		click(options, R.id.arrowBallRuleRight);
		assertEquals("Off", text(options, R.id.ballRuleText));
		// Right from Easy steps through Medium, Hard and Very Hard, then wraps to Very Easy. Left
		// from there returns to Very Hard.
		String[] names = { "Medium", "Hard", "Very Hard", "Very Easy" };
		for (String name : names) {
			click(options, R.id.arrowDifficultyRight);
			assertEquals(name, text(options, R.id.difficultyText));
		}
		click(options, R.id.arrowDifficultyLeft);
		assertEquals("Very Hard", text(options, R.id.difficultyText));

		// Leaving by the return button saves every option. Very Hard is stored as 5.
		assertEquals("ScreenMainMenu", screen(click(options, R.id.returnToMenu)));
		assertEquals(4, prefs(ScreenOptions.OPTIONS_NAME).getInt("lives", 0));
		assertEquals(60, prefs(ScreenOptions.OPTIONS_NAME).getInt("time", 0));
		assertFalse(prefs(ScreenOptions.OPTIONS_NAME).getBoolean("ballRule", true));
		assertEquals(5, prefs(ScreenOptions.OPTIONS_NAME).getInt("difficulty", 0));

		// The second start reads the saved 4 lives. A change made and then left by BACK must not
		// be saved, so lives stays 4.
		ScreenOptions again = start(ScreenOptions.class, null);
		assertEquals("4", text(again, R.id.livesText));
		click(again, R.id.arrowLivesRight);
		assertEquals("ScreenMainMenu", screen(back(again)));
		assertEquals(4, prefs(ScreenOptions.OPTIONS_NAME).getInt("lives", 0));
	}

	@Test
	public void characterSelectGoesOnByGameMode() {
		// The cup choice is set before the start because the tournament path reads it. With cup 2
		// the stage choice is 0, MODE is 1 and the match number is 1.
		ScreenCupSelect.choice = 2;
		ScreenCharacterSelect select = start(ScreenCharacterSelect.class, "tournament");
		click(select, R.id.buttonSelectPaws);
		assertEquals("ScreenVersus", screen(click(select, R.id.buttonSelectCharacter)));
		assertEquals(ScreenCharacterSelect.PAWS, ScreenCharacterSelect.choice);
		assertEquals(1, ScreenMainGame.MODE);
		assertEquals(1, ScreenVersus.matchNumber);
		assertEquals(0, ScreenStageSelect.choice);

		// With cup 5, the same tournament path sets stage choice 1.
		ScreenCupSelect.choice = 5;
		start(ScreenCharacterSelect.class, "tournament").findViewById(R.id.buttonSelectCharacter).performClick();
		assertEquals(1, ScreenStageSelect.choice);

		// Arena mode also goes to the versus screen, with MODE 3 and stage 0 for cup 0.
		ScreenCupSelect.choice = 0;
		assertEquals("ScreenVersus", screen(click(start(ScreenCharacterSelect.class, "arena"), R.id.buttonSelectCharacter)));
		assertEquals(3, ScreenMainGame.MODE);
		assertEquals(0, ScreenStageSelect.choice);

		// Quick play goes to stage select with MODE 0, and minigame mode goes to minigame stage
		// select.
		assertEquals("ScreenStageSelect", screen(click(start(ScreenCharacterSelect.class, "quickplay"), R.id.buttonSelectCharacter)));
		assertEquals(0, ScreenMainGame.MODE);
		assertEquals("ScreenMinigameStageSelect", screen(click(start(ScreenCharacterSelect.class, "minigame"), R.id.buttonSelectCharacter)));
	}

	@Test
	public void sobaCannotBeTakenAndBackGoesToTheMenu() {
		// Soba is locked: the overlay appears, selecting starts nothing, and the screen stays open
		// until BACK returns to the menu.
		ScreenCharacterSelect select = start(ScreenCharacterSelect.class, "quickplay");
		click(select, R.id.buttonSelectSoba);
		assertEquals(View.VISIBLE, select.findViewById(R.id.charSelectOverlay).getVisibility());
		assertNull(click(select, R.id.buttonSelectCharacter));
		assertFalse(select.isFinishing());
		assertEquals("ScreenMainMenu", screen(back(select)));
	}

	@Test
	public void stageSelectPicksAStageForTheVersusScreen() {
		// The stage pick goes into the static choice and also travels in the versus intent under
		// STAGE. A single match leaves matchNumber at 0.
		ScreenStageSelect select = start(ScreenStageSelect.class, null);
		click(select, R.id.buttonSelectTommy);
		assertEquals(ScreenStageSelect.TOMMY, ScreenStageSelect.choice);
		assertEquals(R.drawable.bg_tommy, background(select, R.id.imageSelected));
		Intent versus = click(select, R.id.buttonSelectStage);
		assertEquals("ScreenVersus", screen(versus));
		assertEquals(ScreenStageSelect.TOMMY, versus.getIntExtra(ScreenStageSelect.STAGE, -1));
		assertEquals(0, ScreenVersus.matchNumber);

		// A locked stage shows the overlay, and selecting it starts nothing.
		ScreenStageSelect locked = start(ScreenStageSelect.class, null);
		click(locked, R.id.buttonSelectSoba);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.stageSelectOverlay).getVisibility());
		assertNull(click(locked, R.id.buttonSelectStage));
		assertEquals("ScreenMainMenu", screen(back(locked)));
	}

	@Test
	public void tournamentCupSelectShowsSilhouettesOfCupsNotWon() {
		// Only tommyUnlocked is recorded. Cup select starts on choice 1 and shows a generated
		// bitmap instead of the plain trophy_paws art, because that cup has not been won.
		prefs("Records").edit().putBoolean("tommyUnlocked", true).commit();
		ScreenCupSelect cups = start(ScreenCupSelect.class, null);
		assertEquals(1, ScreenCupSelect.choice);
		ImageView trophy = (ImageView) cups.findViewById(R.id.imageSelected);
		assertTrue(trophy.getDrawable() instanceof BitmapDrawable);
		assertFalse(image(cups, R.id.imageSelected) == R.drawable.trophy_paws);

		// Each row holds the cup layout to click and the choice it must set. LinearLayout05 maps
		// to the HARD constant.
		int[][] cupChoices = { { R.id.LinearLayout03, 2 }, { R.id.LinearLayout04, 3 },
				{ R.id.LinearLayout05, ScreenCupSelect.HARD }, { R.id.LinearLayout06, 5 }, { R.id.LinearLayout02, 1 } };
		for (int[] cup : cupChoices) {
			click(cups, cup[0]);
			assertEquals(cup[1], ScreenCupSelect.choice);
		}
		// The Tommy cup shows its trophy and name art, and its third star stays invisible.
		click(cups, R.id.LinearLayout03);
		assertEquals(R.drawable.trophy_tommy, image(cups, R.id.imageSelected));
		assertEquals(R.drawable.trophy_name_tommy, image(cups, R.id.imageTitleSelected));
		assertEquals(View.INVISIBLE, cups.findViewById(R.id.starView3).getVisibility());

		// Confirming the cup opens character select in tournament mode.
		Intent next = click(cups, R.id.buttonSelectCup);
		assertEquals("ScreenCharacterSelect", screen(next));
		assertEquals("tournament", next.getStringExtra("GameMode"));
	}

	@Test
	public void arenaCupSelectHasItsOwnNumbersAndMode() {
		// Arena cups use the constants of ScreenArenaCupSelect and pass the "arena" mode onward.
		ScreenArenaCupSelect cups = start(ScreenArenaCupSelect.class, null);
		click(cups, R.id.LinearLayout06);
		assertEquals(ScreenArenaCupSelect.VERY_HARD, ScreenArenaCupSelect.choice);
		click(cups, R.id.LinearLayout05);
		assertEquals(ScreenArenaCupSelect.HARD, ScreenArenaCupSelect.choice);
		Intent next = click(cups, R.id.buttonSelectCup);
		assertEquals("ScreenCharacterSelect", screen(next));
		assertEquals("arena", next.getStringExtra("GameMode"));
	}

	@Test
	public void minigameSelectShowsStarsAndStartsOnlyTheFullGames() {
		// With 3 stars recorded for Chompy, star views 3 and below are lit and 4 and 5 are dark.
		// Opening the screen also sets MODE to 2.
		prefs("Records").edit().putInt("chompyNumStars", 3).commit();
		ScreenMinigameStageSelect select = start(ScreenMinigameStageSelect.class, null);
		assertEquals(2, ScreenMainGame.MODE);
		assertEquals(R.drawable.star, image(select, R.id.starView3));
		assertEquals(R.drawable.star_dark, image(select, R.id.starView4));
		assertEquals(R.drawable.star_dark, image(select, R.id.starView5));

		// Tommy and Snowball show the coming-soon overlay, and selecting either starts nothing.
		for (int comingSoon : new int[] { R.id.buttonSelectTommy, R.id.buttonSelectSnowball }) {
			click(select, comingSoon);
			assertEquals(R.drawable.coming_soon, image(select, R.id.imageSelectedOverlay));
			assertNull(click(select, R.id.buttonSelectStage));
		}
		Object[][] games = { { R.id.buttonSelectChompy, "ScreenMinigameChompy" },
				{ R.id.buttonSelectPaws, "ScreenMinigamePaws" }, { R.id.buttonSelectSoba, "ScreenMinigameSoba" } };
		// A fresh screen is built for each game because a successful select leaves the screen.
		for (Object[] game : games) {
			ScreenMinigameStageSelect screen = start(ScreenMinigameStageSelect.class, null);
			click(screen, (Integer) game[0]);
			assertEquals(game[1], screen(click(screen, R.id.buttonSelectStage)));
		}
	}

	@Test
	public void versusShowsBothFightersThenStartsTheMatch() throws Exception {
		// These statics are set before create because the versus screen draws from them. The Paws
		// stage becomes the CPU side, Tommy becomes the player, and match 3 shows the "three" art.
		ScreenStageSelect.choice = ScreenStageSelect.PAWS;
		ScreenCharacterSelect.choice = ScreenCharacterSelect.TOMMY;
		ScreenVersus.matchNumber = 3;
		ActivityController<ScreenVersus> controller = Robolectric.buildActivity(ScreenVersus.class).create();
		ScreenVersus versus = controller.get();
		assertEquals(R.drawable.bg_paws, background(versus, R.id.RelativeLayout01));
		assertEquals(R.drawable.close_paws, background(versus, R.id.characterCPU));
		assertEquals(R.drawable.title_paws, background(versus, R.id.titleCPU));
		assertEquals(R.drawable.close_tommy, background(versus, R.id.characterPlayer));
		assertEquals(R.drawable.three, background(versus, R.id.MatchNumber));
		// The ad view is expected as the first child of adLayout.
		assertTrue(((LinearLayout) versus.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		// Moving startTime back by TOTAL_TIME makes the wait already over when the screen resumes.
		ScreenVersus.startTime -= ScreenVersus.TOTAL_TIME;
		controller.start().resume();
		Intent match = null;
		// Polls up to 100 times at 20 ms each, about two seconds in all, until the main game has
		// been started.
		for (int i = 0; i < 100 && match == null; i++) {
			Thread.sleep(20);
			match = org.robolectric.Shadows.shadowOf(versus).getNextStartedActivity();
		}
		assertEquals("ScreenMainGame", screen(match));
		assertEquals(ScreenStageSelect.PAWS, match.getIntExtra(ScreenStageSelect.STAGE, -1));
	}
}
