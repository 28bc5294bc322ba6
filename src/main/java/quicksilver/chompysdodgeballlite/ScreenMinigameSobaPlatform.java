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
 * @brief Game view for the Soba minigame
 */
public class ScreenMinigameSobaPlatform extends GamePlatform
{
	public static final String DEBUG_STRING = "Main Game Platform";

	public ScreenMinigameSobaPlatform(Context context, AttributeSet attrs)
	{
		// Super call
		super(context, attrs);

		// Adding the callback to the holder allows us to respond to events
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// Initialize gameThread (create the custom thread)
		thread = new ScreenMinigameSobaThread(getHolder(), context, new Handler() {
			@Override
			public void handleMessage(Message m)
			{
				// The message data carries "viz", a View visibility constant, and "text" for the
				// status label.
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});

		// If the app was muted in the menu, do the same in game
		if (ScreenMainMenu.muted)
		{
			thread.soundManager.soundOn = false;
		} else
		{
			thread.soundManager.soundOn = true;
		}

		setFocusable(true);
	}

	@Override
	public GameThread getThread()
	{
		return this.thread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Check the state of the game thread and make/start if necessary
		if (thread.getState() == Thread.State.NEW)
		{
			// Start thread, creative things done inside of Thread class
			// notice that this calls the new run() method now, not the superclass run()
			thread.setRunning(true);
			thread.start();
		}
		else	// The thread has already been started, so create a new one
		{
			thread = new ScreenMinigameSobaThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}
	}
	
	public class ScreenMinigameSobaThread extends GameThread
	{
		public static final String TAG = "ScreenMinigameSobaPlatform";
		
		public ScreenMinigameSobaThread(SurfaceHolder surfaceHolder, Context context, Handler handler)
		{
			super(surfaceHolder, context, handler);
		}
		
		public Context getContext()
		{
			return ScreenMinigameSobaPlatform.this.mContext;
		}

		//
		public static final int CHOMPY = 0, PAWS = 1, TOMMY = 2, SNOWBALL = 3, SOBA = 4;
		/**
		 * These are indices into the list passed to drawManager.loadArray, so they must match the
		 * order of the graphicsList.add calls in Load: background is added first (0), the back
		 * sheet second (1), and so on up to tap (19). Inserting or reordering an add shifts every
		 * later sprite.
		 */
		private final int background = 0, playerSprite = 1, playerIcon = 2, enemySprite = 3, ballSprite = 4, livesIcon = 5, countDownOne = 6, countDownTwo = 7, countDownThree = 8, countDownGo = 9, haloBlue = 10, haloRed = 11, gameOverWin = 12, gameOverLose = 13, ballShadow = 14, hit0 = 15, hit1 = 16, hit2 = 17, hit3 = 18, tap = 19;
		
		// Map to show boundaries of the court, each point is {x, y} as a fraction of the screen
		//  ___________
		// /           \  0 - top left
		// \___________/  1 - top right
		//  \         /   2 - bottom left
		//   \_______/    3 - bottom right
		private final float[][] COURT_BOUNDARIES = {{0.304496f, 0.2f}, {0.68501f, 0.2f}, {0.11124f, 0.75f}, {0.87822f, 0.75f}};
		private final float[] CHARACTER_COURT_BOUNDARIES_X = {0.2875f, 0.7f, 0.18542f, 0.81875f};
		
		// The line upon which the player will stand, balls should land upon this line
		private float FRONTLINE_DRAW = 0.705f;		
		private float FRONTLINE_Y = 0.705f;
		private float NINJA_SPAWN_LINE = 0.2f;
		
		// Speed at which a ball rolls back from the player sideline
		private final float RETURN_VEL_Y = 0.1f;
		
		// 
		private final float PLAYER_SCALE_X = 0.29274f;
		private final float PLAYER_SCALE_Y = 0.45833f;
		private final float PLAYER_COLLISION_SCALE_X = 0.06f;
		private final float PLAYER_COLLISION_SCALE_Y = 0.10f;
		private final float PLAYER_COLLISION_RESCALE_Y = 2.0f;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.03f;
		
		private final float PLAYER_CATCH_RESCALE = 3.0f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06f;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.3f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.02f;
		
		// Assumes a cone projecting outward from a single point
		private final float LEFT_PROJECTION = 0.351288f;
		private final float RIGHT_PROJECTION = 0.644028f;
		private final float WALL_SCALE = 0.31615f;
		
		// Spawn location of balls (use default Y value)
		private float[] BALL_SPAWN_LOCATIONS = {0.33f, 0.5f, 0.66f};
		
		// Sprite data
		private int MAX_NINJAS = 10;
		private final int NUM_BALLS = 3;
		
		// Player info
		private int PLAYER_CHARACTER;
		private float PLAYER_WIDTH_HALF, PLAYER_HEIGHT_HALF;
		
		// Timer starting time, replaced by the user preferences
		private float STARTING_TIME = 90f, time;
		private final float DEFAULT_TIME = 90f;
		
		// Base lives player starts with
		private final int DEFAULT_LIVES = 5;
		
		//
		private boolean startMusic = false;
		
		//
		private final float COUNTDOWN_START = 4.0f;
		private float countdownTimer = COUNTDOWN_START;
		
		// Score text defaults
		private final float SCORE_TEXT_SIZE = 0.075f;
		private float[] SCORE_TEXT = {0.95f, 0.15f};
		
		// Bounds for player icons
		private float[] ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.20f, 0.30f};
		private float[] ICON_BOUNDS_PLAYER_LIVES = {0.05f, 0.05f, 0.06f, 0.13f};
		private float[] BOUNDS_COUNTDOWN_TIMER = {0.45f, 0.45f, 0.55f, 0.55f};
		private float[] ICON_BOUNDS_HALO_BLUE = {0.05f, 0.05f, 0.10f, 0.15f};
		private float[] ICON_BOUNDS_HALO_RED = {0.05f, 0.05f, 0.075f, 0.125f};
		private float[] ICON_GAME_OVER = {0.325f, 0.35f, 0.675f, 0.55f};
		private float[] ICON_TAP = {0.45f, 0.45f, 0.55f, 0.55f};
		private float[] ICON_ROUNDS_WON = {0.05f, 0.025f, 0.1125f, 0.12f};
		
		private float ICON_HIT_HALF_HEIGHT = 0.1f, ICON_HIT_HALF_WIDTH = 0.1f;
		private float ICON_CATCH_HALF_HEIGHT = 0.1f, ICON_CATCH_HALF_WIDTH = 0.1f;
		
		// Time a hit symbol will appear on the screen
		private final float MAX_HIT_TIMER = 0.5f;
		private final int MAX_HIT_GRAPHICS = 4;
		
		private int MARKER_BLUE_HALF_WIDTH, MARKER_BLUE_HALF_HEIGHT, MARKER_RED_HALF_WIDTH, MARKER_RED_HALF_HEIGHT;
		
		private float playerHitTimer = 0.0f;
		private boolean drawHitPlayer = false;
		private float RED_ICON_Y = 0.25f;
		private boolean isPaused = false;
		private int totalScore = 0;
		private boolean isCountdown = true, playerWin = false, isGameOver = false;
		private boolean checked = false;
		private int difficulty = 5;
		private final int DEFAULT_DIFFICULTY = 5;
		
		private long endTime = 0;
		
		// Delay in milliseconds before leaving the finished game
		private static final int END_DELAY = 5000;
		
		//
		private final int SFX_COUNTDOWN = 0;
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		
		//
		private final String RECORDS_NAME = "Records";
		private int score = 0;
		private final int SCORE_MAX = 500;
		private final float SCORE_MOD = 1.0f;
		
		private float MARATHON_DISTANCE = 146.66667f;
		
		// Determines how often enemies spawn
		private final float MIN_SPAWN_TIMER = 0.01f, INITIAL_SPAWN_TIMER = 2.0f;
		private float spawnTimer = 0.0f;
		private final float SPAWN_TIMER_ADJ_RATE = 0.01f;
		private float spawnRate = INITIAL_SPAWN_TIMER;
		
		//
		private final int FIVE_STAR_SCORE = 20000;
		private final int ACHIEVEMENT_SCORE = 25000;
		
		//
		private final static String TOURNAMENT_LEADERBOARD = "532634";
		private final static String QUICKPLAY_LEADERBOARD = "532644";
		
		//
		public boolean returnToTournament = false;
		
		// Maximum number of lives a player can have in-game
		private final int MAXLIVES = 5;
		
		private float PLAYER_THROW_Y_ADJ = 0.05f;
		
		private Rect boundsScreen;
		private CollisionCircle motionCircle;
		private Player player;
		private Rect iconPlayer, iconLives, iconHalo, iconGameOver, boundsCountDownTimer, iconTap, iconHitPlayer;
		private Rect[] iconHitEnemy;
		private float[] enemyHitTimer;
		private boolean[] drawHitEnemy;
		private int[] hitUsed;
		private Paint hudPaint;
		private MinigameNinja[] ninjas;
		private float distanceTraveled;
		private Dodgeball[] dodgeballs;
		private boolean playedCountdownSFX;
		
		/**
		 * @brief Loads all the assets for the activity
		 * 
		 */
		@Override
		protected void Load()
		{
			// New circle/pixel collision object
			motionCircle = new CollisionCircle();
			// Every fraction field below is multiplied in place by the canvas size, so Load must
			// run only once per thread instance. A second run would scale the same fields again.
			motionCircle.SetActive(false);
			motionCircle.setPosition(0.0f, 0.0f);
			motionCircle.SetRadius(0.0f);
			
			// Block until we have our measurements, otherwise we will have 0/0
			while (mCanvasWidth <= 0);
			while (mCanvasHeight <= 0);
			
			// Must convert the distance from percentage of screen to pixels
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * (float) mCanvasWidth; 
			
			// Resize for current game dimensions
			SCORE_TEXT[0] *= (float) mCanvasWidth;
			SCORE_TEXT[1] *= (float) mCanvasHeight;
			
			// The player portrait is scaled against half the canvas, unlike the other icons. At
			// 800x480 it becomes (20, 12) to (80, 72).
			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight * 0.5f;
			
			ICON_BOUNDS_PLAYER_LIVES[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_PLAYER_LIVES[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_PLAYER_LIVES[3] *= (float) mCanvasHeight;
			
			BOUNDS_COUNTDOWN_TIMER[0] *= (float) mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[1] *= (float) mCanvasHeight;
			BOUNDS_COUNTDOWN_TIMER[2] *= (float) mCanvasWidth;
			BOUNDS_COUNTDOWN_TIMER[3] *= (float) mCanvasHeight;
			
			ICON_GAME_OVER[0] *= (float) mCanvasWidth;
			ICON_GAME_OVER[1] *= (float) mCanvasHeight;
			ICON_GAME_OVER[2] *= (float) mCanvasWidth;
			ICON_GAME_OVER[3] *= (float) mCanvasHeight;
			
			ICON_TAP[0] *= (float) mCanvasWidth;
			ICON_TAP[1] *= (float) mCanvasHeight;
			ICON_TAP[2] *= (float) mCanvasWidth;
			ICON_TAP[3] *= (float) mCanvasHeight;
			
			ICON_ROUNDS_WON[0] *= (float) mCanvasWidth;
			ICON_ROUNDS_WON[1] *= (float) mCanvasHeight;
			ICON_ROUNDS_WON[2] *= (float) mCanvasWidth;
			ICON_ROUNDS_WON[3] *= (float) mCanvasHeight;
			
			BALL_SPAWN_LOCATIONS[0] *= (float) mCanvasWidth;
			BALL_SPAWN_LOCATIONS[1] *= (float) mCanvasWidth;
			BALL_SPAWN_LOCATIONS[2] *= (float) mCanvasWidth;
			
			RED_ICON_Y *= (float) mCanvasHeight;
			
			PLAYER_THROW_Y_ADJ *= (float) mCanvasHeight;
			
			ICON_HIT_HALF_HEIGHT *= (float) mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= (float) mCanvasWidth;
			
			ICON_CATCH_HALF_HEIGHT *= (float) mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= (float) mCanvasWidth;
			
			// Initialize icons for the on screen interfaces
			iconPlayer = new Rect((int) ICON_BOUNDS_PLAYER[0], (int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2], (int) ICON_BOUNDS_PLAYER[3]);
			iconLives = new Rect((int) ICON_BOUNDS_PLAYER_LIVES[0], (int) ICON_BOUNDS_PLAYER_LIVES[1], (int) ICON_BOUNDS_PLAYER_LIVES[2], (int) ICON_BOUNDS_PLAYER_LIVES[3]);
			
			//
			boundsCountDownTimer = new Rect((int) BOUNDS_COUNTDOWN_TIMER[0], (int) BOUNDS_COUNTDOWN_TIMER[1], (int) BOUNDS_COUNTDOWN_TIMER[2], (int) BOUNDS_COUNTDOWN_TIMER[3]);
			
			//
			iconTap = new Rect((int) ICON_TAP[0], (int) ICON_TAP[1], (int) ICON_TAP[2], (int) ICON_TAP[3]);
			
			// Rect used whenever the player gets hit
			iconHitPlayer = new Rect();
			
			//
			iconHitEnemy = new Rect[MAX_NINJAS];
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				iconHitEnemy[i] = new Rect();
			}
			
			//
			enemyHitTimer = new float[MAX_NINJAS];
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				enemyHitTimer[i] = 0.0f;
			}
			
			drawHitEnemy = new boolean[MAX_NINJAS];
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				drawHitEnemy[i] = false;
			}
			
			// There is one slot per ninja plus a last slot, index MAX_NINJAS, for the hit graphic
			// over the player. The starting values i % MAX_HIT_GRAPHICS are never drawn, because a
			// slot is only drawn after a hit sets it to hit0..hit3 and raises its draw flag in the
			// same step.
			hitUsed = new int[MAX_NINJAS + 1];
			for (int i = 0; i <= MAX_NINJAS; i++)
			{
				hitUsed[i] = (i % MAX_HIT_GRAPHICS);
			}
			
			// Used for drawing HUD text
			hudPaint = new Paint();
			hudPaint.setColor(Color.WHITE);
			hudPaint.setTextAlign(Paint.Align.RIGHT);
			hudPaint.setFakeBoldText(true);
			hudPaint.setTextSize(mCanvasWidth * SCORE_TEXT_SIZE);
			hudPaint.setAntiAlias(true);
			
			// Adjust icon bounds based on canvas size
			ICON_BOUNDS_HALO_BLUE[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= (float) mCanvasHeight;
			
			ICON_BOUNDS_HALO_RED[0] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= (float) mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= (float) mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= (float) mCanvasHeight;
			
			// Save scaled icon
			MARKER_BLUE_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]));
			MARKER_BLUE_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]));
			
			MARKER_RED_HALF_WIDTH = (int) ((ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]));
			MARKER_RED_HALF_HEIGHT = (int) ((ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]));
			
			// Pick somewhere off screen to display the halo
			iconHalo = new Rect((int) (-10.0f - MARKER_BLUE_HALF_WIDTH), (int) (-10.0f - MARKER_BLUE_HALF_HEIGHT), (int) (-10.0f + MARKER_BLUE_HALF_WIDTH), (int) (-10.0f + MARKER_BLUE_HALF_HEIGHT));
			
			//
			iconGameOver = new Rect((int) ICON_GAME_OVER[0], (int) ICON_GAME_OVER[1], (int) ICON_GAME_OVER[2], (int) ICON_GAME_OVER[3]);
			
			// Get the player selected character from the global value
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			
			// Set bounds box equal to the screen bounds
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
			
			// Calculate player width/height after converting the scale size into half-length due to the centering point of rect
			PLAYER_WIDTH_HALF = (mCanvasWidth / 2) * PLAYER_SCALE_X;
			PLAYER_HEIGHT_HALF = (mCanvasHeight / 2) * PLAYER_SCALE_Y;
			
			// Linked list of graphics so we can use it in a loop
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			
			//
			thread.soundManager.init();
			int soundList[] = new int[4];
			
			// Add these here so we dont have to worry about choosing the right graphics to load
			soundList[SFX_COUNTDOWN] = R.raw.countdown;
			soundList[SFX_THROWBALL] = R.raw.throwball;
			soundList[SFX_HIT] = R.raw.hit;
			soundList[SFX_GAME] = R.raw.game;
			thread.soundManager.loadArray(soundList);
			
			// Add the background to the graphics list
			graphicsList.add(R.drawable.bg_soba);
			
			//
			thread.soundManager.loadMusic(R.raw.soba);
			
			// Add the selected characters images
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
			
			// Load enemy graphics
			graphicsList.add(R.drawable.sheet_soba_front);
			
			// Load ball graphic
			graphicsList.add(R.drawable.ball);
			
			// Load HUD graphics
			graphicsList.add(R.drawable.heart);
			
			graphicsList.add(R.drawable.one);
			graphicsList.add(R.drawable.two);
			graphicsList.add(R.drawable.three);		
			graphicsList.add(R.drawable.go);
			
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.halo_red);
			
			//
			graphicsList.add(R.drawable.win);
			graphicsList.add(R.drawable.lose);		
			
			// Load shadow for balls
			graphicsList.add(R.drawable.ball_shadow);
			
			//
			graphicsList.add(R.drawable.hit0);
			graphicsList.add(R.drawable.hit1);
			graphicsList.add(R.drawable.hit2);
			graphicsList.add(R.drawable.hit3);
			
			//
			graphicsList.add(R.drawable.tap);
			
			// Loads all the graphics stored in graphicsList
			thread.drawManager.loadArray(graphicsList);
			
			// Waits here until all of the images have been loaded
			while (!thread.drawManager.isReady)
			{
				try
				{
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					DebugManager.e(TAG, "Interrupted while waiting for images to load");
				}
			}
			
			// Grab the player sprite sheet
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if (playerBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			
			// Calculate the needed information to determine animation etc
			int pWidth = playerBit.getWidth(), pHeight = playerBit.getHeight();
			
			//
			switch (PLAYER_CHARACTER)
			{
			case CHOMPY:
				player = new Chompy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case PAWS:
				player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case TOMMY:
				player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case SNOWBALL:
				player = new Snowball(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			case SOBA:
				player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
				break;
			}
			
			// Grab information about the ninja sprite
			Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
			if (enemyBit == null)
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			int eWidth = enemyBit.getWidth(), eHeight = enemyBit.getHeight();
			
			// Adjusted based on the current canvas height
			NINJA_SPAWN_LINE *= (float) mCanvasHeight;
			
			// Initialize ninja objects
			ninjas = new MinigameNinja[MAX_NINJAS];
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				// Input enemy bitmap sizes and canvas heights/widths
				ninjas[i] = new MinigameNinja(mCanvasWidth / 2, (int) NINJA_SPAWN_LINE, eWidth, eHeight, mCanvasWidth, mCanvasHeight);
			}
			
			//
			Player.AIMODE = ScreenStageSelect.choice;
			
			//
			FRONTLINE_Y *= (float) mCanvasHeight;
			FRONTLINE_DRAW *= (float) mCanvasHeight;
			
			// Adjusted based on the player bitmap height and the FRONTLINE_Y
			player.X = (mCanvasWidth / 2);
			// The player starts 10% of the height above the front line. At 480 px tall that is
			// 338.4 - 48 = 290.4.
			player.Y = FRONTLINE_Y - (0.10f * (float) mCanvasHeight);
			
			// Create the world box
			player.dstRect = new Rect();
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF), (int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
			
			// Create the collision box
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * (float) mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * (float) mCanvasHeight;
			player.collisionRect = new Rect();
			// The collision box is a thin strip below the player's centre. At 800x480 it spans X ±
			// 48 and Y + 28.8 ± 9.6. The same offsets are repeated wherever the box is moved
			// vertically, so they must change together.
			player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f)), (int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f)));
			
			//
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * (float) mCanvasWidth;
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * (float) mCanvasHeight;
			player.catchRect = new Rect();
			// At 800x480 the catch box spans X ± 48 and Y + 9.6 ± 28.8.
			player.catchRect.set((int) (player.X - player.CATCH_WIDTH_HALF), (int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight) - (player.CATCH_HEIGHT_HALF * 0.2f)), (int) (player.X + player.CATCH_WIDTH_HALF), (int) (player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight) + (player.CATCH_HEIGHT_HALF * 0.2f)));
			
			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;
			
			// Speed is based on the canvas size
			player.Speed *= (float) mCanvasWidth;
			
			// Strength is based on the canvas height
			player.Strength *= (float) mCanvasHeight;
						
			//
			dodgeballs = new Dodgeball[NUM_BALLS];
			for (int i = 0; i < NUM_BALLS; i++)
			{
				// Each ball sits on its own spawn column at 0.33, 0.5 or 0.66 of the width, and
				// ball i is always reset to column i later.
				dodgeballs[i] = new Dodgeball((int) BALL_SPAWN_LOCATIONS[i], (int) FRONTLINE_Y, mCanvasWidth, mCanvasHeight);
			}
			
			// The line is moved down by one ball's half height only after the balls are placed.
			// The balls therefore start on the drawn line, while the return, pick-up and throw
			// checks use the moved value.
			FRONTLINE_Y += (float) dodgeballs[NUM_BALLS - 1].getHalfHeight();
			
			// Getting the user preferences for time and AI
			SharedPreferences settingsFile = getContext().getSharedPreferences(ScreenOptions.OPTIONS_NAME, 0);
			// The time preference is stored as an int in whole seconds, and 90 is used when it is
			// absent.
			STARTING_TIME = settingsFile.getInt("time", (int) DEFAULT_TIME);
			time = STARTING_TIME;
			
			// Set the max lives, also the number of lives left
			player.MAXLIVES = MAXLIVES;
			player.lives = player.MAXLIVES;
			
			// Determine the AI difficulty level
			difficulty = settingsFile.getInt("difficulty", DEFAULT_DIFFICULTY);
			
			// Get the lifetime records
			SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0f);
		}
		
		/**
		 * @brief Where real-time variables are updated to be drawn later by Draw()
		 * 
		 */
		@Override
		protected void Update()
		{
			//
			if (!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Time since the last call, converted from milliseconds to seconds
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			
			// Set this for the next iteration, must be done before Draw()
			mLastTime = System.currentTimeMillis();
			
			// Countdown has not finished, so we wait a defined amount of time and then start the game
			if (isCountdown)
			{
				if (!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				
				// When the countdown finishes, the game officially starts
				if (countdownTimer > 0.0f)
				{
					countdownTimer -= deltaTime;
					
					// Return since we don't want to do anything else
					return;
				} 
				else
				{
					isCountdown = false;
				}
			}
			
			//
			if (playerHitTimer > 0.0f)
			{
				playerHitTimer -= deltaTime;
			} else
			{
				drawHitPlayer = false;
			}
			
			//
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				if (enemyHitTimer[i] > 0.0f)
				{
					enemyHitTimer[i] -= deltaTime;
				} else
				{
					drawHitEnemy[i] = false;
				}
			}
			
			// Count down the time
			if (time - deltaTime > 0.0 && !isGameOver)
				time -= deltaTime;
			
			// If they back out, then no record will be saved and off to the main menu
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity) getContext()).finish();
				thread.setRunning(false);
			}
			
			if (!isPaused)
			{
				// Out of lives, so the game ends
				if (player.lives < 1)
				{
					isGameOver = true;
					playerWin = true;
					if (!checked)
					{
						checked = true;
						checkHiScore();
					}
					
					if (player.currentAnimation != player.win)
					{
						player.currentAnimation = player.win;
						player.currentAnimation.resetAnimation();
						
						//
						thread.soundManager.playSound(SFX_GAME, 0);
						
						//
						endTime = System.currentTimeMillis();
					} else
					{
						player.Update(deltaTime);
					}
					
				    // The game leaves only after the win animation has finished and END_DELAY
				    // (5000 ms) has passed since it began, whichever comes later.
				    if (player.currentAnimation == player.win && player.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + END_DELAY)
					{
						// Save lifetime records
						SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
						SharedPreferences.Editor editor = settingsFile.edit();
						editor.putFloat("distanceTraveled", distanceTraveled);
						editor.commit();
						
						// Launch Score screen
						Intent i = new Intent(getContext(), ScreenScoreActivity.class);
						i.putExtra("Score", score);
						i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
						i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
						i.putExtra("returnToTournament", returnToTournament);
						getContext().startActivity(i);
						((Activity) getContext()).finish();
						thread.setRunning(false);
					}	
				}
				
				// Don't run game logic if the game is over or still counting down. 
				if (isGameOver || isCountdown)
				{
					
				} else
				{
					// these describe key events and will be reused within a single cycle
					boolean up = thread.inputManager.isActionUp();
					boolean down = thread.inputManager.isActionDown();
					boolean move = thread.inputManager.isActionMove();
					if (down || move)
					{
						// The screen is being touched, so the collision circle follows the touch
						motionCircle.isActive = true;
						
						// Adjust the new input point to maintain it within the players boundaries
						float x = thread.inputManager.getMotionX();
						float y = thread.inputManager.getMotionY();
						
						// Check if the user input is on the lower half of the screen
						if (y > mCanvasHeight / 2)
						{
							if (x > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							} else if (x < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
							}
						} else
						{
							if (x > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							} else if (x < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
							}
						}
						
						// Set the new postion of the collision circle
						motionCircle.setPosition(x, y);
					} else if (up)
					{
						// The touch was released, so the collision circle is no longer active
						motionCircle.isActive = false;
					}
					
					// Update the spawn timer
					spawnTimer -= deltaTime;
					// spawnRate shrinks by 0.01 s per second of play, so from 2.0 s it reaches the
					// 0.01 s floor after 199 seconds.
					spawnRate -= SPAWN_TIMER_ADJ_RATE * deltaTime;
					
					// Cap the minimum spawn rate
					if (spawnRate < MIN_SPAWN_TIMER)
						spawnRate = MIN_SPAWN_TIMER;
					
					// Look if an enemy needs to spawn right away, based on elapsed time and the enemies current spawnTime
					while (spawnTimer < 0)
					{
						int i;
						for (i = 0; i < MAX_NINJAS; i++)
						{
							if (!ninjas[i].isOnScreen)
							{
								ninjas[i].spawn();
								spawnTimer += spawnRate;
								break;
							}
						}
						
						if (i == MAX_NINJAS)
						{
							spawnTimer = 0;
						}
					}
					
					// Ball collisions and movements
					for (int i = 0; i < NUM_BALLS; i++)
					{
						// The held ball skips the bounds and collision checks but is still
						// advanced by the Update call below.
						if (player.hasBall && i == player.ballNumber)
						{
							
						} else
						{
							// Check dodgeball boundaries
							// If the ball is lower than the enemy sideline then it can safely be going forward and the ball is reset
							if (dodgeballs[i].dstRect.top < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward)
							{
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].reset();
								dodgeballs[i].positionX = BALL_SPAWN_LOCATIONS[i];
								dodgeballs[i].positionY = FRONTLINE_Y;
								dodgeballs[i].Update(0.0f);
							}
							// Check if the ball has gone past the player sideline
							else if (dodgeballs[i].dstRect.bottom > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward)
							{	
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
								dodgeballs[i].positionY = (COURT_BOUNDARIES[2][1] * mCanvasHeight) - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							} 
							
							// If the ball is rolling backwards and comes back to the front line, it can be picked up again
							if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
							{
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}
							
							// Calculate a percentage along the wall
							int left = ((int) (((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth)));
							int right = ((int) (((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth)));
							
							if (dodgeballs[i].dstRect.left < left)
							{
								if (dodgeballs[i].velocityX < 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							} else if (dodgeballs[i].dstRect.right > right)
							{
								if (dodgeballs[i].velocityX > 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								
								dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}
							
							// Colliding with an enemy
							for (int j = 0; j < MAX_NINJAS; j++)
							{
								if (ninjas[j].isOnScreen && !dodgeballs[i].isHeld && dodgeballs[i].isHostileToAI && Rect.intersects(ninjas[j].collisionRect, dodgeballs[i].dstRect))
								{
									ninjas[j].takeDamage();
									// Clearing hostility and hiding the ball at once means one
									// throw damages at most one ninja, even when several overlap
									// it.
									dodgeballs[i].isHostileToAI = false;
									dodgeballs[i].draw = false;
									dodgeballs[i].Update(0.0f);
									thread.soundManager.playSound(SFX_HIT, 0);
									
									// Show a hit graphic at the ninjas location
									iconHitEnemy[j].set((int) (ninjas[j].positionX - ICON_HIT_HALF_WIDTH), (int) (ninjas[j].positionY - ICON_HIT_HALF_HEIGHT),
											        (int) (ninjas[j].positionX + ICON_HIT_HALF_WIDTH), (int) (ninjas[j].positionY + ICON_HIT_HALF_HEIGHT));
									drawHitEnemy[j] = true;
									enemyHitTimer[j] = MAX_HIT_TIMER;
									// The clock's milliseconds pick one of the four hit images,
									// giving a sprite index in hit0..hit3 (15 to 18). It must stay
									// in that range because Draw uses it as a sprite index.
									hitUsed[j] = (int) (System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
									
									// Adjust the players score
									score += (SCORE_MAX - ((ninjas[j].positionY - ninjas[j].spawnY) * SCORE_MOD));
								}
							}
							
							// Colliding with the player
							if (Rect.intersects(player.collisionRect, dodgeballs[i].dstRect) && !player.hasBall && player.currentAnimation == player.idle && dodgeballs[i].velocityY < RETURN_VEL_Y && dodgeballs[i].velocityY > -RETURN_VEL_Y && !dodgeballs[i].rollingForward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
							{
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber = i;
								
								// The ball is now held by the player
								dodgeballs[i].isHeld = true;
								// The ball is marked hostile while held so it is live the moment
								// it is thrown. The enemy check skips it while isHeld is true.
								dodgeballs[i].isHostileToAI = true;
							}
						}
						
						// Update the ball one time to keep them in sync with other elements
						dodgeballs[i].Update((float) deltaTime);
					}
					
					// A ball is being held by the player
					if (player.hasBall)
					{
						if (player.currentAnimation == player.idle)
							player.currentAnimation = player.idleWithBall;
						else if (player.currentAnimation == player.walk)
							player.currentAnimation = player.walkWithBall;
					}
					
					// If the player is vibrating then check how to adjust the Y, this lets the player know they have been hit
					if (player.isStunned && player.vibrate)
					{
						player.vibrateTime += (float) deltaTime;
						
						if (player.vibrateTime < 0.1f)
						{
							if (player.vibrateMove)
							{
								// The player alternates above and below originalY each frame by 5%
								// of the half height, since dstRect.top - Y is about
								// -PLAYER_HEIGHT_HALF. At 480 px tall that is about 5.5 px. After
								// 0.1 s the player returns to originalY.
								player.Y = player.originalY + ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								
								player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
								player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f));
								
								player.vibrateMove = false;
							} else
							{
								player.Y = player.originalY - ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								
								player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
								player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f));
								
								player.vibrateMove = true;
							}
						} else
						{
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
							player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
							
							player.collisionRect.bottom = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) + (player.COLLISION_HEIGHT_HALF * 0.2f));
							player.collisionRect.top = (int) (player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * (float) mCanvasHeight * PLAYER_COLLISION_RESCALE_Y) - (player.COLLISION_HEIGHT_HALF * 0.2f)); 
						}
					}
					
					// Throwing the ball
					if (up)
					{
						if (player.isStunned)
						{
							// Each tap shortens the stun
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0.0f;	
							player.originalY = player.Y;
						} 
						
						//Throw the ball: 1- Currently holding ball, 2- Current animation not pickup or throw, 3- Target is in the upper half of the screen, 4- Not stunned
						if (player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
							// Reset halo and set it to the red icon
							iconHalo.set((int) (motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int) (RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
							             (int) (motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int) (RED_ICON_Y + MARKER_RED_HALF_HEIGHT));
							
							//Set the animation to throw
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							
							// Play the throwball SFX
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							
							// Get the ball to travel towards the target
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) * 0.01f * player.Strength;
							
							// Release the ball, it is now hostile to the AI
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							
							// Start the ball slightly above the front line
							dodgeballs[player.ballNumber].positionY = (FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)) - PLAYER_THROW_Y_ADJ;
							
							//
							dodgeballs[player.ballNumber].Update(0.0f);
							
							//
							player.hasBall = false;
						} else
						{
							// If the ball is not thrown then set the animation to idle
							if (!player.isStunned)
							{
								if (player.hasBall)
								{
									player.currentAnimation = player.idleWithBall;
									player.currentAnimation.resetAnimation();
								} else
								{
									player.currentAnimation = player.idle;
									player.currentAnimation.resetAnimation();
								}
							}
						}
					}

					// Update the ninjas
					for (int i = 0; i < MAX_NINJAS; i++)
					{
						if (ninjas[i].isOnScreen)
						{
							// Update the ninjas current player position
							ninjas[i].updatePlayerPosition(player.X, player.Y);
						
							ninjas[i].Update((float) deltaTime);
						}
						
						// Check collision of ninjas with player
						if (ninjas[i].isOnScreen && Rect.intersects(ninjas[i].collisionRect, player.collisionRect))
						{
							ninjas[i].isOnScreen = false;
							
							player.takeDamage();
							thread.soundManager.playSound(SFX_HIT, 0);
							
							// Show a hit graphic at the players location
							iconHitPlayer.set((int) (player.X - ICON_HIT_HALF_WIDTH), (int) (player.Y - ICON_HIT_HALF_HEIGHT),
									          (int) (player.X + ICON_HIT_HALF_WIDTH), (int) (player.Y + ICON_HIT_HALF_HEIGHT));
							drawHitPlayer = true;
							playerHitTimer = MAX_HIT_TIMER;
							hitUsed[MAX_NINJAS] = (int) (System.currentTimeMillis() % MAX_HIT_GRAPHICS) + hit0;
						}
					}
					
					/*
					 * Set destinations of player for movement based on where the user touches the screen
					 * The target is the collision circle itself
					 * Player must not move/start walking if the collision circle is on top of player
					 */
					//Walk to a location if
					//1. Not throwing the ball, 2. Not picking up ball, 3. Has not collided with the player, 4. Is in the lower half of the screen, 5. Not stunned
					if ((player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect) && motionCircle.positionY > 0.5f * mCanvasHeight && !player.isStunned))
					{
						player.move((float) deltaTime, motionCircle.positionX);
						
						//
						distanceTraveled += player.deltaDistance;
						
						//
						iconHalo.set((int) (motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), 
								     (int) (player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) - MARKER_BLUE_HALF_HEIGHT),
								     (int) (motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
								     (int) (player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) + MARKER_BLUE_HALF_HEIGHT));
					} else if (up && !player.isStunned)
					{
						//If still holding the ball, set the animation to idle with ball instead of the current animation
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						//Not holding the ball, animation switched to idle
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					} else if (motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						//If still holding the ball, set the animation to idle with ball instead of the current animation
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						//Not holding the ball, animation switched to idle
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
					
					// Boundary Hard Restriction with the court
					if (player.collisionRect.left < (COURT_BOUNDARIES[2][0] * mCanvasWidth))
					{
						player.X = (float) (COURT_BOUNDARIES[2][0] * mCanvasWidth) + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						
						//If still holding the ball, set the animation to idle with ball instead of the current animation
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						//Not holding the ball, animation switched to idle
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					} else if (player.collisionRect.right > (COURT_BOUNDARIES[3][0] * mCanvasWidth))
					{
						player.X = (float) (COURT_BOUNDARIES[3][0] * mCanvasWidth) - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						
						//If still holding the ball, set the animation to idle with ball instead of the current animation
						if (player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						//Not holding the ball, animation switched to idle
						else if (player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
					
					// Update the player
					player.Update(deltaTime);
				}
			}
		}
		
		/**
		 * @brief Where the update data is used to draw the frame
		 * 
		 */
		@Override
		protected void Draw()
		{
			// Draw the background
			thread.drawManager.draw(background, null, boundsScreen, null);
			
			// Draw the halo to let the user know where they clicked
			if (iconHalo.left > 0 && iconHalo.bottom > mCanvasHeight * 0.5f)
			{	
				thread.drawManager.draw(haloBlue, null, iconHalo, null);
			} else if (iconHalo.left > 0 && iconHalo.top < mCanvasHeight * 0.5f)
			{
				thread.drawManager.draw(haloRed, null, iconHalo, null);
			}
			
			// Not really going for speed in programming this as the ninjas remaining on screen are really small numbers anyway
			// drawnNinja is recounted on each pass as the number of ninjas that are off screen or already drawn
			for (int drawnNinja = 0; drawnNinja < MAX_NINJAS; drawnNinja++)
			{
				drawnNinja = 0;
				float highestY = mCanvasHeight;
				int ninjaDraw = -1;
				
				// Check for the ninja highest up on the screen and draw that one first
				for (int i = 0; i < MAX_NINJAS; i++)
				{
					if (!ninjas[i].isOnScreen || ninjas[i].hasBeenDrawn)
					{
						 drawnNinja++;
					} else if (ninjas[i].positionY < highestY)
					{
						highestY = ninjas[i].positionY;
						ninjaDraw = i;
					}
				}
				
				if (ninjaDraw == -1)
					break;
				
				//
				thread.drawManager.drawSprite(enemySprite, ninjas[ninjaDraw].currentAnimation.srcBox, ninjas[ninjaDraw].dstRect, null, false);
				// hasBeenDrawn must be false again before the next Draw, or this ninja is skipped.
				ninjas[ninjaDraw].hasBeenDrawn = true;
			}
			
			// Draw the balls before the player
			for (int i = 0; i < NUM_BALLS; i++)
			{
				if (dodgeballs[i].isHeld || !dodgeballs[i].draw)
				{
					
				} else
				{
					// A ball on either side of the court gets a shadow
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
					{
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
					}
					
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
			}
			
			// Draw the player
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);
			
			// Draw enemy hit attack graphics at the impact point
			for (int i = 0; i < MAX_NINJAS; i++)
			{
				if (drawHitEnemy[i])
				{
					thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i], null);
				}
			}
			
			// Draw player hit signal
			if (drawHitPlayer)
			{
				thread.drawManager.draw(hitUsed[MAX_NINJAS], null, iconHitPlayer, null);
			}
			
			//
			if (player.isStunned && !isGameOver)
				thread.drawManager.draw(tap, null, iconTap, null);
			
			// The text is right-aligned at 0.95 of the width and 0.15 of the height, which is
			// (760, 72) at 800x480. Its size is 0.075 of the width, 60 px at 800.
			thread.drawManager.drawText(score + "", SCORE_TEXT[0], SCORE_TEXT[1], hudPaint);
			
			// Draw the player icon
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			
			// Draw the lives left
			for (int i = 0; i < player.lives; i++)
			{
				// Hearts are laid out to the right of the portrait. At 800x480, heart i starts at
				// 80 + 40 * (i + 1) and is 48 px wide, so the first covers 120..168 and the second
				// 160..208. Each spans 24..62 vertically.
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1))), (int) ICON_BOUNDS_PLAYER_LIVES[1],
				              (int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)) + ICON_BOUNDS_PLAYER_LIVES[2]), (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(livesIcon, null, iconLives, null);
			}			
			
			// Draw the countdown while waiting
			if (isCountdown)
			{
				// COUNTDOWN_START is 4 s, so each image shows for about one second: three above 3
				// s, two above 2, one above 1, and go until 0.
				if (countdownTimer > 3.0f)
				{
					thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
				} else if (countdownTimer > 2.0f)
				{
					thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
				} else if (countdownTimer > 1.0f)
				{
					thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
				} else if (countdownTimer > 0.0f)
				{
					thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
				}
			}
			
			// Game over
			if (isGameOver)
			{
				if (playerWin)
				{
					thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
				} else
				{
					thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
				}
			}
		}

		/**
		 * Check if we get any of the achievements
		 */
		public void checkMidgameAchievements()
		{
			if (distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				// The flag in the Records preferences means the unlock is requested only the first
				// time the threshold is met, even though this check can run many times.
				if (!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				}
			}
			
			if (score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("MasterOfTheNight", false))
				{
					editor.putBoolean("MasterOfTheNight", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MASTER_OF_THE_NIGHT);
				}
			}
		}
		
		public void checkHiScore()
		{
			totalScore = score;
			// The same number is given as the score and as its display text.
			Score s = new Score(totalScore, "" + totalScore);
			
			Leaderboard l;
			// MODE 1 submits to the tournament leaderboard, and any other value to the quick play
			// one.
			if (ScreenMainGame.MODE == 1)
			{
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			} else
			{
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);
			}
			
			checkAchievements();
			// The notification appears only when the submission succeeds and reports a new high
			// score.
			s.submitTo(l, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					if (newHighScore)
						SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
			});
		}
		
		private void checkAchievements()
		{
			checkMidgameAchievements();
			
			if (distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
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
				SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
				SharedPreferences.Editor editor = settingsFile.edit();
				if (!settingsFile.getBoolean("MasterOfTheNight", false))
				{
					editor.putBoolean("MasterOfTheNight", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MASTER_OF_THE_NIGHT);
				}
			}
		}
	}
}
