/*
 * Runs the character-select screen, where the player highlights one of five characters and then
 * confirms to move on to the screen for the game mode passed in the "GameMode" intent extra. Each
 * portrait click resets every portrait through clearButtons, marks the clicked one, swaps the
 * title and stats images and stores the pick in the static choice field, which other screens can
 * read after this activity closes. Confirming writes static fields on ScreenMainGame,
 * ScreenStageSelect and ScreenVersus before starting the next screen. The back key, onPause and
 * confirming all finish this activity, and onPause also strips its images.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import renverix.platform.DebugManager;

public class ScreenCharacterSelect extends Activity implements OnClickListener
{
	/**
	 * Container whose background shows the stats image of the highlighted character.
	 */
	LinearLayout imageSelected;
	ImageView imageTitleSelected;
	/**
	 * Image shown only while Soba is highlighted and hidden for every other character.
	 */
	ImageView charSelectOverlay;
	Resources resources;

	/**
	 * Rows behind each portrait; the highlighted one gets the pressed background and the rest get
	 * the default one.
	 */
	private LinearLayout layoutSelectChompy, layoutSelectPaws, layoutSelectTommy, layoutSelectSnowball, layoutSelectSoba;
	private Button buttonSelectChompy, buttonSelectPaws, buttonSelectTommy, buttonSelectSnowball, buttonSelectSoba, buttonSelectCharacter;
	
	// Keeps track of which character is selected
	public static final int CHOMPY = 0;
	public static final int PAWS = 1;
	public static final int TOMMY = 2;
	public static final int SNOWBALL = 3;
	public static final int SOBA = 4;
	
	// A constant to use if the back button is pressed
	private static final int RETURN_TO_MENU = 5;
	
	// The currently selected character
	public static int choice;
	
	@Override
	public void onCreate(Bundle savedInstanceBundle)
	{
		super.onCreate(savedInstanceBundle);
		// Native heap bytes divided by 1048576 gives mebibytes, so 3145728 bytes logs as 3.0.
		DebugManager.v("ScreenCharacterSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
		// The no-title feature is requested before setContentView, which Android requires for
		// window features to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screencharacterselect);
		
		// Cached for clearButtons and the Chompy case, which load drawables through it.
		resources = getResources();

		// Initialize image variables
		imageSelected = (LinearLayout) findViewById(R.id.imageSelected);
		charSelectOverlay = (ImageView)findViewById(R.id.charSelectOverlay);
		imageTitleSelected = (ImageView) findViewById(R.id.imageTitleSelected);	

		// Init buttons
		layoutSelectChompy = (LinearLayout) findViewById(R.id.LinearLayout02);		
		buttonSelectChompy = (Button) findViewById(R.id.buttonSelectChompy);
		buttonSelectChompy.setOnClickListener(this);
		
		layoutSelectPaws = (LinearLayout) findViewById(R.id.LinearLayout03);
		buttonSelectPaws = (Button) findViewById(R.id.buttonSelectPaws);
		buttonSelectPaws.setOnClickListener(this);
		
		layoutSelectTommy = (LinearLayout) findViewById(R.id.LinearLayout04);
		buttonSelectTommy = (Button) findViewById(R.id.buttonSelectTommy);
		buttonSelectTommy.setOnClickListener(this);
		
		layoutSelectSnowball = (LinearLayout) findViewById(R.id.LinearLayout05);
		buttonSelectSnowball = (Button) findViewById(R.id.buttonSelectSnowball);
		buttonSelectSnowball.setOnClickListener(this);
		
		layoutSelectSoba = (LinearLayout) findViewById(R.id.LinearLayout06);
		buttonSelectSoba = (Button) findViewById(R.id.buttonSelectSoba);
		buttonSelectSoba.setOnClickListener(this);

		buttonSelectCharacter = (Button) findViewById(R.id.buttonSelectCharacter);
		buttonSelectCharacter.setOnClickListener(this);
		
		// Selects Chompy by default, which also resets choice to CHOMPY on every new instance; it
		// must run after every view and resources lookup above, because onClick and clearButtons
		// use all of them.
		onClick(buttonSelectChompy);
		
		// For testing	
		DebugManager.v("ScreenCharacterSelect", "Constructor");
		DebugManager.v("ScreenCharacterSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		// Clears the background and image drawables of every view this screen holds, so none of
		// them keeps its image once the screen leaves the foreground.
		super.onPause();

		LinearLayout llayout = (LinearLayout)findViewById(R.id.bg);
		llayout.setBackgroundDrawable(null);
		ImageView image = (ImageView)findViewById(R.id.ImageView01);
		image.setImageDrawable(null);
		imageSelected.setBackgroundDrawable(null);
		charSelectOverlay.setBackgroundDrawable(null);
		charSelectOverlay.setImageDrawable(null);
		imageTitleSelected.setBackgroundDrawable(null);
		imageTitleSelected.setImageDrawable(null);
		buttonSelectChompy.setBackgroundDrawable(null);
		buttonSelectPaws.setBackgroundDrawable(null);
		buttonSelectTommy.setBackgroundDrawable(null);
		buttonSelectSnowball.setBackgroundDrawable(null);
		buttonSelectSoba.setBackgroundDrawable(null);
		layoutSelectChompy.setBackgroundDrawable(null);
		layoutSelectPaws.setBackgroundDrawable(null);
		layoutSelectTommy.setBackgroundDrawable(null);
		layoutSelectSnowball.setBackgroundDrawable(null);
		layoutSelectSoba.setBackgroundDrawable(null);
		buttonSelectCharacter.setBackgroundDrawable(null);
		buttonSelectCharacter.setText(null);
		
		// Finishing here means any later return to this screen builds a new instance through
		// onCreate.
		finish();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Asks the VM to collect garbage, so the heap size logged next reflects the drawables
		// released in onPause.
		System.gc();
			
		DebugManager.v("ScreenCharacterSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{	
		case R.id.buttonSelectChompy:  
    		// Reset all portraits before highlighting this one; reversing the order would
    		// overwrite the highlight with the default look.
    		clearButtons();
    		
			// Swap out the character bio and title
    		imageTitleSelected.setImageResource(R.drawable.title_chompy);
    		imageSelected.setBackgroundResource(R.drawable.stats_chompy);
			
			// Set background overlay to show which is selected
			layoutSelectChompy.setBackgroundResource(R.drawable.btn_pressed);
			// The _0 drawable marks the selected portrait, while clearButtons applies the _1
			// drawables to all five.
			buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_chompy_0));
			
			// Hide the overlay
			charSelectOverlay.setVisibility(View.INVISIBLE);
			
    		choice = CHOMPY;
    		break;
    	
		case R.id.buttonSelectPaws:  
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.title_paws);
    		imageSelected.setBackgroundResource(R.drawable.stats_paws);
    		layoutSelectPaws.setBackgroundResource(R.drawable.btn_pressed); 
    		buttonSelectPaws.setBackgroundResource(R.drawable.character_select_paws_0);
    		
    		choice = PAWS;
			charSelectOverlay.setVisibility(View.INVISIBLE);

    		break;
		
		case R.id.buttonSelectTommy:
    		clearButtons();

    		imageTitleSelected.setImageResource(R.drawable.title_tommy);
    		imageSelected.setBackgroundResource(R.drawable.stats_tommy);
    		layoutSelectTommy.setBackgroundResource(R.drawable.btn_pressed);
    		buttonSelectTommy.setBackgroundResource(R.drawable.character_select_tommy_0);
    		
    		choice = TOMMY;
			charSelectOverlay.setVisibility(View.INVISIBLE);

    		break;
		
		case R.id.buttonSelectSnowball:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.title_snowball);
    		imageSelected.setBackgroundResource(R.drawable.stats_snowball);
    		layoutSelectSnowball.setBackgroundResource(R.drawable.btn_pressed);
    		buttonSelectSnowball.setBackgroundResource(R.drawable.character_select_snowball_0);
    		
    		choice = SNOWBALL;
			charSelectOverlay.setVisibility(View.INVISIBLE);

    		break;
    		
		case R.id.buttonSelectSoba:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.title_soba);
    		imageSelected.setBackgroundResource(R.drawable.stats_soba);
    		layoutSelectSoba.setBackgroundResource(R.drawable.btn_pressed);
    		buttonSelectSoba.setBackgroundResource(R.drawable.character_select_soba_0);
    		
    		choice = SOBA;
			// Soba is the only case that makes the overlay visible.
			charSelectOverlay.setVisibility(View.VISIBLE);

    		break;
    		
    	// Continue with the selected character
    	case R.id.buttonSelectCharacter:
    		
    		// Back was pressed, return to the main menu
    		if (choice == RETURN_TO_MENU)
    		{
    			// This branch runs only when choice holds RETURN_TO_MENU, which onKeyDown assigns.
    			Intent intent = new Intent(ScreenCharacterSelect.this, ScreenMainMenu.class);
    	    	startActivity(intent);
    	    	finish();
    		}
    		// Soba can't be chosen
    		else if (choice == SOBA)
    		{
    			// Don't do anything
    		}
    		// Go to whichever mode was selected on the previous screen
    		else
    		{
	    		// The mode comes from the extra put on the intent that started this screen; if it
	    		// is missing, or matches none of the four modes, no screen is started and the
	    		// finish call below still closes this one.
	    		String value = getIntent().getStringExtra("GameMode");
	    		
	    		// matches is a whole-string regular-expression test, so with these plain words
	    		// "arena" matches but "arena2" or "Arena" does not.
	    		if (value != null)
	    		{
					// Tournament mode
					if (value.matches("tournament"))
					{
						// Set the gamemode
						ScreenMainGame.MODE = 1;
			    		
						// Choose the stage from the cup selection
						if (ScreenCupSelect.choice == 5)
						{
							// A cup choice of 5 maps to stage 1, and any other cup maps to stage
							// 0; the arena branch applies the same rule.
							ScreenStageSelect.choice = 1;
						}
						else
						{
							ScreenStageSelect.choice = 0;
						}
						
						// For the first match
			    		ScreenVersus.matchNumber = 1;
			    		
						// Proceed to match
			    		Intent intent = new Intent(ScreenCharacterSelect.this, ScreenVersus.class);
				    	startActivity(intent);
					}
		    		// Arena mode
					else if (value.matches("arena"))
					{
						// Set the gamemode
						ScreenMainGame.MODE = 3;
						
						// Choose the stage from the cup selection
						if (ScreenCupSelect.choice == 5)
						{
							ScreenStageSelect.choice = 1;
						}
						else
						{
							ScreenStageSelect.choice = 0;
						}
						
						// For the first match
			    		ScreenVersus.matchNumber = 1;
			    		
						// Proceed to match
			    		Intent intent = new Intent(ScreenCharacterSelect.this, ScreenVersus.class);
				    	startActivity(intent);
					}
		    		// Quickplay mode
					else if (value.matches("quickplay"))
					{
						ScreenMainGame.MODE = 0;
						
						// Go to stage select
						Intent intent = new Intent(ScreenCharacterSelect.this, ScreenStageSelect.class);
				    	// Quickplay sets only the mode and leaves the stage choice to the
				    	// stage-select screen.
				    	startActivity(intent);
					}
					// Minigame mode
					else if (value.matches("minigame"))
					{
						// Go to minigame stage select
						Intent intent = new Intent(ScreenCharacterSelect.this, ScreenMinigameStageSelect.class);
				    	// Minigame leaves ScreenMainGame.MODE at whatever value it already holds.
				    	startActivity(intent);
					}
	    		}
	    				    	
	    		// Runs for every mode once the choice is anything other than RETURN_TO_MENU or
	    		// SOBA, closing this screen after any start call above.
	    		finish();
    		}
	    	break;
		}
	}
	
	/**
	 * Puts all five portraits and their rows into the unselected look; the onClick cases then
	 * highlight just one.
	 */
	public void clearButtons()
	{
		// Show every character portrait as unselected
		buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_chompy_1));
		buttonSelectPaws.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_paws_1));
		buttonSelectTommy.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_tommy_1));
		buttonSelectSnowball.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_snowball_1));
		buttonSelectSoba.setBackgroundDrawable(resources.getDrawable(R.drawable.character_select_soba_1));
		
		// Make all of the background overlays disappear		
		layoutSelectChompy.setBackgroundResource(R.drawable.btn_default); 
		layoutSelectPaws.setBackgroundResource(R.drawable.btn_default);
		layoutSelectTommy.setBackgroundResource(R.drawable.btn_default);
		layoutSelectSnowball.setBackgroundResource(R.drawable.btn_default);
		layoutSelectSoba.setBackgroundResource(R.drawable.btn_default);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Stored in the shared choice field, RETURN_TO_MENU is 5, outside the character range
			// 0 to 4, so it cannot be confused with a character.
			choice = RETURN_TO_MENU;
			
			// Return to main menu
			Intent intent = new Intent(ScreenCharacterSelect.this, ScreenMainMenu.class);
	    	startActivity(intent);
	    	finish();

			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		// All keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
