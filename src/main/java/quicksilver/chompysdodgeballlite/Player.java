/*
 * Holds a dodgeball player's position, stats, lives, stun state and animation set, with subclasses
 * supplying the sprite rectangles, animations and the horizontal steps moveLeft/moveRight. Each
 * frame Update counts down the stun and swaps finished hit, pick-up and throw animations back to
 * idle poses. Computer players steer through AI, which picks a target X and hands it to
 * determineMovement, while human input goes through move. Both paths keep the left and right edges
 * of dstRect, collisionRect and catchRect centred on X. These rectangles and currentAnimation are
 * used without null checks, so they must be assigned before any update or move call.
 */
package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

import renverix.platform.Animation;
import renverix.platform.DebugManager;

public abstract class Player
{
/**
 * Static, so one mode is shared by every Player; AI switches on it using the constants below.
 */
public static int AIMODE = 0;
	
	public static final int AINUTTER = 0;
	public static final int AIHOARDER = 1;
	public static final int AICHUCKER = 2;
	public static final int AIBERSERKER = 3;
	public static final int AIAIMER = 4;
	public static final int AIPONG = 5;
	
	//Adjusting player stats.
	protected final float SPEED_ADJUSTMENT = 0.025f;
	protected final float STRENGTH_ADJUSTMENT = 0.025f;
	protected final float RECOVER_ADJUSTMENT = 0.55f;
	
	public float X, Y;

	public float Speed;
	public float Strength;
	public float Recover;
	
	public int ballNumber;
	
	/**
	 * Counts down by deltaTime in Update; the player stays stunned until it reaches zero or below.
	 */
	public float stunTimer;

	public boolean isHuman;
	public boolean isStunned;
	public boolean hasBall;
	
	public boolean wantsToThrow;

	public Rect dstRect;
	public Rect catchRect;
	public Rect collisionRect;
	protected float CATCH_WIDTH_HALF;
	protected float COLLISION_WIDTH_HALF;
	protected float COLLISION_HEIGHT_HALF;
	protected float CATCH_HEIGHT_HALF;
	public int WIDTH_HALF;
	public int HEIGHT_HALF;

	protected int BACK_SHEET_HEIGHT;
	protected int BACK_SHEET_WIDTH;
	protected int SHEET_HEIGHT;
	protected int SHEET_WIDTH;
	protected int COLUMNS;
	protected int ROWS;

	public Animation currentAnimation;
	public Animation hit;
	public Animation walk;
	public Animation idle;
	public Animation pickUpBall;
	public Animation throwBall;
	public Animation walkWithBall;
	public Animation idleWithBall;
	public Animation lose;
	public Animation win;
	
	protected float defaultHitFrameTime;
	
	public Player()
	{
		hasBall = false;
		wantsToThrow = false;
		isStunned = false;
		
		stunTimer = 0;
		
		MAXLIVES = 5;
		
		lives = MAXLIVES;
		
		ballsOnSide = 0;
		barrage = 0;
		maxBarrage = 3;
		defaultMoveTo = 0;
		
		damageTaken = 0;
		
		MAX_RECOVER = Constants.MAX_RECOVER;
		TAP_RECOVER = Constants.TAP_RECOVER;
		vibrate = false;
		vibrateTime = 0;
		originalY = 0;
		vibrateMove = true;
		
		deltaDistance = 0;
	}

	/**
	 * For a human player, the hit animation is paused on any frame longer than
	 * defaultHitFrameTime, holding that pose until the stun ends. Clearing the pause before
	 * checking isComplete lets the paused hit animation finish and drop back to an idle pose.
	 */
	public void Update(double deltaTime) 
	{
		if(isHuman)
		{
			//Hold the hit animation on frames longer than the default hit frame time.
			if(currentAnimation == hit && currentAnimation.timePerFrame[currentAnimation.currentIndex] > defaultHitFrameTime)
			{
				currentAnimation.pauseAnimation();
			}
		}
		stunTimer -= deltaTime;
		
		if(stunTimer <= 0)
		{
			if(currentAnimation.pause)
			{
				currentAnimation.pause = false;
			}
			isStunned = false;
			if(currentAnimation == hit && currentAnimation.isComplete())
			{
				if(hasBall)
				{
					currentAnimation = idleWithBall;
				}
				else
				{
					currentAnimation = idle;
				}
			}
		}
		
		if(currentAnimation == pickUpBall && currentAnimation.isComplete())
		{
			if(hasBall)
			{
				currentAnimation = idleWithBall;
			}
			else
			{
				currentAnimation = idle;
			}
		}
		
		// A finished throw always returns to the plain idle pose, whether or not hasBall is set.
		if(currentAnimation == throwBall && currentAnimation.isComplete())
		{
			currentAnimation = idle;	
		}
		
		currentAnimation.Update(deltaTime);
	}
	
