/*
 * Hosts one game session. It reads the chosen stage from the launching intent into a public static
 * field, sets a full-screen layout, takes the game view and its thread from that layout, raises
 * the thread's priority and adds an ad. Pausing removes the ad and finishes the activity, so a
 * session ends once the screen is left. Destruction then clears the thread's drawManager.
 */
package quicksilver.chompysdodgeballlite;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;

import renverix.platform.Game;

public class ScreenMainGame extends Game {

   public static int stageSelected = 0;
   public static int MODE = 0;
   public static int NUMSTARS = 0;
   public static int TOURNEYSCORE = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // When the intent carries no stage extra, stage 0 is used.
      stageSelected = getIntent().getIntExtra(ScreenStageSelect.STAGE, 0);

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.screenmaingame);

      // mGameView and mGameThread come from Game, and these casts require the layout's view to be
      // a ScreenMainGamePlatform.
      mGameView = (ScreenMainGamePlatform) findViewById(R.id.screenmaingamelayout);
      mGameThread = (ScreenMainGamePlatform.ScreenMainGameThread) mGameView.getThread();
      mGameThread.setPriority(Thread.MAX_PRIORITY);

      // Set up the ad's LinearLayout
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
      adLayout.addView(new AdView(this));

      mGameView.setFocusable(true);
      mGameView.setFocusableInTouchMode(true);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      mGameThread.drawManager.clear();
   }

   @Override
   public void onPause() {
      super.onPause();
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenMainGameAdLayout);
      adLayout.removeAllViews();
      // Finishing here ends the session on any pause, and onDestroy then clears the draw manager.
      finish();
   }
}
