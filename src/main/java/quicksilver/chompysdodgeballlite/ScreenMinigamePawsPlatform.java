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
import java.util.Random;

import renverix.engine.CollisionCircle;
import renverix.platform.DebugManager;
import renverix.platform.GamePlatform;

/**
 * The player stays at the front of the court, dodging boulders and throwing balls at them; the
 * score grows with the time survived.
 */
public class ScreenMinigamePawsPlatform extends GamePlatform 
{

	public static final String DEBUG_STRING = "Main Game Platform";

	// Public Constructor, bound by GamePlatform Superclass
	public ScreenMinigamePawsPlatform(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// Create the thread.
		// unique to this GamePlatform Subclass
		thread = new ScreenMinigamePawsThread(getHolder(), context,
				new Handler() {
					@Override
					public void handleMessage(Message m) {
						// Messages carry a "viz" View visibility constant and a "text" status
						// string.
						mStatusText.setVisibility(m.getData().getInt("viz"));
						mStatusText.setText(m.getData().getString("text"));
					}
				});
		// Sound follows the global mute flag, read once here.
		if (ScreenMainMenu.muted) {
			thread.soundManager.soundOn = false;
		}
		else {
			thread.soundManager.soundOn = true;
		}

		// Needed to get input
		setFocusable(true);
	} 

	@Override
	public GameThread getThread() 
	{
		return thread;
	}
	
	// Surface creation callback override
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		
		// If the Thread hasn't been started yet, start it.
		if (thread.getState() == Thread.State.NEW) 
		{
			// A Java Thread can be started only once, so the first surface starts the
			// constructor's thread and any later surface needs a fresh one.
			thread.setRunning(true);
			thread.start();
		} 
		
