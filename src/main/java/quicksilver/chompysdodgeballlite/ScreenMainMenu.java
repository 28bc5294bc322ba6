/*
 * Serves as the game's main menu. onCreate builds a fullscreen layout, starts OpenFeint, wires
 * seven buttons to onClick and restores the mute state from the Settings preferences, then may
 * show a first-run prompt and a rating prompt. Both prompts store their answers in Settings, so
 * flags such as firstRun and neverRate decide whether they appear on later launches. onResume
 * resets shared game statics and refreshes the OpenFeint state, pushing stored achievements from
 * the Records preferences when logged in. The choice field links onClick to onPause: any value
 * other than TOURNAMENT, including the 0 set on resume, makes onPause drop the screen's drawables
 * and finish the activity.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.openfeint.internal.notifications.SimpleNotification;

import java.util.Date;

import renverix.platform.DebugManager;

/**
 * The activity is its own click listener, so one onClick switch on the view id handles every menu
 * button.
 */
public class ScreenMainMenu extends Activity implements View.OnClickListener {

   /**
    * Values stored in choice to record the last menu selection; 0 means no selection has been made
    * since the last resume.
    */
   private static final int TOURNAMENT = 1;
   private static final int QUICKPLAY = 2;
   private static final int INSTRUCTIONS = 3;
   private static final int MINIGAMES = 4;
   private static final int OPTIONS = 5;
   /**
    * Preferences file holding isMuted, firstRun, neverRate, lastRatingDay and lastRatingMonth.
    */
   private final String SETTINGS_NAME = "Settings";
   /**
    * Preferences file of achievement flags, read only by checkAchievements.
    */
   private final String RECORDS_NAME = "Records";
   /**
    * Read by onPause to decide whether to tear the screen down; reset to 0 in every onResume.
    */
   private int choice = 0;
   private Button buttonTournament;
   private Button buttonQuickPlay;
   private Button buttonOpenFeint;
   private Button buttonInstructions;
   private Button buttonMiniGames;
   private Button buttonOptions;
   /**
    * Reloaded from Settings on each rateGame call; -1 means no Not Now answer has been stored yet.
    */
   private static int lastRatingDay = -1;
   private static int lastRatingMonth = -1;
   /**
    * Mirrors the isMuted preference: loaded in onCreate, then flipped and saved by the mute
    * button.
    */
   public static boolean muted = false;
   private Button buttonMute;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Divides native heap bytes by 1048576 to log mebibytes, e.g. 3145728 bytes logs 3.0; the
      // matching log at the end of onCreate shows what building the screen cost.
      DebugManager.v("ScreenMainMenu", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
      // Window features must be requested before setContentView, which Android enforces by
      // throwing otherwise.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.screenmainmenu);
      // The delegate is given the current date before being handed to OpenFeint.initialize, which
      // runs on every creation of the menu.
      OFDelegate delegate = new OFDelegate();
      delegate.today = new Date();
      OpenFeint.initialize(this, delegate);
      buttonTournament = (Button) findViewById(R.id.buttonTournament);
      buttonTournament.setOnClickListener(this);
      buttonQuickPlay = (Button) findViewById(R.id.buttonQuickPlay);
      buttonQuickPlay.setOnClickListener(this);
      buttonOpenFeint = (Button) findViewById(R.id.buttonOpenFeint);
      buttonOpenFeint.setOnClickListener(this);
      buttonInstructions = (Button) findViewById(R.id.buttonInstructions);
      buttonInstructions.setOnClickListener(this);
      buttonMiniGames = (Button) findViewById(R.id.buttonMiniGames);
      buttonMiniGames.setOnClickListener(this);
      buttonOptions = (Button) findViewById(R.id.buttonOptions);
      buttonOptions.setOnClickListener(this);
      buttonMute = (Button) findViewById(R.id.buttonMute);
      buttonMute.setOnClickListener(this);

      // Mode 0 opens the file private to this app; this one handle serves the mute, first-run and
      // rating checks.
      SharedPreferences settingsFile = getSharedPreferences(SETTINGS_NAME, 0);
      muted = settingsFile.getBoolean("isMuted", false);
      // Picks the mute button art from the saved state so the button shows it before any click.
      if (muted)
         buttonMute.setBackgroundDrawable(getResources().getDrawable(
               R.drawable.muted));
      else
         buttonMute.setBackgroundDrawable(getResources().getDrawable(
               R.drawable.unmuted));

      // Check if it is the first time loading the app
      if (settingsFile.getBoolean("firstRun", true))
         firstRun(settingsFile);

      // Check if we can ask the user to rate the app
      if (!settingsFile.getBoolean("neverRate", false))
         rateGame(settingsFile);
      DebugManager.v("ScreenMainMenu", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
   }

   /**
    * Used by the first-run Yes button; it does not set choice, so the pause it causes still makes
    * onPause finish the menu.
    */
   private void launchInstructions() {
      Intent i = new Intent(this, ScreenInstructions.class);
      startActivity(i);
   }

   /**
    * Both buttons store firstRun as false, but closing the dialog any other way leaves the flag
    * set, so the question comes back on the next creation.
    */
   private void firstRun(final SharedPreferences settingsFile) {
      AlertDialog ad = new AlertDialog.Builder(this).create();
      ad.setTitle("Instructions");
      ad.setMessage("Since this if your first time playing, would you like to read the Instructions?");
      ad.setButton("Yes", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            launchInstructions();

            SharedPreferences.Editor editor = settingsFile.edit();
            editor.putBoolean("firstRun", false);
            editor.commit();
         }
      });
      ad.setButton2("No", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            SharedPreferences.Editor editor = settingsFile.edit();
            editor.putBoolean("firstRun", false);
            editor.commit();
         }
      });
      ad.show();
   }

   /**
    * Shows the rating prompt unless the stored Not Now day and month equal today's; Rate Us and
    * Never set neverRate, which stops onCreate calling this method again.
    */
   private void rateGame(final SharedPreferences settingsFile) {
      lastRatingDay = settingsFile.getInt("lastRatingDay", -1);
      lastRatingMonth = settingsFile.getInt("lastRatingMonth", -1);

      Date today = new Date();
      // && binds tighter than ||, so the test reads: day differs, or month differs, or both stored
      // values are -1. Example: Not Now stored day 5 and month 2 (getMonth is zero-based, so
      // March); on 5 March nothing shows, and on 6 March the day differs and the prompt appears.
      if ((today.getDate() != lastRatingDay || today.getMonth() != lastRatingMonth)
            || lastRatingDay == -1
            && lastRatingMonth == -1) {
         AlertDialog ad = new AlertDialog.Builder(this).create();
         ad.setTitle("Give Feedback!");
         ad.setMessage("Help us improve our game by leaving a rating and a comment on the Market!");
         ad.setButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Opens this package's store listing through the market: scheme; the new activity
               // pauses the menu, and with choice at 0 onPause finishes it.
               Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                     Uri.parse("market://details?id="
                           + "quicksilver.chompysdodgeballlite"));
               startActivity(goToMarket);

               SharedPreferences.Editor editor = settingsFile.edit();
               editor.putBoolean("neverRate", true);
               editor.commit();
            }
         });
         ad.setButton2("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // Records today's day and month, which the check above compares against on later
               // creations.
               Date today = new Date();

               SharedPreferences.Editor editor = settingsFile.edit();
               editor.putInt("lastRatingDay", today.getDate());
               editor.putInt("lastRatingMonth", today.getMonth());
               editor.commit();
            }
         });
         ad.setButton3("Never", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               SharedPreferences.Editor editor = settingsFile.edit();
               editor.putBoolean("neverRate", true);
               editor.commit();
            }
         });
         ad.show();
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      // Clears game state that other screens keep in statics, so each visit to the menu starts
      // from a fresh selection.
      ScreenStageSelect.choice = 0;
      Player.AIMODE = 0;
      ScreenMainGame.NUMSTARS = 0;
      ScreenMainGame.TOURNEYSCORE = 0;
      // Resetting here means a return from the OpenFeint dashboard, which set choice to
      // TOURNAMENT, does not keep the menu from being torn down on a later pause.
      choice = 0;

      // Both branches show a Success-type notification; only the text and the button art depend on
      // the login state.
      if (OpenFeint.isUserLoggedIn()) {
         SimpleNotification.show("Logged into OpenFeint", null,
               Notification.Category.Foreground, Notification.Type.Success);
         buttonOpenFeint.setBackgroundResource(R.drawable.feint);
         // Runs on each resume while logged in, resending every achievement whose Records flag is
         // set.
         checkAchievements();
      }
      else {
         SimpleNotification.show("Not Currently Logged into OpenFeint", null,
               Notification.Category.Foreground, Notification.Type.Success);
         buttonOpenFeint.setBackgroundResource(R.drawable.dark_feint);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Requests a collection before the memory reading below is logged.
      System.gc();
      DebugManager.v("ScreenMainMenu", "Memory Used: "
            + (Debug.getNativeHeapAllocatedSize() / 1048576.0f));
   }

   @Override
   public void onPause() {
      super.onPause();
      // TOURNAMENT is set by the Tournament button, which finishes the activity itself, and by the
      // OpenFeint button, whose dashboard pauses the menu without leaving it; in both cases the
      // drawables are kept. Any other value, such as 0 after a mute click or a prompt's launch,
      // frees them and ends the activity.
      if (choice != TOURNAMENT) {
         DebugManager.v("ScreenMainMenu", "destroying stuff");

         // Nulling backgrounds, images and texts drops this screen's references to its bitmaps
         // before the next screen loads.
         RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
         bg.setBackgroundDrawable(null);

         ImageView titleMainMenu = (ImageView) findViewById(R.id.titleMainMenu);
         titleMainMenu.setImageDrawable(null);

         buttonOpenFeint.setBackgroundDrawable(null);
         buttonInstructions.setBackgroundDrawable(null);
         buttonMute.setBackgroundDrawable(null);
         buttonTournament.setBackgroundDrawable(null);
         buttonTournament.setText(null);
         buttonMiniGames.setBackgroundDrawable(null);
         buttonMiniGames.setText(null);
         buttonQuickPlay.setBackgroundDrawable(null);
         buttonQuickPlay.setText(null);
         buttonOptions.setBackgroundDrawable(null);
         buttonOptions.setText(null);

         // Ends the menu so it is recreated, with its drawables reloaded, the next time it is
         // shown.
         finish();
      }
   }

   /**
    * Each navigation case sets choice before starting the next screen, so the onPause that follows
    * sees the selection.
    */
   public void onClick(View view) {
      switch (view.getId()) {
      // Mute toggles the shared flag, swaps the art on the clicked button and commits at once so
      // the setting survives a restart; choice is left unchanged.
      case R.id.buttonMute:
         muted = !muted;
         if (muted)
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.muted));
         else
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.unmuted));
         SharedPreferences settingsFile = getSharedPreferences(SETTINGS_NAME, 0);
         SharedPreferences.Editor editor = settingsFile.edit();
         editor.putBoolean("isMuted", muted);
         editor.commit();
         break;
      case R.id.buttonInstructions:
         choice = INSTRUCTIONS;
         // i is declared in this case and, by Java switch scoping, reused by the later cases,
         // which assign it without declaring it again.
         Intent i = new Intent(this, ScreenInstructions.class);
         startActivity(i);
         finish();
         break;
      case R.id.buttonOpenFeint:
         // No finish here: the dashboard pauses the menu, and choice TOURNAMENT keeps onPause from
         // tearing it down, so the player comes back to an intact menu.
         Dashboard.open();
         choice = TOURNAMENT;
         break;
      case R.id.buttonTournament:
         choice = TOURNAMENT;
         i = new Intent(this, ScreenCupSelect.class);
         startActivity(i);
         finish();
         break;
      case R.id.buttonQuickPlay:
         choice = QUICKPLAY;
         i = new Intent(this, ScreenCharacterSelect.class);
         // Quick play and minigames both open character select; the GameMode extra, quickplay or
         // minigame, is the only difference between the two launches.
         i.putExtra("GameMode", "quickplay");
         startActivity(i);
         finish();
         break;
      case R.id.buttonMiniGames:
         choice = MINIGAMES;
         i = new Intent(this, ScreenCharacterSelect.class);
         i.putExtra("GameMode", "minigame");
         startActivity(i);
         finish();
         break;
      case R.id.buttonOptions:
         choice = OPTIONS;
         i = new Intent(this, ScreenOptions.class);
         startActivity(i);
         finish();
         break;
      }
   }

   /**
    * Checks the records and unlocks achievements accordingly
    */
   private void checkAchievements() {
      // Each Records flag defaults to false when absent, so only recorded achievements are
      // unlocked; every key checked below maps to one FeintUtil constant.
      SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, 0);
      if (settingsFile.getBoolean("DodgeballChampion", false))
         FeintUtil.unlockAcheivement(FeintUtil.DodgeBallChampion);
      if (settingsFile.getBoolean("StarChild", false))
         FeintUtil.unlockAcheivement(FeintUtil.StarChild);
      if (settingsFile.getBoolean("HaveAnother", false))
         FeintUtil.unlockAcheivement(FeintUtil.HaveAnother);
      if (settingsFile.getBoolean("BeatChompy", false))
         FeintUtil.unlockAcheivement(FeintUtil.BeatChompy);
      if (settingsFile.getBoolean("BeatPaws", false))
         FeintUtil.unlockAcheivement(FeintUtil.BeatPaws);
      if (settingsFile.getBoolean("BeatSnowball", false))
         FeintUtil.unlockAcheivement(FeintUtil.BeatSnowball);
      if (settingsFile.getBoolean("BeatTommy", false))
         FeintUtil.unlockAcheivement(FeintUtil.BeatTommy);
      if (settingsFile.getBoolean("BeatSoba", false))
         FeintUtil.unlockAcheivement(FeintUtil.BeatSoba);
      if (settingsFile.getBoolean("Speedster", false))
         FeintUtil.unlockAcheivement(FeintUtil.Speedster);
      if (settingsFile.getBoolean("Astronomer", false))
         FeintUtil.unlockAcheivement(FeintUtil.Astronomer);
      if (settingsFile.getBoolean("Bully", false))
         FeintUtil.unlockAcheivement(FeintUtil.Bully);
      if (settingsFile.getBoolean("KingOfTheMonsters", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_MONSTERS);
      if (settingsFile.getBoolean("KingOfTheDinosaurs", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_DINOSAURS);
      if (settingsFile.getBoolean("KingOfTheJungle", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_JUNGLE);
      if (settingsFile.getBoolean("KingOfTheTundra", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_TUNDRA);
      if (settingsFile.getBoolean("KingOfTheShadows", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_SHADOWS);
      if (settingsFile.getBoolean("KingOfTheKings", false))
         FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_KINGS);
      if (settingsFile.getBoolean("MarathonRunner", false))
         FeintUtil.unlockAcheivement(FeintUtil.MARATHON_RUNNER);
      if (settingsFile.getBoolean("KnockinEmDown", false))
         FeintUtil.unlockAcheivement(FeintUtil.KNOCKIN_EM_DOWN);
      if (settingsFile.getBoolean("MasterOfTheNight", false))
         FeintUtil.unlockAcheivement(FeintUtil.MASTER_OF_THE_NIGHT);
      if (settingsFile.getBoolean("TigerCup", false))
         FeintUtil.unlockAcheivement(FeintUtil.TIGER_CUP);
      if (settingsFile.getBoolean("YetiCup", false))
         FeintUtil.unlockAcheivement(FeintUtil.YETI_CUP);
      if (settingsFile.getBoolean("DinoCup", false))
         FeintUtil.unlockAcheivement(FeintUtil.DINO_CUP);
      if (settingsFile.getBoolean("NinjaCup", false))
         FeintUtil.unlockAcheivement(FeintUtil.NINJA_CUP);
      if (settingsFile.getBoolean("MonsterCup", false))
         FeintUtil.unlockAcheivement(FeintUtil.MONSTER_CUP);
   }
}
