package quicksilver.chompysdodgeballlite;

import android.graphics.Paint;
import android.graphics.Rect;

import renverix.platform.Animation;

public class Pickup
{
	//images
	private float HEART_IMAGE_HALF_WIDTH = .025f;
	private float HEART_IMAGE_HALF_HEIGHT = .025f;

	private float STAR_IMAGE_HALF_WIDTH = .025f;
	private float STAR_IMAGE_HALF_HEIGHT = .025f;

	private float MINIGAME_IMAGE_HALF_WIDTH = .025f;
	private float MINIGAME_IMAGE_HALF_HEIGHT = .025f;

	//vertical position as a fraction of the screen height
	private final float PICKUP_Y = .325f;

	public float SPEED = .15f;
	public float positionX = 0f;
	public float positionY = 0f;
	public float velocityX = 0f;
	public float velocityY = 0f;

	//wall collision variables
	public boolean bouncedLeft = false;
	public boolean bouncedRight = false;

	//horizontal start offset from the screen center
	private float OFF_SCREEN = 0f;

	//timer variables for when the pick up has been collected
	public float timer = 0f;
	public final float MAX_TIMER = .5f;
	public boolean hit = false;

	//is this pick up on the screen?
	public boolean isActive = false;

	//to keep track of if the power up has been on screen to keep from spawning it again
	public boolean isOnScreen = false;

	//BLINKING LOGIC
	//alpha for blinking
	private int MIN_ALPHA = 0;
	private int alpha = MIN_ALPHA;
	private int MAX_ALPHA = 255;
	private float ALPHA_MOD = 1000f;
	//blinking logic
	private boolean blinkIn = true;
	public boolean blinking = false;
	private int numOfBlinks = 0;
	private int MAX_BLINKS = 3;
	public boolean blinkingOut = false;
	public boolean hasNotSpawned = true;

	//screen size variables
	private int canvasWidth = 0;
	private int canvasHeight = 0;

	//screen collision bounds
	public int leftScreenBoundX;
	public int rightScreenBoundX;

	//paint so we can set alpha
	public Paint paint;

	//what type of pick up it is
	private int type;

	//pick up types
	public static final int HEART = 0;
	public static final int STAR = 1;
	public static final int MINIGAME = 2;

	//midpoint of the screen so we can know when to stop it
	private int MID_POINT;

	//current animation
	public Animation curAnimation;

	//destination (display) rectangle
	public Rect dstRect;

