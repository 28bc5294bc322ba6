package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

/**
 * A ball whose drawn size grows linearly with its y position; dstRect is rebuilt from the current
 * position on every Update.
 */
public class Dodgeball {
	//placement and bouncing
	public final float BOUNCE_ADJ_X=0.5f;
	public final float Y_ADJ=0.0f;
	/**
	 * RESIZE and SIZE_ADJ start as fractions of canvas height and are scaled in place by the
	 * constructor, once per instance.
	 */
	public float RESIZE=0.00010413f;
	public float SIZE_ADJ=0.00572667f;
	public final float BALL_HALF_X=0.004166f;
	public final float BALL_HALF_Y=0.00625f;
    // cached canvas size
    private float mCanvasWidth;
    private float mCanvasHeight; 
    
    //stats of the current ball
    public boolean isHostileToHazard=false;			//is this ball threatening to obstacles at its spot?
    public boolean isHostileToHuman=false;
    public boolean isHostileToAI=false;
    public boolean rollingForward=false;
    public boolean rollingBackward=false;
    
    public boolean onPlayerSide=false;		//on players side of the field
    public boolean onEnemySide=false;		//on enemy side of the field
    public boolean isHeld=false;			//the ball is being held
    
    //the parts of the field we'll reflect this boy in
    public static float leftIntercept;
    /**
     * These are static, so every Dodgeball or MinigameFireball constructor overwrites them and the
     * last one built sets them for all balls.
     */
    public static float rightIntercept;
    public static float midField;
    public final float REFLECT_WIDTH=0.25f;	//the range we check to see if we can be reflected
   
    public boolean draw=true; //is this thing safe to draw?
    
    public Rect dstRect; //where the ball should be drawn
    public float ball_half_width;
    public float ball_half_height;
    
    public boolean canMakePickups=true;
    
    public float positionX;
    public float positionY;
    public float velocityX;
    public float velocityY;
    public Dodgeball(int mPositionX, int mPositionY, int canvasWidth, int canvasHeight)
    {
		//apparent size grows linearly with the y position on screen
		RESIZE*=canvasHeight;
		/**The ball's APPARENT size for the START of this game
		 */
		SIZE_ADJ*=canvasHeight;
		// With a 480 tall canvas RESIZE is about 0.04998 and SIZE_ADJ about 2.749, so at y=240 the
		// half size is about 14.74 px.
		float resultantSize=RESIZE*mPositionY+SIZE_ADJ;
		/**dodgeball permanent width*/
		this.ball_half_width=1.0f;
		/**dodgeball permanent height*/
		this.ball_half_height=1.0f;
		
        // cache the screen size
        this.mCanvasWidth = canvasWidth;
        this.mCanvasHeight = canvasHeight;
        
		this.positionX=mPositionX;
		this.positionY=mPositionY;
		this.velocityX=0f;
		this.velocityY=0f;
		
		this.dstRect = new Rect();
        // The int casts truncate toward zero, so the 14.74 above gives a rect 28 or 29 px wide
        // depending on positionX.
        this.dstRect.set(
        		(int)  (positionX-(ball_half_width*resultantSize)) //TOP LEFT
        		,(int) (positionY-(ball_half_height*resultantSize))//TOP LEFT
        		,(int) (positionX+(ball_half_width*resultantSize)) //BOTTOM RIGHT
        		,(int) (positionY+(ball_half_height*resultantSize))//BOTTOM RIGHT
        		);
        
        //set intercept values so we don't have to calculate them in update				
				
		leftIntercept=Constants.LEFT_YINTERCEPT*canvasHeight;
		rightIntercept=Constants.RIGHT_YINTERCEPT*canvasHeight;
		midField=Constants.MID_FIELD*canvasWidth;
    }
       
    // Update the dodgeball
    public void Update(float secondsElapsed) 
    {
    	// Plain position plus velocity times time; 0 seconds only rebuilds the rect.
    	positionX += velocityX * secondsElapsed;
    	positionY += velocityY * secondsElapsed;
    	// Uses the new positionY, so the ball grows as it moves down the screen.
    	float resultantSize=RESIZE*positionY+SIZE_ADJ;
    	//why not just recalculate, dynamic sizes!
    	this.dstRect.set(
        		(int) (positionX-(ball_half_width*resultantSize)) //TOP LEFT
        		,(int) (positionY-(ball_half_height*resultantSize))//TOP LEFT
        		,(int) (positionX+(ball_half_width*resultantSize)) //BOTTOM RIGHT
        		,(int) (positionY+(ball_half_height*resultantSize))//BOTTOM RIGHT
        		);
        

    }
    /**
     * Unrounded half height at any y, unlike the int version below that reads the current rect.
     * Y_ADJ is 0, so it adds no offset.
     */
    public float getHalfHeight(float posY)
    {
    	return ball_half_height*(RESIZE*(posY+Y_ADJ)+SIZE_ADJ);
    }
    public int getHeight()
    {
    	return this.dstRect.bottom-this.dstRect.top;
    }
    public int getHalfHeight()
    {
    	// Integer division, so a 29 px tall rect gives 14.
    	return (this.dstRect.bottom-this.dstRect.top)/2;
    }
    /*
     * Restores the ball's default state so it can be reused
     */
    public void reset()
    {
    	this.isHostileToHazard=false;
    	this.isHostileToHuman=false;
        this.isHostileToAI=false;
        this.rollingForward=false;
        this.rollingBackward=false;
        
        this.onPlayerSide=false;		//on players side of the field
        this.onEnemySide=false;			//on enemy side of the field
        this.isHeld=false;				//the ball is being held

		this.velocityX=0f;
		this.velocityY=0f;
		this.draw=true;
		// Position is kept; this only rebuilds dstRect at the current spot. canMakePickups is not
		// touched.
		this.Update(0.0f); //RE-CALC the placement
		
    }
}
