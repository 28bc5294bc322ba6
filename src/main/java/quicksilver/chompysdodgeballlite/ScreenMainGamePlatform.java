/*
 * Runs one dodgeball match on an Android SurfaceView: the outer view builds a game thread, and the
 * inner thread class loads bitmaps, sounds, settings and records, then loops Update and Draw over
 * shared fields. Load turns fractional layout constants into pixels for the current canvas,
 * creates the player, the AI enemy, eight dodgeballs, two pickups and optional arena hazards.
 * Update runs the countdown, touch input, ball physics, hits, catches, pickups, AI throws and the
 * end of each round and match, and Draw paints the state it leaves from back to front. Between
 * rounds newRound restores the starting layout; at match end records are saved, a score is
 * computed and a results activity is started. Load must run before Update and Draw, since they
 * dereference the objects it creates.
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
 * Surface view that owns the match thread: its constructor creates the thread and its Handler, and
 * surfaceCreated either starts that thread or replaces one that has already run.
 */
public class ScreenMainGamePlatform extends GamePlatform { 

    /**
     * Log tag for the outer view's constructor and surface callbacks.
     */
    public static final String TAG = "ScreenMainGamePlatform";
    
    /**
     * Non-static inner class so getContext can reach the enclosing view's mContext; GameThread
     * calls its Load once, then Update and Draw each frame.
     */
    public class ScreenMainGameThread extends GameThread {
    	public static final String TAG = "ScreenMainGamePlatform";
    	
    	/**
    	 * Log tag used only by the thread constructor.
    	 */
    	public static final String TAG_THREAD = "ScreenMainGameThread";
    	
    	/**
    	 * Context of the enclosing view, used for shared preferences, starting activities and
    	 * finishing the hosting Activity.
    	 */
    	public Context getContext() {
    		return ScreenMainGamePlatform.this.mContext;
    	}
    	
    	//Characters
    	public static final int 
    		CHOMPY 	 = 0,
    		PAWS	 = 1,
    		TOMMY	 = 2,
    		SNOWBALL = 3,
    		SOBA	 = 4;  	
    	
    	//This represents indices for the bitmaps loaded in Load().
    	private final int //TODO: Instead make these Enums
    		  background = 0,
    		  playerSprite = 1,
    		  playerIcon = 2,
    		  enemySprite = 3, 
    		  enemyIcon = 4, 
    		  ballSprite = 5, 
    		  livesIcon = 6, 
    		  hudTimerBG = 7, 
    		  countDownOne = 8, 
    		  countDownTwo = 9, 
    		  countDownThree = 10, 
    		  countDownGo = 11, 
    		  haloBlue = 12,
    		  haloRed = 13, 
    		  gameOverWin = 14,
    		  gameOverLose = 15, 
    		  ballShadow = 16,
    		  hit0 = 17,
    		  hit1 = 18,
    		  hit2 = 19,
    		  hit3 = 20,
    		  tap = 21,
    		  wins = 22,
    		  catchSprite = 23,
    		  roundSprite = 24,
    		  starPickupSprite = 25,
    		  haloGold = 26,
    		  heartPickupSprite = 27,
    		  getSprite = 28,
    		  gameOverDraw = 29;
    	
    	//Arenas hazard
    	private final int 		hazard = 30;																	//The hazard set up for the arena
    	/**
    	 * Hazards for the selected stage, created in Load only when areArenaHazard is set; every
    	 * read of this array sits behind that flag.
    	 */
    	private ArenaHazard[]	arenaHazard;
    	/**
    	 * Copied from Constants.areArenaHazardsFinished in Load; gates loading the hazard bitmap,
    	 * hazard collisions, hazard updates and hazard drawing.
    	 */
    	private boolean 		areArenaHazard;
    	/**
    	 * Length of arenaHazard: Load sets 2 for the PAWS stage and 1 for the others.
    	 */
    	private int 			numHazards = 1;
    	
    	
    	//Collision detection
    	private CollisionCircle 	motionCircle;
    	/**
    	 * NUM_BALLS balls; player.ballNumber and enemy.ballNumber index into this array, and the
    	 * first four start on the enemy side, the last four on the player side.
    	 */
    	private Dodgeball[] 		dodgeballs;
    	/**
    	 * Ball the AI walks toward; chosen in Update when the enemy has no ball and cleared in
    	 * enemyThrowBall so the next pickup picks a new target.
    	 */
    	private Dodgeball			closestEnemyBall = null;			//The ball that is closest to enemy
    	
    	//Characters in play
    	private Player player;
    	/**
    	 * AI-controlled character at the top of the court; its constructor gets false as the last
    	 * argument, the player true.
    	 */
    	private Player enemy;
    	
    	//Misc
    	private long 	endTime;
    	
    	/**
    	 * Court lines as fractions of canvas height; Load turns all of them into pixels, and
    	 * BACKLINE_Y and FRONTLINE_Y then move down by a ball's half height.
    	 */
    	private float
			BACKLINE_DRAW = 0.22625f,
			FRONTLINE_DRAW = 0.705f,
			
			BACKLINE_Y = 0.22625f,
			ENEMY_PUSH_BACK_Y = 0f,
			FRONTLINE_Y = 0.705f;
    	
    	/**
    	 * Pixel line positions before the half-height shift; newRound restores these first so the
    	 * shift is applied once per round instead of piling up.
    	 */
    	private float
    		OLD_BACKLINE_Y,
    		OLD_FRONTLINE_Y;
				
    	/**
    	 * Fraction of canvas height per second for balls rolling back to a side; Update also uses
    	 * it as the vertical-speed band inside which a touching ball can be picked up.
    	 */
    	private final float RETURN_VEL_Y = 0.1f;
    	
    	/**
    	 * Court corners as (x, y) fractions: [0] and [1] are the far left and right at y 0.2, [2]
    	 * and [3] the near left and right at y 0.75; used for character clamps, ball slots and the
    	 * off-court return lines.
    	 */
    	private final float[][] COURT_BOUNDARIES = {{0.304496f, 0.2f}, {0.68501f, 0.2f}, {0.11124f, 0.75f}, {0.87822f, 0.75f}};
    	/**
    	 * Touch x limits: [0] and [1] apply in the top half of the screen, [2] and [3] in the
    	 * bottom half; [2] and [3] also size MARATHON_DISTANCE.
    	 */
    	private final float[] 	CHARACTER_COURT_BOUNDARIES_X = {0.2875f, 0.70f, 0.18542f, 0.81875f};
    	/**
    	 * Horizontal range the pickups move in; Load turns both ends into pixels before the
    	 * pickups are built.
    	 */
    	private final float[] 	MINIGAME_COURT_BOUNDARIES_X = {0.22146f, 0.759375f};
	
    	
    	//Character Geometry
    	private final float 
    		PLAYER_SCALE_X = 0.29274f,
    		PLAYER_SCALE_Y = 0.45833f,
    		ENEMY_SCALE_X  = 0.140515f,
    		ENEMY_SCALE_Y  = 0.25f,
    		
    		PLAYER_COLLISION_SCALE_X = 0.06f,
    		PLAYER_COLLISION_SCALE_Y = 0.095f,
    		PLAYER_COLLISION_BOX_ADJ_Y = 0.05f,
    		
    		PLAYER_CATCH_RESCALE = 3f,
    		PLAYER_CATCH_COLLISION_SCALE_X = 0.06f,
			PLAYER_CATCH_COLLISION_SCALE_Y = 0.285f,
			PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04f,
			
			ENEMY_COLLISION_SCALE_X = 0.035f,
			ENEMY_COLLISION_SCALE_Y = 0.05f,
			ENEMY_COLLISION_BOX_ADJ_Y = 0.045f,
			
			ENEMY_CATCH_RESCALE = 1.5f,
			ENEMY_CATCH_COLLISION_SCALE_X = 0.035f,
			ENEMY_CATCH_COLLISION_SCALE_Y = 0.075f,
			ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055f;
    		
    	
    	/**
    	 * The enemy catches only on frames whose millisecond clock is a multiple of this value,
    	 * while the other catch conditions hold.
    	 */
    	private final int AI_CATCH_CHANCE = 100;
    	
    	//Perspective projection details
    	private final float
    		LEFT_PROJECTION = 0.351288f,
			RIGHT_PROJECTION = 0.644028f;
    	/**
    	 * With LEFT_PROJECTION and RIGHT_PROJECTION this gives side walls that widen toward the
    	 * bottom; at y = 0.5H the left wall is (0.351288 - 0.158075) * W = 0.193213W and the right
    	 * (0.644028 + 0.158075) * W = 0.802103W.
    	 */
    	private final float
			WALL_SCALE = 0.31615f;
    	
    
    	/**
    	 * Ball count; with ballRule on, a round ends when either side holds all eight.
    	 */
    	private final int NUM_BALLS = 8;
   
    	/**
    	 * Replaced in Load by the character and stage selections; both index the CHOMPY to SOBA
    	 * constants.
    	 */
    	private int
    		ENEMY_CHARACTER = CHOMPY,
    		PLAYER_CHARACTER = CHOMPY;
		
    	/**
    	 * Sprite half sizes in pixels, set in Load; STARTING_TIME is replaced by the "time"
    	 * setting and is restored into time at each new round.
    	 */
    	private float 
    		ENEMY_WIDTH_HALF,
    		ENEMY_HEIGHT_HALF,
    		PLAYER_WIDTH_HALF, 
    		PLAYER_HEIGHT_HALF,
    		STARTING_TIME = 90;
    	
    	/**
    	 * Seconds left in the current round; Update counts it down and clamps it to 0, and the HUD
    	 * shows it truncated to an int.
    	 */
    	private float time;
    	
    	/**
    	 * Round length used when the options file has no "time" entry.
    	 */
    	private final float 
    		DEFAULT_TIME = 90;
    	
    	/**
    	 * Fraction of canvas height, turned into pixels in Load; lifts the player's thrown ball
    	 * above the front line at release.
    	 */
    	private float
    		PLAYER_THROW_Y_ADJ = 0.05f;
		    	    	  		
    	private final int DEFAULT_LIVES = 5;
	
    	//Halo marker sizes
    	private int MARKER_BLUE_HALF_WIDTH, MARKER_BLUE_HALF_HEIGHT, MARKER_GOLD_HALF_WIDTH, MARKER_GOLD_HALF_HEIGHT;
    	/**
    	 * Halo half extents in pixels, derived in Load from the scaled ICON_BOUNDS_HALO arrays.
    	 */
    	private int MARKER_RED_HALF_WIDTH, MARKER_RED_HALF_HEIGHT;
    	
    	/**
    	 * Fraction of canvas height, turned into the pixel centre line of the gold pickup halo in
    	 * Load.
    	 */
    	private float 
	    	MARKER_GOLD_Y = 0.4f;
    	
    	//Bitmap destination rects
    	private Rect 
    		boundsScreen, 
    		iconPlayer, 
    		iconEnemy, 
    		iconHudBG, 
    		iconLives,
    		iconHalo, 
    		iconGoldHalo,
    		iconGameOver,
    		iconTap,
    		iconHitPlayer,
    		iconHitEnemy,
    		iconCatchPlayer,
    		iconCatchEnemy,
    		iconGet,
    		boundsCountDownTimer,
    		iconRounds,
    		boundsRounds,
    		boundsRoundsNumber;
    	
	    /**
	     * Layout arrays as screen fractions: most are [left, top, right, bottom], TIME_TEXT is the
	     * (x, y) of the timer text and ICON_BOUNDS_HUD_BG holds offsets around it; Load rewrites
	     * every one in place as pixels.
	     */
	    private float[] 
    		TIME_TEXT = {0.5f, 0.075f},
    		ROUNDS_BOUNDS = {0.35f, 0.25f, 0.55f, 0.35f},
    		ROUNDS_NUMBER_BOUNDS = {0.55f, 0.25f, 0.65f, 0.35f},
    		ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.2f, 0.3f},
    		ICON_BOUNDS_ENEMY = {0.2f, 0.5f, 0.5f, 0.7f},
    		ICON_BOUNDS_PLAYER_LIVES = {0.05f, 0.05f, 0.06f, 0.13f},
    	   	ICON_BOUNDS_HUD_BG = {0.05f, 0.09f, 0.05f, 0.06f},
    	   	BOUNDS_COUNTDOWN_TIMER = {0.45f, 0.45f, 0.55f, 0.55f},
    	   	ICON_BOUNDS_HALO_BLUE = {0.05f, 0.05f, 0.1f, 0.15f},
    	   	ICON_BOUNDS_HALO_RED = {0.05f, 0.05f, 0.075f, 0.125f},
    	   	ICON_BOUNDS_HALO_GOLD = {0.0475f, 0.0475f, 0.0875f, 0.1375f},
    	   	ICON_GAME_OVER = {0.325f, 0.35f, 0.675f, 0.55f},
    	   	ICON_TAP = {0.45f, 0.45f, 0.55f, 0.55f},
    		ICON_ROUNDS_WON = {0.05f, 0.025f, 0.12625f, 0.1385f};
	    	
    		
	    /**
	     * Gap between round-win emblems and half sizes of the hit, catch and get popups, each
	     * rewritten as pixels in Load.
	     */
	    private float
	    	ICON_SPACING = 0.03055f,
	    	ICON_HIT_HALF_HEIGHT = 0.1f,
    		ICON_HIT_HALF_WIDTH = 0.1f,
    		ICON_CATCH_HALF_HEIGHT = 0.1f,
    		ICON_CATCH_HALF_WIDTH = 0.1f,
    		ICON_GET_HALF_HEIGHT = 0.1f,
    		ICON_GET_HALF_WIDTH = 0.1f;
	
    	/**
    	 * Seconds a hit, catch or get popup stays on screen.
    	 */
    	private final float
	    	MAX_HIT_TIMER = 0.5f,
	    	MAX_CATCH_TIMER = 0.5f,
	    	MAX_GET_TIMER = 0.5f;
    	
    	/**
    	 * Popup countdowns in seconds; Update lowers each while positive and clears its draw flag
    	 * once it reaches zero or below.
    	 */
    	private float
    		playerHitTimer = 0,
    		enemyHitTimer = 0,
    		playerCatchTimer = 0,
    		enemyCatchTimer = 0,
    		getTimer = 0;
    	
    	/**
    	 * Bitmap index of the hit splash: hit0 plus the clock modulo 4, so one of 17 to 20.
    	 */
    	private int
    		hitUsed = 0;
    	
    	/**
    	 * Set when a popup rect is placed in Update and cleared when its timer runs out; Draw
    	 * reads them.
    	 */
    	private boolean
    		drawHitPlayer = false,
    		drawHitEnemy = false,
    		drawCatchPlayer = false,
    		drawCatchEnemy = false,
    		drawGet = false;
    	
    	
    	//HUD
    	private Paint hudPaint;
    	
    	//other variables
    	private static final int 
    		END_DELAY = 5000;
    	
    	/**
    	 * round counts decided rounds only (draws leave it unchanged) and selects the round-number
    	 * bitmap during the countdown; the won counters drive the emblems and match end.
    	 */
    	private int 
    		round = 0,
    		playerRoundsWon = 0,
    		enemyRoundsWon = 0;
    	
    	/**
    	 * score plus timeScore as submitted to the leaderboard by checkHiScore.
    	 */
    	private int totalScore = 0;
    	
    	/**
    	 * Life-based score from calculateScore, sent to the results activity.
    	 */
    	int score = 0;
    	/**
    	 * Remaining-time bonus from calculateScore, sent to the results activity.
    	 */
    	int timeScore = 0;
    	/**
    	 * Highest score calculateScore allows for the current lives setting, sent to the results
    	 * activity.
    	 */
    	int totalPossibleScore = 0;
    	
