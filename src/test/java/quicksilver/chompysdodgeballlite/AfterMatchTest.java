/*
 * Walks the screens that follow a match or minigame: the score screen, the quick-play results
 * screen and the trophy screen. Each is opened through Robolectric with the extras a finished game
 * passes. The tests set the static values those screens read (mode, cup, stage, tournament score,
 * stars). They then check the texts, the star counts, the records kept in the "Records"
 * preferences, and the screen each button starts. The last test chains a whole cup: cup select,
 * character select, the score screen after each match, and the bonus minigame, through to the
 * trophy.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quicksilver.chompysdodgeballlite.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterMatchTest {

	/** The extras a finished match or minigame hands the screen after it. */
	private static Intent result(boolean victory, int score, int timeScore, int totalPossibleScore, int gameType) {
		return new Intent().putExtra("Victory", victory).putExtra("Score", score).putExtra("timeScore", timeScore)
				.putExtra("totalPossibleScore", totalPossibleScore).putExtra("gameType", gameType);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are filled before
	 * the test reads them.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each star the screen shows is one child of the star layout, so the child count is the star
	 * count.
	 */
	private static int stars(Activity activity) {
		return ((LinearLayout) activity.findViewById(R.id.starLayout)).getChildCount();
	}

	@Test
	public void scoreScreenAddsAMatchToTheTournamentTotal() {
		// A tournament with 1000 already banked: the match's 9000 plus a 500 time bonus gives
		// 9500, and 1000 + 9500 gives the cumulative 10500.
		ScreenMainGame.MODE = 1;
		ScreenStageSelect.choice = ScreenStageSelect.TOMMY;
		ScreenMainGame.TOURNEYSCORE = 1000;
		ScreenMainGame.NUMSTARS = 0;
		ScreenScoreActivity score = open(ScreenScoreActivity.class, result(true, 9000, 500, 10000, 1));
		assertEquals("9000", text(score, R.id.scoreText));
		assertEquals("500", text(score, R.id.timeText));
		assertEquals("9500", text(score, R.id.totalText));
		assertEquals("10500", text(score, R.id.cumulativeText));
		assertEquals(View.VISIBLE, score.findViewById(R.id.cumulativeText).getVisibility());
		// 9500 of 10000 earns five stars, which the screen also stores in NUMSTARS. The second
		// open below shows that 6100 of 10000 earns two.
		assertEquals(5, stars(score));
		assertEquals(5, ScreenMainGame.NUMSTARS);
		// The background follows the stage choice set at the start.
		assertEquals(R.drawable.bg_tommy, background(score, R.id.LinearLayout0));
		assertTrue(((LinearLayout) score.findViewById(R.id.screenClearAdLayout)).getChildAt(0) instanceof AdView);

		assertEquals(2, stars(open(ScreenScoreActivity.class, result(true, 6100, 0, 10000, 1))));
	}

	@Test
	public void scoreScreenKeepsAMinigamesBestStars() {
		// Mode 2 is a minigame: 16000 of 20000 earns four stars, saved as the Paws record. The
		// time text is hidden.
		ScreenMainGame.MODE = 2;
		ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.PAWS;
		ScreenScoreActivity score = open(ScreenScoreActivity.class, result(true, 16000, 0, 20000, 2));
		assertEquals(4, stars(score));
		assertEquals(View.INVISIBLE, score.findViewById(R.id.timeText).getVisibility());
		assertEquals(4, prefs("Records").getInt("pawsNumStars", 0));

		// A weaker later run of 1000 leaves the stored four stars unchanged.
		open(ScreenScoreActivity.class, result(true, 1000, 0, 20000, 2));
		assertEquals(4, prefs("Records").getInt("pawsNumStars", 0));
		// After a minigame, the next button goes back to the minigame stage select.
		assertEquals("ScreenMinigameStageSelect", screen(click(score, R.id.buttonSelect)));
	}

	@Test
	public void scoreScreenNextGoesOnTheWayTheGameLeftOff() {
		ScreenMainGame.MODE = 1;
		// Cup 1, stage 0, after match 1. Winning moves on to match 2, whose stage is 2, the second
		// entry of cup 1's order 0, 2, 3, 4, 1 used in the full run below. The match counter rises
		// to 2.
		ScreenCupSelect.choice = 1;
		ScreenStageSelect.choice = 0;
		ScreenVersus.matchNumber = 1;
		Intent next = click(open(ScreenScoreActivity.class, result(true, 0, 0, 1, 1)), R.id.buttonSelect);
		assertEquals("ScreenVersus", screen(next));
		assertEquals(2, next.getIntExtra("stage", -1));
		assertEquals(2, ScreenVersus.matchNumber);

		ScreenStageSelect.choice = ScreenStageSelect.SNOWBALL;
		// When the pickup was hit, the next screen is the current stage's bonus minigame. It is
		// marked to return to the tournament, and the minigame choice is set to match the stage.
		next = click(open(ScreenScoreActivity.class, result(true, 0, 0, 1, 1).putExtra("goToMinigame", true)), R.id.buttonSelect);
		assertEquals("ScreenMinigameSnowball", screen(next));
		assertTrue(next.getBooleanExtra("returnToTournament", false));
		assertEquals(ScreenMinigameStageSelect.SNOWBALL, ScreenMinigameStageSelect.choice);

		// A lost tournament match goes to the main menu and clears the running tournament score.
		ScreenMainGame.TOURNEYSCORE = 500;
		assertEquals("ScreenMainMenu", screen(click(open(ScreenScoreActivity.class, result(false, 0, 0, 1, 1)), R.id.buttonSelect)));
		assertEquals(0, ScreenMainGame.TOURNEYSCORE);

		// In quick play a win is counted in the records, and both the next button and back lead to
		// the main menu.
		ScreenMainGame.MODE = 0;
		assertEquals("ScreenMainMenu", screen(click(open(ScreenScoreActivity.class, result(true, 0, 0, 1, 0)), R.id.buttonSelect)));
		assertEquals(1, prefs("Records").getInt("quickGamesWon", 0));
		assertEquals("ScreenMainMenu", screen(back(open(ScreenScoreActivity.class, result(true, 0, 0, 1, 0)))));
	}

	@Test
	public void resultsScreenShowsTheScoreAndRetriesTheStage() {
		ScreenMainGame.MODE = 0;
		ScreenStageSelect.choice = ScreenStageSelect.SOBA;
		// Quick-play results: 7000 plus 600 gives 7600 of 10000, which earns three stars.
		ScreenQuickPlayLoseActivity results = open(ScreenQuickPlayLoseActivity.class, result(false, 7000, 600, 10000, 0));
		assertEquals("7000", text(results, R.id.scoreText));
		assertEquals("7600", text(results, R.id.totalText));
		assertEquals(3, stars(results));
		assertTrue(((LinearLayout) results.findViewById(R.id.screenLostAdLayout)).getChildAt(0) instanceof AdView);
		// Retry opens the versus screen on the same stage that was chosen.
		Intent retry = click(results, R.id.buttonRetry);
		assertEquals("ScreenVersus", screen(retry));
		assertEquals(ScreenStageSelect.SOBA, retry.getIntExtra("stage", -1));

		// Choosing another character returns to the character select in quick-play mode.
		Intent select = click(open(ScreenQuickPlayLoseActivity.class, result(false, 0, 0, 1, 0)), R.id.buttonCharSelect);
		assertEquals("ScreenCharacterSelect", screen(select));
		assertEquals("quickplay", select.getStringExtra("GameMode"));
	}

	@Test
	public void trophyScreenUnlocksTheCupAndReturnsToTheCupSelect() {
		// Cup 3 shows the snowball trophy, and winning it records snowballUnlocked.
		ScreenCupSelect.choice = 3;
		ScreenMainGame.TOURNEYSCORE = 42000;
		ScreenMainGame.NUMSTARS = 20;
		ScreenTourneyWin trophy = open(ScreenTourneyWin.class, new Intent());
		assertEquals(R.drawable.trophy_snowball, background(trophy, R.id.trophyView));
		assertEquals("42000", text(trophy, R.id.totalText));
		assertTrue(prefs("Records").getBoolean("snowballUnlocked", false));
		assertTrue(((LinearLayout) trophy.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		// Returning to the cup select resets both tournament totals, ready for the next cup.
		assertEquals("ScreenCupSelect", screen(click(trophy, R.id.buttonReturnToCupSelect)));
		assertEquals(0, ScreenMainGame.TOURNEYSCORE);
		assertEquals(0, ScreenMainGame.NUMSTARS);
	}

	/** Plays a cup from its select to its trophy, each match won as the score screen receives it. */
	private void winTheCup(int cup, int[] stages) {
		ScreenCupSelect cups = open(ScreenCupSelect.class, new Intent());
		// Slot 0 holds no layout, so cups 1 to 5 index layouts 02 to 06; the last one is the
		// Chompy cup, choice 5.
		click(cups, new int[] { 0, R.id.LinearLayout02, R.id.LinearLayout03, R.id.LinearLayout04, R.id.LinearLayout05, R.id.LinearLayout06 }[cup]);
		// The cup select's confirm button gives the character select intent. That screen is
		// opened, and its own confirm starts the first match.
		Intent next = click(open(ScreenCharacterSelect.class, click(cups, R.id.buttonSelectCup)), R.id.buttonSelectCharacter);
		for (int match = 0; match < stages.length; match++) {
			assertEquals("ScreenVersus", screen(next));
			assertEquals(match + 1, ScreenVersus.matchNumber);
			assertEquals(stages[match], ScreenStageSelect.choice);
			// Every match is won with 5000 plus 100, so each adds 5100. Only the first match asks
			// for the minigame.
			next = click(open(ScreenScoreActivity.class, result(true, 5000, 100, 10000, 1).putExtra("goToMinigame", match == 0)), R.id.buttonSelect);
			if (match == 0) {
				// The star pickup of the first match: its bonus minigame, then on with the tournament
				assertTrue(screen(next).startsWith("ScreenMinigame"));
				// The bonus minigame is won with 3000, and its score screen sends play back to the
				// tournament.
				next = click(open(ScreenScoreActivity.class, result(true, 3000, 0, 20000, 2).putExtra("returnToTournament", true)), R.id.buttonSelect);
			}
		}
		assertEquals("ScreenTourneyWin", screen(next));
		// Five matches give 5 × 5100 + 3000 = 28500.
		assertEquals(stages.length * 5100 + 3000, ScreenMainGame.TOURNEYSCORE);
		assertEquals("ScreenCupSelect", screen(click(open(ScreenTourneyWin.class, next), R.id.buttonReturnToCupSelect)));
	}

	@Test
	public void aTournamentRunsFromItsCupToItsTrophy() {
		// Winning cup 1, with stages in the order 0, 2, 3, 4, 1, sets TigerCup but not
		// DodgeballChampion, and the cup select then shows the Paws trophy.
		winTheCup(1, new int[] { 0, 2, 3, 4, 1 });
		assertTrue(prefs("Records").getBoolean("TigerCup", false));
		assertFalse(prefs("Records").getBoolean("DodgeballChampion", false));
		ScreenCupSelect cups = open(ScreenCupSelect.class, new Intent());
		assertEquals(R.drawable.trophy_paws, image(cups, R.id.imageSelected));

		// With these four cups marked as won, winning cup 5 sets DodgeballChampion.
		prefs("Records").edit().putBoolean("wonPawsCup", true).putBoolean("wonTommyCup", true)
				.putBoolean("wonSnowballCup", true).putBoolean("wonSobaCup", true).commit();
		winTheCup(5, new int[] { 1, 2, 3, 4, 0 });
		assertTrue(prefs("Records").getBoolean("DodgeballChampion", false));
	}
}
