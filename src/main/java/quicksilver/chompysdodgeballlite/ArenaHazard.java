/*
 * One arena hazard sprite with a drawn rectangle and a smaller collision rectangle, both centered
 * on its position. The constructor chooses, by hazardType 0 to 4, an animation and half-extents
 * scaled from the screen size, then builds both rectangles. Update is meant to run once per frame:
 * it moves the snowball, rebuilds the rectangles and advances the animation. Type 1 gets two extra
 * hole rectangles once, and Update leaves it alone. Any other type keeps zero extents and no
 * animation.
 */
package quicksilver.chompysdodgeballlite;

import android.graphics.Rect;

import renverix.platform.Animation;

public class ArenaHazard {
	public Animation currentAnimation;
	public float positionX;
	public float positionY;
	public int hazardType;
	
	/**
	 * Half of the drawn size in pixels. For example, Chompy on an 800x480 screen gives HALF_WIDTH
	 * 80 and HALF_HEIGHT 48, so dstRect is 160x96.
	 */
	private float HALF_HEIGHT;
	private float HALF_WIDTH;
	/**
	 * Half-extents of the collision box. For Chompy on 800x480 they are 40 and 24, half the drawn
	 * size on each axis.
	 */
	private float COL_HALF_HEIGHT;
	private float COL_HALF_WIDTH;
	
	public Rect dstRect;
	public Rect collisionRect;
	
	public float velocityX;
	public float velocityY;
	
	/**
	 * Sprite-sheet size, forwarded unchanged to every Animation built in the constructor.
	 */
	protected int SHEET_WIDTH;
	protected int SHEET_HEIGHT;
	
	// Screen info
	public int screenWidth;
	public int screenHeight;
	
	// Chompy Hazard defines
	private static final float CHOMPY_HEIGHT_ADJ = 0.10f;
	private static final float CHOMPY_WIDTH_ADJ = 0.10f;
	private static final float CHOMPY_COL_HEIGHT_ADJ = 0.05f;
	private static final float CHOMPY_COL_WIDTH_ADJ = 0.05f;
	
	// Paws Hazard defines
	private static final float PAWS_HEIGHT_ADJ = 0.10f;
	private static final float PAWS_WIDTH_ADJ = 0.04f;
	private static final float PAWS_COL_HEIGHT_ADJ = 0.07f;
	private static final float PAWS_COL_WIDTH_ADJ = 0.04f;

	// Paws hole collision areas
	private static final float PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ = 0.75f;
	private static final float PAWS_BOTTOM_HOLE_COL_HEIGHT_ADJ = 0.025f;
	private static final float PAWS_TOP_HOLE_COL_HEIGHT_ADJ = 0.025f;
	/**
	 * Set only for type 1; for other types the two hole rectangles below stay null.
	 */
	private float PAWS_BOTTOM_HOLE_COL_HEIGHT;
	private float PAWS_TOP_HOLE_COL_HEIGHT;
	public Rect pawsBottomHoleColRect;
	public Rect pawsTopHoleColRect;
	
	// Soba Hazard Defines
	private static final float SOBA_HEIGHT_ADJ = 0.10f;
	private static final float SOBA_WIDTH_ADJ = 0.10f;
	private static final float SOBA_COL_HEIGHT_ADJ = 0.05f;
	private static final float SOBA_COL_WIDTH_ADJ = 0.05f;
	
	// Snowball Hazard Defines
	private static final float SNOWBALL_HEIGHT_ADJ = 0.10f;
	private static final float SNOWBALL_WIDTH_ADJ = 0.10f;
	private static final float SNOWBALL_COL_HEIGHT_ADJ = 0.05f;
	private static final float SNOWBALL_COL_WIDTH_ADJ = 0.05f;
	
	// Tommy Hazard Defines
	private static final float TOMMY_HEIGHT_ADJ = 0.10f;
	private static final float TOMMY_WIDTH_ADJ = 0.10f;
	private static final float TOMMY_COL_HEIGHT_ADJ = 0.05f;
	private static final float TOMMY_COL_WIDTH_ADJ = 0.05f;

