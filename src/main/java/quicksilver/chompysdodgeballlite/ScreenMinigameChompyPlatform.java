/*
 * Runs a one-ball, pong-style dodgeball minigame on a drawing surface, with a human player at the
 * bottom of the court and a computer enemy at the top. The outer view creates the game thread, and
 * it starts that thread or builds a new one whenever the surface is created. The inner thread's
 * Load converts the screen-fraction constants to pixels in place, loads sounds and sprites, and
 * builds both characters with their collision, catch and paddle rectangles. Update then runs once
 * per frame: countdown, effect timers, touch input, ball travel against court edges, walls and
 * paddles, and round and match results that open the score screen. Draw paints the current state,
 * and the other methods handle scoring, achievements, enemy throws and round resets.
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
 * Game view that owns the current game thread in the inherited thread field and swaps in a fresh
 * thread when the surface comes back after the old one has started.
 */
public class ScreenMinigameChompyPlatform extends GamePlatform 
{
	public static final String DEBUG_STRING = "Main Game Platform";

	/**
	 * Returns whatever thread is current, so a caller that kept an earlier reference can hold a
	 * thread that surfaceCreated has since replaced.
	 */
	@Override
	public GameThread getThread() { return thread; }
	
	/**
	 * Builds the first game thread, passing it a handler that updates the status text view, and
	 * sets sound from the main menu's mute flag.
	 */
	public ScreenMinigameChompyPlatform(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		// Registers this view for surface callbacks, which is how surfaceCreated below gets
		// called.
		holder.addCallback(this);

		// The anonymous Handler binds to the looper of the thread running this constructor and
		// reads the "viz" and "text" keys from each message's data bundle.
		thread = new ScreenMinigameChompyThread(getHolder(), context, new Handler() {
			@Override
            public void handleMessage(Message m) {
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		
        // Sound state mirrors the static mute flag from the main menu, so muting there carries
        // into this game.
        if (ScreenMainMenu.muted) {
            thread.soundManager.soundOn = false;
        }
        else {
        	thread.soundManager.soundOn = true;
        }

		// Focus is needed for the view to receive key events such as the back key polled in
		// Update.
		setFocusable(true);
	}
	
	/**
	 * A Java Thread can be started only once, so a thread that is no longer NEW cannot be
	 * restarted and is replaced with a new one.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (thread.getState() == Thread.State.NEW){
			// The running flag has to be set before start so that the game loop finds it true when
			// it first checks.
			thread.setRunning(true);
			thread.start();
		}
		else {
			// The replacement gets a null handler, so the status-text handler from the constructor
			// is not attached to it, and it reloads everything through its own Load.
			thread = new ScreenMinigameChompyThread(holder, mContext, null);
			thread.soundManager.soundOn = !ScreenMainMenu.muted;
			thread.setRunning(true);
			thread.start();
		}
	}

	/**
	 * Game loop for the minigame; Load prepares state once, then Update and Draw are overridden
	 * for each frame, and most fields are shared between the three.
	 */
	public  class ScreenMinigameChompyThread extends GameThread
	{
		public static final String TAG = "ScreenMinigameChompyPlatform";
		
		public Context getContext() { return mContext; }
				
        /**
         * Indices into drawManager's loaded images, so they must match the order in which Load
         * adds drawables to graphicsList: background 0, player sheet 1, player icon 2, enemy sheet
         * 3, enemy icon 4, then the fixed images 5 to 14. If a character id matches no case, that
         * character's two images are never added and every later index shifts.
         */
        private final int background = 0;
        private final int playerSprite = 1;
        private final int playerIcon = 2;
        private final int enemySprite = 3;
        private final int enemyIcon = 4;
        private final int ballSprite = 5;
        private final int countDownOne = 6;
        private final int countDownTwo = 7;
        private final int countDownThree = 8;
        private final int countDownGo = 9;
        private final int haloBlue = 10;
        private final int gameOverWin = 11;
        private final int gameOverLose = 12;
        private final int ballShadow = 13;
        private final int paddleSprite = 14;
		
        /**
         * Character ids compared with the values read from ScreenCharacterSelect.choice and
         * ScreenStageSelect.choice in Load; an id outside 0 to 4 matches no switch case and leaves
         * player or enemy unassigned.
         */
        public static final int CHOMPY = 0;
        public static final int TOMMY = 2;
        public static final int PAWS = 1;
        public static final int SOBA = 4;
        public static final int SNOWBALL = 3;
        private int PLAYER_CHARACTER;
        private int ENEMY_CHARACTER;
        
		/**
		 * The player stands near the front line at the bottom and the enemy near the back line at
		 * the top. closestEnemyBall is chosen in Update and cleared by enemyThrowBall.
		 * motionCircle holds the last clamped touch point.
		 */
		private Player player, enemy;
		private Dodgeball[] dodgeballs;
		private Dodgeball closestEnemyBall = null;
		private CollisionCircle motionCircle;
		/**
		 * Paddle bounds are screen rectangles rebuilt horizontally every frame; the src rectangles
		 * are fixed pixel regions inside the paddle image.
		 */
		private Rect boundsPlayerPaddle; private Rect boundsEnemyPaddle; private Rect srcPlayerPaddle; private Rect srcEnemyPaddle;
		private float PADDLE_HALF_WIDTH_PLAYER; private float PADDLE_HALF_HEIGHT_PLAYER;
		private float PADDLE_HALF_WIDTH_ENEMY; private float PADDLE_HALF_HEIGHT_ENEMY;
        
        /**
         * Half-size marker values are filled in Load from the scaled blue halo bounds.
         */
        private Rect boundsScreen;
        private int MARKER_BLUE_HALF_HEIGHT; private int MARKER_BLUE_HALF_WIDTH;
        private Rect iconPlayer, iconEnemy, iconHudBG;
        private Rect boundsCountDownTimer;
        private Rect iconHalo;
        private Rect iconHitPlayer, iconHitEnemy, iconCatchPlayer, iconCatchEnemy, iconGameOver;
        private Paint scorePaint;
        private Paint hudPaint;

        /**
         * Sprite half sizes in pixels, computed in Load from screen size and the scale constants
         * below.
         */
        private float PLAYER_WIDTH_HALF; private float PLAYER_HEIGHT_HALF;
        private float ENEMY_WIDTH_HALF; private float ENEMY_HEIGHT_HALF;
        
        /**
         * Four court corners as {x fraction of width, y fraction of height}: entries 0 and 1 are
         * the top-left and top-right corners at 20% height, and 2 and 3 are the bottom corners at
         * 75%. The x values limit the enemy (0, 1) and the player (2, 3), and the y values are the
         * edges where balls are turned back. On an 800-wide screen the enemy stays between about
         * 243.6 and 548.0 px.
         */
        private final float[][] COURT_BOUNDARIES = { {0.304496F, 0.20F},
            										{0.68501F, 0.20F}, 
            										{0.11124F, 0.75F}, 
            										{0.87822F, 0.75F}  };         
        /**
         * Horizontal limits for touch points: entries 2 and 3 apply to touches in the lower half
         * of the screen, entries 0 and 1 to the upper half. The span between entries 2 and 3 also
         * scales the marathon distance in Load.
         */
        private final float[] CHARACTER_COURT_BOUNDARIES_X =  {  0.28750F,
        														 0.70F, 
        														 0.18542F,
        														 0.81875F };
        
        /**
         * The *_Y lines become pixels in Load and are then shifted down by the ball's half height;
         * OLD_* keep the unshifted pixel values so newRound can restore them before shifting
         * again.
         */
        private float BACKLINE_DRAW = 0.17625F;
        private float FRONTLINE_DRAW = 0.705F;
        private float BACKLINE_Y = 0.17625F;
        private float FRONTLINE_Y = 0.705F;
        private float OLD_FRONTLINE_Y; private float OLD_BACKLINE_Y;
        /**
         * Used in two ways: multiplied by canvas height as the speed of a ball rolling back from a
         * court edge, and unscaled as the bound on |velocityY| that a ball must be under before a
         * character can pick it up.
         */
        private final float RETURN_VEL_Y = 0.1F;
        /**
         * Half sprite size is (canvas/2) times these factors; on 800x480 the player is about 117.1
         * by 110.0 px and the enemy about 56.2 by 60.0 px.
         */
        private final float PLAYER_SCALE_X = 0.29274F;
        private final float PLAYER_SCALE_Y = 0.45833F;
        private final float ENEMY_SCALE_X = 0.140515F;
        private final float ENEMY_SCALE_Y = 0.25F;
        /**
         * Collision half sizes as fractions of width and height. The Chompy and Snowball X
         * adjustments shift that character's box and paddle left, and Load converts each one to
         * pixels only when that character is chosen.
         */
        private final float PLAYER_COLLISION_SCALE_X = 0.06F;
        private float PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ = 0.005F;
        private float PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ = 0.025F;
        private final float PLAYER_COLLISION_SCALE_Y = 0.095F;
        /**
         * Vertical offsets, as height fractions, from a character's Y to the centre of its
         * collision, catch or paddle box.
         */
        private final float PLAYER_COLLISION_BOX_ADJ_Y = 0.05F; 
        private float PLAYER_PADDLE_COLLISION_BOX_ADJ_X = 0.01F;
        private final float PLAYER_PADDLE_COLLISION_BOX_ADJ_Y = 0.03F;
        private final float ENEMY_PADDLE_COLLISION_BOX_ADJ_Y = 0.00F;
        private final float PLAYER_CATCH_RESCALE = 3.0F;
        private final float PLAYER_CATCH_COLLISION_SCALE_X = 0.06F;
        private final float PLAYER_CATCH_COLLISION_SCALE_Y = 0.285F;
        private final float PLAYER_CATCH_COLLISION_BOX_ADJ_Y = 0.04F;
        private final float ENEMY_COLLISION_SCALE_X = 0.035F;
        private final float ENEMY_COLLISION_SCALE_Y = 0.05F;
        private final float ENEMY_COLLISION_BOX_ADJ_Y = 0.045F;
        private final float ENEMY_CATCH_RESCALE = 1.50F;
        private final float ENEMY_CATCH_COLLISION_SCALE_X = 0.035F;
        private final float ENEMY_CATCH_COLLISION_SCALE_Y = 0.075F;
        private final float ENEMY_CATCH_COLLISION_BOX_ADJ_Y = 0.055F;
        /**
         * Side walls follow left = (LEFT_PROJECTION - WALL_SCALE*y/H)*W and right =
         * (RIGHT_PROJECTION + WALL_SCALE*y/H)*W for the ball's y.
         */
        private final float LEFT_PROJECTION = 0.351288F; 
        private final float RIGHT_PROJECTION = 0.644028F;
        private final float WALL_SCALE = 0.31615F;
        /**
         * Array size and loop bound for the balls; several places index ball 0 directly.
         */
        private final int NUM_BALLS = 1;
        private final float DEFAULT_TIME = 90;
        private final int DEFAULT_LIVES = 5;
        private boolean startMusic = false;
        
		/** Parameters relative to screen size */
        private final float COUNTDOWN_START = 4.0F;
        private float countdownTimer = COUNTDOWN_START;
        private final float TIME_TEXT_SIZE = 0.03F;
        private final float SCORE_TEXT_SIZE = 0.06F;
        /**
         * Screen-fraction arrays that Load multiplies in place by canvas size, so they hold pixel
         * values only after one Load call.
         */
        private float[] TIME_TEXT = new float[] { 0.500F, 0.075F };
        private float[] ROUNDS_BOUNDS = new float[] { 0.35F, 0.25F, 0.55F, 0.35F };
        private float[] ROUNDS_NUMBER_BOUNDS = new float[] { 0.55F, 0.25F, 0.65F, 0.35F };
        private float[] ICON_BOUNDS_PLAYER = new float[] { 0.05F, 0.05F, 0.20F, 0.30F };
        private float[] ICON_BOUNDS_ENEMY = new float[] { 0.20F, 0.50F, 0.50F, 0.70F };
        private float[] ICON_BOUNDS_PLAYER_LIVES = new float[] { 0.05F, 0.05F, 0.06F, 0.13F };
        /**
         * Unlike the other bounds, these four values are offsets from TIME_TEXT: Load turns them
         * into left = x - 0.05W, top = y - 0.09H, right = x + 0.05W, bottom = y + 0.06H.
         */
        private float[] ICON_BOUNDS_HUD_BG = new float[] { 0.05F, 0.0900F, 0.05F, 0.06F };
        private float[] BOUNDS_COUNTDOWN_TIMER = new float[] { 0.45F, 0.45F, 0.55F, 0.55F };
        private float[] ICON_BOUNDS_HALO_BLUE = new float[] { 0.05F, 0.05F, 0.10F, 0.15F };
        private float[] ICON_BOUNDS_HALO_RED = new float[] { 0.05F, 0.05F, 0.075F, 0.125F };
        private float[] ICON_GAME_OVER = new float[] { 0.325F, 0.35F, 0.675F, 0.55F };
        private float[] ICON_TAP = new float[] { 0.45F, 0.45F, 0.55F, 0.55F };
        private float[] ICON_ROUNDS_WON = new float[] { 0.05F, 0.025F, 0.08125F, 0.0725F };
        /**
         * Score text anchor for the player; Load mirrors its x to get the enemy's anchor.
         */
        private float[] ICON_PLAYER_SCORE = new float[] { 0.15F, 0.125F };
        private float[] ICON_ENEMY_SCORE = new float[] { 0.85F, 0.125F };
        private float ICON_SPACING = 0.00125F;
        private float ICON_HIT_HALF_HEIGHT = 0.10F;
        private float ICON_HIT_HALF_WIDTH = 0.10F;
        private float ICON_CATCH_HALF_HEIGHT = 0.1F;
        private float ICON_CATCH_HALF_WIDTH = 0.1F;

		/** Constants for attacking */
        private final float MAX_HIT_TIMER = 0.5F;
        private float playerHitTimer = 0.0F, enemyHitTimer = 0.0F;
        private float playerCatchTimer = 0.0F, enemyCatchTimer = 0.0F;
        private int hitUsed = 0;
        private boolean drawHitPlayer = false, drawHitEnemy = false;
        private boolean drawCatchPlayer = false, drawCatchEnemy = false;
        private boolean isPaused = false;
        private int totalScore = 0;
        /**
         * isCountdown blocks all play until countdownTimer runs out; playedCountdownSFX makes sure
         * the countdown sound starts only once per countdown.
         */
        private boolean isCountdown = true, playedCountdownSFX;
        private boolean checked = false;
        /**
         * isGameOver marks the end of the current round and drives the win or lose image; ballRule
         * enables the round-end check in Update.
         */
        private boolean playerWin = false, isGameOver = false, isRoundOver = false, ballRule = true;
        /**
         * Enemy difficulty. The enemy's throw delay is DEFAULT_DIFFICULTY - difficulty seconds, so
         * 5 gives 0 s and 3 gives 2 s, and a value above 5 gives a negative delay.
         */
        private int difficulty = 5;
        private final int DEFAULT_DIFFICULTY = 5;
        /**
         * Time in ms when the current round ended; Update waits END_DELAY (5 s) after it before
         * starting a new round or leaving.
         */
        private long endTime = 0;
        private static final int END_DELAY = 5000;
        
        /**
         * Leaderboard ids passed to Leaderboard in checkHiScore; the tournament one is used when
         * ScreenMainGame.MODE is 1.
         */
        private static final String QUICKPLAY_LEADERBOARD = "532644";
        private static final String TOURNAMENT_LEADERBOARD = "532634";
        
        /**
         * Positions in the soundList array built in Load, so each one must equal the index where
         * its sound resource is stored.
         */
        private final int SFX_COUNTDOWN = 0;
        private final int SFX_THROWBALL = 1;
        private final int SFX_HIT = 2;
        private final int SFX_GAME = 3;
        
        private final String RECORDS_NAME = "Records";
        private final int MAX_ROUNDS = 3;
        /**
         * round counts finished rounds; the rounds-won counters are shown on screen and decide
         * both the match and the score.
         */
        private int round = 0;
    	private int playerRoundsWon = 0, enemyRoundsWon = 0;
        
        int score = 0, timeScore = 0, totalPossibleScore = 0;
        /**
         * Starts as 1100/7.5 ≈ 146.67 and is multiplied in Load by the player's court width in
         * pixels; on 800 px that width is about 506.7, which gives about 74,310. distanceTraveled
         * is read from and saved back to the Records preferences.
         */
        private float distanceTraveled, MARATHON_DISTANCE = 1100.0F / 7.5F;
        private float delayTimer = 1.0F;
        private final float BALL_HEIGHT = 0.4F;

        /**
         * calculateScore gives 5000 per round of margin; 20000 is reported as the total possible
         * score, and a score of at least 25000 unlocks the achievement stored under "OldSchool".
         */
        private final int MAXLIVES = 5;
        private final int FIVE_STAR_SCORE = 20000;
        private final int ACHIEVEMENT_SCORE = 25000;
        private final int SCORE_ADJUSTMENT = 5000;
        public boolean returnToTournament = false;
        
        private float PLAYER_THROW_Y_ADJ = 0.05F;

		/**
		 * Only passes its arguments on; all game state is built later in Load.
		 */
		public ScreenMinigameChompyThread(SurfaceHolder surfaceHolder, Context context, Handler handler)
		{
			super(surfaceHolder, context, handler);
		}
		
		/**
		 * Runs once before play: it sizes everything to the canvas, loads sounds and images, waits
		 * for the images to be ready, then builds and places both characters and the ball. The
		 * in-place scaling means a second call would scale the same arrays again.
		 */
		@Override
		protected void Load()
		{          
			// The touch circle starts inactive at the origin with no radius, so player movement
			// ignores it until a touch arrives.
			motionCircle = new CollisionCircle();
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
			motionCircle.SetRadius(0);
			
	        while(mCanvasWidth <= 0);
	        while(mCanvasHeight <= 0);
	        // Needs a real canvas width, which is why the waits above come first.
	        MARATHON_DISTANCE *= (CHARACTER_COURT_BOUNDARIES_X[3] - CHARACTER_COURT_BOUNDARIES_X[2]) * mCanvasWidth;
	        
	        // The time text anchor is needed in pixels first because the HUD background bounds are
	        // built as offsets from it.
	        TIME_TEXT[0] *= (float) mCanvasWidth; TIME_TEXT[1] *= (float) mCanvasHeight;
	        ICON_BOUNDS_HUD_BG[0] = TIME_TEXT[0] - ICON_BOUNDS_HUD_BG[0] * mCanvasWidth; 
	        ICON_BOUNDS_HUD_BG[1] = TIME_TEXT[1] - ICON_BOUNDS_HUD_BG[1] * mCanvasHeight; 
	        ICON_BOUNDS_HUD_BG[2] = TIME_TEXT[0] + ICON_BOUNDS_HUD_BG[2] * mCanvasWidth; 
	        ICON_BOUNDS_HUD_BG[3] = TIME_TEXT[1] + ICON_BOUNDS_HUD_BG[3] * mCanvasHeight;
        
	        /** Scale everything to the screen */
	        ICON_BOUNDS_PLAYER[0] *= (float) mCanvasWidth * 0.5F; ICON_BOUNDS_PLAYER[1] *= (float) mCanvasHeight * 0.5F;
	        // Player icon fractions are multiplied by half the canvas size; on 800x480 {0.05,
	        // 0.05, 0.20, 0.30} becomes {20, 12, 80, 72}.
	        ICON_BOUNDS_PLAYER[2] *= (float) mCanvasWidth * 0.5F; ICON_BOUNDS_PLAYER[3] *= (float) mCanvasHeight * 0.5F;
	        // The enemy icon mirrors the player icon across the width: left = W - 80 = 720 and
	        // right = W - 20 = 780 on an 800-wide screen.
	        ICON_BOUNDS_ENEMY[0] = (float) mCanvasWidth - ICON_BOUNDS_PLAYER[2]; ICON_BOUNDS_ENEMY[1] = ICON_BOUNDS_PLAYER[1];
	        ICON_BOUNDS_ENEMY[2] = (float) mCanvasWidth - ICON_BOUNDS_PLAYER[0]; ICON_BOUNDS_ENEMY[3] = ICON_BOUNDS_PLAYER[3];
	        ICON_BOUNDS_PLAYER_LIVES[0] *= mCanvasWidth; ICON_BOUNDS_PLAYER_LIVES[1] *= mCanvasHeight;
	        ICON_BOUNDS_PLAYER_LIVES[2] *= mCanvasWidth; ICON_BOUNDS_PLAYER_LIVES[3] *= mCanvasHeight;
	        ICON_SPACING *= mCanvasWidth;
	        PLAYER_THROW_Y_ADJ *= mCanvasHeight;
        
	        // Centred countdown box; on 800x480 it spans 360 to 440 px across and 216 to 264 px
	        // down.
	        BOUNDS_COUNTDOWN_TIMER[0] *= (float)mCanvasWidth; BOUNDS_COUNTDOWN_TIMER[1] *= (float)mCanvasHeight; BOUNDS_COUNTDOWN_TIMER[2] *= (float)mCanvasWidth; BOUNDS_COUNTDOWN_TIMER[3] *= (float)mCanvasHeight;
        	ICON_GAME_OVER[0] *= (float)mCanvasWidth; ICON_GAME_OVER[1] *= (float)mCanvasHeight; ICON_GAME_OVER[2] *= (float)mCanvasWidth; ICON_GAME_OVER[3] *= (float)mCanvasHeight;
	        ICON_TAP[0] *= (float)mCanvasWidth; ICON_TAP[1] *= (float)mCanvasHeight; ICON_TAP[2] *= (float)mCanvasWidth; ICON_TAP[3] *= (float)mCanvasHeight;
	        ICON_ROUNDS_WON[0] *= (float)mCanvasWidth; ICON_ROUNDS_WON[1] *= (float)mCanvasHeight; ICON_ROUNDS_WON[2] *= (float)mCanvasWidth; ICON_ROUNDS_WON[3] *= (float)mCanvasHeight;
	        ROUNDS_BOUNDS[0] *= (float)mCanvasWidth; ROUNDS_BOUNDS[1] *= (float)mCanvasHeight; ROUNDS_BOUNDS[2] *= (float)mCanvasWidth; ROUNDS_BOUNDS[3] *= (float)mCanvasHeight;
	        ROUNDS_NUMBER_BOUNDS[0] *= (float)mCanvasWidth; ROUNDS_NUMBER_BOUNDS[1] *= (float)mCanvasHeight; ROUNDS_NUMBER_BOUNDS[2] *= (float)mCanvasWidth; ROUNDS_NUMBER_BOUNDS[3] *= (float)mCanvasHeight;

	        // Half sizes of the hit and catch icons, in pixels, centred on the ball when a hit is
	        // recorded.
	        ICON_HIT_HALF_HEIGHT *= (float)mCanvasHeight; ICON_HIT_HALF_WIDTH *= (float)mCanvasWidth;
	        ICON_PLAYER_SCORE[0] *= (float)mCanvasWidth; ICON_PLAYER_SCORE[1] *= (float)mCanvasHeight;
	        // The enemy score anchor is the player anchor mirrored, so it lands at 85% of the
	        // width at the same height.
	        ICON_ENEMY_SCORE[0] = (float)mCanvasWidth - ICON_PLAYER_SCORE[0]; ICON_ENEMY_SCORE[1] = ICON_PLAYER_SCORE[1];
	        ICON_CATCH_HALF_HEIGHT *= (float)mCanvasHeight; ICON_CATCH_HALF_WIDTH *= (float)mCanvasWidth;  
        
	        // The int casts truncate each fractional pixel edge.
	        iconPlayer = new Rect((int)ICON_BOUNDS_PLAYER[0], (int)ICON_BOUNDS_PLAYER[1], (int)ICON_BOUNDS_PLAYER[2], (int)ICON_BOUNDS_PLAYER[3]);
	        iconEnemy = new Rect((int)ICON_BOUNDS_ENEMY[0], (int)ICON_BOUNDS_ENEMY[1], (int)ICON_BOUNDS_ENEMY[2], (int)ICON_BOUNDS_ENEMY[3]);
	        iconHudBG = new Rect((int)ICON_BOUNDS_HUD_BG[0], (int)ICON_BOUNDS_HUD_BG[1], (int)ICON_BOUNDS_HUD_BG[2], (int)ICON_BOUNDS_HUD_BG[3]);
	        boundsCountDownTimer = new Rect((int)BOUNDS_COUNTDOWN_TIMER[0], (int)BOUNDS_COUNTDOWN_TIMER[1], (int)BOUNDS_COUNTDOWN_TIMER[2], (int)BOUNDS_COUNTDOWN_TIMER[3]);
	        iconHitPlayer = new Rect(); iconHitEnemy = new Rect();
	        iconCatchPlayer = new Rect(); iconCatchEnemy = new Rect();
	        
	        // HUD text is 3% of the canvas width (24 px on an 800-wide screen) and score text is
	        // 6% (48 px), both centred on their anchor x.
	        hudPaint = new Paint();
	        hudPaint.setColor(Color.WHITE);
	        hudPaint.setTextAlign(Paint.Align.CENTER);
	        hudPaint.setFakeBoldText(true);
	        hudPaint.setTextSize(TIME_TEXT_SIZE * mCanvasWidth);
	        hudPaint.setAntiAlias(true);
	        
	        scorePaint = new Paint();
	        scorePaint.setColor(Color.WHITE);
	        scorePaint.setTextAlign(Paint.Align.CENTER);
	        scorePaint.setFakeBoldText(true);
	        scorePaint.setTextSize(SCORE_TEXT_SIZE * mCanvasWidth);
	        scorePaint.setAntiAlias(true);
        
	        ICON_BOUNDS_HALO_BLUE[0] *= (float)mCanvasWidth; ICON_BOUNDS_HALO_BLUE[1] *= (float)mCanvasHeight; ICON_BOUNDS_HALO_BLUE[2] *= (float)mCanvasWidth; ICON_BOUNDS_HALO_BLUE[3] *= (float)mCanvasHeight;
	        ICON_BOUNDS_HALO_RED[0] *= (float)mCanvasWidth; ICON_BOUNDS_HALO_RED[1] *= (float)mCanvasHeight; ICON_BOUNDS_HALO_RED[2] *= (float)mCanvasWidth; ICON_BOUNDS_HALO_RED[3] *= (float)mCanvasHeight;
	        // Marker half sizes come from the scaled blue halo bounds; on 800x480 those are {40,
	        // 24, 80, 72}, which gives a width value of 48 and a height value of 40.
	        MARKER_BLUE_HALF_WIDTH = (int)(ICON_BOUNDS_HALO_BLUE[3] - ICON_BOUNDS_HALO_BLUE[1]);
	       	MARKER_BLUE_HALF_HEIGHT = (int)(ICON_BOUNDS_HALO_BLUE[2] - ICON_BOUNDS_HALO_BLUE[0]);

	       	// park the halo off screen until the player first moves
	       	int offset = -10;
	        // With offset -10 the halo's left edge is negative, and Draw only paints the halo when
	        // iconHalo.left > 0, so it stays hidden until Update moves it.
	        iconHalo = new Rect(offset -MARKER_BLUE_HALF_WIDTH, offset -MARKER_BLUE_HALF_HEIGHT, offset +MARKER_BLUE_HALF_WIDTH, offset +MARKER_BLUE_HALF_HEIGHT);
	        iconGameOver = new Rect ( (int)ICON_GAME_OVER[0],  (int)ICON_GAME_OVER[1],  (int)ICON_GAME_OVER[2],  (int)ICON_GAME_OVER[3]);
            
	        // Both characters come from static selections made on earlier screens.
	        PLAYER_CHARACTER = ScreenCharacterSelect.choice;
	        ENEMY_CHARACTER = ScreenStageSelect.choice;
	        
	        // Full-canvas destination for the background image.
	        boundsScreen = new Rect();
	        boundsScreen.set(0, 0, mCanvasWidth, mCanvasHeight);
	        
	        // mCanvasWidth/2 is integer division, so an odd width loses half a pixel before
	        // scaling.
	        PLAYER_WIDTH_HALF = (mCanvasWidth/2) * PLAYER_SCALE_X; PLAYER_HEIGHT_HALF = (mCanvasHeight/2) * PLAYER_SCALE_Y;
	        ENEMY_WIDTH_HALF = (mCanvasWidth/2) * ENEMY_SCALE_X; ENEMY_HEIGHT_HALF = (mCanvasHeight/2) * ENEMY_SCALE_Y;
		        		        
	        // The order of additions below fixes the drawable indices declared at the top of the
	        // class.
	        LinkedList<Integer> graphicsList = new LinkedList<Integer>();

	        // The sound manager is initialised before any sound or music is loaded.
	        thread.soundManager.init();
	        
	        int[] soundList = new int[4];	        
	        
	        // Each resource is stored at its SFX_* index, so playSound(SFX_HIT, 0) plays the hit
	        // sound.
	        soundList[SFX_COUNTDOWN] = R.raw.countdown;
	        soundList[SFX_THROWBALL] = R.raw.throwball;
	        soundList[SFX_HIT] = R.raw.hit;
	        soundList[SFX_GAME] = R.raw.game;
	        thread.soundManager.loadArray(soundList);

	        // Background image first (index 0); the music is loaded now and started on the first
	        // Update.
	        graphicsList.add(R.drawable.bg_chompy);
	        thread.soundManager.loadMusic(R.raw.chompy);
	        // The player's back-view sheet and selection icon become indices 1 and 2.
	        switch(PLAYER_CHARACTER) {
			    case TOMMY : 
				        graphicsList.add(R.drawable.sheet_tommy_back);
				        graphicsList.add(R.drawable.character_select_tommy_0);
	                    break;
			    case CHOMPY : 
				        graphicsList.add(R.drawable.sheet_chompy_back);
				        graphicsList.add(R.drawable.character_select_chompy_0);
	                    break;
			    case PAWS : 
			    	    graphicsList.add(R.drawable.sheet_paws_back);
			    	    graphicsList.add(R.drawable.character_select_paws_0);
	                    break;
			    case SNOWBALL : 
			    	    graphicsList.add(R.drawable.sheet_snowball_back);
			    	    graphicsList.add(R.drawable.character_select_snowball_0);
	                    break;
			    case SOBA :
			    	    graphicsList.add(R.drawable.sheet_soba_back);
			    	    graphicsList.add(R.drawable.character_select_soba_0);
	                    break;
	        }
	        // The enemy's front-view sheet and selection icon become indices 3 and 4.
	        switch(ENEMY_CHARACTER){
			    case TOMMY : 
			    	    graphicsList.add(R.drawable.sheet_tommy_front);
			    	    graphicsList.add(R.drawable.character_select_tommy_0);
	                    break;
			    case CHOMPY : 
			    	    graphicsList.add(R.drawable.sheet_chompy_front);
			    	    graphicsList.add(R.drawable.character_select_chompy_0);
	                    break;
			    case PAWS : 
			    	    graphicsList.add(R.drawable.sheet_paws_front);
			    	    graphicsList.add(R.drawable.character_select_paws_0);
	                    break;
			    case SNOWBALL : 
			    	    graphicsList.add(R.drawable.sheet_snowball_front);
			    	    graphicsList.add(R.drawable.character_select_snowball_0);
	                    break;
			    case SOBA : 
			    	    graphicsList.add(R.drawable.sheet_soba_front);
			    	    graphicsList.add(R.drawable.character_select_soba_0);
	                    break;
	        }
	        // Fixed images at indices 5 to 14, in the order of the constants declared at the top
	        // of the class.
	        graphicsList.add(R.drawable.ball);
	        graphicsList.add(R.drawable.one);
	        graphicsList.add(R.drawable.two);
	        graphicsList.add(R.drawable.three);
	        graphicsList.add(R.drawable.go);
	        graphicsList.add(R.drawable.halo_blue);
	        graphicsList.add(R.drawable.win);
	        graphicsList.add(R.drawable.lose);
	        graphicsList.add(R.drawable.ball_shadow);
	        graphicsList.add(R.drawable.paddle01);
	        
	        // Loading runs until drawManager.isReady turns true, and this thread polls for that
	        // below.
	        thread.drawManager.loadArray(graphicsList);
	        
	        // Polls every 100 ms; an interrupt is only logged, and waiting goes on until the
	        // images are ready.
	        while(!thread.drawManager.isReady){
	        	try{
	        		Thread.sleep(100);
	        	}
	        	catch(InterruptedException e){
	        		DebugManager.e(TAG,"Interrupted while waiting for images to load");
	        	}
	        }
	        // The sprite sheet's pixel size is passed to the character constructor, together with
	        // the canvas size.
	        Bitmap playerBit = thread.drawManager.getBitmap(playerSprite);
	        if ( playerBit == null ) 
        		DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: PLAYER BITMAP IS NULL"); 	        
	        int pWidth = playerBit.getWidth();
	        int pHeight = playerBit.getHeight();
	        
	        // The player is built with true as the last argument and the enemy with false.
	        switch( PLAYER_CHARACTER ) {
		        case CHOMPY:
			    	player = new Chompy( pWidth, pHeight, mCanvasWidth, mCanvasHeight, true );
			    	break;
		        case TOMMY:
			        player = new Tommy( pWidth, pHeight, mCanvasWidth, mCanvasHeight, true );
			        break;
		        case SNOWBALL:
			    	player = new Snowball( pWidth, pHeight, mCanvasWidth, mCanvasHeight, true );
			    	break;
		        case PAWS:
			    	player = new Paws( pWidth, pHeight, mCanvasWidth, mCanvasHeight, true );
			    	break;
		        case SOBA:
			    	player = new Soba( pWidth, pHeight, mCanvasWidth, mCanvasHeight, true );
			    	break;
	        }
	        
	        Bitmap enemyBit = thread.drawManager.getBitmap(enemySprite);
	        if ( enemyBit == null ) 
        		DebugManager.v(TAG, "WARNING: MASSIVE FAILURE IN DRAWMANAGER: ENEMY BITMAP IS NULL"); 
	        int eWidth = enemyBit.getWidth();
	        int eHeight = enemyBit.getHeight();

	        switch( ENEMY_CHARACTER ) {
		        case CHOMPY:
			    	enemy = new Chompy( eWidth, eHeight, mCanvasWidth, mCanvasHeight, false );
			    	break;
		        case TOMMY:
			        enemy = new Tommy( eWidth, eHeight, mCanvasWidth, mCanvasHeight, false );
			        break;
		        case SNOWBALL:
			    	enemy = new Snowball( eWidth, eHeight, mCanvasWidth, mCanvasHeight, false );
			    	break;
		        case PAWS:
			    	enemy = new Paws( eWidth, eHeight, mCanvasWidth, mCanvasHeight, false );
			    	break;
		        case SOBA:
			    	enemy = new Soba( eWidth, eHeight, mCanvasWidth, mCanvasHeight, false );
			    	break;
	        }
            
	        // Sets a static AI mode shared by every Player; enemyThrowBall and nextStage also read
	        // or change it.
	        Player.AIMODE = Player.AIPONG;
	        
	        // Court lines become pixels here; on a 480 px tall screen the front line sits at 338.4
	        // and the back line at 84.6.
	        FRONTLINE_Y = FRONTLINE_Y * mCanvasHeight;
	        BACKLINE_Y = BACKLINE_Y * mCanvasHeight;
	        FRONTLINE_DRAW *=  mCanvasHeight;
	        BACKLINE_DRAW *= mCanvasHeight;
	        
	        // A side's ballsOnSide becomes 1 when a ball crosses onto it, which ends the round in
	        // Update.
	        player.ballsOnSide = 0;
	        enemy.ballsOnSide = 0;
	        
		    // The player is centred horizontally and raised one collision half-height above the
		    // front line: 338.4 - 45.6 = 292.8 on a 480 px tall screen.
		    player.X = mCanvasWidth/2;
		    player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;

		    player.dstRect = new Rect();		    
			player.dstRect.set((int) ( player.X - PLAYER_WIDTH_HALF ),
		               (int) ( player.Y - PLAYER_HEIGHT_HALF ),
		               (int) ( player.X + PLAYER_WIDTH_HALF ),
		               (int) ( player.Y + PLAYER_HEIGHT_HALF ) );
			        
		    enemy.X = mCanvasWidth/2;
		    // The enemy sits one collision half-height above the back line: 84.6 - 24.0 = 60.6 on
		    // a 480 px tall screen.
		    enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y * mCanvasHeight;

		    enemy.dstRect = new Rect();
		    enemy.dstRect.set((int) ( enemy.X - ENEMY_WIDTH_HALF ),
		      	               (int) ( enemy.Y - ENEMY_HEIGHT_HALF ),
		      	               (int) ( enemy.X + ENEMY_WIDTH_HALF ),
		      	               (int) ( enemy.Y + ENEMY_HEIGHT_HALF ) );
	        
		    // Only 20% of the player's collision half-height is used, so on 480 px the box is
		    // about 18 px tall (±9.12) and centred 24 px below player.Y.
		    player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
		    player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
		    player.collisionRect = new Rect();
		    
		    switch ( PLAYER_CHARACTER ) {
			    case CHOMPY : 
			        // Converted to pixels only here, so on 800 px Chompy's box moves 4 px left;
			        // Update and the paddle code use this same field.
			        PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ *= mCanvasWidth;
				    player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ ),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
				      	               (int) ( player.X + player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ ),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
                    break;
			    case TOMMY : 
			    case SOBA :
				    player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
				      	               (int) ( player.X + player.COLLISION_WIDTH_HALF),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
	                break;
			    case PAWS : 
				    player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
				      	               (int) ( player.X + player.COLLISION_WIDTH_HALF),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
	                break;
			    case SNOWBALL : 
			        PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ *= mCanvasWidth;
				    player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ ),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
				      	               (int) ( player.X + player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ ),
				      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
	                break;
		    }

		    // The catch box uses the same 20% vertical factor as the collision box: 0.285*480*0.2
		    // ≈ 27 px each side of its centre, which sits 0.04H below player.Y.
		    player.CATCH_WIDTH_HALF = PLAYER_CATCH_COLLISION_SCALE_X * mCanvasWidth;
		    player.CATCH_HEIGHT_HALF = PLAYER_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
		    player.catchRect = new Rect();
		    player.catchRect.set((int)( player.X - player.CATCH_WIDTH_HALF ),
		                         (int)( player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.CATCH_HEIGHT_HALF * 0.2F ),
		                         (int)( player.X + player.CATCH_WIDTH_HALF ),
		      	                 (int)( player.Y + PLAYER_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.CATCH_HEIGHT_HALF * 0.2F ) );
		    
		    // Unlike the player, the enemy's collision and catch boxes use their full half-height.
		    enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
		    enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
		    enemy.collisionRect = new Rect();
		    enemy.collisionRect.set((int)( enemy.X - enemy.COLLISION_WIDTH_HALF ),
		                            (int)( enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF ),
		                            (int)( enemy.X + enemy.COLLISION_WIDTH_HALF ),
		      	                    (int)( enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF ) );
		    
		    enemy.CATCH_WIDTH_HALF = ENEMY_CATCH_COLLISION_SCALE_X * mCanvasWidth;
		    enemy.CATCH_HEIGHT_HALF = ENEMY_CATCH_COLLISION_SCALE_Y * mCanvasHeight;
		    enemy.catchRect = new Rect();
		    enemy.catchRect.set((int)( enemy.X - enemy.CATCH_WIDTH_HALF ),
		                        (int)( enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight - enemy.CATCH_HEIGHT_HALF ),
		                        (int)( enemy.X + enemy.CATCH_WIDTH_HALF ),
		      	                (int)( enemy.Y + ENEMY_CATCH_COLLISION_BOX_ADJ_Y * mCanvasHeight + enemy.CATCH_HEIGHT_HALF ) );
		    
		    // Integer half sizes used when the boundary clamps in Update rebuild dstRect.
		    enemy.WIDTH_HALF = (int) ENEMY_WIDTH_HALF; enemy.HEIGHT_HALF = (int)  ENEMY_HEIGHT_HALF;
		    player.WIDTH_HALF = (int) PLAYER_WIDTH_HALF; player.HEIGHT_HALF = (int) PLAYER_HEIGHT_HALF;
		    
		    // Character speed and strength start as screen fractions and become pixels here: speed
		    // by width, strength by height.
		    enemy.Speed *= mCanvasWidth;
		    player.Speed *= mCanvasWidth;
		    
		    enemy.Strength *= mCanvasHeight; 
		    player.Strength *= mCanvasHeight;
		    
		    // Paddle half sizes are multiples of each character's collision half sizes, taken from
		    // Constants.
		    PADDLE_HALF_WIDTH_PLAYER = player.COLLISION_WIDTH_HALF * Constants.PONG_PADDLE_SIZE_X;
		    PADDLE_HALF_HEIGHT_PLAYER = player.COLLISION_HEIGHT_HALF * Constants.PONG_PADDLE_SIZE_Y;
		    switch ( PLAYER_CHARACTER) {
			    case CHOMPY : 
			    	// The paddle centre sits (0.05 - 0.03)*H = 0.02H below player.Y, which puts it
			    	// above the collision box, and it uses 20% of its half height like that box.
			    	boundsPlayerPaddle = new Rect((int)(player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
		                        (int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER * 0.2F),
		                        (int)(player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
		      	                (int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER * 0.2F));
		    	    break;
			    case SNOWBALL : 
			    	boundsPlayerPaddle = new Rect((int)(player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
		        		(int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER * 0.2F),
		        		(int)(player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
		        		(int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER * 0.2F));
		    	    break;
			    case TOMMY : 
			    case SOBA : 
			    case PAWS :
			    	boundsPlayerPaddle = new Rect((int)(player.X - PADDLE_HALF_WIDTH_PLAYER),
		        		(int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight - PADDLE_HALF_HEIGHT_PLAYER * 0.2F),
		        		(int)(player.X + PADDLE_HALF_WIDTH_PLAYER),
		        		(int)(player.Y + (PLAYER_COLLISION_BOX_ADJ_Y - PLAYER_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight + PADDLE_HALF_HEIGHT_PLAYER * 0.2F));
		    	    break;
		    }
		    
		    PADDLE_HALF_WIDTH_ENEMY = enemy.COLLISION_WIDTH_HALF * Constants.PONG_PADDLE_SIZE_X;
		    PADDLE_HALF_HEIGHT_ENEMY = enemy.COLLISION_HEIGHT_HALF * Constants.PONG_PADDLE_SIZE_Y;
		    // With a zero paddle adjustment the enemy paddle is centred at the same height as the
		    // enemy collision box.
		    boundsEnemyPaddle = new Rect((int)(enemy.X - PADDLE_HALF_WIDTH_ENEMY),
		        		(int)(enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y - ENEMY_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight - PADDLE_HALF_HEIGHT_ENEMY * 0.2F),
		        		(int)(enemy.X + PADDLE_HALF_WIDTH_ENEMY),
		        		(int)(enemy.Y + (ENEMY_COLLISION_BOX_ADJ_Y - ENEMY_PADDLE_COLLISION_BOX_ADJ_Y) * mCanvasHeight + PADDLE_HALF_HEIGHT_ENEMY * 0.2F));
		    
		    srcPlayerPaddle = new Rect(391, 230, 460, 252);
		    srcEnemyPaddle = new Rect(401, 91, 451, 107);
		    
		    // The enemy's speed is scaled again and then copied to the player, so both move at the
		    // same rate and the player's own scaled speed is dropped.
		    enemy.Speed *= Constants.PONG_CHAR_SPEED_ADJ;
		    player.Speed = enemy.Speed;
 	        
	        // The enemy's court width is split into NUM_BALLS equal slots and each ball starts in
	        // the middle of its own slot.
	        dodgeballs = new Dodgeball[NUM_BALLS];
	        float enemyScreenDivisions = ((float)(COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])/(float)NUM_BALLS * mCanvasWidth);
	        float enemyScreenDivCenter = (enemyScreenDivisions / 2F);
		    
		    for (int i = 0; i < NUM_BALLS; i++) {	        		        
		        // With one ball the x is 0.304496W + 0.190257W ≈ 0.4948W (about 395 px on 800),
		        // and the y is 40% of the height.
		        dodgeballs[i] = new Dodgeball((int) (((float)i*enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter),
										        (int) (mCanvasHeight * BALL_HEIGHT),
										        mCanvasWidth, 
										        mCanvasHeight);
				dodgeballs[i].isHostileToHuman = true;
				dodgeballs[i].velocityX = 0;
				// player.Y is below enemy.Y, so the opening velocity is positive and the ball
				// first travels down toward the player, hostile to the human.
				dodgeballs[i].velocityY = (player.Y - enemy.Y) * 0.01F * enemy.Strength * Constants.PONG_BALL_SPEED_ADJ;
		    }
        
		    // Unshifted lines are kept for newRound, and both lines are then lowered by the ball's
		    // half height for the crossing tests.
		    OLD_FRONTLINE_Y = FRONTLINE_Y; OLD_BACKLINE_Y = BACKLINE_Y;
		    FRONTLINE_Y += dodgeballs[0].getHalfHeight();
		    BACKLINE_Y += dodgeballs[0].getHalfHeight();
	      
		    // In mode 1 the difficulty comes from the cup selection; otherwise it is read from the
		    // options preferences, defaulting to 5.
		    SharedPreferences settingsFile = getContext().getSharedPreferences(ScreenOptions.OPTIONS_NAME, Context.MODE_PRIVATE);
		    player.MAXLIVES = MAXLIVES;
		    player.lives = player.MAXLIVES; enemy.lives = player.MAXLIVES;
		    ballRule = true;
	        if((ScreenMainGame.MODE == 1)) {
	        	difficulty = ScreenCupSelect.choice;
	        }
	        else
	        	difficulty = settingsFile.getInt("difficulty", DEFAULT_DIFFICULTY);
	        
	        SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
            // The marathon distance builds up across sessions because the stored total is loaded
            // here and saved again when leaving.
            distanceTraveled = recordsFile.getFloat("distanceTraveled", 0.0F);
	        
	        // The enemy's throw delay in seconds; for example, difficulty 2 gives 3 s.
	        delayTimer = 1.0F * (float)(DEFAULT_DIFFICULTY - difficulty);
		}
		
		/**
		 * Per-frame logic: it starts music once, measures elapsed time, runs the countdown, ticks
		 * the effect timers, checks round and match results, then, during play, handles touch,
		 * ball physics and AI. It ends by rebuilding the player's collision box and both paddles
		 * from the new positions.
		 */
		@Override
		protected void Update()
		{	
			// Music starts on the first frame of this thread and then loops.
			if (startMusic == false) {
		        thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Calculate Delta Time
			deltaTime = (double)(System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis(); //Resets timer for next frame.
			
			long tick = System.currentTimeMillis() % 10;
			
			// While counting down, the method returns early each frame, so the back key, input and
			// physics are all ignored until the timer reaches zero.
			if ( isCountdown ) {
				if (!playedCountdownSFX) {
	            	thread.soundManager.playSound(SFX_COUNTDOWN, 0);
	            	playedCountdownSFX = true;
				}
					// Once countdownTimer has gone past zero, the flag drops and play starts in
					// the same frame.
					if (countdownTimer > 0.0F) {
						countdownTimer -= deltaTime;
						return;
					}
					else {
						DebugManager.v(TAG, "isCountdown = false");
						isCountdown = false;
					}
			}
			
			// Each effect flag is cleared only after its timer has run out, and the hit and catch
			// code sets flag and timer together.
			if (playerHitTimer > 0) {
				playerHitTimer -= deltaTime;
			}
			else {
				drawHitPlayer = false;
			}
			
			if (enemyHitTimer > 0) {
				enemyHitTimer -= deltaTime;
			}
			else {
				drawHitEnemy = false;
			}
			
			if (playerCatchTimer > 0) {
				playerCatchTimer -= deltaTime;
			}
			else {
				drawCatchPlayer = false;
			}
			
			if (enemyCatchTimer > 0) {
				enemyCatchTimer -= deltaTime;
			}
			else {
				drawCatchEnemy = false;
			}
			
			// The throw delay pauses while the enemy is stunned.
			if (delayTimer > 0 && !enemy.isStunned)
				delayTimer -= deltaTime;
			
				/** Check input manager for player input info */
				if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK)) {
					// Back opens the main menu, finishes the activity and stops the loop, but the
					// rest of this frame still runs.
					Intent i = new Intent(getContext(), ScreenMainMenu.class);
					getContext().startActivity(i);
					((Activity)getContext()).finish();
					thread.setRunning(false);
				}
				// newRound sets isPaused to false.
				if (!isPaused) {	
					
			/** Check to see if game is over */
					
					if (player.ballsOnSide == 1 || enemy.ballsOnSide == 1) {
						
						// Decides the result once a ball has landed on either side, then waits for
						// the closing animation and END_DELAY before either starting a new round
						// or leaving for the score screen.
						if (ballRule) {
							// The enclosing test already requires one side to hold 1, so this test
							// holds whenever it is reached and isGameOver is the flag that gets
							// set.
							if(player.ballsOnSide > 0 || enemy.ballsOnSide > 0) {
								isGameOver = true;
							}
							else {
								isRoundOver = true;
							}
							
							// Later checks override earlier ones: a ball on the player's side
							// means a loss and a ball on the enemy's side a win, so if both hold 1
							// the result is a win.
							if (enemy.lives < 1) {
								playerWin = true;
							}
							if (player.ballsOnSide == 1) {
								playerWin = false;
							}
							if (enemy.ballsOnSide == 1) {
								playerWin = true;
							}

							// Checking the current animation makes this run once per round end;
							// after it switches to win, later frames skip the counters, sound and
							// achievement check.
							if (playerWin) {
								if (player.currentAnimation != player.win) {
									if (isGameOver){
										playerRoundsWon++;
										round++;
									}
									player.currentAnimation = player.win;
									enemy.currentAnimation = enemy.lose;
				                	thread.soundManager.playSound(SFX_GAME, 0);
									endTime = System.currentTimeMillis();
									checkAchievements();
								}
							}
							else {
								// The loss branch mirrors the win branch but does not call
								// checkAchievements.
								if (player.currentAnimation != player.lose) {
									if(isGameOver) {
										enemyRoundsWon++;
										round++;
									}
									endTime = System.currentTimeMillis();
									player.currentAnimation = player.lose;
									enemy.currentAnimation = enemy.win;
				                	thread.soundManager.playSound(SFX_GAME, 0);
								}
							}
							
							// The match ends when either side reaches Constants.PONG_MAX_SCORE
							// rounds won.
							if (playerRoundsWon >= Constants.PONG_MAX_SCORE || enemyRoundsWon >= Constants.PONG_MAX_SCORE) {
								DebugManager.v("ScreenMiniGameChompy", "WON");
								if(playerRoundsWon > enemyRoundsWon) {
			                    	DebugManager.v("ScreenMiniGameChompy", "player won");
			                    	// checked ensures the score is submitted once per win, and
			                    	// newRound clears it.
			                    	if (!checked) {
			                    		checked = true;
			                    		checkHiScore();
			                    	}
				                	
								// Leaves only after the win animation has finished and 5 s have
								// passed since endTime, then saves distance, computes the score
								// and opens the score screen with the result extras.
								if(		player.currentAnimation == player.win 
										&& player.currentAnimation.isComplete() 
										&& System.currentTimeMillis() >= endTime + END_DELAY){
			                    	DebugManager.v("ScreenMiniGameChompy", "leaving");
			                        SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
			                        SharedPreferences.Editor editor = recordsFile.edit();

			                        editor.putFloat("distanceTraveled", distanceTraveled);
			                        editor.commit();
									calculateScore();
			                        Intent i = new Intent(getContext(), ScreenScoreActivity.class);
			                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			        				i.putExtra("Victory", true);
			        				i.putExtra("Score", score);
			        				i.putExtra("totalPossibleScore", totalPossibleScore);
			        				i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
			        				i.putExtra("returnToTournament", returnToTournament);
			        				DebugManager.v(TAG, "Mode: " + ScreenMainGame.MODE);
			                        getContext().startActivity(i);
			                        ((Activity)getContext()).finish();
			                        thread.setRunning(false);
							}
			                    }
			                    else {
									// On a loss the wait is on the enemy's animation finishing,
									// and the same extras are sent with Victory false.
									if(		player.currentAnimation == player.lose 
											&& enemy.currentAnimation.isComplete()
											&& System.currentTimeMillis() >= endTime + END_DELAY){
			                            SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
			                            SharedPreferences.Editor editor = recordsFile.edit();

			                            editor.putFloat("distanceTraveled", distanceTraveled);
			                            editor.commit();
										calculateScore();
			                            Intent i = new Intent(getContext(), ScreenScoreActivity.class);
			                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			            				i.putExtra("Victory", false);
			            				i.putExtra("Score", score);
			            				i.putExtra("totalPossibleScore", totalPossibleScore);
			            				i.putExtra("gameType", ScreenQuickPlayLoseActivity.MINIGAME);
			            				i.putExtra("returnToTournament", returnToTournament);
			            				getContext().startActivity(i);
			                            ((Activity)getContext()).finish();
			                            thread.setRunning(false);
									}
			                    }
			                }
			                // && binds tighter than ||, so this reads as (win finished or loss
			                // with the enemy's animation finished) and the delay has passed. A new
			                // round starts only while neither side has reached the match limit.
			                if( (player.currentAnimation == player.win 
									&& player.currentAnimation.isComplete()
									|| player.currentAnimation == player.lose 
									&& enemy.currentAnimation.isComplete())
									&& System.currentTimeMillis() >= endTime + END_DELAY){
			                	if (playerRoundsWon < Constants.PONG_MAX_SCORE && enemyRoundsWon < Constants.PONG_MAX_SCORE)
			                		newRound();
							}
						}
					}
					
					// Active play only: touch, ball physics, AI and movement run when no round has
					// ended and the countdown is over.
					if( !isGameOver && !isRoundOver && !isCountdown)	{
						
			        	// Down or move updates the touch point; up deactivates it, but its last
			        	// position is kept.
			        	boolean up = thread.inputManager.isActionUp();
			        	boolean down = thread.inputManager.isActionDown();
			        	boolean move = thread.inputManager.isActionMove();
			        	if (down || move) {
							motionCircle.isActive = true;
							
			        		float xPos = thread.inputManager.getMotionX();
			        		float yPos = thread.inputManager.getMotionY();
			        		
			        		// The x limit depends on the half of the screen that was touched: on
			        		// 800 px, lower-half touches are held to about 148 to 655 and
			        		// upper-half touches to 230 to 560.
			        		if (yPos > mCanvasHeight/2) {
			        			if (xPos > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth) {
			        				xPos = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
			        			}
			        			else if (xPos < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth) {
			        				xPos = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
			        			}
			        		}
			        		else {
			        			if (xPos > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth) {
			        				xPos = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
			        			}
			        			else if (xPos < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth) {
			        				xPos = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
			        			}
			        		}
			        		motionCircle.setPosition( xPos, yPos);

			        	} else if (up) {
								motionCircle.isActive = false;
						}
						
						// For each ball, in order: collisions with other balls, enemy target
						// choice, court edges, line crossings, walls and paddles, then the ball
						// moves.
						for (int i = 0; i < NUM_BALLS; i++) {
							// Dodgeball-Dodgeball Collision
							if (!dodgeballs[i].onEnemySide && !dodgeballs[i].onPlayerSide && !dodgeballs[i].isHeld) {
								for (int j = i + 1; j < NUM_BALLS; j++) {
									if (!dodgeballs[j].onEnemySide && !dodgeballs[j].onPlayerSide && !dodgeballs[j].isHeld) {
										// If this ball collides with the other one...
										if (Rect.intersects( dodgeballs[i].dstRect, dodgeballs[j].dstRect) &&
											((dodgeballs[i].velocityY < 0.0F && dodgeballs[j].velocityY > 0.0F &&
											 dodgeballs[i].rollingBackward && dodgeballs[j].rollingForward) ||
											(dodgeballs[i].velocityY > 0.0F && dodgeballs[j].velocityY < 0.0F &&
											 dodgeballs[i].rollingForward && dodgeballs[j].rollingBackward)) &&
											(dodgeballs[i].positionY > BACKLINE_Y && dodgeballs[i].positionY < FRONTLINE_Y &&
											 dodgeballs[j].positionY > BACKLINE_Y && dodgeballs[j].positionY < FRONTLINE_Y)){
											// push the balls apart horizontally
											dodgeballs[i].velocityX = 0.5F * (dodgeballs[i].positionX - dodgeballs[j].positionX);
											// Each ball gets half the horizontal gap as sideways
											// speed, in opposite directions.
											dodgeballs[j].velocityX = 0.5F * (dodgeballs[j].positionX - dodgeballs[i].positionX);
												
											if ((dodgeballs[i].positionX - dodgeballs[j].positionX < 0 &&
												 dodgeballs[i].positionX - dodgeballs[j].positionX <
																		 (dodgeballs[j].getHalfHeight() +
														 				 dodgeballs[i].getHalfHeight()) * 0.5F) ||
												(dodgeballs[i].positionX - dodgeballs[j].positionX > 0 &&
												 dodgeballs[i].positionX - dodgeballs[j].positionX >
												 						 (dodgeballs[j].getHalfHeight() +
														 				  dodgeballs[i].getHalfHeight()) * 0.5F)){
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												dodgeballs[i].rollingBackward = false;
												dodgeballs[i].rollingForward = false;
												// After reversing, each ball becomes hostile to
												// whoever is on the half of the screen it is in:
												// upper half hostile to the human, lower half
												// hostile to the AI.
												if (dodgeballs[i].positionY < mCanvasHeight / 2) {
													dodgeballs[i].isHostileToAI = false;
													dodgeballs[i].isHostileToHuman = true;
												}
												else {
													dodgeballs[i].isHostileToAI = true;
													dodgeballs[i].isHostileToHuman = false;
												}
												dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
												dodgeballs[j].rollingBackward = false;
												dodgeballs[j].rollingForward = false;
												if (dodgeballs[j].positionY < mCanvasHeight / 2) {
													dodgeballs[j].isHostileToAI = false;
													dodgeballs[j].isHostileToHuman = true;
												}
												else {
													dodgeballs[j].isHostileToAI = true;
													dodgeballs[j].isHostileToHuman = false;
												}
												// ensure that we're moving these balls far enough apart that they no longer collide
												do {
													dodgeballs[i].Update((float) deltaTime);
													dodgeballs[j].Update((float) deltaTime);
												} while ( (Rect.intersects( dodgeballs[i].dstRect, dodgeballs[j].dstRect) ));
											}
										}
									}
								}
							}	
							
								// Picks a target for the enemy's AI when none is set and the enemy
								// has no ball, starting from the first ball hostile to it. The
								// inner loop switches to a later ball with a larger squared
								// horizontal distance from the enemy; with one ball it never runs.
								if (closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].isHostileToAI) {
									closestEnemyBall = dodgeballs[i];
									for (int j = i + 1; j < NUM_BALLS; j++) {
										if (dodgeballs[j].isHostileToAI && 
											(dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X) >  
											(closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X)) {
											DebugManager.v(TAG, "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
											closestEnemyBall = dodgeballs[j];
										}
									}
								}
								
							// Balls that nobody holds: court edges, sidelines and paddles
							if ((!enemy.hasBall || i != enemy.ballNumber) && (!player.hasBall || i != player.ballNumber)) {
								// A free ball above the top court edge that is not already rolling
								// forward is snapped to the edge, made neutral and rolled down at
								// 0.1H per second. On a 480 px tall screen that is 96 px and 48 px
								// per second.
								if (dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) {
									dodgeballs[i].velocityX = 0;
									dodgeballs[i].velocityY = RETURN_VEL_Y * mCanvasHeight;
									dodgeballs[i].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
									dodgeballs[i].isHostileToAI = false;
									dodgeballs[i].isHostileToHuman = false;
									dodgeballs[i].rollingForward = true;
								}
								else if (dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward) {
									// The bottom edge mirrors the top: at 0.75H (360 px on 480)
									// the ball rolls back up at 48 px per second.
									dodgeballs[i].velocityX = 0;
									dodgeballs[i].velocityY = -RETURN_VEL_Y * mCanvasHeight;
									dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
									dodgeballs[i].isHostileToAI = false;
									dodgeballs[i].isHostileToHuman = false;
									dodgeballs[i].rollingBackward = true;
								}
								
								// A ball rolling down past the back line stops there, counts on
								// the enemy's side and damages the enemy; the match check above
								// reacts from the next frame on.
								if (dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y) {
									dodgeballs[i].velocityY = 0;
									dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
									dodgeballs[i].rollingForward = false;
									enemy.ballsOnSide++;
									dodgeballs[i].onEnemySide = true;
									dodgeballs[i].onPlayerSide = false;
									enemy.takeDamage();
								}
								else if (dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y) {
									// A ball rolling back up past the front line counts on the
									// player's side and damages the player, which decides the
									// round as a loss on the next frame.
									dodgeballs[i].velocityY = 0;
									dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
									dodgeballs[i].rollingBackward = false;
									player.ballsOnSide++;
									dodgeballs[i].onPlayerSide = true;
									dodgeballs[i].onEnemySide = false;
									player.takeDamage();
								}
								
								// side walls widen toward the bottom of the screen
								int left = (int) ((LEFT_PROJECTION - WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth);
								// For example, at y = H/2 on 800 px the walls are about 154.6 and
								// 641.7, and at y = 0 they are about 281.0 and 515.2.
								int right = (int) ((RIGHT_PROJECTION + WALL_SCALE * dodgeballs[i].positionY / mCanvasHeight) * mCanvasWidth);
								// Velocity is reversed only when it points outward, so a ball
								// already heading back in keeps its direction while its position
								// is pulled inside the wall.
								if (dodgeballs[i].dstRect.left < left) {
									if (dodgeballs[i].velocityX < 0.0F) {
										dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
									}
									dodgeballs[i].positionX = dodgeballs[i].getHalfHeight() + left;
									dodgeballs[i].Update(0.0F);
								}
								else if (dodgeballs[i].dstRect.right > right) {
									if (dodgeballs[i].velocityX > 0.0F) {
										dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
									}
									dodgeballs[i].positionX = right - dodgeballs[i].getHalfHeight();
									dodgeballs[i].Update(0.0F);
								}
								
								// The player's paddle counts only when the ball also overlaps the
								// vertical band of the player's collision box. If the ball touches
								// neither, the enemy's box or paddle is checked next.
								if (!Rect.intersects(player.collisionRect, dodgeballs[i].dstRect) &&
									(!Rect.intersects(boundsPlayerPaddle, dodgeballs[i].dstRect) ||
									 dodgeballs[i].dstRect.top >= player.collisionRect.bottom ||
									 dodgeballs[i].dstRect.bottom <= player.collisionRect.top)) {
									if (Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect) ||
										Rect.intersects(boundsEnemyPaddle, dodgeballs[i].dstRect)) {
										if (dodgeballs[i].isHostileToAI) {
											// The angle depends on where the ball meets the enemy:
											// for example, ball 10 px left of enemy.X with a 40 px
											// paddle half width gives 0.25, so sideways speed is a
											// quarter of the new vertical speed times
											// PONG_ENGLISH_ADJ.
											float ballEnglish = (enemy.X - dodgeballs[i].positionX) / PADDLE_HALF_WIDTH_PLAYER;
											dodgeballs[i].velocityY = -dodgeballs[i].velocityY * Constants.PONG_BALL_SPEED_INCREASE;
											dodgeballs[i].velocityX = dodgeballs[i].velocityY * ballEnglish * Constants.PONG_ENGLISH_ADJ;
											dodgeballs[i].isHostileToAI = false;
											dodgeballs[i].isHostileToHuman = true;
											thread.soundManager.playSound(SFX_HIT, 0);
											iconHitEnemy.set((int)(dodgeballs[i].positionX - ICON_HIT_HALF_WIDTH),
															 (int)(dodgeballs[i].positionY - ICON_HIT_HALF_HEIGHT),
															 (int)(dodgeballs[i].positionX + ICON_HIT_HALF_WIDTH),
															 (int)(dodgeballs[i].positionY + ICON_HIT_HALF_HEIGHT));
											drawHitEnemy = true;
											enemyHitTimer = MAX_HIT_TIMER;
										}
										else if (!enemy.hasBall && enemy.currentAnimation != enemy.hit &&
												 dodgeballs[i].velocityY < RETURN_VEL_Y && dodgeballs[i].velocityY > -RETURN_VEL_Y &&
												 !dodgeballs[i].rollingBackward && !dodgeballs[i].isHostileToAI &&
												 !dodgeballs[i].isHostileToHuman) {
											delayTimer = 1.0F * (float)(DEFAULT_DIFFICULTY - difficulty);
											enemy.hasBall = true;
											enemy.currentAnimation = enemy.pickUpBall;
											enemy.currentAnimation.resetAnimation();
											enemy.ballNumber = i;
											dodgeballs[i].isHeld = true;
										}
									}
								}
								else if (dodgeballs[i].isHostileToHuman) {
									// The return uses the same rule as the enemy's: vertical speed
									// reversed and multiplied by PONG_BALL_SPEED_INCREASE,
									// sideways speed from the contact offset. The ball then
									// becomes hostile to the AI, and the hit flag is set for
									// MAX_HIT_TIMER seconds.
									float ballEnglish = (player.X - dodgeballs[i].positionX) / PADDLE_HALF_WIDTH_PLAYER;
									dodgeballs[i].velocityY = -dodgeballs[i].velocityY * Constants.PONG_BALL_SPEED_INCREASE;
									dodgeballs[i].velocityX = dodgeballs[i].velocityY * ballEnglish * Constants.PONG_ENGLISH_ADJ;
									dodgeballs[i].isHostileToHuman = false;
									dodgeballs[i].isHostileToAI = true;
									thread.soundManager.playSound(SFX_HIT, 0);
									iconHitPlayer.set((int)(dodgeballs[i].positionX - ICON_HIT_HALF_WIDTH),
													  (int)(dodgeballs[i].positionY - ICON_HIT_HALF_HEIGHT),
													  (int)(dodgeballs[i].positionX + ICON_HIT_HALF_WIDTH),
													  (int)(dodgeballs[i].positionY + ICON_HIT_HALF_HEIGHT));
									drawHitPlayer = true;
									playerHitTimer = MAX_HIT_TIMER;
								}
								else if (!player.hasBall && player.currentAnimation == player.idle &&
										 dodgeballs[i].velocityY < RETURN_VEL_Y && dodgeballs[i].velocityY > -RETURN_VEL_Y &&
										 !dodgeballs[i].rollingForward && !dodgeballs[i].isHostileToAI &&
										 !dodgeballs[i].isHostileToHuman) {
									// The player picks up a nearly stopped, neutral ball that is
									// not rolling forward, and only from the idle animation.
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall;
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[i].isHeld = true;
								}
							}
							
							// Each ball moves once per frame after all the tests above, so
							// rectangles tested in this frame still hold last frame's positions.
							dodgeballs[i].Update((float) deltaTime);
						}
									
						// Make the player vibrate if he gets hit
						if (player.isStunned && player.vibrate) {
							// For 0.1 s after a stunned release, player.Y switches each frame
							// between originalY + 0.05*(top - Y) and originalY - 0.05*(top - Y).
							// With a half height of 110 px that is about 5.5 px either side. The
							// collision box is moved in step with it.
							player.vibrateTime += deltaTime;
							
							if (player.vibrateTime < 0.100F) {
								if (player.vibrateMove) {
									player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05F;
									player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
									player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F);
									player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F);
									player.vibrateMove = false;
								}
								else {
									player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05F;
									player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
									player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
									player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F);
									player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F);
									player.vibrateMove = true;
								}
							}
							else {
								// When the shake ends the player returns exactly to originalY and
								// both rectangles are rebuilt from it.
								player.vibrate = false;
        						player.Y = player.originalY;
        						player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);
        						player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
        						player.collisionRect.bottom = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F);
        						player.collisionRect.top = (int) (player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F);
	        				}
						}
											
			        	/** Stop player from animation when screen is untapped */
			        	if ( up ) {
			        		// Each release while stunned takes 0.5 s off the stun and starts the
			        		// shake, so tapping shortens a stun.
			        		if (player.isStunned) {
			        			player.stunTimer -= 0.5F;
			        			player.vibrate = true;
			        			player.vibrateTime = 0;
			        			player.originalY = player.Y;
			        		}
			        		
			        		// The trailing !player.isStunned overrides the isStunned inside the
			        		// group, so the rule that applies is not stunned and (no ball,
			        		// throwing or picking up, or the touch point not in the upper half).
			        		// The player then returns to idle, with or without the ball.
			        		if ((!player.hasBall || player.currentAnimation == player.throwBall ||
			        							   player.currentAnimation == player.pickUpBall ||
			        							   !(motionCircle.positionY < mCanvasHeight * 0.5F) || player.isStunned) &&
			        			!player.isStunned) {
				        		if (player.hasBall) {
				        				player.currentAnimation = player.idleWithBall;
				        				player.currentAnimation.resetAnimation();
				        		}
				        		else {
				        				player.currentAnimation = player.idle;
				        				player.currentAnimation.resetAnimation();
				        		}
			        		}
			        	}
			        	
			        	// With no target ball the AI is given x = 0.
			        	float closestBallPos = 0;
		        		if (closestEnemyBall != null) {
		        			closestBallPos = closestEnemyBall.positionX;
		        		}
			        	
			        	// The AI does not run while the enemy picks up a ball or is stunned; a
			        	// held ball's x follows the enemy.
			        	if ( enemy.currentAnimation != enemy.pickUpBall && !enemy.isStunned ) {
							enemy.AI((float)deltaTime, closestBallPos);
							
							if ( dodgeballs[enemy.ballNumber].isHeld) {
								dodgeballs[enemy.ballNumber].positionX = enemy.X;
							}
							
							// Once the delay has run out and the enemy holds a ball and wants to
							// throw, the delay is restarted at its difficulty value.
							if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0) {
								delayTimer = 1.0F * (float)(DEFAULT_DIFFICULTY - difficulty);
							}
		        		}
		        	
		        	/***************************************************************************	        	
		             *                    Player Movement        
		             ***************************************************************************/
			        
			        if ( player.currentAnimation != player.throwBall &&
			             player.currentAnimation != player.pickUpBall &&
			             !(motionCircle.colliding( player.collisionRect )) && motionCircle.positionY > mCanvasHeight * 0.5F && !player.isStunned) {
		        		// The player walks toward the touch x only when not throwing or picking
		        		// up, not stunned, the touch point is in the lower half and not on the
		        		// player's collision box. Distance walked adds to the marathon total. The
		        		// halo goes at the touch x, halfway down between player.Y and the sprite's
		        		// bottom edge.
		        		player.move((float) deltaTime, motionCircle.positionX);
		        		distanceTraveled += player.deltaDistance;
	        		
		        		iconHalo.set((int)(motionCircle.positionX-MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5F) - MARKER_BLUE_HALF_HEIGHT), (int)(motionCircle.positionX+MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5F) + MARKER_BLUE_HALF_HEIGHT));
		        	} else if ( up && !player.isStunned ) {
		        		// On release the walk animations fall back to their idle versions.
		        		if ( player.currentAnimation == player.walkWithBall ) {
		        			player.currentAnimation = player.idleWithBall;
		        		}
			        	else if ( player.currentAnimation == player.walk ) {
			        		player.currentAnimation = player.idle;
			        	}
		        	} else if (motionCircle.colliding( player.collisionRect ) && !player.isStunned) {
		        		// A touch on the player's own collision box also stops walking.
		        		if (player.currentAnimation == player.walkWithBall) {
		        			player.currentAnimation = player.idleWithBall;
		        		}
		        		else if (player.currentAnimation == player.walk) {
		        			player.currentAnimation = player.idle;
		        		}
		        	}
		        	
	        		/***************************************************************************	                    
		                        Player Collision
		             ***************************************************************************/
			        		
		        	if (player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth) {
		        		// Pushes the player back so the box's left edge sits on the bottom-left
		        		// court corner: on 800 px, X becomes 89.0 + 48 = 137. Only dstRect is
		        		// rebuilt here; the collision box is rebuilt after Update.
		        		player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
        				player.dstRect.left = (int)( player.X - player.WIDTH_HALF );
			      	    player.dstRect.right = (int)( player.X + player.WIDTH_HALF );
			      	    if (player.currentAnimation == player.walkWithBall)
			        		player.currentAnimation = player.idleWithBall;
			        	else if (player.currentAnimation == player.walk)
			        		player.currentAnimation = player.idle;	
			        	
			        } else if (player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth) {
		        		player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
        				player.dstRect.left = (int)( player.X - player.WIDTH_HALF );
			      	    player.dstRect.right = (int)( player.X + player.WIDTH_HALF );
			      	    if (player.currentAnimation == player.walkWithBall)
			        		player.currentAnimation = player.idleWithBall;
			        	else if (player.currentAnimation == player.walk)
			        		player.currentAnimation = player.idle;	
			        }	
		        		
	        		/***************************************************************************	                    
		                        Enemy Collision
		             ***************************************************************************/

	        	    if (enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth) {
	        	    	// The enemy is clamped between the top court corners in the same way: on
	        	    	// 800 px its X is never below 243.6 + 28 = 271.6.
	        	    	enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
        				enemy.dstRect.left = (int)( enemy.X - enemy.WIDTH_HALF );
		      	    	enemy.dstRect.right = (int)( enemy.X + enemy.WIDTH_HALF );
			      	    if (enemy.currentAnimation == enemy.walkWithBall)
			      	    	enemy.currentAnimation = enemy.idleWithBall;
			        	else if (enemy.currentAnimation == enemy.walk)
			        		enemy.currentAnimation = enemy.idle;
	        	    	
			        } else if (enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth) {
		        		enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
        				enemy.dstRect.left = (int)( enemy.X - enemy.WIDTH_HALF );
		      	    	enemy.dstRect.right = (int)( enemy.X + enemy.WIDTH_HALF );
			      	    if (enemy.currentAnimation == enemy.walkWithBall)
			      	    	enemy.currentAnimation = enemy.idleWithBall;
			        	else if (enemy.currentAnimation == enemy.walk)
			        		enemy.currentAnimation = enemy.idle;
			        }	
		        	         
	        	}
				
