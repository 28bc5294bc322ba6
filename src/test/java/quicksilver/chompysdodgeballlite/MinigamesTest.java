/*
 * Plays each of the five minigames on its own screen through GameDriver. It checks how each game
 * ends, what the score screen receives, and what is recorded and sent to OpenFeint. start opens a
 * minigame with the returnToTournament extra and counts down. playToTheEnd then runs frames,
 * skipping each end delay, until a screen is started, and checks that it is the score screen for
 * game type 2. Tests reach into the thread's private fields to place balls, boulders, penguins and
 * fireballs exactly, and they read OpenFeint's results from the log lines that Robolectric's
 * ShadowLog keeps. The last tests check the game threads themselves: a recreated surface must get
 * a new thread that loads.
 */
package quicksilver.chompysdodgeballlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quicksilver.chompysdodgeballlite.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import renverix.platform.GamePlatform;

@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {
	/**
	 * y = 96 on the 480-pixel screen, the height used for throws.
	 */
	private static final float UPPER = GameDriver.HEIGHT * 0.2f;

	private Activity screen;
	private GameDriver game;

	/** Opens the minigame as the minigame select or the score screen does, and counts down. */
	private void start(Class<? extends Activity> minigame, int view, boolean returnToTournament) {
		// A player who has walked far: the game's end sends MarathonRunner
		prefs("Records").edit().putFloat("distanceTraveled", 1e6f).commit();
		// The extra is passed so that its echo in the score screen's intent can be checked later.
		screen = Robolectric.buildActivity(minigame, new Intent().putExtra("returnToTournament", returnToTournament)).setup().get();
		game = new GameDriver((GamePlatform) screen.findViewById(view));
		assertTrue(((LinearLayout) screen.findViewById(R.id.screenMainGameAdLayout)).getChildAt(0) instanceof AdView);
		// A zero frame sets the clock, then one 4.1-second frame passes the countdown.
		game.frame(0);
		game.frame(4.1);
	}

	private Player player() {
		return game.get("player");
	}

	/** Plays frames until the game leaves for another screen, letting its end delay pass. */
	private Intent playToTheEnd(int maxFrames) {
		Intent next = null;
		for (int i = 0; i < maxFrames && next == null; i++) {
			// While the game is over, zeroing endTime every frame skips the delay before it
			// leaves.
			if ((Boolean) game.get("isGameOver"))
				game.set("endTime", 0L);
			game.frame(1 / 30.0);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals("ScreenScoreActivity", screen(next));
		assertFalse(game.thread.getRunning());
		assertEquals(2, next.getIntExtra("gameType", -1));
		// Every minigame reports game type 2 and a possible total of 20000.
		assertEquals(20000, next.getIntExtra("totalPossibleScore", -1));
		return next;
	}

	/** How many of the stand-in's log lines hold the text. */
	private static int logCount(String text) {
		// Counts the matching lines rather than finding one, so a score or achievement sent twice
		// fails the checks.
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint"))
			if (item.msg.contains(text))
				count++;
		return count;
	}

	/** Ends the game untouched, and checks that the score and the achievements were sent once. */
	private Intent endUntouched(int maxFrames, boolean returnToTournament) throws InterruptedException {
		// The score shows up once as not submitted. The distance set in start earns
		// MarathonRunner, which is logged once and saved in the records.
		Intent score = playToTheEnd(maxFrames);
		assertEquals(returnToTournament, score.getBooleanExtra("returnToTournament", !returnToTournament));
		assertEquals(1, logCount("Score " + score.getIntExtra("Score", -1) + " not submitted"));
		assertTrue(awaitLog("OpenFeint", "Achievement " + FeintUtil.MARATHON_RUNNER));
		assertEquals(1, logCount("Achievement " + FeintUtil.MARATHON_RUNNER));
		assertTrue(prefs("Records").getBoolean("MarathonRunner", false));
		return score;
	}

	private void lives(int lives) {
		// Plays untouched until the player is down to the given lives, for at most 900 frames.
		for (int i = 0; i < 900 && player().lives > lives; i++)
			game.frame(1 / 30.0);
		assertEquals(lives, player().lives);
	}

	@Test
	public void chompyLostFiveToNothingEndsAtTheScoreScreen() throws Exception {
		// Left alone, Chompy's minigame loses all five rounds to the enemy and scores 0.
		start(ScreenMinigameChompy.class, R.id.screenminigamechompylayout, false);
		Intent score = playToTheEnd(3000);
		assertEquals(5, (int) (Integer) game.get("enemyRoundsWon"));
		assertFalse(score.getBooleanExtra("Victory", true));
		assertEquals(0, score.getIntExtra("Score", -1));
		assertFalse(score.getBooleanExtra("returnToTournament", true));
	}

	@Test
	public void chompyPointsPastTheEnemyWinFiveRoundsAndTheHighScore() throws Exception {
		start(ScreenMinigameChompy.class, R.id.screenminigamechompylayout, true);
		for (int round = 1; round <= 5; round++) {
			// Each round, the first ball is put at the top with an upward speed so it goes past
			// the enemy. Update(0) refreshes the ball's state without any time passing.
			Dodgeball ball = ((Dodgeball[]) game.get("dodgeballs"))[0];
			ball.positionY = 0;
			ball.velocityY = -1;
			ball.Update(0);
			for (int i = 0; i < 300 && (Integer) game.get("playerRoundsWon") < round; i++)
				game.frame(1 / 30.0);
			assertEquals(round, (int) (Integer) game.get("playerRoundsWon"));
			if (round < 5) {
				// Between rounds the end delay is skipped, the loop waits for the countdown, and a
				// 4.1-second frame passes it.
				game.set("endTime", 0L);
				for (int i = 0; i < 300 && !(Boolean) game.get("isCountdown"); i++)
					game.frame(1 / 30.0);
				game.frame(4.1);
			}
		}
		Intent score = playToTheEnd(600);
		assertTrue(score.getBooleanExtra("Victory", false));
		// Five rounds won give 25000, which is above the 20000 possible, and earn OldSchool.
		assertEquals(25000, score.getIntExtra("Score", -1));
		assertTrue(score.getBooleanExtra("returnToTournament", false));
		assertEquals(1, logCount("Score 25000 not submitted"));
		assertTrue(prefs("Records").getBoolean("OldSchool", false));
	}

	@Test
	public void pawsEndsWhenTheBouldersTakeEveryLife() throws Exception {
		start(ScreenMinigamePaws.class, R.id.screenminigamepawslayout, true);
		lives(4);
		assertTrue((Boolean) game.get("drawHitPlayer"));
		Intent score = endUntouched(3000, true);
		// Paws keeps its score as a float, and the score screen gets it cut down to an int.
		assertEquals((int) (float) (Float) game.get("score"), score.getIntExtra("Score", -1));
	}

	@Test
	public void pawsThrowBreaksALog() throws Exception {
		start(ScreenMinigamePaws.class, R.id.screenminigamepawslayout, false);
		// Throws at the first boulder on screen, but only while the player holds a ball and is not
		// already throwing. After each frame it checks whether any drawHitEnemy flag is set.
		MinigameBoulder[] boulders = game.get("boulders");
		boolean hit = false;
		for (int i = 0; i < 900 && !hit; i++) {
			for (MinigameBoulder boulder : boulders)
				if (boulder.isOnScreen && player().hasBall && player().currentAnimation != player().throwBall) {
					game.touch(MotionEvent.ACTION_DOWN, boulder.collisionRect.centerX(), UPPER);
					game.touch(MotionEvent.ACTION_UP, boulder.collisionRect.centerX(), UPPER);
					break;
				}
			game.frame(1 / 30.0);
			for (boolean drawn : (boolean[]) game.get("drawHitEnemy"))
				hit |= drawn;
		}
		assertTrue(hit);
	}

	@Test
	public void snowballEndsWithTheTimeAndReturnsToTheTournament() throws Exception {
		start(ScreenMinigameSnowball.class, R.id.screenminigamesnowballlayout, true);
		// A single 200-second frame ends the game on time.
		game.frame(200);
		endUntouched(600, true);
	}

	@Test
	public void snowballPenguinsUseTheSeventhHoleAndAHitScoresByItsRow() throws Exception {
		start(ScreenMinigameSnowball.class, R.id.screenminigamesnowballlayout, false);
		MinigamePenguin[] penguins = game.get("penguins");
		// The clock picks the hole: on an empty field, spawn when it reads the last of the seven
		for (int attempt = 0; attempt < 50 && !penguins[6].isOnScreen; attempt++) {
			for (MinigamePenguin penguin : penguins)
				penguin.isOnScreen = false;
			// Clears every penguin and the spawn count on each attempt, for up to 50 attempts.
			game.set("penguinsSpawned", 0);
			// Waits for a clock reading that is 6 modulo 7 and also well clear of the 0-modulo-100
			// instants. It then forces a spawn by setting the timer just below zero.
			while (System.currentTimeMillis() % 7 != 6 || System.currentTimeMillis() % 100 < 10 || System.currentTimeMillis() % 100 > 85)
				Thread.yield();
			game.set("spawnTimer", -0.001f);
			game.frame(0);
		}
		assertTrue(penguins[6].isOnScreen);

		MinigamePenguin penguin = null;
		// Waits, for at most 300 frames, for a penguin that has moved below its spawn row.
		for (int i = 0; i < 300 && penguin == null; i++) {
			game.frame(1 / 30.0);
			for (MinigamePenguin candidate : penguins)
				if (candidate.isOnScreen && candidate.positionY > candidate.spawnY)
					penguin = candidate;
		}
		Dodgeball[] balls = game.get("dodgeballs");
		// Takes the ball whose index differs from the player's ballNumber.
		Dodgeball ball = balls[player().ballNumber == 0 ? 1 : 0];
		ball.positionX = penguin.collisionRect.centerX();
		ball.positionY = penguin.collisionRect.centerY();
		ball.isHostileToAI = true;
		ball.Update(0);
		int before = game.get("score");
		// A hit scores 5000 minus how far the penguin has come down from its spawn row: a penguin
		// 40 pixels down adds 4960.
		int expected = (int) (before + 5000 - (penguin.positionY - penguin.spawnY));
		game.frame(0);
		assertEquals(expected, (int) (Integer) game.get("score"));
	}

	@Test
	public void sobaEndsWhenTheNinjasTakeEveryLife() throws Exception {
		start(ScreenMinigameSoba.class, R.id.screenminigamesobalayout, false);
		lives(4);
		assertTrue(player().isStunned);
		endUntouched(3000, false);
	}

	@Test
	public void tommyEndsWhenHisFireballsTakeEveryLife() throws Exception {
		start(ScreenMinigameTommy.class, R.id.screenminigametommylayout, true);
		// A hostile fireball placed on the player's centre costs one life and stops being hostile,
		// so it hits only once.
		MinigameFireball fireball = ((MinigameFireball[]) game.get("fireballs"))[0];
		fireball.positionX = player().collisionRect.centerX();
		fireball.positionY = player().collisionRect.centerY();
		fireball.isHostileToHuman = true;
		fireball.Update(0);
		game.frame(0);
		assertEquals(4, player().lives);
		assertFalse(fireball.isHostileToHuman);
		endUntouched(3000, true);
	}

	@Test
	public void tommyBackGoesToTheMenuOnce() {
		start(ScreenMinigameTommy.class, R.id.screenminigametommylayout, false);
		// Back, then one frame: the main menu is started and the thread stops.
		game.key(KeyEvent.KEYCODE_BACK);
		game.frame(1 / 30.0);
		assertEquals("ScreenMainMenu", screen(shadowOf(screen).getNextStartedActivity()));
		assertFalse(game.thread.getRunning());
	}

	@Test
	public void aStunnedPlayersTapShakesHimInPlace() {
		// Soba and Tommy each get the same stunned-tap check as the match does.
		Object[][] minigames = { { ScreenMinigameSoba.class, R.id.screenminigamesobalayout },
				{ ScreenMinigameTommy.class, R.id.screenminigametommylayout } };
		for (Object[] minigame : minigames) {
			start((Class<? extends Activity>) minigame[0], (Integer) minigame[1], false);
			// Copies the rectangles, so a change made in place to the player's own rectangles
			// shows in the comparison.
			Rect sprite = new Rect(player().dstRect), box = new Rect(player().collisionRect);
			player().isStunned = true;
			player().stunTimer = 5;
			game.touch(MotionEvent.ACTION_UP, player().X, GameDriver.HEIGHT * 0.8f);
			game.frames(6);
			assertFalse(player().vibrate);
			assertEquals(sprite, player().dstRect);
			assertEquals(box, player().collisionRect);
		}
	}

	@Test
	public void aRecreatedSurfaceStartsANewGameThread() throws Exception {
		Object[][] screens = { { ScreenMinigameChompy.class, R.id.screenminigamechompylayout },
				{ ScreenMinigamePaws.class, R.id.screenminigamepawslayout },
				{ ScreenMinigameSnowball.class, R.id.screenminigamesnowballlayout },
				{ ScreenMinigameSoba.class, R.id.screenminigamesobalayout },
				{ ScreenMinigameTommy.class, R.id.screenminigametommylayout },
				{ ScreenMainGame.class, R.id.screenmaingamelayout } };
		// Muted, so the new thread's sound manager must start with sound off. The finally block
		// restores the flag for other tests.
		ScreenMainMenu.muted = true;
		try {
			for (Object[] shown : screens) {
				Activity activity = Robolectric.buildActivity((Class<? extends Activity>) shown[0]).setup().get();
				GamePlatform view = (GamePlatform) activity.findViewById((Integer) shown[1]);
				// The first surface came and went: its thread ran and was stopped
				GamePlatform.GameThread first = view.getThread();
				// Sizes the first surface. Setting running to false before start lets that thread
				// run and end, and join waits for it.
				view.surfaceChanged(view.getHolder(), 0, GameDriver.WIDTH, GameDriver.HEIGHT);
				first.setRunning(false);
				first.start();
				first.join();
				// A new surface must replace the ended thread with a new, started one, because a
				// Java Thread can be started only once.
				view.surfaceCreated(view.getHolder());
				view.surfaceChanged(view.getHolder(), 0, GameDriver.WIDTH, GameDriver.HEIGHT);
				GamePlatform.GameThread second = view.getThread();
				second.setRunning(false);
				assertTrue(second != first);
				assertTrue(second.getState() != Thread.State.NEW);
				assertFalse(second.soundManager.soundOn);
				// Gives the second thread up to a second to stop.
				second.join(1000);
				// Both threads must have finished loading, each through its own loader.
				assertTrue(awaitLoaded(first));
				assertTrue(awaitLoaded(second));
			}
		} finally {
			ScreenMainMenu.muted = false;
		}
	}

	/** Waits for the game's own loader thread, which a started game thread runs. */
	private static boolean awaitLoaded(GamePlatform.GameThread thread) throws Exception {
		// Reads the private flag by reflection, polling every 25 ms up to 200 times, about five
		// seconds.
		java.lang.reflect.Field loaded = GamePlatform.GameThread.class.getDeclaredField("isLoaded");
		loaded.setAccessible(true);
		for (int i = 0; i < 200 && !loaded.getBoolean(thread); i++)
			Thread.sleep(25);
		return loaded.getBoolean(thread);
	}

	@Test
	public void tommyFetchesTheNearestBall() throws Exception {
		start(ScreenMinigameTommy.class, R.id.screenminigametommylayout, false);
		Player tommy = game.get("enemy");
		Dodgeball[] balls = game.get("dodgeballs");
		// Puts one ball 5 pixels from Tommy on his side. After a frame, the chosen ball must be at
		// least as close to him as every ball on his side.
		balls[0].positionX = tommy.X + 5;
		balls[0].onEnemySide = true;
		game.frame(0);
		Dodgeball closest = game.get("closestEnemyBall");
		for (Dodgeball ball : balls)
			if (ball.onEnemySide)
				assertTrue(Math.abs(closest.positionX - tommy.X) <= Math.abs(ball.positionX - tommy.X));
	}
}