	//Constructor
	public Pickup( int canWidth, int canHeight, int wallLeftX, int wallrightX, int sheetWidth, int sheetHeight, int pickType, float mod )
	{
		//current width and height
		canvasWidth = canWidth;
		canvasHeight = canHeight;
		HEART_IMAGE_HALF_WIDTH = HEART_IMAGE_HALF_WIDTH * canvasWidth;
		HEART_IMAGE_HALF_HEIGHT = HEART_IMAGE_HALF_HEIGHT * canvasHeight;

		STAR_IMAGE_HALF_WIDTH = STAR_IMAGE_HALF_WIDTH * canvasWidth;
		STAR_IMAGE_HALF_HEIGHT = STAR_IMAGE_HALF_HEIGHT * canvasHeight;

		MINIGAME_IMAGE_HALF_WIDTH = MINIGAME_IMAGE_HALF_WIDTH * canvasWidth;
		MINIGAME_IMAGE_HALF_HEIGHT = MINIGAME_IMAGE_HALF_HEIGHT * canvasHeight;

		//wall bounds
		leftScreenBoundX = wallLeftX;
		rightScreenBoundX = wallrightX;

		//intitialize paint to something
		paint = new Paint();
		paint.setAlpha( alpha );

		//multiply the speed by the screen mod
		SPEED = SPEED * mod;

		//set what type it is
		type = pickType;

		//set some preliminary useful values
		MID_POINT = canvasWidth / 2;

		//where it will start off the screen
		OFF_SCREEN = 0f;
		OFF_SCREEN = OFF_SCREEN * ( float )canvasWidth;

		//use the current time as a coin flip for the direction
		if ( ( System.currentTimeMillis() % 2 ) == 0 )
		{
			OFF_SCREEN = OFF_SCREEN * -1f;
		}
		else
		{
			SPEED = SPEED * -1f;
		}
		//start at the screen center plus the offset
		positionX = OFF_SCREEN + ( canvasWidth / 2 );

		//set the positionY
		positionY = canvasHeight * PICKUP_Y;

		switch ( type )
		{
			case HEART:
			{
				//animation intitialize
				int[] frames = { 0, 1, 2, 3 };
				float[] frameTimes = { .1f, .1f, .1f, .1f };
				int rows = 1;
				int columns = 4;
				curAnimation = new Animation( frames, frameTimes, sheetWidth, sheetHeight, rows, columns, true, false, true );
				//set the destination (display) rect
				dstRect = new Rect(
				( int )( positionX - HEART_IMAGE_HALF_WIDTH ),
				( int )( positionY - HEART_IMAGE_HALF_HEIGHT ),
				( int )( positionX + HEART_IMAGE_HALF_WIDTH ),
				( int )( positionY + HEART_IMAGE_HALF_HEIGHT ) );
				break;
			}

			case STAR:
			{
				//animation intitialize
				int[] frames = { 0, 1, 2, 3 };
				float[] frameTimes = { .1f, .1f, .1f, .1f };
				int rows = 1;
				int columns = 4;
				curAnimation = new Animation( frames, frameTimes, sheetWidth, sheetHeight, rows, columns, true, false, true  );
				//set the destination (display) rect
				dstRect = new Rect(
				( int )( positionX - STAR_IMAGE_HALF_WIDTH ),
				( int )( positionY - STAR_IMAGE_HALF_HEIGHT ),
				( int )( positionX + STAR_IMAGE_HALF_WIDTH ),
				( int )( positionY + STAR_IMAGE_HALF_HEIGHT ) );
				break;
			}

			case MINIGAME:
			{
				//animation intitialize
				int[] frames = { 0, 1, 2, 3 };
				float[] frameTimes = { .1f, .1f, .1f, .1f };
				int rows = 1;
				int columns = 4;
				curAnimation = new Animation( frames, frameTimes, sheetWidth, sheetHeight, rows, columns, true, false, true  );
				//set the destination (display) rect
				dstRect = new Rect(
				( int )( positionX - MINIGAME_IMAGE_HALF_WIDTH ),
				( int )( positionY - MINIGAME_IMAGE_HALF_HEIGHT ),
				( int )( positionX + MINIGAME_IMAGE_HALF_WIDTH ),
				( int )( positionY + MINIGAME_IMAGE_HALF_HEIGHT ) );
				break;
			}
		}

		//first update
		curAnimation.Update( 0.0 );
	}

	public void Update( double deltaTime )
	{
		//BLINK CODE
		if ( blinking )
		{
			if ( blinkIn )
			{
				alpha += ( int )( ALPHA_MOD * deltaTime );

				if ( alpha >= MAX_ALPHA )
				{
					++numOfBlinks;
					alpha = MAX_ALPHA;
					blinkIn = false;
				}
			}
			else
			{
				alpha -= ( int )( ALPHA_MOD * deltaTime );

				if ( alpha <= MIN_ALPHA )
				{
					alpha = MIN_ALPHA;
					blinkIn = true;
				}
			}

			if ( numOfBlinks == MAX_BLINKS )
			{
				blinking = false;
				alpha = MAX_ALPHA;
			}

			paint.setAlpha( alpha );
		}
		else if ( blinkingOut )
		{
			if ( blinkIn )
			{
				alpha += ( int )( ALPHA_MOD * deltaTime );

				if ( alpha >= MAX_ALPHA )
				{
					alpha = MAX_ALPHA;
					blinkIn = false;
				}
			}
			else
			{
				alpha -= ( int )( ALPHA_MOD * deltaTime );

				if ( alpha <= MIN_ALPHA )
				{
					++numOfBlinks;
					alpha = MIN_ALPHA;
					blinkIn = true;
				}
			}

			if ( numOfBlinks == MAX_BLINKS )
			{
				blinkingOut = false;
				alpha = MIN_ALPHA;
				isActive = false;
			}

			paint.setAlpha( alpha );
		}
		//END BLINKING CODE
		else
		{
			if ( isActive )
			{
				positionX = ( float )( positionX + ( velocityX ) * deltaTime );
				positionY = ( float )( positionY + ( velocityY ) * deltaTime );

				//if the pick up collides with the left or right boundary it needs to bounce off
				if ( positionX > ( rightScreenBoundX ) && !bouncedRight && isOnScreen )
				{
					bouncedRight = true;
					velocityX = velocityX * -1f;
					positionX = rightScreenBoundX;
				}
				else if ( positionX < ( leftScreenBoundX ) && !bouncedLeft && isOnScreen )
				{
					bouncedLeft = true;
					velocityX = velocityX * -1;
					positionX = leftScreenBoundX;
				}

				//after bouncing off both walls, stop at the midpoint and blink out
				if ( bouncedLeft && bouncedRight )
				{
					if ( velocityX > 1f && positionX >= MID_POINT )
					{
						positionX = MID_POINT;
						velocityX = 0;
						blinkingOut = true;
						blinkIn = false;
						numOfBlinks = 0;
					}
					else if ( velocityX < 1f && positionX <= MID_POINT )
					{
						positionX = MID_POINT;
						velocityX = 0;
						blinkingOut = true;
						blinkIn = false;
						numOfBlinks = 0;
					}
				}

				//set the rectangle
				switch ( type )
				{
					case HEART:
					{
						dstRect.set(
						( int )( positionX - HEART_IMAGE_HALF_WIDTH ),
						( int )( positionY - HEART_IMAGE_HALF_HEIGHT ),
						( int )( positionX + HEART_IMAGE_HALF_WIDTH ),
						( int )( positionY + HEART_IMAGE_HALF_HEIGHT ) );
						break;
					}

					case STAR:
					{
						dstRect.set(
						( int )( positionX - STAR_IMAGE_HALF_WIDTH ),
						( int )( positionY - STAR_IMAGE_HALF_HEIGHT ),
						( int )( positionX + STAR_IMAGE_HALF_WIDTH ),
						( int )( positionY + STAR_IMAGE_HALF_HEIGHT ) );
						break;
					}

					case MINIGAME:
					{
						dstRect.set(
						( int )( positionX - MINIGAME_IMAGE_HALF_WIDTH ),
						( int )( positionY - MINIGAME_IMAGE_HALF_HEIGHT ),
						( int )( positionX + MINIGAME_IMAGE_HALF_WIDTH ),
						( int )( positionY + MINIGAME_IMAGE_HALF_HEIGHT ) );
						break;
					}
				}

				//Update the current animation
				curAnimation.Update( deltaTime );
			}
		}
	}

