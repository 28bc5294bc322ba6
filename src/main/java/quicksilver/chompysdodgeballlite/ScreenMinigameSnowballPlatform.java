/*
 * Runs a timed snowball minigame on a drawing surface. The player stays on the lower court, picks
 * up one of three balls, and throws it at a point tapped in the upper half to hit penguins that
 * pop out of seven holes. The outer view creates the inner game thread and starts a new one when
 * the surface is recreated. Load converts every layout fraction to pixels and loads images and
 * sounds; Update then advances one frame and Draw renders it. When the clock reaches zero the
 * score is submitted once, and after the win animation and a delay the walked distance is saved
 * and the score screen opens.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

import java.util.LinkedList;

import renverix.engine.CollisionCircle;
import renverix.platform.DebugManager;
import renverix.platform.GamePlatform;

/**
 * Hosts the game thread on a SurfaceView and passes status messages from that thread to the status
 * text view.
 */
public class ScreenMinigameSnowballPlatform extends GamePlatform{
	public static final String DEBUG_STRING = "Main Game Platform";
	
	/**
	 * Holds all minigame state. Most float fields start as fractions of the screen, and Load
	 * multiplies them by the canvas size in place. Load must therefore finish before Update or
	 * Draw reads them, and it must run only once on an instance.
	 */
	public class ScreenMinigameSnowballThread extends GameThread {
	public static final String TAG = "ScreenMinigameSnowballPlatform";
	/**
	 * Character codes compared with the character-select choice in Load to pick the sprite sheet,
	 * the portrait and the Player subclass.
	 */
	public static final int CHOMPY = 0;
	public static final int PAWS = 1;
	public static final int TOMMY = 2;
	public static final int SNOWBALL = 3;
	public static final int SOBA = 4;
	
	/**
	 * Milliseconds between the start of the win animation and the switch to the score screen,
	 * compared against System.currentTimeMillis in Update.
	 */
	private static final int END_DELAY = 5000;
	/**
	 * checkHiScore uses the tournament board when ScreenMainGame.MODE is 1 and the quick-play
	 * board otherwise.
	 */
	private static final String QUICKPLAY_LEADERBOARD = "532644";
	private static final String TOURNAMENT_LEADERBOARD = "532634";
	
	//Resource Lists
	private final int background = 0;
	/**
	 * Drawing indices, each equal to the position of its image in the list Load passes to
	 * drawManager.loadArray. background is 0, the two character images take 1 and 2, and
	 * hud_timer_bg ends at 22. Adding or moving an image in that list means renumbering these
	 * fields.
	 */
	private final int playerSprite = 1;
	private final int playerIcon = 2;
	private final int enemySprite = 3;
	private final int ballSprite = 4;
	private final int livesIcon = 5;
	private final int countDownOne = 6;
	private final int countDownTwo = 7;
	private final int countDownThree = 8;
	private final int countDownGo = 9;
	private final int haloBlue = 10;
	private final int haloRed = 11;
	private final int gameOverWin = 12;
	private final int gameOverLose = 13;
	private final int ballShadow = 14;
	private final int hit0 = 15;
	private final int hit1 = 16;
	private final int hit2 = 17;
	private final int hit3 = 18;
	private final int tap = 19;
	private final int holes_back = 20;
	private final int holes_front = 21;
	private final int hudTimerBG = 22;
	
	/**
	 * Court corners as fractions of width and height. Update recycles balls that pass the top y of
	 * 0.2 and returns balls that pass the bottom y of 0.75. The bottom x values stop the player at
	 * the sides.
	 */
	private final float[][] COURT_BOUNDARIES = 
	{{0.304496f, 0.2f}, // upper left
	{0.68501f, 0.2f}, // upper right
	{0.11124f, 0.75f}, // lower left
	{0.87822f, 0.75f}}; // lower right
	
	/**
	 * Horizontal limits for touch points. The upper pair clamps taps in the upper half of the
	 * screen and the lower pair clamps taps in the lower half. The span of the lower pair also
	 * scales MARATHON_DISTANCE.
	 */
	private final float[] CHARACTER_COURT_BOUNDARIES_X =
	{0.2875f, // upper left
	0.70000f, // upper right
	0.18542f, // lower left
	0.81875f}; // lower right
	
	/**
	 * Fractions of height until Load scales them. FRONTLINE_Y is then pushed down by one ball
	 * half-height after the balls are built. Balls are first placed at the unshifted value, while
	 * later resets and throws use the shifted one.
	 */
	private float FRONTLINE_DRAW = 0.705f;
	private float FRONTLINE_Y = 0.705f;

	/**
	 * Load scales this to pixels before passing it to each MinigamePenguin as its starting y.
	 */
	private float PENGUIN_SPAWN_LINE = 0.200f;
	
	/**
	 * Multiplied by -mCanvasHeight, this gives the upward velocity of a ball rolling back. Left
	 * unscaled, it is also the vertical speed band a ball must be inside to be picked up.
	 */
	private final float RETURN_VEL_Y = 0.1f;
	/**
	 * PLAYER_WIDTH_HALF is mCanvasWidth / 2 times 0.29274, about 117 px on an 800 px canvas. The
	 * height half is 240 * 0.45833, about 110 px on a 480 px canvas.
	 */
	private final float PLAYER_SCALE_X = 0.29274f;
	private final float PLAYER_SCALE_Y = 0.45833f;
	/**
	 * The collision box has a half width of 0.06 of the width. Its centre sits 0.03 * 2 = 0.06 of
	 * the height below player.Y, and its half height is 0.2 * 0.1 = 0.02 of the height. On a 480
	 * px canvas it spans from Y+19 to Y+38.
	 */
	private final float PLAYER_COLLISION_SCALE_X = 0.06f;
	private final float PLAYER_COLLISION_SCALE_Y = 0.1f;
	private final float PLAYER_COLLISION_RESCALE_Y = 2f;
	private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.03f;
	private final float PLAYER_CATCH_RESCALE = 3f;
	/**
	 * The catch box has a half width of 0.06 of the width and a half height of 0.2 * 0.3 = 0.06 of
	 * the height, centred 0.02 of the height below player.Y.
	 */
	private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06f;
	private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.3f;
	private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.02f;

	/**
	 * The side walls widen toward the bottom of the screen. At a ball's y, the left wall is
	 * (0.351288 - 0.31615 * y / height) * width: about 0.114 of the width at y = 0.75 and 0.288 at
	 * y = 0.2. The right wall mirrors this from 0.644028.
	 */
	private final float LEFT_PROJECTION = 0.351288f;
	private final float RIGHT_PROJECTION= 0.644028f;
	private final float WALL_SCALE = 0.31615f;
	
	/**
	 * X fractions of the three ball rest spots, scaled in Load. A ball is always reset to the spot
	 * with its own index.
	 */
	private float [] BALL_SPAWN_LOCATIONS =
		{0.330f, 
		0.500f, 
		0.660f};
	/**
	 * Centre of the timer text. Load scales it first and then builds the HUD background box around
	 * it.
	 */
	private float [] TIME_TEXT = 
		{0.500f, 
		0.075f};
		
	
	private final int NUM_BALLS = 3;
	/**
	 * Load replaces this with the saved "time" option in seconds, using DEFAULT_TIME when none is
	 * stored.
	 */
	private float STARTING_TIME = 90;
	private final float DEFAULT_TIME = 90;
	private final int DEFAULT_LIVES = 5;
	