    	/**
    	 * isCountdown blocks play until the countdown ends; checked makes the high-score and
    	 * achievement step run once per match end; draw marks a tied time-out; ballRule comes from
    	 * the options file.
    	 */
    	private boolean 
    		isPaused = false,
    		startMusic = false,
    		isCountdown = true,
    		checked = false,
    		playerWin = false,
    		isGameOver = false,
    		draw = false,
    		ballRule = true;
    	
    	/**
    	 * Seconds left in the pre-round countdown; from 4, Draw shows three, two, one and GO for
    	 * one second each.
    	 */
    	private float 
    		countdownTimer = 4f;
    	
    	/**
    	 * TIME_TEXT_SIZE is the HUD font size as a fraction of canvas width; COUNTDOWN_START
    	 * refills countdownTimer in newRound.
    	 */
    	private final float 
    		TIME_TEXT_SIZE = 0.03f,
    		COUNTDOWN_START = 4f;
    	
    	/**
    	 * Makes the countdown sound play once per countdown; newRound clears it.
    	 */
    	private boolean
    		playedCountdownSFX;
    	
    	/**
    	 * Sound indices follow the order of the loadArray call in Load; MAX_ROUNDS 3 makes a match
    	 * best of three.
    	 */
    	private final int
    		SFX_COUNTDOWN = 0,
    		SFX_THROWBALL = 1,
    		SFX_HIT = 2,
    		SFX_GAME = 3,
    		MAX_ROUNDS = 3;
    	
    	//Leaderboards
    	private static final String QUICKPLAY_LEADERBOARD = "532644";
    	/**
    	 * Tournament mode (MODE 1) submits to TOURNAMENT_LEADERBOARD, any other mode to
    	 * QUICKPLAY_LEADERBOARD.
    	 */
    	private static final String TOURNAMENT_LEADERBOARD = "532634";
    	
    	/**
    	 * Between MIN_DIFFICULTY and MAX_DIFFICULTY; sets the enemy's throw delay to
    	 * MAX_DIFFICULTY - difficulty seconds, so difficulty 2 waits 3 s and difficulty 5 does not
    	 * wait.
    	 */
    	private int difficulty = 2;
		/**
		 * With integer division the default difficulty is (5 - 1 + 1) / 2 = 2 and the default
		 * lives count is 5.
		 */
		private final int 
			MAX_DIFFICULTY = 5,
			MIN_DIFFICULTY = 1;
		
    	/**
    	 * Whether the star pickup may appear; Load allows it against CHOMPY, PAWS and SOBA enemies
    	 * only.
    	 */
    	private boolean canSpawn;
    	/**
    	 * Star pickup; its hit flag is passed on as goToMinigame when a tournament match ends.
    	 */
    	private Pickup minigamePickup;
    	/**
    	 * Heart pickup; the side that hits it with a thrown ball gains a life.
    	 */
    	private Pickup heartPickup;
    	/**
    	 * Per-character win and loss counts read from the records file in Load; match end writes
    	 * the player's character count plus one.
    	 */
    	private int tommyWins;
    	private int tommyLoses;
    	private int chompyWins;
    	private int chompyLoses;
    	private int snowballWins;
    	private int snowballLoses;
    	private int pawsWins;
    	private int pawsLoses;
    	private int sobaWins;
    	private int sobaLoses;
    	
    	/**
    	 * Spawn thresholds on the remaining time: with STARTING_TIME 90 the star may spawn below
    	 * 67.5 s and the heart below 45 s.
    	 */
    	private float 	
    		MINIGAME_TIME_SPAWN,
    		HEART_TIME_SPAWN;
    	
    	/**
    	 * Preferences file for win and loss counts, distanceTraveled and achievement flags.
    	 */
    	private final String RECORDS_NAME = "Records";
    		
    	/**
    	 * Multiplied in Load by the pixel width of the near court; with W = 800 that width is
    	 * 0.63333 * 800 = 506.66, giving about 74311 pixels.
    	 */
    	private float MARATHON_DISTANCE = 146.66667f;
    	
    	/**
    	 * Total distance walked by the player across matches; loaded from records, grown while
    	 * walking and saved at match end and in nextStage.
    	 */
    	private float distanceTraveled;
    	
    	/**
    	 * Seconds the enemy must still wait before a throw; counts down only while the enemy is
    	 * not stunned and is refilled on each throw and pickup.
    	 */
    	private float delayTimer = 1f;
    	
    	/**
    	 * The star only spawns when round equals this value, so in the second round.
    	 */
    	private final int ROUND_SPAWN = 1;
    	
