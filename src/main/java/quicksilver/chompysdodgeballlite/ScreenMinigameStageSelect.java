/*
 * Lets the player pick one of five minigame stages and launches the chosen one. Each stage shows
 * its artwork, its saved star rating out of five and, for some stages, a coming-soon or locked
 * overlay. onCreate binds the views, reads star counts and unlock flags from the "Records"
 * preferences, then simulates a tap on the Chompy button so the screen opens with that stage
 * selected. Each stage button calls clearButtons to reset every button and star, then highlights
 * its own stage and stores it in the static choice. The stage button reads choice to start the
 * matching minigame activity, and pausing strips the drawables and closes the screen.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import renverix.platform.DebugManager;

/**
 * One onClick handler serves all six buttons, dispatching on the view id.
 */
public class ScreenMinigameStageSelect extends Activity implements View.OnClickListener {
	
    public static final int CHOMPY = 0;
	public static final int PAWS = 1;
	public static final int TOMMY = 2;
	public static final int SNOWBALL = 3;
	public static final int SOBA = 4;
    /**
     * Static, so it is shared by every instance and visible to other classes. Each stage tap sets
     * it, and every onCreate resets it to CHOMPY through the simulated tap.
     */
    public static int choice = CHOMPY;
    LinearLayout bg, imageSelected;
    ImageView imageTitleSelected, title_stage_select;
    Resources resources;
    private Button buttonSelectChompy, buttonSelectPaws, buttonSelectTommy, buttonSelectSnowball, buttonSelectSoba;
    private Button buttonSelectStage;
	private ImageView stageOverlay;
    private ImageView starView1, starView2, starView3, starView4, starView5;
    /**
     * Read once in onCreate. Only 0 to 5 darken stars; any other value leaves all five lit.
     */
    private int numStarsChompy, numStarsPaws, numStarsTommy, numStarsSnowball, numStarsSoba;
    /**
     * Missing keys default to true. Only the Chompy, Paws and Soba flags are checked when
     * launching, and only Soba's also drives the overlay.
     */
    private boolean chompyUnlocked, pawsUnlocked, tommyUnlocked, snowballUnlocked, sobaUnlocked;
    /**
     * The same preferences name must be used wherever the star counts and unlock flags are
     * written.
     */
    private final String RECORDS_NAME = "Records";
    
