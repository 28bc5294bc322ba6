/*
 * Lets the player pick one of five arena cups by showing the chosen trophy, its name, a row of one
 * to five difficulty stars, and a silhouette for any cup not yet won. onCreate wires all five cup
 * layouts and the confirm button to the one onClick handler and reads the win flags from the
 * "Records" preferences. It then calls onClick on the very easy layout so a cup is selected before
 * any touch. Each cup click writes the static choice field, and the confirm button opens
 * ScreenCharacterSelect in arena mode. The activity finishes itself on pause and on back.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import renverix.platform.SilhouetteMaker;

public class ScreenArenaCupSelect extends Activity implements OnClickListener
{	
	ImageView imageSelected, imageTitleSelected;
	Resources resources;
	
	/**
	 * The five cup layouts act as buttons: the selected cup's layout gets btn_focused and the
	 * other four get btn_default.
	 */
	private LinearLayout buttonSelectVeryEasyCup, buttonSelectEasyCup, buttonSelectNormalCup, buttonSelectHardCup, buttonSelectVeryHardCup;
	private Button buttonSelectCup;
	/**
	 * starView1 to starView5 form the difficulty row: selecting a cup shows the first n stars,
	 * from 1 for very easy to 5 for very hard, and marks the rest INVISIBLE so they keep their
	 * place in the layout.
	 */
	private ImageView starView1;
	private ImageView starView2;
	private ImageView starView3;
	private ImageView starView4;
	private ImageView starView5;
	/**
	 * Name of the SharedPreferences file that holds the per-cup unlock flags read in onCreate.
	 */
	private final String RECORDS_NAME = "Records";
	
	// Cups won
	private boolean pawsWon, tommyWon, snowballWon, sobaWon, chompyWon;
	
	// Keeps track of which cup is selected
	public static final int VERY_EASY = 1;
	/**
	 * VERY_EASY is 1, EASY 2, NORMAL 3 and HARD 4, but VERY_HARD is 0, so the numeric values do
	 * not follow difficulty order.
	 */
	public static final int EASY = 2;
	public static final int NORMAL = 3;
	public static final int HARD = 4;
	/**
	 * choice is static, so it keeps the last selection after this activity finishes and can be
	 * read from the next screen without the intent carrying it.
	 */
	public static final int VERY_HARD = 0;
	
	// The currently selected cup
	public static int choice;
	
	@Override
	public void onCreate(Bundle savedInstanceBundle)
	{
		super.onCreate(savedInstanceBundle);
		// The native heap size in bytes divided by 1048576 (1024 × 1024) gives megabytes, so
		// 3145728 bytes logs as 3.0.
		DebugManager.v("ScreenCupSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
		// Android requires requestWindowFeature to be called before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screenarenacupselect);
		resources = getResources();

		// Initialize image variables
		imageSelected = (ImageView) findViewById(R.id.imageSelected);
		imageTitleSelected = (ImageView) findViewById(R.id.imageTitleSelected);	

		// Init buttons
		// Init layouts and listeners for each button
		buttonSelectVeryEasyCup = (LinearLayout) findViewById(R.id.LinearLayout02);
		buttonSelectVeryEasyCup.setOnClickListener(this);
		buttonSelectEasyCup = (LinearLayout) findViewById(R.id.LinearLayout03);
		buttonSelectEasyCup.setOnClickListener(this);
		buttonSelectNormalCup = (LinearLayout) findViewById(R.id.LinearLayout04);
		buttonSelectNormalCup.setOnClickListener(this);
		buttonSelectHardCup = (LinearLayout) findViewById(R.id.LinearLayout05);
		buttonSelectHardCup.setOnClickListener(this);
		buttonSelectVeryHardCup = (LinearLayout) findViewById(R.id.LinearLayout06);
		buttonSelectVeryHardCup.setOnClickListener(this);

		buttonSelectCup = (Button) findViewById(R.id.buttonSelectCup);
		buttonSelectCup.setOnClickListener(this);
		
		// Set the star views
		starView1 = (ImageView)findViewById(R.id.starView1);
		starView2 = (ImageView)findViewById(R.id.starView2);
		starView3 = (ImageView)findViewById(R.id.starView3);
		starView4 = (ImageView)findViewById(R.id.starView4);
		starView5 = (ImageView)findViewById(R.id.starView5);
		
		// Get a boolean to tell whether to use a regular image or a silhouette
		SharedPreferences scores = getSharedPreferences(RECORDS_NAME, 0);
		chompyWon = scores.getBoolean("chompyUnlocked", false);
		pawsWon = scores.getBoolean("pawsUnlocked", false);		
		tommyWon = scores.getBoolean("tommyUnlocked", false);
		snowballWon = scores.getBoolean("snowballUnlocked", false);
		// The flags must be loaded before the onClick call below, because that call reads pawsWon
		// to decide whether to show a silhouette.
		sobaWon = scores.getBoolean("sobaUnlocked", false);
		
		// Select Very Easy level automatically
		onClick(buttonSelectVeryEasyCup);
		
		// For testing	
		DebugManager.v("ScreenCupSelect", "Constructor");
		DebugManager.v("ScreenCupSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Finishing on pause destroys this screen whenever it is left for any reason. Coming back
		// builds a new instance whose onCreate resets the selection to the very easy cup.
		finish();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Release images
		imageSelected.setBackgroundDrawable(null);
		imageSelected.setImageDrawable(null);
		imageTitleSelected.setBackgroundDrawable(null);
		imageTitleSelected.setImageDrawable(null);

		// Release button backgrounds
		buttonSelectVeryEasyCup.setBackgroundDrawable(null);
		buttonSelectEasyCup.setBackgroundDrawable(null);
		buttonSelectNormalCup.setBackgroundDrawable(null);
		buttonSelectHardCup.setBackgroundDrawable(null);
		buttonSelectVeryHardCup.setBackgroundDrawable(null);
		
		// Stars
		starView1.setBackgroundDrawable(null);
		starView1.setImageDrawable(null);
		starView2.setBackgroundDrawable(null);
		starView2.setImageDrawable(null);
		starView3.setBackgroundDrawable(null);
		starView3.setImageDrawable(null);
		starView4.setBackgroundDrawable(null);
		starView4.setImageDrawable(null);
		starView5.setBackgroundDrawable(null);
		starView5.setImageDrawable(null);

		buttonSelectCup.setBackgroundDrawable(null);
		
		// Plead with the garbage collector to collect
		System.gc();
		
		DebugManager.v("ScreenCupSelect", "Memory Used: " + Debug.getNativeHeapAllocatedSize()/1048576.0f);
	}

	@Override
	public void onClick(View v) 
	{
		// All six views share this handler and the view id picks the case. An id not listed
		// matches no case and changes nothing.
		switch (v.getId()) 
		{
    	case R.id.LinearLayout02:  
    		// All five cup backgrounds are reset first so that only the tapped layout ends up
    		// focused.
    		clearButtons();
    		
    		// Set selected trophy name, trophy image, and the background overlay
    		imageTitleSelected.setImageResource(R.drawable.trophy_name_paws);
    		imageSelected.setImageResource(R.drawable.trophy_paws);
    		buttonSelectVeryEasyCup.setBackgroundResource(R.drawable.btn_focused); 
    		
    		// Show correct number of stars under the trophy
    		starView1.setVisibility(View.VISIBLE);
    		starView2.setVisibility(View.INVISIBLE);
    		starView3.setVisibility(View.INVISIBLE);
    		starView4.setVisibility(View.INVISIBLE);
    		starView5.setVisibility(View.INVISIBLE);
    		
    		// If the level isn't beaten, use a silhouette	
    		if (!pawsWon)
    		{
    			// setImageBitmap replaces the trophy drawable set a few lines above. The full
    			// image is always set first, and an unwon cup then shows only its silhouette.
    			imageSelected.setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_paws));
    		}
    		
    		// Set the choice to be used on the next screen
    		choice = VERY_EASY;
    		break;
    		
    	case R.id.LinearLayout03:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.trophy_name_tommy);
    		imageSelected.setImageResource(R.drawable.trophy_tommy);
    		buttonSelectEasyCup.setBackgroundResource(R.drawable.btn_focused);
    		
    		starView1.setVisibility(View.VISIBLE);
    		starView2.setVisibility(View.VISIBLE);
    		starView3.setVisibility(View.INVISIBLE);
    		starView4.setVisibility(View.INVISIBLE);
    		starView5.setVisibility(View.INVISIBLE);
    		
    		if (!tommyWon)
    		{
    			// This is the same pattern as the very easy case: the tommy trophy is replaced by
    			// its silhouette until tommyUnlocked is true.
    			imageSelected.setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_tommy));
    		}
    		
    		choice = EASY;
    		break;
    		
    	case R.id.LinearLayout04:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.trophy_name_snowball);
    		imageSelected.setImageResource(R.drawable.trophy_snowball);
    		buttonSelectNormalCup.setBackgroundResource(R.drawable.btn_focused);
    		
    		starView1.setVisibility(View.VISIBLE);
    		starView2.setVisibility(View.VISIBLE);
    		starView3.setVisibility(View.VISIBLE);
    		starView4.setVisibility(View.INVISIBLE);
    		starView5.setVisibility(View.INVISIBLE);
    		
    		if (!snowballWon)
    		{
    			imageSelected.setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_snowball));
    		}
    		
    		choice = NORMAL;
    		break;
    		
    	case R.id.LinearLayout05:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.trophy_name_soba);
    		imageSelected.setImageResource(R.drawable.trophy_soba);
    		buttonSelectHardCup.setBackgroundResource(R.drawable.btn_focused);
    		
    		starView1.setVisibility(View.VISIBLE);
    		starView2.setVisibility(View.VISIBLE);
    		starView3.setVisibility(View.VISIBLE);
    		starView4.setVisibility(View.VISIBLE);
    		starView5.setVisibility(View.INVISIBLE);
    		
    		if (!sobaWon)
    		{
    			imageSelected.setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_soba));
    		}
    		
			// HARD (4) goes with the soba trophy and four visible stars.
			choice = HARD;
    		break;
		
    	case R.id.LinearLayout06:
    		clearButtons();
    		
    		imageTitleSelected.setImageResource(R.drawable.trophy_name_chompy);
    		imageSelected.setImageResource(R.drawable.trophy_chompy);
    		buttonSelectVeryHardCup.setBackgroundResource(R.drawable.btn_focused);
    		
    		starView1.setVisibility(View.VISIBLE);
    		starView2.setVisibility(View.VISIBLE);
    		starView3.setVisibility(View.VISIBLE);
    		starView4.setVisibility(View.VISIBLE);
    		starView5.setVisibility(View.VISIBLE);
    		
    		if (!chompyWon)
    		{
    			imageSelected.setImageBitmap(SilhouetteMaker.makeSilhouette(this, R.drawable.trophy_chompy));
    		}
    		
			// VERY_HARD is 0, which is also the value choice holds before any assignment, so it
			// reads as the very hard cup until this screen sets it.
			choice = VERY_HARD;
    		break;
    		
    	// Go to character select
    	case R.id.buttonSelectCup:
    		
	    	// The intent carries only GameMode "arena". The selected cup reaches the next screen
	    	// through the static choice field.
	    	Intent intent = new Intent(ScreenArenaCupSelect.this, ScreenCharacterSelect.class);
			intent.putExtra("GameMode", "arena");
	    	startActivity(intent);
	    	finish();
	    	break;
		}
	}
	
	public void clearButtons()
	{
		// Sets every cup layout to btn_default. Each cup case calls this before highlighting its
		// own layout.
		buttonSelectVeryEasyCup.setBackgroundResource(R.drawable.btn_default); 
		buttonSelectEasyCup.setBackgroundResource(R.drawable.btn_default);
		buttonSelectNormalCup.setBackgroundResource(R.drawable.btn_default);
		buttonSelectHardCup.setBackgroundResource(R.drawable.btn_default);
		buttonSelectVeryHardCup.setBackgroundResource(R.drawable.btn_default);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes this activity and returns true so the event is consumed. Every other key
		// goes to the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
