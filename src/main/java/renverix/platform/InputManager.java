package renverix.platform;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Arrays;

/**
 * UI callbacks set the flags and the game thread reads them. Each is-query clears what it reports,
 * so every event is seen once.
 */
public class InputManager {
	
	private static final String TAG = "InputManager";
	
	//Keys
	public static final int SK_KEY_DOWN = 0;
	
	public static final int SK_KEY_BACK = KeyEvent.KEYCODE_BACK;
	public static final int SK_KEY_SEARCH = KeyEvent.KEYCODE_SEARCH;
	public static final int SK_KEY_MENU = KeyEvent.KEYCODE_MENU;
	
	public static final int SK_A = KeyEvent.KEYCODE_A;
	public static final int SK_D = KeyEvent.KEYCODE_D;
	public static final int SK_S = KeyEvent.KEYCODE_S;
	public static final int SK_W = KeyEvent.KEYCODE_W;
	
	public static final int SK_BACKSPACE = KeyEvent.KEYCODE_DEL;
	public static final int SK_ENTER = KeyEvent.KEYCODE_ENTER;
	public static final int SK_SPACE = KeyEvent.KEYCODE_SPACE;
	
	public static final int SK_RIGHT_ARROW = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int SK_LEFT_ARROW = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int SK_UP_ARROW = KeyEvent.KEYCODE_DPAD_UP;
	public static final int SK_DOWN_ARROW = KeyEvent.KEYCODE_DPAD_DOWN;
	
	public static final int SK_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;
	
	//Actions, Screen Touch
	public static final int SK_ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int SK_ACTION_UP = MotionEvent.ACTION_UP;
	public static final int SK_ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int SK_ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int SK_ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;
	
	//actions[]
	protected boolean action[];  //TODO, map all 10 onscreen actions
	
	//Keys
	public int max_keycodes = KeyEvent.getMaxKeyCode();
	protected boolean keyDown[];
	protected boolean keyUp[];	
		
	//The motion coordinates captured in the main thread.
	
	float motionX;
	float motionY;
	
	private SurfaceHolder mSurfaceHolder;
	//======
	// Constructor
	//======
	public InputManager(SurfaceHolder surfaceHolder) {
		this.mSurfaceHolder = surfaceHolder;	
        
		// Sized by the highest key code, so any handled KeyEvent code indexes directly.
		keyDown = new boolean[max_keycodes];
		keyUp = new boolean[max_keycodes];
		// Indexed by raw action code; only codes 0 to 9 are ever recorded.
		action = new boolean[10]; //TODO support 10 multi touch points
		
		// Must come after the arrays exist; clear() fills all three.
		clear();
	}
	
