/*
 * Hosts the Tommy minigame as a Game activity whose layout contains a ScreenMinigameTommyPlatform
 * view. The activity takes that view's thread as the game thread, raises it to top priority and
 * adds an ad banner. It passes the returnToTournament intent flag to the thread and records Tommy
 * as the selected stage in a static field. Pausing removes the ad and finishes the activity, and
 * destruction clears the thread's draw manager.
 */
package quicksilver.chompysdodgeballlite;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;

import renverix.platform.DebugManager;
import renverix.platform.Game;

public class ScreenMinigameTommy extends Game {
        
    Resources resources;
    
    public static final int QUICKPLAY = 0;
    public static final int TOURNAMENT = 1;
    public static int MODE = QUICKPLAY;
    public static int NUMSTARS = 0;
    public static int stageSelected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screenminigametommy);
        resources = getResources();

        // mGameView and mGameThread are inherited from Game. They can only be looked up after
        // setContentView has inflated the layout, and the casts require the layout's view to be a
        // ScreenMinigameTommyPlatform.
        mGameView = (ScreenMinigameTommyPlatform) findViewById(R.id.screenminigametommylayout);
        mGameThread = ((ScreenMinigameTommyPlatform.ScreenMinigameTommyThread) mGameView.getThread());

        mGameThread.setPriority(Thread.MAX_PRIORITY);
        
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
        AdView adView = new AdView(this);
    	adLayout.addView(adView);
    	
        ((ScreenMinigameTommyPlatform.ScreenMinigameTommyThread) mGameThread).returnToTournament = 
        	getIntent().getBooleanExtra("returnToTournament", false);

        mGameView.setFocusable(true); // make sure we get key events
        mGameView.setFocusableInTouchMode(true);
        
        // Stores Tommy's stage-select index (2) in the static stageSelected.
        stageSelected = ScreenMinigameStageSelect.TOMMY;

        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
	    super.onDestroy();
	    //Clear bitmap references in draw manager to free up memory
        mGameThread.drawManager.clear();
        DebugManager.v("ScreenMinigameTommy", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Removing the views discards the AdView, and finish ends the activity, so a paused game
        // is not resumed and a new onCreate adds a fresh banner.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
        adLayout.removeAllViews();
        finish();
    }
}
