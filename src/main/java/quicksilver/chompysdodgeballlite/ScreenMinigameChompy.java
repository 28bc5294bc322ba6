/*
 * Runs the Chompy minigame screen on the Game base class. onCreate makes the window fullscreen,
 * inflates the layout, takes the platform view and its thread, raises the thread's priority, adds
 * an ad banner and passes the returnToTournament extra to the thread. onPause removes the ad and
 * finishes the activity, so leaving the screen always ends it, and onDestroy clears the thread's
 * draw manager.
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

public class ScreenMinigameChompy extends Game {

   public static final int QUICKPLAY = 0;
   public static final int TOURNAMENT = 1;

   /**
    * Static, set to the Chompy stage constant on each creation and kept after the activity ends.
    */
   public static int stageSelected = 0;
   public static int MODE = QUICKPLAY;
   public static int NUMSTARS = 0;

   Resources resources;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      DebugManager.v("ScreenMinigameChompy", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.screenminigamechompy);

      resources = getResources();
      // The casts require the layout view to be a ScreenMinigameChompyPlatform and its thread the
      // matching inner thread class, or a ClassCastException is thrown.
      mGameView = (ScreenMinigameChompyPlatform) findViewById(R.id.screenminigamechompylayout);
      mGameThread = (ScreenMinigameChompyPlatform.ScreenMinigameChompyThread) mGameView.getThread();
      mGameThread.setPriority(Thread.MAX_PRIORITY);
      // Set up the ad's LinearLayout
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
      // The banner goes into its own layout; the returnToTournament extra read next defaults to
      // false when the launching intent omits it.
      adLayout.addView(new AdView(this));
      ((ScreenMinigameChompyPlatform.ScreenMinigameChompyThread) mGameThread).returnToTournament = getIntent().getBooleanExtra(
            "returnToTournament", false);

      mGameView.setFocusable(true);
      mGameView.setFocusableInTouchMode(true);
      stageSelected = ScreenMinigameStageSelect.CHOMPY;
      DebugManager.v("ScreenMinigameChompy", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      mGameThread.drawManager.clear();
      DebugManager.v("ScreenMinigameChompy", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
   }

   @Override
   public void onPause() {
      super.onPause();

      LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
      // The ad is removed before finish, so the paused screen is never resumed and onDestroy
      // follows.
      adLayout.removeAllViews();
      finish();
   }
}