	/**
	 * Set once the looping music has started on the first Update, so it starts only once.
	 */
	private boolean startMusic = false;
	/**
	 * Seconds of countdown. Draw shows three above 3, two above 2, one above 1 and go above 0, so
	 * each image stays up for about one second.
	 */
	private final float COUNTDOWN_START = 4.0f;
	private float countdownTimer = COUNTDOWN_START;
	/**
	 * Keeps the countdown sound to a single play.
	 */
	private boolean playedCountdownSFX;
	
	/**
	 * Text sizes as fractions of canvas width. The score paint uses SCORE_TEXT_SIZE, giving 60 px
	 * on an 800 px canvas.
	 */
	private final float TIME_TEXT_SIZE = 0.03f;
	private final float SCORE_TEXT_SIZE = 0.075f;
	
	/**
	 * Right-aligned anchor of the score text, at 0.95 of the width and 0.15 of the height after
	 * scaling.
	 */
	private float [] SCORE_TEXT = 
		{0.950f, 
		0.150f};
	/**
	 * Portrait box. Load scales it by half the canvas size, so on 800 x 480 it becomes 20, 12, 80,
	 * 72.
	 */
	private float [] ICON_BOUNDS_PLAYER = 
		{0.050f, 
		0.050f, 
		0.200f, 
		0.300f};
	private float [] ICON_BOUNDS_PLAYER_LIVES = 
		{0.050f, 
		0.050f, 
		0.060f, 
		0.130f};
	/**
	 * Countdown image box: left, top, right, bottom, spanning a tenth of the canvas around the
	 * centre once scaled.
	 */
	private float [] BOUNDS_COUNTDOWN_TIMER	= 
		{0.450f, 
		0.450f, 
		0.550f, 
		0.550f};
	/**
	 * Halo extents. Load scales them to pixels and derives the marker half sizes used to place
	 * iconHalo from them.
	 */
	private float [] ICON_BOUNDS_HALO_BLUE = 
		{0.050f, 
		0.050f, 
		0.100f, 
		0.150f};
	private float [] ICON_BOUNDS_HALO_RED = 
		{0.050f, 
		0.050f, 
		0.075f, 
		0.125f};
	/**
	 * Win and lose banner box, scaled to pixels in Load.
	 */
	private float [] ICON_GAME_OVER = 
		{0.325f, 
		0.350f, 
		0.675f, 
		0.550f};
	
	/**
	 * Box of the tap prompt drawn while the player is stunned.
	 */
	private float [] ICON_TAP = 
		{0.450f, 
		0.450f, 
		0.550f, 
		0.550f};
	
	private float [] ICON_ROUNDS_WON = 
		{0.050f, 
		0.025f, 
		0.112500f, 
		0.12f};
	
	/**
	 * Base box of a hole before Load adds the row and column offsets from Constants.
	 */
	private float [] MOLE_HOLES = 
		{0.300f, 
		0.000f, 
		0.400f, 
		0.050f};

	
	/**
	 * Offsets of the timer background from the timer text: 0.05 of the width to the left, 0.09 of
	 * the height up, 0.05 to the right and 0.06 down. On 800 x 480 the box becomes 360, -7, 440,
	 * 64.
	 */
	private float [] ICON_BOUNDS_HUD_BG = 
		{0.050f, 
		0.090f, 
		0.050f, 
		0.060f};
	
	/**
	 * Half size of a hit flash, scaled in Load and centred on the penguin that was hit.
	 */
	private float ICON_HIT_HALF_HEIGHT = 0.100f;
	private float ICON_HIT_HALF_WIDTH = 0.100f;
	
	private float ICON_CATCH_HALF_HEIGHT = 0.100f;
	private float ICON_CATCH_HALF_WIDTH = 0.100f;
	
	/**
	 * One penguin per hole, so every array indexed by penguin is also indexed by hole.
	 */
	private final int MAX_HOLES = 7;
	private final int MAX_PENGUINS = 7;
	
	/**
	 * Seconds a hit flash stays visible, and how many hit images (hit0 to hit3) one is picked
	 * from.
	 */
	private final float MAX_HIT_TIMER = 0.500f;
	private final int MAX_HIT_GRAPHICS = 4;
	/**
	 * Counts down in Update; drawHitPlayer is cleared once it is no longer positive.
	 */
	private float playerHitTimer = 0;
	
	private boolean drawHitPlayer = false;
	
	/**
	 * Y of the throw target, scaled in Load. A throw aims at this height wherever the touch fell
	 * in the upper half.
	 */
	private float RED_ICON_Y = 0.250f;
	private Paint hudPaint;
	private Paint timePaint;
	private Player player;
	private MinigamePenguin[] penguins;
	/**
	 * Per-penguin flash flags and timers, sized MAX_PENGUINS in Load.
	 */
	private boolean[] drawHitEnemy;
	private float[] enemyHitTimer;
	
	private Dodgeball[] dodgeballs;
	/**
	 * Holds the latest touch point, clamped to the court, and whether a finger is down.
	 */
	private CollisionCircle motionCircle;
	private boolean isPaused = false;
	/**
	 * Copy of score taken when the result is submitted.
	 */
	private int totalScore = 0;
	
//Timer and Game Status
	private float time;
	/**
	 * Round status. checked keeps checkHiScore to one call per round, and returnToTournament is
	 * passed on to the score screen.
	 */
	private boolean isCountdown = true;
	private boolean playerWin = false;
	private boolean isGameOver = false;
	private boolean checked = false;
	public boolean returnToTournament = false;
	private final int DEFAULT_DIFFICULTY = 5;
	/**
	 * Replaced in Load by the saved "difficulty" option.
	 */
	private int difficulty = DEFAULT_DIFFICULTY;
	
	/**
	 * Pixel boxes built in Load from the scaled arrays.
	 */
	private Rect boundsCountDownTimer;	
	private Rect iconTap;
	private Rect iconPlayer;
	private Rect iconHudBG;
	private Rect iconHalo;
	private Rect iconGameOver;
	private Rect[] iconHitEnemy;
	private Rect iconHitPlayer;
	private Rect[] minigameHolesBacks;
	private Rect[] minigameHolesFronts;
	private Rect boundsScreen;
	
	/**
	 * Image index per penguin, plus one extra slot at index MAX_PENGUINS for the player's hit
	 * image.
	 */
	private int[] hitUsed;
	
//Time for end game delay to activate score screen
	private long endTime = 0;
	
	/**
	 * Marker half sizes in pixels, set in Load from the halo boxes.
	 */
	private int MARKER_BLUE_HALF_HEIGHT;
	private int MARKER_BLUE_HALF_WIDTH;
	private int MARKER_RED_HALF_HEIGHT;
	private int MARKER_RED_HALF_WIDTH;
	/**
	 * Character code copied from the character-select screen in Load.
	 */
	private int PLAYER_CHARACTER;
	
	/**
	 * Half size of the player sprite in pixels, set in Load.
	 */
	private float PLAYER_WIDTH_HALF;
	private float PLAYER_HEIGHT_HALF;
	