	/**
	 * stageSelected becomes hazardType, and (x, y) is the center that every rectangle is built
	 * around.
	 */
	public ArenaHazard( int stageSelected, int x, int y, int pWidth, int pHeight, int screenWidth, int screenHeight){
		
		hazardType = stageSelected;
		positionX = x;
		positionY = y;
		
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		
		SHEET_WIDTH = pWidth;
		SHEET_HEIGHT = pHeight;
		
		switch(hazardType){
		
		// Chompy Hazard
		case 0:
			int[] chompyFrames = {0, 1, 2, 3, 4};
			float[] chompyTimes = {0.05f, 0.05f, 0.05f, 0.05f, 0.05f};
			currentAnimation = new Animation(chompyFrames, chompyTimes, SHEET_WIDTH, SHEET_HEIGHT, 3, 2, true, false, true);
			
			HALF_HEIGHT = screenHeight * CHOMPY_HEIGHT_ADJ;
			HALF_WIDTH = screenWidth * CHOMPY_WIDTH_ADJ;
			COL_HALF_HEIGHT = screenHeight * CHOMPY_COL_HEIGHT_ADJ;
			COL_HALF_WIDTH = screenWidth * CHOMPY_COL_WIDTH_ADJ;
			
			break;
		// Paws Hazard
		case 1:
			// Paws has a single frame, so it never needs animating after construction.
			int [] pawsFrames = {0};
			float [] pawsTimes = {0.1f};
			currentAnimation = new Animation(pawsFrames, pawsTimes, SHEET_WIDTH, SHEET_HEIGHT, 1, 2, false, false, true);
			
			HALF_HEIGHT = screenHeight * PAWS_HEIGHT_ADJ;
			HALF_WIDTH = screenWidth * PAWS_WIDTH_ADJ;
			COL_HALF_HEIGHT = screenHeight * PAWS_COL_HEIGHT_ADJ;
			COL_HALF_WIDTH = screenWidth * PAWS_COL_WIDTH_ADJ;
			
			PAWS_BOTTOM_HOLE_COL_HEIGHT = screenHeight * PAWS_BOTTOM_HOLE_COL_HEIGHT_ADJ;
			PAWS_TOP_HOLE_COL_HEIGHT = screenHeight * PAWS_TOP_HOLE_COL_HEIGHT_ADJ;
			
			// The bottom strip is 75% of the collision width and sits flush with the collision
			// box's bottom edge. On 800x480 at (400, 240): COL_HALF_WIDTH 32, COL_HALF_HEIGHT 33.6
			// and hole height 12 give left 376, top 261, right 424, bottom 273 after the int
			// casts.
			pawsBottomHoleColRect = new Rect(
					(int)(x - (COL_HALF_WIDTH * PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ)),
					(int)(y + COL_HALF_HEIGHT - PAWS_BOTTOM_HOLE_COL_HEIGHT),
					(int)(x + (COL_HALF_WIDTH * PAWS_BOTTOM_HOLE_COL_WIDTH_ADJ)),
					(int)(y + COL_HALF_HEIGHT));
			
			// The top strip spans the full collision width and hangs down from the collision box's
			// top edge.
			pawsTopHoleColRect = new Rect(
					(int)(x - COL_HALF_WIDTH),
					(int)(y - COL_HALF_HEIGHT),
					(int)(x + COL_HALF_WIDTH),
					(int)(y - COL_HALF_HEIGHT + PAWS_TOP_HOLE_COL_HEIGHT));
			
			break;
		// Soba Hazard
		case 2:
			int [] sobaFrames = {0, 1, 2, 3, 4};
			float [] sobaTimes = {0.05f, 0.05f, 0.05f, 0.05f, 0.05f};
			currentAnimation = new Animation(sobaFrames, sobaTimes, SHEET_WIDTH, SHEET_HEIGHT, 3, 2, true, false, true);
			
			HALF_HEIGHT = screenHeight * SOBA_HEIGHT_ADJ;
			HALF_WIDTH = screenWidth * SOBA_WIDTH_ADJ;
			COL_HALF_HEIGHT = screenHeight * SOBA_COL_HEIGHT_ADJ;
			COL_HALF_WIDTH = screenWidth * SOBA_COL_WIDTH_ADJ;

			break;
		// Snowball Hazard
		case 3:
			int [] snowAnim = {0, 1, 2, 3,4};
			float [] snowAnimTimes = {0.05f, 0.05f, 0.05f, 0.05f, 0.05f};
			currentAnimation = new Animation(snowAnim, snowAnimTimes, SHEET_WIDTH, SHEET_HEIGHT, 3, 2, true, false, true);
			
			HALF_HEIGHT = screenHeight * SNOWBALL_HEIGHT_ADJ;
			HALF_WIDTH = screenWidth * SNOWBALL_WIDTH_ADJ;
			COL_HALF_HEIGHT = screenHeight * SNOWBALL_COL_HEIGHT_ADJ;
			COL_HALF_WIDTH = screenWidth * SNOWBALL_COL_WIDTH_ADJ;
			
			// The speed is applied once per Update call, not scaled by the elapsed time.
			velocityX = Constants.snowballHazardSpeed;
			velocityY = 0;
			
			break;
		// Tommy Hazard
		case 4:
			int [] deathPigFrames = {0, 1, 2, 3,4 };
			float [] deathPigTimes = {0.05f, 0.05f, 0.05f, 0.05f, 0.05f};
			currentAnimation = new Animation(deathPigFrames, deathPigTimes, SHEET_WIDTH, SHEET_HEIGHT, 3, 2, true, false, true);
			
			HALF_HEIGHT = screenHeight * TOMMY_HEIGHT_ADJ;
			HALF_WIDTH = screenWidth * TOMMY_WIDTH_ADJ;
			COL_HALF_HEIGHT = screenHeight * TOMMY_COL_HEIGHT_ADJ;
			COL_HALF_WIDTH = screenWidth * TOMMY_COL_WIDTH_ADJ;
			
			break;
		default:
			break;
		
		}
		
		// Both rectangles are built after the switch so that each type's extents apply. The int
		// casts truncate fractional pixels.
		dstRect = new Rect(
				(int)(x - HALF_WIDTH),
				(int)(y - HALF_HEIGHT),
				(int)(x + HALF_WIDTH), 
				(int)(y + HALF_HEIGHT));
		
		collisionRect = new Rect(
				(int)(x - COL_HALF_WIDTH),
				(int)(y - COL_HALF_HEIGHT),
				(int)(x + COL_HALF_WIDTH), 
				(int)(y + COL_HALF_HEIGHT));
	}

