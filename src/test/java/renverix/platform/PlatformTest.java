/*
 * Runs Robolectric tests against the platform layer: animation stepping, bitmap loading, drawing
 * and mirroring, one-shot input reads, a paused game loop, sound gating, file round trips,
 * movement recording and silhouettes. Each test builds its own objects from the Robolectric
 * application. The drawing and input tests go through the game thread of a
 * ScreenMinigamePawsPlatform view, and the loop test runs a GameThread subclass on the test's own
 * thread.
 */
package renverix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import quicksilver.chompysdodgeballlite.R;
import quicksilver.chompysdodgeballlite.ScreenMinigamePawsPlatform;
import renverix.engine.ImageDTO;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void animationAdvancesLoopsOrStopsAndFollowsTheSheet() {
		// A 4 x 2 sheet of 400 x 100: frames 5, 6, 7
		Animation looping = new Animation(new int[] { 5, 6, 7 }, new float[] { .1f, .1f, .1f }, 400, 100, 2, 4, true, false, false);
		// Each cell is 400 / 4 = 100 wide and 100 / 2 = 50 tall, so frame 5 sits at column 5 % 4 =
		// 1 and row 5 / 4 = 1, giving the box (100, 50)-(200, 100).
		assertEquals(new Rect(100, 50, 200, 100), looping.srcBox);
		// 0.15 s is past the first 0.1 s entry, so the second entry, frame 6, is shown with its
		// box one cell to the right.
		looping.Update(0.15);
		assertEquals(6, looping.currentFrame);
		assertEquals(new Rect(200, 50, 300, 100), looping.srcBox);
		assertFalse(looping.isComplete());
		// 0.15 + 0.2 = 0.35 s against a 0.3 s cycle lands back on the first entry, and the wrap
		// counts as one completed play.
		looping.Update(0.2);
		assertEquals(5, looping.currentFrame);
		assertTrue(looping.isComplete());
		assertEquals(1, looping.timesPlayed);

		Animation once = new Animation(new int[] { 0, 1 }, new float[] { .1f, .1f }, 400, 100, 2, 4, false, false, false);
		// One second is far past the 0.2 s total; without looping the test expects it to stop on
		// the last frame, not wrap.
		once.Update(1);
		assertEquals(1, once.currentFrame);
		assertTrue(once.isComplete());
		once.resetAnimation();
		assertEquals(0, once.currentFrame);
		assertFalse(once.isComplete());
		once.pauseAnimation();
		// While paused, Update must leave the frame where it is.
		once.Update(1);
		assertEquals(0, once.currentFrame);
	}

	/**
	 * Native graphics mode makes Canvas really rasterize, so the pixel checks below see drawn
	 * colours.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawManagerLoadsDrawsAndMirrors() throws Exception {
		DrawManager drawManager = new DrawManager(context);
		// A sound is no image: loading gives it up and goes on
		drawManager.loadArray(Arrays.asList(R.drawable.ball, R.raw.hit, R.drawable.heart));
		// Loading finishes asynchronously, so this polls for up to 100 × 20 ms = 2 s.
		for (int i = 0; i < 100 && !drawManager.isReady; i++)
			Thread.sleep(20);
		assertTrue(drawManager.isReady);
		assertEquals(3, drawManager.graphicsArray.length);
		assertNull(drawManager.getBitmap(1));
		assertNotNull(drawManager.getBitmap(2));

		// Red on its left half, blue on its right
		Bitmap sprite = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The two differently coloured halves make a horizontal mirror visible in the pixel
		// checks.
		sprite.eraseColor(Color.BLUE);
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 10; y++)
				sprite.setPixel(x, y, Color.RED);
		drawManager.graphicsArray[0] = sprite;
		Bitmap screen = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		drawManager.setCanvas(new Canvas(screen));
		// Null source and paint: the whole 10 × 10 sprite goes into the box at the origin,
		// unflipped.
		drawManager.draw(0, null, new Rect(0, 0, 10, 10), null);
		assertEquals(Color.RED, screen.getPixel(1, 5));
		assertEquals(Color.BLUE, screen.getPixel(8, 5));
		Rect dst = new Rect(20, 20, 30, 30);
		// Mirrored, blue lands on the left (x 21) and red on the right (x 28), and the caller's
		// dst Rect must come back unchanged.
		drawManager.drawSprite(0, null, dst, null, true);
		assertEquals(new Rect(20, 20, 30, 30), dst);
		assertEquals(Color.BLUE, screen.getPixel(21, 25));
		assertEquals(Color.RED, screen.getPixel(28, 25));

		// A game's Draw rendered into the ImageDTO instead of the screen
		GamePlatform.GameThread game = new ScreenMinigamePawsPlatform(context, null).getThread();
		game.setSurfaceSize(200, 100);
		game.Load();
		Bitmap gameScreen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		game.drawManager.setCanvas(new Canvas(gameScreen));
		// The image must be 200 wide and painted while the canvas set just above stays blank, so
		// the draw went only into the ImageDTO.
		game.drawManager.drawToDTO(game);
		Bitmap image = ImageDTO.getInstance().getImage();
		assertEquals(200, image.getWidth());
		assertTrue(painted(image));
		assertFalse(painted(gameScreen));
	}

	/**
	 * A new ARGB_8888 bitmap is fully transparent, so any nonzero alpha means something was drawn;
	 * the scan stops at the first one.
	 */
	private static boolean painted(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
					return true;
		return false;
	}

	@Test
	public void decodeFileDownsamplesALargeImage() throws Exception {
		File file = new File(context.getCacheDir(), "large.png");
		Bitmap large = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			large.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap decoded = DrawManager.decodeFile(file);
		// 300 / 75 = 4: the test expects the file decoded at a quarter of its size.
		assertEquals(75, decoded.getWidth());
		// A missing file must give null rather than throw.
		assertEquals(null, DrawManager.decodeFile(new File(context.getCacheDir(), "missing.png")));
	}

	@Test
	public void inputIsReadOnceThroughTheGameView() {
		GamePlatform view = new ScreenMinigamePawsPlatform(context, null);
		InputManager input = view.getThread().inputManager;
		assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 80, 0)));
		// Each read consumes the value: the second isActionDown is false and a second getMotionX
		// gives 0.
		assertTrue(input.isActionDown());
		assertFalse(input.isActionDown());
		assertEquals(120f, input.getMotionX(), 0f);
		assertEquals(0f, input.getMotionX(), 0f);
		assertEquals(80f, input.getMotionY(), 0f);

		// Trackball events feed the same InputManager as touches.
		view.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3, 4, 0));
		assertTrue(input.isActionMove());
		assertEquals(3f, input.getMotionX(), 0f);

		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH }) {
			assertTrue(view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(input.isKeyDown(key));
			// A key-down is reported once, then cleared.
			assertFalse(input.isKeyDown(key));
			assertTrue(view.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
			assertTrue(input.isKeyUp(key));
		}
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER }) {
			assertTrue(view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(input.isKeyDown(key));
		}
		// Returning false leaves volume keys to Android's default handling, and the key must not
		// be recorded.
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(input.isKeyDown(KeyEvent.KEYCODE_VOLUME_UP));
	}

	/** A game loop run on the test's thread: it counts its frames and ends itself. */
	private static class CountedLoop extends GamePlatform {
		/**
		 * Counted by the overridden Update and Draw below and read by the test after run returns.
		 */
		int updates, draws;
		/**
		 * Set on the first draw; true would mean restoreState could not finish while the loop was
		 * drawing.
		 */
		boolean restoreBlocked;
		final GameThread thread = new GameThread(getHolder(), getContext(), null) {
			@Override
			protected void Update() {
				updates++;
				// Ending the loop from the first Update means run returns after exactly one
				// update.
				setRunning(false);
			}

			@Override
			protected void Draw() {
				// On the first draw, a second thread calls restoreState and is given 1 s to
				// finish; if it is still alive, it is recorded as blocked.
				if (++draws == 1) {
					final GameThread game = this;
					Thread restore = new Thread() {
						public void run() {
							game.restoreState(null);
						}
					};
					restore.start();
					try {
						restore.join(1000);
					} catch (InterruptedException e) {
					}
					restoreBlocked = restore.isAlive();
				}
				// Unpausing on the third draw lets the next pass run one Update and a fourth Draw.
				if (draws == 3)
					unpause();
			}
		};

		CountedLoop(Context context) {
			super(context, null);
		}

		@Override
		public GameThread getThread() {
			return thread;
		}
	}

	@Test
	public void aPausedLoopKeepsDrawingWithoutUpdatesUntilUnpaused() {
		CountedLoop loop = new CountedLoop(context);
		// Set directly, so the loop runs without Load being called.
		loop.thread.isLoaded = true;
		loop.thread.pause();
		// Runs synchronously: three paused draws, the unpause, then one update and a last draw,
		// after which running is false.
		loop.thread.run();
		assertEquals(4, loop.draws);
		assertEquals(1, loop.updates);
		assertFalse(loop.restoreBlocked);
	}

	@Test
	public void soundsPlayOnlyWithTheSoundOnAndMusicLoops() {
		// Robolectric's ShadowMediaPlayer needs media info for each data source; every source here
		// gets a 1000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		SoundManager sounds = new SoundManager(context);
		sounds.loadArray(new int[] { R.raw.hit, R.raw.throwball });
		// Sound index 1 is the second loaded resource; a nonzero stream id means it played.
		assertTrue(sounds.playSound(1, 0) != 0);
		sounds.soundOn = false;
		assertEquals(0, sounds.playSound(1, 0));
		assertEquals(0, sounds.playMusic());

		sounds.soundOn = true;
		// Before any music is loaded, setting looping gives 0; after loadMusic it gives 1.
		assertEquals(0, sounds.setMusicLooping(true));
		assertEquals(1, sounds.loadMusic(R.raw.game));
		assertEquals(1, sounds.setMusicLooping(true));
		assertEquals(1, sounds.playMusic());
		sounds.release();
		// After release, sounds and music both give 0.
		assertEquals(0, sounds.playSound(0, 0));
		assertEquals(0, sounds.playMusic());
	}

	@Test
	public void filesAreWrittenAndReadBack() throws Exception {
		FileManager files = new FileManager(context);
		files.writeFile("hiscores.sav", new LinkedList<Integer>(Arrays.asList(300, 200)));
		assertEquals(Arrays.asList(300, 200), files.readFile("hiscores.sav"));
		// A missing file yields the string "Read Error", not an exception.
		assertEquals("Read Error", files.readFile("missing.sav"));

		// Logs are cleared so that only HiScoreManager's reads are checked under the FileManager
		// tag.
		ShadowLog.clear();
		new HiScoreManager(context, files).loadHiScores();
		assertFalse(ShadowLog.getLogsForTag("FileManager").toString().contains("Read Error"));
		context.deleteFile("hiscores.sav");
		new HiScoreManager(context, files).loadHiScores();
		assertTrue(ShadowLog.getLogsForTag("FileManager").toString().contains("Read Error"));

		// writeFileJava writes to the root of external storage, read back directly with java.nio.
		files.writeFileJava("notes.txt", "hello");
		assertEquals("hello", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath())));
	}

	@Test
	public void recordingKeepsMovementsOfEightNumbers() throws Exception {
		RecordingManager recording = new RecordingManager(context);
		try {
			recording.getAllMovements();
			// An empty recorder must throw rather than return an empty list.
			fail();
		} catch (EmptyRecorderException e) {
			assertEquals("Recording Manager Empty", e.getMessage());
		}
		// Each movement is eight numbers; the formatted text shows 3 as Hearts and 4 as Spades,
		// then the from and to points and the score.
		recording.addMovement(10, 3, 1, 2, 3, 4, 50, 0);
		recording.addMovement(7, 4, 5, 6, 7, 8, 20, 1);
		assertEquals(2, recording.getNbrMovements());
		// Movements are numbered from 1.
		assertEquals(Arrays.asList(10, 3, 1, 2, 3, 4, 50, 0), recording.getMovement(1));
		assertEquals(Arrays.asList(7, 4, 5, 6, 7, 8, 20, 1), recording.getMovement(2));
		// Two movements of eight numbers flatten to 16.
		assertEquals(16, recording.getAllMovements().size());
		assertTrue(recording.toStringFormated().startsWith("MOVEMENT: 1 [10, Hearts] From [1,2] To [3,4] Score :50"));
		assertTrue(recording.toStringFormated().contains("MOVEMENT: 2 [7, Spades]"));
		recording.deleteLatestMovement();
		assertEquals(1, recording.getNbrMovements());
		recording.deleteLatestMovement();
		try {
			// Deleting from an empty recorder throws and the count stays 0.
			recording.deleteLatestMovement();
			fail();
		} catch (EmptyRecorderException e) {
			assertEquals(0, recording.getNbrMovements());
		}
	}

	@Test
	public void silhouetteBlackensVisiblePixelsAndKeepsTransparency() {
		Bitmap source = android.graphics.BitmapFactory.decodeResource(context.getResources(), android.R.drawable.star_big_on);
		Bitmap silhouette = SilhouetteMaker.makeSilhouette(context, android.R.drawable.star_big_on);
		assertEquals(source.getWidth(), silhouette.getWidth());
		boolean visible = false, transparent = false;
		for (int x = 0; x < source.getWidth(); x++)
			for (int y = 0; y < source.getHeight(); y++) {
				int pixel = source.getPixel(x, y);
				assertEquals(Color.alpha(pixel), Color.alpha(silhouette.getPixel(x, y)));
				// Alpha is kept and the RGB bits are zeroed, so each pixel keeps its opacity but
				// turns black.
				assertEquals(0, silhouette.getPixel(x, y) & 0xFFFFFF);
				visible |= Color.alpha(pixel) == 255 && (pixel & 0xFFFFFF) != 0;
				transparent |= Color.alpha(pixel) == 0;
			}
		// Guards that the source really had both opaque coloured and fully transparent pixels for
		// the checks to cover.
		assertTrue(visible && transparent);
	}
}
