/*
 * Tracks one pop-up target: spawn places it and starts a timer, and each Update rebuilds its draw
 * and hit boxes from its position, advances the current animation and counts the timer down. When
 * time runs out, the spawn animation is swapped for the reversed despawn one, and once that
 * finishes the target leaves the screen. takeDamage cuts this short. Its drawn size grows with its
 * Y position and is scaled to the screen height.
 */
package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

import renverix.platform.Animation;

// Minigame enemy that pops up at a given spot and disappears after a short time.
public class MinigamePenguin {

	//Screen dimensions
	private float mCanvasWidth;
	private float mCanvasHeight;
	
	// Current position, velocity and target
	public float velocityX;
	public float velocityY;
	public float positionX;
	public float positionY;
	public float targetX;
	public float targetY;
	
	public boolean isOnScreen;
	
	// Collision box
	public Rect dstRect;
	public Rect collisionRect;
	
	//The animations
	public Animation currentAnimation;
	public float spawnY;
	public Animation spawn;
	public Animation despawn;
	
	//MOVEMENT VARIABLES
	public final float BOUNCE_ADJ_X = 0.5f;
	public final float Y_ADJ = 0f;
	public float RESIZE =   0.0002f;
	public float SIZE_ADJ = Constants.MOLE_SIZE_ADJ;
	
	public final float BALL_HALF_X = 1f;
	public final float BALL_HALF_Y = 1f;
	
	public float ball_half_width;
	public float ball_half_height;
	
	//Other Variables
	private float MINIGAME_SPEED_ADJ = 0.0075f;
	private float SPEED = 0.375f * MINIGAME_SPEED_ADJ;
	private float SPEED_UP_MAX = 0.5f;
	private float SPEED_UP_SCALE = 0.001f;
	public float COLLISION_RESCALE = 1;//fraction of the drawn size used for the collision box
	
	protected int SHEET_WIDTH;
	protected int SHEET_HEIGHT;
	protected int ROWS;
	protected int COLUMNS;
	
	protected int BACK_SHEET_WIDTH;
	protected int BACK_SHEET_HEIGHT;
	
	public float life;
	public float timeUp = Constants.MOLE_PENGUIN_TIME_UP;
	private final float STANDARD_LIFE = 1.0f;
	
