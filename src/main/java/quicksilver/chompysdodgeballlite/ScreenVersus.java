/*
 * Runs the pre-match versus screen. Background, portraits, name titles and match-number art come
 * from static choices made on earlier screens, and three voice clips are loaded. onResume starts a
 * background counter thread that plays the clips at set times, then opens the game screen once the
 * total time has passed. The counter and onPause share the volatile isRunning flag. Pausing clears
 * that flag to stop the thread, releases drawables, sounds and the ad view, and finishes the
 * activity.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdView;

import renverix.platform.DebugManager;
import renverix.platform.SoundManager;

public class ScreenVersus extends Activity {
	
	/**
	 * Set from outside this class; values 1 to 5 choose the match-number art, and any other value
	 * leaves whatever background the layout gives that view.
	 */
	public static int matchNumber = 0;
	/**
	 * Written on the UI thread and read in a loop by CounterThread, hence volatile; clearing it
	 * ends the counter loop, and the thread also clears it itself before it launches the game.
	 */
	private volatile boolean isRunning = true;
	/**
	 * Stamped in onCreate and read by CounterThread as the zero point for every sound cue and for
	 * the end of the screen.
	 */
	public static long startTime;
	public static final long PAID_TIME = 5000;
	public static final long FREE_TIME = 8000;
	/**
	 * onCreate always assigns FREE_TIME, so the counter runs for up to 8000 ms.
	 */
	public static long TOTAL_TIME;
	SoundManager soundManager;
	/**
	 * Slot indices shared by soundsArray and the playSound calls, so they must stay within 0 to 2
	 * to fit the three-element array.
	 */
	public final int SFX_VS = 0, SFX_ENEMY = 1, SFX_PLAYER = 2;
	
	LinearLayout characterCPU, characterPlayer, titleCPU, titlePlayer, matchNo, titleMatch, titleVs;
	RelativeLayout bg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugManager.v("ScreenVersus", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
		TOTAL_TIME = FREE_TIME;
		//Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Removes Notification Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screenversus);
        // Taken after the layout is inflated, so the inflation time does not shorten the sound
        // timeline.
        startTime = System.currentTimeMillis();
        bg = (RelativeLayout) findViewById(R.id.RelativeLayout01);
        characterPlayer = (LinearLayout) findViewById(R.id.characterPlayer);
        titlePlayer = (LinearLayout) findViewById(R.id.titlePlayer);
        characterCPU = (LinearLayout) findViewById(R.id.characterCPU);
        titleCPU = (LinearLayout) findViewById(R.id.titleCPU);
        titleMatch = (LinearLayout) findViewById(R.id.title_match);
        titleVs = (LinearLayout) findViewById(R.id.title_vs);
        matchNo = (LinearLayout) findViewById(R.id.MatchNumber);
        
        //Ad Layout
      	LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
      	// The ad view is added in code here and taken out again in onPause.
      	AdView adView = new AdView(this);
      	adLayout.addView(adView);
        // No default case, so a matchNumber of 0 or above 5 sets no match-number image.
        switch(matchNumber) {
	        case 1:
	        	matchNo.setBackgroundResource(R.drawable.one);
	        	break;
	        case 2:
	        	matchNo.setBackgroundResource(R.drawable.two);
	        	break;
	        case 3:
	        	matchNo.setBackgroundResource(R.drawable.three);
	        	break;
	        case 4:
	        	matchNo.setBackgroundResource(R.drawable.four);
	        	break;
	        case 5:
	        	matchNo.setBackgroundResource(R.drawable.five);
	        	break;
        }
        //Sounds
        //Load Sound
        if(soundManager == null) {
        	soundManager = new SoundManager(this);
        	soundManager.init();
        }
        
        // Copies the main menu's mute flag so the clips below stay silent when muted.
        if(ScreenMainMenu.muted)
        	soundManager.soundOn = false;
        else
        	soundManager.soundOn = true;
        
        // Slot SFX_VS is filled here, and the two switches fill SFX_ENEMY and SFX_PLAYER; both
        // switches have a default, so all three slots hold a resource before loadArray.
        int soundsArray[] = new int[3];
        soundsArray[SFX_VS] = R.raw.versus;
        
        // The stage choice sets the CPU opponent's art, name clip and background; an unknown value
        // falls back to the Chompy set.
        switch(ScreenStageSelect.choice) {
	        case ScreenStageSelect.CHOMPY:
	        	bg.setBackgroundResource(R.drawable.bg_chompy);
	        	characterCPU.setBackgroundResource(R.drawable.close_chompy);
	        	titleCPU.setBackgroundResource(R.drawable.title_chompy);
	        	soundsArray[SFX_ENEMY] = R.raw.name_chompy;
	        	break;
	        case ScreenStageSelect.PAWS:
	        	bg.setBackgroundResource(R.drawable.bg_paws);
	        	characterCPU.setBackgroundResource(R.drawable.close_paws);
	        	titleCPU.setBackgroundResource(R.drawable.title_paws);
	        	soundsArray[SFX_ENEMY] = R.raw.name_paws;
	        	break;
	        case ScreenStageSelect.TOMMY:
	        	bg.setBackgroundResource(R.drawable.bg_tommy);
	        	characterCPU.setBackgroundResource(R.drawable.close_tommy);
	        	titleCPU.setBackgroundResource(R.drawable.title_tommy);
	        	soundsArray[SFX_ENEMY] = R.raw.name_tommy;
	        	break;
	        case ScreenStageSelect.SNOWBALL:
	        	bg.setBackgroundResource(R.drawable.bg_snowball);
	        	characterCPU.setBackgroundResource(R.drawable.close_snowball);
	        	titleCPU.setBackgroundResource(R.drawable.title_snowball);
	        	soundsArray[SFX_ENEMY] = R.raw.name_snowball;
	        	break;
	        case ScreenStageSelect.SOBA:
	        	bg.setBackgroundResource(R.drawable.bg_soba);
	        	characterCPU.setBackgroundResource(R.drawable.close_soba);
	        	titleCPU.setBackgroundResource(R.drawable.title_soba);
	        	soundsArray[SFX_ENEMY] = R.raw.name_soba;
	        	break;
	        default:
	        	bg.setBackgroundResource(R.drawable.bg_chompy);
	        	characterCPU.setBackgroundResource(R.drawable.close_chompy);
	        	titleCPU.setBackgroundResource(R.drawable.title_chompy);
	        	soundsArray[SFX_ENEMY] = R.raw.name_chompy;
	        	break;
        }
        
        // The player's own character sets the other portrait, title and name clip, with the same
        // Chompy fallback.
        switch(ScreenCharacterSelect.choice) {
        	case ScreenCharacterSelect.CHOMPY:
        		characterPlayer.setBackgroundResource(R.drawable.close_chompy);
        		titlePlayer.setBackgroundResource(R.drawable.title_chompy);
        		soundsArray[SFX_PLAYER] = R.raw.name_chompy;
        		break;
        	case ScreenCharacterSelect.PAWS:
        		characterPlayer.setBackgroundResource(R.drawable.close_paws);
        		titlePlayer.setBackgroundResource(R.drawable.title_paws);
        		soundsArray[SFX_PLAYER] = R.raw.name_paws;
        		break;
        	case ScreenCharacterSelect.TOMMY:
        		characterPlayer.setBackgroundResource(R.drawable.close_tommy);
        		titlePlayer.setBackgroundResource(R.drawable.title_tommy);
        		soundsArray[SFX_PLAYER] = R.raw.name_tommy;
        		break;
        	case ScreenCharacterSelect.SNOWBALL:
        		characterPlayer.setBackgroundResource(R.drawable.close_snowball);
        		titlePlayer.setBackgroundResource(R.drawable.title_snowball);
        		soundsArray[SFX_PLAYER] = R.raw.name_snowball;
        		break;
        	case ScreenCharacterSelect.SOBA:
        		characterPlayer.setBackgroundResource(R.drawable.close_soba);
        		titlePlayer.setBackgroundResource(R.drawable.title_soba);
        		soundsArray[SFX_PLAYER] = R.raw.name_soba;
        		break;
        	default:
        		characterPlayer.setBackgroundResource(R.drawable.close_chompy);
        		titlePlayer.setBackgroundResource(R.drawable.title_chompy);
        		soundsArray[SFX_PLAYER] = R.raw.name_chompy;
        		break;
        }
        // Must come after both switches, or the enemy and player slots would still be 0.
        soundManager.loadArray(soundsArray);
        
        DebugManager.v("ScreenVersus", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	// A new thread is built on each resume, and the flag is set before start so the loop
    	// condition is true on entry.
    	CounterThread t = new CounterThread(this); 
    	isRunning = true;
        t.start();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	System.gc();
    	DebugManager.v("ScreenVersus", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Stops the counter loop so it neither plays more sounds nor starts the game after the
    	// screen is left.
    	isRunning = false;
    	bg.setBackgroundDrawable(null);
        characterPlayer.setBackgroundDrawable(null);
        titlePlayer.setBackgroundDrawable(null);
        characterCPU.setBackgroundDrawable(null);
        titleCPU.setBackgroundDrawable(null);
        matchNo.setBackgroundDrawable(null);
        titleMatch.setBackgroundDrawable(null);
        titleVs.setBackgroundDrawable(null);
        
        soundManager.clear();
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		adLayout.removeAllViews();
        
		// Finishing on every pause means leaving this screen ends it rather than leaving it to be
		// resumed later.
		finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
    {
        boolean handled = false;
        switch (keyCode) {
            // Back opens the main menu and closes this screen; other keys fall through to the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
				Intent i = new Intent(this, ScreenMainMenu.class);
				startActivity(i);
				finish();
                handled = true;
                break;
        }
        if (!handled)
        {
            handled = super.onKeyDown(keyCode, msg);
        }
        return handled;
    }
    
    /**
     * Inner non-static class, so it reads the activity's isRunning flag, soundManager and SFX
     * constants directly.
     */
    public class CounterThread extends Thread {

    	private static final String TAG = "ScreenVersus";
        Context context = null;
        
    	public CounterThread(Context context) {
    		this.context = context;
    	}
    	
    	@Override
    	public void run() {
    		DebugManager.v("ScreenVersus", "Counter thread starting: is Running? " + isRunning); 
    		long elapsed = 0;
    		boolean playerPlayed=false, vsPlayed=false, enemyPlayed=false;
    		// Busy loop with no sleep; it exits when onPause clears the flag or when more than
    		// TOTAL_TIME ms have passed since startTime.
    		while(isRunning && (System.currentTimeMillis() - startTime <= TOTAL_TIME)) {
    			elapsed = System.currentTimeMillis() - startTime;
    			// Cue windows have strict bounds: player 500 to 1000 ms, versus 1250 to 2200,
    			// enemy 2200 to 3000. Each fires once through its flag. At exactly 2200 ms nothing
    			// plays, and at 2201 the enemy clip does. If a window has already passed when the
    			// thread starts, that clip is skipped.
    			if(elapsed > 500 && elapsed < 1000 && playerPlayed == false) {
    				DebugManager.d(TAG, "Play sound1");
    				soundManager.playSound(SFX_PLAYER, 0);
    				playerPlayed = true;
    			} else if(elapsed > 1250 && elapsed < 2200 && vsPlayed == false) {
    				DebugManager.d(TAG, "Play sound2");
    				soundManager.playSound(SFX_VS, 0);
    				vsPlayed = true;
    			} else if(elapsed > 2200 && elapsed < 3000 && enemyPlayed == false) {
    				DebugManager.d(TAG, "Play sound3");
    				soundManager.playSound(SFX_ENEMY, 0);
    				enemyPlayed = true;
    			}}
    		// True only when the time ran out, not when onPause stopped the loop; clearing the
    		// flag here guards the launch below against a repeat.
    		if(isRunning) {
    			isRunning = false;
    			Intent i = new Intent(context, ScreenMainGame.class);
	    		// Passes the stage choice to the game screen under the STAGE key.
	    		i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
	    		// The context is this activity, so it is cast back to finish the versus screen
	    		// once the game has started.
	    		context.startActivity(i);
				((Activity)context).finish();
    		}
    		
    	}
    	
    }
}
