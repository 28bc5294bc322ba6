package renverix.platform;

import android.app.Activity;

/**
 * The Activity that hosts a GamePlatform view and its game thread.
 */
public abstract class Game extends Activity {

	/** The game's view, looked up from the layout by the screen */
	protected GamePlatform mGameView;
	/** The view's game loop thread */
	protected GamePlatform.GameThread mGameThread;
}
