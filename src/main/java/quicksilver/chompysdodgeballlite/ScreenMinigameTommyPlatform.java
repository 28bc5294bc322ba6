/*
 * Runs a single-screen dodgeball minigame on a surface view: the view builds a game thread and
 * starts it when its surface appears, building a fresh thread on later surface creations. The
 * inner thread's Load turns screen-fraction constants into pixels, loads sounds and bitmaps in a
 * fixed order, and places the two characters and eight balls. Each frame Update runs the
 * countdown, effect timers, touch input, ball physics and collisions, the enemy's ball throws and
 * fireball volleys, and court clamping, while Draw paints the same shared fields in layers. When
 * the player's lives run out, the score goes to a leaderboard, achievements are recorded in shared
 * preferences, and the game moves on to a score screen; newRound puts the field back into its
 * starting layout.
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
 * View that owns the minigame thread and replaces it when the drawing surface is recreated.
 */
public class ScreenMinigameTommyPlatform extends GamePlatform
{
	
	public static final String DEBUG_STRING = "Main Game Platform";
	
	/**
	 * Registers for surface callbacks and builds the thread, but does not start it; surfaceCreated
	 * starts it once the surface exists and the canvas size is known.
	 */
	public ScreenMinigameTommyPlatform(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		// Register ourselves as an interface for the sake of callbacks
		holder.addCallback(this);
		// handleMessage runs on the looper of the thread that built this view, so the "viz" and
		// "text" values the game thread posts in a message bundle are applied to the status
		// TextView there.
		thread = new ScreenMinigameTommyThread(getHolder(), context, new Handler()
		{
			@Override
			public void handleMessage(Message m)
			{
				//Necessary for the TextView
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		
		// Sound is on exactly when the main menu is not muted; surfaceCreated applies the same
		// rule in one line to the replacement thread.
		if(ScreenMainMenu.muted)
		 thread.soundManager.soundOn = false;
		else
		 thread.soundManager.soundOn = true;

		setFocusable(true); //Needed for events
	}
	
	/**
	 * Returns whichever thread is current; surfaceCreated may swap it for a new instance, so a
	 * caller holding an older reference can end up with a finished thread.
	 */
	@Override
	public GamePlatform.GameThread getThread()
	{
		return thread;
	}

	/**
	 * Starts the thread the first time the surface is created, otherwise
	 * replaces it with a new one
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A Java Thread can be started once, so a thread still in the NEW state is started
		// directly; any other state means it already ran and a new instance is needed.
		if (thread.getState() == Thread.State.NEW)
		{
			//First time run only
			thread.setRunning(true);
			thread.start();
		} else
		{
			//Restore the thread as it loses state
			thread = new ScreenMinigameTommyThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}
	}
	
	/**
	 * Game loop thread holding every piece of minigame state; Load, Update, Draw and newRound all
	 * read and write the fields below, so a field changed in one method is seen by the others on
	 * the next frame.
	 */
	public class ScreenMinigameTommyThread extends GamePlatform.GameThread
	{

	    /**
	     * Character ids matching ScreenCharacterSelect.choice; nextStage also compares
	     * ScreenStageSelect.choice against SOBA as the last stage id.
	     */
	    public static final int CHOMPY = 0;
	    public static final int PAWS = 1;
	    public static final int TOMMY = 2;
	    public static final int SNOWBALL = 3;
	    public static final int SOBA = 4;
	    
		public static final String TAG = "ScreenMinigameTommyPlatform";
		
		/**
		 * Milliseconds that must pass after the end-of-game animation starts before the score
		 * screen opens.
		 */
		private static final int END_DELAY = 5000;
		/**
		 * Leaderboard ids picked in checkHiScore: the tournament one when ScreenMainGame.MODE is
		 * 1, the quick-play one otherwise.
		 */
		private static final String QUICKPLAY_LEADERBOARD = "532644";
		private static final String TOURNAMENT_LEADERBOARD = "532634";
		
		/**
		 * Bitmap indexes are positions in the list passed to drawManager.loadArray in Load, so
		 * each value here must stay in step with the order of graphicsList.add calls there (0 is
		 * the background, 30 the fireball).
		 */
		private final int background = 0;
		private final int playerSprite = 1;
		private final int playerIcon = 2;
		private final int enemySprite = 3;
		private final int enemyIcon = 4;
		private final int ballSprite = 5;
		private final int livesIcon = 6;
		private final int hudTimerBG = 7;
		private final int countDownOne = 8;
		private final int countDownTwo = 9;
		private final int countDownThree = 10;
		private final int countDownGo = 11;
		private final int haloBlue = 12;
		private final int haloRed = 13;
		private final int gameOverWin = 14;
		private final int gameOverLose = 15;
		private final int ballShadow = 16;
		/**
		 * The four hit bitmaps sit at consecutive indexes, so hit0 plus a value from 0 to 3
		 * selects one of them.
		 */
		private final int hit0 = 17;
		private final int hit1 = 18;
		private final int hit2 = 19;
		private final int hit3 = 20;
		private final int tap = 21;
		private final int wins = 22;
		private final int catchSprite = 23;
		private final int roundSprite = 24;
		private final int starPickupSprite = 25;
		private final int haloGold = 26;
		private final int heartPickupSprite = 27;
		private final int getSprite = 28;
		private final int gameOverDraw = 29;
		private final int fireballSprite = 30;
		
		/** Geometry + rendering information **/
		private Player player;
		/**
		 * Built as a MinigameTommy in Load; Update casts it back to that type to run its AI and to
		 * read its fireball spread angle.
		 */
		private Player enemy;
		
		/**
		 * Copied from ScreenCharacterSelect.choice in Load; both switches in Load branch on it to
		 * pick the player's bitmaps and Player subclass.
		 */
		private int PLAYER_CHARACTER;
		
		/**
		 * Half sizes in pixels of the drawn sprites; Load doubles the enemy pair after first
		 * computing them, and newRound reuses the doubled values.
		 */
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;
		private float ENEMY_WIDTH_HALF;
		private float ENEMY_HEIGHT_HALF;
		
		/**
		 * Half extents in pixels of the blue and red position markers, computed in Load from the
		 * scaled halo bounds.
		 */
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		
		/**
		 * Ball the enemy AI walks toward; it is chosen in Update while the enemy has no ball, and
		 * enemyThrowBall clears it so a new target is picked after each throw.
		 */
		private Dodgeball closestEnemyBall = null;
		/**
		 * Three fireballs make up one volley: one aimed straight down and two spread sideways.
		 */
		private final int NUM_FIREBALLS = 3;
		private MinigameFireball[] fireballs;
		/**
		 * Eight balls: Load and newRound put indexes 0 to 3 on the enemy's side and 4 to 7 on the
		 * player's side, and both methods use ball 0 and ball 7 to offset the back and front
		 * lines.
		 */
		private Dodgeball[] dodgeballs;
		
		private Paint hudPaint;
		
		private Rect boundsScreen;
		private Rect boundsCountDownTimer;
		
		private Rect iconTap;
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconLives;
		private Rect iconHudBG;
		
		private Rect iconHalo;
		private Rect iconGameOver;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconGet;
		
		/**
		 * Tracks the latest touch point; it is active while a finger is down or moving, and its
		 * position stays where it was after the finger lifts.
		 */
		private CollisionCircle motionCircle;
		
	    /**
	     * Court corners as fractions of the canvas: rows 0 and 1 are the far (enemy) court's left
	     * and right x at y 0.2, rows 2 and 3 the near court's at y 0.75. The x values bound ball
	     * placement and character clamping, and the y values of rows 0 and 2 mark where a ball
	     * counts as out of play.
	     */
	    private final float COURT_BOUNDARIES[][] = {{0.304496f, 0.2f},
	                                                {0.68501f, 0.2f},
	                                                {0.11124f, 0.75f},
	                                                {0.87822f, 0.75f}}; 
		
	    /**
	     * Touch x limits: entries 0 and 1 apply to the upper half of the screen, entries 2 and 3
	     * to the lower half.
	     */
	    private final float CHARACTER_COURT_BOUNDARIES_X[] = {0.2875f, 0.7f, 0.18542f, 0.81875f};
	    
		/**
		 * Y of the enemy's back line and the player's front line as fractions of height, scaled to
		 * pixels in Load; the _DRAW pair is scaled but not shifted, unlike the _Y pair.
		 */
		private float BACKLINE_DRAW = 0.22625f;
		private float FRONTLINE_DRAW = 0.705f;
		
		/**
		 * Load and newRound move these down by a ball half-height after placing the balls, so a
		 * rolling ball stops with its centre on the line.
		 */
		private float BACKLINE_Y = 0.22625f;
		private float FRONTLINE_Y = 0.705f;
		
		/**
		 * Unshifted pixel lines, kept so newRound can restore them before shifting again; without
		 * this each new round would push the lines further down.
		 */
		private float OLD_BACKLINE_Y;
		private float OLD_FRONTLINE_Y;
		
		/**
		 * 0.1; multiplied by canvas height to give the speed of a ball rolling back into play, but
		 * compared unscaled against velocityY when deciding whether a ball is slow enough to pick
		 * up.
		 */
		private final float RETURN_VEL_Y = 100f/1000;
		
		/**
		 * Sprite size as a fraction of half the canvas in each axis.
		 */
		private final float PLAYER_SCALE_X = 0.29274f;
		private final float PLAYER_SCALE_Y = 0.45833f;
		
		private final float ENEMY_SCALE_X = 0.140515f; 
		private final float ENEMY_SCALE_Y = 0.25f;
		
		/**
		 * The player's hit box has a vertical half extent of 20% of COLLISION_HEIGHT_HALF, centred
		 * below player.Y by COLLISION_BOX_ADJ_Y of the height.
		 */
		private final float PLAYER_COLLISION_SCALE_X = 0.06f;
		private final float PLAYER_COLLISION_SCALE_Y = 0.095f;
		private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.05f;
		
		private final float PLAYER_CATCH_RESCALE = 3; 
		/**
		 * The catch box is taller than the hit box, so a thrown ball can be caught a little before
		 * it would hit.
		 */
		private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06f;
		private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285f;
		private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04f;
		
		
		private final float ENEMY_COLLISION_SCALE_X = 0.035f; 
		private final float ENEMY_COLLISION_SCALE_Y = 0.07f;
		private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045f;
		
		private final float ENEMY_CATCH_RESCALE = 1.5f; 
		private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035f;
		/**
		 * 0.07 × 1.5 = 0.105 of the canvas height.
		 */
		private final float ENEMY_CATCH_COLLISION_SCALE_Y = ENEMY_COLLISION_SCALE_Y * ENEMY_CATCH_RESCALE;
		private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055f;
		
		/**
		 * The enemy catches a ball only when currentTimeMillis() % 100 is 0, so a ball inside its
		 * catch box is caught on roughly one frame in a hundred.
		 */
		private final int AI_CATCH_CHANCE = 100;
		
		/**
		 * Slanted side walls: the left wall's x fraction is 0.351288 − 0.31615·y/h and the right's
		 * is 0.644028 + 0.31615·y/h. At half height this gives 0.193 and 0.802 of the width, so
		 * the court widens toward the bottom of the screen.
		 */
		private final float LEFT_PROJECTION = 0.351288f;   
		private final float RIGHT_PROJECTION = 0.644028f;
		private final float WALL_SCALE = 0.31615f;
		
		/**
		 * Must equal the number of balls the two placement loops create: four per side.
		 */
		private final int NUM_BALLS = 8;
		
		/**
		 * Overwritten in Load from the "time" option, with DEFAULT_TIME as the fallback.
		 */
		private float STARTING_TIME = 90;
		private final float DEFAULT_TIME = 90;
		private final int DEFAULT_LIVES = 5;
		private float time;
		
		private boolean startMusic = false;
		/**
		 * Seconds of countdown; Draw shows "3" while above 3, "2" above 2, "1" above 1 and "GO"
		 * above 0.
		 */
		private final float COUNTDOWN_START = 4;  //The 3-2-1-GO timer
		private float countdownTimer = COUNTDOWN_START;
		private boolean playedCountdownSFX;
		
		/**
		 * Rectangles stored as left, top, right, bottom; Load scales most of these arrays in
		 * place, so running Load twice on one thread instance would scale them a second time.
		 */
		private float[] ICON_BOUNDS_PLAYER = {0.05f, 0.05f, 0.2f, 0.3f};
		private float[] ICON_BOUNDS_ENEMY = {0.2f, 0.5f, 0.5f, 0.7f};
		/**
		 * After scaling, entry 0 is the step between hearts, entry 2 a heart's width, and entries
		 * 1 and 3 their top and bottom; Draw lays the hearts out from these.
		 */
		private float[] ICON_BOUNDS_PLAYER_LIVES = {0.05f, 0.05f, 0.06f, 0.13f};
		private float[] ICON_BOUNDS_HUD_BG = {0.05f, 0.09f, 0.05f, 0.06f};
		private float[] BOUNDS_COUNTDOWN_TIMER = {0.45f, 0.45f, 0.55f, 0.55f};
		
		private float[] ICON_BOUNDS_HALO_BLUE = {0.05f, 0.05f, 0.1f, 0.15f};
		private float[] ICON_BOUNDS_HALO_RED = {0.05f, 0.05f, 0.075f, 0.125f};
		private float[] ICON_BOUNDS_HALO_GOLD = {0.0475f, 0.0475f, 0.0875f, 0.1375f};
		/**
		 * Game-over banner spans 32.5%–67.5% of the width and 35%–55% of the height.
		 */
		private float[] ICON_GAME_OVER = {325f/1000, 350f/1000, 675f/1000, 550f/1000};
		private float[] ICON_TAP = {0.45f, 0.45f, 0.55f, 0.55f};
		
		/**
		 * Half sizes of the hit, catch and "get" effect icons, scaled to pixels in Load and
		 * centred on a character when an event happens.
		 */
		private float ICON_HIT_HALF_HEIGHT = 0.1f;
		private float ICON_HIT_HALF_WIDTH = 0.1f;
		
		private float ICON_CATCH_HALF_HEIGHT = 0.1f;
		private float ICON_CATCH_HALF_WIDTH = 0.1f;
		
		private float ICON_GET_HALF_HEIGHT = 0.1f;
		private float ICON_GET_HALF_WIDTH = 0.1f;
		
		/**
		 * Seconds an effect icon stays visible: Update counts these timers down and clears the
		 * matching draw flag once a timer reaches zero.
		 */
		private final float MAX_HIT_TIMER = 500f/1000;
		private final float MAX_CATCH_TIMER = 500f/1000;
		private float playerHitTimer = 0;
		private float enemyHitTimer = 0;
		private float playerCatchTimer = 0;
		private float enemyCatchTimer = 0;
		private float getTimer = 0;
		
		/**
		 * Bitmap index of the hit effect currently shown; both player and enemy hits share it, so
		 * a newer hit changes the image for both.
		 */
		private int hitUsed = 0;
		private boolean drawHitPlayer = false;
		private boolean drawHitEnemy = false;
		
		private boolean drawCatchPlayer = false;
		private boolean drawCatchEnemy = false;
		
		private boolean drawGet = false;
		
		private float MARKER_GOLD_Y = 400f/1000;
		
		private boolean isPaused = false;
		private int totalScore = 0;
		/**
		 * While true, Update returns right after the countdown step, so nothing else moves.
		 */
		private boolean isCountdown = true;
		/**
		 * Makes checkHiScore run once per game over even though the lives check repeats every
		 * frame.
		 */
		private boolean checked = false;
		private boolean playerWin = false;
		private boolean isGameOver = false;
		/**
		 * When set, Draw shows the draw banner ahead of win or lose.
		 */
		private boolean draw = false;
		
		private final int MAX_DIFFICULTY = 5;
		
		//Higher difficulty shortens the delay between enemy ball throws, see delayTimer for usage 
		private int difficulty = MAX_DIFFICULTY;
		
		/**
		 * Wall-clock milliseconds when the end-of-game animation started; it and END_DELAY time
		 * the move to the score screen.
		 */
		private long endTime = 0;
		/**
		 * Sound indexes matching the order of soundList in Load: countdown, throw, hit, game.
		 */
		private final int SFX_COUNTDOWN = 0;
		private final int SFX_THROWBALL = 1;
		private final int SFX_HIT = 2;
		private final int SFX_GAME = 3;
		
		/**
		 * Preferences file holding the lifetime distance walked and the achievement flags.
		 */
		private final String RECORDS_NAME = "Records";
        
        /**
         * Grows by 10 per second of play and by 1000 for each hit on the enemy; it is cut to an
         * int for display, the leaderboard and the score screen.
         */
        private float score = 0;
        private final int HIT_SCORE_MOD = 1000;
        private final float TIME_SCORE_MOD = 10;
        
        /**
         * Multiplied in Load by the near court's width in pixels: 146.66667 × (0.81875 − 0.18542)
         * ≈ 92.89 widths, so about 74,310 pixels on an 800-pixel-wide canvas.
         */
        private float MARATHON_DISTANCE = 146.66667f;
        private float delayTimer = 1.0f;
        /**
         * Passed to the score screen as the total possible score.
         */
        private final int FIVE_STAR_SCORE = 20000;
        /**
         * Score threshold for the second achievement checked in checkMidgameAchievements and
         * checkAchievements.
         */
        private final int ACHIEVEMENT_SCORE = 25000;
        
        /**
         * Passed on to the score screen so it knows which flow to return to.
         */
        public boolean returnToTournament = false;
        /**
         * Returns the outer view's context, which Update and nextStage cast to Activity to finish
         * it.
         */
        public Context getContext()
        {
               return ScreenMinigameTommyPlatform.this.mContext;
        }
        
        /**
         * Score text is 7.5% of the canvas width tall, right-aligned at 95% of the width and drawn
         * on a baseline at 15% of the height.
         */
        private final float SCORE_TEXT_SIZE = 0.075f;
        private float[] SCORE_TEXT = {0.95f, 0.15f};
        
        /**
         * Lifts the enemy by 5% of the canvas height when Load places it.
         */
        private float GIANT_Y = 50/1000.0f;
        private float BOSS_STUN_MOD = 2f;
            
        /**
         * Grows the enemy HUD icon by 10% of the width and height relative to the player's icon.
         */
        private float ENEMY_ICON_RESIZE_X = 0.1f;
        private float ENEMY_ICON_RESIZE_Y = 0.1f;
        
        private final int MAXLIVES = 5;
        /**
         * Seconds between fireball volleys; fireballTimer counts down from this while the enemy is
         * free to act.
         */
        private final float MAX_FIREBALL_TIMER = 3;
        private float fireballTimer = MAX_FIREBALL_TIMER; 
        
        /**
         * Raises the thrown ball's starting point above the front line by 5% of the canvas height
         * once scaled.
         */
        private float PLAYER_THROW_Y_ADJ = 0.05f;
        
		public ScreenMinigameTommyThread(SurfaceHolder surfaceHolder, Context context,	Handler handler)
		{
			super(surfaceHolder, context, handler);
		}

		/**
		 * Loads anything we want to load: bitmaps, animation frames, etc.
		 */
		@Override
		protected void Load()
		{
			// The touch circle starts inactive at the origin; Update activates and moves it on the
			// first touch.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);
			
			//These may be 0 if the surface hasn't actually been created yet.
			while(mCanvasWidth <= 0);
			while(mCanvasHeight <= 0);
			
			// Turns the marathon distance from court widths into pixels (see MARATHON_DISTANCE).
			MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
			
			// Converts the score anchor to pixels, e.g. (760, 72) on an 800×480 canvas.
			SCORE_TEXT[0] *= mCanvasWidth; SCORE_TEXT[1] *= mCanvasHeight;
			
			// The player icon is scaled by half the canvas, so on an 800-pixel width it runs from
			// x 20 to x 80.
			ICON_BOUNDS_PLAYER[0] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[1] *= mCanvasHeight * 0.5f;
			ICON_BOUNDS_PLAYER[2] *= mCanvasWidth * 0.5f;
			ICON_BOUNDS_PLAYER[3] *= mCanvasHeight * 0.5f;
			
			// The enemy icon is placed from the right edge using the player icon's already scaled
			// bounds, so this must follow the lines above; it is then offset by the resize
			// fractions.
			ICON_BOUNDS_ENEMY[0] = mCanvasWidth - ICON_BOUNDS_PLAYER[2];
			ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
			ICON_BOUNDS_ENEMY[2] = mCanvasWidth - ICON_BOUNDS_PLAYER[0] - (ENEMY_ICON_RESIZE_X * mCanvasWidth);
			ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3] + (ENEMY_ICON_RESIZE_Y * mCanvasHeight);
			
			// On 800×480 the step is 40, width 48, top 24 and bottom 62.4, so Draw puts the first
			// heart at x 120–168 when the player icon ends at 80.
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
			
			// Half sizes in pixels, e.g. 48 high and 80 wide on 800×480.
			ICON_HIT_HALF_HEIGHT*=mCanvasHeight;
			ICON_HIT_HALF_WIDTH*=mCanvasWidth;
			
			ICON_CATCH_HALF_HEIGHT*= mCanvasHeight;
			ICON_CATCH_HALF_WIDTH*= mCanvasWidth;
			
			ICON_GET_HALF_HEIGHT*= mCanvasHeight;
			ICON_GET_HALF_WIDTH*= mCanvasWidth;
			
			PLAYER_THROW_Y_ADJ *= mCanvasHeight;
			
			
			MARKER_GOLD_Y *= mCanvasHeight;
			
			GIANT_Y *= mCanvasHeight;
			

			// The Rects take truncated ints, so they are built only after every array above has
			// been scaled.
			iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
			iconEnemy = new Rect((int)ICON_BOUNDS_ENEMY[0], (int)ICON_BOUNDS_ENEMY[1], (int)ICON_BOUNDS_ENEMY[2], (int)ICON_BOUNDS_ENEMY[3]);
			iconLives = new Rect((int)ICON_BOUNDS_PLAYER_LIVES[0], (int)ICON_BOUNDS_PLAYER_LIVES[1], (int)ICON_BOUNDS_PLAYER_LIVES[2], (int)ICON_BOUNDS_PLAYER_LIVES[3]);
			iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1], (int)ICON_BOUNDS_HUD_BG[2], (int)ICON_BOUNDS_HUD_BG[3]);
			boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
			iconTap = new Rect((int)ICON_TAP[0], (int)ICON_TAP[1], (int)ICON_TAP[2], (int)ICON_TAP[3]);
			
			// Empty rectangles that Update sets around a character each time a hit or catch
			// happens.
			iconHitPlayer = new Rect();
			iconHitEnemy = new Rect();
			iconCatchPlayer = new Rect();
			iconCatchEnemy = new Rect();
			iconGet = new Rect();
			
			// Right alignment makes the score text end at SCORE_TEXT's x whatever its digit count.
			hudPaint = new Paint();
			hudPaint.setColor(Color.WHITE);
			hudPaint.setTextAlign(Paint.Align.RIGHT);
			hudPaint.setFakeBoldText(true);
			hudPaint.setTextSize(mCanvasWidth * SCORE_TEXT_SIZE);
			hudPaint.setAntiAlias(true);	
			
			//The markers over your own position and the enemy's position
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
	 		
	 		// Marker half sizes taken from the scaled halo bounds; Update centres the marker
	 		// rectangle with these.
	 		MARKER_BLUE_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
	 		MARKER_BLUE_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

	 		MARKER_RED_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_RED[3] - ICON_BOUNDS_HALO_RED[1]);
	 		MARKER_RED_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_RED[2] - ICON_BOUNDS_HALO_RED[0]);

	        
	 		// Starts the marker around (−10, −10) so Draw's left > 0 test keeps it hidden until
	 		// the player first walks or throws.
	 		iconHalo = new Rect((int)(-10 - MARKER_BLUE_HALF_WIDTH), (int)(-10 - MARKER_BLUE_HALF_HEIGHT), 
	 				(int)(-10 + MARKER_BLUE_HALF_WIDTH), (int)(-10 + MARKER_BLUE_HALF_HEIGHT));

