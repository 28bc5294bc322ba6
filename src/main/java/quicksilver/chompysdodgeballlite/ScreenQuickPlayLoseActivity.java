/*
 * Shows a match's results screen. It reads the score, time score and total possible score from the
 * launching Intent, displays them with the stage art, and draws a row of one to five stars. The
 * star thresholds depend on the gameType extra, and minigame results also raise a per-stage best
 * star count kept in the "Records" preferences. The stage comes from static choice fields on
 * ScreenStageSelect and ScreenMinigameStageSelect, which must already be set.
 * ScreenMainGame.NUMSTARS carries a star total across successive results and unlocks the
 * Astronomer achievement when it reaches 25.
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
import android.widget.TextView;

import com.admob.android.ads.AdView;

import renverix.platform.DebugManager;

public class ScreenQuickPlayLoseActivity extends Activity  implements View.OnClickListener
{
	/**
	 * Preferences file that holds both the per-stage minigame best star counts and the Astronomer
	 * flag.
	 */
	private final String RECORDS_NAME = "Records";
	
	private static final int RETRY = 1;
	private static final int CHARSELECT = 2;

	/**
	 * Values of the "gameType" extra that pick the rating branch; any other value falls to the
	 * default branch.
	 */
	public static final int TOURNAMENT = 1;
	public static final int QUICK_PLAY = 0;
	public static final int MINIGAME = 2;
	
	private int choice = 0;
	/**
	 * Fractions of totalPossibleScore that score plus timeScore must strictly exceed to earn 2 to
	 * 5 stars outside minigames; e.g. with a total of 1000, a sum of 700 beats 650 but not 750,
	 * giving 2 stars.
	 */
	private final float TOUR_QUICK_2_STAR = 0.65f;
	private final float TOUR_QUICK_3_STAR = 0.75f;
	private final float TOUR_QUICK_4_STAR = 0.85f;
	private final float TOUR_QUICK_5_STAR = 0.95f;
	
	/**
	 * Minigame thresholds. Because the comparison is strict, 5 stars needs a sum above the full
	 * total; e.g. with a total of 400, a sum of 250 beats 200 but not 300, giving 3 stars.
	 */
	private final float MINI_2_STAR = 0.25f;
	private final float MINI_3_STAR = 0.50f;
	private final float MINI_4_STAR = 0.75f;
	private final float MINI_5_STAR = 1.00f;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Native heap bytes divided by 1048576 gives the megabytes logged here and again at the
		// end of onCreate and onDestroy.
		DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
        DebugManager.v("scoreActivity", "On Create");
		//hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window settings come before setContentView, because requestWindowFeature is
		// rejected once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Set view to lose screen
		setContentView(R.layout.screenlost);
		

		// Create ad view
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.screenLostAdLayout);
		// The ad view is added in code to a placeholder layout, and onDestroy removes it again.
		AdView ad = new AdView(this);
		adLayout.addView(ad);
		
		//Buttons
		LinearLayout bg =   (LinearLayout)findViewById(R.id.LinearLayout0);
		// Both buttons share this activity as listener; onClick tells them apart by view id.
		Button buttonRetry =   (Button) findViewById(R.id.buttonRetry);
		 buttonRetry.setOnClickListener(this);
		 
		 Button buttonCharSelect =   (Button) findViewById(R.id.buttonCharSelect);
		 buttonCharSelect.setOnClickListener(this);
		
		
		//Populate score fields with values from game
		TextView Score = (TextView) findViewById(R.id.scoreText);
		// A missing extra reads as 0, so the screen still shows and rates a result without game
		// data.
		int score  = this.getIntent().getIntExtra("Score", 0);
		Score.setText(score + "");
		DebugManager.v("scoreActivity", "Score : " + score);
		
		TextView TimeScore = (TextView) findViewById(R.id.timeText);
		int timeScore  = this.getIntent().getIntExtra("timeScore", 0);
		TimeScore.setText(timeScore + "");
		DebugManager.v("scoreActivity", "timeScore : " + timeScore);
		
		TextView TotalScore = (TextView) findViewById(R.id.totalText);
		// The displayed total is the plain sum, the same value every branch below compares against
		// the thresholds.
		TotalScore.setText((score+timeScore) + "");
		
		ImageView title = (ImageView) findViewById(R.id.imageTitleSelected);
		// Every branch of the switch assigns a count from 1 to 5, so it never stays 0.
		int numStars=0;
	    int totalPossibleScore=0;
	    // A missing gameType reads as 0, which is QUICK_PLAY.
	    int gameType  = this.getIntent().getIntExtra("gameType", 0);
	    switch(gameType)
	    {
	    case QUICK_PLAY:
	    case TOURNAMENT:
	    {
	    	//set icon on selector title
			switch(ScreenStageSelect.choice)
			{
			case ScreenStageSelect.CHOMPY:
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				bg.setBackgroundResource(R.drawable.bg_chompy);
				break;
			case ScreenStageSelect.PAWS:
				title.setBackgroundResource(R.drawable.stage_paws_title);
				bg.setBackgroundResource(R.drawable.bg_paws);
				break;
			case ScreenStageSelect.TOMMY:
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				bg.setBackgroundResource(R.drawable.bg_tommy);
				break;
			case ScreenStageSelect.SNOWBALL:
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				bg.setBackgroundResource(R.drawable.bg_snowball);
				break;
			case ScreenStageSelect.SOBA:
				title.setBackgroundResource(R.drawable.stage_soba_title);
				bg.setBackgroundResource(R.drawable.bg_soba);
				break;
			}
			 
			//Display the Time Score bar
			TextView timeText =  (TextView)findViewById(R.id.timeText);
			timeText.setVisibility(View.VISIBLE);
			ImageView timeView =  (ImageView)findViewById(R.id.timeView);
			timeView.setVisibility(View.VISIBLE);
			
			// With a total of 0, which is also what a missing extra gives, any positive sum beats
			// every threshold and earns 5 stars, while a sum of 0 earns 1.
			totalPossibleScore =  this.getIntent().getIntExtra("totalPossibleScore", 0);
			if (timeScore+score > totalPossibleScore * TOUR_QUICK_5_STAR)
				numStars = 5; //5 STARS!!!
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_4_STAR)
				numStars = 4;
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_3_STAR)
				numStars = 3;
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_2_STAR)
				numStars = 2;
			else
				numStars = 1;
	    	
	    	break;
	    }
	    case MINIGAME:
	    {
	    	//Hide the time score bar
	    	TextView timeText =  (TextView)findViewById(R.id.timeText);
			// Only the time row is hidden; timeScore still adds into the displayed total and the
			// rating.
			timeText.setVisibility(View.INVISIBLE);
			ImageView timeView =  (ImageView)findViewById(R.id.timeView);
			timeView.setVisibility(View.INVISIBLE);

	    	totalPossibleScore =  this.getIntent().getIntExtra("totalPossibleScore", 0);
			if (timeScore+score > totalPossibleScore * MINI_5_STAR)
				numStars = 5; //5 STARS!!!
			else if (timeScore+score > totalPossibleScore * MINI_4_STAR)
				numStars = 4;
			else if (timeScore+score > totalPossibleScore * MINI_3_STAR)
				numStars = 3;
			else if (timeScore+score > totalPossibleScore * MINI_2_STAR)
				numStars = 2;
			else
				numStars = 1;
			//record the number of stars
			SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settingsFile.edit();
			 switch(ScreenMinigameStageSelect.choice)
		     {
			 case ScreenMinigameStageSelect.CHOMPY:
				 title.setBackgroundResource(R.drawable.stage_chompy_title);
				 if (settingsFile.getInt("chompyNumStars", 0) < numStars)
					 editor.putInt("chompyNumStars", numStars);
	    		 break;
			 case ScreenMinigameStageSelect.PAWS:
				 title.setBackgroundResource(R.drawable.stage_paws_title);
				 if (settingsFile.getInt("pawsNumStars", 0) < numStars)
					 editor.putInt("pawsNumStars", numStars);
				 break;
			 case ScreenMinigameStageSelect.TOMMY:
				 title.setBackgroundResource(R.drawable.stage_tommy_title);
				 if (settingsFile.getInt("tommyNumStars", 0) < numStars)
					 editor.putInt("tommyNumStars", numStars);
				 break;
			 case ScreenMinigameStageSelect.SNOWBALL:
				 title.setBackgroundResource(R.drawable.stage_snowball_title);
				 if (settingsFile.getInt("snowballNumStars", 0) < numStars)
					 editor.putInt("snowballNumStars", numStars);
				 break;
			 case ScreenMinigameStageSelect.SOBA:
				 title.setBackgroundResource(R.drawable.stage_soba_title);
				 if (settingsFile.getInt("sobaNumStars", 0) < numStars)
					 editor.putInt("sobaNumStars", numStars);
				 break;
		     }
				// Commits synchronously, whether or not any value was put.
				editor.commit();
				
	    	break;
	    }
	    	
    	default:
			// Default branch: sets the title from ScreenStageSelect but leaves the background
			// alone, then rates with the non-minigame thresholds.
			switch(ScreenStageSelect.choice)
			{
			case ScreenStageSelect.CHOMPY:
				title.setBackgroundResource(R.drawable.stage_chompy_title);
				break;
			case ScreenStageSelect.PAWS:
				title.setBackgroundResource(R.drawable.stage_paws_title);
				break;
			case ScreenStageSelect.TOMMY:
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				break;
			case ScreenStageSelect.SNOWBALL:
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				break;
			case ScreenStageSelect.SOBA:
				title.setBackgroundResource(R.drawable.stage_soba_title);
				break;
			}
			
			totalPossibleScore =  this.getIntent().getIntExtra("totalPossibleScore", 0);
			if (timeScore+score > totalPossibleScore * TOUR_QUICK_5_STAR)
				numStars = 5; //5 STARS!!!
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_4_STAR)
				numStars = 4;
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_3_STAR)
				numStars = 3;
			else if (timeScore+score > totalPossibleScore * TOUR_QUICK_2_STAR)
				numStars = 2;
			else
				numStars = 1;
	    	
	    	break;
	    }
		
		LinearLayout starHolder = (LinearLayout) findViewById(R.id.starLayout);
		DebugManager.v("ScoreActivity", "score "+score+" timeScore "+timeScore+" totalPossibleScore "+totalPossibleScore);
		DebugManager.v("scoreActivity", "numStars: " + numStars);
		
		if (numStars > 5)
			numStars = 5;
		
		//check if astronomer assertion has been earned
		if(ScreenMainGame.MODE == 1 &&
			ScreenStageSelect.choice<=ScreenStageSelect.SOBA)
		{
			// NUMSTARS is static, so it accumulates across successive results while MODE is 1 and
			// the stage is SOBA or below; any other result resets it to 0.
			ScreenMainGame.NUMSTARS+=numStars;
			// The unlock needs exactly 25: five 5-star results reach 5, 10, 15, 20, 25, but a jump
			// such as 22 plus 4 goes to 26 and skips it.
			if(ScreenMainGame.NUMSTARS ==25)
			{
				SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settingsFile.edit();
				// The flag is saved to Records before the achievement is reported through
				// FeintUtil.
				editor.putBoolean("Astronomer", true);
				editor.commit();
				
				FeintUtil.unlockAcheivement(FeintUtil.Astronomer);
			}
		}
		else
			ScreenMainGame.NUMSTARS=0;
		
		// One star image is appended per earned star, in the order they are created.
		for (int i = 0; i < numStars; i++)
		{
			ImageView starImageView = new ImageView(this);
			starImageView.setBackgroundResource(R.drawable.star);
			starHolder.addView(starImageView);
		}
		
		DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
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
		 
		// Clearing backgrounds and drawables drops this screen's references to its images, so they
		// can be reclaimed before the gc request below.
		LinearLayout bg = (LinearLayout)findViewById(R.id.LinearLayout0);
	   	bg.setBackgroundDrawable(null);
		 
		 Button deleteButton = (Button) findViewById(R.id.buttonRetry);
			 if(deleteButton != null)
			 {
				 deleteButton.setBackgroundDrawable(null);
		     }
			 
			 deleteButton = (Button) findViewById(R.id.buttonCharSelect);
			 if(deleteButton != null)
			 {
				 deleteButton.setBackgroundDrawable(null);
		     }
			 
			  TextView deleteText = (TextView) findViewById(R.id.scoreText);
			  if(deleteText != null)
			   {
			  		deleteText.setBackgroundDrawable(null);
			   }
			  
			  deleteText = (TextView) findViewById(R.id.timeText);
			  if(deleteText != null)
			   {
			  		deleteText.setBackgroundDrawable(null);
			   }
			  
			  deleteText = (TextView) findViewById(R.id.totalText);
			  if(deleteText != null)
			   {
			  		deleteText.setBackgroundDrawable(null);
			   }
			 
			  ImageView title = (ImageView) findViewById(R.id.imageTitleSelected);
				if(title != null)
				{
					title.setImageDrawable(null);
					title.setBackgroundDrawable(null);
				}
			  LinearLayout adLayout = (LinearLayout)findViewById(R.id.screenLostAdLayout);
			  adLayout.removeAllViews();
			   
			   // System.gc is only a request; the memory logged afterwards may not yet reflect
			   // freed images.
			   System.gc();
			   DebugManager.v("ScreenQuickPlayLoseActivity", "Memory Used: " + Debug.getNativeHeapAllocatedSize() / 1048576.0f);
	 }
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means that leaving this screen in any way ends it, so it is never
		// resumed from the back stack.
		finish();
	}
	public void onClick(View v)
	{
		Intent i;
		 switch(v.getId())
	        {
	        	case R.id.buttonRetry:
	            {
	            	 DebugManager.v("ScreenQuickPlayLoseActivity", "Retry button hit");
	            	 // Retry acts only when MODE is 0. It starts ScreenVersus on the same stage,
	            	 // passed under the ScreenStageSelect.STAGE key. In any other mode the click
	            	 // does nothing.
	            	 if(ScreenMainGame.MODE == 0)
	            	 {
	            		 i = new Intent(this, ScreenVersus.class);
	                	 i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
	                	 startActivity(i);
	                	 finish();
	            	 }
	                 break;
	             }
	        	 case R.id.buttonCharSelect:
	             {
	            	 DebugManager.v("ScreenQuickPlayLoseActivity", "Retry button hit");
	            	 // Character select always opens in "quickplay" mode, whatever gameType
	            	 // produced this result.
	            	 i = new Intent(this, ScreenCharacterSelect.class);
	            	 i.putExtra("GameMode", "quickplay");
	            	 startActivity(i);
	            	 finish();
	                 break;
	             }
	        } 
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event){
			boolean handled = false;
			// Back is consumed here and opens the main menu instead of returning to the previous
			// activity. Other keys get the default handling.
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
