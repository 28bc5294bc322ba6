/*
 * Models a minigame enemy that, on each Update, steers straight at the target set by
 * updatePlayerPosition. It moves at a base speed plus a bonus that grows with elapsed time up to a
 * cap. Its drawn and collision boxes grow with its y position. The constructor scales every size
 * and speed constant by screen height; spawn resets life and picks a pseudo-random court x, and
 * takeDamage hides it once life runs out.
 */
package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

import renverix.platform.Animation;

// Minigame enemy that walks towards a target point and speeds up over time.
public class MinigameNinja {

	//LIFE & Other Stats
	public float life;
	private final float STANDARD_LIFE = 1.0f;
	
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
	
	private float COURT_DISTANCE;
	
	public boolean isOnScreen;
	
	// Collision box
	public Rect dstRect;
	public Rect collisionRect;
	
	//The animations
	public Animation currentAnimation;
	public float spawnY;
	public Animation walk;
	
	//MOVEMENT VARIABLES
	public final float BOUNCE_ADJ_X = 0.5f;
	public final float Y_ADJ = 0f;
	public float RESIZE =   0.0005f;
	public float SIZE_ADJ = 0.0572667f;
	
	public final float BALL_HALF_X = 1f;
	public final float BALL_HALF_Y = 1f;
	
	public float ball_half_width;
	public float ball_half_height;
	
	//Other Variables
	private float MINIGAME_SPEED_ADJ = 0.0075f;
	private float SPEED = 0.375f * MINIGAME_SPEED_ADJ;
	private float SPEED_UP = 0f;
	private float SPEED_UP_MAX = 0.5f;
	private float SPEED_UP_SCALE = 0.001f;
	public float COLLISION_RESCALE = 0.35f;//fraction of the drawn size used for the collision box
	
	protected int SHEET_WIDTH;
	protected int SHEET_HEIGHT;
	protected int ROWS;
	protected int COLUMNS;
	
	protected int BACK_SHEET_WIDTH;
	protected int BACK_SHEET_HEIGHT;
	
	public boolean hasBeenDrawn;
	
	
	public MinigameNinja(int X, int Y, int screenWidth, int screenHeight, int mScreenWidth, int mScreenHeight)
	{
		// Turns per-pixel factors into pixels; on a 480-pixel height RESIZE becomes 0.24, SIZE_ADJ
		// about 27.49 and SPEED 1.35 per unit of delta.
		RESIZE = (RESIZE * mScreenHeight);
		SIZE_ADJ = (SIZE_ADJ * mScreenHeight);
		SPEED = (SPEED * mScreenHeight);
		SPEED_UP_SCALE = (SPEED_UP_SCALE * mScreenHeight);
		SPEED_UP_MAX = (SPEED_UP_MAX * mScreenHeight);
		
		// At Y = 100 on that screen this is 100*0.24 + 27.49 = 51.49, giving a drawn box about 102
		// pixels wide and a collision box about 36 wide.
		final float SIZE_ADJUSTED = ((0 + Y) * RESIZE + SIZE_ADJ);
		ball_half_width = BALL_HALF_X;
		ball_half_height = BALL_HALF_Y;
		
		SHEET_WIDTH = screenWidth;
		SHEET_HEIGHT = screenHeight;
		ROWS = 5;
		COLUMNS = 7;
		
        int[] runAni = {2,3,4,5};
		float[] runAniTime = {0.1f, 0.1f, 0.1f, 0.1f};
		walk = new Animation(runAni,runAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		currentAnimation = walk;
		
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
		
		// The field initializer fills this array before the constructor body runs, so these lines
		// turn fractions into pixels; on an 800-pixel width the first two become 230 and 560, a
		// 330-pixel spawn band.
		CHARACTER_COURT_BOUNDARIES_X[0] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[1] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[2] *= mScreenWidth;
		CHARACTER_COURT_BOUNDARIES_X[3] *= mScreenWidth;
		
		COURT_DISTANCE = CHARACTER_COURT_BOUNDARIES_X[1] - CHARACTER_COURT_BOUNDARIES_X[0];
	}
	
	// Court x boundaries as fractions of the screen width
	private float[] CHARACTER_COURT_BOUNDARIES_X = {0.2875f, 0.7f, 0.18542f, 0.81875f};
	
	public void Update(float delta)
	{
		// spawn never resets this bonus, so a respawned ninja keeps its speed-up; with the 480
		// scaling it gains 0.48 per unit of delta, up to 240.
		SPEED_UP += SPEED_UP_SCALE * delta;
		if (SPEED_UP > SPEED_UP_MAX) {SPEED_UP = SPEED_UP_MAX;}
			
		// Head straight for the target
		final float takeDistX = targetX - positionX;
		final float takeDistY = targetY - positionY;
			
		// Normalising the offset makes the step length depend on speed alone, not on distance to
		// the target.
		final float takeDist = (float)Math.sqrt(takeDistX*takeDistX + takeDistY*takeDistY);
		final float unitTakeX = takeDistX/takeDist;
		final float unitTakeY = takeDistY/takeDist;
		
		velocityX = (SPEED+SPEED_UP)*unitTakeX;
		velocityY = (SPEED+SPEED_UP)*unitTakeY;
		
		positionX += velocityX*delta;
		positionY += velocityY*delta;
		
		
		// Recomputed from the new y so the boxes resize as the ninja moves vertically.
		final float SIZE_ADJUSTED = (0 + positionY) * RESIZE + SIZE_ADJ;
		
		
		dstRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED),(int)(positionY-ball_half_height*SIZE_ADJUSTED),
				  	(int)(positionX+ball_half_width*SIZE_ADJUSTED),(int)(positionY+ball_half_height*SIZE_ADJUSTED));
		collisionRect.set((int)(positionX-ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY-ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE),
				  	(int)(positionX+ball_half_width*SIZE_ADJUSTED*COLLISION_RESCALE),(int)(positionY+ball_half_height*SIZE_ADJUSTED*COLLISION_RESCALE));

		
		currentAnimation.Update(delta);
		
		hasBeenDrawn = false;
	}

	public void updatePlayerPosition(float targetX_New, float targetY_New) {
		targetX = targetX_New;
		targetY = targetY_New;
	}
	
	/**
	 * Gives the half height at any y with the same size formula as the boxes, without truncating
	 * to int.
	 */
	public float getHalfHeight(float Y)
	{
		final float SIZE_ADJUSTED = 0 + Y * RESIZE + SIZE_ADJ;
		return ball_half_height*SIZE_ADJUSTED;
		
	}
	
	public int getHeight()
	{
		return (dstRect.bottom-dstRect.top);
	}
	
	public int getHalfHeight()
	{
		return (dstRect.bottom-dstRect.top)/2;
	}

	public void takeDamage() {
		// With STANDARD_LIFE at 1, a single hit after spawn hides the ninja.
		life--;

		if(life <= 0)
		{
			isOnScreen = false;
		}
		
	}

	public void spawn() {

		life = STANDARD_LIFE;
		isOnScreen = true;
		positionY = spawnY;
		// Pseudo-random x between the first two court boundaries
		positionX = (System.nanoTime() % COURT_DISTANCE) + (CHARACTER_COURT_BOUNDARIES_X[0]);
	}	

}