	public static final int MAX_CHOICES = 4;
	public static final String STAGE = "stage";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Sets the shared static mode on ScreenMainGame before the screen is built.
        ScreenMainGame.MODE = 2;
        // Native heap bytes divided by 1048576 (2^20) give megabytes. The same log at the end of
        // onCreate shows how much building the screen cost.
        DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
    	// requestWindowFeature must run before setContentView, or Android throws because content
    	// has already been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screenminigamestageselect);
        resources = getResources();
        bg = (LinearLayout) findViewById(R.id.bg);
        title_stage_select = (ImageView) findViewById(R.id.title_stage_select);
        imageSelected = (LinearLayout) findViewById(R.id.imageSelected);
        imageTitleSelected = (ImageView) findViewById(R.id.imageTitleSelected);
        buttonSelectChompy = (Button) findViewById(R.id.buttonSelectChompy);
        buttonSelectChompy.setOnClickListener(this);
        buttonSelectPaws = (Button) findViewById(R.id.buttonSelectPaws);
        buttonSelectPaws.setOnClickListener(this);
        buttonSelectTommy = (Button) findViewById(R.id.buttonSelectTommy);
        buttonSelectTommy.setOnClickListener(this);
        buttonSelectSnowball = (Button) findViewById(R.id.buttonSelectSnowball);
        buttonSelectSnowball.setOnClickListener(this);
        buttonSelectSoba = (Button) findViewById(R.id.buttonSelectSoba);
        buttonSelectSoba.setOnClickListener(this);
        buttonSelectStage = (Button) findViewById(R.id.buttonSelectStage);
        buttonSelectStage.setOnClickListener(this);
		stageOverlay = (ImageView) findViewById(R.id.imageSelectedOverlay);
		starView1 = (ImageView) findViewById(R.id.starView1);
		starView2 = (ImageView) findViewById(R.id.starView2);
		starView3 = (ImageView) findViewById(R.id.starView3);
		starView4 = (ImageView) findViewById(R.id.starView4);
		starView5 = (ImageView) findViewById(R.id.starView5);
        // MODE_PRIVATE keeps the records file readable only by this app.
        SharedPreferences recordsFile = this.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE);
        numStarsChompy = recordsFile.getInt("chompyNumStars", 0);
        numStarsPaws = recordsFile.getInt("pawsNumStars", 0);
        numStarsTommy = recordsFile.getInt("tommyNumStars", 0);
        numStarsSnowball = recordsFile.getInt("snowballNumStars", 0);
        numStarsSoba = recordsFile.getInt("sobaNumStars", 0);
    	chompyUnlocked = recordsFile.getBoolean("chompyUnlocked", true);
    	pawsUnlocked = recordsFile.getBoolean("pawsUnlocked", true);
    	tommyUnlocked = recordsFile.getBoolean("tommyUnlocked", true);
    	snowballUnlocked = recordsFile.getBoolean("snowballUnlocked", true);
    	sobaUnlocked = recordsFile.getBoolean("sobaUnlocked", true);
		// Must come after the preferences are read, because the handler uses numStarsChompy. It
		// also sets choice to CHOMPY and draws the initial highlight.
		onClick(buttonSelectChompy);
        DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    	// Drops every drawable reference so the bitmaps can be reclaimed. Because finish follows,
    	// leaving this screen even briefly closes it, and returning rebuilds it through onCreate.
    	bg.setBackgroundDrawable(null);
    	imageSelected.setBackgroundDrawable(null);
        imageTitleSelected.setBackgroundDrawable(null);
        imageTitleSelected.setImageDrawable(null);
    	buttonSelectChompy.setBackgroundDrawable(null);
        buttonSelectPaws.setBackgroundDrawable(null);
        buttonSelectTommy.setBackgroundDrawable(null);
        buttonSelectSnowball.setBackgroundDrawable(null);
        buttonSelectSoba.setBackgroundDrawable(null);
        stageOverlay.setImageDrawable(null);
        buttonSelectStage.setBackgroundDrawable(null);
        buttonSelectStage.setText(null);
        title_stage_select.setImageDrawable(null);
        starView1.setBackgroundDrawable(null);
        starView2.setBackgroundDrawable(null);
        starView3.setBackgroundDrawable(null);
        starView4.setBackgroundDrawable(null);
        starView5.setBackgroundDrawable(null);
        starView1.setImageDrawable(null);
        starView2.setImageDrawable(null);
        starView3.setImageDrawable(null);
        starView4.setImageDrawable(null);
        starView5.setImageDrawable(null);
        finish();
    }
    
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// Requests a collection right after teardown so the memory log that follows reflects the
    	// released bitmaps.
    	System.gc();
        DebugManager.v("ScreenMinigameStageSelect", "Memory Used: " + (Debug.getNativeHeapAllocatedSize()/1048576f));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonSelectChompy:
				// clearButtons runs first so that only this button keeps the highlighted art and
				// all five stars start lit before the rating is applied.
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.title_pong);
        		imageSelected.setBackgroundResource(R.drawable.bg_chompy);
	            buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_chompy_0));
				stageOverlay.setVisibility(View.INVISIBLE);
				// Cases fall through, so the entry case darkens its own star and every star above
				// it. For example, 2 enters at case 2 and darkens stars 3 to 5, leaving 1 and 2
				// lit. 5 darkens none, and values outside 0 to 5 reach default and leave all lit.
				switch (numStarsChompy) {
					case 0:
						starView1.setImageResource(R.drawable.star_dark);
					case 1:
						starView2.setImageResource(R.drawable.star_dark);
					case 2:
						starView3.setImageResource(R.drawable.star_dark);
					case 3:
						starView4.setImageResource(R.drawable.star_dark);
					case 4:
						starView5.setImageResource(R.drawable.star_dark);
					case 5:
						break;
					default:
						break;
				}
				choice = CHOMPY;
				break;
			case R.id.buttonSelectPaws:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.title_rock_n_roll);
        		imageSelected.setBackgroundResource(R.drawable.bg_paws);
	            buttonSelectPaws.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_paws_0));
				stageOverlay.setVisibility(View.INVISIBLE);
				switch (numStarsPaws) {
					case 0:
						starView1.setImageResource(R.drawable.star_dark);
					case 1:
						starView2.setImageResource(R.drawable.star_dark);
					case 2:
						starView3.setImageResource(R.drawable.star_dark);
					case 3:
						starView4.setImageResource(R.drawable.star_dark);
					case 4:
						starView5.setImageResource(R.drawable.star_dark);
					case 5:
						break;
					default:
						break;
				}
				choice = PAWS;
				break;
			case R.id.buttonSelectTommy:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_tommy_title);
        		imageSelected.setBackgroundResource(R.drawable.bg_tommy);
	            buttonSelectTommy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_tommy_0));
				// Tommy always shows the coming-soon overlay, whatever its star count, and its
				// launch branch below does nothing.
				stageOverlay.setVisibility(View.VISIBLE);
				stageOverlay.setImageDrawable(resources.getDrawable(R.drawable.coming_soon));
				switch (numStarsTommy) {
					case 0:
						starView1.setImageResource(R.drawable.star_dark);
					case 1:
						starView2.setImageResource(R.drawable.star_dark);
					case 2:
						starView3.setImageResource(R.drawable.star_dark);
					case 3:
						starView4.setImageResource(R.drawable.star_dark);
					case 4:
						starView5.setImageResource(R.drawable.star_dark);
					case 5:
						break;
					default:
						break;
				}
				choice = TOMMY;
				break;
			case R.id.buttonSelectSnowball:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_snowball_title);
        		imageSelected.setBackgroundResource(R.drawable.bg_snowball);
	            buttonSelectSnowball.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_snowball_0));
				// Snowball behaves like Tommy: it always shows the coming-soon overlay and has an
				// empty launch branch.
				stageOverlay.setVisibility(View.VISIBLE);				
				stageOverlay.setImageDrawable(resources.getDrawable(R.drawable.coming_soon));
				switch (numStarsSnowball) {
					case 0:
						starView1.setImageResource(R.drawable.star_dark);
					case 1:
						starView2.setImageResource(R.drawable.star_dark);
					case 2:
						starView3.setImageResource(R.drawable.star_dark);
					case 3:
						starView4.setImageResource(R.drawable.star_dark);
					case 4:
						starView5.setImageResource(R.drawable.star_dark);
					case 5:
						break;
					default:
						break;
				}
				choice = SNOWBALL;
				break;
			case R.id.buttonSelectSoba:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.title_ninja_rush);
        		imageSelected.setBackgroundResource(R.drawable.bg_soba);
	            buttonSelectSoba.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_soba_0));
	    		// The Soba overlay follows sobaUnlocked, the same flag the launch branch checks,
	    		// so a locked Soba shows the lock and cannot start.
	    		if (sobaUnlocked)
	    			stageOverlay.setVisibility(View.INVISIBLE);
	    		else {
					stageOverlay.setVisibility(View.VISIBLE);
					stageOverlay.setImageDrawable(resources.getDrawable(R.drawable.locked));
	    		}
				switch (numStarsSoba) {
					case 0:
						starView1.setImageResource(R.drawable.star_dark);
					case 1:
						starView2.setImageResource(R.drawable.star_dark);
					case 2:
						starView3.setImageResource(R.drawable.star_dark);
					case 3:
						starView4.setImageResource(R.drawable.star_dark);
					case 4:
						starView5.setImageResource(R.drawable.star_dark);
					case 5:
						break;
					default:
						break;
				}
				choice = SOBA;
				break;
	        case R.id.buttonSelectStage:
	        	// A stage starts only when choice matches it and its unlock flag is true. The
	        	// index is passed under the STAGE extra, and finish removes this screen so Back in
	        	// the game does not return here.
	        	if (choice == PAWS && pawsUnlocked) {
	        		Intent i = new Intent(this, ScreenMinigamePaws.class);
	        		i.putExtra(STAGE, choice);
	        		startActivity(i);
	        		finish();
	        	}
	        	else if (choice == TOMMY) {
	        		
	        	}
	        	else if (choice == CHOMPY && chompyUnlocked) {
	        		Intent i = new Intent(this, ScreenMinigameChompy.class);
	        		i.putExtra(STAGE, choice);
	        		startActivity(i);
	        		finish();
	        	}
	        	else if (choice == SNOWBALL) {
	        		
	        	}
	        	else if (choice == SOBA && sobaUnlocked) {
	        		Intent i = new Intent(this, ScreenMinigameSoba.class);
	        		i.putExtra(STAGE, choice);
	        		startActivity(i);
	        		finish();
	        	}
	        	// For Tommy, Snowball, or a stage whose flag is false, the tap falls through to
	        	// here and the screen stays as it is.
	        	break;
		}
	}
	
	/**
	 * Sets the unselected art on every stage button and the lit star on all five star views.
	 * Callers then apply the selected art to one button and darken stars from the rating.
	 */
	public void clearButtons() {
        buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_chompy_1));
        buttonSelectPaws.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_paws_1));
        buttonSelectTommy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_tommy_1));
        buttonSelectSnowball.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_snowball_1));
        buttonSelectSoba.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_soba_1));
		starView1.setImageResource(R.drawable.star);
		starView2.setImageResource(R.drawable.star);
		starView3.setImageResource(R.drawable.star);
		starView4.setImageResource(R.drawable.star);
		starView5.setImageResource(R.drawable.star);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back opens the main menu and closes this screen. Returning true consumes the key so the
		// default Back handling does not also run, while other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, ScreenMainMenu.class);
			startActivity(i);
			finish();
			ret = true;
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}	
}
