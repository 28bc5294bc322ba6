/*
 * Runs the game's options screen. onCreate reads five settings from a private preferences file,
 * shows four of them, and wires every arrow and the return button to onClick. Each arrow changes
 * an in-memory field, wrapping around at either end, and updates its text. Only the return button
 * writes all five values back before opening the main menu. The back key and onPause both close
 * the screen without saving. arenaHazards has no control here and is carried from the file back
 * into it unchanged.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import renverix.platform.DebugManager;

public class ScreenOptions extends Activity implements View.OnClickListener
{
	/**
	 * Name of the preferences file read in onCreate and written in onClick. It uses the keys
	 * "lives", "time", "ballRule", "difficulty" and "arenaHazards".
	 */
	public static final String OPTIONS_NAME = "ChompyOptions";
    
    /**
     * Labels for difficulty levels 1 to 5 in order. onCreate and both difficulty arrows turn the
     * stored integer into one of these with the same switch.
     */
    private final String VERY_EASY = "Very Easy";
    private final String EASY = "Easy";
    private final String MEDIUM = "Medium";
    private final String HARD = "Hard";
    private final String VERY_HARD = "Very Hard";
    
    private final int MAXDIFFICULTY = 5;
    private final int MINDIFFICULTY = 1;
    
    private final int MAXLIVES = 5;
    private final int MINLIVES = 1;
    
    /**
     * The time arrows step by TIMEDIFFERENCE between MINTIME and MAXTIME, so from the default only
     * 30, 60 and 90 are reached. For example, 90 + 30 = 120 is above MAXTIME and wraps to 30.
     */
    private final int MAXTIME = 90;
    private final int MINTIME = 30;
    private final int TIMEDIFFERENCE = 30;
    
	/**
	 * Working copies of the settings, held only in memory until the return button stores them.
	 */
	boolean ballRule = true;
	boolean arenaHazards = true;
	
	Resources resources;
	
	private int numLives;
	private int time;
	private int difficulty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs the native heap in use, in megabytes: bytes divided by 1048576 (2^20).
		DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
		
		//hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        setContentView(R.layout.screenoptions);
        
        resources = this.getResources();
        
      //retrieve user selected settings
      		SharedPreferences settingsFile = getSharedPreferences(OPTIONS_NAME, MODE_PRIVATE);
      		// The second arguments apply when a key is absent, as on first launch: 5 lives, time
      		// 90, ball rule on, difficulty 2 (Easy) and hazards on.
      		numLives = settingsFile.getInt("lives", 5);
      		time = settingsFile.getInt("time", 90);
      		ballRule = settingsFile.getBoolean("ballRule", true);
      		difficulty = settingsFile.getInt("difficulty", 2);
      		arenaHazards = settingsFile.getBoolean("arenaHazards", true);
      		
      		TextView livesView = (TextView)findViewById(R.id.livesText);
      		TextView timeView = (TextView)findViewById(R.id.timeText);
      		TextView ballRuleView = (TextView)findViewById(R.id.ballRuleText);
      		TextView difficultyView = (TextView)findViewById(R.id.difficultyText);
      		
      		// Joining with "" turns the int into text. Passing the int alone to setText would pick
      		// the overload that takes a string resource id.
      		livesView.setText("" + numLives);
      		timeView.setText("" + time);
      		if(ballRule)
      			ballRuleView.setText("On");
      		else
      			ballRuleView.setText("Off");
      		// A stored difficulty outside 1..5 matches no case, so the view keeps whatever text
      		// the layout gives it.
      		switch(difficulty)
            {
            case 1:
            	difficultyView.setText(VERY_EASY);
                break;
            case 2:
            	difficultyView.setText(EASY);
                break;
            case 3:
            	difficultyView.setText(MEDIUM);
                break;
            case 4:
            	difficultyView.setText(HARD);
                break;
            case 5:
            	difficultyView.setText(VERY_HARD);
                break;
            }
        
        // Every control uses this activity as its listener, and onClick tells them apart by view
        // id.
        Button buttonReturnToMenu = (Button) findViewById(R.id.returnToMenu);
        buttonReturnToMenu.setOnClickListener(this);
        
        Button buttonLivesLeft = (Button) findViewById(R.id.arrowLivesLeft);
        buttonLivesLeft.setOnClickListener(this);
        
        Button buttonLivesRight = (Button) findViewById(R.id.arrowLivesRight);
        buttonLivesRight.setOnClickListener(this);
        
        Button buttonTimeLeft = (Button) findViewById(R.id.arrowTimeLeft);
        buttonTimeLeft.setOnClickListener(this);
        
        Button buttonTimeRight = (Button) findViewById(R.id.arrowTimeRight);
        buttonTimeRight.setOnClickListener(this);
        
        Button buttonBallRuleLeft = (Button) findViewById(R.id.arrowBallRuleLeft);
        buttonBallRuleLeft.setOnClickListener(this);
        
        Button buttonBallRuleRight = (Button) findViewById(R.id.arrowBallRuleRight);
        buttonBallRuleRight.setOnClickListener(this);
        
        Button buttonDifficultyLeft = (Button) findViewById(R.id.arrowDifficultyLeft);
        buttonDifficultyLeft.setOnClickListener(this);
        
        Button buttonDifficultyRight = (Button) findViewById(R.id.arrowDifficultyRight);
        buttonDifficultyRight.setOnClickListener(this);
        
        DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means the screen does not survive being backgrounded. Any values not
		// yet saved by the return button are lost.
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the background drawable from each text view and button, then requests a
		// collection. findViewById returns null for an id missing from the current hierarchy, and
		// the null checks skip those views.
		TextView deleteView = (TextView)findViewById(R.id.livesText);
		if (deleteView != null)
			deleteView.setBackgroundDrawable(null);
		
		deleteView = (TextView)findViewById(R.id.timeText);
		if (deleteView != null)
			deleteView.setBackgroundDrawable(null);
		
		deleteView = (TextView)findViewById(R.id.ballRuleText);
		if (deleteView != null)
			deleteView.setBackgroundDrawable(null);
		
		deleteView = (TextView)findViewById(R.id.difficultyText);
		if (deleteView != null)
			deleteView.setBackgroundDrawable(null);
		
		Button deleteButton = (Button) findViewById(R.id.returnToMenu);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        
        deleteButton = (Button) findViewById(R.id.arrowLivesLeft);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        
        deleteButton = (Button) findViewById(R.id.arrowLivesRight);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        deleteButton = (Button) findViewById(R.id.arrowTimeLeft);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        deleteButton = (Button) findViewById(R.id.arrowTimeRight);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        
        deleteButton = (Button) findViewById(R.id.arrowBallRuleLeft);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        deleteButton = (Button) findViewById(R.id.arrowBallRuleRight);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        
        deleteButton = (Button) findViewById(R.id.arrowDifficultyLeft);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        deleteButton = (Button) findViewById(R.id.arrowDifficultyRight);
        if (deleteButton != null)
        	deleteButton.setBackgroundDrawable(null);
        
        System.gc();
        
        DebugManager.v("ScreenOptions", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
	}
	 public void onClick(View v) 
	    {
		 // The display views are looked up again on every click instead of being kept in fields.
		 TextView livesView = (TextView)findViewById(R.id.livesText);
  		TextView timeView = (TextView)findViewById(R.id.timeText);
  		TextView ballRuleView = (TextView)findViewById(R.id.ballRuleText);
  		TextView difficultyView = (TextView)findViewById(R.id.difficultyText);
	        switch(v.getId())
	        {
	        	case R.id.arrowLivesLeft:
	            {
	        		numLives--;
	        		// Wraps around: left at 1 gives 5, and right at 5 gives 1.
	        		if(numLives<MINLIVES) numLives = MAXLIVES;
	        		livesView.setText("" + numLives);
	        		break;
	            }
	        	case R.id.arrowLivesRight:
		         {
		        	 numLives++;
		        	 if(numLives>MAXLIVES) numLives = MINLIVES; 
		        	 livesView.setText("" + numLives);
		        	 break;
		         }
	        	case R.id.arrowTimeLeft:
	            {
	        		time -= TIMEDIFFERENCE;
	        		// Left from 30 gives 0, which is below MINTIME, so time wraps to 90. A stored
	        		// value that is not a multiple of 30 keeps its offset: 45 goes left to 15,
	        		// then wraps to 90, while right gives 75, then 105, which wraps to 30.
	        		if(time<MINTIME) time = MAXTIME;
	        		timeView.setText("" + time);
	        		break;
	            }
	        	case R.id.arrowTimeRight:
		         {
		        	 time += TIMEDIFFERENCE;
		        	 if(time>MAXTIME) time = MINTIME; 
		        	 timeView.setText("" + time);
		        	 break;
		         }
	        	case R.id.arrowBallRuleLeft:
	            {
	        		// Both ball-rule arrows just flip the flag, so either arrow has the same
	        		// effect.
	        		ballRule = !ballRule;
		    		if(ballRule)
		    			ballRuleView.setText("On");
		    		else
		    			ballRuleView.setText("Off");
	        		break;
	            }
	        	case R.id.arrowBallRuleRight:
		         {
		        	 ballRule = !ballRule;
			    		if(ballRule)
			    			ballRuleView.setText("On");
			    		else
			    			ballRuleView.setText("Off");
		        	 break;
		         }
	        	case R.id.arrowDifficultyLeft:
	            {
	        		difficulty--;
	        		// Same wraparound as lives: left at 1 gives 5 (Very Hard), and right at 5
	        		// gives 1 (Very Easy). The label is then chosen from the new value.
	        		if(difficulty<MINDIFFICULTY) difficulty = MAXDIFFICULTY;
	        		switch(difficulty)
	        		{
	        		case 1:
	        			difficultyView.setText(VERY_EASY);
	        			break;
	        		case 2:
	        			difficultyView.setText(EASY);
	        			break;
	        		case 3:
	        			difficultyView.setText(MEDIUM);
	        			break;
	        		case 4:
	        			difficultyView.setText(HARD);
	        			break;
	        		case 5:
	        			difficultyView.setText(VERY_HARD);
	        			break;
	        		}
	        		break;
	            }
	        	case R.id.arrowDifficultyRight:
		         {
		        	 difficulty++;
		        	 if(difficulty>MAXDIFFICULTY) difficulty = MINDIFFICULTY;
		        	 switch(difficulty)
		        	 {
		        	 case 1:
		        		 difficultyView.setText(VERY_EASY);
		        		 break;
		        	 case 2:
		        		 difficultyView.setText(EASY);
		        		 break;
		        	 case 3:
		        		 difficultyView.setText(MEDIUM);
		        		 break;
		        	 case 4:
		        		 difficultyView.setText(HARD);
		        		 break;
		        	 case 5:
		        		 difficultyView.setText(VERY_HARD);
		        		 break;
		        	 }
		        	 break;
		         }
	        	case R.id.returnToMenu:
	             	{
	             		// Writes all five values, including the untouched arenaHazards, so a later
	             		// read in onCreate sees them. commit writes synchronously before the main
	             		// menu is started.
	             		SharedPreferences settingsFile = getSharedPreferences(OPTIONS_NAME, MODE_PRIVATE);
	             		SharedPreferences.Editor editor = settingsFile.edit();
	             		editor.putInt("lives", numLives);
	             		editor.putInt("time", time);
	             		editor.putInt("difficulty", difficulty);
	             		editor.putBoolean("ballRule", ballRule);
	             		editor.putBoolean("arenaHazards", arenaHazards);
	       	      		
	       	      		editor.commit();
	             		
		        		Intent i = new Intent(this, ScreenMainMenu.class);
		        		startActivity(i);
		        		// Finishing removes this screen so it is not left beneath the newly
		        		// started menu.
		        		finish();
		        		break;
	        	 	}
	                 
	        }  
	   
	    }
	 
	 public void clearButtons()
	 {
	 }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event){
			boolean handled = false;
			// Back opens the main menu without writing preferences, so any arrow changes made here
			// are dropped. Every other key goes to the default handling, whose result is returned.
			if (keyCode == (KeyEvent.KEYCODE_BACK)) {
				Intent i = new Intent(this, ScreenMainMenu.class);
				startActivity(i);
				finish();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			return handled;
		}
}