	 		iconGameOver = new Rect((int)ICON_GAME_OVER[0], (int)ICON_GAME_OVER[1], (int)ICON_GAME_OVER[2], (int)ICON_GAME_OVER[3]);
	 		
	 		// Read each time Load runs, so the character chosen on the select screen decides the
	 		// bitmaps and Player subclass below.
	 		PLAYER_CHARACTER = ScreenCharacterSelect.choice;
	 		
	 		// Full-canvas rectangle the background is drawn into.
	 		boundsScreen = new Rect();
            boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
            
            // Sprite half sizes in pixels: on an 800×480 canvas the player is about 117 by 110.
            PLAYER_WIDTH_HALF = (mCanvasWidth/2) * PLAYER_SCALE_X;
    		PLAYER_HEIGHT_HALF = (mCanvasHeight/2) * PLAYER_SCALE_Y;
    		
    		ENEMY_WIDTH_HALF = (mCanvasWidth/2) * ENEMY_SCALE_X;
    		ENEMY_HEIGHT_HALF = (mCanvasHeight/2) * ENEMY_SCALE_Y;
            
            // The order of add calls below fixes every bitmap index constant at the top of the
            // class.
            LinkedList<Integer> graphicsList = new LinkedList<Integer>();
            
    		// Sound ids are loaded in the order of the SFX constants; the track loaded below is
    		// then played on a loop from the first Update.
    		thread.soundManager.init();
    		int[] soundList = new int[]{R.raw.countdown, R.raw.throwball, R.raw.hit, R.raw.game};
    		thread.soundManager.loadArray(soundList);
    		graphicsList.add(R.drawable.bg_tommy);
    		thread.soundManager.loadMusic(R.raw.tommy);
    		