	/**
	 * Remembers the patrol target between AI calls, so a player in the middle band keeps heading
	 * the same way.
	 */
	protected float defaultMoveTo = 0;
	
	/**
	 * A closestBallPos within 0.001 of zero sends the player to patrol in every mode, including
	 * AIPONG.
	 */
	public void AI(float deltaTime, float closestBallPos)
	{
		boolean basicMove = false;

		switch(AIMODE)
		{
		case AINUTTER:
		case AICHUCKER:
		case AIBERSERKER:
		case AIAIMER:
			if(!hasBall && ballsOnSide > 0)			
			{				
				determineMovement(closestBallPos, deltaTime);
			}
			else
			{
				basicMove = true;
				if(hasBall)
				{
					wantsToThrow = true;
				}
				else
				{
					wantsToThrow = false;
				}
			}
			break;
		// The hoarder starts throwing once three or more balls are on its side. It stops, and
		// barrage resets, only when barrage has reached maxBarrage (3) and fewer than three balls
		// remain.
		case AIHOARDER:			
			if(!hasBall && ballsOnSide > 0)			
			{				
				determineMovement(closestBallPos, deltaTime);
			}
			else
			{
				basicMove = true;

				if(!wantsToThrow && ballsOnSide >= 3)
				{
					DebugManager.v("Player", "wantsToThrow");
					wantsToThrow = true;
				}
				if(barrage >= maxBarrage && ballsOnSide < 3)
				{
					DebugManager.v("Player", "no longer wantsToThrow");
					wantsToThrow = false;
					barrage = 0;
				}
			}
			break;
		case AIPONG:
			determineMovement(closestBallPos, deltaTime);
			break;
		}

		// Patrol sweeps back and forth. With screenWidth 800, X below 320 targets 800, X above 480
		// targets 0, and in between the previous target is kept.
		if(basicMove || (closestBallPos < 0.001f && closestBallPos > -0.001f))
		{
			if(X < (screenWidth * 0.4f))
			{
				defaultMoveTo = screenWidth;
			}
			else if(X > (screenWidth * 0.6f))
			{
				defaultMoveTo = 0;
			}
			determineMovement(defaultMoveTo, deltaTime);
		}		
	}
	/**
	 * Moves at most one step of Speed * 0.5 * deltaTime toward moveToPos and stops once the target
	 * is within a step, so the player doesn't overshoot and jitter. For example, with Speed 200
	 * and deltaTime 0.016 the step is 1.6, so a target 1 unit away leaves X unchanged and switches
	 * to idle. Movement is frozen until a throw animation completes, but the rectangles are
	 * refreshed either way.
	 */
	public void determineMovement(float moveToPos, float deltaTime)
	{
		if(currentAnimation != throwBall || currentAnimation.isComplete())
		{
			float dist = Speed * 0.5f * deltaTime;
			if(moveToPos > X && !(moveToPos < X+dist))
			{
				currentAnimation.mirror = true;
				X += dist;

				//reset walk animation
				if(currentAnimation != walk && currentAnimation != walkWithBall)
				{
					if(hasBall)
					{
						currentAnimation = walkWithBall;
						currentAnimation.resetAnimation();
					}
					else
					{
						currentAnimation = walk;
						currentAnimation.resetAnimation();
					}
				}				
			}
			else if(moveToPos < X && !(moveToPos > X-dist))
			{
				currentAnimation.mirror = false;
				X -= dist;

				if(currentAnimation != walk && currentAnimation != walkWithBall)
				{
					if(hasBall)
					{
						currentAnimation = walkWithBall;
						currentAnimation.resetAnimation();
					}
					else
					{
						currentAnimation = walk;
						currentAnimation.resetAnimation();
					}
				}				
			}
			else
			{
				if(currentAnimation == walkWithBall)
				{
					currentAnimation = idleWithBall;
				}
				else if(currentAnimation == walk)
				{
					currentAnimation = idle;
				}
			}
		}	
		dstRect.left = (int)(X - WIDTH_HALF);
		dstRect.right = (int)(X + WIDTH_HALF);
		collisionRect.left = (int)(X - COLLISION_WIDTH_HALF);
		collisionRect.right = (int)(X + COLLISION_WIDTH_HALF);
		catchRect.left = (int)(X - CATCH_WIDTH_HALF);
		catchRect.right = (int)(X + CATCH_WIDTH_HALF);
	}

