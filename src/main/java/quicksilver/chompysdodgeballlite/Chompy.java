package quicksilver.chompysdodgeballlite;

import renverix.platform.Animation;

public class Chompy extends Player{
	
	public Chompy(int sheetWidth, int sheetHeight, int screenWidth, int screenHeight, boolean humanPlayer){
		
		// Set HUMAN value
		if(humanPlayer){
			isHuman = true;
		}else{
			isHuman = false;
		}

		Speed = Constants.SPEED_CHOMPY * Constants.SPEED_ADJUSTMENT;
		Strength = Constants.STRENGTH_CHOMPY * Constants.STRENGTH_ADJUSTMENT;
		Recover = Constants.RECOVER_CHOMPY * Constants.RECOVER_ADJUSTMENT;
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		SHEET_WIDTH = sheetWidth;
		SHEET_HEIGHT = sheetHeight;
		
		// Chompy Animation Defines
		BACK_SHEET_WIDTH = sheetWidth;
		BACK_SHEET_HEIGHT = sheetHeight;
		
		// Number of frames per animation
		ROWS = 7;
		
		// Number of animations per sprite sheet
		COLUMNS = 5;
		
		// Idle Animation
		int [] idleFrames = {0};
		float [] idleTimes = {0.1f};
		idle = new Animation(idleFrames, idleTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		// Idle Animation with ball
		int [] idleWithBallFrames = {4};
		float [] idleWithBallTimes = {0.1f};
		idleWithBall = new Animation(idleWithBallFrames, idleWithBallTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		// Walk without ball animation
		int [] walkFrames = {1, 2, 3, 2};
		float [] walkTimes = {0.1f, 0.1f, 0.1f, 0.1f};
		walk = new Animation(walkFrames, walkTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		// Walk with ball animation
		int [] walkWithBallFrames = {5, 6, 7, 6};
		float [] walkWithBallTimes = {0.1f, 0.1f, 0.1f, 0.1f};
		walkWithBall = new Animation(walkWithBallFrames, walkWithBallTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
		
		// Pick up animation
		int [] pickUpFrames = {8, 9, 10};
		float [] pickUpTimes = {0.1f, 0.1f, 0.1f};
		pickUpBall = new Animation(pickUpFrames, pickUpTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
		
		// Throwing ball animation
		int [] throwFrames = {7, 16, 17, 18, 19, 1, 20};
		float [] throwTimes = {0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f};
		throwBall = new Animation(throwFrames, throwTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);

		//Calculates the time for a single hit frame depending on the recover time
		int [] hitFrames = {11, 12, 13, 14, 1, 15};
		defaultHitFrameTime = (Recover / (hitFrames.length * 5));
		float[] hitTimes = {defaultHitFrameTime , defaultHitFrameTime , Recover - defaultHitFrameTime, defaultHitFrameTime , defaultHitFrameTime, defaultHitFrameTime};
		hit = new Animation(hitFrames, hitTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);

		// WinningChompy
		int [] winFrames = {21, 22, 23, 24, 25};
		float[] winTimes = {0.1f, 0.2f, 0.1f, 0.2f, 0.1f};
		win = new Animation(winFrames, winTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		win.loopFrame = 3;
		
		// LosingChompy
		int [] loseFrames = {26, 27, 28, 29, 26, 30, 31};
		float[] loseTimes = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
		lose = new Animation(loseFrames, loseTimes, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
		
		currentAnimation = idle;
	}
	
	@Override
	public void moveRight(float time, float jX){
			//Distance to move = Player speed * deltatime
		float pldist = Speed * time;
		
		//If the proposed target X  position would be less then the current x + the distance to player
		//to move (Which would cause a jump) set the X position to the target, else add the distance furthur ontop
		if(jX < (int)(X + pldist)){
			X = jX;
		}
		else{
			X += pldist;
		}

		//Checks if the current animation is walking, if so, it continues
		//if not, it switches to the walk animation matching hasBall
		if(currentAnimation != walk && currentAnimation != walkWithBall){
			if(hasBall){
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			}else{
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
	
	@Override
	public void moveLeft(float time, float jX){

		float pldist = Speed * time;
		
		if(jX > (int)(X - pldist)){
			X = jX;
		}
		else{
			X -= pldist;
		}
		if(currentAnimation != walk && currentAnimation != walkWithBall){
			if(hasBall){
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
			}else{
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
}
