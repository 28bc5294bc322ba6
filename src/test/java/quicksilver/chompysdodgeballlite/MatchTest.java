/*
 * Plays real matches on the match screen's game thread, frame by frame through GameDriver, and
 * checks where each match ends and what it records. start sets the static mode, character and
 * stage, opens ScreenMainGame, and counts down the first round. The helpers then touch near the
 * floor to walk to and pick up balls, and near the top to throw. They read the thread's private
 * fields (player, enemy, round, dodgeballs) by reflection. Options written to preferences before
 * start set the lives, the time and the ball rule. endRound lets a round's ending play out and
 * returns the next started screen, or counts down the next round if the match goes on.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quicksilver.chompysdodgeballlite.Screens.*;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.openfeint.api.OpenFeint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * On the 480-pixel-high screen these are y = 384, for walking along the floor, and y = 96, for
	 * throwing.
	 */
	private static final float LOWER = GameDriver.HEIGHT * 0.8f, UPPER = GameDriver.HEIGHT * 0.2f;

	private ScreenMainGame game;
	private GameDriver match;

	/**
	 * OpenFeint's logged-in state is static, so signing out after each test keeps the tournament
	 * test's login out of later tests.
	 */
	@After
	public void signOut() {
		OpenFeint.setUserLoggedIn(false);
	}

	/** Opens the match screen as ScreenVersus does, and counts down its first round. */
	/** Mode 0 is quick play, 1 the tournament. */
	private void start(int mode, int stage) {
		ScreenMainGame.MODE = mode;
		ScreenCharacterSelect.choice = ScreenCharacterSelect.CHOMPY;
		ScreenStageSelect.choice = stage;
		// The stage is passed both as the STAGE extra and in the static choice.
		game = Robolectric.buildActivity(ScreenMainGame.class, new Intent().putExtra(ScreenStageSelect.STAGE, stage)).setup().get();
		match = new GameDriver((ScreenMainGamePlatform) game.findViewById(R.id.screenmaingamelayout));
		assertTrue(((LinearLayout) game.findViewById(R.id.screenMainGameAdLayout)).getChildAt(0) instanceof AdView);
		countDown();
	}

	/**
	 * Difficulty is always stored as 1; the tournament test checks that the match reads it.
	 */
	private void options(int lives, int time, boolean ballRule) {
		prefs(ScreenOptions.OPTIONS_NAME).edit().putInt("lives", lives).putInt("time", time)
				.putBoolean("ballRule", ballRule).putInt("difficulty", 1).commit();
	}

	/**
	 * A zero-length frame first sets the thread's clock. One 4.1-second frame then carries play
	 * past the countdown.
	 */
	private void countDown() {
		match.frame(0);
		match.frame(4.1);
	}

	private ScreenMainGamePlatform.ScreenMainGameThread thread() {
		return (ScreenMainGamePlatform.ScreenMainGameThread) match.thread;
	}

	private Player player() {
		return match.get("player");
	}

	private Player enemy() {
		return match.get("enemy");
	}

	private int round() {
		return (Integer) match.get("round");
	}

	/**
	 * Chooses, among the balls on the player's side that nobody holds, the one closest to the
	 * player in x. It returns null if no ball is resting there.
	 */
	private Dodgeball nearestRestingBall() {
		Dodgeball nearest = null;
		for (Dodgeball ball : (Dodgeball[]) match.get("dodgeballs"))
			if (ball.onPlayerSide && !ball.isHeld && (nearest == null
					|| Math.abs(ball.positionX - player().X) < Math.abs(nearest.positionX - player().X)))
				nearest = ball;
		return nearest;
	}

	/** Walks to the nearest resting ball and picks it up. */
	private void fetchBall() {
		// Touches only while idle, so a walk already under way is not redirected every frame. 120
		// frames is four seconds at 30 frames a second.
		for (int i = 0; i < 120 && !player().hasBall; i++) {
			if (player().currentAnimation == player().idle)
				match.touch(MotionEvent.ACTION_DOWN, nearestRestingBall().positionX, LOWER);
			match.frame(1 / 30.0);
		}
		assertTrue(player().hasBall);
	}

	/**
	 * Plays as a player would until the enemy is down to the given lives or the round ends:
	 * fetches the nearest ball, and throws it while the enemy stoops for one.
	 */
	private void throwUntilEnemyHas(int lives) {
		// Stops at the lives target, at a new round, or after 900 frames (30 seconds), then
		// asserts that the target was reached.
		int round = round();
		for (int i = 0; i < 900 && round() == round && enemy().lives > lives; i++) {
			if (!player().hasBall && player().currentAnimation == player().idle)
				match.touch(MotionEvent.ACTION_DOWN, nearestRestingBall().positionX, LOWER);
			else if (player().currentAnimation == player().idleWithBall && enemy().currentAnimation == enemy().pickUpBall) {
				match.touch(MotionEvent.ACTION_DOWN, enemy().X, UPPER);
				match.touch(MotionEvent.ACTION_UP, enemy().X, UPPER);
			}
			match.frame(1 / 30.0);
		}
		assertEquals(lives, enemy().lives);
	}

	private void winRound() {
		int round = round();
		throwUntilEnemyHas(0);
		// One more frame lets the thread move on to the next round.
		match.frame(1 / 30.0);
		assertEquals(round + 1, round());
	}

	/** Stands under the enemy while it holds a ball, and lets its throws come. */
	private void loseRound() {
		int round = round();
		for (int i = 0; i < 900 && round() == round; i++) {
			// Walking under the enemy whenever it holds a ball keeps the player in the path of its
			// throws until the round is lost.
			if (enemy().hasBall)
				match.touch(MotionEvent.ACTION_DOWN, enemy().X, LOWER);
			match.frame(1 / 30.0);
		}
		assertEquals(round + 1, round());
	}

	/** Lets the round's end play out, and returns the screen the match went on to, if any. */
	private Intent endRound() {
		// Zeroing endTime skips the end-of-round delay. The loop then runs until a screen is
		// started or the next countdown begins, for at most 300 frames.
		match.set("endTime", 0L);
		Intent next = null;
		for (int i = 0; i < 300 && next == null && !(Boolean) match.get("isCountdown"); i++) {
			match.frame(1 / 30.0);
			next = shadowOf(game).getNextStartedActivity();
		}
		// If no screen was started, the match goes on, so the new countdown is run to leave the
		// test in play.
		if (next == null)
			countDown();
		return next;
	}

	@Test
	public void quickPlayWonEndsAtTheResultsWithTheScore() {
		// With one life each, the player wins after taking two rounds.
		options(1, 90, true);
		start(0, ScreenStageSelect.PAWS);
		winRound();
		assertNull(endRound());
		winRound();
		Intent results = endRound();
		assertEquals("ScreenQuickPlayLoseActivity", screen(results));
		assertTrue(game.isFinishing());
		// The screen finished itself and stopped its thread when it started the results.
		assertFalse(match.thread.getRunning());
		assertTrue(results.getBooleanExtra("Victory", false));
		assertEquals(1, prefs("Records").getInt("chompyWins", 0));
		assertEquals(2, (int) (Integer) match.get("playerRoundsWon"));
		assertTrue(thread().score > 0);
		assertEquals(thread().score, results.getIntExtra("Score", -1));
		assertEquals(thread().timeScore, results.getIntExtra("timeScore", -1));
		assertEquals(thread().totalPossibleScore, results.getIntExtra("totalPossibleScore", -1));
		assertEquals(0, results.getIntExtra("gameType", -1));
		// The distance walked in this match is saved to the records and matches the thread's own
		// count.
		float walked = prefs("Records").getFloat("distanceTraveled", 0);
		assertEquals((Float) match.get("distanceTraveled"), walked, 0.001f);
		assertTrue(walked > 0);
	}

	@Test
	public void quickPlayLostEndsAtTheResults() {
		options(1, 90, true);
		start(0, ScreenStageSelect.PAWS);
		loseRound();
		assertEquals(0, player().lives);
		assertNull(endRound());
		loseRound();
		Intent results = endRound();
		assertEquals("ScreenQuickPlayLoseActivity", screen(results));
		assertEquals(2, (int) (Integer) match.get("enemyRoundsWon"));
		assertFalse(results.getBooleanExtra("Victory", true));
		assertEquals(1, prefs("Records").getInt("chompyLoses", 0));
		assertTrue(thread().score > 0);
		assertEquals(thread().score, results.getIntExtra("Score", -1));
		assertEquals(thread().totalPossibleScore, results.getIntExtra("totalPossibleScore", -1));
	}

	@Test
	public void tournamentWonOnTimeAndLivesGoesToTheScoreScreen() throws Exception {
		// Logged in, so the score and the Bully achievement are sent. awaitLog waits for their
		// OpenFeint log lines.
		OpenFeint.setUserLoggedIn(true);
		ScreenCupSelect.choice = 1;
		options(2, 30, true);
		start(1, ScreenStageSelect.PAWS);
		assertEquals(1, (int) (Integer) match.get("difficulty"));
		// The enemy is brought down to one life, then a 31-second frame runs out the 30-second
		// clock. With two lives to the enemy's one, the player takes the round.
		throwUntilEnemyHas(1);
		assertEquals(2, player().lives);
		match.frame(31);
		match.frame(1 / 30.0);
		assertEquals(1, (int) (Integer) match.get("playerRoundsWon"));
		assertNull(endRound());

		winRound();
		Intent score = endRound();
		assertEquals("ScreenScoreActivity", screen(score));
		assertTrue(score.getBooleanExtra("Victory", false));
		assertEquals(1, score.getIntExtra("gameType", -1));
		// goToMinigame carries whether the match's minigame pickup was hit.
		assertEquals(((Pickup) match.get("minigamePickup")).hit, score.getBooleanExtra("goToMinigame", false));
		assertEquals(thread().score, score.getIntExtra("Score", -1));
		assertTrue(awaitLog("OpenFeint", "submitted to 532634"));
		assertTrue(awaitLog("OpenFeint", "Achievement " + FeintUtil.Bully + " unlocked"));
		assertTrue(prefs("Records").getBoolean("Bully", false));
	}

	@Test
	public void optionsSetLivesTimeAndTheStageTheMatchLoads() {
		options(3, 60, true);
		ScreenStageSelect.choice = ScreenStageSelect.TOMMY;
		start(0, ScreenStageSelect.TOMMY);
		assertEquals(ScreenStageSelect.TOMMY, ScreenMainGame.stageSelected);
		assertTrue(enemy() instanceof Tommy);
		assertEquals(3, player().lives);
		assertEquals(3, enemy().lives);
		assertEquals(60f, (Float) match.get("time"), 0.5f);
	}

	@Test
	public void ballRuleEndsTheRoundWhenOneSideHoldsEveryBall() {
		options(5, 90, true);
		start(0, ScreenStageSelect.PAWS);
		// With the ball rule on, eight balls counted on the player's side end the round at once,
		// against the player. With the rule off, the same count plays on.
		player().ballsOnSide = 8;
		match.frame(1 / 30.0);
		assertTrue((Boolean) match.get("isGameOver"));
		assertFalse((Boolean) match.get("playerWin"));

		options(5, 90, false);
		start(0, ScreenStageSelect.PAWS);
		player().ballsOnSide = 8;
		match.frame(1 / 30.0);
		assertFalse((Boolean) match.get("isGameOver"));
	}

	@Test
	public void walkingTowardATouchPicksUpARestingBall() {
		options(5, 90, true);
		start(0, ScreenStageSelect.PAWS);
		// The touch walks the player toward the ball; five frames later the player is closer and
		// has added distance.
		Dodgeball ball = nearestRestingBall();
		float startX = player().X;
		match.touch(MotionEvent.ACTION_DOWN, ball.positionX, LOWER);
		match.frames(5);
		assertTrue(Math.abs(player().X - ball.positionX) < Math.abs(startX - ball.positionX));
		assertTrue((Float) match.get("distanceTraveled") > 0);
		fetchBall();
		assertTrue(ball.isHeld);
		assertEquals(4, player().ballsOnSide);
	}

	@Test
	public void aCaughtBallCountsOnTheCatchersSide() {
		options(5, 90, true);
		start(0, ScreenStageSelect.PAWS);
		// Stands under the enemy, kept between x 345 and 445, for up to 600 frames until one of
		// its throws is caught. The catch costs no life.
		for (int i = 0; i < 600 && !player().hasBall; i++) {
			// Under the enemy, clear of the balls resting at 273 and 518
			match.touch(MotionEvent.ACTION_MOVE, Math.max(345, Math.min(445, enemy().X)), LOWER);
			match.frame(1 / 30.0);
		}
		assertTrue((Boolean) match.get("drawCatchPlayer"));
		assertEquals(5, player().lives);
		// All eight balls are still counted between the two sides after the catch.
		assertEquals(8, player().ballsOnSide + enemy().ballsOnSide);
	}

	@Test
	public void standingStillAfterAHitWalksNoDistance() {
		// The player is built directly, outside any match. A stunned player and a player in the
		// hit animation both add no distance when moved.
		Player chompy = new Chompy(64, 64, GameDriver.WIDTH, GameDriver.HEIGHT, true);
		chompy.X = 300;
		chompy.isStunned = true;
		chompy.move(0.1f, 500);
		assertEquals(0f, chompy.deltaDistance, 0f);

		chompy.isStunned = false;
		chompy.currentAnimation = chompy.hit;
		chompy.move(0.1f, 500);
		assertEquals(0f, chompy.deltaDistance, 0f);
	}

	@Test
	public void backGoesToTheMenu() {
		options(5, 90, true);
		start(0, ScreenStageSelect.PAWS);
		// The key goes through the view, and the next frame acts on it.
		match.key(KeyEvent.KEYCODE_BACK);
		match.frame(1 / 30.0);
		assertEquals("ScreenMainMenu", screen(shadowOf(game).getNextStartedActivity()));
		assertTrue(game.isFinishing());
		assertFalse(match.thread.getRunning());
	}

	@Test
	public void aStunnedPlayersTapShakesHimInPlace() {
		options(5, 90, true);
		start(0, ScreenStageSelect.PAWS);
		// Copies both rectangles, so a change made in place to the player's own rectangles shows
		// in the comparison.
		Rect sprite = new Rect(player().dstRect), box = new Rect(player().collisionRect);
		player().isStunned = true;
		player().stunTimer = 5;
		match.touch(MotionEvent.ACTION_UP, player().X, LOWER);
		match.frames(6);
		// After six frames the shake has stopped, and both rectangles are back where they were.
		assertFalse(player().vibrate);
		assertEquals(sprite, player().dstRect);
		assertEquals(box, player().collisionRect);
	}
}
