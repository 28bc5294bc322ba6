package quicksilver.chompysdodgeballlite;

import renverix.platform.Animation;

/**
 * Snowball player.
 * Less Speed more strength
 */

public class Snowball extends Player{

    /**
     * Builds every animation from the sheet size and grid set just above, so those assignments
     * must stay ahead of the Animation calls.
     */
    public Snowball(int sheet_width, int sheet_height, int screen_width, int screen_height, boolean isHuman){ // constructor
        this.isHuman = isHuman;  // assign whether the player is controlled by a person or an a.i.

        // Each base value is scaled by a factor shared by all players, so changing an adjustment
        // rescales every character alike.
        Speed = Constants.SPEED_SNOWBALL * Constants.SPEED_ADJUSTMENT;  // Players speed
        Strength = Constants.STRENGTH_SNOWBALL * Constants.STRENGTH_ADJUSTMENT; // players throwing force
        Recover = Constants.RECOVER_SNOWBALL * Constants.RECOVER_ADJUSTMENT;  // recover time(frame time) for when a player is hit

        screenWidth = screen_width;  // assign the screen width
        screenHeight = screen_height; // assign the screen height

        SHEET_WIDTH = sheet_width; // width and height of the sprite sheet
        SHEET_HEIGHT = sheet_height;
        BACK_SHEET_WIDTH = sheet_width;  // the back sheet uses the same size as the sprite sheet
        BACK_SHEET_HEIGHT = sheet_height;

        // The ids used below stop at 50, inside the 56 cells of a 7 by 8 grid.
        ROWS = 7; // number of rows in the sprite sheets
        COLUMNS = 8; // number of columns in the sprite sheets

                          // define all animations for character

                           // IDLE
                            int[] idleIds = new int[]{0};  // the asset ids for the idle animation
                            float[] idleFT = new float[]{0.1f};  // the assset time spans for the idle asset frames
                            idle = new Animation(idleIds, idleFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true,false,false);

                            // IDLE WITH BALL
                            int[] idleWBIds = new int[]{1};  // the asset ids for the idle with ball animation
                            float[] idleWBFT = new float[]{0.1f};  // the assset time spans for the idle with ball asset frames
                            idleWithBall = new Animation(idleWBIds, idleWBFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true,false,false);

                            // WALK
                            int[] walkIds = new int[]{4,5,6,7,8,9,10,11,12,13};  // the asset ids for the walk animation
                            float[] walkFT = new float[]{0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f};  // the assset time spans for the walk asset frames
                            walk = new Animation(walkIds, walkFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true,false,true);

                            // WALK WITH BALL
                            int[] walkWBIds = new int[]{15,16,17,18,19,20,21,22,23,24,25,26};  // the asset ids for the walk with ball animation
                            float[] walkWBFT = new float[]{0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f}; // the assset time spans for the walk with ball asset frames
                            walkWithBall = new Animation(walkWBIds, walkWBFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true,false,true);

                            // PICK UP BALL
                            int[] pickUpIds = new int[]{27,28,29,30,31,32};  // the asset ids for the pick up ball animation
                            float[] pickUpFT = new float[]{0.1f,0.1f,0.1f,0.1f,0.1f,0.1f};  // the asset time spans for the pick up ball asset frames
                            pickUpBall = new Animation(pickUpIds, pickUpFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false,false,false);

                            // THROW BALL
                            int[] throwIds = new int[]{33,34,35,36,37,38,39,40,41,42};  // the asset ids for the throw ball animation
                            // The third throw frame is held 0.2, twice as long as the others.
                            float[] throwFT = new float[]{0.1f,0.1f,0.2f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f,0.1f};  // the asset time spans for the throw ball asset frames
                            throwBall = new Animation(throwIds, throwFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false,false,false);

                            // 27 is also the first pick up frame; 43 is listed twice, the first
                            // copy holding for most of the recover time.
                            int[] hitIds = new int[]{27,43,43,44};  // the asset ids for the hit animation
                            // With 4 hit frames the divisor is 20, so a short frame lasts about a
                            // twentieth of Recover.
                            defaultHitFrameTime =Recover/(hitIds.length*5);
                            // The held second frame gets Recover minus one short frame, so the
                            // first two frames together last Recover; the two after add more, a
                            // whole play lasting about 22 twentieths of Recover.
                            float[] hitFT = new float[]{defaultHitFrameTime,Recover- defaultHitFrameTime,defaultHitFrameTime,defaultHitFrameTime};  // the asset time spans for the hit asset frames
                            hit = new Animation(hitIds, hitFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false,false,false);

                            // WIN ANIMATION
                            int[] winIds = new int[]{45,46,47,46};  // the asset ids for the win animation
                            float[] winFT = new float[]{0.2f,0.2f,0.2f,0.2f}; // the assset time spans for the win asset frames
                            win = new Animation(winIds, winFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS,true,false,false);

                            // LOSE ANIMATION
                            int[] loseIds = new int[]{45,48,49,50};  // the asset ids for the lose animation
                            float[] loseFT = new float[]{0.1f,0.1f,0.1f,0.1f};  // the assset time spans for the lose asset frames
                            lose = new Animation(loseIds, loseFT, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS,true,false,false);

        // Must stay after the setup above, since idle is only assigned there.
        currentAnimation = idle;
    }

    @Override
    public void moveRight(float deltaTime, float point ) {
        // For a Speed of 200 and a deltaTime of 0.016 this step is 3.2.
        float pldist = (Speed * deltaTime);
        // The sum is cut to an int before the compare. A point already left of X also passes this
        // test, so X is set straight back to it.
        if (point < (int) (X + pldist)){
            X = point;  // this ensures no overshoot during frame refreshes
        }else{
            X += pldist;
        }

        // Switches only when neither walk is playing, so an ongoing cycle keeps its frame instead
        // of restarting each call; hasBall is read only when coming from another animation.
        if(currentAnimation!=walk && currentAnimation!=walkWithBall) {
            if (hasBall) {
                currentAnimation = walkWithBall;
                currentAnimation.resetAnimation();
            } else {
                currentAnimation = walk;
                currentAnimation.resetAnimation();
            }
        }
    }

    @Override
    public void moveLeft(float deltaTime, float point) {
        float pldist = (Speed * deltaTime);
        // The difference is cut to an int before the compare. A point already right of X also
        // passes, so X jumps to it.
        if (point > (int) (X - pldist)){
            X = point;  // this ensures no overshoot during frame refreshes
        }else{
            X -= pldist;
        }

        if(currentAnimation!=walk && currentAnimation!=walkWithBall) {
            if (hasBall) {
                currentAnimation = walkWithBall;
                currentAnimation.resetAnimation();
            } else {
                currentAnimation = walk;
                currentAnimation.resetAnimation();
            }
        }
    }
}
