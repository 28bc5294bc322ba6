/*
 * Builds a player for the minigame on top of Player, with halved speed and strength, a longer
 * recovery, a 7-by-8 sprite sheet and an extra short throw animation. Each frame AI picks a target
 * x: the nearest ball when it has none and balls are on its side, otherwise a point at one side of
 * the court that it paces toward. determineMovement steps toward that target at half speed, waits
 * out throw animations, swaps walk and idle animations and keeps the boxes' horizontal edges on X.
 * moveRight and moveLeft move at full speed and stop on the given x.
 */
package quicksilver.chompysdodgeballlite;

import renverix.platform.Animation;

// Player used in the minigame, with an extra fireball throwing animation.
public class MinigameTommy extends Player {

	private final float BOSS_SPEED_ADJUSTMENT = 0.5f;
	private final float BOSS_STRENGTH_ADJUSTMENT = 0.5f;
	private final float BOSS_RECOVER_ADJUSTMENT = 1.05f;

	public float X_ANGLE = 0.3f;
	
	public Animation throwFireball;
	
	// Sets up the same animations a player has, plus the fireball throw.
	public MinigameTommy(int sheetWidth, int sheetHeight, int screenWidth, int screenHeight, boolean isHumanOnDefense) 
	{
		isHuman = isHumanOnDefense;
		
		// Tommy's standard stats times the global adjustments, then halved for speed and strength
		// and raised 5% for Recover, which also sets the hit animation length below.
		Speed = Constants.SPEED_TOMMY * Constants.SPEED_ADJUSTMENT * BOSS_SPEED_ADJUSTMENT;
		Strength = Constants.STRENGTH_TOMMY * Constants.STRENGTH_ADJUSTMENT * BOSS_STRENGTH_ADJUSTMENT;
		Recover = Constants.RECOVER_TOMMY * Constants.RECOVER_ADJUSTMENT * BOSS_RECOVER_ADJUSTMENT;
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		// X_ANGLE is a fraction of the screen width until this line turns it into pixels.
		X_ANGLE *= screenWidth;
		
		SHEET_WIDTH = sheetWidth;
		SHEET_HEIGHT = sheetHeight;
		BACK_SHEET_WIDTH = sheetWidth;
		BACK_SHEET_HEIGHT = sheetHeight;
		// 7 rows by 8 columns gives frame indices 0 to 55.
		ROWS = 7;
		COLUMNS = 8;

        int[] idleIndices = {0};
		float[] idleAniTime = {0.1f};
		idle = new Animation(idleIndices,idleAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);

        int[] idleWithBallIndices = {1};
		float[] idleWithBallAniTime = {0.1f};
		idleWithBall = new Animation(idleWithBallIndices, idleWithBallAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);

        int[] walkAniIndices = {4,5,6,7,8,9};
		float[] walkAniTime = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
		walk = new Animation(walkAniIndices, walkAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
	
        int[] walkWithBallAniIndices = {12,13,14,15,16,17};
		float[] walkWithBallAniTime = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
		walkWithBall = new Animation(walkWithBallAniIndices, walkWithBallAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
        int[] pickUpBallAniIndices = {18,19,20,21,22,23};
		float[] pickUpBallAniTime = {0.2f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f};
		pickUpBall = new Animation(pickUpBallAniIndices, pickUpBallAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
        int[] throwBallAniIndices = {24,25,26,27,28,29,30,31};
		float[] throwBallAniTime = {0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f};

		throwBall = new Animation(throwBallAniIndices, throwBallAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);

        // Reuses pick-up frames 18 and 19 as a short out-and-back throw.
        int[] throwFireballAniIndices = {18,19,18};
        float[] throwFireballAniTime = {0.1f, 0.2f, 0.1f};
		throwFireball = new Animation(throwFireballAniIndices, throwFireballAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	
		// The third hit frame is held for most of the recovery time
		int[] hitAniIndices = {32,33,34,35,36,37};
		// With Recover 1.5, each short frame lasts 1.5/30 = 0.05 and the held third frame 1.45, so
		// the hit runs 1.7, that is Recover plus four short frames.
		defaultHitFrameTime = Recover/(hitAniIndices.length*5);
		float[] hitAniTime = {defaultHitFrameTime, defaultHitFrameTime, Recover-defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime, defaultHitFrameTime};
		hit = new Animation(hitAniIndices, hitAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	
        int[] winAniIndices = {39,40,41,42,43,44,45,46,47,49,50,42,43,44,46,47,48,49,50,42,43};
        float[] winAniTime = {0.1f, 0.2f, 0.1f, 0.1f, 0.1f,0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f,};
		win = new Animation(winAniIndices, winAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
	
        int[] loseAniIndices = {29,41,49,50,51,52,53,54};
		float[] loseAniTime = {0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f};
		lose = new Animation(loseAniIndices, loseAniTime, SHEET_WIDTH,  SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		currentAnimation = idle;
	}

	@Override
	public void AI(float delta, float closestBallPos) {
		boolean basicMove = false;
		// Chases only when empty-handed with a ball on its own side; otherwise wantsToThrow just
		// follows hasBall.
		if(!hasBall && ballsOnSide > 0)
		{
			determineMovement(closestBallPos, delta);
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
		
		
		// Otherwise pace back and forth across the court
		if(basicMove || ((closestBallPos < 0.001f)&&(closestBallPos > -0.001f)))
		{
			// defaultMoveTo flips only beyond the 0.4 and 0.6 bands, so between them it keeps its
			// heading and crosses the court instead of jittering; a closest-ball value within
			// 0.001 of zero also falls back to pacing.
			if(X < screenWidth*0.4f)
			{
				defaultMoveTo = screenWidth;
			}
			else if(X > screenWidth*0.6f)
			{
				defaultMoveTo = 0;
			}
			determineMovement(defaultMoveTo, delta);
		}
	}


	@Override
	public void determineMovement(float moveToPos, float delta)
	{
		// Movement waits while either throw animation is still playing, but the box edges below
		// are realigned anyway.
		if( (!((currentAnimation==throwBall)||(currentAnimation==throwFireball))) || (currentAnimation.isComplete()) )
		{
			// Half of Speed, unlike moveRight and moveLeft. The target must be at least one step
			// away to move, so it never overshoots: with X=100, dist=4 and target 102, 102 is
			// neither at least 104 nor at most 96, so it stands still.
			float dist = (Speed*0.5f)*delta;
			
			//If the player is to the left and the target is to the right, move to the right!
			if( (moveToPos > X) && 
				 !(moveToPos < X + dist))
			{
				//the player must face right!
				currentAnimation.mirror = true;
			
				X += dist;
				// Resets only when entering a walk, so a walk cycle already playing is not
				// restarted each frame.
				if((currentAnimation!=walk)&&(currentAnimation!=walkWithBall)){
					if(hasBall)
					{currentAnimation = walkWithBall; currentAnimation.resetAnimation();}
					else
					{currentAnimation = walk; currentAnimation.resetAnimation();}
				}
			}else{
				//If the player is to the right and the target is to the left, move to the left!
				if( (moveToPos < X) && 
					!(moveToPos > X - dist))
				{
					//the player must face left!
					currentAnimation.mirror = false;
			
					X -= dist;
					if((currentAnimation!=walk)&&(currentAnimation!= walkWithBall)){
						if(hasBall)
						{currentAnimation = walkWithBall; currentAnimation.resetAnimation();}
						else
						{currentAnimation = walk; currentAnimation.resetAnimation();}
					}
				}else{
					//OR if the player's position equals the moveToPosition, STAND STILL!
					if(currentAnimation == walkWithBall)
						{currentAnimation = idleWithBall;}
					else if(currentAnimation == walk)
						{currentAnimation = idle;}
				}
			}
		}
		// Only the horizontal edges follow X; tops and bottoms are left as they are.
		dstRect.left = (int)(X-WIDTH_HALF);
		dstRect.right= (int)(X+WIDTH_HALF);
		
		collisionRect.left = (int)(X-COLLISION_WIDTH_HALF);
		collisionRect.right= (int)(X+COLLISION_WIDTH_HALF);
		
		catchRect.left = (int)(X-CATCH_WIDTH_HALF);
		catchRect.right= (int)(X+CATCH_WIDTH_HALF);
		
		
	}
	
	@Override
	public void moveRight(float deltaTimePlayer, float xPos)
	{
		final float pldist = (Speed)*deltaTimePlayer;
		
		// Snaps to xPos when a full step would pass it: with X=100, step 6 and xPos 103, 103 <
		// 106, so X becomes 103. The sum is truncated to int before the compare.
		if(xPos < (int)(X + pldist))
		{
			X = xPos;
		}
		else
		{
			X+= pldist;
		}

		
		// Unlike determineMovement, this neither waits for a throw animation nor moves the boxes.
		if((currentAnimation!=walk)&&(currentAnimation!=walkWithBall)){
			if(hasBall){currentAnimation = walkWithBall; walkWithBall.resetAnimation();}
			else{currentAnimation = walk;currentAnimation.resetAnimation();}
		}
	}
	
	@Override
	public void moveLeft(float deltaTimePlayer, float xPos)
	{
		final float pldist = (Speed)*deltaTimePlayer;
		
		// Same as moveRight in the other direction: snaps when xPos is above the truncated X minus
		// the step.
		if(xPos > (int)(X - pldist))
		{
			X = xPos;
		}
		else
		{
			X -= pldist;
		}

		
		if((currentAnimation!=walk)&&(currentAnimation!= walkWithBall)){
			if(hasBall){currentAnimation = walkWithBall; walkWithBall.resetAnimation();}
			else{currentAnimation = walk;currentAnimation.resetAnimation();}
		}
	}
}
