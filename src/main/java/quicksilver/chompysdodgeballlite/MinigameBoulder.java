package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

import renverix.platform.Animation;

/**
 * Obstacle that moves across the field as a small log, large log or boulder, chosen at random. It
 * keeps a draw rect and a smaller, shifted collision rect.
 */
public class MinigameBoulder {
	public final int TYPE_SMALL=0;
	public final int TYPE_LARGE=1;
	public final int TYPE_INVINCIBLE=2;
	private final int NUM_TYPES=3;
	
	public float targetX;
	public float targetY;
	//placement and bouncing
	public final float BOUNCE_ADJ_X=0.5f;
	public final float Y_ADJ=0.0f;
	/**
	 * Scaled in place by canvas height in the constructor. On a 480 tall canvas this gives 0.084,
	 * and SIZE_ADJ gives about 27.49.
	 */
	public float RESIZE=0.000175f;
	public float SIZE_ADJ=0.0572667f;
	public final float SMALL_HALF_X=0.75f;
	public final float SMALL_HALF_Y=0.25f;
	public final float LARGE_HALF_X=0.75f;
	public final float LARGE_HALF_Y=0.5f;
	public final float INVINCIBLE_HALF_X=0.8f;
	public final float INVINCIBLE_HALF_Y=0.5f;
	// cached canvas size
    private float mCanvasWidth;
    private float mCanvasHeight;
    
    //is this thing on the field still?
    public boolean isOnScreen=false;
    
    //the game will have a set speed, for now log
    private final float MINIGAME_SPEED_ADJ=145f;
    /**
     * Read only by the constructor as the starting velocityY; spawn never changes velocityY.
     */
    private float SPEED=Constants.SPEED_PAWS*Constants.SPEED_ADJUSTMENT*MINIGAME_SPEED_ADJ;
    
    //collision rescale and offset values
    //Small Log
    public float COLLISION_RESCALE_Y_S=0.9f;
    public float COLLISION_RESCALE_X_S=0.9f;
    /**
     * The COLLISION_MOVE values are fractions of canvas height that push the hitbox down. On 480
     * they become 4.8, 14.4 and 24 px.
     */
    private float COLLISION_MOVE_Y_S=0.01f;
    //Large Log
    public float COLLISION_RESCALE_Y_L=0.9f;
    public float COLLISION_RESCALE_X_L=0.9f;
    private float COLLISION_MOVE_Y_L=0.03f;
    //Boulder
    public float COLLISION_RESCALE_X_B=0.25f;
    public float COLLISION_RESCALE_Y_B=0.9f;
    private float COLLISION_MOVE_Y_B=0.05f;
    
    
    //a small log can take 1 hit, a large log 3, and the boulder 50
    public float life=0f;
    private final float SMALL_LIFE=1f;
    private final float LARGE_LIFE=3f;
    private final float INVINCIBLE_LIFE=50f;
    
    //a little area outside the character court
    private float[] CHARACTER_COURT_BOUNDARIES_X=new float[]
           {0.28750f, 	//left side					WARNING, THEY AREN'T ABSOLUTE
           0.70000f, 	//right side
           0.18542f,      //top left back dead back line
           0.81875f       //top right back dead back line
            };
                
    //Used by the fight engine and AI
    public boolean hasBeenDrawn=false;
    public boolean onHold=false;
    
    /**The apparent DRAW rectangle
     */
    public Rect dstRect;
    
    /** The collision hitbox for this object*/
    public Rect collisionRect;

    /**The apparent DRAW half size
     */
    public float ball_half_width;
    public float ball_half_height;
    
    //current animation and obstacle type
    public Animation currentAnimation;
    public int type;
    
    protected final int ROWS=2;
    protected final int COLUMNS=5;
    protected int BACK_SHEET_WIDTH;
    protected int BACK_SHEET_HEIGHT;
    protected int SHEET_WIDTH;
    protected int SHEET_HEIGHT;
        
	public Animation logSmall;
	public Animation logLarge;
    public Animation boulder;
    
    public float positionX;
    public float positionY;
    public float velocityX;
    public float velocityY;
    public float spawnY;
    
