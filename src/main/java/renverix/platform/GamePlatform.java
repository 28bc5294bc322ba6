/*
 * Runs a game on a SurfaceView: an inner thread builds the draw, input, file, sound, recording and
 * hi-score managers, starts the game's Load on a separate worker thread, then loops, locking the
 * surface canvas, calling Update unless paused and Draw once loading is done, and posting the
 * canvas. The view passes surface size, window focus, key, touch and trackball events to that
 * thread and its input manager. When the surface is destroyed, it stops the loop and joins the
 * thread. Most state changes lock the surface holder, which the input manager also locks.
 * Subclasses supply the thread and override Load, Update and Draw.
 */
package renverix.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

public abstract class GamePlatform extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "GamePlatform";
	
	/**
	 * The managers are created in the constructor and exposed as public fields, so a subclass's
	 * Update and Draw reach them directly.
	 */
	public abstract class GameThread extends Thread {
        public DrawManager drawManager;
		public InputManager inputManager;
    	public FileManager fileManager;
    	public SoundManager soundManager;
    	public RecordingManager recordingManager;
    	public HiScoreManager hiScoreManager;
    	public int mCanvasWidth;
        public int mCanvasHeight;
    	protected double deltaTime;

    	protected long mLastTime;
        protected SurfaceHolder mSurfaceHolder;
        protected Handler mHandler;
        /**
         * Volatile so that setRunning from the UI thread is seen by the loop, which tests it once
         * per frame.
         */
        protected volatile boolean mRun = true;
        
        /**
         * Set by the loader thread; until it is true, each frame only locks and posts the canvas
         * without calling Update or Draw.
         */
        protected boolean isLoaded = false;
        protected boolean isPaused = false;
        private boolean isLoading = false;
        private boolean gameStarted = false;
        //============
        // Constructor
        //============
        public GameThread(SurfaceHolder surfaceHolder, Context context,
                Handler handler) {
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            // mContext belongs to the enclosing view, so the managers below and the view share one
            // context.
            mContext = context;
            
            drawManager = new DrawManager(mContext);
            inputManager = new InputManager(mSurfaceHolder);
            fileManager = new FileManager(mContext);
            soundManager = new SoundManager(mContext);
            recordingManager = new RecordingManager(mContext);
            // The hi-score manager is given fileManager, so fileManager has to be built first.
            hiScoreManager = new HiScoreManager(mContext, fileManager);
        }
        //==========
        // Methods
        //==========
        public void doStart() {
            DebugManager.v(TAG, "doStart");
        	synchronized (mSurfaceHolder) {
                mLastTime = System.currentTimeMillis() + 50;
                mRun = true;
            }
        }		
		//======
        // Pause executing the thread
        //======
        public void pause() {
            synchronized (mSurfaceHolder) {
                // Only Update is skipped while paused; Draw still runs every frame.
                isPaused = true;
            }
        }
        //======
        // Restore a saved state of the thread
        //======
        public void restoreState(Bundle map) {
            synchronized (mSurfaceHolder) {
            }
        }
        /**
         * our actual game loop.THE HEARTBEAT OF GAME
         */
        @Override
        public void run() {
        	DebugManager.v("GameThread", "run started, mRun: " + mRun);
        	DebugManager.v("GameThread", "Thread ID = " + getId());
    		Canvas c;
    		
        	// Once gameStarted is set, any later call to run skips both loading and the loop.
        	synchronized (this) {
        	    
	        	if(!gameStarted)
	        	{
	        		gameStarted = true;
	        		
	        		loadGame();
	
		            while (mRun) {
		                c = null;
		                try {
		                    // lockCanvas can return null when the surface is not ready, so the
		                    // finally block posts only a non-null canvas.
		                    c = mSurfaceHolder.lockCanvas(null);
		                    drawManager.setCanvas(c);
		                    
		                    if (isLoaded) {
		                    	
		                    	if (!isPaused)
		                    		Update();
		                    		
		                        Draw();
		                    }
		                } catch (Exception e) {
		                	// An exception in one frame is printed and the loop goes on with the
		                	// next frame.
		                	e.printStackTrace();
		                } finally {
		                    // do this in a finally so that if an exception is thrown
		                    // during the above, we don't leave the Surface in an
		                    // inconsistent state
		                    if (c != null) {
		                        mSurfaceHolder.unlockCanvasAndPost(c);
		                    }
		                }
		            } //while mRun
	        	}
        	}
        }
        
        /**
         * Returns as soon as the loader thread starts, so the loop is already posting frames while
         * Load runs. A call made while loading is under way or after loading has finished only
         * logs.
         */
        private void loadGame() {
            synchronized (this) {
            	if (!isLoading && !isLoaded)
	            {
	            	isLoading = true;
	            	// Load runs on its own thread so the game loop keeps going
	            	new Thread()
	            	{
	            		public void run() {
	            			DebugManager.v("GameThread", "Calling Load");
	            			Load();
	            			// Set only after Load returns, which is what lets the loop begin
	            			// calling Update and Draw.
	            			isLoaded = true;
	            			isLoading = false;
	            			DebugManager.v("GameThread", "Load done!");
	            		}
	            	}.start();
	            }
	            else
	            {
	            	DebugManager.d(TAG, "Error - Load called illegally");
	            }
            }
        }
        
        /**
         * The default only logs. An override runs on the loader thread, not on the loop thread.
         */
        protected void Load() {
        	DebugManager.v("GameThread", "GameThread.load -- empty method");
        	return;
        }
        
        protected void Update() {
        	DebugManager.v("GameThread", "GameThread.Update -- empty method");
        	return;
        }
        
        //======
        // Record the new surface dimensions
        //======
        public void setSurfaceSize(int width, int height) {
            // Called from surfaceChanged and written under the holder lock.
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
            }
        }
        //======
        // Returns the provided Bundle unchanged.
        //======
        public Bundle saveState(Bundle map) {
            synchronized (mSurfaceHolder) {
            }
            return map;
        }

        public void setRunning(boolean b) {
            mRun = b;
        }
        public boolean getRunning() {
        	return mRun;
        }
        //====================
        // Un-Pause the thread
        //====================
        public void unpause() {
            // Move the real time clock up
            synchronized (mSurfaceHolder) {
                // Sets mLastTime 50 ms past the current time, as doStart does. mRun is set after
                // the lock is released.
                mLastTime = System.currentTimeMillis() + 50;
                isPaused = false;
            }
            mRun = true;
        }
	    
        protected void Draw() {
        	DebugManager.v("Renverix Engine", "GamePlatform.Draw -- Empty Method");
        	return;
        }
    }
	//================
    // Class Variables
    //================

	protected TextView mStatusText;
	//All Activities can reference mContext when they need it
    public Context mContext;
    /** The game loop thread */
    protected GameThread thread;	
    
	//===========
	// Constructor
	//===========
	public GamePlatform(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	/* Callback invoked when the Surface has been created and is ready to be
     * used. Nothing to do here.
     */
    public void surfaceCreated(SurfaceHolder holder) 
    {
    }

    /* 
     * Callback invoked when the Surface has been deleted. Shutting down thread.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish
    	thread.setRunning(false);
        // Each join waits at most one second, and the loop repeats only when that wait is
        // interrupted.
        boolean retry = true;
        while (retry) {
            try {
                thread.join(1000);
                retry = false;
            } catch (InterruptedException e) {
            }
                // we will try it again and again...
        }
    }    
    
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus does nothing here; only regaining focus calls unpause.
		if(hasWindowFocus) 
		{
			//Resume
			thread.unpause();
		}
		DebugManager.v("Renverix Engine", TAG + " - Window Focus Changed. HasFocus = " + hasWindowFocus);
		
		DebugManager.v("Renverix Engine", TAG + " - Thread isPaused = " + !thread.mRun);
		
		DebugManager.v("Renverix Engine", TAG + " - Thread state = " + thread.getState().toString());
    }

	/* Callback invoked when the Surface has changed. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	thread.setSurfaceSize(width, height);
    }
	
	//=============
	// Key Handling
	//=============
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {   
            // Key handling lives in inputManager, which records the key state under the same
            // holder lock for the game to poll.
            return thread.inputManager.doKeyDown(keyCode, msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {   
        return thread.inputManager.doKeyUp(keyCode, msg);
    }

	//=====================
	// Touchscreen Handling
	//=====================
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch holds the surface holder lock and sleeps 16 ms before handing the event over,
		// so pause, setSurfaceSize and key handling wait behind it.
		synchronized (getHolder()) {
			try {
				Thread.sleep(16);
			} catch (Exception e) {
				
			}
			return thread.inputManager.doTouch(event);
		}
	}
	//========================
	// Trackball Handling
	//========================
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return thread.inputManager.doTrackball(event);
	}
	
    /**
     * The callbacks above use the thread field directly, so it must be assigned before surface,
     * focus or input events arrive.
     */
    public abstract GameThread getThread(); 
	
	public void setTextView(TextView text) {
		mStatusText = text;
	}
}