    	//Constructor
    	public ScreenMainGameThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
    		// Only forwards to GameThread; all match state is built later in Load once the canvas
    		// size is known.
    		super(surfaceHolder, context, handler);
    		DebugManager.d(TAG_THREAD,"Constructor");
    	}
    	
    	//getBitmap(num) is from DrawManager.java
    	@Override
    	protected void Load() {
    		// Load runs once per thread and rescales many fields in place, so a second call would
    		// compound every multiplication below.
    		DebugManager.d(TAG, "Loading...");
    		
    		// Follows the finger; it starts inactive at the origin with radius 0, and Update moves
    		// it on touch down and move.
    		motionCircle = new CollisionCircle();
    		
    		motionCircle.SetActive(false);
    		motionCircle.setPosition(0,0);
    		motionCircle.SetRadius(0);
    		
    		//Wait until screen is ready
    		while(mCanvasWidth <= 0);
    		while(mCanvasHeight <= 0);
    		
    		// Needs the real canvas width, so it comes after the size wait; example W = 800 gives
    		// 146.66667 * (0.81875 - 0.18542) * 800, about 74311.
    		MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
    		
    		//Basic Draw calculations
    		TIME_TEXT[0] *= mCanvasWidth;
    		TIME_TEXT[1] *=	mCanvasHeight;

    		
       		// Built after TIME_TEXT is in pixels because it boxes the timer text; with W = 800, H
       		// = 480 the text sits at (400, 36) and the box becomes (360, -7.2, 440, 64.8), cast
       		// later to (360, -7, 440, 64).
       		ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth;
    		ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight;
    		ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth;
    		ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
    
	 		// Scaled by half the canvas, so these fractions are of half width and height; with W =
	 		// 800, H = 480 the icon box is (20, 12, 80, 72).
	 		ICON_BOUNDS_PLAYER[0] *= mCanvasWidth * 0.5f;
    		ICON_BOUNDS_PLAYER[1] *= mCanvasHeight * 0.5f;
    		ICON_BOUNDS_PLAYER[2] *= mCanvasWidth * 0.5f;
    		ICON_BOUNDS_PLAYER[3] *= mCanvasHeight * 0.5f;
    		
    		// Enemy icon mirrors the player icon horizontally with the same rows; with the example
    		// above it spans x 720 to 780.
    		ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
    		ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
    		ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0];
    		ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];
    		
    		// Draw reads [0] as the step between lives icons, [2] as one icon's width and [1], [3]
    		// as top and bottom; example W = 800, H = 480 gives step 40, width 48, rows 24 to
    		// 62.4.
    		ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth;
    		ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
    		ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth;
    		ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
    		
    		// Pixel gap between round-win emblems, 24.44 for W = 800.
    		ICON_SPACING *= mCanvasWidth;
    		
    		// The remaining fixed boxes (countdown, game over, tap, round emblem, round label and
    		// number) become pixel [left, top, right, bottom] in place.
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
    		
    		ROUNDS_BOUNDS[0] *= mCanvasWidth;
    		ROUNDS_BOUNDS[1] *= mCanvasHeight;
    		ROUNDS_BOUNDS[2] *= mCanvasWidth;
    		ROUNDS_BOUNDS[3] *= mCanvasHeight;
    		
    		ROUNDS_NUMBER_BOUNDS[0] *= mCanvasWidth;
    		ROUNDS_NUMBER_BOUNDS[1] *= mCanvasHeight;
    		ROUNDS_NUMBER_BOUNDS[2] *= mCanvasWidth;
    		ROUNDS_NUMBER_BOUNDS[3] *= mCanvasHeight;
    		
    		// Popup half sizes in pixels; Update centres each popup on the character or pickup at
    		// the moment of the event.
    		ICON_HIT_HALF_HEIGHT *= mCanvasHeight;
    		ICON_HIT_HALF_WIDTH *= mCanvasWidth;
    		
    		ICON_CATCH_HALF_HEIGHT *= mCanvasHeight;
    		ICON_CATCH_HALF_WIDTH *= mCanvasWidth;
    		
    		ICON_GET_HALF_HEIGHT *= mCanvasHeight;
    		ICON_GET_HALF_WIDTH *= mCanvasWidth;
    		
    		// Pixel centre of the gold halo, 192 for H = 480.
    		MARKER_GOLD_Y *= mCanvasHeight;
    		
    		// Throw lift in pixels, 24 for H = 480.
    		PLAYER_THROW_Y_ADJ *= mCanvasHeight;
    		
    		// Fixed destination rects truncated to ints from the pixel arrays; Draw reuses them
    		// every frame.
    		iconPlayer 			= new Rect((int) ICON_BOUNDS_PLAYER[0], (int) ICON_BOUNDS_PLAYER[1], (int) ICON_BOUNDS_PLAYER[2], (int) ICON_BOUNDS_PLAYER[3]);
    		iconEnemy 			= new Rect((int) ICON_BOUNDS_ENEMY[0], (int) ICON_BOUNDS_ENEMY[1], (int) ICON_BOUNDS_ENEMY[2], (int) ICON_BOUNDS_ENEMY[3]);
    		iconLives			= new Rect((int) ICON_BOUNDS_PLAYER_LIVES[0], (int) ICON_BOUNDS_PLAYER_LIVES[1], (int) ICON_BOUNDS_PLAYER_LIVES[2], (int) ICON_BOUNDS_PLAYER_LIVES[3]);
    		
    		iconHudBG			= new Rect((int) ICON_BOUNDS_HUD_BG[0], (int) ICON_BOUNDS_HUD_BG[1], (int) ICON_BOUNDS_HUD_BG[2], (int) ICON_BOUNDS_HUD_BG[3]);
    		boundsCountDownTimer= new Rect((int) BOUNDS_COUNTDOWN_TIMER[0], (int) BOUNDS_COUNTDOWN_TIMER[1], (int) BOUNDS_COUNTDOWN_TIMER[2], (int) BOUNDS_COUNTDOWN_TIMER[3]);
    		iconTap 			= new Rect((int) ICON_TAP[0], (int) ICON_TAP[1], (int) ICON_TAP[2], (int) ICON_TAP[3]);
    		iconRounds 			= new Rect((int) ICON_ROUNDS_WON[0], (int) ICON_ROUNDS_WON[1], (int) ICON_ROUNDS_WON[2], (int) ICON_ROUNDS_WON[3]);
    		
    		// Empty rects positioned by Update when a hit, catch or pickup happens.
    		iconHitPlayer		= new Rect();
    		iconHitEnemy		= new Rect();
    		iconCatchPlayer		= new Rect();
    		iconCatchEnemy		= new Rect();
    		iconGet				= new Rect();
    		
    		// White, centred, bold, anti-aliased HUD text at 3% of canvas width, 24 px for W =
    		// 800.
    		hudPaint 			 = new Paint();
	        hudPaint.setColor(Color.WHITE);
	        hudPaint.setTextAlign(Paint.Align.CENTER);
	        hudPaint.setFakeBoldText(true);
	        hudPaint.setTextSize(mCanvasWidth * TIME_TEXT_SIZE);
	        hudPaint.setAntiAlias(true);
    		
    		// Halo bounds become pixels before the marker half sizes are taken from them.
    		ICON_BOUNDS_HALO_BLUE[0] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_BLUE[1] *= mCanvasHeight;
    		ICON_BOUNDS_HALO_BLUE[2] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_BLUE[3] *= mCanvasHeight;

    		ICON_BOUNDS_HALO_RED[0] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_RED[1] *= mCanvasHeight;
    		ICON_BOUNDS_HALO_RED[2] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_RED[3] *= mCanvasHeight;
    		
    		ICON_BOUNDS_HALO_GOLD[0] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_GOLD[1] *= mCanvasHeight;
    		ICON_BOUNDS_HALO_GOLD[2] *= mCanvasWidth;
    		ICON_BOUNDS_HALO_GOLD[3] *= mCanvasHeight;
    		
    		// Half extents come from differences of the scaled bounds; for blue with W = 800, H =
    		// 480, [3] - [1] = 72 - 24 = 48 and [2] - [0] = 80 - 40 = 40.
    		MARKER_BLUE_HALF_WIDTH 	= (int) (ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
    		MARKER_BLUE_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);
    		
    		MARKER_RED_HALF_WIDTH 	= (int) (ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
    		MARKER_RED_HALF_HEIGHT  = (int) (ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);
    		
    		MARKER_GOLD_HALF_WIDTH 	= (int) (ICON_BOUNDS_HALO_GOLD[3] - ICON_BOUNDS_HALO_GOLD[1]);
    		MARKER_GOLD_HALF_HEIGHT = (int) (ICON_BOUNDS_HALO_GOLD[2] - ICON_BOUNDS_HALO_GOLD[0]);
    		
    		// Starts centred at (-10, -10) so its left edge is negative; Draw skips the halo while
    		// left is not positive, so nothing shows until a touch places it.
    		iconHalo 	 		= new Rect((int)(-10 - MARKER_BLUE_HALF_WIDTH), (int)(-10 - MARKER_BLUE_HALF_HEIGHT), (int)(-10 + MARKER_BLUE_HALF_WIDTH), (int)(-10 + MARKER_BLUE_HALF_HEIGHT));
    		// Only the vertical extent is fixed here; Draw sets left and right each frame from the
    		// pickup's x.
    		iconGoldHalo 		= new Rect(0, (int)(MARKER_GOLD_Y - MARKER_GOLD_HALF_HEIGHT), 0, (int)(MARKER_GOLD_Y + MARKER_GOLD_HALF_HEIGHT));
    		
    		iconGameOver 		= new Rect((int) ICON_GAME_OVER[0], (int) ICON_GAME_OVER[1], (int) ICON_GAME_OVER[2], (int) ICON_GAME_OVER[3]);
    		
    		boundsRounds  		= new Rect((int) ROUNDS_BOUNDS[0], (int) ROUNDS_BOUNDS[1], (int) ROUNDS_BOUNDS[2], (int) ROUNDS_BOUNDS[3]);
    		boundsRoundsNumber  = new Rect((int) ROUNDS_NUMBER_BOUNDS[0], (int) ROUNDS_NUMBER_BOUNDS[1], (int) ROUNDS_NUMBER_BOUNDS[2], (int) ROUNDS_NUMBER_BOUNDS[3]);
    		
       		// Options written by the options screen, opened in private mode 0.
       		SharedPreferences settingsFile = getContext().getSharedPreferences(ScreenOptions.OPTIONS_NAME, 0);
    		
    		// Round length in seconds, 90 if unset; time starts from it and the pickup thresholds
    		// derive from it.
    		STARTING_TIME = settingsFile.getInt("time", (int) DEFAULT_TIME);
    		time = STARTING_TIME;
    		// When true, holding all eight balls ends a round in Update.
    		ballRule = settingsFile.getBoolean("ballRule", true);
    		
    		// Must be set before the graphics list is built, since it decides whether the hazard
    		// bitmap is added at index 30.
    		areArenaHazard = Constants.areArenaHazardsFinished;
    		
    		// Star threshold three quarters of the round length, heart threshold half.
    		MINIGAME_TIME_SPAWN = 3 * STARTING_TIME / 4f;
    		HEART_TIME_SPAWN = STARTING_TIME / 2f;
    		
    		//Set up difficulty
    		if(ScreenMainGame.MODE == 1) {
				// Tournament mode takes difficulty from the cup selection.
				difficulty = ScreenCupSelect.choice;
	    		DebugManager.v(TAG, "Difficulty = " + difficulty);
			}
			else {
				// Other modes read the difficulty setting, defaulting to 2.
				difficulty = settingsFile.getInt("difficulty", (MAX_DIFFICULTY - MIN_DIFFICULTY + 1)/2);
	    		DebugManager.v(TAG, "Difficulty = " + difficulty);
			}
			
    		//Grab the characters selected from prior screens.
			PLAYER_CHARACTER = ScreenCharacterSelect.choice;
			// Player from the character screen, enemy from the stage screen; both choose the
			// sprite bitmaps and Player subclass below.
			ENEMY_CHARACTER = ScreenStageSelect.choice;
    		
    		//Set up bitmap area of source to be drawn
    		boundsScreen	= new Rect();
    		// Destination for the background bitmap: the whole canvas.
    		boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
    		
    		// Half sprite sizes from integer half-canvas values; W = 800, H = 480 gives 400 *
    		// 0.29274 = 117.1 and 240 * 0.45833 = 110.0 for the player.
    		PLAYER_WIDTH_HALF	= mCanvasWidth/2 * PLAYER_SCALE_X;
    		PLAYER_HEIGHT_HALF  = mCanvasHeight/2 * PLAYER_SCALE_Y;
    		
    		ENEMY_WIDTH_HALF 	= mCanvasWidth/2 * ENEMY_SCALE_X;
    		ENEMY_HEIGHT_HALF	= mCanvasHeight/2 * ENEMY_SCALE_Y;
    		
    		
    		//Player and Enemy Setup.
    		//Load Graphics and SFX - CHOMPY IS DEFAULT
    		
    		LinkedList<Integer> graphicsList = new LinkedList<Integer>();
    		
    		// The four effects load in SFX_COUNTDOWN, SFX_THROWBALL, SFX_HIT, SFX_GAME order,
    		// which the playSound calls rely on.
    		thread.soundManager.init();
    		thread.soundManager.loadArray(new int[] {R.raw.countdown, R.raw.throwball, R.raw.hit, R.raw.game});
    		
    		//Load Graphics and SFX
    		
    		switch(ScreenMainGame.stageSelected) {
	    		// List order must match the bitmap index constants: this stage background is index
	    		// 0 and the stage also picks the looping music; an unknown stage falls back to
	    		// CHOMPY's pair.
	    		case CHOMPY: 
	    			graphicsList.add(R.drawable.bg_chompy); 
	    			thread.soundManager.loadMusic(R.raw.chompy);
	    			break;
	    		case PAWS: 
	    			graphicsList.add(R.drawable.bg_paws);  
	    			thread.soundManager.loadMusic(R.raw.paws);
	    			break;
	    		case TOMMY: 
	    			graphicsList.add(R.drawable.bg_tommy);
	    			thread.soundManager.loadMusic(R.raw.tommy);
	    			break;
	    		case SNOWBALL: 
	    			graphicsList.add(R.drawable.bg_snowball); 
	    			thread.soundManager.loadMusic(R.raw.snowball);
	    			break;
	    		case SOBA:
	    			graphicsList.add(R.drawable.bg_soba);
	    			thread.soundManager.loadMusic(R.raw.soba);
	    			break;
	    			default: graphicsList.add(R.drawable.bg_chompy);
	    			thread.soundManager.loadMusic(R.raw.chompy);
	    			break;
    		}

    		// Indices 1 and 2: the player's back-facing sprite sheet and its icon.
    		switch(PLAYER_CHARACTER) {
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
    		
    		// Indices 3 and 4: the enemy's front-facing sprite sheet and its icon.
    		switch(ENEMY_CHARACTER) {
	    		case CHOMPY: 
	    			graphicsList.add(R.drawable.sheet_chompy_front);
	    			graphicsList.add(R.drawable.character_select_chompy_0);
	    			break;
	    		case PAWS: 
	    			graphicsList.add(R.drawable.sheet_paws_front);
	    			graphicsList.add(R.drawable.character_select_paws_0);
	    			break;
	    		case TOMMY: 
	    			graphicsList.add(R.drawable.sheet_tommy_front);
	    			graphicsList.add(R.drawable.character_select_tommy_0);
	    			break;
	    		case SNOWBALL: 
	    			graphicsList.add(R.drawable.sheet_snowball_front);
	    			graphicsList.add(R.drawable.character_select_snowball_0);
	    			break;
	    		case SOBA:
	    			graphicsList.add(R.drawable.sheet_soba_front);
	    			graphicsList.add(R.drawable.character_select_soba_0);
	    			break;
    		}
    		

	    	// The heart at index 6 serves as livesIcon in the HUD.
	    	graphicsList.add(R.drawable.ball);//5
	    	graphicsList.add(R.drawable.heart);//6
	    	
	    	graphicsList.add(R.drawable.hud_timer_bg); 	//7
	    	graphicsList.add(R.drawable.one);			//8
	    	graphicsList.add(R.drawable.two);			//9
	    	graphicsList.add(R.drawable.three);			//10
	    	graphicsList.add(R.drawable.go);				//11
	    	graphicsList.add(R.drawable.halo_blue);		//12
	    	graphicsList.add(R.drawable.halo_red);		//13
	    	graphicsList.add(R.drawable.win);			//14
	    	graphicsList.add(R.drawable.lose);			//15
	    	
	    	// The rest continue in constant order: 16 ball shadow, 17 to 20 hit splashes, 21 tap,
	    	// 22 win emblem, 23 catch, 24 round, 25 star, 26 gold halo, 27 heart pickup, 28 get,
	    	// 29 draw.
	    	graphicsList.add(R.drawable.ball_shadow);
	    	
	    	graphicsList.add(R.drawable.hit0);
	    	graphicsList.add(R.drawable.hit1);
	    	graphicsList.add(R.drawable.hit2);
	    	graphicsList.add(R.drawable.hit3);
	    	
	    	graphicsList.add(R.drawable.tap);
	    	
	    	graphicsList.add(R.drawable.win_emblem);
	    	
	    	graphicsList.add(R.drawable.hit_catch);
	    	
	    	graphicsList.add(R.drawable.round);
	    	
	    	graphicsList.add(R.drawable.star_pickup);
	    	
	    	graphicsList.add(R.drawable.halo_gold);
	    	
	    	graphicsList.add(R.drawable.heart_pickup);
	    	
	    	graphicsList.add(R.drawable.hit_get);
	    	
	    	graphicsList.add(R.drawable.draw);
	    	
	    	// The hazard bitmap is appended last so it lands at index 30, the value of the hazard
	    	// constant.
	    	if(areArenaHazard) {
		    	//Load Arena Hazards
	    		switch(ScreenMainGame.stageSelected) {
	    		case CHOMPY: graphicsList.add(R.drawable.paddle01); break;
	    		case PAWS: graphicsList.add(R.drawable.paws_arena_logs); break;
	    		case TOMMY: graphicsList.add(R.drawable.paddle01); break;
	    		case SNOWBALL: graphicsList.add(R.drawable.paddle01); break;
	    		case SOBA: graphicsList.add(R.drawable.shuriken); break;
	    		}
	    	}
	    	
    		// Load then polls isReady every 100 ms, since the sizes read below need the decoded
    		// bitmaps.
    		thread.drawManager.loadArray(graphicsList);
    		
    		//Wait until images are loaded to proceed
    		while(!thread.drawManager.isReady)
    			try {
    				Thread.sleep(100);
    			} catch (InterruptedException e) {
    				// An interrupt is only logged; the wait loop keeps polling.
    				DebugManager.e(TAG, "Interrupted while waiting for images to load");
    			}
    		
    		Bitmap arenaBit;
    		
    		//Load Arena Hazards Setup
    		if(areArenaHazard) {
	    		// The hazard bitmap's size is passed to each ArenaHazard so its rects match the
	    		// art.
	    		arenaBit = thread.drawManager.getBitmap(hazard);
	    		
	    		if(arenaBit == null) {
	    			DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ARENA BITMAP IS NULL");
	    		}
	    		
	    		switch(ScreenMainGame.stageSelected) {
	    		case CHOMPY: 
	    			numHazards = 1;
	    			
	    			arenaHazard = new ArenaHazard[numHazards];
	    			
	    			// One hazard centred at (0.5W, 0.4H); the TOMMY, SNOWBALL and SOBA cases build
	    			// the same single hazard.
	    			arenaHazard[0] = new ArenaHazard(ScreenStageSelect.choice, (int)(mCanvasWidth * 0.5f), (int)(mCanvasHeight * 0.4f), arenaBit.getWidth(), arenaBit.getHeight(), mCanvasWidth, mCanvasHeight);
	    		break;
	    		
	    		case PAWS: 
	    			// Two hazards side by side at 0.35W and 0.63W, 280 and 504 for W = 800.
	    			numHazards = 2;
	    			
	    			arenaHazard = new ArenaHazard[numHazards];
	    			
	    			for(int i = 0; i < numHazards; i++) {
	    				arenaHazard[i] = new ArenaHazard(ScreenStageSelect.choice, (int)(mCanvasWidth * (0.35f + (0.28f * i))), (int)(mCanvasHeight * 0.4f), arenaBit.getWidth(), arenaBit.getHeight(), mCanvasWidth, mCanvasHeight);
	    				
	    				arenaHazard[i].currentAnimation.srcBox.set(((1/numHazards) * i) * arenaBit.getWidth(), 0, ((1/numHazards) * (i + 1)) * arenaBit.getWidth(), arenaBit.getHeight());
	    			}
	    			
	    			// The two hazards share one bitmap: these calls give the first its left half
	    			// and the second its right half as source boxes, replacing what the loop set.
	    			arenaHazard[0].currentAnimation.srcBox.set(0, 0, (int) (0.5f * arenaBit.getWidth()), arenaBit.getHeight());
	    			arenaHazard[1].currentAnimation.srcBox.set((int) (0.5f * arenaBit.getWidth()), 0, arenaBit.getWidth(), arenaBit.getHeight());
	    		break;
	    		
	    		case TOMMY: 
	    			numHazards = 1;
	    			
	    			arenaHazard = new ArenaHazard[numHazards];
	    			
	    			arenaHazard[0] = new ArenaHazard(ScreenStageSelect.choice, (int)(mCanvasWidth * 0.5f), (int)(mCanvasHeight * 0.4f), arenaBit.getWidth(), arenaBit.getHeight(), mCanvasWidth, mCanvasHeight);
	    		break;
	    		
	    		case SNOWBALL: 
	    			numHazards = 1;
	    			
	    			arenaHazard = new ArenaHazard[numHazards];
	    			
	    			arenaHazard[0] = new ArenaHazard(ScreenStageSelect.choice, (int)(mCanvasWidth * 0.5f), (int)(mCanvasHeight * 0.4f), arenaBit.getWidth(), arenaBit.getHeight(), mCanvasWidth, mCanvasHeight);
	    	 	break;
	    	 	
	    		case SOBA:
	    			numHazards = 1;
	    			
	    			arenaHazard = new ArenaHazard[numHazards];
	    			
	    			arenaHazard[0] = new ArenaHazard(ScreenStageSelect.choice, (int)(mCanvasWidth * 0.5f), (int)(mCanvasHeight * 0.4f), arenaBit.getWidth(), arenaBit.getHeight(), mCanvasWidth, mCanvasHeight);
	    			break;
	    		}
        	}
    		
    		//Create player
    		Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
    		if(playerBit == null) {
    			DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
    		}
    		
    		// The sprite sheet size and the canvas size go to the character constructor; the
    		// bottom player passes true as the last argument.
    		int pWidth = playerBit.getWidth();
    		int  pHeight = playerBit.getHeight();
    		
    		switch(PLAYER_CHARACTER) {
	    		case CHOMPY: player = new Chompy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true); break;
	    		case PAWS: 	 player = new Paws(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true); break;
	    		case TOMMY:  player = new Tommy(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true); break;
	    		case SNOWBALL: player = new Snowball(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true); break;
	    		case SOBA: player = new Soba(pWidth, pHeight, mCanvasWidth, mCanvasHeight, true); break;
    		}
    		
    		Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
    		if(enemyBit == null) {
    			DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
    		}
    		
    		// Enemy characters use the front-facing sheet loaded at index 3.
    		int eWidth = enemyBit.getWidth();
    		int  eHeight = enemyBit.getHeight();
    		
    		switch(ENEMY_CHARACTER) {
	    		case CHOMPY: enemy = new Chompy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false); break;
	    		case PAWS: 	 enemy = new Paws(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false); break;
	    		case TOMMY:  enemy = new Tommy(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false); break;
	    		case SNOWBALL: enemy = new Snowball(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false); break;
	    		case SOBA: enemy = new Soba(eWidth, eHeight, mCanvasWidth, mCanvasHeight, false); break;
	    		
	    		default: DebugManager.v(TAG, "HOW DID YOU GET HERE?" + ENEMY_CHARACTER); break;
    		}
    		
    		// Static AI style read by enemyThrowBall; it follows the stage choice and nextStage
    		// advances it.
    		Player.AIMODE = ScreenStageSelect.choice;

    		// Lines become pixels here, before the character placement and ball layout below read
    		// them.
    		FRONTLINE_Y *= mCanvasHeight;
    		BACKLINE_Y 	*= mCanvasHeight;
    		
    		FRONTLINE_DRAW *= mCanvasHeight;
    		BACKLINE_DRAW *= mCanvasHeight;
    		ENEMY_PUSH_BACK_Y *= mCanvasHeight;
    		
    		//Setting up characters
    		player.ballsOnSide = 4;
    		enemy.ballsOnSide = 4;
    		
    		//Setting up player on bottom
    		player.X = mCanvasWidth/2;
    		// Player stands above the front line by its collision half height; H = 480 gives 338.4
    		// - 45.6 = 292.8.
    		player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		// Drawing rect centred on the player's position with the scaled half sizes.
    		player.dstRect = new Rect();
    		player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
    					  (int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
    		
    		//Setting up enemy on top
    		enemy.X = mCanvasWidth/2;
    		// Enemy stands above the back line; H = 480 gives 108.6 - 24 - 0 = 84.6.
    		enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y * mCanvasHeight - ENEMY_PUSH_BACK_Y;
    		
    		enemy.dstRect = new Rect();
    		enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
    					  (int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF));
    		
    		//Collision rect for player
    		player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
    		player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		player.collisionRect = new Rect();
    		// Hit box is the collision half width wide, centred 0.05H below player.Y and only 20%
    		// of the half height tall; W = 800, H = 480 gives (352, 307, 448, 325).
    		player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF), (int)((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.2f)), 
    				(int)(player.X + player.COLLISION_WIDTH_HALF), (int)((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) +(player.COLLISION_HEIGHT_HALF * 0.2f)));
    		
    		player.CATCH_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
    		// Catch half height is the collision scale times PLAYER_CATCH_RESCALE: 0.095 * 3 * 480
    		// = 136.8 px.
    		player.CATCH_HEIGHT_HALF = (PLAYER_COLLISION_SCALE_Y + (PLAYER_COLLISION_SCALE_Y * (PLAYER_CATCH_RESCALE - 1))) * mCanvasHeight;
    		
    		player.catchRect = new Rect();
    		// Catch box uses 20% of that half height around a centre 0.04H below player.Y; the
    		// example gives (352, 284, 448, 339).
    		player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF), (int)((player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.CATCH_HEIGHT_HALF * 0.2f)), 
    				(int)(player.X + player.CATCH_WIDTH_HALF), (int)((player.Y + (PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)) +(player.CATCH_HEIGHT_HALF * 0.2f)));
    		
    		//Collision rect for enemy
    		enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
    		enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		enemy.collisionRect = new Rect();
    		// Enemy hit box uses the full half height around a centre 0.045H lower; W = 800, H =
    		// 480 gives (372, 82, 428, 130).
    		enemy.collisionRect.set((int)(enemy.X - enemy.COLLISION_WIDTH_HALF), (int)((enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - enemy.COLLISION_HEIGHT_HALF), 
    				(int)(enemy.X + enemy.COLLISION_WIDTH_HALF), (int)((enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight)) +enemy.COLLISION_HEIGHT_HALF));
    		
    		enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X * mCanvasWidth;
    		enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		enemy.catchRect = new Rect();
    		// Enemy catch box with the catch scales; the example gives (372, 75, 428, 147).
    		enemy.catchRect.set((int)(enemy.X - enemy.CATCH_WIDTH_HALF), (int)((enemy.Y + (ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - enemy.CATCH_HEIGHT_HALF), 
    				(int)(enemy.X + enemy.CATCH_WIDTH_HALF), (int)((enemy.Y + (ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight)) + enemy.CATCH_HEIGHT_HALF));
    		
    		//Store the scaled half width & half height
    		enemy.WIDTH_HALF 	= (int) ENEMY_WIDTH_HALF;
    		// Integer half sizes kept on each character for the boundary clamps in Update.
    		enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;

    		player.WIDTH_HALF 	= (int) PLAYER_WIDTH_HALF;
    		player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;
    		
    		// Per-character speed and throw strength become pixels: speed by width, strength by
    		// height.
    		enemy.Speed *= mCanvasWidth;
    		player.Speed *= mCanvasWidth;
    		
    		enemy.Strength *= mCanvasHeight;
    		player.Strength *= mCanvasHeight;
    		
    		// Pickup range in pixels, 177.2 to 607.5 for W = 800.
    		MINIGAME_COURT_BOUNDARIES_X[0] *= mCanvasWidth;
    		MINIGAME_COURT_BOUNDARIES_X[1] *= mCanvasWidth;
    		
    		// No default case, so canSpawn keeps false for any other enemy value.
    		switch(ENEMY_CHARACTER) {
        		case CHOMPY: canSpawn = true; break;
        		case PAWS: 	 canSpawn = true; break;
        		case TOMMY:  canSpawn = false; break;
        		case SNOWBALL: canSpawn = false; break;
        		case SOBA: canSpawn = true; break;
    		}
    		
    		Bitmap starBit = thread.drawManager.getBitmap(starPickupSprite);
    		
    		if(starBit == null) {
    			DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: STAR BITMAP IS NULL");
    		}
    		
    		int bWidth = starBit.getWidth();
    		int bHeight = starBit.getHeight();
    		
    		// Star pickup moves between the pixel range ends with the bitmap's size; the last
    		// argument is the canvas width.
    		minigamePickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1],
			bWidth, bHeight, Pickup.STAR, 1.0f * mCanvasWidth);
    		
    		// The same local now holds the heart bitmap for the heart pickup's size.
    		starBit = thread.drawManager.getBitmap(heartPickupSprite);
    		
    		bWidth = starBit.getWidth();
    		bHeight = starBit.getHeight();
    		
    		heartPickup = new Pickup(mCanvasWidth, mCanvasHeight, (int) MINIGAME_COURT_BOUNDARIES_X[0], (int) MINIGAME_COURT_BOUNDARIES_X[1],
			bWidth, bHeight, Pickup.HEART, 1.0f * mCanvasWidth);
    		
    		//Counting division, this tiles the screen for the ball setup
    		float screenDivisionsEnemy = ((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])/5f) * mCanvasWidth;
    		float screenDivisionsPlayer = ((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0])/5f) * mCanvasWidth;
    		
    		float screenDivCenterEnemy = screenDivisionsEnemy/2;
    		float screenDivCenterPlayer = screenDivisionsPlayer/2;
    		
    		dodgeballs = new Dodgeball[NUM_BALLS];
    		
    		int j = 0;
    		
    		// Slots 0 to 4 are visited and the middle slot 4 / 2 = 2 is skipped, so four enemy
    		// balls fill dodgeballs[0..3] at slot centres on BACKLINE_Y; slot 0 lands at 243.6 +
    		// 30.4 = 274 for W = 800.
    		for(int i = 0; i < enemy.ballsOnSide + 1; i++) {
    			if(i == enemy.ballsOnSide/2)
    				continue;
    			else {
    				dodgeballs[j] = new Dodgeball((int)(((i * screenDivisionsEnemy + COURT_BOUNDARIES[0][0] * mCanvasWidth) + screenDivCenterEnemy)), 
    											  (int)BACKLINE_Y, 
    											  mCanvasWidth, mCanvasHeight);
    				dodgeballs[j].onEnemySide = true;
    				dodgeballs[j].onPlayerSide = false;
    				j++;
    			}
    			
    		}
    		
    		// Player balls fill dodgeballs[4..7] the same way on FRONTLINE_Y; slot 0 lands at 89.0
    		// + 61.4 = 150 for W = 800.
    		for(int i = 0; i < player.ballsOnSide + 1; i++) {
    			if(i == player.ballsOnSide/2)
    				continue;
    			else {
    				dodgeballs[j] = new Dodgeball((int)(((i * screenDivisionsPlayer + COURT_BOUNDARIES[2][0] * mCanvasWidth) + screenDivCenterPlayer)),
    											  (int)FRONTLINE_Y,
					 						  	  mCanvasWidth, mCanvasHeight);
    				dodgeballs[j].onPlayerSide = true;
    				dodgeballs[j].onEnemySide = false;
    				j++;
    			}
    			
    		}
    		
    		// Unshifted lines kept for ball placement and restoration in newRound.
    		OLD_FRONTLINE_Y = FRONTLINE_Y;
    		OLD_BACKLINE_Y = BACKLINE_Y;
    		
    		// Front line moves down by a player ball's half height and back line by an enemy
    		// ball's; scoring, throw starts and the draw split compare against these shifted
    		// values.
    		FRONTLINE_Y += dodgeballs[7].getHalfHeight();
    		BACKLINE_Y	+= dodgeballs[0].getHalfHeight();
    		
    		// Lives default to 5 and the enemy gets the same count as the player.
    		player.MAXLIVES = settingsFile.getInt("lives", (MAX_DIFFICULTY - MIN_DIFFICULTY + 1));
    		player.lives = player.MAXLIVES;
    		enemy.lives = player.MAXLIVES;
    		
    		// Records feed the per-character counters, which match end writes back plus one.
    		SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
    		
    		chompyWins = recordsFile.getInt("chompyWins", 0);
    		pawsWins = recordsFile.getInt("pawsWins", 0);
    		snowballWins = recordsFile.getInt("snowballWins", 0);
    		sobaWins = recordsFile.getInt("sobaWins", 0);
    		tommyWins = recordsFile.getInt("tommyWins", 0);
    		
    		chompyLoses = recordsFile.getInt("chompyLoses", 0);
    		pawsLoses = recordsFile.getInt("pawsLoses", 0);
    		snowballLoses = recordsFile.getInt("snowballLoses", 0);
    		sobaLoses = recordsFile.getInt("sobaLoses", 0);
    		tommyLoses = recordsFile.getInt("tommyLoses", 0);
    		
    		// Float distance, 0 when never saved.
    		distanceTraveled = recordsFile.getFloat("distanceTraveled", 0);
     
    		// Initial throw delay, 3 s at difficulty 2.
    		delayTimer = 1f * (MAX_DIFFICULTY - difficulty);
    	}
    	
    	
    	@Override
    	protected void Update() {
    		// Music starts on the first Update and loops for the rest of the match.
    		if(!startMusic) {
    			thread.soundManager.playMusic();
    			thread.soundManager.setMusicLooping(true);
    			startMusic = true;
    		}
    		
    		// Frame time in seconds from the wall clock; mLastTime is refreshed at once so the
    		// next frame measures only its own gap.
    		deltaTime = ((System.currentTimeMillis() - mLastTime) * 0.001);
    		mLastTime = System.currentTimeMillis();
    		
    		if(isCountdown) {
    			// The countdown sound plays once per countdown; newRound clears the flag.
    			if(!playedCountdownSFX) {
    				thread.soundManager.playSound(SFX_COUNTDOWN, 0);
    				playedCountdownSFX = true;
    			}
    			
    			// Returning here each countdown frame skips everything below, including the
    			// back-key check and all movement.
    			if(countdownTimer > 0) {
    				countdownTimer -= deltaTime;
    				return;
    			}
    			
    			// Play starts on the first frame after countdownTimer reaches zero or below.
    			DebugManager.v(TAG, "isCountdown = false");
    			isCountdown = false;
    		}
    		
    		// Each popup counts down by frame time; once at or below zero its draw flag is
    		// cleared.
    		if(playerHitTimer > 0)
    			playerHitTimer -= deltaTime;
    		else {
    			drawHitPlayer = false;
    		}
    		
    		if(enemyHitTimer > 0)
    			enemyHitTimer -= deltaTime;
    		else {
    			drawHitEnemy = false;
    		}
    		
    		if(playerCatchTimer > 0)
    			playerCatchTimer -= deltaTime;
    		else {
    			drawCatchPlayer = false;
    		}
    		
    		if(enemyCatchTimer > 0)
    			enemyCatchTimer -= deltaTime;
    		else {
    			drawCatchEnemy = false;
    		}
    		
    		if(getTimer > 0)
    			getTimer -= deltaTime;
    		else {
    			drawGet = false;
    		}
    		
    		// The enemy's throw delay does not run while it is stunned.
    		if(delayTimer > 0 && !enemy.isStunned) {
    			delayTimer -= deltaTime;
    		}
    		
            // Time stops counting once the game is over but still snaps to 0 when the next step
            // would cross zero; 0.01 s left with a 0.016 s frame gives 0.
            if ((time - deltaTime > 0) && (!isGameOver)) {
            	time -= deltaTime;
            }
            else if (time - deltaTime <= 0) {
            	time = 0;
            }

    		//Quit if BACK is pressed
            if(thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK)) {
            	// BACK returns to the main menu, finishes this Activity and stops the thread loop;
            	// the rest of this frame still runs.
            	Intent i = new Intent(getContext(),  ScreenMainMenu.class);
                getContext().startActivity(i);
                
                ((Activity) getContext()).finish();
                thread.setRunning(false);
            }
            
    		// While paused nothing below runs, so rounds, input, balls and characters all freeze.
    		if(isPaused)
    			return;
    		
    		// A round ends when either side has no lives, time is 0, or with ballRule one side
    		// holds all eight balls; the block runs on every frame the condition holds, so the
    		// steps inside check animations to act once.
    		if(
	    			(enemy.lives < 1) || 
	    			(player.lives < 1) || 
	    			(time == 0) || 
	    			((player.ballsOnSide == NUM_BALLS || enemy.ballsOnSide == NUM_BALLS) && ballRule)) 
	    			{
	    		
	    		
	    		isGameOver = true;
	    		
	    		//IF TIME EXPIRES OR TIE OCCURS
		    	if(time <= 0) 
		    	{    		
		    		// On time-out the side with fewer lives loses; equal lives is a draw, recorded
		    		// as playerWin false with draw true.
		    		if(player.lives < enemy.lives) {
		    			playerWin = false;
					}
					
					else if(enemy.lives < player.lives)
						playerWin = true;
					
					else {
						playerWin = false;
						draw = true;
					}
		    	}
		    	//IF A PLAYER DIES
		    	else {
		    		// Otherwise the side out of lives loses; a ball-rule end with lives left keeps
		    		// playerWin as it was before the ball checks below.
		    		if(player.lives < 1) {
		    			playerWin = false;
		    		}
					 
					else if(enemy.lives < 1) {
						playerWin = true;
					}
					
		    	}
		    	
		    	// The ball rule decides last: the side holding all eight balls loses the round.
		    	if(player.ballsOnSide == NUM_BALLS && ballRule)
					playerWin = false;
					
				if(enemy.ballsOnSide == NUM_BALLS && ballRule)
					playerWin = true;
		    	
				
		    	if(playerWin) {   		
		    		// The round is counted only on the frame the player's animation first switches
		    		// to win; endTime starts the END_DELAY wait.
		    		if(player.currentAnimation != player.win) {
		    			playerRoundsWon++;
		    			round++;
		    			
		    			player.currentAnimation = player.win;
		    			enemy.currentAnimation = enemy.lose;
		    			thread.soundManager.playSound(SFX_GAME, 0);
		    			//Start the timer for animation complete
						endTime = System.currentTimeMillis();
		    		}
		    	}
	
		    	else {
		    		// Loss or draw; a draw counts for neither side and does not advance round, and
		    		// both characters show the lose animation.
		    		if(player.currentAnimation != player.lose) {
		    			if(!draw) {
		    				enemyRoundsWon++;
		    				round++;
		    			}
		    			
		    			endTime = System.currentTimeMillis();
		    			
		    			player.currentAnimation = player.lose;
		    			if(!draw)
		    				enemy.currentAnimation = enemy.win;
		    			else
		    				enemy.currentAnimation = enemy.lose;
	
		    			thread.soundManager.playSound(SFX_GAME, 0);
		    		}
		    	}
		    	
		    	// MAX_ROUNDS / 2f is 1.5, so the match ends when either side has won two rounds.
		    	if((playerRoundsWon > MAX_ROUNDS/2f) || (enemyRoundsWon > MAX_ROUNDS/2f)) {
		    		if(playerRoundsWon > enemyRoundsWon) {	
		    			// High score and achievements run once per match won by the player;
		    			// checked stops repeats on later frames.
		    			if(!checked) {
			    			checked = true;
			    			
			    			checkHiScore();
			    			
			    			checkAchievements();
		    			}
			    			    			
			    		// The match-win exit waits for the win animation to finish plus END_DELAY
			    		// (5000 ms) after endTime.
			    		if(player.currentAnimation == player.win && player.currentAnimation.isComplete()) {
				    		if((System.currentTimeMillis() >= (endTime + END_DELAY))){
				    			
				    			SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
					        	
					        	SharedPreferences.Editor editor = recordsFile.edit();
					        	
					        	// Adds one win for the character the player used, starting from
					        	// the count read in Load.
					        	switch(PLAYER_CHARACTER) {
						        	case CHOMPY: editor.putInt("chompyWins", chompyWins + 1); break;
						        	case PAWS:   editor.putInt("pawsWins", pawsWins + 1); break;
						        	case TOMMY:  editor.putInt("tommyWins", tommyWins + 1); break;
						        	case SNOWBALL: editor.putInt("snowballWins", snowballWins + 1); break;
					        		case SOBA:	 editor.putInt("sobaWins", sobaWins + 1); break;
					        	}
					        	
					        	// Distance is saved with the records so it accumulates across
					        	// matches.
					        	editor.putFloat("distanceTraveled", distanceTraveled);
					        	editor.commit();
					        	
					        	// Fills score, timeScore and totalPossibleScore for the intent
					        	// extras.
					        	calculateScore();
					        	
					        	// Quick play (MODE 0) opens the quick-play results screen; any
					        	// other mode opens the score screen with the tournament game type.
					        	if(ScreenMainGame.MODE == 0) {
					        		Intent i = new Intent(getContext(),  ScreenQuickPlayLoseActivity.class);
					                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					                i.putExtra("Victory", true);
					                i.putExtra("Score", score);
					                i.putExtra("timeScore", timeScore);
					                i.putExtra("totalPossibleScore", totalPossibleScore);
					                i.putExtra("gameType", ScreenQuickPlayLoseActivity.QUICK_PLAY);
					        		getContext().startActivity(i);
					                
					        		((Activity) getContext()).finish();
					        		thread.setRunning(false);
					        	}
					        	else {
							        Intent i = new Intent(getContext(),  ScreenScoreActivity.class);					                
					                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					                i.putExtra("Victory", true);
					                i.putExtra("Score", score);
					                i.putExtra("timeScore", timeScore);
					                i.putExtra("totalPossibleScore", totalPossibleScore);
					                i.putExtra("gameType", ScreenQuickPlayLoseActivity.TOURNAMENT);
					                // Tells the score screen whether the star pickup was hit in
					                // this match.
					                i.putExtra("goToMinigame", minigamePickup.hit);
					                
					                DebugManager.v(TAG, "Mode: " + ScreenMainGame.MODE);
					                
					        		getContext().startActivity(i);
					        		
					                ((Activity) getContext()).finish();
					                thread.setRunning(false);
					        	}
		    				}
		    			}
	    			}
		    		else {
		    			
		    			// The loss exit waits for the enemy's animation to finish and END_DELAY to
		    			// pass, then writes a loss for the player's character.
		    			if(player.currentAnimation == player.lose && enemy.currentAnimation.isComplete()) {
			    			if(System.currentTimeMillis() >= (endTime + END_DELAY)) {
			    				//Save records
			    				SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
					        	
					        	SharedPreferences.Editor editor = recordsFile.edit();
					        	
					        	switch(PLAYER_CHARACTER) {
					        		case CHOMPY: editor.putInt("chompyLoses", chompyLoses + 1); break;
					        		case PAWS:   editor.putInt("pawsLoses", pawsLoses + 1);   break;
					        		case TOMMY:  editor.putInt("tommyLoses", tommyLoses + 1); break;
					        		case SNOWBALL: editor.putInt("snowballLoses", snowballLoses + 1); break;
					        		case SOBA:	 editor.putInt("sobaLoses", sobaLoses + 1); break;
					        	}
					        	
					        	editor.putFloat("distanceTraveled", distanceTraveled);
					        	editor.commit();
					        	
					        	calculateScore();
					        	
					        	if(ScreenMainGame.MODE == 0) {
					        		Intent i = new Intent(getContext(),  ScreenQuickPlayLoseActivity.class);
					                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					                i.putExtra("Victory", false);
					                i.putExtra("Score", score);
					                i.putExtra("timeScore", timeScore);
					                i.putExtra("totalPossibleScore", totalPossibleScore);
					                i.putExtra("gameType", ScreenQuickPlayLoseActivity.QUICK_PLAY);
					        		getContext().startActivity(i);
					                
					        		((Activity) getContext()).finish();
					        		thread.setRunning(false);
					        	}
					        	else {
							        Intent i = new Intent(getContext(),  ScreenScoreActivity.class);					                
					                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					                i.putExtra("Victory", false);
					                i.putExtra("Score", score);
					                i.putExtra("timeScore", timeScore);
					                i.putExtra("totalPossibleScore", totalPossibleScore);
					                i.putExtra("gameType", ScreenQuickPlayLoseActivity.TOURNAMENT);
					                i.putExtra("goToMinigame", minigamePickup.hit);
					        		getContext().startActivity(i);
					                
					                ((Activity) getContext()).finish();
					                thread.setRunning(false);
					        	}
			    			}
		    			}
		    		}
		    	}
		    	
		    	// Either side's closing animation has finished.
		    	boolean condition1 = 	player.currentAnimation == player.win && player.currentAnimation.isComplete();
		    	boolean condition2 = 	player.currentAnimation == player.lose && enemy.currentAnimation.isComplete();
		    	
		    	// After END_DELAY, and while fewer than MAX_ROUNDS rounds are decided, a new round
		    	// starts if neither side has two wins (rounds won times 2 below 3).
		    	if((condition1 || condition2) && (System.currentTimeMillis() >= (endTime + END_DELAY) && (round < MAX_ROUNDS))) {
		    		if((playerRoundsWon * 2 < MAX_ROUNDS) && (enemyRoundsWon * 2 < MAX_ROUNDS)) {
		    			newRound();
		    		}
		    	}
	    	}	
    		
    		// Gameplay below runs only during live play, not in the countdown or after a round
    		// ends.
    		if (isGameOver == false && isCountdown == false) {
    			//Update Logic
    			boolean actionUp 	 =  thread.inputManager.isActionUp();
    			boolean actionDown    = thread.inputManager.isActionDown();
    	    	boolean actionMove	  = thread.inputManager.isActionMove();
    	    	
        		//Move motion circle, if active
    	    	if(actionDown || actionMove) {
    	    		// The circle follows the finger while pressed; x is clamped to the court width
    	    		// of the half being touched, 148.3 to 655 below the middle and 230 to 560
    	    		// above for W = 800.
    	    		motionCircle.isActive = true;
    	    		
    	    		float x = thread.inputManager.getMotionX();
    	    		float y = thread.inputManager.getMotionY();
    	
    	    		if(y > (mCanvasHeight/2)) {
    	    			if(x > (CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth))
    	    				x = (CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth);
    	    			else if(x < (CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth))
    	    				x = (CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth);
    	    		}
    	    		else {
    	    			if(x > (CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth))
    	    				x = (CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth);
    	    			else if(x < (CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth))
    	    				x = (CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth);
    	    		}
    	
    	    		motionCircle.setPosition(x, y);
    	    	}
    	    	else if(actionUp) {
    	    		// Lifting the finger deactivates the circle but leaves its last position for
    	    		// the throw and halo code.
    	    		motionCircle.isActive = false;
    	    	}
    			
    			//Check for ball swap between rolling balls
    			for(int i = 0; i < NUM_BALLS; i++)
    			{
    				// Only free balls (on neither side and not held) are tested, and j starts at i
    				// + 1 so each pair is checked once.
    				if(dodgeballs[i].onEnemySide != true &&
    				   dodgeballs[i].onPlayerSide != true &&
    				   dodgeballs[i].isHeld != true)
    					for(int j = i + 1; j < NUM_BALLS; j++) {
    						if(dodgeballs[j].onEnemySide == true ||
            				   dodgeballs[j].onPlayerSide == true ||
            				   dodgeballs[j].isHeld == true) {
    							continue;
    						}
    						else {
    							if(!Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect))
    								continue;
    							else {
    								// Two returning balls heading opposite ways, one rolling
    								// toward each side, both between the lines.
    								if(((dodgeballs[i].velocityY < 0 && dodgeballs[j].velocityY > 0) &&
    								   (dodgeballs[i].rollingBackward == true && dodgeballs[j].rollingForward == true)) ||
    								   ((dodgeballs[i].velocityY > 0 && dodgeballs[j].velocityY < 0) &&
    							       (dodgeballs[i].rollingForward == true && dodgeballs[j].rollingBackward == true))) {
    									if(dodgeballs[i].positionY > BACKLINE_Y && dodgeballs[i].positionY < FRONTLINE_Y &&
    									   dodgeballs[j].positionY > BACKLINE_Y && dodgeballs[j].positionY < FRONTLINE_Y) {
    										
    										// The pair is pushed apart horizontally by half their
    										// x gap in each direction.
    										dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
    										dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;
    										
    										//Do the thing where they swap balls
    										if(((dodgeballs[i].positionX - dodgeballs[j].positionX) < 0 &&
    										   (dodgeballs[i].positionX - dodgeballs[j].positionX) < (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f ) ||
    										   ((dodgeballs[i].positionX - dodgeballs[j].positionX) > 0 &&
    										   (dodgeballs[i].positionX - dodgeballs[j].positionX) > (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)) 
    										{
    											// Both reverse vertically, stop rolling and become
    											// live again: a ball in the top half can hit the
    											// player and one in the bottom half can hit the
    											// enemy.
    											dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
    											dodgeballs[i].rollingBackward = false;
    											dodgeballs[i].rollingForward  = false;
    											
    											if(dodgeballs[i].positionY < mCanvasHeight/2) {
    												dodgeballs[i].isHostileToAI = 		false;
    												dodgeballs[i].isHostileToHuman = 	true;
    											}
    											else {
    												dodgeballs[i].isHostileToAI = 		true;
    												dodgeballs[i].isHostileToHuman = 	false;
    											}
    											
    											dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
    											dodgeballs[j].rollingBackward = false;
    											dodgeballs[j].rollingForward  = false;
    											
    											if(dodgeballs[j].positionY < mCanvasHeight/2) {
    												dodgeballs[j].isHostileToAI = 		false;
    												dodgeballs[j].isHostileToHuman = 	true;
    											}
    											else {
    												dodgeballs[j].isHostileToAI = 		true;
    												dodgeballs[j].isHostileToHuman = 	false;
    											}
    											
    											// Both balls are stepped within this frame until
    											// their rects no longer overlap, so the same pair is
    											// not swapped again next frame.
    											do {
	    											dodgeballs[i].Update((float)deltaTime);
	    											dodgeballs[j].Update((float)deltaTime);
    											}
    											while(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
    										}
    									}
    								}
    							}
    							
    						}
						}
    				
    				//Find the ball closest to the enemy
    				if(closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].onEnemySide) {
    					// The nearest enemy-side ball by squared x distance; scanning from the
    					// first enemy-side index i onward covers every candidate, since earlier
    					// indices were not on the enemy side.
    					closestEnemyBall = dodgeballs[i];
    					
    					for(int j = i + 1; j < NUM_BALLS; j++) {
    						if(!dodgeballs[j].onEnemySide)
    							continue;
    						else if((dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X) <
    								(closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X)) {
    							DebugManager.v(TAG, "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
    							closestEnemyBall = dodgeballs[j];
    						}
    							
    					}
    				}
    				
    				//Skip balls that are being held
    				if((enemy.hasBall && i == enemy.ballNumber) || (player.hasBall && i == player.ballNumber)) {
    				}
    				else {
    					//If it is offscreen, shuffle it to the front and backplane
	        			if(dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) {
	        				// A ball whose bottom is above the far court edge and not already
	        				// rolling back is placed just inside it, harmless to both sides,
	        				// rolling down at 0.1H per second (48 px/s for H = 480).
	        				dodgeballs[i].velocityX = 0;
	        				dodgeballs[i].velocityY = RETURN_VEL_Y * mCanvasHeight;
	        				dodgeballs[i].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
	        					
	        				dodgeballs[i].isHostileToAI = false;
	        				dodgeballs[i].isHostileToHuman = false;
	        					
	        				dodgeballs[i].rollingForward = true;
	        				
	        			}
	        			else if(dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward){
	        				// A ball below the near court edge rolls back up the same way.
	        				dodgeballs[i].velocityX = 0;
	        				dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
	        				dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
	        					
	        				dodgeballs[i].isHostileToAI = false;
	        				dodgeballs[i].isHostileToHuman = false;
	        					
	        				dodgeballs[i].rollingBackward = true;
	        			}
	        			
	        			//Handle Scoring
	        			if(dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y) {
	        				dodgeballs[i].velocityY = 0;
	        				dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
	        				dodgeballs[i].rollingForward = false;
	        				
	        				enemy.ballsOnSide++;
	        				
	        				dodgeballs[i].onEnemySide = true;
	        				dodgeballs[i].onPlayerSide = false;
	
	        			}
	        			else if(dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y) {
	        				dodgeballs[i].velocityY = 0;
	        				dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
	        				dodgeballs[i].rollingBackward = false;
	        				
	        				player.ballsOnSide++;
	        				
	        				dodgeballs[i].onPlayerSide = true;
	        				dodgeballs[i].onEnemySide = false;
	        				
	        			}
	        			
	        			//Perspective projection of walls on ball
	    		        //Keep the ball in the boundaries
	        			int leftWall = (int) ((LEFT_PROJECTION - (WALL_SCALE * dodgeballs[i].positionY)/(float)mCanvasHeight) * (float)mCanvasWidth);
	        			int rightWall = (int) ((RIGHT_PROJECTION + (WALL_SCALE * dodgeballs[i].positionY)/(float)mCanvasHeight) * (float)mCanvasWidth);
	        			// A ball past a wall is snapped back inside, its x speed turned inward
	        			// only if it was heading out, and Update(0) refreshes its rect without
	        			// moving it.
	        			if(dodgeballs[i].dstRect.left < leftWall) {
	        				if(dodgeballs[i].velocityX < 0)
		    					dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
		    				
		    				dodgeballs[i].positionX = dodgeballs[i].getHalfHeight() + leftWall;
		    				
		    				dodgeballs[i].Update(0);
	        			}
	    				else if(dodgeballs[i].dstRect.right > rightWall) {
	    					if(dodgeballs[i].velocityX > 0)
		    					dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
		    				
		    				dodgeballs[i].positionX = rightWall - dodgeballs[i].getHalfHeight();
		    				
		    				dodgeballs[i].Update(0);
	    				}
	        			
	    				//Arena hazard collisions
	    				if(areArenaHazard) {
	    		    		for(int j = 0; j < numHazards; j++) {
	    		    			if(Rect.intersects(arenaHazard[j].collisionRect, dodgeballs[i].dstRect))
	    		    				if(!dodgeballs[i].isHostileToHazard) {
	    		    				}
	    		    				else {
		    		    				dodgeballs[i].isHostileToHazard = false;
		    		    				
		    		    				switch(ScreenMainGame.stageSelected) {
		    		    				// On the log stage a player throw in the bottom hole or an
		    		    				// enemy throw in the top hole is centred on the hazard
		    		    				// with no x speed and can no longer take pickups; any
		    		    				// other contact bounces x.
		    		    				case PAWS: {
		    		    					if(dodgeballs[i].isHostileToAI &&
		    		    					   Rect.intersects(arenaHazard[j].pawsBottomHoleColRect, dodgeballs[i].dstRect)) {
		    		    						dodgeballs[i].canMakePickups = false;
		    		    						dodgeballs[i].velocityX = 0;
		    		    						dodgeballs[i].positionX = arenaHazard[j].positionX;
		    		    					}
		    		    					else if(dodgeballs[i].isHostileToHuman &&
		    		    					   Rect.intersects(arenaHazard[j].pawsTopHoleColRect, dodgeballs[i].dstRect)) {
		    		    						dodgeballs[i].canMakePickups = false;
		    		    						dodgeballs[i].velocityX = 0;
		    		    						dodgeballs[i].positionX = arenaHazard[j].positionX;
		    		    					}
		    		    					else {
		    		    						dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
		    		    					}
		    		    				}
		    		    				break;
		    		    				case TOMMY: {
		    		    					// The TOMMY hazard doubles both speeds.
		    		    					dodgeballs[i].velocityX *= 2;
		    		    					dodgeballs[i].velocityY *= 2;
		    		    					break;
		    		    				}
		    		    				// The SNOWBALL hazard reverses vertical speed.
		    		    				case SNOWBALL: dodgeballs[i].velocityY = -dodgeballs[i].velocityY; break;
		    		    				case SOBA: {
		    		    					// The SOBA hazard sets x speed from the clock modulo
		    		    					// (0.01 * W * player.Strength); a clock of 1234567
		    		    					// with a modulus of 200 gives 167, and 167 % 3 = 2
		    		    					// keeps it positive.
		    		    					long timeVariation = System.currentTimeMillis();
		    		    					
		    		    					timeVariation %= (int)(mCanvasWidth * 0.01f * player.Strength);
		    		    					
		    		    					if(timeVariation % 3 == 1) {
		    		    						timeVariation = -timeVariation;
		    		    					}
		    		    					
		    		    					dodgeballs[i].velocityX = (float) timeVariation;
		    		    					break;		
		    		    				}
		    		    				}
	    		    				}
	        	    	}
	    				}

	 	    			//Handle collisions
	    				if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect)) {
	     	    			// A live ball thrown at the player costs a life, stops being hostile
	     	    			// so it hits once, plays the hit sound and shows a random splash for
	     	    			// MAX_HIT_TIMER.
	     	    			if(dodgeballs[i].isHostileToHuman) {
    	    					player.takeDamage();
	    	    				dodgeballs[i].isHostileToHuman = false;
	    	    				
	    	    				thread.soundManager.playSound(SFX_HIT, 0);
	    	    				
	    	    				iconHitPlayer.set((int) (player.X - ICON_HIT_HALF_WIDTH), (int) (player.Y - ICON_HIT_HALF_HEIGHT), 
	    	    						  (int) (player.X + ICON_HIT_HALF_WIDTH), (int) (player.Y + ICON_HIT_HALF_HEIGHT));
	    	    				
	    	    				drawHitPlayer = true;
	    	    				
	    	    				playerHitTimer = MAX_HIT_TIMER;
	    	    				
	    	    				hitUsed = ((int) (System.currentTimeMillis() % 4)) + hit0;
	    	    			}
	    	    			else if(!player.hasBall && player.currentAnimation == player.idle) {
	    	    				if(dodgeballs[i].velocityY < RETURN_VEL_Y && dodgeballs[i].velocityY > -RETURN_VEL_Y) {
	    	    					if(!dodgeballs[i].rollingForward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman) {
	    		    					player.hasBall = true;
	    		    					player.currentAnimation = player.pickUpBall;
	    		    					player.currentAnimation.resetAnimation();
	    		    					player.ballNumber = i;
	    		    					dodgeballs[i].isHeld = true;
	    	    					}
	    	    				}
	    	    			}
	     	    			
	            		}
		    			else if(Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect)) {
	     	    			// Same hit handling for the enemy and balls thrown at it.
	     	    			if(dodgeballs[i].isHostileToAI) {
    	    					enemy.takeDamage();
	    	    				dodgeballs[i].isHostileToAI = false;
	    	    				
	    	    				thread.soundManager.playSound(SFX_HIT, 0);
	    	    				
	    	    				iconHitEnemy.set((int) (enemy.X - ICON_HIT_HALF_WIDTH), (int) (enemy.Y - ICON_HIT_HALF_HEIGHT), 
	    	    						  (int) (enemy.X + ICON_HIT_HALF_WIDTH), (int) (enemy.Y + ICON_HIT_HALF_HEIGHT));
	    	    				
	    	    				drawHitEnemy = true;
	    	    				
	    	    				enemyHitTimer = MAX_HIT_TIMER;
	    	    				
	    	    				hitUsed =  ((int) (System.currentTimeMillis() % 4)) + hit0;
	    	    			}
	    	    			else if(!enemy.hasBall && enemy.currentAnimation != enemy.hit) {
	    	    				if(dodgeballs[i].velocityY < RETURN_VEL_Y && dodgeballs[i].velocityY > -RETURN_VEL_Y) {
	    	    					if(!dodgeballs[i].rollingBackward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman) {
	    	    						delayTimer = 1f * (MAX_DIFFICULTY - difficulty);
	    	    						
	    		    					enemy.hasBall = true;
	    		    					enemy.currentAnimation = enemy.pickUpBall;
	    		    					enemy.currentAnimation.resetAnimation();
	    		    					enemy.ballNumber = i;
	    		    					dodgeballs[i].isHeld = true;
	    	    					}
	    	    				}
	    	    			}
	            		}
	       		    	else if(Rect.intersects(heartPickup.dstRect, dodgeballs[i].dstRect) && (heartPickup.isActive) && 
	       		    	(!heartPickup.hit) && !heartPickup.blinking && dodgeballs[i].canMakePickups) {
	       		    		if(dodgeballs[i].isHostileToAI) {
	       		    			heartPickup.getPickUp();
	       		    			
	       		    			player.lives++;
	       		    		}
	       		    		else {
	       		    			heartPickup.getPickUp();
	       		    			
	       		    			enemy.lives++;
	       		    		}
	       		    		
	       		    		iconGet.set((int) (heartPickup.positionX - ICON_GET_HALF_WIDTH), (int) (heartPickup.positionY - ICON_GET_HALF_HEIGHT), 
	    	    						  (int) (heartPickup.positionX + ICON_GET_HALF_WIDTH),
	    	    						  (int) (heartPickup.positionY + ICON_GET_HALF_HEIGHT));
	    	    				
	    	    				drawGet = true;
	    	    				
	    	    				heartPickup.hit = true;
	    	    				
	    	    				getTimer = MAX_GET_TIMER;
	       		    		}

	       		    	//Minigame pickup
		       		    else if(Rect.intersects(minigamePickup.dstRect, dodgeballs[i].dstRect) && (minigamePickup.isActive) && 
		       		    		(!minigamePickup.hit) && !minigamePickup.blinking && dodgeballs[i].canMakePickups) {
		       		    	if(dodgeballs[i].isHostileToAI) {
		       		    		minigamePickup.getPickUp();
		       		    		
		       		    		iconGet.set((int) (minigamePickup.positionX - ICON_GET_HALF_WIDTH), (int) (minigamePickup.positionY - ICON_GET_HALF_HEIGHT), 
	    	    						  (int) (minigamePickup.positionX + ICON_GET_HALF_WIDTH),
	    	    						  (int) (minigamePickup.positionY + ICON_GET_HALF_HEIGHT));
	    	    				
		       		    		drawGet = true;
	    	    				
		       		    		minigamePickup.hit = true;
	    	    				
		       		    		getTimer = MAX_GET_TIMER;
		       		    	}
		       		    }
	            		//Catching
		       		    else if(dodgeballs[i].isHostileToHuman &&
			       		   	Rect.intersects(player.catchRect, dodgeballs[i].dstRect) && (actionDown || actionMove) &&
			       		   	(player.currentAnimation == player.idle || player.currentAnimation == player.walk)) {
				       		player.hasBall = true;
				       		player.ballsOnSide++;
		    				player.currentAnimation = player.pickUpBall;
		    				player.currentAnimation.resetAnimation();
		    				player.ballNumber = i;
		    				dodgeballs[i].isHeld = true;
		    				dodgeballs[i].isHostileToHuman = false;
		    				dodgeballs[i].velocityX = 0;
		    				dodgeballs[i].velocityY = 0;
		    				
		    				dodgeballs[i].positionX = player.X;
		    				dodgeballs[i].positionY = player.Y;
		    				
			       		    iconCatchPlayer.set((int) (player.X - ICON_CATCH_HALF_WIDTH), (int) (player.Y - ICON_CATCH_HALF_HEIGHT), 
	    						  (int) (player.X + ICON_CATCH_HALF_WIDTH),
	    						  (int) (player.Y + ICON_CATCH_HALF_HEIGHT));
			       		   		
		    				drawCatchPlayer = true;
		    				
		    				playerCatchTimer = MAX_CATCH_TIMER;
			       			
	            		}
			       		else if(dodgeballs[i].isHostileToAI &&
			       		    Rect.intersects(enemy.catchRect, dodgeballs[i].dstRect) && (System.currentTimeMillis() % AI_CATCH_CHANCE == 0) &&
			       		    (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk)) {
				       		enemy.hasBall = true;
				       		enemy.ballsOnSide++;
		    				enemy.currentAnimation = enemy.pickUpBall;
		    				enemy.currentAnimation.resetAnimation();
		    				enemy.ballNumber = i;
		    				dodgeballs[i].isHeld = true;
		    				dodgeballs[i].isHostileToAI = false;
		    				dodgeballs[i].velocityX = 0;
		    				dodgeballs[i].velocityY = 0;
		    				
		    				dodgeballs[i].positionX = enemy.X;
		    				dodgeballs[i].positionY = enemy.Y;
		    				
		    				iconCatchEnemy.set((int) (enemy.X - ICON_CATCH_HALF_WIDTH), (int) (enemy.Y - ICON_CATCH_HALF_HEIGHT), 
	    						  (int) (enemy.X + ICON_CATCH_HALF_WIDTH),
	    						  (int) (enemy.Y + ICON_CATCH_HALF_HEIGHT));
		    				
		    				drawCatchEnemy = true;
		    				
		    				enemyCatchTimer = MAX_CATCH_TIMER;
			       			
	            		}
	            	}
	    			// Every ball, held or not, is advanced once per frame.
	    			dodgeballs[i].Update((float)deltaTime);
    			}
 
    			// Pickups move and blink every frame of live play whether or not they are active.
    			minigamePickup.Update(deltaTime);
    			heartPickup.Update(deltaTime);
    			//pickup spawning
    			if((round == ROUND_SPAWN) && (time < MINIGAME_TIME_SPAWN) && !minigamePickup.isActive && minigamePickup.hasNotSpawned && ScreenMainGame.MODE == 1 && canSpawn) {
    				minigamePickup.spawn();
    			}
    			// The heart spawns once per round after half the time has passed.
    			if((time < HEART_TIME_SPAWN) && !heartPickup.isActive && heartPickup.hasNotSpawned) {
    				heartPickup.spawn();
    			}
    			
    			//Player vibrating while stunned
    			
    			if(player.isStunned && player.vibrate) {
    				// For 0.1 s after a tap the stunned player shakes, alternating each frame
    				// around originalY by 5% of the gap between sprite top and centre (about 5.5
    				// px for a half height of 110), with both rects following.
    				player.vibrateTime += deltaTime;
    				
    				if(player.vibrateTime < 0.1f) {
    					if(player.vibrateMove) {
    						player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05f;
	    						
	    					player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
	   						player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
	    						
	    					player.collisionRect.bottom = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.2f));
							player.collisionRect.top = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.2f));
	    					
	    					player.vibrateMove = false;
	    				}
	   					else {
	   						player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05f;
	    						
	   						player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
	   						player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
	    						
	   						player.collisionRect.bottom = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.2f));
							player.collisionRect.top = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.2f));
	    					
	    					player.vibrateMove = true;
	    				}
    				}
    				
    				else {
    					// After 0.1 s the shake stops and the player and its rects return to
    					// originalY.
    					player.vibrate = false;
    					
    					player.Y = player.originalY;
						
    					player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
						player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
    						
						player.collisionRect.bottom = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.2f));
						player.collisionRect.top = (int) ((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.2f));
    				}
    			}
	        
	        	// Each tap while stunned takes 0.5 s off the stun and starts a short shake.
	        	if(actionUp) {
	        		if(player.isStunned) {
	        			player.stunTimer -= 0.5f;
	        			
	        			//Start vibrating
	        			player.vibrate = true;
	        			player.vibrateTime = 0;
	        			player.originalY = player.Y;
	        		}
	        		
	        		// Releasing in the top half throws when the player holds a ball, is not
	        		// stunned and is not already throwing or picking up; the red halo marks the
	        		// release x at 60% of the way from the enemy's centre to its sprite bottom.
	        		if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < (mCanvasHeight * 0.5f) && !player.isStunned) {
	        			iconHalo.set((int) (motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int) (enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f -  MARKER_RED_HALF_HEIGHT), 
		            			 	 (int) (motionCircle.positionX + MARKER_RED_HALF_WIDTH),
		            			 	 (int) (enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f +  MARKER_RED_HALF_HEIGHT));
	        			
	        			//Throwing player
	       					player.ballsOnSide--;
							
							// The ball leaves the player's side and can take pickups again.
							dodgeballs[player.ballNumber].onPlayerSide = false;
							dodgeballs[player.ballNumber].canMakePickups = true;
							
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							
							thread.soundManager.playSound(SFX_THROWBALL, 0);
	
							//Velocity is based upon strength
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].isHostileToHazard = true;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
	
							dodgeballs[player.ballNumber].positionX = player.X;
							// Starts above the front line by its half height plus the throw lift,
							// and Update(0) places its rect there before the next frame.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							
							dodgeballs[player.ballNumber].Update(0f);
	        		}
	        		else if(!player.isStunned) {
	        			if(player.hasBall) {
							player.currentAnimation = player.idleWithBall;
							player.currentAnimation.resetAnimation();
	        			}
	        			else {
	        				player.currentAnimation = player.idle;
	        				player.currentAnimation.resetAnimation();
	        			}
	        		}
	        	}
	        	
	        	//Throw ball when enemy wants to throw
	        	float closestBallPos = 0;
	    		if(closestEnemyBall != null) {
	    			closestBallPos = closestEnemyBall.positionX;
	    		}
	    		
	        	// The AI runs unless the enemy is stunned or in its pickup animation; a held ball
	        	// is kept at the enemy's x.
	        	if(!enemy.isStunned) {
		        	if(enemy.currentAnimation != enemy.pickUpBall) {
			        	enemy.AI((float)deltaTime, closestBallPos);
			    		
			        	if(dodgeballs[enemy.ballNumber].isHeld) {
			        		dodgeballs[enemy.ballNumber].positionX = enemy.X;
			        	}
	
		        		// A throw needs a ball, the AI's wish to throw and an expired delay; the
		        		// delay refills before the throw decision.
		        		if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0) {
		        			delayTimer = 1f * (MAX_DIFFICULTY - difficulty);
		        			
		        			DebugManager.v(TAG,"Delay Timer : " + delayTimer);
		        			
		        			// At the lowest difficulty the enemy keeps its ball when the player
		        			// already holds seven; the delay still refills, so it tries again
		        			// later.
		        			if(player.ballsOnSide == NUM_BALLS - 1) {
		        				if(difficulty == MIN_DIFFICULTY) {
		        				}
		        				else
		        					enemyThrowBall();
		        			}
		        			else
		        				enemyThrowBall();
		        		}
		        	}
	        	}
				
				//Handle player movement
	        	if((player.currentAnimation == player.throwBall) || (player.currentAnimation == player.pickUpBall) || motionCircle.colliding(player.collisionRect) || motionCircle.positionY <= (mCanvasHeight * 0.5f) || player.isStunned) {
	    			if(actionUp && !player.isStunned) {
	    				if(player.currentAnimation == player.walkWithBall) {
	    					player.currentAnimation = player.idleWithBall;
	    				}
	    				else if(player.currentAnimation == player.walk) {
	    					player.currentAnimation = player.idle;
	    				}
	    			}
	    			else if(motionCircle.colliding(player.collisionRect) && !player.isStunned) {
	    				if(player.currentAnimation == player.walkWithBall) {
	    					player.currentAnimation = player.idleWithBall;
	    				}
	    				else if(player.currentAnimation == player.walk) {
	    					player.currentAnimation = player.idle;
	    				}
	    			}
	    		}
	    		else {
	    			
	    			// Otherwise the player walks toward the touch x, the distance counts toward
	    			// the marathon total and the blue halo marks the target at half the sprite's
	    			// lower height.
	    			player.move((float)deltaTime, motionCircle.positionX);
	    			
	    			distanceTraveled += player.deltaDistance;
	    			
	    			iconHalo.set((int) (motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int) (player.Y + (player.dstRect.bottom - player.Y) * 0.5f - MARKER_BLUE_HALF_HEIGHT), 
	            			 	 (int) (motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int) (player.Y + (player.dstRect.bottom - player.Y) * 0.5f + MARKER_BLUE_HALF_HEIGHT));
	    		}	    		
	    		
	    		//Keep player within boundaries
    			if(player.collisionRect.left < (COURT_BOUNDARIES[2][0] * mCanvasWidth)) {
    				// Pushes the player back inside the near court corners and ends any walk pose.
    				player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
    				
    				player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
    				player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
    				
    				if(player.currentAnimation == player.walkWithBall) {
    					player.currentAnimation = player.idleWithBall;
    				}
    				else if(player.currentAnimation == player.walk) {
    					player.currentAnimation = player.idle;
    				}
    			}
				else if(player.collisionRect.right > (COURT_BOUNDARIES[3][0] * mCanvasWidth)) {
					player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
					
					player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
    				player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
					
					if(player.currentAnimation == player.walkWithBall) {
    					player.currentAnimation = player.idleWithBall;
    				}
    				else if(player.currentAnimation == player.walk) {
    					player.currentAnimation = player.idle;
    				}
	    		}
	
				
    			// Pushes the enemy back inside the far court corners and ends any walk pose.
    			if(enemy.collisionRect.left < (COURT_BOUNDARIES[0][0] * mCanvasWidth)) {
    				enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
					
    				enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
					enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
					
					if(enemy.currentAnimation == enemy.walkWithBall) {
    					enemy.currentAnimation = enemy.idleWithBall;
					}
					else if(enemy.currentAnimation == enemy.walk) {
    					enemy.currentAnimation = enemy.idle;
					}
    			}
				else if(enemy.collisionRect.right > (COURT_BOUNDARIES[1][0] * mCanvasWidth)) {
					enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
					
					enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
					enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
					
					if(enemy.currentAnimation == enemy.walkWithBall) {
    					enemy.currentAnimation = enemy.idleWithBall;
    				}
    				else if(enemy.currentAnimation == enemy.walk) {
    					enemy.currentAnimation = enemy.idle;
					}
    			}
			}
    		
    		// Characters and hazards keep animating after a round ends, which lets the win and
    		// lose animations finish for the end checks above.
    		player.Update(deltaTime);
    		enemy.Update(deltaTime);
    		
    		if(areArenaHazard) {
    			for(int i = 0; i < numHazards; i++)
    				arenaHazard[i].Update((float) deltaTime);
    		}
    	}
    	    	
    	
    	@Override
    	protected void Draw() {
    		// Background fills the whole canvas first.
    		thread.drawManager.draw(background, null, boundsScreen, null);
    		
    	    //Draw the halo square
    	    if(iconHalo.left > 0 ) {
    	    	// The halo shows only once placed (left positive): blue for a target in the bottom
    	    	// half, red in the top half.
    	    	if(iconHalo.bottom > (mCanvasHeight * 0.5f)) {
    	    		thread.drawManager.draw(haloBlue, null, iconHalo, null);
    	    	}
    	    	else if(iconHalo.top < (mCanvasHeight * 0.5f))
    	    		thread.drawManager.draw(haloRed, null, iconHalo, null);	    	
    	    }
    	    
    	    //Draw minigame halo marker
    	    if((minigamePickup.isActive) && (!minigamePickup.hit)) {
    	    	// The gold halo follows the pickup's x; the heart reuses the same rect below.
    	    	iconGoldHalo.left = (int) (minigamePickup.positionX - MARKER_GOLD_HALF_WIDTH);
    	    	iconGoldHalo.right = (int) (minigamePickup.positionX + MARKER_GOLD_HALF_WIDTH);
    	    	
    	    	thread.drawManager.drawSprite(haloGold, null, iconGoldHalo, null, false); 
    	    }
    	    
    	    //Draw heart halo marker
    	    if((heartPickup.isActive) && (!heartPickup.hit)) {
    	    	iconGoldHalo.left = (int) (heartPickup.positionX - MARKER_GOLD_HALF_WIDTH);
    	    	iconGoldHalo.right = (int) (heartPickup.positionX + MARKER_GOLD_HALF_WIDTH);
    	    	
    	    	thread.drawManager.drawSprite(haloGold, null, iconGoldHalo, null, false); 
    	    }
    	     // Non-log hazards draw behind the balls and enemy; log hazards draw after the nearer
    	     // balls.
    	     if(areArenaHazard && arenaHazard[0].hazardType != PAWS) {
   	    	 for(int i = 0; i < numHazards; i++)
   	    		 thread.drawManager.drawSprite(hazard, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
   	     }
    	    
    	     // Balls are drawn in two passes so the enemy overlaps balls behind it; held balls are
    	     // skipped and only balls resting on a side get a shadow.
    	     for(int i = 0; i < NUM_BALLS; i++) {
         		if(dodgeballs[i].isHeld)
         			continue;
         		
         		if(dodgeballs[i].positionY < BACKLINE_DRAW) {
	         		if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) 
	         			thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
	         		
	         		thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
	         		
	         		//Draw ball and shadow behind enemy
         		}
    		}
    	    
    	    // Enemy between the two ball passes.
    	    thread.drawManager.drawSprite(enemySprite, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
    	    
    	    for(int i = 0; i < NUM_BALLS; i++) {
    	    	if(dodgeballs[i].isHeld)
    	    		continue;
    	    		
    	    	// Balls at or below BACKLINE_DRAW draw in front of the enemy.
    	    	if(dodgeballs[i].positionY >= BACKLINE_DRAW) {
	    	        if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) 
	    	        	thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
	    	    	
	    	    	thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
	    	    	
	    	    	//Draw ball and shadow in front of enemy
    	    	}
    	    }
    	    
    	    if(areArenaHazard && arenaHazard[0].hazardType == PAWS) {
   	    	 for(int i = 0; i < numHazards; i++)
   	    		 thread.drawManager.drawSprite(hazard, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
   	     }
    	    
   	    	//Draw minigame
    	    if(minigamePickup.isActive && !minigamePickup.hit) {
    	    	// isOnScreen is set as the pickup draws.
    	    	minigamePickup.isOnScreen = true;
    	    	
    	    	thread.drawManager.drawSprite(starPickupSprite, minigamePickup.curAnimation.srcBox, minigamePickup.dstRect, minigamePickup.paint, minigamePickup.curAnimation.mirror);
    	    }
   	    	
    	    //Draw heart extra life
    	    if(heartPickup.isActive && !heartPickup.hit) {
    	    	heartPickup.isOnScreen = true;
    	    	
    	    	thread.drawManager.drawSprite(heartPickupSprite, heartPickup.curAnimation.srcBox, heartPickup.dstRect, heartPickup.paint, heartPickup.curAnimation.mirror);
	    	}
    	    
    	    // The player draws after the balls and pickups so it overlaps them.
    	    thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);
    	    
 
    	    // Popups draw above the characters while their flags are set.
    	    if(drawCatchEnemy) {
    	    	thread.drawManager.draw(catchSprite, null, iconCatchEnemy, null);
    	    }
    	    
    	    if(drawCatchPlayer) {
    	    	thread.drawManager.draw(catchSprite, null, iconCatchPlayer, null);
    	    }

    	    if(drawHitEnemy) {
    	    	// Both hit popups share hitUsed, the splash chosen by the latest hit.
    	    	thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
    	    }
    	    	
    	    if(drawHitPlayer) {
    	    	thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
    	    }
    	    
    	    if(drawGet) {
    	    	thread.drawManager.draw(getSprite, null, iconGet, null);
    	    }
    	    
    	    // Tap prompt while the player is stunned and the round is still running.
    	    if(player.isStunned && (!isGameOver)) {
    	    	thread.drawManager.draw(tap, null, iconTap, null);
    	    }
    	    
    	    //TIMER BG
    	    thread.drawManager.draw(hudTimerBG, null, iconHudBG, null);
    	    
    	    //Draw time, the player's icon, and the enemy's icon
            thread.drawManager.drawText("" + (int) time, TIME_TEXT[0], TIME_TEXT[1], hudPaint);
           
            // Fixed character icons at the top corners.
            thread.drawManager.draw(playerIcon, null, iconPlayer, null);
            thread.drawManager.draw(enemyIcon, null, iconEnemy, null);
            
            // Lives run right from the player icon; with W = 800, H = 480 the first spans x 120 to
            // 168 and rows 24 to 62.
            for(int i = 0; i < player.lives; i++) {
            	iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]) * (i + 1)), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						 	  (int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]) * (i + 1) + (ICON_BOUNDS_PLAYER_LIVES[2])),
						 	   (int) ICON_BOUNDS_PLAYER_LIVES[3]);
            	
            	thread.drawManager.draw(livesIcon, null, iconLives, null);
            }
            
            // Lives run left from the enemy icon; the first spans x 632 to 680 in the same
            // example.
            for(int i = 0; i < enemy.lives; i++) {
            	iconLives.set((int) ((ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]) * (i + 1) - ICON_BOUNDS_PLAYER_LIVES[2])), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						 	  (int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]) * (i + 1)),
						 	   			   (int) ICON_BOUNDS_PLAYER_LIVES[3]);
            	
            	thread.drawManager.draw(livesIcon, null, iconLives, null);
            }
            
            // Win emblems under the player icon; with W = 800, H = 480 the first spans (20, 84,
            // 81, 138) and the second starts at x 84.
            for(int i = 0; i < playerRoundsWon; i++) {
            	iconRounds.set((int) (ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0] * i + (i * ICON_SPACING))), 
       				   	  (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[1]),
       				   	  (int) (ICON_BOUNDS_PLAYER[0] + ((ICON_ROUNDS_WON[0] * (i - 1)) + (i * ICON_SPACING)) + ICON_ROUNDS_WON[2]), 
       				   			   (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[3]));
       			
            	thread.drawManager.draw(wins, null, iconRounds, null);
            	
            }
            
            
            // Enemy win emblems mirror them leftward from the enemy icon's right edge.
            for(int i = 0; i < enemyRoundsWon; i++) {
            	iconRounds.set((int) (ICON_BOUNDS_ENEMY[2] - ((ICON_ROUNDS_WON[0] * (i - 1)) + (i * ICON_SPACING)) - ICON_ROUNDS_WON[2]),
    					  		   		   (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[1]),
    					  		   		   (int) (ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0] * i + (i * ICON_SPACING))), 
    					  		   				  (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[3]));

        		thread.drawManager.draw(wins, null, iconRounds, null);
            }
                      
            //Draw the countdown graphics
            if(isCountdown) {
            	// The round label and its number (round 0 shows the one bitmap) draw only during
            	// the countdown.
            	thread.drawManager.draw(roundSprite, null, boundsRounds, null);
            	
            	switch(round)
            	{
	            	case 0: thread.drawManager.draw(countDownOne, null, boundsRoundsNumber, null); break;
	            	case 1: thread.drawManager.draw(countDownTwo, null, boundsRoundsNumber, null); break;
	            	case 2: thread.drawManager.draw(countDownThree, null, boundsRoundsNumber, null); break;
            	}
            	
            	// With a 4 s countdown each digit shows for one second, then GO for the last.
            	if(countdownTimer > 3)
                	thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
	            else if(countdownTimer > 2)
	            	thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
	            else if(countdownTimer > 1)
	            	thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
	            else if(countdownTimer > 0)
	            	thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
            }

            
            // Draw is checked before playerWin, because a draw also leaves playerWin false.
            if(isGameOver) {
            	if(draw)
            		thread.drawManager.draw(gameOverDraw, null, iconGameOver, null);
            	else if(playerWin)
            		thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
            	else
            		thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
            }
    	}
       
    	//Game specific logic
    	
    	//Achievements
    	private void checkMidgameAchievements() {
    		// Marathon unlock; the stored flag makes the unlock call happen once across matches.
    		if(distanceTraveled >= MARATHON_DISTANCE) {
    			SharedPreferences settings = getContext().getSharedPreferences(RECORDS_NAME, 0);
    			
    	    	SharedPreferences.Editor editor = settings.edit();
    			
    			boolean MarathonRunner = settings.getBoolean("MarathonRunner", false);
    			
    			if(!MarathonRunner) {
    				editor.putBoolean("MarathonRunner", true);
    				
    				editor.commit();
    				
    				FeintUtil.unlockAcheivement (FeintUtil.MARATHON_RUNNER);
    			}
    		}
    	}
    	
		/**
		 * Releases the enemy's ball toward a target picked by Player.AIMODE, marks it live against
		 * the player and places it just below the back line.
		 */
		public void enemyThrowBall() {
    		DebugManager.v(TAG, "enemyThrowBall");
    		
    		// The ball count drops before the ball leaves the enemy side.
    		enemy.ballsOnSide--;
    		enemy.hasBall = false;
    		enemy.currentAnimation = enemy.throwBall;
    		enemy.currentAnimation.resetAnimation();
    		
    		dodgeballs[enemy.ballNumber].onEnemySide = false;
    		dodgeballs[enemy.ballNumber].canMakePickups = true;
    		
    		thread.soundManager.playSound(SFX_THROWBALL, 0);
    		
    		// AIMODE picks the aim: CHOMPY aims at a ball on the player's side, PAWS and TOMMY
    		// throw straight, SNOWBALL aims at ball 1's x, SOBA aims at the player with
    		// difficulty-based error.
    		switch(Player.AIMODE) {
        		case CHOMPY:
        			boolean ballFound = false;
        			
        			// Up to four clock-derived indices are tried for a ball resting on the
        			// player's side other than the player's own; a clock of 1234567 tries 7, then
        			// 0, 1 and 2.
        			if(player.ballsOnSide > 0) {
        				int i = (int) (System.currentTimeMillis() % NUM_BALLS);
        				
	        			if(dodgeballs[i].onPlayerSide && i != player.ballNumber) {
	        				
		        			DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
		        			
		        			dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[i].positionX - enemy.X) * 0.01f * enemy.Strength;		
		    	    		dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[i].positionY - enemy.Y) * 0.01f * enemy.Strength;
		    	    		
		    	    		ballFound = true;
	        			}
	        			else {
	        				i = (int) (System.currentTimeMillis()/10 % NUM_BALLS);
	        				
	        				if(dodgeballs[i].onPlayerSide && i != player.ballNumber) {
		        				
			        			DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
			        			
			        			dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[i].positionX - enemy.X) * 0.01f * enemy.Strength;		
			    	    		dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[i].positionY - enemy.Y) * 0.01f * enemy.Strength;
			    	    		
			    	    		ballFound = true;
		        			}
		        			else {
	        					i = (int) (System.currentTimeMillis()/100 % NUM_BALLS);
	        					
	        					if(dodgeballs[i].onPlayerSide && i != player.ballNumber) {
			        				
				        			DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
				        			
				        			dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[i].positionX - enemy.X) * 0.01f * enemy.Strength;		
				    	    		dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[i].positionY - enemy.Y) * 0.01f * enemy.Strength;
				    	    		
				    	    		ballFound = true;
			        			}
			        			else {
			        				i = (int) (System.currentTimeMillis()/1000 % NUM_BALLS);
			        				
			        				if(dodgeballs[i].onPlayerSide && i != player.ballNumber) {
						        				
							        	DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
							        			
							        	dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[i].positionX - enemy.X) * 0.01f * enemy.Strength;		
							    	    dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[i].positionY - enemy.Y) * 0.01f * enemy.Strength;
							    	    		
							    	    ballFound = true;
				        			}
			        			}
		        			}
	        			}
	        		}
        			// With no target found the ball goes straight toward the player's row.
        			if(!ballFound) {
			    		DebugManager.v(TAG, "AINUTTER didn't find a ball to throw at; chucking ball");
			    		
			    		dodgeballs[enemy.ballNumber].velocityX = 0;
			    		dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
			    	}

    				break;
    			
    			case PAWS:
    				// PAWS also counts each throw in barrage.
    				enemy.barrage++;
    				dodgeballs[enemy.ballNumber].velocityX = 0f;
    				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
    				break;
    				
    			case TOMMY:
    				dodgeballs[enemy.ballNumber].velocityX = 0f;
    				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
    				break;
    				
    			case SNOWBALL:
    				// Aims horizontally at ball 1's current x.
    				dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * 0.01f * enemy.Strength;
    				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
    				break;

    			case SOBA:
    				dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.01f * enemy.Strength;
    				dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
    				
    				// Aim error ranges up to (MAX_DIFFICULTY - difficulty) * 50; difficulty 2
    				// gives 0 to 150, difficulty 5 gives 0 (exact aim); an odd value is
    				// subtracted, an even one added.
    				int fuzziness = (int) (System.currentTimeMillis() % ((MAX_DIFFICULTY - difficulty) * 50 + 1));
    				
    				if(fuzziness % 2 == 1) {
    					dodgeballs[enemy.ballNumber].velocityX -= fuzziness;
    				}
    				else {
    					dodgeballs[enemy.ballNumber].velocityX += fuzziness;
    				}
    				break;
    		}
		    		
    		// The thrown ball can trigger a hazard once and now hits the player.
    		dodgeballs[enemy.ballNumber].isHostileToHazard = true;
    		dodgeballs[enemy.ballNumber].isHeld = false;
    		dodgeballs[enemy.ballNumber].isHostileToHuman = true;
    		
    		dodgeballs[enemy.ballNumber].positionX = enemy.X; 
    		// Starts just below the back line at the enemy's x.
    		dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y + dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
    		
    		// Clears the AI target so the next search runs once the enemy is empty-handed.
    		closestEnemyBall = null;
    	}
    	
    	/**
    	 * Moves to the next stage and AI style, saves distance and relaunches the match activity
    	 * with the new stage.
    	 */
    	public void nextStage() {
    		ScreenStageSelect.choice++;
			Player.AIMODE++;
			
			// Past SOBA both wrap to the cup choice.
			if(ScreenStageSelect.choice > SOBA) {
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			}
			else if(ScreenStageSelect.choice == ScreenCupSelect.choice + 1) {
				// With cup choice 2, stage 2 advances to 3, which equals 2 + 1, so both become 5;
				// stage 5 then advances to 6, passes SOBA and wraps to 2.
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			
			// Distance is written here because the match activity is finished before the next one
			// loads.
			SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, 0);
        	
        	SharedPreferences.Editor editor = settingsFile.edit();
        	
        	editor.putFloat("distanceTraveled", distanceTraveled);
        	editor.commit();
			
    		((Activity) getContext()).finish();
    		
    		Intent i = new Intent(getContext(),  ScreenMainGame.class);
			
			i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
			
			getContext().startActivity(i);
    	}
    	
    	/**
    	 * Builds the total score, runs achievements and submits the score to the leaderboard for
    	 * the current mode.
    	 */
    	public void checkHiScore() {
             //Sets up the new high score
            calculateScore();

             // The submitted value is the life score plus the time bonus.
             totalScore = score + timeScore;
             
             Score s = new Score(totalScore, "" + totalScore);
             
             Leaderboard l = null;
             
             // MODE 1 is tournament; any other mode uses the quick-play board.
             if(ScreenMainGame.MODE == 1)
             	l = new Leaderboard(TOURNAMENT_LEADERBOARD);
             else
             	l = new Leaderboard(QUICKPLAY_LEADERBOARD);
             
             checkAchievements();
             
             // The callback shows a notification only when the submission reports a new high
             // score.
             s.submitTo (l, new Score.SubmitToCB() {
                 @Override public void onSuccess (boolean newHighScore) {
                     if (newHighScore)
                     	SimpleNotification.show (
                            "You got a high score!",
                            null,
                            Notification.Category.Foreground, Notification.Type.Success);
                 }
             });
    	}
		
		/**
		 * Stores achievement flags in the records file and unlocks the matching achievements for a
		 * match the player won; one commit at the end saves all flags.
		 */
		private void checkAchievements() {
			checkMidgameAchievements();
			
			SharedPreferences settings = getContext().getSharedPreferences(RECORDS_NAME, 0);
			
	    	SharedPreferences.Editor editor = settings.edit();
			
			// Bully when the enemy lost all its lives in the deciding round.
			if(enemy.lives < 1) {
				editor.putBoolean("Bully", true);
				FeintUtil.unlockAcheivement(FeintUtil.Bully);
			}

			// Speedster when the deciding round ended with under 30 s elapsed.
			if((STARTING_TIME - time) < 30) {
				editor.putBoolean("Speedster", true);
				FeintUtil.unlockAcheivement(FeintUtil.Speedster);
			}
			
			// Beating a given stage counts only in quick play (MODE 0).
			if(ScreenStageSelect.choice == CHOMPY && ScreenMainGame.MODE == 0) {
				editor.putBoolean("BeatChompy", true);
				FeintUtil.unlockAcheivement(FeintUtil.BeatChompy);
			}
			if(ScreenStageSelect.choice == PAWS && ScreenMainGame.MODE == 0) {
				editor.putBoolean("BeatPaws", true);
				FeintUtil.unlockAcheivement(FeintUtil.BeatPaws);
			}
			if(ScreenStageSelect.choice == SNOWBALL && ScreenMainGame.MODE == 0) {
				editor.putBoolean("BeatSnowball", true);
				FeintUtil.unlockAcheivement(FeintUtil.BeatSnowball);
			}
			if(ScreenStageSelect.choice == TOMMY && ScreenMainGame.MODE == 0) {
				editor.putBoolean("BeatTommy", true);
				FeintUtil.unlockAcheivement(FeintUtil.BeatTommy);
			}
			if(ScreenStageSelect.choice == SOBA && ScreenMainGame.MODE == 0) {
				editor.putBoolean("BeatSoba", true);
				FeintUtil.unlockAcheivement(FeintUtil.BeatSoba);
			}
			// Astronomer depends on the star count held by ScreenMainGame.
			if(ScreenMainGame.NUMSTARS == 25) {
				editor.putBoolean("Astronomer", true);
				FeintUtil.unlockAcheivement(FeintUtil.Astronomer);
			}
			// HaveAnother when the enemy holds every ball at match end.
			if(enemy.ballsOnSide == NUM_BALLS) {
				editor.putBoolean("HaveAnother", true);
				FeintUtil.unlockAcheivement(FeintUtil.HaveAnother);
			}
			
			if(distanceTraveled >= MARATHON_DISTANCE) {
				editor.putBoolean("MarathonRunner", true);
				FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
			}
			
			// Flags set above are saved together here.
			editor.commit();
		}
    	
    	/**
    	 * Restores the starting round state (countdown, popups, flags, positions, rects, balls,
    	 * time and lives) while keeping rounds won, round and distance.
    	 */
    	public void newRound() {
    		// A full countdown with its sound plays again.
    		countdownTimer = COUNTDOWN_START;
    		playedCountdownSFX = false;
    		motionCircle.SetActive(false);
    		
    		playerHitTimer = 0;
    		enemyHitTimer = 0;
    		hitUsed = 0;
    		drawHitPlayer = false;
    		drawHitEnemy = false;
    		
	   		isPaused = false;
    		isCountdown = true;
    		
   			checked = false;
    		
    		// A star the player collected stays collected across the reset after a round the
    		// player won.
    		if(playerWin && minigamePickup.hit) {
    			minigamePickup.reset();
    			minigamePickup.hit = true;
    		}
    		else
    			minigamePickup.reset();

    		heartPickup.reset();
    			
    		playerWin = false;
			isGameOver = false;
			draw = false;
			endTime = 0;
			
    		motionCircle.SetActive(false);
    		motionCircle.setPosition(0,0);
    		
    		// Four balls on each side again.
    		player.ballsOnSide = 4;
    		enemy.ballsOnSide = 4;
    		
    		// Lines go back to their unshifted values before the balls are placed and the
    		// half-height shift is reapplied below.
    		FRONTLINE_Y	= OLD_FRONTLINE_Y;
    		BACKLINE_Y = OLD_BACKLINE_Y;
    		
    		// Halo hidden off-screen until the next touch.
    		iconHalo.set((int)(-10 - MARKER_BLUE_HALF_WIDTH), (int)(-10 - MARKER_BLUE_HALF_HEIGHT), (int)(-10 + MARKER_BLUE_HALF_WIDTH), (int)(-10 + MARKER_BLUE_HALF_HEIGHT));
    		
    		//Setting up player on bottom
    		player.X = mCanvasWidth/2;
    		player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
    					  (int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF));
    		
    		//Setting up enemy on top
    		enemy.X = mCanvasWidth/2;
    		enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y * mCanvasHeight - ENEMY_PUSH_BACK_Y;
    	
    		enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
    					  (int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF));
    		
    		//Setting the player's collision rectangle
    		player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
    		player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		player.collisionRect.set((int)(player.X - player.COLLISION_WIDTH_HALF), (int)((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - (player.COLLISION_HEIGHT_HALF * 0.2f)), 
    				(int)(player.X + player.COLLISION_WIDTH_HALF), (int)((player.Y + (PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight)) + (player.COLLISION_HEIGHT_HALF * 0.2f)));
    		
    		enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
    		enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
    		
    		enemy.collisionRect.set((int)(enemy.X - enemy.COLLISION_WIDTH_HALF), (int)((enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight)) - enemy.COLLISION_HEIGHT_HALF), 
    				(int)(enemy.X + enemy.COLLISION_WIDTH_HALF), (int)((enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight)) +enemy.COLLISION_HEIGHT_HALF));
    		
    		//Counting division, this tiles the screen for the ball setup
    		float screenDivisionsEnemy = ((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])/5) * mCanvasWidth;
    		float screenDivisionsPlayer = ((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0])/5) * mCanvasWidth;
    		
    		float screenDivCenterEnemy = screenDivisionsEnemy/2;
    		float screenDivCenterPlayer = screenDivisionsPlayer/2;
    		
    		int j = 0;
    		
    		// Balls are reset first, then placed in the same slots as in Load with slot 2 skipped.
    		for(int i = 0; i < NUM_BALLS; i++)
    			dodgeballs[i].reset();
    		
    		for(int i = 0; i < enemy.ballsOnSide + 1; i++) {
    			if(i == enemy.ballsOnSide/2)
    				continue;
    			else {
    				dodgeballs[j].positionX = (int) ((i * screenDivisionsEnemy + COURT_BOUNDARIES[0][0] * mCanvasWidth) + screenDivCenterEnemy);
    				dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;
    				
    				dodgeballs[j].onEnemySide = true;
    				dodgeballs[j].onPlayerSide = false;
    				
    				// The ball's drawn size scales with its y (y * RESIZE + SIZE_ADJ) to match the
    				// court's perspective.
    				float scale = ((dodgeballs[j].positionY + 0f) * dodgeballs[j].RESIZE + dodgeballs[j].SIZE_ADJ);
    				
    				dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale), 
    						  				  (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale), 
    						  				  (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale),
    						  				  (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale));
    				
    				dodgeballs[j].isHostileToHuman = false;
    				dodgeballs[j].isHostileToAI = false;
    				
    				dodgeballs[j].rollingForward = false;
    				dodgeballs[j].rollingBackward = false;
    				
    				dodgeballs[j].isHeld = false;
    				
    				j++;
    			}
    			
    		}
    		
    		for(int i = 0; i < player.ballsOnSide + 1; i++) {
    			if(i == player.ballsOnSide/2)
    				continue;
    			else {
    				dodgeballs[j].positionX = (int) ((i * screenDivisionsPlayer + COURT_BOUNDARIES[2][0] * mCanvasWidth) + screenDivCenterPlayer);
    				dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;

        			dodgeballs[j].velocityX = 0;
        			dodgeballs[j].velocityY = 0;
    				
    				dodgeballs[j].onPlayerSide = true;
    				dodgeballs[j].onEnemySide = false;
    				
    				float scale = ((dodgeballs[j].positionY + 0f) * dodgeballs[j].RESIZE + dodgeballs[j].SIZE_ADJ);
    				
    				dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale), 
  						  				      (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale), 
  						  				      (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale),
  						  				      (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale));
    				
    				dodgeballs[j].isHostileToHuman = false;
    				dodgeballs[j].isHostileToAI = false;
    				
    				dodgeballs[j].rollingForward = false;
    				dodgeballs[j].rollingBackward = false;
    				
    				dodgeballs[j].isHeld = false;
    				
    				j++;
    			}
    			
    		}
    		
    		// Reapplies the half-height shift once, as in Load.
    		FRONTLINE_Y	+= dodgeballs[7].getHalfHeight();
    		BACKLINE_Y += dodgeballs[0].getHalfHeight();
    		
    		// Time and both life counts are refilled from the match settings.
    		time = STARTING_TIME;
    		player.lives = player.MAXLIVES;
    		enemy.lives = player.MAXLIVES;
    		
    		player.currentAnimation = player.idle;
    		enemy.currentAnimation = enemy.idle;
    		
    		player.currentAnimation.resetAnimation();
    		enemy.currentAnimation.resetAnimation();
    		
    		player.hasBall = false;
    		player.isStunned = false;
    		
    		enemy.hasBall = false;
    		enemy.wantsToThrow = false;
    		enemy.isStunned = false;
    		
    		// The enemy waits a full throw delay after each countdown.
    		delayTimer = 1f * (MAX_DIFFICULTY - difficulty);
    	}
    	
        /**
         * Computes the life score, the time bonus and the maximum possible total for the results
         * screen and leaderboard.
         */
        private void calculateScore() {
                final int PLAYER_LIFE_SCORE_RATE = 1000;
                final int ENEMY_LIFE_SCORE_RATE = 750;
                final int TIME_SCORE_RATE = 750;
                
                // With MAXLIVES 5, player damageTaken 4 and enemy damageTaken 12: (15 - 4) * 1000
                // + 12 * 750 = 20000.
                score = (player.MAXLIVES * 3 - player.damageTaken) * PLAYER_LIFE_SCORE_RATE + enemy.damageTaken * ENEMY_LIFE_SCORE_RATE;
                // Fraction of the current round's time left times 750; 45 of 90 s gives 375.
                timeScore = (int) ((time/STARTING_TIME) * TIME_SCORE_RATE);
                // With MAXLIVES 5: 15000 + 11250 + 750 = 27000.
                totalPossibleScore = player.MAXLIVES * 3 * PLAYER_LIFE_SCORE_RATE + player.MAXLIVES * 3 * ENEMY_LIFE_SCORE_RATE + TIME_SCORE_RATE;
                
                // Taking no damage adds 20% of the maximum, 5400 in the example.
                if(player.damageTaken == 0) {
                	score += totalPossibleScore * 0.2f;
                }
                
                
                // With the ball rule on, the enemy holding all eight balls adds 5000.
                if(ballRule && enemy.ballsOnSide == NUM_BALLS) {
                	score += 5000;
                }
                
                DebugManager.v(TAG, "score " + score + " timeScore " + timeScore + " totalPossibleScore " + totalPossibleScore);
        }
    }

	/**
	 * Creates the match thread with a Handler that shows status text, applies the mute setting and
	 * takes focus so key presses reach the game.
	 */
	public ScreenMainGamePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DebugManager.d(TAG,"Constructor");
		
		//Setup the container to receive callbacks
		SurfaceHolder holder = getHolder();
		// Registers for surface callbacks so surfaceCreated can start the thread.
		holder.addCallback(this);
		
		// Messages carry a visibility int under "viz" and a string under "text" for mStatusText.
		thread = new ScreenMainGameThread(getHolder(), context, new Handler() {
			//Receive msg from the thread and handle updating UI elements
			@Override
			public void handleMessage(Message m) {
				mStatusText.setVisibility(m.getData().getInt("viz"));
	            mStatusText.setText(m.getData().getString("text"));
			}
		});
		
		// Sound follows the main menu's mute flag.
		if(ScreenMainMenu.muted)
        	thread.soundManager.soundOn = false;
        else
        	thread.soundManager.soundOn = true;
		
		// Focus makes key events such as BACK reach the input manager.
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);		
			
	    // Logs whether each focus request succeeded.
	    DebugManager.d(TAG,"Requesting Focus = " + requestFocus());
	    DebugManager.d(TAG,"Requesting Focus from Touch = " + requestFocusFromTouch());
	}

	/**
	 * Exposes the current thread, which surfaceCreated may replace.
	 */
	@Override
	public GameThread getThread() {
		return thread;
	}
	
	/**
	 * Starts the thread on the first surface or builds a fresh one when the old thread has already
	 * run.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread still in NEW state is started only if its running flag is already set;
		// otherwise this call only logs.
		if(thread.getState() == Thread.State.NEW) {
			if(thread.getRunning()) {
				//Start game
				DebugManager.d(TAG, "Starting Thread");
				
				thread.setRunning(true);
				thread.start();
			}
			else {
				DebugManager.d(TAG, "Thread Started. Passing Through.");
			}
		}
		else {
			// A used Thread cannot restart, so a new one is built with no Handler, given the mute
			// setting and started; its Load runs again from scratch.
			thread = new ScreenMainGameThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}
	}
}