	/**
	 * Only acts while stunned with vibrate set, shifting Y by Speed * deltaTime according to which
	 * side of Y positionY lies on.
	 */
	public void stunnedMove(float deltaTime, float positionY)
	{
		if(isStunned && vibrate)
		{
			if(positionY < Y)
			{
				float pldist = Speed * deltaTime;
				Y += pldist;
			}
			else if(positionY > Y)
			{
				float pldist = Speed * deltaTime;
				Y -= pldist;
			}
			dstRect.bottom = (int)(Y - WIDTH_HALF);
			dstRect.top = (int)(Y + WIDTH_HALF);
			collisionRect.bottom = (int)(Y - COLLISION_WIDTH_HALF);
			collisionRect.top = (int)(Y + COLLISION_WIDTH_HALF);
		}
	}
	
	/**
	 * deltaDistance is zeroed first, so it reads 0 when the player is stunned or in a throw or hit
	 * animation. Otherwise it holds the absolute horizontal distance covered by this call.
	 */
	public void move(float deltaTime, float positionX)
	{
		float startX = X;
		deltaDistance = 0;
		if(isStunned != true)
		{
			if(currentAnimation != throwBall && currentAnimation != hit)
			{
				if(positionX < X)
				{
					moveLeft(deltaTime, positionX);
					currentAnimation.mirror = true;
				}
				else if(positionX > X)
				{
					moveRight(deltaTime, positionX);
					currentAnimation.mirror = false;
				}
				else
				{
					if(hasBall)
					{
						currentAnimation = idleWithBall;
					}
					else
					{
						currentAnimation = idle;
					}
				}
				dstRect.left = (int)(X - WIDTH_HALF);
				dstRect.right = (int)(X + WIDTH_HALF);
				collisionRect.left = (int)(X - COLLISION_WIDTH_HALF);
				collisionRect.right = (int)(X + COLLISION_WIDTH_HALF);
				catchRect.left = (int)(X - CATCH_WIDTH_HALF);
				catchRect.right = (int)(X + CATCH_WIDTH_HALF);
				deltaDistance = startX - X;
				deltaDistance = Math.abs(deltaDistance);
			}
		}
		
	}
	/**
	 * Subclasses change X toward positionX; move sets the facing and updates the rectangles
	 * afterwards.
	 */
	public abstract void moveLeft(float deltaTime, float positionX);
	public abstract void moveRight(float deltaTime, float positionX);
	
	public int lives;
	public int MAXLIVES;
	public int ballsOnSide;
	
	protected int screenWidth;
	protected int screenHeight;
	
	public final float MAX_RECOVER;
	public final float TAP_RECOVER;
	
	public int barrage;
	protected final int maxBarrage;
	
	public int damageTaken;
	
	/**
	 * A higher Recover gives a shorter stun: with MAX_RECOVER 2 and Recover 0.5 the stun lasts 1.5
	 * in deltaTime units. Resetting the hit animation restarts it from its first frame even if it
	 * was already playing.
	 */
	public void takeDamage()
	{
		isStunned = true;
		stunTimer = MAX_RECOVER - Recover;
		currentAnimation = hit;
		currentAnimation.resetAnimation();
		lives--;
		damageTaken++;
	}
	public boolean vibrate;
	public float vibrateTime;
	
	public float originalY;
	public boolean vibrateMove;
	
	public float deltaDistance;
}