    		// PLAYER_CHARACTER must be one of the five ids: the indexes after this switch assume
    		// it adds exactly two bitmaps, the back sprite sheet and the select icon.
    		switch(PLAYER_CHARACTER)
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
    		// The enemy's front sheet and icon are fixed, whatever character the player picked.
    		graphicsList.add(R.drawable.sheet_tommy_front);
    		graphicsList.add(R.drawable.character_select_tommy_0);
    		graphicsList.add(R.drawable.ball);
    		graphicsList.add(R.drawable.heart);
    		graphicsList.add(R.drawable.hud_timer_bg);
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
    		graphicsList.add(R.drawable.win_emblem);
    		graphicsList.add(R.drawable.hit_catch);
    		graphicsList.add(R.drawable.round);
    		graphicsList.add(R.drawable.star_pickup);
    		graphicsList.add(R.drawable.halo_gold);
    		graphicsList.add(R.drawable.heart_pickup);
    		graphicsList.add(R.drawable.hit_get);
    		graphicsList.add(R.drawable.draw);
    		// The fireball reuses the ball image at index 30.
    		graphicsList.add(R.drawable.ball);//FIREBALL
    		thread.drawManager.loadArray(graphicsList);
    		
            // Polls every 100 ms until the draw manager reports its bitmaps loaded; an interrupt
            // is logged and the wait continues.
            while(!thread.drawManager.isReady)
            {
                try
                {
                    Thread.sleep(100);
                } catch(InterruptedException e)
                {
                    DebugManager.e(TAG, "Interrupted while waiting for images to load");
                }
            }
            
            // The sprite sheet sizes are passed to the Player constructors below.
            Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
            if(playerBit == null)
            {
                DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL");
            }
            int pWidth = playerBit.getWidth();
    		int pHeight = playerBit.getHeight();
    		
    		// Builds the Player subclass that matches the bitmaps loaded above; the last argument
    		// is true here and false for the enemy below.
    		switch(PLAYER_CHARACTER)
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
    		
    		Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
    		if(enemyBit == null)
    		{
    			DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL");
    		}
    		int eWidth = enemyBit.getWidth();
    		int eHeight = enemyBit.getHeight();
    		
    		// Player.AIMODE is static, so setting it from the stage choice affects every Player in
    		// the process.
    		enemy = new MinigameTommy (eWidth, eHeight, mCanvasWidth, mCanvasHeight, false);
    		Player.AIMODE = ScreenStageSelect.choice;
    		
    		// The lines become pixels here, before the characters and balls are placed on them.
    		FRONTLINE_Y *= mCanvasHeight;
    		BACKLINE_Y *= mCanvasHeight;
		    FRONTLINE_DRAW *= mCanvasHeight;
            BACKLINE_DRAW *= mCanvasHeight;
			// Four balls per side, matching the placement loops below (five slots with the middle
			// one left empty).
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
    		
