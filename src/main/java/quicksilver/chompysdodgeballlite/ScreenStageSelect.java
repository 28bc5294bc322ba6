/*
 * Shows the stage picker. Tapping one of five stage buttons swaps the preview title, the preview
 * background and the highlighted button art, and records the pick in the static choice. The select
 * button then launches ScreenVersus with that pick as an extra. onCreate wires every button to
 * onClick and simulates a Chompy tap, so a stage is always highlighted on entry. onPause drops the
 * drawables and finishes, so leaving this screen never returns to it; Back opens ScreenMainMenu
 * instead.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Intent;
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

public class ScreenStageSelect extends Activity implements View.OnClickListener {
	
	/**
	 * Intent extra key under which the chosen stage index is passed to ScreenVersus.
	 */
	public static final String STAGE = "stage";
	/**
	 * Stage indices stored in choice and sent as the STAGE extra; they run from 0 to 4 in button
	 * order.
	 */
	public static final int CHOMPY = 0, PAWS = 1, TOMMY = 2, SNOWBALL = 3, SOBA = 4;
	/**
	 * Equal to SOBA, so a Soba pick makes the select-button check in onClick fail and no match
	 * starts.
	 */
	public static final int MAX_CHOICES = 4;
	/**
	 * Written to choice when Back leaves for the main menu; it matches none of the stage indices.
	 */
	private static final int RETURN_TO_MENU = 5;
	private Button buttonSelectChompy, buttonSelectPaws, buttonSelectTommy, buttonSelectSnowball, buttonSelectSoba, buttonSelectStage;
	
	/**
	 * Last stage picked; being public and static, it outlives this activity and can be read from
	 * other classes. The simulated tap in onCreate sets it to CHOMPY.
	 */
	public static int choice = 0;
	LinearLayout imageSelected, bg;
	ImageView imageTitleSelected, stageSelectOverlay, titleStageSelect;
	Resources resources;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Native heap bytes divided by 1048576 gives megabytes as a float, so 3145728 bytes logs
		// as 3.0.
		DebugManager.v("ScreenStageSelect", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
		//Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Removes Notification Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screenstageselect);
        
        // Kept for clearButtons and onClick, which load button art through it on every tap.
        resources = getResources();
        titleStageSelect = (ImageView) findViewById(R.id.titleStageSelect);
		bg = (LinearLayout) findViewById(R.id.bg);
		imageSelected = (LinearLayout) findViewById(R.id.imageSelected);
        stageSelectOverlay = (ImageView) findViewById(R.id.stageSelectOverlay);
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
        // Routes through the Chompy case so the preview, the highlight and choice start out
        // consistent. It must come after every lookup above, since clearButtons touches all five
        // buttons.
        onClick(buttonSelectChompy);
        DebugManager.v("ScreenStageSelect", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	// Releases the references to each drawable the layout or onClick set. The finish at the
    	// end means the next visit is rebuilt by onCreate rather than resumed.
    	titleStageSelect.setImageDrawable(null);
    	bg.setBackgroundDrawable(null);
    	imageSelected.setBackgroundDrawable(null);
    	stageSelectOverlay.setImageDrawable(null);
    	stageSelectOverlay.setBackgroundDrawable(null);
    	imageTitleSelected.setImageDrawable(null);
    	imageTitleSelected.setBackgroundDrawable(null);
    	buttonSelectChompy.setBackgroundDrawable(null);
        buttonSelectPaws.setBackgroundDrawable(null);
        buttonSelectTommy.setBackgroundDrawable(null);
        buttonSelectSnowball.setBackgroundDrawable(null);
        buttonSelectSoba.setBackgroundDrawable(null);
        buttonSelectStage.setBackgroundDrawable(null);
        buttonSelectStage.setText(null);
    	finish();
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Requests a collection after teardown so the log that follows reflects the released
    	// drawables.
    	System.gc();
		DebugManager.v("ScreenStageSelect", "Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
    }
    
	@Override
	public void onClick(View v) {
		// Each stage case first resets all five buttons to their _1 art through clearButtons, then
		// gives only the tapped one its _0 art, so exactly one stage button looks selected.
		switch(v.getId()) {
			case R.id.buttonSelectChompy:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_chompy_title);
				imageSelected.setBackgroundResource(R.drawable.bg_chompy);
				buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_chompy_0));
				choice = CHOMPY;
				stageSelectOverlay.setVisibility(View.INVISIBLE);
				break;
			case R.id.buttonSelectPaws:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_paws_title);
				imageSelected.setBackgroundResource(R.drawable.bg_paws);
				buttonSelectPaws.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_paws_0));
				choice = PAWS;
				stageSelectOverlay.setVisibility(View.INVISIBLE);
				break;
			case R.id.buttonSelectTommy:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_tommy_title);
				imageSelected.setBackgroundResource(R.drawable.bg_tommy);
				buttonSelectTommy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_tommy_0));
				choice = TOMMY;
				stageSelectOverlay.setVisibility(View.INVISIBLE);
				break;
			case R.id.buttonSelectSnowball:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_snowball_title);
				imageSelected.setBackgroundResource(R.drawable.bg_snowball);
				buttonSelectSnowball.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_snowball_0));
				choice = SNOWBALL;
				stageSelectOverlay.setVisibility(View.INVISIBLE);
				break;
			case R.id.buttonSelectSoba:
				clearButtons();
				imageTitleSelected.setImageResource(R.drawable.stage_soba_title);
				imageSelected.setBackgroundResource(R.drawable.bg_soba);
				buttonSelectSoba.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_soba_0));
				choice = SOBA;
				// Only the Soba pick shows the overlay; every other stage case hides it again.
				stageSelectOverlay.setVisibility(View.VISIBLE);
				break;
			case R.id.buttonSelectStage:
				// With choice at MAX_CHOICES (Soba) the tap does nothing. Otherwise
				// ScreenVersus.matchNumber is reset to 0 before ScreenVersus starts with the stage
				// in the STAGE extra.
				if(choice != MAX_CHOICES) {
					ScreenVersus.matchNumber = 0;
					Intent i = new Intent(this, ScreenVersus.class);
					i.putExtra(STAGE, choice);
					startActivity(i);
					// Finishing removes this picker from the back stack once the match screen is
					// launched.
					finish();
				}
				break;
		}
	}

	/**
	 * Sets every stage button to its _1 art; onClick calls it before highlighting the tapped
	 * button with its _0 art.
	 */
	public void clearButtons() {
		buttonSelectChompy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_chompy_1));
		buttonSelectPaws.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_paws_1));
		buttonSelectTommy.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_tommy_1));
		buttonSelectSnowball.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_snowball_1));
		buttonSelectSoba.setBackgroundDrawable(resources.getDrawable(R.drawable.stage_select_soba_1));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
    {
        boolean handled = false;
        // Only Back is consumed: it records RETURN_TO_MENU, opens the main menu and finishes.
        // Every other key goes to the default Activity handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	choice = RETURN_TO_MENU;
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
}