	public boolean hasBeenDrawn;
	
	
	public MinigamePenguin(int X, int Y, int screenWidth, int screenHeight, int mScreenWidth, int mScreenHeight)
	{
		// These values are multiplied by the screen height once, here, before any size below is
		// computed, so sizes and speeds stay proportional to the display.
		RESIZE = (RESIZE * mScreenHeight);
		SIZE_ADJ = (SIZE_ADJ * mScreenHeight);
		SPEED = (SPEED * mScreenHeight);
		SPEED_UP_SCALE = (SPEED_UP_SCALE * mScreenHeight);
		SPEED_UP_MAX = (SPEED_UP_MAX * mScreenHeight);
		
		// Drawn size is Y*RESIZE + SIZE_ADJ, both already scaled, so a target lower on the screen
		// is drawn larger; Update and getHalfHeight(float) use the same formula.
		final float SIZE_ADJUSTED = ((0 + Y) * RESIZE + SIZE_ADJ);
		// Half of 1, so each box extends 0.5*SIZE_ADJUSTED on each side of the position.
		ball_half_width = BALL_HALF_X/2f;
		ball_half_height = BALL_HALF_Y/2f;
		
		
		SHEET_WIDTH = screenWidth;
		SHEET_HEIGHT = screenHeight;
		ROWS = 1;
		COLUMNS = 5;
		
        int[] spawnAni = {0,1,2,3,4};
		float[] spawnAniTime = {0.05f, 0.05f, 0.05f, 0.05f, 0.05f};
		// Five frames of 0.05 each; despawn plays the same frames in reverse with the same
		// timings, 0.25 in total.
		spawn = new Animation(spawnAni, spawnAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, true);
		
        int[] despawnAni = {4,3,2,1,0};
        despawn = new Animation(despawnAni, spawnAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, true);

		currentAnimation = spawn;
		
		spawnY = Y; 
		
		mCanvasWidth = mScreenWidth;
		mCanvasHeight = mScreenHeight;
		
		positionX = X;
		positionY = Y;
		
		velocityX = 0f;
		velocityY = 0f;
		
		dstRect = new Rect();
		dstRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED),(int)(positionY-ball_half_height*SIZE_ADJUSTED),  (int)(positionX+ball_half_width*SIZE_ADJUSTED),(int)(positionY+ball_half_height*SIZE_ADJUSTED));
		
		collisionRect = new Rect();
		collisionRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY-ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE),
				   (int)(positionX+ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY+ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE));
		
		isOnScreen = false;
		
		hasBeenDrawn = false;
		
		// The array field is initialised before this constructor body runs, even though it is
		// declared below, so these fractions become pixel x values.
		CHARACTER_COURT_BOUNDARIES_X[0] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[1] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[2] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[3] *= mScreenWidth;
	}
	
	// Court x boundaries as fractions of the screen width
	private float[] CHARACTER_COURT_BOUNDARIES_X = {0.2875f, 0.7f, 0.18542f, 0.81875f};
	
	public void Update(float delta)
	{
		final float SIZE_ADJUSTED = (0 + positionY) * RESIZE + SIZE_ADJ;

		dstRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED),(int)(positionY-ball_half_height*SIZE_ADJUSTED),
				  	(int)(positionX+ball_half_width*SIZE_ADJUSTED),(int)(positionY+ball_half_height*SIZE_ADJUSTED));
		collisionRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY-ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE),
				  	(int)(positionX+ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY+ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE));

		
		currentAnimation.Update(delta);
		
		hasBeenDrawn = false;
		
		// Once the time is up, play the despawn animation and then leave the screen
		if(isOnScreen)
		{
			timeUp -= delta;
			// timeUp keeps falling after it goes negative, so the despawn test still passes on
			// later frames; switching here and removing the target only when despawn completes
			// makes a timeout play the despawn animation first.
			if(timeUp<0 && currentAnimation == spawn)
			{
				currentAnimation = despawn;
				currentAnimation.resetAnimation();
			}
			else if(timeUp<0&&currentAnimation==despawn && currentAnimation.isComplete())
			{
				isOnScreen = false;
			}
		}
	}

	public void updatePlayerPosition(float targetX_New, float targetY_New) {
		targetX = targetX_New;
		targetY = targetY_New;
	}
	
	public float getHalfHeight(float Y)
	{
		// Gives the half height for any Y from the size formula, without reading dstRect.
		final float SIZE_ADJUSTED = 0 + Y * RESIZE + SIZE_ADJ;
		return ball_half_height*SIZE_ADJUSTED;
		
	}
	
	public int getHeight()
	{
		return (dstRect.bottom-dstRect.top);
	}
	
	public int getHalfHeight()
	{
		// Integer division of the current box height, so a height of 15 gives 7.
		return (dstRect.bottom-dstRect.top)/2;
	}

	public void takeDamage() {
		life--;
		// With life left, a zero timer goes negative on the next Update with positive delta and
		// starts the despawn; with STANDARD_LIFE of 1, one hit leaves 0 life and removes the
		// target at once.
		timeUp = 0;

		if(life <= 0)
		{
			isOnScreen = false;
		}
		
	}

	/**
	 * The boxes are not moved here; they follow the new position at the next Update.
	 */
	public void spawn(float posX, float posY) {
		currentAnimation = spawn;
		currentAnimation.resetAnimation();
		life = STANDARD_LIFE;
		isOnScreen = true;
		timeUp = Constants.MOLE_PENGUIN_TIME_UP;
		positionY = posY;
		positionX = posX;
	}	

}