	/**
	 * time only drives the animation; snowball movement is a fixed step per call.
	 */
	public void Update(float time){
		switch(hazardType){
		
		case 0:
			dstRect = new Rect(
					(int)(positionX - HALF_WIDTH),
					(int)(positionY - HALF_HEIGHT),
					(int)(positionX + HALF_WIDTH),
					(int)(positionY + HALF_HEIGHT));
			
			collisionRect = new Rect(
					(int)(positionX - COL_HALF_WIDTH),
					(int)(positionY - COL_HALF_HEIGHT),
					(int)(positionX + COL_HALF_WIDTH),
					(int)(positionY + COL_HALF_HEIGHT));
			currentAnimation.Update(time);
			break;
		// Paws Hazard: Requires no additional code
		
		// Soba Hazard
		case 2:
			dstRect = new Rect(
					(int)(positionX - HALF_WIDTH),
					(int)(positionY - HALF_HEIGHT),
					(int)(positionX + HALF_WIDTH),
					(int)(positionY + HALF_HEIGHT));
			
			collisionRect = new Rect(
					(int)(positionX - COL_HALF_WIDTH),
					(int)(positionY - COL_HALF_HEIGHT),
					(int)(positionX + COL_HALF_WIDTH), 
					(int)(positionY + COL_HALF_HEIGHT));
			currentAnimation.Update(time);
			break;
		// Snowball Hazard
		case 3:
			// The move happens before the edge test, and the position is not clamped. A snowball
			// can therefore sit up to one step past the screen edge for a frame before it heads
			// back.
			positionX += velocityX;
			
			// Example: screenWidth 800, HALF_WIDTH 80, velocity 5 and positionX 725 move to 730;
			// 730 + 80 > 800, so the velocity becomes -5.
			if(positionX + HALF_WIDTH > screenWidth){
				velocityX = -velocityX;
			} else if(positionX - HALF_WIDTH < 0){
				velocityX = -velocityX;
			}
			
			dstRect = new Rect(
					(int)(positionX - HALF_WIDTH),
					(int)(positionY - HALF_HEIGHT),
					(int)(positionX + HALF_WIDTH),
					(int)(positionY + HALF_HEIGHT));
			
			collisionRect = new Rect(
					(int)(positionX - COL_HALF_WIDTH),
					(int)(positionY - COL_HALF_HEIGHT),
					(int)(positionX + COL_HALF_WIDTH),
					(int)(positionY + COL_HALF_HEIGHT));
			currentAnimation.Update(time);
			break;
		// Tommy Hazard
		case 4:
			dstRect = new Rect(
					(int)(positionX - HALF_WIDTH),
					(int)(positionY - HALF_HEIGHT),
					(int)(positionX + HALF_WIDTH), 
					(int)(positionY + HALF_HEIGHT));
			
			collisionRect = new Rect(
					(int)(positionX - COL_HALF_WIDTH),
					(int)(positionY - COL_HALF_HEIGHT),
					(int)(positionX + COL_HALF_WIDTH),
					(int)(positionY + COL_HALF_HEIGHT));
			
			currentAnimation.Update(time);
			break;
		// Paws (type 1) lands here: its rectangles stay as the constructor built them and its
		// animation is never advanced.
		default:
			break;

		} // END Switch Statement
	}
}