	public MinigameBoulder(int mPositionX, int mPositionY,int mSpriteTextureWidth,int mSpriteTextureHeight,int canvasWidth, int canvasHeight)
	{
		//apparent size grows linearly with the y position on screen
		RESIZE*=(float)canvasHeight;
		/**The ball's APPARENT size for the START of this game
		 */
		SIZE_ADJ*=canvasHeight;
		float resultantSize=(RESIZE*mPositionY+SIZE_ADJ);
		COLLISION_MOVE_Y_S*=(float)canvasHeight;
		COLLISION_MOVE_Y_L*=(float)canvasHeight;
		COLLISION_MOVE_Y_B*=(float)canvasHeight;
		
		
		this.SHEET_WIDTH=mSpriteTextureWidth;
		this.SHEET_HEIGHT=mSpriteTextureHeight;
		
		//logSmall/////////////////////////////////////
		int[] run = {0, 1, 2,3,4};
		//0.1 sec per frame
		float logDelay=0.1f;
		float[] times = {logDelay, logDelay, logDelay,logDelay,logDelay};
		// Both logs use frames 0-4 and the boulder uses 5-9. That covers all ten cells of the 2 by
		// 5 sheet.
		this.logSmall = new Animation(run, times, SHEET_WIDTH, 
				SHEET_HEIGHT,2, 5, true,false,true);
		//logLarge/////////////////////////////////////
		int[] run2 = {0, 1, 2,3,4};
		//0.1 sec per frame
		float largeLogDelay=0.1f;
		float[] times2 = {largeLogDelay, largeLogDelay, largeLogDelay,largeLogDelay,largeLogDelay};
		this.logLarge = new Animation(run2, times2, SHEET_WIDTH, 
				SHEET_HEIGHT,2, 5, true,false,true);
		//Boulder/////////////////////////////////////
		int[] run3 = {5, 6,7,8,9};
		//0.1 sec per frame
		float boulderDelay=0.1f;
		float[] times3 = {boulderDelay, boulderDelay, boulderDelay,boulderDelay,boulderDelay};
		this.boulder = new Animation(run3, times3, SHEET_WIDTH, 
				SHEET_HEIGHT,2, 5, true,false,true);
		
		
        //find and set the current animation			
		this.type = (int) (java.lang.System.nanoTime()%NUM_TYPES);
		// nanoTime can be negative, giving a negative remainder. Here the default branch then
		// treats the obstacle as a small log.
		switch(type)
		{
		case(TYPE_SMALL):
			life=SMALL_LIFE;
			ball_half_width=SMALL_HALF_X;
			ball_half_height=SMALL_HALF_Y;
			currentAnimation=logSmall;
			break;
		case(TYPE_LARGE):
			life=LARGE_LIFE;
			ball_half_width=LARGE_HALF_X;
			ball_half_height=LARGE_HALF_Y;
			currentAnimation=logLarge;
			break;
		case(TYPE_INVINCIBLE):
			life=INVINCIBLE_LIFE;
			ball_half_width=INVINCIBLE_HALF_X;
			ball_half_height=INVINCIBLE_HALF_Y;
			currentAnimation=boulder;
			break;
		default:
			life=SMALL_LIFE;
			ball_half_width=SMALL_HALF_X;
			ball_half_height=SMALL_HALF_Y;
			currentAnimation=logSmall;
			break;
		}
		
		// Every respawn returns to this y.
		spawnY=mPositionY;
		
		//THESE MUST BE MULTIPLIED AS NEEDED
		CHARACTER_COURT_BOUNDARIES_X[0]*=(float)canvasWidth;
		// The court boundaries start as fractions of canvas width and become pixels here, once per
		// instance.
		CHARACTER_COURT_BOUNDARIES_X[1]*=(float)canvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[2]*=(float)canvasWidth;
		CHARACTER_COURT_BOUNDARIES_X[3]*=(float)canvasWidth;
		
        // cache the screen size
        this.mCanvasWidth = canvasWidth;
        this.mCanvasHeight = canvasHeight;
        
		this.positionX=mPositionX;
		this.positionY=mPositionY;
		this.velocityX=0f;
		this.velocityY=SPEED;
		
		this.dstRect = new Rect();
        this.dstRect.set(
        		(int) (positionX-(ball_half_width*resultantSize)) //TOP LEFT
        		,(int) (positionY-(ball_half_height*resultantSize))//TOP LEFT
        		,(int) (positionX+(ball_half_width*resultantSize)) //BOTTOM RIGHT
        		,(int) (positionY+(ball_half_height*resultantSize))//BOTTOM RIGHT
        		);
                
        this.collisionRect = new Rect();
		// The hitbox is the draw half size times the rescale, moved down. For a small log at y=100
		// on 480: half width 26.9*0.9≈24.2, top 100-8.07+4.8 → 96, bottom → 112.
		switch(type){
		case TYPE_SMALL:
        this.collisionRect.set(
        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //TOP LEFT
        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//TOP LEFT
        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //BOTTOM RIGHT
        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//BOTTOM RIGHT
        		);
		break;
		case TYPE_LARGE:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_L) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_L+COLLISION_MOVE_Y_L)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_L) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_L+COLLISION_MOVE_Y_L)//BOTTOM RIGHT
	        		);
		break;
		case TYPE_INVINCIBLE:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_B) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_B+COLLISION_MOVE_Y_B)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_B) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_B+COLLISION_MOVE_Y_B)//BOTTOM RIGHT
	        		);
		break;
		default:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//BOTTOM RIGHT
	        		);
	    break;
		}
        
	}
	
	
    /**
	 * Updates the position, hitboxes and animation of this obstacle
	 * @param secondsElapsed
	 */
    public void Update(float secondsElapsed) 
    {
    	//update their position
    	positionX += velocityX * secondsElapsed;
    	positionY += velocityY * secondsElapsed;
    	// Size follows the new y, like the draw rect.
    	float resultantSize=RESIZE*positionY+SIZE_ADJ;
    	//why not just recalculate, dynamic sizes!
    	this.dstRect.set(
        		(int) (positionX-(ball_half_width*resultantSize)) //TOP LEFT
        		,(int) (positionY-(ball_half_height*resultantSize))//TOP LEFT
        		,(int) (positionX+(ball_half_width*resultantSize)) //BOTTOM RIGHT
        		,(int) (positionY+(ball_half_height*resultantSize))//BOTTOM RIGHT
        		);
    	// Same per-type hitbox as in the constructor. A negative type uses the small-log box.
    	switch(type){
		case TYPE_SMALL:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//BOTTOM RIGHT
	        		);
		break;
		case TYPE_LARGE:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_L) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_L+COLLISION_MOVE_Y_L)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_L) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_L+COLLISION_MOVE_Y_L)//BOTTOM RIGHT
	        		);
		break;
		case TYPE_INVINCIBLE:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_B) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_B+COLLISION_MOVE_Y_B)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_B) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_B+COLLISION_MOVE_Y_B)//BOTTOM RIGHT
	        		);
		break;
		default:
	        this.collisionRect.set(
	        		(int) (positionX-(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //TOP LEFT
	        		,(int) (positionY-(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//TOP LEFT
	        		,(int) (positionX+(ball_half_width*resultantSize)*COLLISION_RESCALE_X_S) //BOTTOM RIGHT
	        		,(int) (positionY+(ball_half_height*resultantSize)*COLLISION_RESCALE_Y_S+COLLISION_MOVE_Y_S)//BOTTOM RIGHT
	        		);
	    break;
		}
		
    	currentAnimation.Update(secondsElapsed);
    	
    	// Both flags are cleared on every Update, so they only mean something for the frame since
    	// the last Update.
    	this.hasBeenDrawn=false;	
    	this.onHold=false;
    }  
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
    	return (this.dstRect.bottom-this.dstRect.top)/2;
    }
    //recently hit, will be hidden once out of life
    public void takeDamage()
    {
    	// A small log goes off screen after 1 hit, a large one after 3, the boulder after 50.
    	// Further hits keep lowering life below zero until spawn resets it.
    	life--;
    	if(life<=0)
    	{
    		this.isOnScreen=false;
    	}
    }
    
    
    /*
     * Re-Spawning as a random type at given point and given velocity
     */
    public void spawn(int newX, float newVelocity)
    {	//randomize logs
        // If the type comes out negative, the default branch keeps the previous type's life, size
        // and animation.
        this.type = (int) (java.lang.System.nanoTime()%NUM_TYPES);
   		switch(type)
		{
		case(TYPE_SMALL):
			life=SMALL_LIFE;
			ball_half_width=SMALL_HALF_X;
			ball_half_height=SMALL_HALF_Y;
			currentAnimation=logSmall;
			break;
		case(TYPE_LARGE):
			life=LARGE_LIFE;
			ball_half_width=LARGE_HALF_X;
			ball_half_height=LARGE_HALF_Y;
			currentAnimation=logLarge;
			break;
		case(TYPE_INVINCIBLE):
			life=INVINCIBLE_LIFE;
			ball_half_width=INVINCIBLE_HALF_X;
			ball_half_height=INVINCIBLE_HALF_Y;
			currentAnimation=boulder;
			break;
		default:
			break;
		}
   		// The rects are not rebuilt here; they still show the old spot until the next Update.
   		this.isOnScreen=true;
   		positionY=this.spawnY;
   		positionX=newX;
   		// newVelocity is a fraction of canvas width per second, so 0.5 on an 800 wide canvas gives
   		// 400 px/s.
   		velocityX=mCanvasWidth*newVelocity;
    	
    }
}