	//Sound effect IDs
	private final int SFX_COUNTDOWN = 0;
	/**
	 * Indices into the sound array Load builds; playSound takes these.
	 */
	private final int SFX_THROWBALL = 1;
	private final int SFX_HIT = 2;
	private final int SFX_GAME = 3;
	
	
//Records for achievements
//Keep track of total distance traveled for achievements.
//Don't forget to store and commit these values at the end of the game
	private final String RECORDS_NAME = "Records";	
	/**
	 * Running total of pixels walked. It is loaded from the Records preferences, saved back at the
	 * end of a round, and compared with MARATHON_DISTANCE.
	 */
	private float distanceTraveled;

	
//Score variables
	private int score = 0;
	/**
	 * Points for a hit before Update subtracts the penguin's distance from its spawn y.
	 */
	private final int SCORE_MAX = 5000;
	private final float SCORE_MOD = 1.0f;
	/**
	 * Marathon target. Load multiplies it by the player's court span in pixels: 146.66667 *
	 * 0.63333 * width, about 74,300 px on an 800 px canvas.
	 */
	private float MARATHON_DISTANCE = 146.66667f;
	
//enemy spawn timers and tracking how many are spawned
	private final float MIN_SPAWN_TIMER = 0.01f;
	/**
	 * spawnTimer counts down to the next spawn. spawnRate is the gap added after each spawn and
	 * shrinks by SPAWN_TIMER_ADJ_RATE per second, down to a floor of MIN_SPAWN_TIMER.
	 */
	private float spawnTimer = 0;
	private final float SPAWN_TIMER_ADJ_RATE = 0.01f;
	private float spawnRate = Constants.MOLE_INITIAL_SPAWN_TIMER;
	
	/**
	 * FIVE_STAR_SCORE goes to the score screen as the total possible score; reaching
	 * ACHIEVEMENT_SCORE unlocks the score achievement.
	 */
	private final int FIVE_STAR_SCORE = 20000;
	private final int ACHIEVEMENT_SCORE = 25000;
	
//Number of penguins currently spawned
	private int penguinsSpawned = 0;
	
	/**
	 * Gives the inner thread the view's context for preferences, activities and intents.
	 */
	public Context getContext()
	{
		return ScreenMinigameSnowballPlatform.this.mContext;
	}
	
	private final int MAXLIVES = DEFAULT_LIVES;
	
	/**
	 * Extra lift applied to a thrown ball's starting height, scaled to pixels in Load.
	 */
	private float PLAYER_THROW_Y_ADJ = 0.05f;
	
	//Initialize variables
		public ScreenMinigameSnowballThread(SurfaceHolder surfaceHolder,
				Context context, Handler mHandler) {
			// Only forwards its arguments; all setup happens in Load.
			super(surfaceHolder, context, mHandler);
		}
		
		@Override
		protected void Load() {
			// The touch tracker starts inactive, at the origin, with no radius.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0,  0);
			motionCircle.SetRadius(0);
			// Blocks until the surface reports a positive width and height, because every scale
			// below multiplies by them.
			while (mCanvasWidth <= 0)
			{
				
			}
			
			while (mCanvasHeight <= 0)
			{
				
			}
			
			// Each *= below turns a fraction into pixels in place, so running Load a second time
			// would scale every value twice.
			MARATHON_DISTANCE *= ((float)(CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * (float)mCanvasWidth);
			SCORE_TEXT[0] *= mCanvasWidth;
			SCORE_TEXT[1] *= mCanvasHeight;

			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth * 0.5f; 
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight * 0.5f;

			ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
			
			BOUNDS_COUNTDOWN_TIMER[0] *= mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] *= mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] *= mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] *= mCanvasHeight;

			ICON_GAME_OVER[0] *= mCanvasWidth;
			ICON_GAME_OVER[1] *= mCanvasHeight;
			ICON_GAME_OVER[2] *= mCanvasWidth;
			ICON_GAME_OVER[3] *= mCanvasHeight;

			ICON_TAP[0] *= mCanvasWidth;
			ICON_TAP[1] *= mCanvasHeight;
			ICON_TAP[2] *= mCanvasWidth;
			ICON_TAP[3] *= mCanvasHeight;

			ICON_ROUNDS_WON[0] *= mCanvasWidth;
			ICON_ROUNDS_WON[1] *= mCanvasHeight;
			ICON_ROUNDS_WON[2] *= mCanvasWidth;
			ICON_ROUNDS_WON[3] *= mCanvasHeight;
			
			BALL_SPAWN_LOCATIONS[0] *= mCanvasWidth;
			BALL_SPAWN_LOCATIONS[1] *= mCanvasWidth;
			BALL_SPAWN_LOCATIONS[2] *= mCanvasWidth;

			RED_ICON_Y *= mCanvasHeight;
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			
			ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= mCanvasWidth;
			
			ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
			
