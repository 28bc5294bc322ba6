/*
 * Builds a Player with Paws stats and its sprite-sheet animations, and overrides horizontal
 * movement. The constructor scales the base stats by the adjustment constants, then builds each
 * Animation from frame indices into a 7-row, 8-column sheet, and starts on idle. moveRight and
 * moveLeft advance X by Speed times deltaTime, stop at wallX, and switch to a walk cycle only when
 * none is already playing.
 */
package quicksilver.chompysdodgeballlite;

import renverix.platform.Animation;

public class Paws extends Player
{
	//Paws specific code

	public Paws( int spriteWidth, int spriteHeight, int screenWidth, int screenHeight, boolean iHuman )
	{
		isHuman = iHuman;

		//stats
		Speed = Constants.SPEED_PAWS * Constants.SPEED_ADJUSTMENT;
		Strength = Constants.STRENGTH_PAWS * Constants.STRENGTH_ADJUSTMENT;
	    Recover = Constants.RECOVER_PAWS * Constants.RECOVER_ADJUSTMENT;

		//screen size
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		//sprite sheet layout
		SHEET_WIDTH = spriteWidth;
		SHEET_HEIGHT = spriteHeight;
		BACK_SHEET_WIDTH = spriteWidth;
		BACK_SHEET_HEIGHT = spriteHeight;
		// ROWS and COLUMNS must match the sheet's grid, because every frame index below counts
		// cells across it.
		ROWS = 7;
		COLUMNS = 8;
		int[] frames = { 0 };
		float[] FrameTime = { .1f };

		//idle animation
		idle = new Animation( frames, FrameTime, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false );

		//idle with ball
		int[] frames3 = { 1 };
		float[] FrameTime3 = { .1f };
		idleWithBall = new Animation( frames3, FrameTime3, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false );

		//walk
		int[] frames2 = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		float[] FrameTime2 = { .1f, .1f, .1f, .1f, .1f, .1f, .1f, .1f, .1f, .1f, .1f };
		walk = new Animation( frames2, FrameTime2, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true );

		//walkwithball
		int[] frames7 = { 15, 16, 17, 18, 19, 20, 21 };
		float[] FrameTime7 = { .1f, .1f, .1f, .1f, .1f, .1f, .1f };
		walkWithBall = new Animation( frames7, FrameTime7, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true );

		//pick up ball
		int[] frames5 = { 22, 23, 24, 25, 26, 27 };
		float[] FrameTime5 = { .1f, .2f, .2f, .1f, .1f, .1f, .1f };
		pickUpBall = new Animation( frames5, FrameTime5, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false );

		//throw ball
		int[] frames4 = { 28, 29, 30, 31, 32, 33 };
		float[] FrameTime4 = { .1f, .1f, .1f, .1f, .2f, .2f };
		throwBall = new Animation( frames4, FrameTime4, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false );

		//hit animation
		int[] frames6 = { 36, 37, 38, 39 };
		// The four hit frames split Recover into twelve parts. With Recover at 12, frames one, two
		// and four each last 1, and the third holds for 11.
		defaultHitFrameTime = Recover / ( frames6.length * ( frames6.length - 1 ) );
		float[] FrameTime6 = { defaultHitFrameTime, defaultHitFrameTime, Recover - defaultHitFrameTime, defaultHitFrameTime };
		hit = new Animation( frames6, FrameTime6, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false );

		//win animation
		int[] frames8 = { 39, 40, 41, 42, 43, 44, 45, 46, 47 };
		float[] FrameTime8 = { .2f, .1f, .1f, .1f, .1f, .1f, .1f, .2f, .2f, };
		win = new Animation( frames8, FrameTime8, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false );
		win.loopFrame = 7;

		//lose animation
		int[] framesL = 
		{ 
			49, 50, 52, 53, 54, 53
		};
		float[] FrameTimeL = 
		{ 
			.1f, .1f, .2f, .2f, .2f, .2f 
		};
		lose = new Animation( framesL, FrameTimeL, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false );

		// The player starts idle until a move or action changes the animation.
		currentAnimation = idle;
	}

	@Override
	public void moveRight( float deltaTime, float wallX )
	{
		float pldist = Speed * deltaTime;

			// The new position is cut to an int before it is checked. With X at 100, Speed at 200
			// and deltaTime at 0.1, the step is 20; if wallX is 115, X stops at 115 instead of
			// 120.
			if ( wallX < ( int )( X + pldist ) )
			{
				X = wallX;
			}
			else
			{
				X += pldist;
			}

			//play walk animation if nothing else is going on
			if ( currentAnimation != walk && currentAnimation != walkWithBall )
			{
				if ( hasBall )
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

	@Override
	public void moveLeft( float deltaTime, float wallX )
	{
		float pldist = Speed * deltaTime;

			// This mirrors moveRight: if stepping left would pass wallX, X is set to wallX.
			if ( wallX > ( int )( X - pldist ) )
			{
				X = wallX;
			}
			else
			{
				X -= pldist;
			}

			//play walk animation if nothing else is going on
			if ( currentAnimation != walk && currentAnimation != walkWithBall )
			{
				if ( hasBall )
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
}