		// Otherwise create a new one.
		else 
		{
			// The replacement thread gets a null Handler, unlike the constructor's thread.
			thread = new ScreenMinigamePawsThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}
	}
	
	public class ScreenMinigamePawsThread extends GameThread 
	{
		// Character choices
		public static final int CHOMPY = 0;
		public static final int PAWS = 1;
		public static final int TOMMY = 2;
		public static final int SNOWBALL = 3;
		public static final int SOBA = 4;
		
		public static final String TAG = "ScreenMinigamePawsPlatform";
		
		// Delay in ms after the game ends before showing the score
		private static final int END_DELAY = 5000;
		
		// Leaderboard ids
		private static final String QUICKPLAY_LEADERBOARD = "532644";
		/**
		 * checkHiScore picks one of these ids by ScreenMainGame.MODE.
		 */
		private static final String TOURNAMENT_LEADERBOARD = "532634";
		
	    public ScreenMinigamePawsThread(SurfaceHolder surfaceHolder, Context context,
	            Handler handler) 
		{
	    	// Call the default GameThread constructor
	    	super(surfaceHolder, context, handler);
	    }
	    
		public Context getContext()
		{
			return mContext;
		}
		
		// Access bitmap images by a label
		private final int background = 0;
		/**
		 * These labels, from background at 0 to square at 20, are positions in the list Load
		 * passes to drawManager.loadArray, so the add order there must match them.
		 */
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int boulderSprite = 3;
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
		private final int square = 20;



		// Define certain coordinates in terms of where they are on the background
		// Back left, back right, front left, front right corners of the court
		private final float[][] COURT_BOUNDARIES = 
			{{.304496f, .200000f},
			{.685010f, .200000f},
			{.111240f, .750000f},
			{.878220f, .750000f}};
		
		// More usable left and right coordinates for individual characters
		private final float[] CHARACTER_COURT_BOUNDARIES_X =
				{.2875f,
				.7f, 
				.18542f,
				.81875f};
		// Where the dodgeballs / characters stand
		private float FRONTLINE_DRAW = .705f;
		/**
		 * Scaled to pixels in Load, then moved down by a ball's half height. FRONTLINE_DRAW keeps
		 * the unshifted value.
		 */
		private float FRONTLINE_Y = .705f;
		// Y level which the boulders spawn at
		private float BOULDER_SPAWN_LINE = .100f;
		// Number of possible boulder spawn locations
		private final int SPAWN_LINE_DIVISIONS = 5;
		// Cooldown of a single spawn location
		private final float LOCATION_SPAWN_TIMER = 1.25f;
		/**
		 * A free boulder gets this many random lane picks before the spawn attempt is abandoned.
		 */
		private final int SPAWN_TRIES = 3; // number of times the computer tests for spawning
		// Delay between spawns
		private final float SPAWN_TIMER = .45f;
		/**
		 * Starts at zero so a boulder spawns on the first frame after the countdown.
		 */
		private float spawnTimer = 0.0f;
				
		/**
		 * Lane x positions as fractions of width, one per SPAWN_LINE_DIVISIONS. BOULDER_X_VEL
		 * holds the matching sideways speed, so both arrays need exactly five entries.
		 */
		private float[] BOULDER_SPAWN_LOCATIONS = 
				{.36056206f, .42028102f, .50000000f, .56971896f, .6394379f};
		
		private float[] BOULDER_X_VEL = {-.02f, -.0075f, 0.0f, .0075f, .015f};
		// Y Velocity when the ball returns to the front
		private final float RETURN_VEL_Y = .1f;
		
		private final float PLAYER_SCALE_X = .29274f;
		private final float PLAYER_SCALE_Y = .45833f;
		// Small Collision for Player
		private final float PLAYER_COLLISION_SCALE_X = .035f;
		private final float PLAYER_COLLISION_SCALE_Y = .1f;
		// Adjusts the y position of the collision Box
		private final float PLAYER_COLLISION_BOX_ADJ_Y = .14f;
		// Catch collision box
		private final float PLAYER_CATCH_RESCALE = 3.0f;
		private final float PLAYER_CATCH_COLLISION_SCALE_X = .035f;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = .3f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = .13f;
		
		// Projects the boundaries of the path boulders come out at
		private final float LEFT_PROJECTION = 0.351288f;
		private final float RIGHT_PROJECTION = 0.644028f;
		// How much the side walls widen toward the bottom of the screen
		private final float WALL_SCALE = 0.31615f;
		// Max # on screen at any time
		private final int MAX_BOULDERS = 30; 
		// Max number of balls
		private final int NUM_BALLS = 5;
		// Game time in seconds
		private float STARTING_TIME = 90.0f; 
		/**
		 * time is read from options as whole seconds; this is the default when none is stored.
		 */
		private final float DEFAULT_TIME = 90.0f;
		private final int DEFAULT_LIVES = 5;
		
		private boolean startMusic = false;
		private final float COUNTDOWN_START = 4.0f;
		/**
		 * Four seconds: Draw shows three, two, one and go for one second each.
		 */
		private float countdownTimer = COUNTDOWN_START;
		private boolean playedCountdownSFX;
		
		private final float SCORE_TEXT_SIZE = .075f;
		private float[] SCORE_TEXT = {.95f, .150f };
		private float[] ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.20f, 0.30f};
		private float[] ICON_BOUNDS_PLAYER_LIVES = {0.050f, 0.050f, 0.060f, 0.130f};
		private float[] BOUNDS_COUNTDOWN_TIMER = {0.450f, .450f, 0.550f, .550f};
		private float[] ICON_BOUNDS_HALO_BLUE = {0.050f, 0.050f, 0.100f, .150f};
		private float[] ICON_BOUNDS_HALO_RED = {0.050f, 0.050f, 0.075f, .125f};
		private float[] ICON_GAME_OVER = {.325f, .350f, .675f, .550f};
		private float[] ICON_TAP = {.450f, .450f, .550f, .550f};
		private float[] ICON_ROUNDS_WON = {.05f, .025f, .1125f, .120f};
		// Half size of the hit burst as a fraction of the screen
		private float ICON_HIT_HALF_HEIGHT = 0.1f;
		private float ICON_HIT_HALF_WIDTH = 0.1f;
		private float ICON_CATCH_HALF_HEIGHT = 0.1f;
		private float ICON_CATCH_HALF_WIDTH = 0.1f;
		// How long the "hit" white burst is displayed
		private final float MAX_HIT_TIMER = 0.5f;
		// Max number of hit graphics
		private final int MAX_HIT_GRAPHICS = 4;
		private float playerHitTimer = 0.0f;
		private boolean drawHitPlayer = false;
		private float RED_ICON_Y = 0.25f;
		private Paint hudPaint;
		
		private boolean isPaused = false;
		private int totalScore = 0;
		
		// Countdown at beginning of level
		private boolean isCountdown = true;
		
		// Whether the game ended in a win
		private boolean playerWin = false;
		// if the game is over
		private boolean isGameOver = false;
		// Whether the score and achievements were checked
		private boolean checked = false;
		
		// General difficulty (used for AI mainly)
		private int difficulty = 5;
		private final int DEFAULT_DIFFICULTY = 5;
		
		// The Game will be "Over" at this time.
		private long endTime = 0;
		
		// SFX
		// Number identities of SoundFX in SoundManager
		private final int SFX_COUNTDOWN = 0;
		/**
		 * SFX ids are positions in the array given to soundManager.loadArray, so these four must
		 * match its order.
		 */
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		
		// Long term score things
		// Name for Shared Preferences file
		private final String RECORDS_NAME = "Records";
		// How much distance was travelled
		private float distanceTraveled = 0.0f;
		// Current score for this playthrough of the game
		private float score = 0.0f;
		// Multiplies time passed to get the score gain within a period
		private final float SCORE_MOD = 100.0f;
		// Distance needed for the MarathonRunner achievement
		private float MARATHON_DISTANCE = 146.66667f;
		private final int FIVE_STAR_SCORE = 20000;
		// score for the LikeARollinStone achievement
		private final int ACHIEVEMENT_SCORE = 25000;
		
		// Should return to a tournament
		public boolean returnToTournament = false;
		
		// Number of boulders waiting to be drawn in front of the player
		private int onHolders = 0;
		// Boulders below this line are drawn in front of the player
		private float PLAYER_FOOT_LINE = .705f;
		// Boulders past this line are removed
		private float DISAPPEAR_LINE = .805f;
		private final int MAXLIVES = 5;
		// Height above the front line at which a thrown ball starts
		private float PLAYER_THROW_Y_ADJ = .05f;
		
		////=======VARIABLES=========
		// Player Stuff
		private Player player;
		private int PLAYER_CHARACTER;
		
		// Randoms
		private Random random;
		
		// Enemy stuff
		private MinigameBoulder[] boulders;
		private float[] spawnTimers;
		
		// Dodgeball Stuff
		private Dodgeball[] dodgeballs;
		
		// Boundaries of an image
		private Rect boundsScreen;
		private Rect iconPlayer;
		private Rect iconHalo;
		private Rect iconGameOver;
		private Rect iconTap;
		private Rect iconLives;
		private Rect boundsCountDownTimer;
		private Rect[] iconHitEnemy;
		private Rect iconHitPlayer;
		private float[] enemyHitTimer;
		private boolean[] drawHitEnemy;
		/**
		 * Hit graphic per boulder slot, plus one extra slot at MAX_BOULDERS for the player's hit.
		 */
		private int[] hitUsed;
		// Game Time
		private float time; 

		
		// Player Half Width and Height
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;
		
		// Marker sizes
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		
		// Motion Circle
		private CollisionCircle motionCircle;
		
		
		/**
		 * Turns every fractional layout value into pixels in place, so it must run only once per
		 * thread or the values would be scaled twice. It busy-waits until the canvas size is known
		 * and polls until all bitmaps are loaded.
		 */
		@Override
		protected void Load() 
		{
			// Set the motion circle
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
            motionCircle.setPosition(0.0f, 0.0f);
            motionCircle.SetRadius(0.0f);
			
			// Initiate Random
			random = new Random();
			// Wait until the canvas size is known
			while (mCanvasWidth <= 0);
			while (mCanvasHeight <= 0);
			// Example on an 800 by 480 canvas: PLAYER_FOOT_LINE .705 becomes 338.4 and
			// DISAPPEAR_LINE .805 becomes 386.4.
			PLAYER_FOOT_LINE *= mCanvasHeight;
			DISAPPEAR_LINE *= mCanvasHeight;
			// MARATHON_DISTANCE counts widths of the front court line: 146.66667 × (0.81875 −
			// 0.18542) × 800 ≈ 74,311 pixels on an 800-wide canvas.
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
			SCORE_TEXT[0] *= mCanvasWidth;
			SCORE_TEXT[1] *= mCanvasHeight;
			// The player portrait is scaled by half the canvas, so on 800 × 480 it spans x 20 to
			// 80 and y 12 to 72.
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
			RED_ICON_Y *= mCanvasHeight;
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
			ICON_HIT_HALF_WIDTH *= mCanvasWidth;
			ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
			
			// instruction where to draw the icon
			iconPlayer = new Rect(
					(int)ICON_BOUNDS_PLAYER[0],
					(int)ICON_BOUNDS_PLAYER[1],
					(int)ICON_BOUNDS_PLAYER[2],
					(int)ICON_BOUNDS_PLAYER[3]);
			
			iconLives = new Rect(
					(int)ICON_BOUNDS_PLAYER_LIVES[0],
					(int)ICON_BOUNDS_PLAYER_LIVES[1],
					(int)ICON_BOUNDS_PLAYER_LIVES[2],
					(int)ICON_BOUNDS_PLAYER_LIVES[3]);
			
			boundsCountDownTimer = new Rect(
					(int)BOUNDS_COUNTDOWN_TIMER[0],
					(int)BOUNDS_COUNTDOWN_TIMER[1],
					(int)BOUNDS_COUNTDOWN_TIMER[2],
					(int)BOUNDS_COUNTDOWN_TIMER[3]);
			
			iconTap = new Rect(
					(int)ICON_TAP[0],
					(int)ICON_TAP[1],
					(int)ICON_TAP[2],
					(int)ICON_TAP[3]);
								
			// Boulders hit Animations
			iconHitPlayer = new Rect();
			// Creating the array of hits for enemies
			iconHitEnemy = new Rect[MAX_BOULDERS];
			for (int i=0; i<MAX_BOULDERS; i++)
			{
				iconHitEnemy[i] = new Rect();
			}
			enemyHitTimer = new float[MAX_BOULDERS];
			for (int i=0; i<MAX_BOULDERS; i++)
				enemyHitTimer[i] = 0.0f;
			drawHitEnemy = new boolean[MAX_BOULDERS];
			for (int i=0; i<MAX_BOULDERS; i++)
				drawHitEnemy[i] = false;
			// One entry per boulder plus a last one, index MAX_BOULDERS, for the player. Update
			// overwrites an entry with hit0..hit3 before its hit is drawn.
			hitUsed = new int[MAX_BOULDERS + 1];
			for (int i=0; i<=MAX_BOULDERS; i++)
				hitUsed[i] = i % MAX_HIT_GRAPHICS;
			
			// Initiate paint objects
			hudPaint = new Paint();
			hudPaint.setColor(Color.WHITE);
			hudPaint.setTextAlign(Paint.Align.RIGHT);
			hudPaint.setFakeBoldText(true);
			// must come after CanvasWidth is initiated
			hudPaint.setTextSize(SCORE_TEXT_SIZE*mCanvasWidth);
			hudPaint.setAntiAlias(true);
			
			// The halos conform to the size of the blue and red halos respectively, but are stored first
			// as percentages
			ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
			ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
			ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;
			
			// Reset half width and half height
			MARKER_BLUE_HALF_WIDTH = 
					(int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
			MARKER_BLUE_HALF_HEIGHT =
					(int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);
			MARKER_RED_HALF_WIDTH =
					(int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
			MARKER_RED_HALF_HEIGHT =
					(int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);
				
			// instruction where to draw the icon
			iconHalo = new Rect(
					(int)(-10 - MARKER_BLUE_HALF_WIDTH),
					(int)(-10 - MARKER_BLUE_HALF_HEIGHT),
					(int)(-10 + MARKER_BLUE_HALF_WIDTH),
					(int)(-10 + MARKER_BLUE_HALF_HEIGHT));

			// instruction where to draw the icon
			iconGameOver = new Rect(
					(int)ICON_GAME_OVER[0],
					(int)ICON_GAME_OVER[1],
					(int)ICON_GAME_OVER[2],
					(int)ICON_GAME_OVER[3]);

			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			boundsScreen = new Rect();
			boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);

			// mCanvasWidth/2 is integer division; on 800 wide, 400 × 0.29274 gives a half width of
			// about 117 pixels.
			PLAYER_WIDTH_HALF = (int)(mCanvasWidth/2)*PLAYER_SCALE_X;
			PLAYER_HEIGHT_HALF = (int)(mCanvasHeight/2)*PLAYER_SCALE_Y;
			
			// Sounds and graphics
			LinkedList<Integer> graphicsList = new LinkedList<Integer>();
			thread.soundManager.init();
			// Load order fixes the SFX ids: countdown 0, throwball 1, hit 2, game 3.
			thread.soundManager.loadArray(new int[]{R.raw.countdown,R.raw.throwball,R.raw.hit,R.raw.game});
			graphicsList.add(R.drawable.bg_paws);
			thread.soundManager.loadMusic(R.raw.paws);
			

			// Each case adds two drawables: the back sprite sheet at label 1 and the portrait at
			// label 2. A choice outside CHOMPY..SOBA adds nothing, and every later label would
			// then be two slots off.
			switch(PLAYER_CHARACTER)
			{				
				case CHOMPY:
				{
					graphicsList.add(R.drawable.sheet_chompy_back);
					// Character picking portrait
					graphicsList.add(R.drawable.character_select_chompy_0);
					break;
				}
				case PAWS:
				{
					graphicsList.add(R.drawable.sheet_paws_back);
					// Character picking portrait
					graphicsList.add(R.drawable.character_select_paws_0);
					break;
				}
				case TOMMY:
				{
					graphicsList.add(R.drawable.sheet_tommy_back);
					// Character picking portrait
					graphicsList.add(R.drawable.character_select_tommy_0);
					break;
				}
				case SNOWBALL:
				{
					graphicsList.add(R.drawable.sheet_snowball_back);
					// Character picking portrait
					graphicsList.add(R.drawable.character_select_snowball_0);
					break;
				}
				case SOBA:
				{
					graphicsList.add(R.drawable.sheet_soba_back);
					// Character picking portrait
					graphicsList.add(R.drawable.character_select_soba_0);
					break;
				}
			}
			
			// Sprites
			graphicsList.add(R.drawable.boulderlogframes);
			graphicsList.add(R.drawable.ball);
			graphicsList.add(R.drawable.heart);
			
			// Counter Texts
			graphicsList.add(R.drawable.one);
			graphicsList.add(R.drawable.two);
			graphicsList.add(R.drawable.three);
			graphicsList.add(R.drawable.go);
			
			// Halos
			graphicsList.add(R.drawable.halo_blue);
			graphicsList.add(R.drawable.halo_red);
			// Game Over
			graphicsList.add(R.drawable.win);
			graphicsList.add(R.drawable.lose);
			
			// Shadow of Ball at Thrown Location
			graphicsList.add(R.drawable.ball_shadow);
			// Add the hits
			graphicsList.add(R.drawable.hit0);
			graphicsList.add(R.drawable.hit1);
			graphicsList.add(R.drawable.hit2);
			graphicsList.add(R.drawable.hit3);
			// Tap anim
			graphicsList.add(R.drawable.tap);
			
			// Square
			graphicsList.add(R.drawable.square);
			
			// The loop below polls isReady every 100 ms; an interrupt is only logged, and polling
			// continues.
			thread.drawManager.loadArray(graphicsList);

			// Give time to the Draw Manager to load all images
			while(!thread.drawManager.isReady)
			{
				try 
				{
					Thread.sleep(100);  // check once every 100 ms
				} 
				catch (InterruptedException e) 
				{
					DebugManager.e(TAG, "Interrupted while waiting for images to load");
				}
			}
			

			// Player
			Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
			if(playerBit == null)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
			}
			
			int pWidth = playerBit.getWidth();
			int pHeight = playerBit.getHeight();

			// Create the player
			switch(PLAYER_CHARACTER)
			{				
				case CHOMPY:
				{
					player = new Chompy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
					break;
				}
				case PAWS:
				{
					player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
					break;
				}
				case TOMMY:
				{
					player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
					break;
				}
				case SNOWBALL:
				{
					player = new Snowball(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
					break;
				}
				case SOBA:
				{
					player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true);
					break;
				}
			}
			
			// boulder
			Bitmap enemyBit = thread.drawManager.getBitmap(boulderSprite);
			if(enemyBit == null)
			{
				DebugManager.v("ScreenMainGamePlatform", "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
			}

			int eWidth = enemyBit.getWidth();
			int eHeight = enemyBit.getHeight();
			
			// Calculate the spawn line
			BOULDER_SPAWN_LINE *= mCanvasHeight;
			// One cooldown per lane; all start at zero, so every lane is open at the first spawn.
			spawnTimers = new float[SPAWN_LINE_DIVISIONS];
			
			// set the spawn locations
			for (int i=0; i<SPAWN_LINE_DIVISIONS; i++)
			{
				// Lane fractions become pixel x positions, e.g. the middle lane .5 is 400 on an
				// 800-wide canvas.
				BOULDER_SPAWN_LOCATIONS[i] *= (float)mCanvasWidth;
			}
			
			// All boulders are made up front and reused by spawn, which caps them at MAX_BOULDERS.
			boulders = new MinigameBoulder[MAX_BOULDERS];
			
			for(int i = 0; i < boulders.length; ++i)
			{
				// Boulders wait at the spawn line until spawned
				boulders[i] = new MinigameBoulder(
						(int) mCanvasWidth/2,  
						(int) BOULDER_SPAWN_LINE,  // will be moved to another location when used
						eWidth,
						eHeight,
						mCanvasWidth,
						mCanvasHeight);
			}
		
			// initiate aiMode
			Player.AIMODE = ScreenStageSelect.choice;
			FRONTLINE_Y *= (float)mCanvasHeight;
			FRONTLINE_DRAW *= (float)mCanvasHeight;
			// Initialize the player's position
			player.X = mCanvasWidth/2;
			// The player's centre starts at mid width, one collision half height above the front
			// line: on 480 tall, 338.4 − 48 = 290.4.
			player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
			// Initialize dstRect
			player.dstRect = new Rect();
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
				(int) (player.Y - PLAYER_HEIGHT_HALF),
				(int) (player.X + PLAYER_WIDTH_HALF),
				(int) (player.Y + PLAYER_HEIGHT_HALF));
			
			// Player stores a small collision box and a taller catch box
			player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
			player.collisionRect = new Rect();
			// The hit box is only 0.2 of COLLISION_HEIGHT_HALF tall each way and sits
			// PLAYER_COLLISION_BOX_ADJ_Y below the centre, near the feet. On 480 tall it spans y
			// 357.6 ± 9.6.
			player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF),
					(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF*.2f),
					(int)(player.X + player.COLLISION_WIDTH_HALF),
					(int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF*.2f));
			
			player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth;
			player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
			player.catchRect = new Rect();
			// Same layout with a larger half height: on 480 tall the catch box spans y 352.8 ±
			// 28.8.
			player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),
					(int) (player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.CATCH_HEIGHT_HALF*.2f),
					(int)(player.X + player.CATCH_WIDTH_HALF),
					(int) (player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.CATCH_HEIGHT_HALF*.2f));
			player.WIDTH_HALF = (int)PLAYER_WIDTH_HALF;
			player.HEIGHT_HALF = (int)PLAYER_HEIGHT_HALF;
			
			// Speed and Strength arrive as fractions and become pixel based here; scaling them
			// again would multiply them twice.
			player.Speed *= (float)mCanvasWidth;
			player.Strength *= (float)mCanvasHeight;
			
			// Initialize the balls
			dodgeballs = new Dodgeball[NUM_BALLS];
			// Balls start held with no position. After this loop FRONTLINE_Y moves down by one
			// ball's half height, so returning balls stop lower than the drawn line; player.Y
			// above used the unshifted value.
			for (int i=0; i<NUM_BALLS; i++)
			{
				dodgeballs[i] = new Dodgeball(
						0,
						0,
						mCanvasWidth,
						mCanvasHeight);
				dodgeballs[i].isHeld = true;
			}
		
			// Offset the front line by the size of a dodgeball
			FRONTLINE_Y += (float)(dodgeballs[NUM_BALLS-1].getHalfHeight());
			
			// ==================VARIABLES=========
			// Read the time and difficulty
			SharedPreferences settingsFile = getContext().getSharedPreferences(
					ScreenOptions.OPTIONS_NAME, Context.MODE_PRIVATE);
			// Stored as ints; missing values fall back to 90 seconds and difficulty 5.
			STARTING_TIME = settingsFile.getInt("time", (int) DEFAULT_TIME);
			time = STARTING_TIME;
			player.MAXLIVES = DEFAULT_LIVES;
			player.lives = player.MAXLIVES;
			difficulty = settingsFile.getInt("difficulty", DEFAULT_DIFFICULTY);
			
			// Read the records
			SharedPreferences recordsFile = getContext().getSharedPreferences(
					RECORDS_NAME, Context.MODE_PRIVATE);
			// Distance builds up across games and is written back only when the score screen
			// opens.
			distanceTraveled = recordsFile.getFloat("distanceTraveled", 0.0f);
			
			player.hasBall = true;
			player.ballNumber = 0;
			player.currentAnimation = player.idleWithBall;
		}
		
		@Override
		protected void Update() 
		{
			// Play the music on a loop
			if (!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Time elapsed since the last update
			deltaTime = ((System.currentTimeMillis() - mLastTime) * 0.001);
			// deltaTime is in seconds, e.g. a 33 ms frame gives 0.033; every timer below is
			// decremented by it.
			mLastTime = System.currentTimeMillis();

			// During the countdown Update returns early, so the back key, touch input and the game
			// clock are ignored until it reaches zero.
			if(isCountdown)
			{
				if (!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				// The countdown graphics are drawn in Draw
				if (countdownTimer > 0)
				{
					countdownTimer -= deltaTime;
					return;
				}
				else
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
				
			}
			
			// Hit bursts stay up for MAX_HIT_TIMER seconds; the flag clears on the first frame
			// after the timer runs out.
			if (playerHitTimer > 0.0f)
				playerHitTimer -= deltaTime;
			else
				drawHitPlayer = false;
			
			// update the enemy timers
			for (int i=0; i<MAX_BOULDERS; i++)
			{
				if (enemyHitTimer[i] > 0.0f)
					enemyHitTimer[i] -= deltaTime;
				else
					drawHitEnemy[i] = false;
			}

			// count down the game time
			if (time - deltaTime > 0 && !isGameOver)
				time -= deltaTime;
			
			// Back key returns to the main menu
			if(thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				// The back key leaves without writing records or submitting a score.
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity)getContext()).finish();
				thread.setRunning(false);
			}
			
			// pause the game
			if (!isPaused)
			{		
				// Check for game over conditions
				if (player.lives < 1)
				{
					// No lives left ends the game. checked makes checkHiScore run once, though
					// this branch repeats every frame.
					isGameOver = true;
					playerWin = true;
					if (!checked)
					{
						checked = true;
						checkHiScore();
					}
					// The win animation starts once and endTime is stamped then; later frames only
					// advance it.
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
					// The score screen opens only once the win animation has finished and
					// END_DELAY (5000 ms) has passed since it started.
					if (player.currentAnimation == player.win && player.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + END_DELAY)
					{
						// Write records now
						SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
						// commit writes synchronously, so the distance is stored before this
						// activity finishes.
						SharedPreferences.Editor editor = recordsFile.edit();
						editor.putFloat("distanceTraveled", distanceTraveled);
						editor.commit();
						
						// Now go on to the Score
						Intent i = new Intent(getContext(), ScreenScoreActivity.class);
						// The score is truncated to int; FIVE_STAR_SCORE is passed as the full
						// mark.
						i.putExtra("Score", (int)score);
						i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
						i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
						i.putExtra("returnToTournament", returnToTournament);
						getContext().startActivity(i);
						((Activity)getContext()).finish();
						thread.setRunning(false);
					}
				}
				
				// Only update in here when the game isn't over or counting down
				if (!isCountdown && !isGameOver)
				{
					boolean up = thread.inputManager.isActionUp();
					boolean down = thread.inputManager.isActionDown();
					boolean move = thread.inputManager.isActionMove();
					if (down || move)
					{
						motionCircle.isActive = true;
						float x = thread.inputManager.getMotionX();
						float y = thread.inputManager.getMotionY();
						// The lower half of the screen moves the player, so x is clamped to the
						// front court edges. The upper half aims, so x is clamped to the back
						// edges. On 800 wide: 148–655 and 230–560.
						if (y > mCanvasHeight / 2)
						{
							if (x > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
								x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							else if (x < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
								x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
						}
						else
						{
							if (x > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
								x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							else if (x < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
								x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
						}
						motionCircle.setPosition(x,
								y);
					}
					else
					{
						if (up)
							motionCircle.isActive = false;
					}

					// Score grows with the time survived
					score += (SCORE_MOD * deltaTime);
					// Spawn enemies
					spawnTimer -= deltaTime;
					for (int i=0; i<SPAWN_LINE_DIVISIONS; i++)
						spawnTimers[i] -= deltaTime;

					// At most one boulder spawns per frame. A successful spawn sets spawnTimer to
					// 0.45 s, which ends the loop. A failed attempt resets it too, so the loop
					// cannot spin. Only the first free boulder is tried; if its three random lanes
					// are all cooling down, the spawn waits for the next interval.
					while (spawnTimer < 0.0f)
					{
						int i=0;
						int j=0;
						// Find a free boulder and try to spawn it
						for (; i<MAX_BOULDERS; i++)
						{
							if (!boulders[i].isOnScreen)
							{
								// pick a random spawn position
								// Only spawn if the respawn timer has run out
								for (j=0; j<SPAWN_TRIES; j++)
								{
									int rand = random.nextInt(SPAWN_LINE_DIVISIONS);
									if (spawnTimers[rand] <= 0.0f)
									{
										boulders[i].spawn((int)
												BOULDER_SPAWN_LOCATIONS[rand],
												BOULDER_X_VEL[rand]);
										// A lane stays closed for 1.25 s, so with spawns every
										// 0.45 s it cannot take two boulders in a row.
										spawnTimers[rand] = LOCATION_SPAWN_TIMER;
										spawnTimer = SPAWN_TIMER;
										// Quit on trying to spawn one
										break;
									}
								}
							}
							if (j == SPAWN_TRIES || spawnTimer > 0.0f)
								break;
						}
						
						// If no boulder could be spawned, wait for the next spawn interval
						if (i== MAX_BOULDERS || j == SPAWN_TRIES)
							spawnTimer = SPAWN_TIMER;
					}
					
					// Check all the Balls
					for (int i=0; i<NUM_BALLS; i++)
					{
						// Skip the ball in the player's hand
						if (player.hasBall && i == player.ballNumber) {}
						else {
							// A thrown ball whose top passes the far line (y .2 of the height)
							// stops and counts as back in hand. If the player held none, it
							// becomes the held ball.
							if ((dodgeballs[i].dstRect.top < COURT_BOUNDARIES[0][1] * mCanvasHeight 
									&& !dodgeballs[i].rollingForward))
							{
								// Stop the ball
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = 0.0f;
								// Pick it up, if not picked up
								if (!player.hasBall)
								{
									player.ballNumber = i;
								}
								player.hasBall = true;
								
								if (player.currentAnimation == player.idle)
									player.currentAnimation = player.idleWithBall;
								else if (player.currentAnimation == player.walk)
									player.currentAnimation = player.walkWithBall;
								dodgeballs[i].isHeld = true;  // the ball is back in hand
								dodgeballs[i].draw = true;
							}
							// if past the front line, roll backward
							else if ((dodgeballs[i].dstRect.bottom > COURT_BOUNDARIES[2][1] * mCanvasHeight 
									&& !dodgeballs[i].rollingBackward)) 
							{
								// roll backwards
								dodgeballs[i].velocityX = 0.0f;
								// A ball crossing the front line (y .75 of the height) is placed
								// on it and rolls back up at 0.1 screen heights per second,
								// hostile to neither side.
								dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
								dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							}
							
							// Check if ball has rolled back to in front of us
							if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y) 
							{
								// Block it so it doesn't go any farther
								dodgeballs[i].velocityY = 0.0f;  // negate velocity
								// The returning ball is parked just above FRONTLINE_Y and counted
								// in ballsOnSide.
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}
							
							// check side wall collisions
							int left = (int)((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY/mCanvasHeight) * mCanvasWidth);
							int right = (int)((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY/mCanvasHeight) * mCanvasWidth);
							// Check side walls for collision
							if (dodgeballs[i].dstRect.left < left) 
							{
								// Turn around if sent off in wrong direction
								if (dodgeballs[i].velocityX < 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								// The ball is pushed back inside using its half height as radius.
								// Update is then called with no elapsed time, before the boulder
								// checks below read dstRect.
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							} 
							else if (dodgeballs[i].dstRect.right > right) 
							{
								if (dodgeballs[i].velocityX > 0)
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							
							// collision
							for (int j=0; j<MAX_BOULDERS; j++)
							{
								// A ball hits at most one boulder: the first hit clears draw,
								// which fails this check for the rest of the loop.
								if (boulders[j].isOnScreen && 
										!(dodgeballs[i].isHeld) && dodgeballs[i].draw)
								{
									if (Rect.intersects(boulders[j].collisionRect, dodgeballs[i].dstRect))
									{
										boulders[j].takeDamage();
										dodgeballs[i].draw = false;
										thread.soundManager.playSound(SFX_HIT, 0);
										iconHitEnemy[j].set((int)(boulders[j].positionX - ICON_HIT_HALF_WIDTH), (int)(boulders[j].positionY - ICON_HIT_HALF_HEIGHT),
												(int)(boulders[j].positionX + ICON_HIT_HALF_WIDTH), (int)(boulders[j].positionY + ICON_HIT_HALF_HEIGHT));
										drawHitEnemy[j] = true;
										enemyHitTimer[j] = MAX_HIT_TIMER;
										// The burst image is picked from hit0..hit3 by the clock's
										// milliseconds mod 4.
										hitUsed[j] = hit0 + (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS);
									}
								}
							}
							
							
						}
						// Every ball is advanced, the held one included.
						dodgeballs[i].Update((float)deltaTime);
					}  // end updating dodgeballs

					// Show the ball in hand
					if (player.hasBall)
					{
						if (player.currentAnimation == player.idle)
							player.currentAnimation = player.idleWithBall;
						else if (player.currentAnimation == player.walk)
							player.currentAnimation = player.walkWithBall;
					}
					// Vibrate the character
					if (player.isStunned && player.vibrate)
					{
						// After a tap while stunned, the sprite shakes for 0.1 s, switching sides
						// of originalY every frame.
						player.vibrateTime += deltaTime;
						// Shake around the original position
						if (player.vibrateTime < 0.1f)
						{
							if (player.vibrateMove)
							{
								// dstRect.top − Y is about −PLAYER_HEIGHT_HALF, so each swing is
								// 5% of that, near 5.5 px on a 480-tall canvas.
								player.Y = player.originalY + .05f * (player.dstRect.top - player.Y);
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF*.2f);
								player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF*.2f);
								player.vibrateMove = false;
							}
							else
							{
								player.Y = player.originalY - .05f * (player.dstRect.top - player.Y);
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
								player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF*.2f);
								player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF*.2f);
								player.vibrateMove = true;
							}
						}
						else
						{
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
							player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
							player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF*.2f);
							player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF*.2f);
						}
					}
					
					if (up)
					{
						// Tapping shortens the stun
						if(player.isStunned)
						{
							// Each tap removes half a second of stun and restarts the shake from
							// the current Y.
							player.stunTimer -= 0.5f;
							
							player.vibrate = true;
							player.vibrateTime = 0.0f;
							player.originalY = player.Y;
						}
						
						// Throw the ball at the tapped spot
						if (player.hasBall && player.currentAnimation != player.throwBall &&
								player.currentAnimation != player.pickUpBall &&
								motionCircle.positionY < mCanvasHeight * 0.5f &&
								!player.isStunned)
						{
							// A throw needs a ball, no throw or pick-up already playing, no stun,
							// and a tap in the upper half. The red marker goes at the tapped x on
							// RED_ICON_Y.
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									(int)(RED_ICON_Y - MARKER_RED_HALF_HEIGHT),
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int)(RED_ICON_Y + MARKER_RED_HALF_HEIGHT));
														
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							// Velocity is 1% of the offset to the target times Strength: 100 px to
							// the right with Strength 480 gives velocityX 480.
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) *
									0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (RED_ICON_Y - player.Y) *
									0.01f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y)
									- (PLAYER_THROW_Y_ADJ);
							dodgeballs[player.ballNumber].Update(0.0f);
							// The next held ball is the lowest-index other ball not marked hostile
							// to the AI. If there is none, the player is left empty-handed.
							int oldNumber = player.ballNumber;
							// Assign the next ball that hasn't been thrown
							int j=0;
							for (; j<NUM_BALLS; j++)
							{
								if (j != oldNumber && !(dodgeballs[j].isHostileToAI)) 
								{
									player.ballNumber = j;
									break;
								}
							}
							// If player has no possible held ball
							if (j == NUM_BALLS)
							{
								player.hasBall = false;
							}
						}
						else if (!player.isStunned)
						{
							if (player.hasBall) 
							{
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							}
							else {
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					
					// move boulders
					for(int i = 0; i < MAX_BOULDERS; ++i) 
					{
						// A boulder touching the player's collision box is removed and takeDamage
						// is called; its burst uses hit slot MAX_BOULDERS. Boulders whose top
						// passes DISAPPEAR_LINE are freed for reuse.
						if (boulders[i].isOnScreen)
							boulders[i].Update((float)deltaTime);
						// check for boulder collision with player
						if (boulders[i].isOnScreen && Rect.intersects(boulders[i].collisionRect, player.collisionRect))
						{
							boulders[i].isOnScreen = false;
							player.takeDamage();
							thread.soundManager.playSound(SFX_HIT, 0);
							iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT),
									(int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT));
							drawHitPlayer = true;
							playerHitTimer = MAX_HIT_TIMER;
							hitUsed[MAX_BOULDERS] = hit0 + (int)(System.currentTimeMillis() % MAX_HIT_GRAPHICS);
						}
						// Clear the boulder once past the disappear line
						if (boulders[i].dstRect.top > DISAPPEAR_LINE)
							boulders[i].isOnScreen = false;
					}
					
					// input movement
					if (player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect)
							&& motionCircle.positionY > mCanvasHeight * 0.5f &&
							!player.isStunned)
					{
						// Walking follows a lower-half touch that is not on the player, and only
						// when not throwing, picking up or stunned. The blue marker sits halfway
						// between the player's centre and the sprite's bottom.
						player.move((float)deltaTime, motionCircle.positionX);
						distanceTraveled += player.deltaDistance;
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f - MARKER_BLUE_HALF_HEIGHT),
								(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f + MARKER_BLUE_HALF_HEIGHT));
					}
					// stop walking on release
					else if ((up && !player.isStunned))
					{
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					
					else if (motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					
					// Restrict player within COURT_BOUNDARIES
					// restrict player to the left bound
					if (player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{
						// Clamping uses the front corners and the collision half width: on 800
						// wide the left stop puts X at 89 + 28 = 117.
						player.X = (COURT_BOUNDARIES[2][0]) * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					else if (player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
					{
						player.X = (COURT_BOUNDARIES[3][0]) * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					
					player.Update(deltaTime);
				}
			}
		}

		@Override
		protected void Draw() 
		{
			thread.drawManager.draw(background, null, boundsScreen, null);
						
			// draw player movement halo
			if (iconHalo.left > 0)
			{
				// The halo stays hidden while its left edge is not positive. Load places it at
				// negative x, so nothing shows before the first move or throw. It is blue if its
				// bottom is in the lower half, red if its top is in the upper half.
				if (iconHalo.bottom > mCanvasHeight * 0.5f)
				{
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
				}
				else if (iconHalo.top < mCanvasHeight * 0.5f)
				{
					thread.drawManager.draw(haloRed, null, iconHalo, null);
				}
			}

			// Draw boulders from back to front; those past the player's feet are held
			// until after the player has been drawn
			int j=0;
			int index;
			float lowest = mCanvasHeight;
			// Selection pass: each round picks the undrawn, not-held boulder with the smallest
			// positionY, the farthest back. With 30 boulders a pass costs up to 900 checks.
			for (int i=0; i<MAX_BOULDERS; i++)
			{
				j = 0;
				index = -1;
				lowest = mCanvasHeight;
				for (int k=0; k<MAX_BOULDERS; k++) 
				{
					if (!boulders[k].isOnScreen || boulders[k].hasBeenDrawn || boulders[k].onHold)
					{
						j++;
						continue;
					}
					if (boulders[k].positionY < lowest) 
					{
						lowest = boulders[k].positionY;
						index = k;
					}
				}
				if (index == -1)
				{					
					break;
				}
				// ONLY draw if it is above the player's feet
				if (boulders[index].positionY < PLAYER_FOOT_LINE)
				{
					thread.drawManager.drawSprite(boulderSprite, 
							boulders[index].currentAnimation.srcBox, boulders[index].dstRect, null, false);
					boulders[index].hasBeenDrawn = true;
				}
				else
				{
					// Boulders at or below PLAYER_FOOT_LINE wait in onHold and are counted in
					// onHolders, to be drawn after the player.
					boulders[index].onHold = true;
					onHolders++;
				}
			}

			// Draw all active dodgeballs that aren't being held
			for (int i=0; i<NUM_BALLS; i++)
				if (!dodgeballs[i].isHeld && dodgeballs[i].draw)
				{
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
					{
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
						
			// draw the player
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox,
					player.dstRect, null, player.currentAnimation.mirror);			
			
			// Continue drawing all the onscreen, onHold enemies
			lowest = mCanvasHeight;
			// Draws the held boulders in the same back-to-front order. After the first pass every
			// undrawn on-screen boulder is on hold, so onHolders reaching zero ends this loop.
			for (int i=0; i<MAX_BOULDERS && onHolders > 0; i++)
			{
				j = 0;
				index = -1;
				lowest = mCanvasHeight;
				for (int k=0; k<MAX_BOULDERS; k++) 
				{
					if (!boulders[k].isOnScreen || boulders[k].hasBeenDrawn)
					{
						j++;
						continue;
					}
					if (boulders[k].positionY < lowest) 
					{
						lowest = boulders[k].positionY;
						index = k;
					}
				}
				if (index == -1) 
				{		
					break;
				}
				
				if (boulders[index].onHold)
				{
					thread.drawManager.drawSprite(boulderSprite, 
							boulders[index].currentAnimation.srcBox, boulders[index].dstRect, null, false);
					boulders[index].hasBeenDrawn = true;
					boulders[index].onHold = false;
					onHolders--;
				}
			}
			
			// Draw Hits
			for (int i=0; i<MAX_BOULDERS; i++)
			{
				if (drawHitEnemy[i])
				{
					thread.drawManager.draw(hitUsed[i], null, iconHitEnemy[i], null);
				}
			}
			if (drawHitPlayer)
				thread.drawManager.draw(hitUsed[MAX_BOULDERS], null, iconHitPlayer, null);
			
			// Draw Tap if Player is stunned
			if (player.isStunned && !isGameOver)
			{
				DebugManager.v("ScreenMainGamePlatform", "Drawing Tap");
				thread.drawManager.draw(tap, null, iconTap, null);
			}
			
			// Display current score
			thread.drawManager.drawText(""+(int)score, 
					SCORE_TEXT[0], SCORE_TEXT[1], hudPaint);

			// Lives left
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			
			for (int i=0; i<player.lives; i++)
			{
				// Heart i sits right of the portrait: on 800 × 480 its left edge is 80 + 40(i+1),
				// its width 48, and it spans y 24 to 62.4.
				iconLives.set((int)(ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1))),
						(int)ICON_BOUNDS_PLAYER_LIVES[1],
						(int)(ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)) + ICON_BOUNDS_PLAYER_LIVES[2]),
						(int)ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(livesIcon, null, iconLives, null);
			}
			
			// Countdown begin
			if (isCountdown)
			{
				// countdownTimer starts at 4: above 3 shows three, then two, one and go, one
				// second each.
				if (countdownTimer > 3)
					thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
				else if (countdownTimer > 2)
					thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
				else if (countdownTimer > 1)
					thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
				else if (countdownTimer > 0)
					thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
			}
						
			// Win/Lose screen
			if (isGameOver)
			{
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
		 * Each achievement unlocks once: a flag in the records file is checked and committed
		 * before the unlock is sent.
		 */
		public void checkMidgameAchievements()
		{
			if (distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = 
						getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = 
						 settingsFile.edit();
				if (!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				}
			}

			// score gains 100 per second of play, so this needs 250 s in one game.
			if (score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = 
						getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = 
						 settingsFile.edit();
				if (!settingsFile.getBoolean("LikeARollinStone", false))
				{
					editor.putBoolean("LikeARollinStone", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement("804182");
				}
			}
		}
		
		/** Checks if a score is a hi score
		 * 
		 */
		public void checkHiScore()
		{
			// Only the integer part of score is submitted. Achievements are checked before
			// submitTo, so they do not depend on the upload.
			totalScore = (int)score;
			Score s = new Score(totalScore, totalScore + "");
			Leaderboard l;
			
			// Mode 1 is the tournament
			if (ScreenMainGame.MODE == 1)
			{
				l = new Leaderboard(TOURNAMENT_LEADERBOARD);
			}
			else
			{
				l = new Leaderboard(QUICKPLAY_LEADERBOARD);
			}
			// Play the parts that work offline
			checkAchievements();
			// Only onSuccess is handled; a new high score shows a notification.
			s.submitTo(l, new Score.SubmitToCB() {                                                                                                                             
				@Override                                                                                                                                                         
				public void onSuccess(boolean newHighScore) {                                                                                                                     
						if (newHighScore)
							SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);    
				}  
			});
		}
		
		/**
		 * Calls checkMidgameAchievements and then applies the same two checks; the stored flags
		 * stop a second unlock.
		 */
		private void checkAchievements()
		{
			/** Get Achievements
			 * 
			 */
			checkMidgameAchievements();
			if (distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = 
						getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = 
						 settingsFile.edit();
				if (!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				}
			}

			if (score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = 
						getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = 
						 settingsFile.edit();
				if (!settingsFile.getBoolean("LikeARollinStone", false))
				{
					editor.putBoolean("LikeARollinStone", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement("804182");
				}
			}
		}
	}
}