	//======
	// Method Definitions
	//======
	/**
	 * Called when a key is pressed.
	 * 
	 * @param keyCode The key code.
	 * @param msg The event source for more event details.
	 * 
	 * @return true if the event was handled, false otherwise.
	 * 
	 */	
	boolean doKeyDown(int keyCode, KeyEvent msg) {
		synchronized (mSurfaceHolder) {
			boolean eventHandled = false;
			
			//keyDown[]
			if((keyCode == SK_KEY_BACK) || (keyCode == SK_KEY_SEARCH) || (keyCode == SK_KEY_MENU) || isGameKey(keyCode)) 
			{
				//Handled Keys
				keyDown[keyCode] = true;
				// Down and up are kept mutually exclusive per key at event time.
				keyUp[keyCode] = false;
				eventHandled = true;
			}

			return eventHandled;
		}
	}
	/**
	 * Called when a key is released
	 * 
	 *	@param keyCode the key code
	 *	@param msg The event source for more event details.
	 *	
	 * @return true if the event was handled, false otherwise.
	 */
	boolean doKeyUp(int keyCode, KeyEvent msg) {
		synchronized (mSurfaceHolder) {
			boolean eventHandled = false;

			if((keyCode == SK_KEY_BACK) || (keyCode == SK_KEY_SEARCH) || (keyCode == SK_KEY_MENU) || isGameKey(keyCode)) 
			{
				//Handled Keys
				keyDown[keyCode] = false;
				keyUp[keyCode] = true;
				eventHandled = true;
			}

			return eventHandled;
		}	
	}
	/**
	 * The letter, arrow, enter, space and backspace keys defined above.
	 */
	private static boolean isGameKey(int keyCode) {
		switch (keyCode) {
		case SK_A: case SK_D: case SK_S: case SK_W:
		case SK_BACKSPACE: case SK_ENTER: case SK_SPACE: case SK_CENTER:
		case SK_RIGHT_ARROW: case SK_LEFT_ARROW: case SK_UP_ARROW: case SK_DOWN_ARROW:
			return true;
		default:
			return false;
		}
	}
	/**
	 * Handles trackball motion events as well as trackball presses.
	 * 
	 * @param event The event source for more event details.
	 */
	public boolean doTrackball(MotionEvent event) {
		// Trackball and touch write the same action array, so isActionDown() cannot tell them
		// apart.
		int actionCode = event.getAction();

		// getAction() carries a pointer index for secondary pointers, so those codes are dropped.
		// A second finger down gives 5 | (1 << 8) = 261.
		if((actionCode < 10) && (actionCode > -1))
		{
			action[event.getAction()] = true;
		}

		//gather coordinates
		motionX = (int)event.getX();
		motionY = (int)event.getY();
		
		return true;
	}
	/**
	 * Handles touchscreen motion events as well as key presses.
	 * 
	 * @param event The event source for more event details.
	 * 
	 */	
	public boolean doTouch(MotionEvent event) {
		int actionCode = event.getAction();

		if((actionCode < 10) && (actionCode > -1))
		{
			action[event.getAction()] = true;
		}
		
		//gather coordinates
		motionX = (int)event.getX();
		motionY = (int)event.getY();
	
		return true;		
	}	
	/**
	 * Click dispatch; does nothing yet.
	 * 
	 * @return always false
	 */	
	public boolean doClick() {
		return false;
	}

	
	//================================
	// Public Motion methods
	//================================	
	
	public boolean isKeyDown(int keyCode)
	{
		// A key code outside the array reports true.
		boolean results = true;
		
		if((keyCode < 0) || (keyCode >= max_keycodes))
		{
			//TODO:  Failure, log an error and throw an exception
		} else
		{
			results = keyDown[keyCode];
			// Reading consumes the press; a second call returns false until the next key-down.
			keyDown[keyCode] = false;		
		}
		
		return results;
	}
	
	public boolean isKeyUp(int keyCode)
	{
		boolean results = true;

		if((keyCode < 0) || (keyCode >= max_keycodes))
		{
			//TODO:  Failure, log an error and throw an exception
		} else
		{
			results = keyUp[keyCode];
			keyUp[keyCode] = false;		
		}
		
		return results;
	}	

	public boolean isActionDown()
	{
		// Consumes the flag; later calls return false until another down event.
		boolean results = action[InputManager.SK_ACTION_DOWN];
		action[InputManager.SK_ACTION_DOWN] = false;	
		return results;
	}
	
	public boolean isActionUp()
	{
		boolean results = action[InputManager.SK_ACTION_UP];
		action[InputManager.SK_ACTION_UP] = false;		
		return results;
	}	
	
	public boolean isActionMove()
	{
		boolean results = action[InputManager.SK_ACTION_MOVE];
		action[InputManager.SK_ACTION_MOVE] = false;		
		return results;
	}
	
	public boolean isActionCancel()
	{
		boolean results = action[InputManager.SK_ACTION_CANCEL];
		action[InputManager.SK_ACTION_CANCEL] = false;		
		return results;
	}		
	
	public float getMotionX()
	{
		float retMotionX = motionX;
		// Reset after reading, so a second call returns 0, the same as a touch at the left edge.
		motionX = 0;
		
		return retMotionX;
	}
	
	public float getMotionY()
	{
		float retMotionY = motionY;
		motionY = 0;
		
		return retMotionY;
	}
	
	public void clear()
	{

		Arrays.fill(keyDown, false);
		Arrays.fill(keyUp, false);
		Arrays.fill(action, false);
		
		motionX = 0;
		motionY = 0;
	}
}