			// These boxes are built only after their arrays have been scaled above.
			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0], (int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2], (int) ICON_BOUNDS_PLAYER[3]);
			boundsCountDownTimer = new Rect((int) BOUNDS_COUNTDOWN_TIMER[0], (int) BOUNDS_COUNTDOWN_TIMER[1], (int) BOUNDS_COUNTDOWN_TIMER[2], (int) BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int) ICON_TAP[0], (int) ICON_TAP[1], (int) ICON_TAP[2], (int) ICON_TAP[3]);
			iconHitPlayer = new Rect();
			
			TIME_TEXT[0] *= mCanvasWidth;
			TIME_TEXT[1] *= mCanvasHeight;
			
			// Centres the timer background on the scaled timer text using the offsets from
			// ICON_BOUNDS_HUD_BG.
			ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth;
			ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight;
			ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth;
			ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
			
			iconHudBG = new Rect((int) ICON_BOUNDS_HUD_BG[0], (int) ICON_BOUNDS_HUD_BG[1], (int) ICON_BOUNDS_HUD_BG[2], (int) ICON_BOUNDS_HUD_BG[3]);
			// Every penguin-indexed array starts empty, so no flash is drawn before the first hit.
			iconHitEnemy = new Rect[MAX_PENGUINS];
			for ( int i = 0; i < MAX_PENGUINS; i++)
			{
				iconHitEnemy[i] = new Rect();
			}
			
			enemyHitTimer = new float[MAX_PENGUINS];
			for (int i = 0; i < MAX_PENGUINS; i++)
			{
				enemyHitTimer[i] = 0;
			}

			drawHitEnemy = new boolean[MAX_PENGUINS];
			for (int i = 0; i < MAX_PENGUINS; i++)
			{
				drawHitEnemy[i] = false;
			}
			
			// j is the column offset in hole spacings. The top row gets 0.5 and 1.5, the middle
			// row 0, 1 and 2, and the bottom row 0.5 and 1.5, giving a staggered 2-3-2 layout. j
			// is reset after the last hole of each row.
			float j = 0.5f;
			minigameHolesBacks = new Rect[MAX_HOLES];
			minigameHolesFronts = new Rect[MAX_HOLES];
			for (int i = 0; i < MAX_HOLES; i++)
			{
				if (i < 2)
				{
					// The back and front boxes are identical. The right edge and the extra height
					// are both scaled by 0.95.
					minigameHolesBacks[i] = new Rect((int) (((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth)), (int) ((MOLE_HOLES[1] + Constants.MOLE_TOP_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f), (int)((MOLE_HOLES[1] + Constants.MOLE_TOP_ROW_Y) * mCanvasHeight + ((((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_TOP_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f))));

					minigameHolesFronts[i] = new Rect((int) (((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth)), (int) ((MOLE_HOLES[1] + Constants.MOLE_TOP_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f), (int)((MOLE_HOLES[1] + Constants.MOLE_TOP_ROW_Y) * mCanvasHeight + ((((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_TOP_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f))));
					j++;
					if (i == 1)
					{
						j = 0.0f;
					}
				}
				else if (i < 5)
				{
					minigameHolesBacks[i] = new Rect((int) ((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth), (int) ((MOLE_HOLES[1] + Constants.MOLE_MIDDLE_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f), (int)((MOLE_HOLES[1] + Constants.MOLE_MIDDLE_ROW_Y) * mCanvasHeight + (((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_MIDDLE_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f)));
					
					minigameHolesFronts[i] = new Rect((int) ((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth), (int) ((MOLE_HOLES[1] + Constants.MOLE_MIDDLE_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f), (int)((MOLE_HOLES[1] + Constants.MOLE_MIDDLE_ROW_Y) * mCanvasHeight + (((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_MIDDLE_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f)));
					j++;
					if (i == 4)
					{
						j = 0.5f;
					}
				}
				else if (i < 7)
				{
					minigameHolesBacks[i] = new Rect((int) ((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth), (int) ((MOLE_HOLES[1] + Constants.MOLE_BOTTOM_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f),  (int)((MOLE_HOLES[1] + Constants.MOLE_BOTTOM_ROW_Y) * mCanvasHeight + (((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_BOTTOM_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f)));
					
					minigameHolesFronts[i] = new Rect((int) ((MOLE_HOLES[0] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth), (int) ((MOLE_HOLES[1] + Constants.MOLE_BOTTOM_ROW_Y) * mCanvasHeight), (int) (((MOLE_HOLES[2] + (Constants.MOLE_HOLE_DISTANCE * j)) * mCanvasWidth) * 0.95f), (int)((MOLE_HOLES[1] + Constants.MOLE_BOTTOM_ROW_Y) * mCanvasHeight + (((MOLE_HOLES[3] + Constants.MOLE_RESIZE * Constants.MOLE_BOTTOM_ROW_Y + Constants.MOLE_SIZE_ADJ) * mCanvasHeight) * 0.95f)));
					j++;
				}
					
			}
			
			// Slots start with the values 0, 1, 2, 3 in turn. A hit later replaces a penguin's
			// slot with hit0 plus a value from 0 to 3.
			hitUsed = new int[MAX_PENGUINS + 1];
			for (int i = 0; i <= MAX_PENGUINS; i++)
			{
				hitUsed[i] = (i % MAX_HIT_GRAPHICS);
			}
			
			// Score text is grey and right-aligned; timer text is white and centred on its anchor.
			hudPaint = new Paint();
			hudPaint.setColor(Color.GRAY);
			hudPaint.setTextAlign(Paint.Align.RIGHT);
			hudPaint.setFakeBoldText(true);
			hudPaint.setTextSize(mCanvasWidth * SCORE_TEXT_SIZE);
			hudPaint.setAntiAlias(true);
			
			timePaint = new Paint();
			timePaint.setColor(Color.WHITE);
			timePaint.setTextAlign(Paint.Align.CENTER);
			timePaint.setFakeBoldText(true);
			timePaint.setTextSize(mCanvasWidth * 0.030f);
			timePaint.setAntiAlias(true);
			

			
			ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;

			ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;
			
			MARKER_BLUE_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

			MARKER_RED_HALF_WIDTH = (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);
			
			// The halo starts off screen with a negative left edge. Draw shows it only after input
			// has set a positive left edge.
			iconHalo = new Rect((int) (-10f - MARKER_BLUE_HALF_WIDTH), (int) (-10f - MARKER_BLUE_HALF_HEIGHT), (int) (-10f + MARKER_BLUE_HALF_WIDTH), (int) (-10f + MARKER_BLUE_HALF_HEIGHT));
			iconGameOver = new Rect((int) ICON_GAME_OVER[0], (int) ICON_GAME_OVER[1], (int) ICON_GAME_OVER[2], (int) ICON_GAME_OVER[3]);

			PLAYER_CHARACTER = (int) ScreenCharacterSelect.choice;
			
			boundsScreen = new Rect ();
			
			boundsScreen.set(0, 0, (int)mCanvasWidth, (int)mCanvasHeight);
			
			PLAYER_WIDTH_HALF = ((mCanvasWidth / 2) * PLAYER_SCALE_X);
			PLAYER_HEIGHT_HALF = ((mCanvasHeight / 2) * PLAYER_SCALE_Y);
			
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			
			// Clips are loaded in SFX order, so each SFX constant indexes its own clip.
			thread.soundManager.init();

			int[] soundList = new int[4];
			soundList[SFX_COUNTDOWN] = R.raw.countdown;
			soundList[SFX_THROWBALL] = R.raw.throwball;
			soundList[SFX_HIT] = R.raw.hit;
			soundList[SFX_GAME] = R.raw.game;
			
			
			thread.soundManager.loadArray(soundList);

			// Images must be added in the order of the drawing indices. The switch adds exactly
			// two entries, at positions 1 and 2, for each known character.
			graphicsList.add(R.drawable.bg_snowball);
			
			thread.soundManager.loadMusic(R.raw.snowball);
			
			switch (PLAYER_CHARACTER)
			{
			case CHOMPY:
				graphicsList.add(R.drawable.sheet_chompy_back);
				graphicsList.add(R.drawable.character_select_chompy_0);
				break;
			case PAWS:
				graphicsList.add(R.drawable.sheet_paws_back);
				graphicsList.add(R.drawable.character_select_paws_0);
				break;
			case TOMMY:
				graphicsList.add(R.drawable.sheet_tommy_back);
				graphicsList.add(R.drawable.character_select_tommy_0);
				break;
			case SNOWBALL:
				graphicsList.add(R.drawable.sheet_snowball_back);
				graphicsList.add(R.drawable.character_select_snowball_0);
				break;
			case SOBA:
				graphicsList.add(R.drawable.sheet_soba_back);
				graphicsList.add(R.drawable.character_select_soba_0);
				break;
			}
			
			graphicsList.add(R.drawable.sheet_penguin);
			graphicsList.add(R.drawable.ball);
			graphicsList.add(R.drawable.heart);
			graphicsList.add(R.drawable.one);
			graphicsList.add(R.drawable.two);
			graphicsList.add(R.drawable.three);
			graphicsList.add(R.drawable.go);
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.halo_red);
			graphicsList.add(R.drawable.win);
			graphicsList.add(R.drawable.lose);
			graphicsList.add(R.drawable.ball_shadow);
			graphicsList.add(R.drawable.hit0);
			graphicsList.add(R.drawable.hit1);
			graphicsList.add(R.drawable.hit2);
			graphicsList.add(R.drawable.hit3);
			graphicsList.add(R.drawable.tap);
			graphicsList.add(R.drawable.hole_back);
			graphicsList.add(R.drawable.hole_front);
			graphicsList.add(R.drawable.hud_timer_bg);
			// The loop below polls isReady every 100 ms, so no bitmap is read before loading
			// finishes.
			thread.drawManager.loadArray(graphicsList);

			// Wait until the bitmaps have finished loading
			while (thread.drawManager.isReady == false)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					DebugManager.e(TAG, "Interrupted while waiting for images to load");
				}
			}
			
			// The player's size is taken from the loaded sprite sheet and handed to the chosen
			// character class.
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if (playerBit == null)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			}
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();
			// PLAYER_CHARACTER must be one of the five codes; any other value leaves player
			// unassigned.
			switch(PLAYER_CHARACTER)
			{
			case CHOMPY:
				player = new Chompy(pWidth,pHeight, (int)mCanvasWidth, (int) mCanvasHeight, true);
				break;
			case PAWS: 
				player = new Paws(pWidth,pHeight, (int)mCanvasWidth, (int) mCanvasHeight, true);
				break;
			case TOMMY:
				player = new Tommy(pWidth,pHeight, (int)mCanvasWidth, (int) mCanvasHeight, true);
				break;
			case SNOWBALL:
				player = new Snowball(pWidth, pHeight, (int)mCanvasWidth, (int) mCanvasHeight, true);
				break;
			case SOBA:
				player = new Soba(pWidth,pHeight, (int)mCanvasWidth, (int) mCanvasHeight, true);
				break;
			}
			
			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if (enemyBit == null)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}
			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
			// Every penguin starts at the horizontal centre on the spawn line; spawn later moves
			// each one to its hole.
			PENGUIN_SPAWN_LINE *= mCanvasHeight;
			penguins = new MinigamePenguin[MAX_PENGUINS];
			for (int i = 0; i < MAX_PENGUINS; i++)
			{
				penguins[i] = new MinigamePenguin(mCanvasWidth/2, (int) PENGUIN_SPAWN_LINE, eWidth, eHeight, (int)mCanvasWidth, (int)mCanvasHeight);
			}
			
		//Sets the difficulty modifier
			Player.AIMODE = ScreenStageSelect.choice;
			
			// Scaled here, before the player and balls are placed against it.
			FRONTLINE_Y *= mCanvasHeight;
			FRONTLINE_DRAW *= mCanvasHeight;
			
			//set player position
			player.X = (int)(mCanvasWidth / 2);
			// The player stands 0.1 of the height above the front line, for example 0.605 * 480 =
			// 290 px.
			player.Y = FRONTLINE_Y - (PLAYER_COLLISION_SCALE_Y * mCanvasHeight);
			
		//Player boxes
			player.dstRect = new Rect();
			// The sprite box, collision box and catch box all hang off player.X and player.Y, so
			// code that moves the player must move the boxes too.
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF), 
					(int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
			
			// Collision box, offset as described at PLAYER_COLLISION_SCALE_X.
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * (mCanvasWidth);
			player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * (mCanvasHeight);
			player.collisionRect = new Rect();
			player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f)), 
					(int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f)));			
			
			//Sets the catch box
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * (mCanvasWidth);
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * (mCanvasHeight);
			player.catchRect = new Rect();
			player.catchRect.set((int) (player.X - player.CATCH_WIDTH_HALF), (int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) - (player.CATCH_HEIGHT_HALF * 0.2f)), 
					(int) (player.X + player.CATCH_WIDTH_HALF), (int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight) + (player.CATCH_HEIGHT_HALF * 0.2f)));

			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;
			
			//Set speed modifier for player move based on screen dimensions
			player.Speed = ((player.Speed * mCanvasWidth) );
			
			// Speed scales with width and Strength with height, so both move and throw in pixels.
			player.Strength = ((player.Strength * mCanvasHeight) );
			dodgeballs = new Dodgeball[NUM_BALLS];

			for (int i = 0; i < NUM_BALLS; i++)
			{
				dodgeballs[i] = new Dodgeball((int)BALL_SPAWN_LOCATIONS[i], (int)(FRONTLINE_Y), (int)mCanvasWidth, (int)mCanvasHeight);
			}
			// Moves the front line down by one ball half-height. Every later reset and throw
			// places balls relative to this shifted value.
			FRONTLINE_Y += dodgeballs[NUM_BALLS - 1].getHalfHeight();
			
			
			
			
			//Set the time and difficulty according to options menu selection
			SharedPreferences settingsFile = getContext().getSharedPreferences(ScreenOptions.OPTIONS_NAME, 0);
			// Round length in seconds from the options screen, 90 when the option is unset.
			STARTING_TIME =( settingsFile.getInt("time", (int) DEFAULT_TIME));
			time = STARTING_TIME;
			player.MAXLIVES = MAXLIVES;
			player.lives = player.MAXLIVES;

			difficulty = settingsFile.getInt("difficulty", DEFAULT_DIFFICULTY);
			
			// Starts from the stored running total so the distance record carries across rounds.
			SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0);	
		}

		/**
		 * Advances one frame. It runs the countdown first, then the clock, back key, end-of-round
		 * handling, touch tracking, spawning, ball physics and hits, stun, throwing, penguins and
		 * player movement.
		 */
		@Override
		protected void Update() {
			// Music starts on the first frame rather than in Load, and loops for the whole round.
			if (startMusic == false)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Seconds since the last frame, from the wall clock; 16 ms gives 0.016.
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();
			
		//Countdown to start
			if (isCountdown)
			{
				if (!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				
				// While countdown time remains, the frame ends here, so the clock, back key, balls
				// and penguins stay frozen. With 4.0 s and 16 ms frames this lasts about 250
				// frames. The step that crosses zero still returns, and the next frame clears
				// isCountdown and continues.
				if (countdownTimer > 0)
				{
				countdownTimer = (float) (countdownTimer - deltaTime);
				return;
				}
				else
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
			}

		// Hit flashes disappear once their timers are no longer positive.
		if (playerHitTimer > 0)
		{
			playerHitTimer = (float) (playerHitTimer - deltaTime);
		}
		else
		{
			drawHitPlayer = false;
		}
		
		for (int i = 0; i < MAX_PENGUINS; i++)
		{
			if (enemyHitTimer[i] > 0)
			{
				enemyHitTimer[i] = (float) (enemyHitTimer[i] - deltaTime);
			}
			else
			{
				drawHitEnemy[i] = false;
			}
		}

		// The clock only counts down while it would stay above zero and the round is running;
		// otherwise it is set to 0. For example, 0.01 s left with a 0.016 s step becomes 0 in that
		// frame.
		if (((time - deltaTime) > 0) && (!isGameOver))
		{
			time = (float) (time - deltaTime);
		}
		else
		{
			time = 0;
		}
			
		// Back returns to the main menu, closes this activity and stops the thread.
		if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
		{
			Intent i = new Intent(getContext(), ScreenMainMenu.class);
			getContext().startActivity(i);
			((Activity)getContext()).finish();
			thread.setRunning(false);
		}


		if (!isPaused)
		{	
			// Reaching zero always ends the round as a win in this mode.
			if (time <= 0)
			{
				
				isGameOver = true;
				playerWin = true;
				// checked limits the leaderboard submission to a single call per round.
				if (!checked)
				{
					checked = true;
					checkHiScore();
				}
				
				// On the first frame of the ending, this switches to the win animation, plays the
				// end sound and stamps endTime. Later frames only advance the animation.
				if (player.currentAnimation != player.win)
				{
					player.currentAnimation = player.win;
					player.currentAnimation.resetAnimation();
					thread.soundManager.playSound(SFX_GAME, 0);
					
					endTime = System.currentTimeMillis();
				}
				else
				{
					player.Update(deltaTime);
				}
				
				// Leaves only after the win animation is complete and END_DELAY ms have passed
				// since it began. The walked distance is saved first, then the score screen is
				// opened with the score and mode data.
				if ((player.currentAnimation == player.win) &&
						(player.currentAnimation.isComplete()) &&
						(System.currentTimeMillis() >= (endTime + END_DELAY)))
					{
						SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
						SharedPreferences.Editor editor = settingsFile.edit();
						editor.putFloat("distanceTraveled", distanceTraveled);
						editor.commit();
						
						Intent i = new Intent(getContext(), ScreenScoreActivity.class);
						i.putExtra("Score", score);
						i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
						i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
						i.putExtra("returnToTournament", returnToTournament);
						getContext().startActivity(i);
						((Activity)getContext()).finish();
						thread.setRunning(false);
					}	
			}

			// Input, spawning and physics run only while the round is live.
			if(!isGameOver && !isCountdown){		
				boolean up = ((ScreenMinigameSnowballThread) thread).inputManager.isActionUp();
				boolean down = ((ScreenMinigameSnowballThread) thread).inputManager.isActionDown();
				boolean move = ((ScreenMinigameSnowballThread) thread).inputManager.isActionMove();
				
					// Down or move events update the target point. An up event deactivates it but
					// keeps its last position, which the throw check below reads.
					if ((down) || (move))
					{			
						motionCircle.isActive = true;
						//get X and Y of where player tapped
						float x = thread.inputManager.getMotionX();
						float y = thread.inputManager.getMotionY();
						
						//if tap is in player's half of field
						if (y > (mCanvasHeight / 2))
						{	
							//cut tap down to player's side of the field
							if (x > (CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth))
							{
								// For example, on an 800 px canvas a lower-half tap at x = 50 is
								// moved to 0.18542 * 800 = 148.
								x = (CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth);
							}
							
							else if (x < (CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth))
							{
								x = (CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth);
							}
						}
						//if tap is in opponent's side of the field
						else
						{
							//cut off tap to opponent's side
							if (x > (CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth))
							{
								x = (CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth);
							}
							else if (x < (CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth))
							{
								x = (CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth);
							}
						}
						motionCircle.setPosition(x, y);
					}
					else if (up)
					{
						motionCircle.isActive = false;
					}
					
					
					// After 30 s of play, spawnRate is 0.3 s below
					// Constants.MOLE_INITIAL_SPAWN_TIMER, until it reaches the 0.01 s floor.
					spawnTimer = (float) (spawnTimer - deltaTime);
					spawnRate = (float) (spawnRate - SPAWN_TIMER_ADJ_RATE * deltaTime);
					if (spawnRate < MIN_SPAWN_TIMER)
					{
						spawnRate = MIN_SPAWN_TIMER;
					}
					
					// Each pass picks a hole from the clock modulo seven. A free hole spawns a
					// penguin and pushes spawnTimer forward by spawnRate. If the hole is taken and
					// fewer than seven penguins are out, a second clock pick is tried, then a scan
					// for the lowest free index.
					while (spawnTimer < 0)
					{
						
						int i = (int) (System.currentTimeMillis() % MAX_HOLES);
							
							if (!penguins[i].isOnScreen)
							{
								penguinsSpawned++;
								penguins[i].spawn((int) minigameHolesBacks[i].centerX(), (int) minigameHolesBacks[i].top);
								spawnTimer = spawnTimer + spawnRate;
								break;
							}
						else if  (penguinsSpawned < MAX_PENGUINS)
							{
				
								i = (int) (System.currentTimeMillis() % MAX_HOLES);
								if (!penguins[i].isOnScreen)
								{
									penguinsSpawned++;
									penguins[i].spawn((int) minigameHolesBacks[i].centerX(), (int) minigameHolesBacks[i].top);
									spawnTimer = spawnTimer + spawnRate;
									break;
								}
								else
								{
									for (int j = 0; j < MAX_PENGUINS; j++)
									{
										if (!penguins[j].isOnScreen)
										{
											penguinsSpawned++;
											penguins[j].spawn((int) minigameHolesBacks[j].centerX(), (int) minigameHolesBacks[j].top);
											spawnTimer = spawnTimer + spawnRate;
											break;
										}
									}
								}
							}
							// With all seven penguins out, the timer is zeroed so no spawn debt
							// builds up.
							if (penguinsSpawned == MAX_PENGUINS)
							{
								spawnTimer = 0;
								break;
							}
					}
					
					//update positions of balls
					for (int i = 0; i < NUM_BALLS; i++)
					{
				//Makes sure that the ball is not held by player 1
						if ((player.hasBall == false) || (i != player.ballNumber))
						{
				//Return the ball to play if it reaches the top or bottom of the court
							if ( (dodgeballs[i].dstRect.top < (COURT_BOUNDARIES[0][1] * mCanvasHeight)) && //Hit the upper boundary
									(dodgeballs[i].rollingForward != true) )
							{
								//Reset state of ball and place back into starting position
								dodgeballs[i].isHostileToAI = false;
								// A ball past the far edge that is not rolling forward goes back
								// to its own rest spot on the front line and stops being hostile.
								dodgeballs[i].reset();
								dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
								dodgeballs[i].positionY = (FRONTLINE_Y);
								dodgeballs[i].Update(0);
							} 
							else if (dodgeballs[i].dstRect.bottom > (COURT_BOUNDARIES[2][1] * mCanvasHeight)
									&& dodgeballs[i].rollingBackward != true)//Hit the lower boundary
							{
				//Reset state of ball and set it to roll back towards player's line
								dodgeballs[i].velocityX = 0;
								// A ball reaching the lower edge is placed just inside it and
								// rolls up at RETURN_VEL_Y times the canvas height, harmless to
								// both sides.
								dodgeballs[i].velocityY = (RETURN_VEL_Y * -mCanvasHeight);
								dodgeballs[i].positionY = (COURT_BOUNDARIES[2][1] * mCanvasHeight) - (dodgeballs[i].getHalfHeight((float) COURT_BOUNDARIES[2][1]));
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							}
							
				//Stops a ball rolling back once it reaches the player's line
							if ((dodgeballs[i].rollingBackward == true) && (dodgeballs[i].dstRect.bottom < FRONTLINE_Y))
							{
								// Once its bottom edge rises above the front line, the ball stops
								// there and counts as one more ball on the player's side.
								dodgeballs[i].velocityY = 0;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide = player.ballsOnSide + 1;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}
								
							//Bounce the ball off the side walls of the court
							int left = (int) ((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth); 
							int right = (int) ((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth);
							// On contact with a wall, the horizontal velocity is turned to point
							// back inward and the ball is moved one half-height inside. Update(0)
							// then refreshes it with no elapsed time.
							if (dodgeballs[i].dstRect.left < left)
							{
								if (dodgeballs[i].velocityX < 0)
								{
									dodgeballs[i].velocityX = - dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							
							else if (dodgeballs[i].dstRect.right > right)
							{
								if (dodgeballs[i].velocityX > 0)
								{
									dodgeballs[i].velocityX = - dodgeballs[i].velocityX;
								}
								
								dodgeballs[i].positionX =  right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							
				//Deals damage to penguins hit by a thrown dodgeball
							for (int j = 0; j < MAX_PENGUINS; j++)
							{
								// Only a free ball that is hostile to the penguins can hit one,
								// and each hit returns the ball to its own rest spot.
								if (penguins[j].isOnScreen == true)
								{
									if (dodgeballs[i].isHeld == false &&
											dodgeballs[i].isHostileToAI == true
											&& Rect.intersects(penguins[j].collisionRect, dodgeballs[i].dstRect))
									{
										penguins[j].takeDamage();
										// A hit frees one penguin slot in the spawn count.
										penguinsSpawned--;
										dodgeballs[i].isHostileToAI = false;
										dodgeballs[i].reset();
										dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
										dodgeballs[i].positionY = (FRONTLINE_Y);
										dodgeballs[i].Update(0);
										
										thread.soundManager.playSound(SFX_HIT, 0);
										iconHitEnemy[j].set((int)(penguins[j].positionX - ICON_HIT_HALF_WIDTH), (int)(penguins[j].positionY - ICON_HIT_HALF_HEIGHT), 
												(int)(penguins[j].positionX + ICON_HIT_HALF_WIDTH), (int)(penguins[j].positionY + ICON_HIT_HALF_HEIGHT));
										drawHitEnemy[j] = true;
										enemyHitTimer[j] = MAX_HIT_TIMER;
										// Picks one of the four hit images, hit0 to hit0 + 3, from
										// the clock.
										hitUsed[j] = hit0 + ((int) (System.currentTimeMillis() % MAX_HIT_GRAPHICS));
										// Adds SCORE_MAX minus the penguin's distance from its
										// spawn y. A penguin 120 px below its spawn point gives
										// 5000 - 120 = 4880.
										score = (int) (score + ( (SCORE_MAX) - ((penguins[j].positionY - penguins[j].spawnY) * SCORE_MOD)));
									}
								}
							}
							
				//Checks if the ball collides with the player and the player has no ball currently
							if ((Rect.intersects(player.collisionRect, dodgeballs[i].dstRect)) &&
									(player.hasBall == false) &&
									player.currentAnimation == player.idle &&
									(dodgeballs[i].velocityY < (RETURN_VEL_Y) && dodgeballs[i].velocityY > -(RETURN_VEL_Y)) &&
									dodgeballs[i].rollingForward != true &&
									dodgeballs[i].isHostileToAI == false &&
									dodgeballs[i].isHostileToHuman == false)
							{
								// A pickup needs an idle player with no ball and a ball that is
								// nearly still vertically, not rolling forward and harmless to
								// both sides. The held ball is marked hostile so it can hit
								// penguins once thrown.
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber =i;
								dodgeballs[i].isHeld = true;
								dodgeballs[i].isHostileToAI = true;
							}
							

						}
						// Every ball advances each frame after the checks above, including a held
						// one.
						dodgeballs[i].Update((float) deltaTime);
			//Determines if the player should be holding a ball or not
					}
					// Swaps the plain idle and walk animations for their carrying versions while a
					// ball is held.
					if (player.hasBall == true)
					{
						if (player.currentAnimation == player.idle)
						{
							player.currentAnimation = player.idleWithBall;
						}
						
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.walkWithBall;
						}
					}
					
					// Stun shake: each tap starts a 0.1 s shake around the height recorded at the
					// tap.
					if (player.isStunned)
					{
						if (player.vibrate)
						{
							player.vibrateTime += (float) deltaTime;
							
							if (player.vibrateTime < 0.1f)
							{
								//vibrate up
								if (player.vibrateMove)
								{
									// Alternates each frame between above and below originalY by
									// 5% of the sprite half-height, about 5 px for a 110 px
									// half-height. The sprite and collision boxes move with it.
									player.Y = player.originalY + ((player.dstRect.top - player.Y) * 0.05f);
									player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
									
									player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
									player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f));
									player.vibrateMove = false;
								}
								else
								{
									//vibrate down
									player.Y = player.originalY - ((player.dstRect.top - player.Y) * 0.05f);
									player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
									
									player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
									player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f));
									player.vibrateMove = true;
								}
								
							}
							else
							{
								//done vibrating
								player.vibrate = false;				
								// When the shake ends, the player and both boxes return to the
								// recorded height.
								player.Y = player.originalY;
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								
								player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
								player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f));		
							}
						}
					}
			
					if (up)
					{
						if (player.isStunned)
						{
							// Each release while stunned shortens the stun by half a second and
							// starts a new shake from the current height.
							player.stunTimer = player.stunTimer - (0.5f);
							player.vibrate = true;
							player.vibrateTime = 0;
							player.originalY = player.Y;
						}
						
						
			//Makes player throw it only if they have ball
			//Makes player throw it only if they press the touchscreen region in the correct range
						if (player.hasBall && (player.currentAnimation != player.throwBall) && 
								(player.currentAnimation != player.pickUpBall) && (motionCircle.positionY < (mCanvasHeight *0.5f)) && !player.isStunned)
						{
							// A throw needs a held ball, no throw or pickup in progress, a target
							// in the upper half and no stun. The red marker is placed at the
							// target x and RED_ICON_Y.
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT), 
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							
							//Plays the Ball Throw SFX
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							
							//Set position to be slightly forward of player
							dodgeballs[player.ballNumber].velocityX = ( (motionCircle.positionX - player.X) * (0.01f) * (player.Strength));
							// Velocity is the offset from player to target times 0.01 * Strength
							// on each axis. A target 100 px right and 200 px up with Strength 2
							// gives (2, -4).
							dodgeballs[player.ballNumber].velocityY =  (((RED_ICON_Y - player.Y)) * (0.01f) * (player.Strength));
							dodgeballs[player.ballNumber].isHeld = false;	
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							// The ball starts at the player's x, raised above the shifted front
							// line by a half-height plus PLAYER_THROW_Y_ADJ.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
							
							//Sets player's graphics to not show the carrying animation since they threw it
							player.hasBall = false;
						}
						//If player failed to throw ball then they're still idle and should still be drawn as such
				//Ensures the player starts the idle animations again
						else if (!player.isStunned)
						{
							// A release that does not throw restarts the idle animation that
							// matches whether a ball is held.
							if (player.hasBall)
							{
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							}
							else
							{
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					
					//Update enemies outside the ball loop
					for  (int i = 0; i < MAX_PENGUINS; i++ )
					{
						if (penguins[i].isOnScreen == true)
						{
							penguins[i].Update((float) deltaTime);
							// A penguin whose time ran out during this update has left the screen,
							// so its slot is freed in the count.
							if ((penguins[i].timeUp < 0) && (penguins[i].isOnScreen == false))
							{
								penguinsSpawned--;
							}
						}
					}
					
					
					
				//Control player movement only if he's not in the middle of a throw
					if ((player.currentAnimation != player.throwBall) && (player.currentAnimation != player.pickUpBall) && 
							(motionCircle.colliding(player.collisionRect) == false) && (motionCircle.positionY > (mCanvasHeight * 0.5f)) && !player.isStunned) 
					{
										
						//Move the player toward the touch position
						player.move((float) deltaTime, motionCircle.positionX);
							
						// The player moves only toward a lower-half touch away from the player
						// box, with no throw, pickup or stun. The walked distance feeds the
						// marathon record, and the blue marker sits at the touch x, halfway
						// between player.Y and the sprite bottom.
						distanceTraveled += player.deltaDistance;
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) - MARKER_BLUE_HALF_HEIGHT), 
								(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) + MARKER_BLUE_HALF_HEIGHT));
					}
					
			//Sets and resets appropriate idle animations for the player
					else if (up && !player.isStunned)
					{
						// Releasing the touch drops a walking player back to the matching idle
						// animation.
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
					else if (motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						// A touch on the player's own box also stops walking.
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
			
			
			// Stops the player at the lower court corners by putting the collision edge on the
			// boundary. On an 800 px canvas the left limit sets X to 0.11124 * 800 + 48 = 137.
			if (player.collisionRect.left < (COURT_BOUNDARIES[2][0] * mCanvasWidth))
			{
				player.X = (float) ((COURT_BOUNDARIES[2][0] * mCanvasWidth) +player.COLLISION_WIDTH_HALF);
				
				player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
				player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
				
				if (player.currentAnimation == player.walkWithBall)
				{
					player.currentAnimation = player.idleWithBall;
				}
				else if (player.currentAnimation == player.walk)
				{
					player.currentAnimation = player.idle;
				}
				
			}
			else if (player.collisionRect.right > (COURT_BOUNDARIES[3][0] * mCanvasWidth))
			{
				
				player.X = (float) ((COURT_BOUNDARIES[3][0] * mCanvasWidth) -player.COLLISION_WIDTH_HALF);
				
				player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
				player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
				
				if (player.currentAnimation == player.walkWithBall)
				{
					player.currentAnimation = player.idleWithBall;
				}
				else if (player.currentAnimation == player.walk)
				{
					player.currentAnimation = player.idle;
				}
			}
			// Advances the player's animation and state once per live frame.
			player.Update(deltaTime);
				} 
		}
		}

		/**
		 * Draws back to front: background, holes, target marker, penguins, balls, player, hit
		 * flashes, stun prompt, HUD, countdown and banner.
		 */
		@Override
		protected void Draw() {

	//Draw the background image
			thread.drawManager.draw(background, null, boundsScreen, null);
			
			for (int i = 0; i < MAX_HOLES; i++)
			{
				thread.drawManager.draw(holes_back, null, minigameHolesBacks[i], null);
				thread.drawManager.draw(holes_front, null, minigameHolesFronts[i], null);
			}
			
			//Draw attack zone and move zone
			if (iconHalo.left > 0)
			{
				// The marker is blue when it reaches into the lower half, and otherwise red when
				// it reaches into the upper half.
				if (iconHalo.bottom > (mCanvasHeight * 0.5f))
				{
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
				}
				else if (iconHalo.top < (mCanvasHeight * 0.5f))
				{
					thread.drawManager.draw(haloRed, null, iconHalo, null);
				}
			}
			// Each pass picks the undrawn on-screen penguin with the smallest y and draws it.
			// Penguins nearer the top go first, so lower ones overlap them. The loop ends when no
			// candidate remains.
			int drawnPenguin = 0;
		//Z-Sorting
			float minY = mCanvasHeight;
			int member = -1;
			
			//Draw the penguins ordered by their Y position
			while (drawnPenguin < MAX_PENGUINS)
			{
				drawnPenguin = 0;
				member = -1;
				minY = mCanvasHeight;
				for (int i = 0; i < MAX_PENGUINS; i++)
				{
					if (!penguins[i].isOnScreen || penguins[i].hasBeenDrawn)
					{
						drawnPenguin++;
						continue;
					}
					else
					{
						if (penguins[i].positionY < minY)
						{
							minY = penguins[i].positionY;
							member = i;
						}
					}	
				}
				if (member == -1)
				{
					break;
				}
				thread.drawManager.drawSprite(enemySprite, penguins[member].currentAnimation.srcBox, penguins[member].dstRect, null, false);
				penguins[member].hasBeenDrawn = true;
			}
				
			//Draw non-held balls
			for (int i = 0; i < NUM_BALLS; i++)
			{		
				if (dodgeballs[i].isHeld == false)
				{
					// The shadow is drawn only for a ball that is on one side of the court.
					if (dodgeballs[i].onPlayerSide == true || dodgeballs[i].onEnemySide == true)
					{	
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
			}	
			
		//Draw the player
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);

			for (int i = 0; i < MAX_PENGUINS; i++)
			{
				if (drawHitEnemy[i] == true)
				{
					thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i], null);
				}
			}
			
			if (drawHitPlayer)
			{
				// The slot after the penguins holds the player's hit image.
				thread.drawManager.draw(hitUsed[MAX_PENGUINS], null, iconHitPlayer, null);
			}
			
			if (player.isStunned && !isGameOver)
			{
				DebugManager.v("ScreenMainGamePlatform", "Drawing Tap");
				thread.drawManager.draw(tap, null, iconTap, null);
			}
			
		thread.drawManager.draw(hudTimerBG, null, iconHudBG, null);

		// Remaining seconds are truncated, so 12.7 shows as 12.
		thread.drawManager.drawText(((Integer)(int) time).toString(), TIME_TEXT[0], TIME_TEXT[1], timePaint);
		thread.drawManager.drawText(((Integer)score).toString(), SCORE_TEXT[0], SCORE_TEXT[1], hudPaint);

		
		thread.drawManager.draw(playerIcon, null, iconPlayer, null);
		
		// For example, countdownTimer at 2.4 shows the two image.
		if (isCountdown)
		{
			if (countdownTimer > 3.0f)
			{
				
				thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
			}
			else if (countdownTimer > 2.0f)
			{
				thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
			}
			else if (countdownTimer > 1.0f)
			{
				thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
			}
			else if (countdownTimer > 0)
			{
				thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
			}
		}
		//On game over display the winner
		if (isGameOver)
		{
			// The banner stays up from the end of the clock until the score screen opens.
			if (playerWin)
			{
				thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
			}
			else
			{
				thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
			}
		}	
		}
		
		/**
		 * Unlocks the marathon and score achievements at most once each. A stored Records flag is
		 * checked, then set and committed before the unlock call, so later calls with the flag set
		 * do nothing.
		 */
		public void checkMidgameAchievements()
		{
			if ((distanceTraveled) >= (MARATHON_DISTANCE))
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				}
			}
			if (score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("Freeze!", false))
				{
					editor.putBoolean("Freeze!", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement("804192");
				}
			}
		}
		public void checkHiScore()
		{
				// Submits the final score, with its number as display text, to the tournament or
				// quick-play leaderboard after running the achievement checks. The callback shows
				// a notice only when a new high score is reported.
				totalScore = score;
					Score s = new Score(totalScore,"" + totalScore);
					Leaderboard l;
					if (ScreenMainGame.MODE == 1)
						l = new Leaderboard(TOURNAMENT_LEADERBOARD);
					else
						l = new Leaderboard(QUICKPLAY_LEADERBOARD);
					checkAchievements();
					s.submitTo(l, new Score.SubmitToCB() {
						@Override
						public void onSuccess(boolean newHighScore) {
							if (newHighScore)
								SimpleNotification.show("You got a high score!",  null, Notification.Category.Foreground, Notification.Type.Success);
						}
					});
		}
		/**
		 * Runs the mid-game checks first; the checks that follow read the same stored flags, so an
		 * achievement unlocked there is not unlocked again.
		 */
		private void checkAchievements()
		{
			checkMidgameAchievements();
			
		//Marathon Runner
			if ((distanceTraveled) >= (MARATHON_DISTANCE))
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				}
			}
			
			if (score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("Freeze!", false))
				{
					editor.putBoolean("Freeze!", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement("804192");
				}
			}
		}

	}

	@Override
	public GameThread getThread() {
		return thread;
	}

	/**
	 * Registers for surface callbacks and creates the game thread. Its handler copies each
	 * message's "viz" and "text" values onto mStatusText. Sound follows the main menu mute flag.
	 */
	public ScreenMinigameSnowballPlatform(Context context, AttributeSet attrs) {
		super(context, attrs);

		SurfaceHolder holder = getHolder();
		
		holder.addCallback(this);
		
		thread = new ScreenMinigameSnowballThread(getHolder(), context,
			new Handler() {	
				
				@Override
				public void handleMessage(Message m) {
					mStatusText.setVisibility(m.getData().getInt("viz"));
					mStatusText.setText(m.getData().getString("text"));
				}
			});

		if(ScreenMainMenu.muted) {
			((GameThread) thread).soundManager.soundOn = false;
		}
		else {
			((GameThread) thread).soundManager.soundOn = true;
		}
		setFocusable(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A Java thread can only be started once. A surface created again after the first thread
		// has started therefore gets a new thread, built without a handler, with sound set from
		// the mute flag.
		if (thread.getState() == Thread.State.NEW)
		{
			thread.setRunning(true);
			thread.start();
		} 
		else
		{
			thread = new ScreenMinigameSnowballThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}

	}

}