				// Runs every frame outside the countdown, even after a round has ended, so the end
				// animations can complete.
				player.Update(deltaTime);
				enemy.Update(deltaTime); //Updates the Player or Enemy's current action.
				
				// Rebuilds the collision box from the updated position with the same per-character
				// offsets that Load used, so any change to those offsets must be made in both
				// places.
				switch ( PLAYER_CHARACTER ) {
				    case CHOMPY : 
				    	player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ ),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
			      	               (int) ( player.X + player.COLLISION_WIDTH_HALF - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ ),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
	                    break;
				    case TOMMY : 
				    case SOBA :
				    	player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
			      	               (int) ( player.X + player.COLLISION_WIDTH_HALF),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
		                break;
				    case PAWS : 
				    	player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
			      	               (int) ( player.X + player.COLLISION_WIDTH_HALF),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
		                break;
				    case SNOWBALL : 
				    	player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ ),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
			      	               (int) ( player.X + player.COLLISION_WIDTH_HALF - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ ),
			      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
		                break;
			    }
				
				// paddles only follow horizontally; their vertical bounds stay fixed
				switch ( PLAYER_CHARACTER ) {
			    case CHOMPY : 
			    	// Top and bottom keep their Load values, so the player's paddle does not
			    	// follow the stun shake or any vertical move.
			    	boundsPlayerPaddle.set((int)(player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
			    			boundsPlayerPaddle.top,
			    			(int)(player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_CHOMPY_COLLISION_SCALE_X_ADJ),
			      	        boundsPlayerPaddle.bottom);
			    	    break;
			    case TOMMY : 
			    case SOBA : 
			    case PAWS :
			    	boundsPlayerPaddle.set((int)(player.X - PADDLE_HALF_WIDTH_PLAYER),
			        		boundsPlayerPaddle.top,
			    			(int)(player.X + PADDLE_HALF_WIDTH_PLAYER),
			    			boundsPlayerPaddle.bottom);
			    	    break;
			    case SNOWBALL : 
			    	boundsPlayerPaddle.set((int)(player.X - PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
			    			boundsPlayerPaddle.top,
			    			(int)(player.X + PADDLE_HALF_WIDTH_PLAYER - PLAYER_SNOWBALL_COLLISION_SCALE_X_ADJ),
			    			boundsPlayerPaddle.bottom);
			    	    break;
				}
				
				// The enemy paddle follows enemy.X only, keeping its vertical bounds from Load.
				boundsEnemyPaddle.set((int)(enemy.X - PADDLE_HALF_WIDTH_ENEMY),
			    			boundsEnemyPaddle.top,
			    			(int)(enemy.X + PADDLE_HALF_WIDTH_ENEMY),
			    			boundsEnemyPaddle.bottom);
				}
		}
		
		/**
		 * Paints back to front: background, halo, free balls, enemy, both paddles, player, then
		 * icons, round scores, countdown and the result image.
		 */
		@Override
		protected void Draw() 
		{
			thread.drawManager.draw(background, null, boundsScreen, null);
			
			// The left > 0 test hides the halo at its starting position off screen, and the second
			// test shows it only in the lower half.
			if (iconHalo.left >0) {
				if (iconHalo.bottom > mCanvasHeight * 0.5F)
					thread.drawManager.draw(haloBlue, null, iconHalo, null);
			}
			
			for (int i = 0; i < NUM_BALLS; i++) {
				// A held ball is not drawn, and a shadow is added only under a ball resting on a
				// side.
				if (!dodgeballs[i].isHeld) {
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) {
						thread.drawManager.draw(ballShadow, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(ballSprite, null, dodgeballs[i].dstRect, null);
				}
			}
		 
			// Each character is drawn from its current animation frame's source box, mirrored when
			// that frame says so.
			thread.drawManager.drawSprite(enemySprite, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
		 
			thread.drawManager.draw(paddleSprite, null, boundsEnemyPaddle, null);
			thread.drawManager.draw(paddleSprite, null, boundsPlayerPaddle, null);
			thread.drawManager.drawSprite(playerSprite, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);  
			if(player.isStunned && !isGameOver)
			{
				DebugManager.v(TAG, "Drawing Tap");
			}
			
			thread.drawManager.draw(playerIcon, null, iconPlayer, null);
			thread.drawManager.draw(enemyIcon, null, iconEnemy, null);
			// The on-screen scores are rounds won, not points.
			thread.drawManager.drawText(Integer.toString(playerRoundsWon), ICON_PLAYER_SCORE[0], ICON_PLAYER_SCORE[1], scorePaint);
			thread.drawManager.drawText(Integer.toString(enemyRoundsWon), ICON_ENEMY_SCORE[0], ICON_ENEMY_SCORE[1], scorePaint);
			// With the four-second start, 3.5 shows three, 2.5 two, 1.5 one and 0.5 go, and
			// nothing is drawn once the timer is at or below zero.
			if (isCountdown) {
				if (countdownTimer > 3.0F) {
					thread.drawManager.draw(countDownThree, null, boundsCountDownTimer, null);
				}
				else if (countdownTimer > 2.0F) { 
					thread.drawManager.draw(countDownTwo, null, boundsCountDownTimer, null);
				}
				else if (countdownTimer > 1.0F) {
						thread.drawManager.draw(countDownOne, null, boundsCountDownTimer, null);
				}
				else if (countdownTimer > 0.0F) {
					thread.drawManager.draw(countDownGo, null, boundsCountDownTimer, null);
				}
			}
			// The result image shows from the frame a round ends until newRound clears isGameOver.
			if (isGameOver) {
				
				if (playerWin) {
					thread.drawManager.draw(gameOverWin, null, iconGameOver, null);
				}
				else {
					thread.drawManager.draw(gameOverLose, null, iconGameOver, null);
				}
			}
		}
		
		/**
		 * Recomputes score first, then unlocks each achievement at most once per Records file by
		 * storing a boolean flag before unlocking.
		 */
		private void checkMidgameAchievements() {
			calculateScore();
			
			if(distanceTraveled >= MARATHON_DISTANCE) {
        		SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = settingsFile.edit();
        		
        		if(!settingsFile.getBoolean("MarathonRunner", false)) {
	                editor.putBoolean("MarathonRunner", true);
	                editor.commit();
	                FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
        		}
			}
			
			if(score >= ACHIEVEMENT_SCORE) {
        		SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME,  Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = settingsFile.edit();
        		
        		if(!settingsFile.getBoolean("OldSchool", false)) {
	                editor.putBoolean("OldSchool", true);
	                editor.commit();
	                FeintUtil.unlockAcheivement("804202");
        		}
			}
			
		}
	
		/**
		 * Releases the ball the enemy holds: it clears the hold, plays the throw animation and
		 * sound, sets velocity by the current AI mode, and then places the ball just below the
		 * back line at the enemy's x, hostile to the human. Velocity is (target -
		 * enemy)*0.01*Strength; with the Y values 292.8 and 60.6 that is 2.322*Strength down the
		 * court.
		 */
		public void enemyThrowBall() {
			DebugManager.v(TAG, "enemyThrowBall");
			// The enemy's ball count goes down and the ball leaves its side before flight.
			enemy.ballsOnSide--;
			enemy.hasBall = false;
			enemy.currentAnimation = enemy.throwBall;
            enemy.currentAnimation.resetAnimation();
            dodgeballs[enemy.ballNumber].onEnemySide = false;
	        thread.soundManager.playSound(SFX_THROWBALL, 0);
	       
			switch(Player.AIMODE) {
				case Player.AINUTTER: 
					DebugManager.v(TAG, "AINUTTER wants to throw the ball");
                    boolean ballFound = false;
					if (player.ballsOnSide > 0) {
	                    // Picks a candidate index from the clock at coarser and coarser scales
	                    // (ms, 10 ms, 100 ms, 1 s) modulo NUM_BALLS, aiming at the first candidate
	                    // that lies on the player's side; with one ball every candidate is index
	                    // 0.
	                    int i = (int) (System.currentTimeMillis() % NUM_BALLS);
	                    if (dodgeballs[i].onPlayerSide) {
	                    	DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
	                        dodgeballs[enemy.ballNumber].velocityX = ((dodgeballs[i].positionX - enemy.X) * 0.01F * enemy.Strength);
	                        dodgeballs[enemy.ballNumber].velocityY = ((dodgeballs[i].positionY - enemy.Y) * 0.01F * enemy.Strength);
	                        ballFound = true;
	                    }
					else{
						i = (int) ((System.currentTimeMillis()/10) % NUM_BALLS);
						if (dodgeballs[i].onPlayerSide) {
							DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
                            dodgeballs[enemy.ballNumber].velocityX = ((dodgeballs[i].positionX - enemy.X) * 0.01F * enemy.Strength);
                            dodgeballs[enemy.ballNumber].velocityY = ((dodgeballs[i].positionY - enemy.Y) * 0.01F * enemy.Strength);
                            ballFound = true;
						}
						else{
							i = (int) ((System.currentTimeMillis()/100) % NUM_BALLS);
							if (dodgeballs[i].onPlayerSide) {
								DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
							dodgeballs[enemy.ballNumber].velocityX = ((dodgeballs[i].positionX - enemy.X) * 0.01F * enemy.Strength);
							dodgeballs[enemy.ballNumber].velocityY = ((dodgeballs[i].positionY - enemy.Y) * 0.01F * enemy.Strength);
                            ballFound = true;
	                        }
							else{
								i = (int) ((System.currentTimeMillis()/1000) % NUM_BALLS);
								if (dodgeballs[i].onPlayerSide) {
									DebugManager.v(TAG, "AINUTTER has found a ball to throw at");
								dodgeballs[enemy.ballNumber].velocityX = ((dodgeballs[i].positionX - enemy.X) * 0.01F * enemy.Strength);
								dodgeballs[enemy.ballNumber].velocityY = ((dodgeballs[i].positionY - enemy.Y) * 0.01F * enemy.Strength);
	                            ballFound = true;
									}
								}            
						}
					}
					}
                     // With no ball on the player's side, the throw goes straight down the court.
                     if (!ballFound){ // If no ball to throw to
                			DebugManager.v(TAG, "AINUTTER didn't find a ball to throw at; chucking ball");
					    dodgeballs[enemy.ballNumber].velocityX = 0;
					    dodgeballs[enemy.ballNumber].velocityY = ((player.Y - enemy.Y) * 0.01F * enemy.Strength);
                     }
                     break;
				case Player.AIHOARDER:
					// This mode counts throws in barrage and throws straight.
					enemy.barrage++;
					dodgeballs[enemy.ballNumber].velocityX = 0;
					dodgeballs[enemy.ballNumber].velocityY = ((player.Y - enemy.Y) * 0.01F * enemy.Strength);
					break;
				case Player.AICHUCKER: 
					dodgeballs[enemy.ballNumber].velocityX = 0;
					dodgeballs[enemy.ballNumber].velocityY = ((player.Y - enemy.Y) * 0.01F * enemy.Strength);
					break;
				case Player.AIBERSERKER:
					dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * 0.01F * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01F * enemy.Strength;
					break;
				case Player.AIAIMER:
					// Aims at the player's current position in both axes.
					dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.01F * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01F * enemy.Strength;
					break;
	        }
			
        	// Whatever the mode, the ball is released hostile to the human from just below the
        	// back line, and the enemy's target is cleared so Update picks a new one.
        	dodgeballs[enemy.ballNumber].isHeld = false;
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y + dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			closestEnemyBall = null;
		}
		
	   /**
	    * Moves a tournament on to the next opponent by advancing the stage choice and AI mode
	    * together. Past SOBA both wrap to the cup choice, and landing exactly one past the cup
	    * sets both to 5: with cup 2, a choice of 2 becomes 5, and 4 becomes 2. It then saves
	    * distance, finishes this activity and opens the main game on the new stage.
	    */
	   public void nextStage() {
		   
		   ScreenStageSelect.choice++;
		   Player.AIMODE++;
		   if (ScreenStageSelect.choice > SOBA) {
			   ScreenStageSelect.choice = ScreenCupSelect.choice;
			   Player.AIMODE = ScreenCupSelect.choice;
		   }
		   else if (ScreenStageSelect.choice == ScreenCupSelect.choice+1) {
			   ScreenStageSelect.choice = 5;
			   Player.AIMODE = 5;
		   }
		   SharedPreferences recordsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = recordsFile.edit();
           editor.putFloat("distanceTraveled", distanceTraveled);
           editor.commit();
		   ((Activity)getContext()).finish();
           Intent i = new Intent(getContext(), ScreenMainGame.class);
           i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
           getContext().startActivity(i);
       }

	   /**
	    * Submits score + timeScore to the tournament or quick-play leaderboard depending on
	    * ScreenMainGame.MODE. The callback shows a notification only when the result is a new high
	    * score. timeScore keeps its initial 0 here, so the submitted total equals score.
	    */
	   public void checkHiScore() {
		   calculateScore();
       	totalScore = score + timeScore;
       	
       	// The second argument is the display text, which is the same number as a string.
       	Score submitScore = new Score(totalScore, totalScore + "");
       	Leaderboard leaderboard;
  	    if (ScreenMainGame.MODE == 1) {
  	    	leaderboard = new Leaderboard(TOURNAMENT_LEADERBOARD);
 		} else {
 			leaderboard = new Leaderboard(QUICKPLAY_LEADERBOARD);
 		}
  	    
  	  checkAchievements();
  	    	submitScore.submitTo( leaderboard, new Score.SubmitToCB() {
				@Override 
				public void onSuccess(boolean newHighScore) {
	                if (newHighScore)
	                	SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
	  	    });
       }
       
		/**
		 * Calls the mid-game check and then runs the same two checks again; when the first pass
		 * has stored its flags, these find them set and unlock nothing more.
		 */
		private void checkAchievements() {
			checkMidgameAchievements();
			
			if(distanceTraveled >= MARATHON_DISTANCE) {
        		SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = settingsFile.edit();
        		
        		if(!settingsFile.getBoolean("MarathonRunner", false)) {
	                editor.putBoolean("MarathonRunner", true);
	                editor.commit();
	                FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
        		}
			}
			
			if(score >= ACHIEVEMENT_SCORE) {
        		SharedPreferences settingsFile = getContext().getSharedPreferences(RECORDS_NAME,  Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = settingsFile.edit();
        		
        		if(!settingsFile.getBoolean("OldSchool", false)) {
	                editor.putBoolean("OldSchool", true);
	                editor.commit();
	                FeintUtil.unlockAcheivement("804202");
        		}
			}
			
		}

		/**
		 * Resets everything for the next round of a match: countdown, flags, lives, ball counts,
		 * positions, ball state and throw delay. It keeps playerRoundsWon, enemyRoundsWon and
		 * round.
		 */
		public void newRound() {
			countdownTimer = COUNTDOWN_START;
			playedCountdownSFX = false;
			
			playerHitTimer = 0.0F;
			enemyHitTimer = 0.0F;
			hitUsed = 0;
			drawHitPlayer = false;
			drawHitEnemy = false;
			isPaused = false;
			isCountdown = true;
			checked = false;
			
	        // Both sides start with the player's maximum lives.
	        player.lives = player.MAXLIVES;
	        enemy.lives = player.MAXLIVES;
			playerWin = false;
			isGameOver = false;
			isRoundOver = false;
			
			endTime = 0;
			
			motionCircle.SetActive(false);
			motionCircle.setPosition(0, 0);
	        
	        player.ballsOnSide = 0;
	        enemy.ballsOnSide = 0;
	        
	        // Court lines go back to their unshifted values so the half-height shift below is not
	        // applied twice.
	        FRONTLINE_Y = OLD_FRONTLINE_Y;
	        BACKLINE_Y = OLD_BACKLINE_Y;
	        // Parks the halo off screen again, the same as in Load.
	        iconHalo.set(-10 -MARKER_BLUE_HALF_WIDTH, -10 -MARKER_BLUE_HALF_HEIGHT, -10 +MARKER_BLUE_HALF_WIDTH, -10 +MARKER_BLUE_HALF_HEIGHT);
	        
		    player.X = mCanvasWidth/2;
		    player.Y = FRONTLINE_Y - PLAYER_COLLISION_SCALE_Y * mCanvasHeight;

			player.dstRect.set((int) ( player.X - PLAYER_WIDTH_HALF ),
		               (int) ( player.Y - PLAYER_HEIGHT_HALF ),
		               (int) ( player.X + PLAYER_WIDTH_HALF ),
		               (int) ( player.Y + PLAYER_HEIGHT_HALF ) );
			        
		    enemy.X = mCanvasWidth/2;
		    enemy.Y = BACKLINE_Y - ENEMY_COLLISION_SCALE_Y * mCanvasHeight;

		    enemy.dstRect.set((int) ( enemy.X - ENEMY_WIDTH_HALF ),
		      	               (int) ( enemy.Y - ENEMY_HEIGHT_HALF ),
		      	               (int) ( enemy.X + ENEMY_WIDTH_HALF ),
		      	               (int) ( enemy.Y + ENEMY_HEIGHT_HALF ) );
	        
		    player.COLLISION_WIDTH_HALF = PLAYER_COLLISION_SCALE_X * mCanvasWidth;
		    player.COLLISION_HEIGHT_HALF = PLAYER_COLLISION_SCALE_Y * mCanvasHeight;
		    // This box uses no per-character x offset; the rebuild at the end of the next Update
		    // applies Chompy's or Snowball's offset again.
		    player.collisionRect.set((int) ( player.X - player.COLLISION_WIDTH_HALF ),
		      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight - player.COLLISION_HEIGHT_HALF * 0.2F ),
		      	               (int) ( player.X + player.COLLISION_WIDTH_HALF ),
		      	               (int) ( player.Y + PLAYER_COLLISION_BOX_ADJ_Y * mCanvasHeight + player.COLLISION_HEIGHT_HALF * 0.2F ) );
			
		    enemy.COLLISION_WIDTH_HALF = ENEMY_COLLISION_SCALE_X * mCanvasWidth;
		    enemy.COLLISION_HEIGHT_HALF = ENEMY_COLLISION_SCALE_Y * mCanvasHeight;
		    enemy.collisionRect.set((int)( enemy.X - enemy.COLLISION_WIDTH_HALF ),
		                            (int)( enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF ),
		                            (int)( enemy.X + enemy.COLLISION_WIDTH_HALF ),
		      	                    (int)( enemy.Y + ENEMY_COLLISION_BOX_ADJ_Y * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF ) );
		    int i = 0; int j = 0;
		    float enemyScreenDivisions = ((float)(COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0])/(float)NUM_BALLS * mCanvasWidth);
	        float enemyScreenDivCenter = (enemyScreenDivisions / 2F);
	        // Each ball's own reset runs first and the fields below then put it back at its
	        // starting slot.
	        for(i = 0; i < NUM_BALLS; i++)
	        	dodgeballs[i].reset();
		        
		    for (i = 0; i < NUM_BALLS; i++) {	        		        
		        dodgeballs[i].positionX = (int) (((float)i*enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter);
		        dodgeballs[i].positionY = (int)(mCanvasHeight * BALL_HEIGHT);
				// j stays 0, so with NUM_BALLS of 1 these statements work on the same ball as i.
				// The rectangle is sized from the ball's y through RESIZE and SIZE_ADJ.
				float scale = dodgeballs[j].positionY * dodgeballs[j].RESIZE + dodgeballs[j].SIZE_ADJ;

				dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - (dodgeballs[j].ball_half_width * scale)),
						  						 (int) (dodgeballs[j].positionY - (dodgeballs[j].ball_half_height * scale)),
						  						 (int) (dodgeballs[j].positionX + (dodgeballs[j].ball_half_width * scale)),
						  						 (int) (dodgeballs[j].positionY + (dodgeballs[j].ball_half_height * scale))
											    );
				dodgeballs[i].onEnemySide = false;
				dodgeballs[i].onPlayerSide = false;
				dodgeballs[j].isHostileToAI = false;		        						
				dodgeballs[j].rollingForward = false;
				dodgeballs[j].rollingBackward = false;
				dodgeballs[j].isHeld = false;
				dodgeballs[i].isHostileToHuman = true;
				dodgeballs[i].velocityX = 0;
				// Same opening velocity as Load: downward toward the player and hostile to the
				// human.
				dodgeballs[i].velocityY = (player.Y - enemy.Y) * 0.01F * enemy.Strength * Constants.PONG_BALL_SPEED_ADJ;
		    }
		    // The shift is applied again to the restored lines, as in Load.
		    FRONTLINE_Y += dodgeballs[0].getHalfHeight();
		    BACKLINE_Y += dodgeballs[0].getHalfHeight();
		    
	        // Both characters restart idle with empty hands and no stun, and the enemy no longer
	        // wants to throw.
	        player.currentAnimation= player.idle;
	        enemy.currentAnimation= enemy.idle;
	        player.currentAnimation.resetAnimation();
	        enemy.currentAnimation.resetAnimation();
		    
		    player.hasBall = false;
			player.isStunned = false;
		    enemy.hasBall = false;
		    enemy.wantsToThrow = false;
		    enemy.isStunned = false;

	        delayTimer = 1.0F * (float)(DEFAULT_DIFFICULTY - difficulty);
		}
		
	/// Calculates the score from the difference in rounds won.
	private void calculateScore() {
		// For example, 2 rounds to 1 gives 5000, and 1 to 2 gives -5000, which becomes 0;
		// totalPossibleScore is always 20000.
		score = ((playerRoundsWon - enemyRoundsWon) * SCORE_ADJUSTMENT);
		if(score < 0)
			score = 0;
		totalPossibleScore = FIVE_STAR_SCORE;
		DebugManager.v(TAG, "score " + score + 
					  " timeScore " + timeScore + 
					  " totalPossibleScore " + totalPossibleScore);	
	}	
		
	}
}