			// Player centred horizontally, standing one collision half-height above the front
			// line.
			player.X = mCanvasWidth / 2;
			player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y*mCanvasHeight;
			
			player.dstRect = new Rect();
            player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
    				(int) (player.Y - PLAYER_HEIGHT_HALF), (int) (player.X + PLAYER_WIDTH_HALF),
    				(int) (player.Y + PLAYER_HEIGHT_HALF));
            
            // The enemy is drawn at twice its computed size, and the doubled values stay in the
            // fields for newRound.
            ENEMY_WIDTH_HALF *= 2.0f;
            ENEMY_HEIGHT_HALF *= 2.0f;
            
            enemy.X = mCanvasWidth / 2;
            // Same rule as the player but against the back line, lifted further by GIANT_Y.
            enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y*mCanvasHeight - GIANT_Y;
			
            enemy.dstRect = new Rect();
            enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
                    (int) (enemy.Y - ENEMY_HEIGHT_HALF), (int) (enemy.X + ENEMY_WIDTH_HALF),
                    (int) (enemy.Y + ENEMY_HEIGHT_HALF));
            
            // On 800×480 the collision half-height is 45.6, so the hit box spans player.Y + 24 ±
            // 9.12, from Y + 14.88 to Y + 33.12.
            player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
            player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
            player.collisionRect = new Rect();
            player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF),
                    (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.COLLISION_HEIGHT_HALF*0.2f),
                    (int) (player.X + player.COLLISION_WIDTH_HALF),
                    (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.COLLISION_HEIGHT_HALF*0.2f));
            
           
            // On 800×480 the catch box spans player.Y + 19.2 ± 27.36 (0.2 × 136.8), from Y − 8.16
            // to Y + 46.56, enclosing the hit box.
            player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth;
            player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
            
            player.catchRect = new Rect();
            player.catchRect.set((int)(player.X - player.CATCH_WIDTH_HALF),
            		(int)(player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.CATCH_HEIGHT_HALF*0.2f),
            		(int)( player.X + player.CATCH_WIDTH_HALF),
            		(int)(player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.CATCH_HEIGHT_HALF*0.2f));
            
            
            
            // Unlike the player's, the enemy's boxes use the full collision half-height rather
            // than 20% of it.
            enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
            enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
            enemy.collisionRect = new Rect();
            enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
                    (int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
                    (int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
                    (int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));
            
            
            enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X * mCanvasWidth;
            enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
            
            enemy.catchRect = new Rect();
            enemy.catchRect.set((int)(enemy.X - enemy.CATCH_WIDTH_HALF),
            		(int)(enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight - enemy.CATCH_HEIGHT_HALF),
            		(int)( enemy.X + enemy.CATCH_WIDTH_HALF),
            		(int)(enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y*mCanvasHeight + enemy.CATCH_HEIGHT_HALF));
            
            // Integer half sizes used when the court clamps in Update rebuild the sprite
            // rectangles.
            enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF;
            enemy.HEIGHT_HALF = (int) ENEMY_HEIGHT_HALF;
			
			player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF;
            player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;
            
            // Speed and Strength are scaled into pixels in place, so this must run once per Player
            // instance.
            enemy.Speed *= mCanvasWidth;
            player.Speed *= mCanvasWidth;
            
            enemy.Strength *= mCanvasHeight;
            player.Strength *= mCanvasHeight;
            
            // Each court half is split into five equal slots and a ball goes at the centre of
            // every slot except the middle one, where the character stands.
            dodgeballs = new Dodgeball[NUM_BALLS];
            int i, j;
            i = j = 0;
            
            // On an 800-wide canvas the enemy court spans 243.6 to 548.0, giving 60.88-pixel slots
            // with centres at 274.0, 334.9, 456.7 and 517.6.
            float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / (float) 5) * mCanvasWidth;
            float playerScreenDivisions = ((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / (float) 5) * mCanvasWidth;
            
            
            float enemyScreenDivCenter = enemyScreenDivisions/(float)2;
            float playerScreenDivCenter = playerScreenDivisions/(float)2;
            
            for(i = 0; i < enemy.ballsOnSide + 1; i++)
            {
                // ballsOnSide/2 is 2, the middle of the five slots.
                if(i == enemy.ballsOnSide/2) {continue;} //Don't put a dodgeball where your character/enemy stands
                //Fill the screen with balls on enemy's side of court
            	dodgeballs[j] = new Dodgeball((int)((i *enemyScreenDivisions + (COURT_BOUNDARIES[0][0] * mCanvasWidth)) + enemyScreenDivCenter), (int) BACKLINE_Y,
            	        mCanvasWidth, mCanvasHeight);
            	// Balls 0–3 rest on the enemy's side.
            	dodgeballs[j].onEnemySide = true;
            	dodgeballs[j].onPlayerSide= false;
            	j++;
            }
            
            for(i = 0; i < player.ballsOnSide + 1; i++)
            {
                if(i == player.ballsOnSide/2) {continue;}
                dodgeballs[j] = new Dodgeball((int)((i *playerScreenDivisions + (COURT_BOUNDARIES[2][0] * mCanvasWidth))+ playerScreenDivCenter), (int) FRONTLINE_Y,
                        mCanvasWidth, mCanvasHeight);
                // Balls 4–7 rest on the player's side.
                dodgeballs[j].onPlayerSide = true;
                dodgeballs[j].onEnemySide = false;
                j++;
            }
            
            // Fireballs start at the origin; Draw skips them until a volley marks them hostile.
            fireballs = new MinigameFireball[NUM_FIREBALLS];
            for(i = 0; i<NUM_FIREBALLS; i++)
            {
            	fireballs[i] = new MinigameFireball(0, 0, mCanvasWidth, mCanvasHeight);
            }
            
            // Saved before the shift below so newRound can start again from the unshifted lines.
            OLD_FRONTLINE_Y = FRONTLINE_Y;
            OLD_BACKLINE_Y = BACKLINE_Y;
           
            // Shifts each line down by a ball's half-height, using a player-side ball for the
            // front line and an enemy-side ball for the back line.
            FRONTLINE_Y += dodgeballs[7].getHalfHeight();
            BACKLINE_Y += dodgeballs[0].getHalfHeight();
			
			SharedPreferences settingsFile = getContext().getSharedPreferences(ScreenOptions.OPTIONS_NAME, Context.MODE_PRIVATE);
	        	    		
			// The round length in seconds comes from the options screen, stored as an int.
			STARTING_TIME = settingsFile.getInt("time", (int) DEFAULT_TIME);
			
	        time = STARTING_TIME;
	        player.MAXLIVES = MAXLIVES;
	        player.lives = player.MAXLIVES;
	        // The enemy gets the same number of lives as the player's maximum.
	        enemy.lives = player.MAXLIVES;
            
            SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
            
            // The distance walked is loaded from the records so the marathon total builds up
            // across games.
            distanceTraveled = recordsFile.getFloat("distanceTraveled", 0f);
            
			// Sets the first throw delay from the difficulty (0 s at the maximum).
			delayTimer = 1*(MAX_DIFFICULTY - difficulty);
			
		}
		
		/**
		 * Lifetime pixels walked by the player; Update adds to it, and it is saved at game over
		 * and in nextStage.
		 */
		private float distanceTraveled;
		
		/**
		 * Game logic.
		 */
		@Override
		protected void Update()
		{
			// Music starts on the first frame and loops from then on.
			if(!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			// Elapsed seconds since the previous frame, from wall-clock milliseconds; every timer
			// and movement below scales by it.
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();
					

			// The countdown plays its sound once and returns early each frame, so no other timer,
			// the back key or any gameplay runs until it ends.
			if(isCountdown)
			{
				if(!playedCountdownSFX)
				{
					thread.soundManager.playSound(SFX_COUNTDOWN, 0);
					playedCountdownSFX = true;
				}
				// At 30 fps each frame removes about 0.033 s, so after roughly four seconds the
				// timer reaches zero and the next frame clears isCountdown and goes on to play.
				if(countdownTimer > 0)
				{
					countdownTimer -= deltaTime;
					return;
				} else
				{
					DebugManager.v(TAG, "isCountdown = false");
					isCountdown = false;
				}
			}
			
			// Each effect timer runs down from 0.5 s; its draw flag is cleared on the first frame
			// the timer is at or below zero.
			if(playerHitTimer > 0)
			{
				playerHitTimer -= deltaTime;
			}
			else
			{
				drawHitPlayer= false;
			}
			
			if(enemyHitTimer > 0)
			{
				enemyHitTimer -= deltaTime;
				
			}
			else
			{
				drawHitEnemy = false;
				
			}
			
			if(playerCatchTimer > 0)
			{
				playerCatchTimer -= deltaTime;
			}	
			else
			{
				drawCatchPlayer = false;
			}
			
			if(enemyCatchTimer > 0)
			{
				enemyCatchTimer -= deltaTime;
				
			}
			else
			{
				drawCatchEnemy = false;
				
			}
			
			if(getTimer > 0)
			{
				getTimer -= deltaTime;
				
			}
			else
			{
				drawGet = false;
				
			}

			// The enemy's throw delay is paused while it is stunned.
			if(delayTimer > 0 && !enemy.isStunned)
			{
			    delayTimer -= deltaTime;
			}
			
			// The clock stops at game over and is clamped to zero rather than going negative.
			if(time - deltaTime > 0 && !isGameOver)
			{
				time -= deltaTime;
			} else if((time - deltaTime) <= 0)
			{
				time = 0;
			}

			// Back returns to the main menu, finishes this activity and stops the loop.
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK)) 
			{
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
    			getContext().startActivity(i); ((Activity) getContext()).finish(); thread.setRunning(false);
			}
			
			if(!isPaused)
			{
				// When the player has no lives left the game ends; playerWin is set, which makes
				// Draw show the win banner.
				if(player.lives < 1)
				{
					isGameOver = true;
					playerWin = true;
					// Submits the score and checks achievements once per game over.
					if(!checked)
					{
						checked = true;
						checkHiScore();
					}
					// Switches to the win animation once, plays the end sound and timestamps it
					// for END_DELAY.
					if(player.currentAnimation != player.win)
					{
						player.currentAnimation = player.win;
						player.currentAnimation.resetAnimation();
						thread.soundManager.playSound(SFX_GAME, 0);
						endTime = System.currentTimeMillis();
					}
					// Moves on only when the win animation has finished and at least five seconds
					// have passed since it began; the distance walked is saved first.
					if(player.currentAnimation == player.win && player.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + END_DELAY)
					{
						SharedPreferences.Editor editor = getContext().getSharedPreferences(RECORDS_NAME,
								Context.MODE_PRIVATE).edit();
						
						editor.putFloat("distanceTraveled", distanceTraveled);
						editor.commit();
						
			            Intent i = new Intent(getContext(), ScreenScoreActivity.class);
	    				i.putExtra("Score", (int) score);
	    				i.putExtra("totalPossibleScore", FIVE_STAR_SCORE);
	    				i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
	    				i.putExtra("returnToTournament", returnToTournament);
	    				
	    				getContext().startActivity(i); ((Activity) getContext()).finish(); thread.setRunning(false);
					}
					
				}
				// Gameplay: runs while the game is not over and the countdown has ended.
				if(!isGameOver && !isCountdown)
				{
					
					boolean up = thread.inputManager.isActionUp();
	            	boolean down = thread.inputManager.isActionDown();
	            	boolean move = thread.inputManager.isActionMove();
	            	
	            	// Survival score: a 90-second round adds 900 points.
	            	score += deltaTime * TIME_SCORE_MOD;
					
					// Down or move makes the touch the new target; a release turns the circle off
					// but keeps its last position for the throw and walk checks below.
					if (down || move)
					{
					    motionCircle.isActive = true;

	                    float x = thread.inputManager.getMotionX();
	                    float y = thread.inputManager.getMotionY();
	                   
						//Out of bounds logic for circle position
						if(y > mCanvasHeight/2)
						{
							if(x > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							} else if(x < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
							}
						} else
						{
							if(x > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							} else if(x < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								x = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
							}
						}
						
	                    motionCircle.setPosition(x, y);
					}
					else if (up)
					{
						motionCircle.isActive = false;
					}
					
					// For each ball: ball-to-ball scatter, the AI target search, bounds and line
					// handling, character collisions, then the ball's own update.
					for(int i = 0; i<dodgeballs.length; i++)
					{
						//Dodgeball collisions
						ball_to_ball_checks:
						for(int j = i + 1; j<dodgeballs.length; j++)
						{
							// Only free balls in flight can collide: balls resting on a side or
							// held by someone are skipped.
							if(dodgeballs[i].onEnemySide || dodgeballs[i].onPlayerSide
									|| dodgeballs[i].isHeld || dodgeballs[j].onEnemySide || dodgeballs[j].onPlayerSide
									|| dodgeballs[j].isHeld)
							{
								continue ball_to_ball_checks;
							}
							
							// Two balls collide when their rectangles overlap, they move in
							// opposite y directions with one rolling backward and the other
							// forward (returning balls meeting head on), and both are between the
							// back and front lines.
							if(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect)
									&&
									(((dodgeballs[i].velocityY < 0 && dodgeballs[j].velocityY > 0) && (dodgeballs[i].rollingBackward && dodgeballs[j].rollingForward))
									|| ((dodgeballs[i].velocityY > 0 && dodgeballs[j].velocityY < 0) && (dodgeballs[i].rollingForward && dodgeballs[j].rollingBackward)))
									&&
									dodgeballs[i].positionY > BACKLINE_Y &&
									dodgeballs[i].positionY < FRONTLINE_Y &&
									dodgeballs[j].positionY > BACKLINE_Y &&
									dodgeballs[j].positionY < FRONTLINE_Y)
							{
								//Scatter the two balls apart sideways
								dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
								
								dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;
								
								if(
										((dodgeballs[i].positionX - dodgeballs[j].positionX) < 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) < (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)
									||
										((dodgeballs[i].positionX - dodgeballs[j].positionX) > 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) > (dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)									
								)
								{
									//Reverse the ball trajectory
									dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
									dodgeballs[i].rollingBackward = false; dodgeballs[i].rollingForward = false;
									
									// After the reversal a ball in the top half becomes dangerous
									// to the player and one in the bottom half to the enemy.
									if(dodgeballs[i].positionY < mCanvasHeight/2)
									{
										dodgeballs[i].isHostileToAI = false; dodgeballs[i].isHostileToHuman = true;
									} else
									{
										dodgeballs[i].isHostileToAI = true; dodgeballs[i].isHostileToHuman = false;
									}
									
									
									dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
									dodgeballs[j].rollingBackward = false; dodgeballs[j].rollingForward = false;
									
									if(dodgeballs[j].positionY < mCanvasHeight/2)
									{
										dodgeballs[j].isHostileToAI = false; dodgeballs[j].isHostileToHuman = true;
									} else
									{
										dodgeballs[j].isHostileToAI = true; dodgeballs[j].isHostileToHuman = false;
									}
									// Steps both balls by the frame time until their rectangles
									// stop overlapping, so the same pair does not collide again on
									// the next frame.
									do
									{
										dodgeballs[i].Update(((float) deltaTime));
										dodgeballs[j].Update(((float) deltaTime));
										//Get out of box collision
									}while(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
								}
							}
						}
						
						// Picks the enemy-side ball closest in x to the enemy by comparing squared
						// distances, starting with ball i and checking later ones; with the enemy
						// at 400, a ball at 380 beats one at 430.
						if(closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].onEnemySide)
						{
							closestEnemyBall = dodgeballs[i];
							for(int j = i+1; j < dodgeballs.length; j++)
							{
								if(dodgeballs[j].onEnemySide)
								{
									
									if(((dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X))
											<
									((closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X)))
									{
										DebugManager.v(TAG, "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
										closestEnemyBall = dodgeballs[j];
									}
								}
							}
						}
						//Only balls that nobody is holding
						if((!enemy.hasBall || i != enemy.ballNumber)
								&& (!player.hasBall || i != player.ballNumber))
						{
							// A ball that leaves past the far court's edge (y 0.2 of height) is
							// put back on that edge and sent down at RETURN_VEL_Y × height,
							// harmless to both sides; the rollingForward test stops this repeating
							// every frame.
							if(dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight
									&& !dodgeballs[i].rollingForward)
							{  //Reset ball movement at first point as it goes OUT of bounds
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = RETURN_VEL_Y * mCanvasHeight;
								dodgeballs[i].positionY = COURT_BOUNDARIES[0][1]*mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingForward = true;
							} else if(dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight
								&& !dodgeballs[i].rollingBackward)
							{
								dodgeballs[i].velocityX = 0;
								dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
								dodgeballs[i].positionY = COURT_BOUNDARIES[2][1]*mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].rollingBackward = true;
							}
							// A ball rolling down stops once its bottom passes the back line and
							// becomes one of the enemy's balls.
							if(dodgeballs[i].rollingForward &&
									dodgeballs[i].dstRect.bottom > BACKLINE_Y)
							{
								dodgeballs[i].velocityY = 0;
								dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
								dodgeballs[i].rollingForward = false;
								enemy.ballsOnSide++;
								dodgeballs[i].onEnemySide = true;
								dodgeballs[i].onPlayerSide = false;
							} else if(dodgeballs[i].rollingBackward &&
									dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
							{
								dodgeballs[i].velocityY = 0;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}
							//Check if we're pushing the ball off the side of the screen
                                int left = (int)((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth);
                                int right = (int)((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth);
                                
							// At a wall the x speed is flipped only if it still points outward,
							// the ball is pushed inside by its half size, and Update(0) applies
							// the new position with no elapsed time.
							if(dodgeballs[i].dstRect.left < left)
							{
								if(dodgeballs[i].velocityX < 0)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = left + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							} else if(dodgeballs[i].dstRect.right > right)
							{
								if(dodgeballs[i].velocityX > 0)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0);
							}
							
							
//Player physical collision

                            if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect))
                            {
                                // A hostile ball costs the player a life once, since its hostility
                                // is cleared here; the hit image is picked from the clock modulo
                                // 4.
                                if(dodgeballs[i].isHostileToHuman)
                                {
                                    player.takeDamage();
                                    dodgeballs[i].isHostileToHuman = false;
                                    thread.soundManager.playSound(SFX_HIT, 0);
                                    iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT),
                                    		(int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT) );
                                    drawHitPlayer = true;
                                    playerHitTimer = MAX_HIT_TIMER;
                                    hitUsed = (int)(System.currentTimeMillis()%4) + hit0;
                                    
                                }
                                else if(!player.hasBall && player.currentAnimation==player.idle &&
                                        (dodgeballs[i].velocityY < RETURN_VEL_Y &&
                                         dodgeballs[i].velocityY > -RETURN_VEL_Y) &&
                                         (dodgeballs[i].rollingForward == false) &&
                                         (dodgeballs[i].isHostileToAI == false) &&
                                         (dodgeballs[i].isHostileToHuman == false)) //If player doesn't have a ball, and pushes head against one
                                {
                                    player.hasBall = true;
                                    player.currentAnimation = player.pickUpBall;
                                    player.currentAnimation.resetAnimation();
                                    player.ballNumber = i;
                                    dodgeballs[i].isHeld = true;
                                }
                            }  //ENEMY COLLISION
                            else if(Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect))
                            {
                                // A hit on the enemy also adds HIT_SCORE_MOD (1000) to the score.
                                if(dodgeballs[i].isHostileToAI)
                                {
                                    enemy.takeDamage();
                                    dodgeballs[i].isHostileToAI = false;
                                    thread.soundManager.playSound(SFX_HIT, 0);
                                    score += HIT_SCORE_MOD;
                                    iconHitEnemy.set((int)(enemy.X - ICON_HIT_HALF_WIDTH), (int)(enemy.Y - ICON_HIT_HALF_HEIGHT),
                                    		(int)(enemy.X + ICON_HIT_HALF_WIDTH), (int)(enemy.Y + ICON_HIT_HALF_HEIGHT) );
                                    drawHitEnemy = true;
                                    enemyHitTimer = MAX_HIT_TIMER;
                                    hitUsed = (int)(System.currentTimeMillis()%4) + hit0;
                                } else
                                if(!enemy.hasBall && enemy.currentAnimation != enemy.hit &&
                                        (dodgeballs[i].velocityY < RETURN_VEL_Y &&
                                         dodgeballs[i].velocityY > -RETURN_VEL_Y) &&
                                         (dodgeballs[i].rollingBackward == false) &&
                                         (dodgeballs[i].isHostileToAI == false) &&
                                         (dodgeballs[i].isHostileToHuman == false))
                                {
                                    delayTimer = 1*(MAX_DIFFICULTY - difficulty);
                                    enemy.hasBall = true;
                                    enemy.currentAnimation = enemy.pickUpBall;
                                    enemy.currentAnimation.resetAnimation();
                                    enemy.ballNumber = i;
                                    dodgeballs[i].isHeld = true;
                                }
                            } else if(dodgeballs[i].isHostileToHuman && Rect.intersects(player.catchRect, dodgeballs[i].dstRect) &&
                                    (down||move) && (player.currentAnimation == player.idle || player.currentAnimation == player.walk))
                            { //Player catches a thrown ball
                                player.hasBall = true;
                                player.currentAnimation = player.pickUpBall;
                                player.currentAnimation.resetAnimation();
                                player.ballNumber = i;
                                dodgeballs[i].isHeld = true;
                                dodgeballs[i].isHostileToHuman = false;
                                
                                // The caught ball stops and snaps to the player's position.
                                dodgeballs[i].velocityX = dodgeballs[i].velocityY = 0;
                                dodgeballs[i].positionX = player.X;
                                dodgeballs[i].positionY = player.Y;
                                
                                iconCatchPlayer.set((int)(player.X - ICON_CATCH_HALF_WIDTH), (int)(player.Y - ICON_CATCH_HALF_HEIGHT),
                                		(int)(player.X + ICON_CATCH_HALF_WIDTH), (int)(player.Y + ICON_CATCH_HALF_HEIGHT) );
                                drawCatchPlayer = true;
                                playerCatchTimer = MAX_CATCH_TIMER;
                                
                            }  else if(dodgeballs[i].isHostileToAI && Rect.intersects(enemy.catchRect, dodgeballs[i].dstRect)&&
                            		(System.currentTimeMillis() % AI_CATCH_CHANCE == 0) &&
                                    (enemy.currentAnimation== enemy.idle || enemy.currentAnimation == enemy.walk))
							{ //Enemy occasionally catches a thrown ball
								enemy.hasBall = true;
								enemy.currentAnimation = enemy.pickUpBall;
								enemy.currentAnimation.resetAnimation();
								enemy.ballNumber = i;
								dodgeballs[i].isHeld = true;
								dodgeballs[i].isHostileToAI = false;
								
								dodgeballs[i].velocityX = dodgeballs[i].velocityY = 0;
                                dodgeballs[i].positionX = enemy.X;
                                dodgeballs[i].positionY = enemy.Y;
                                
								iconCatchEnemy.set((int)(enemy.X - ICON_CATCH_HALF_WIDTH), (int)(enemy.Y - ICON_CATCH_HALF_HEIGHT),
		                        		(int)(enemy.X + ICON_CATCH_HALF_WIDTH), (int)(enemy.Y + ICON_CATCH_HALF_HEIGHT) );
		                        drawCatchEnemy = true;
		                        enemyCatchTimer = MAX_CATCH_TIMER;
							}
						}
						// Each ball moves after all its checks for this frame.
						dodgeballs[i].Update(((float) deltaTime));
					}
					
					// Fireballs can only hurt the player; a hit clears their hostility, which also
					// hides them in Draw.
					for(int i = 0; i<NUM_FIREBALLS; i++)
					{
						if(Rect.intersects(player.collisionRect, fireballs[i].dstRect) &&
								fireballs[i].isHostileToHuman)
						{
							player.takeDamage();
							fireballs[i].isHostileToHuman = false;
	                        thread.soundManager.playSound(SFX_HIT, 0);
	                    	iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT),
	                        		(int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT) );
	                        drawHitPlayer = true;
	                        playerHitTimer = MAX_HIT_TIMER;
	                        hitUsed = (int)(System.currentTimeMillis()%4) + hit0;
	                    }
						fireballs[i].Update(((float)deltaTime));
					}
					
					// While stunned the player shakes for 0.1 s after each tap, alternating above
					// and below originalY each frame by 5% of the gap between sprite top and
					// centre. With a 110-pixel half-height the offset is about 5.5 pixels.
					if(player.isStunned && player.vibrate)
					{
						player.vibrateTime += deltaTime;
						
						if(player.vibrateTime < 0.1f)
						{
							if(player.vibrateMove)
							{
								player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05f;
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF); player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.COLLISION_HEIGHT_HALF*0.2f); player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.COLLISION_HEIGHT_HALF*0.2f);
								player.vibrateMove = false;
							}
							else
							{
								player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05f;
								player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF); player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
								player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.COLLISION_HEIGHT_HALF*0.2f); player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.COLLISION_HEIGHT_HALF*0.2f);
								player.vibrateMove = true;
							}
						} else
						{
							// When the shake ends the player returns to originalY and both
							// rectangles are rebuilt there.
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF); player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
							player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.COLLISION_HEIGHT_HALF*0.2f); player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.COLLISION_HEIGHT_HALF*0.2f);
						}
					}

					// A release either shortens a stun, throws a held ball, or returns the player
					// to an idle pose.
					if (up)
					{
						//If the player holds a ball, throw it towards the touched x coordinate.
					    
					    if(player.isStunned) //Each tap shortens the stun
						{
							player.stunTimer -= 0.5f;
						
							player.vibrate = true; player.vibrateTime = 0; player.originalY = player.Y;
						}
						
						// A throw needs a ball, no throw or pickup animation running, the last
						// touch in the upper half (the enemy's court) and no stun.
						if (player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall &&
								motionCircle.positionY < mCanvasHeight*0.5f && !player.isStunned) //Make sure they can't throw during the animation
						{
						    //Indicator of where the ball is gonna fly 
						    
	                        iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int) (enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f - MARKER_RED_HALF_HEIGHT),
	                                     (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f + MARKER_RED_HALF_HEIGHT));
	                        
	                        player.ballsOnSide--;
	                        dodgeballs[player.ballNumber].onPlayerSide = false;
						    player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(SFX_THROWBALL, 0);
							
							//max_velocity = 0.01 * strength
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY =(enemy.Y - player.Y) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;  //Reset the ball to this position as it's being thrown
							// The ball starts at the player's x, just above the front line and
							// lifted by PLAYER_THROW_Y_ADJ, and Update(0) places it there at once.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0); 
						} else if(!player.isStunned)
						{
							if(player.hasBall)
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
					
					//Holding the ball for enemy at this moment
					float closest = 0;
					if(closestEnemyBall != null)
					{
						closest = closestEnemyBall.positionX;
					}
					// The enemy acts only when not stunned and not in its pickup animation.
					if(!enemy.isStunned && enemy.currentAnimation != enemy.pickUpBall)
					{
					        
					    ((MinigameTommy)enemy).AI((float) deltaTime, closest);
					
					    // A held ball follows the enemy's x.
					    if(dodgeballs[enemy.ballNumber].isHeld)
						{
							dodgeballs[enemy.ballNumber].positionX = enemy.X;
						}
						
						// After a throw the delay is reset from the difficulty; the throw itself
						// is skipped only at difficulty 1 when the player already has seven of the
						// eight balls.
						if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0)
						{
						    delayTimer = 1*(MAX_DIFFICULTY - difficulty);
						    if(player.ballsOnSide != NUM_BALLS - 1 || difficulty != 1)
						    {
						    	enemyThrowBall();
							}
						    
						}
						
						// A volley fires when the three-second timer runs out, unless a ball throw
						// animation is still playing.
						fireballTimer -= deltaTime;
						if(fireballTimer < 0 && (enemy.currentAnimation != enemy.throwBall || enemy.currentAnimation.isComplete()))
						{
							//Reset the projectiles to position of enemy
							fireballs[0].positionX = enemy.X;
							fireballs[0].positionY = enemy.Y;
							
							fireballs[1].positionX = enemy.X;
							fireballs[1].positionY = enemy.Y;
							
							fireballs[2].positionX = enemy.X;
							fireballs[2].positionY = enemy.Y;
							enemy.currentAnimation = ((MinigameTommy)enemy).throwFireball;
							enemy.currentAnimation.resetAnimation();
							// Update(0) moves each fireball to the enemy before it becomes hostile
							// and starts moving.
							fireballs[0].Update(0);
							fireballs[1].Update(0);
							fireballs[2].Update(0);
							
							
							
							fireballs[0].isHostileToHuman = true;
							fireballs[1].isHostileToHuman = true;
							fireballs[2].isHostileToHuman = true;
							
							// All three share a y speed scaled by the vertical distance to the
							// player; the side ones spread left and right by X_ANGLE.
							fireballs[0].velocityX = 0;
							fireballs[0].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
							
							fireballs[1].velocityX = -((MinigameTommy) enemy).X_ANGLE;
							fireballs[1].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
							
							fireballs[2].velocityX = ((MinigameTommy) enemy).X_ANGLE;
							fireballs[2].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
							
							fireballTimer = MAX_FIREBALL_TIMER;
						}
					}
					
					// The player walks toward the touch x only when the touch is in the lower
					// half, not on the player's own hit box, and the player is not throwing,
					// picking up or stunned; the distance walked feeds the marathon total.
					if(player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall &&
							!motionCircle.colliding(player.collisionRect) && motionCircle.positionY > mCanvasHeight*0.5f
							&& !player.isStunned) //ONLY move player when not touching the Player collision region
					{
						player.move((float) deltaTime, motionCircle.positionX);
						distanceTraveled += player.deltaDistance;
						//Move the indicator spot alongside
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int) (player.Y + (player.dstRect.bottom - player.Y) * 0.5f - MARKER_BLUE_HALF_HEIGHT),
								(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f + MARKER_BLUE_HALF_HEIGHT));
						
					}  else if(up && !player.isStunned)  
					{
							if(player.currentAnimation == player.walkWithBall)
							{
							    player.currentAnimation = player.idleWithBall;
							} else if(player.currentAnimation == player.walk)
							{
								player.currentAnimation = player.idle;
							}
					} else if(motionCircle.colliding(player.collisionRect) && !player.isStunned) 
					{
						if(player.currentAnimation == player.walkWithBall)
                        {
                            player.currentAnimation = player.idleWithBall;
                        } else if(player.currentAnimation == player.walk)
                        {
                            player.currentAnimation = player.idle;
                        }
					} 
					//POSITION CONSTRAINTS FOR *CHARACTERS*
					
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
                        {
                            player.currentAnimation = player.idleWithBall;
                        } else if(player.currentAnimation == player.walk)
                        {
                            player.currentAnimation = player.idle;
                        }
						
					} else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
                        player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
                        if(player.currentAnimation == player.walkWithBall)
                        {
                            player.currentAnimation = player.idleWithBall;
                        } else if(player.currentAnimation == player.walk)
                        {
                            player.currentAnimation = player.idle;
                        }
						
					}
					
					// Same clamp for the enemy against the far court's edges.
					if(enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth)
                    {
                        enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
                        enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
                        enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
                        if(enemy.currentAnimation == enemy.walkWithBall)
                        {
                            enemy.currentAnimation = enemy.idleWithBall;
                        } else if(enemy.currentAnimation == enemy.walk)
                        {
                            enemy.currentAnimation = enemy.idle;
                        }
                        
                    } else if(enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth)
                    {
                        enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
                        enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
                        enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
                        if(enemy.currentAnimation == enemy.walkWithBall)
                        {
                            enemy.currentAnimation = enemy.idleWithBall;
                        } else if(enemy.currentAnimation == enemy.walk)
                        {
                            enemy.currentAnimation = enemy.idle;
                        }
                        
                    }
					
				}
				// Characters update whenever the game is not paused, including after game over, so
				// the win animation keeps playing.
				player.Update(deltaTime);
				enemy.Update(deltaTime);
				
			}	
		}
		
		//DRAW BITS
		@Override
		protected void Draw()
		{
			// Draw order is back to front: background, marker, enemy, balls, fireballs, player,
			// effects, HUD, countdown, banner.
			thread.drawManager.draw(background, null, boundsScreen, null); 
			
			//Draw the marker, blue on the player's half and red on the enemy's half
			if(iconHalo.left > 0)
			{
			    if(iconHalo.bottom > mCanvasHeight*0.5f)
			    {
    			    thread.drawManager.draw(haloBlue, null, iconHalo, null);
    			} else if (iconHalo.top < mCanvasHeight*0.5f)
    			{
    			    thread.drawManager.draw(haloRed, null, iconHalo, null);
    			}
			}
			
            thread.drawManager.drawSprite(enemySprite, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
			for(int i = 0; i<dodgeballs.length; i++)
			{
			    // Held balls are not drawn; resting balls get a shadow under them.
			    if(dodgeballs[i].isHeld) {continue;}
			    if(dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
			    {
			        thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null); 
                    
			    }
			    thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null); 
			}
			
			for(int i = 0; i<NUM_FIREBALLS; i++)
			{
				// Only fireballs still in flight toward the player are drawn.
				if(fireballs[i].isHostileToHuman)
				{
					thread.drawManager.draw(fireballSprite, null, fireballs[i].dstRect, null);
				}
			}
			
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);
            
			if(drawCatchEnemy)
            {
                thread.drawManager.draw(catchSprite, null, iconCatchEnemy, null);
            }
            
            if(drawCatchPlayer)
            {
                thread.drawManager.draw(catchSprite, null, iconCatchPlayer, null);
            }
            
            if(drawHitEnemy)
            {
            	thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
            }
            
            if(drawHitPlayer)
            {
            	thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
            }
            if(drawGet)
            {
            	thread.drawManager.draw(getSprite, null, iconGet, null);
            }
			
            // A tap prompt shows while the player is stunned, prompting the taps that shorten the
            // stun.
            if(player.isStunned && !isGameOver)
            {
            	thread.drawManager.draw(tap, null, iconTap, null); 
            }

			
			//Draw higher priority HUD
			thread.drawManager.draw(hudTimerBG, null, iconHudBG, null); 
			thread.drawManager.draw(playerIcon, null, iconPlayer, null); 
			// The score is shown as a truncated int.
			String finalScore = (int) score + "";
			thread.drawManager.drawText(finalScore, SCORE_TEXT[0], SCORE_TEXT[1], hudPaint);
			
			// One heart per life, laid out to the right of the player icon using the spacing
			// described at ICON_BOUNDS_PLAYER_LIVES.
			for(int i = 0; i < player.lives; i++)
			{
				 iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i+1)), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						  (int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i+1) + ICON_BOUNDS_PLAYER_LIVES[2]),
						  (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				 thread.drawManager.draw(livesIcon, null, iconLives, null); 
			}
			
			// Chooses the countdown image by whole seconds left; once the timer is at or below
			// zero nothing is drawn.
			if(isCountdown)
			{
				if(countdownTimer > 3)
				{
					thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null); 
				} else if(countdownTimer > 2)
				{
					thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null); 
				} else if(countdownTimer > 1)
				{
					thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null); 
				} else if (countdownTimer > 0)
				{
					thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null); 
				}
			}
			
			// The draw banner takes priority over win, and win over lose.
			if(isGameOver)
			{
				if(draw) {
					thread.drawManager.draw(gameOverDraw, null, iconGameOver, null); 
				} else if(playerWin)
				{
	    			thread.drawManager.draw(gameOverWin, null, iconGameOver, null); 
				} else
				{
					thread.drawManager.draw(gameOverLose, null, iconGameOver, null); 
				}
			}
		}
			
			
		/**
		 * Unlocks two achievements, for the lifetime walking distance and for the score, each at
		 * most once: its flag is stored in the records file before it is unlocked.
		 */
		private void checkMidgameAchievements()
		{
			if(distanceTraveled >= MARATHON_DISTANCE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(
						RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("MarathonRunner", false))
				{
					editor.putBoolean("MarathonRunner", true);
					editor.commit();
					FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
				} 
				
			}
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(
						RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("DragonSlayer", false))
				{
					editor.putBoolean("DragonSlayer", true);
					editor.commit();
					FeintUtil.unlockAcheivement("804212");
				}
			}
		}
		
		/**
		 * Throws the enemy's held ball at the player, aiming by the distance to the player's
		 * position times 0.01 × Strength, with a sideways error that grows as difficulty drops.
		 */
		public void enemyThrowBall()
	    {
		    DebugManager.v(TAG, "enemyThrowBall");
            enemy.ballsOnSide--;
            enemy.hasBall = false;
            enemy.currentAnimation = enemy.throwBall;
            enemy.currentAnimation.resetAnimation();
            dodgeballs[enemy.ballNumber].onEnemySide = false;
            thread.soundManager.playSound(SFX_THROWBALL, 0);
            
            //max_velocity = 0.01 * strength
            dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.01f * enemy.Strength;
            dodgeballs[enemy.ballNumber].velocityY =(player.Y - enemy.Y) * 0.01f * enemy.Strength;
            
            // The error's range is (5 − difficulty) × 50 + 1: at difficulty 5 it is 0, at
            // difficulty 3 it is 0–100. A clock value of 37 is odd, so 37 is subtracted from
            // velocityX.
            int fuzziness = (int) (System.currentTimeMillis()%(((MAX_DIFFICULTY- difficulty) * 50) + 1));
             
            if(fuzziness%2 == 1)
            { //Odd fuzziness is subtracted from the x velocity, even fuzziness is added.
                dodgeballs[enemy.ballNumber].velocityX -= fuzziness;
            } else
            {
                dodgeballs[enemy.ballNumber].velocityX += fuzziness;
            }
            
            dodgeballs[enemy.ballNumber].isHeld = false;
            dodgeballs[enemy.ballNumber].isHostileToHuman = true;
            dodgeballs[enemy.ballNumber].positionX = enemy.X;  //Reset the ball to this position as it's being thrown
            // The ball starts at the enemy's x, just below the back line.
            dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y + dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
            // Clears the AI's target so Update picks a new nearest ball.
            closestEnemyBall = null;
	    }

		/**
		 * Moves the stage choice and AI mode on by one and restarts the main game activity at that
		 * stage after saving the distance walked.
		 */
		public void nextStage()
		{
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			
			// Past the last stage the choice wraps to the cup choice; reaching the stage after the
			// cup's jumps to 5. With a cup choice of 2, stage 2 becomes 3 and then 5, and stage 4
			// becomes 5, which is past SOBA and wraps to 2.
			if(ScreenStageSelect.choice > SOBA) 
			{
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			} else if(ScreenStageSelect.choice == ScreenCupSelect.choice+1)
			{
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}

			SharedPreferences settingsFile = getContext().getSharedPreferences(
					RECORDS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settingsFile.edit();

			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();
			
			/*Restart the new Stage*/((Activity) getContext()).finish();
			Intent i = new Intent(getContext(), ScreenMainGame.class);
	        i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
			getContext().startActivity(i);
		}
		
		/**
		 * Submits the truncated score to the tournament leaderboard when ScreenMainGame.MODE is 1,
		 * or the quick-play one otherwise, and checks achievements before the submission.
		 */
		public void checkHiScore()
		{
			totalScore = (int) score;
			
			// The score's display text is the same number as a string.
			Score s = new Score(totalScore, totalScore + "");
            Leaderboard l;
            if(ScreenMainGame.MODE == 1)
            {
                l = new Leaderboard(TOURNAMENT_LEADERBOARD);
            }
            else
            {
                l = new Leaderboard(QUICKPLAY_LEADERBOARD);
            }
					
			checkAchievements();

			// Submission reports back through a callback; a notification appears only when the
			// server marks a new high score.
			s.submitTo(l, new Score.SubmitToCB()
			{
				@Override
				public void onSuccess(boolean newHighScore)
				{
					if (newHighScore)
						SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
			});
		}
		
		/**
		 * Runs the mid-game checks, then the same two threshold checks again; each unlock is
		 * guarded by its stored flag, so an achievement is unlocked at most once.
		 */
		private void checkAchievements()
		{
			checkMidgameAchievements();
			
			if(distanceTraveled >= MARATHON_DISTANCE)
			{
					SharedPreferences settingsFile = getContext().getSharedPreferences(
							RECORDS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settingsFile.edit();
					if(!settingsFile.getBoolean("MarathonRunner", false))
					{
						editor.putBoolean("MarathonRunner", true);
						editor.commit();
						
						FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
					} 
						
			}
				
			if(score >= ACHIEVEMENT_SCORE)
			{
				SharedPreferences settingsFile = getContext().getSharedPreferences(
						RECORDS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				if(!settingsFile.getBoolean("DragonSlayer", false))
				{
					editor.putBoolean("DragonSlayer", true);
					editor.commit();
					
					FeintUtil.unlockAcheivement("804212");
				}
			}
		}
		
		/**
		 * Puts the field back into its starting layout: flags and timers, line positions,
		 * character placement and boxes, ball placement and lives. It reuses the rectangles and
		 * sizes Load built, so Load must have run first.
		 */
		public void newRound()
		{
			countdownTimer = COUNTDOWN_START;
	        playedCountdownSFX = false;
	        
	        playerHitTimer = 0;
	        enemyHitTimer = 0;
			
			hitUsed = 0;
		    drawHitPlayer = false;
		    drawHitEnemy = false;
			
			isPaused = false;
		    isCountdown = true;
		    checked = false;
		    
		    playerWin = false;
		    isGameOver = false;
		    draw = false;
			
			endTime = 0;
			
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;
			
			 // Restores the unshifted lines before placing anything; the half-height shift is
			 // applied again at the end.
			 FRONTLINE_Y = OLD_FRONTLINE_Y;
	            BACKLINE_Y = OLD_BACKLINE_Y;
			
			// Hides the marker again at its off-screen start.
			iconHalo.set((int)(-10 - MARKER_BLUE_HALF_WIDTH), (int)(-10 - MARKER_BLUE_HALF_HEIGHT), 
		 				(int)(-10 + MARKER_BLUE_HALF_WIDTH), (int)(-10 + MARKER_BLUE_HALF_HEIGHT));
			
			player.X = mCanvasWidth / 2;
			player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y*mCanvasHeight;
			
			player.dstRect.set((int) (player.X - PLAYER_WIDTH_HALF),
    				(int) (player.Y - PLAYER_HEIGHT_HALF), (int) (player.X + PLAYER_WIDTH_HALF),
    				(int) (player.Y + PLAYER_HEIGHT_HALF));
			
			enemy.X = mCanvasWidth / 2;
            // The enemy is placed on the back line here without the GIANT_Y lift that Load
            // applies.
            enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y*mCanvasHeight;
            enemy.dstRect.set((int) (enemy.X - ENEMY_WIDTH_HALF),
                    (int) (enemy.Y - ENEMY_HEIGHT_HALF), (int) (enemy.X + ENEMY_WIDTH_HALF),
                    (int) (enemy.Y + ENEMY_HEIGHT_HALF));
            
            player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
            player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
            player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF),
                    (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight - player.COLLISION_HEIGHT_HALF*0.2f),
                    (int) (player.X + player.COLLISION_WIDTH_HALF),
                    (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y*mCanvasHeight + player.COLLISION_HEIGHT_HALF*0.2f));
            
            enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
            enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
            enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF),
                    (int) (enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight - enemy.COLLISION_HEIGHT_HALF),
                    (int) (enemy.X + enemy.COLLISION_WIDTH_HALF),
                    (int)( enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y*mCanvasHeight + enemy.COLLISION_HEIGHT_HALF));
			
			int i, j;
            i = j = 0;
            float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / (float) 5) * mCanvasWidth;
            float playerScreenDivisions = ((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / (float) 5) * mCanvasWidth;
            
            float enemyScreenDivCenter = enemyScreenDivisions/(float)2;
            float playerScreenDivCenter = playerScreenDivisions/(float)2;
            
            // Each ball is reset first, then placed in the same slots Load used.
            for(int k = 0; k < dodgeballs.length; k++)
            {
		        dodgeballs[k].reset();
            }
            
            for(i = 0; i < enemy.ballsOnSide + 1; i++)
            {
                if(i == enemy.ballsOnSide/2) {continue;} //Don't put a dodgeball where your character/enemy stands
                //Fill the screen with balls on enemy's side of court
            	dodgeballs[j].positionX = (int)((i *enemyScreenDivisions + (COURT_BOUNDARIES[0][0] * mCanvasWidth)) + enemyScreenDivCenter);
            	dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;
            	dodgeballs[j].onEnemySide = true;
            	dodgeballs[j].onPlayerSide= false;
                
                // Ball size depends on y: scale = y × RESIZE + SIZE_ADJ, and the rectangle is the
                // ball's half size times that scale around its position.
                float clampo= dodgeballs[j].positionY;
            	
            	float scale = clampo*dodgeballs[j].RESIZE + dodgeballs[j].SIZE_ADJ;
            	
            	dodgeballs[j].dstRect.set((int)(dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale), (int)(dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
            			(int)(dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
            			(int)(dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale)); 
            	
            	dodgeballs[j].isHostileToHuman = false;
				dodgeballs[j].isHostileToAI = false;
				dodgeballs[j].rollingForward = false;
				dodgeballs[j].rollingBackward = false;
            	dodgeballs[j].isHeld = false;
            	j++;
            }
            
            for(i = 0; i < player.ballsOnSide + 1; i++)
            {
                if(i == player.ballsOnSide/2) {continue;}
                dodgeballs[j].positionX = (int)((i *playerScreenDivisions + (COURT_BOUNDARIES[2][0] * mCanvasWidth))
                		+ playerScreenDivCenter);
                // The player-side balls are also given zero velocity here.
                dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;
                dodgeballs[j].velocityX = 0;
                dodgeballs[j].velocityY = 0;
                dodgeballs[j].onPlayerSide = true;
                dodgeballs[j].onEnemySide = false;
            	
            	float clampo= dodgeballs[j].positionY;
            	
            	float scale = clampo*dodgeballs[j].RESIZE + dodgeballs[j].SIZE_ADJ;
            	
            	dodgeballs[j].dstRect.set((int)(dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale), (int)(dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
            			(int)(dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
            			(int)(dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale)); 
            	
            	dodgeballs[j].isHostileToHuman = false;
				dodgeballs[j].isHostileToAI = false;
				dodgeballs[j].rollingForward = false;
				dodgeballs[j].rollingBackward = false;
				dodgeballs[j].isHeld = false;
                j++;
            }
            
            // Shifts the lines down by a ball half-height again, as Load does.
            FRONTLINE_Y += dodgeballs[7].getHalfHeight();
            BACKLINE_Y += dodgeballs[0].getHalfHeight();
			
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
	        
			// The first throw delay comes from the difficulty, as in Load.
			delayTimer = 1*(MAX_DIFFICULTY - difficulty);
		}
		
		
	}
}