	public void getPickUp()
	{
		if ( !hit )
		{
			hit = true;
			isActive = false;
			timer = MAX_TIMER;
			velocityX = 0f;
			velocityY = 0f;

			switch ( type )
			{
				case HEART:
				{
					break;
				}
			}
		}
	}

	public void reset()
	{
		//set the starting point
		velocityX = 0;
		velocityY = 0;
		bouncedLeft = false;
		bouncedRight = false;
		isOnScreen = false;
		hasNotSpawned = true;
		hit = false;
		isActive = false;
		timer = 0f;

		//use the current time as a coin flip for the direction
		if ( ( System.currentTimeMillis() % 2 ) == 0 )
		{
			OFF_SCREEN = OFF_SCREEN * -1f;
			SPEED = SPEED * -1f;
		}

		positionX = OFF_SCREEN + ( canvasWidth / 2 );

		//set the destination (display) rect
		switch ( type )
		{
			case HEART:
			{
				dstRect.set(
				( int )( positionX - HEART_IMAGE_HALF_WIDTH ),
				( int )( positionY - HEART_IMAGE_HALF_HEIGHT ),
				( int )( positionX + HEART_IMAGE_HALF_WIDTH ),
				( int )( positionY + HEART_IMAGE_HALF_HEIGHT ) );
				break;
			}

			case STAR:
			{
				dstRect.set(
				( int )( positionX - STAR_IMAGE_HALF_WIDTH ),
				( int )( positionY - STAR_IMAGE_HALF_HEIGHT ),
				( int )( positionX + STAR_IMAGE_HALF_WIDTH ),
				( int )( positionY + STAR_IMAGE_HALF_HEIGHT ) );
				break;
			}

			case MINIGAME:
			{
				dstRect.set(
				( int )( positionX - MINIGAME_IMAGE_HALF_WIDTH ),
				( int )( positionY - MINIGAME_IMAGE_HALF_HEIGHT ),
				( int )( positionX + MINIGAME_IMAGE_HALF_WIDTH ),
				( int )( positionY + MINIGAME_IMAGE_HALF_HEIGHT ) );
				break;
			}
		}
	}

	public void spawn()
	{
		//Set things to actually spawn and be updated
		velocityX = SPEED;
		isActive = true;
		alpha = MIN_ALPHA;
		paint.setAlpha( alpha );
		blinking = true;
		blinkIn = true;
		numOfBlinks = 0;

		hasNotSpawned = false;
	}
}
