/*
 * Shows the tournament-won screen. It reads ScreenCupSelect.choice to pick the background and
 * trophy art and to write a matching unlocked flag into the Records preferences. It then shows
 * ScreenMainGame.TOURNEYSCORE and adds an ad view. The return button clears the static tournament
 * score and star count before opening ScreenCupSelect, while Back goes to ScreenMainMenu without
 * clearing them. onPause drops the drawables, empties the ad layout and finishes, so the screen is
 * never resumed.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import renverix.platform.DebugManager;

public class ScreenTourneyWin extends Activity implements View.OnClickListener {

	/**
	 * Preferences file holding the per-trophy unlocked flags.
	 */
	private final String RECORDS_NAME = "Records";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugManager.v("ScreenTourneyWin", "On Create - Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
		//Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Removes Notification Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screentourneywin);
        
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.screenTourneyWinLayout);
        ImageView trophyView = (ImageView) findViewById(R.id.trophyView);

        // Mode 0 is private. Edits gather in the editor and are saved by the single commit after
        // the switch.
        SharedPreferences settingsFile = this.getSharedPreferences(RECORDS_NAME, 0);
        SharedPreferences.Editor editor = settingsFile.edit();
        // The cup values reuse ScreenStageSelect's stage constants, and the value 5 selects the
        // Chompy art and flag. Any other value, CHOMPY (0) included, sets no art and writes no
        // flag.
        switch(ScreenCupSelect.choice) {
        	case ScreenStageSelect.PAWS:
        		bg.setBackgroundResource(R.drawable.bg_paws);
        		trophyView.setBackgroundResource(R.drawable.trophy_paws);
        		editor.putBoolean("pawsUnlocked", true);
        		break;
        	case ScreenStageSelect.TOMMY:
        		bg.setBackgroundResource(R.drawable.bg_tommy);
        		trophyView.setBackgroundResource(R.drawable.trophy_tommy);
        		editor.putBoolean("tommyUnlocked", true);
        		break;
        	case ScreenStageSelect.SNOWBALL:
        		bg.setBackgroundResource(R.drawable.bg_snowball);
        		trophyView.setBackgroundResource(R.drawable.trophy_snowball);
        		editor.putBoolean("snowballUnlocked", true);
        		break;
        	case ScreenStageSelect.SOBA:
        		bg.setBackgroundResource(R.drawable.bg_soba);
        		trophyView.setBackgroundResource(R.drawable.trophy_soba);
        		editor.putBoolean("sobaUnlocked", true);
        		break;
        	case 5:
        		bg.setBackgroundResource(R.drawable.bg_chompy);
        		trophyView.setBackgroundResource(R.drawable.trophy_chompy);
        		editor.putBoolean("chompyUnlocked", true);
        		break;
        	default:
        		break;
        }
        // commit writes any flag set above to storage synchronously, before the rest of the screen
        // is filled in.
        editor.commit();
        
        TextView TotalScore = (TextView) findViewById(R.id.totalText);
		// Concatenating with the empty string converts the score to its text form.
		TotalScore.setText(""+ScreenMainGame.TOURNEYSCORE);
		
		Button buttonTournament = (Button) findViewById(R.id.buttonReturnToCupSelect);
		buttonTournament.setOnClickListener(this);
		
		//Ad Layout
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		// The ad view is added to adLayout here and removed again in onPause.
		AdView adView = new AdView(this);
	    adLayout.addView(adView);
        
        
        // Here the division runs in whole numbers before the cast, so 3932160 bytes (3.75 MB) logs
        // as 3 rather than 3.75.
        DebugManager.v("ScreenTourneyWin", "On Create - Memory Used: " + ((int) (Debug.getNativeHeapAllocatedSize()/(1048576))));
	}
	
	@Override
	public void onResume() {
		DebugManager.v("ScreenTourneyWin", "On Resume - Memory Used: ");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
        DebugManager.v("ScreenTourneyWin", "On Destroy - Memory Used: " + ((float) Debug.getNativeHeapAllocatedSize()/(1048576)));
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	// Views are looked up again because onCreate holds them only in local variables.
    	RelativeLayout bg = (RelativeLayout) findViewById(R.id.screenTourneyWinLayout);
        ImageView trophyView = (ImageView) findViewById(R.id.trophyView);
        ImageView congratulations = (ImageView) findViewById(R.id.congratulations);
		congratulations.setImageDrawable(null);
        ImageView ImageView01 = (ImageView) findViewById(R.id.ImageView01);
		ImageView01.setBackgroundDrawable(null);
        TextView TotalScore = (TextView) findViewById(R.id.totalText);
		TotalScore.setText(null);
        if(bg != null)
        	bg.setBackgroundDrawable(null);
        if(trophyView != null) {
        	trophyView.setBackgroundDrawable(null);
        	trophyView.setImageDrawable(null);
        }
        Button buttonTournament = (Button) findViewById(R.id.buttonReturnToCupSelect);
        if(buttonTournament != null) {
        	buttonTournament.setBackgroundDrawable(null);
        	buttonTournament.setText(null);
        }
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		// Removing the ad view undoes the addView in onCreate. finish then ends the activity, so
		// it is rebuilt rather than resumed next time.
		adLayout.removeAllViews();
        finish();
    }
    
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.buttonReturnToCupSelect:
				// Clearing the static score and star count here makes the next tournament start
				// from zero.
				ScreenMainGame.TOURNEYSCORE = 0;
				ScreenMainGame.NUMSTARS = 0;
				Intent i = new Intent(this, ScreenCupSelect.class);
				startActivity(i);
				finish();
				break;
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
    {
        boolean handled = false;
        // Back opens the main menu and finishes without clearing TOURNEYSCORE or NUMSTARS. Any
        // other key falls through to the default handling.
        switch (keyCode) {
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
}
