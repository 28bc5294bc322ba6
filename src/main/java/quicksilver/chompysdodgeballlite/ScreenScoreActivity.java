/*
 * Shows the results screen after a match. It reads the score, time bonus and maximum possible
 * score from the launching intent and turns them into a rating of one to five stars. It also
 * updates progress that is shared with other screens through static fields
 * (ScreenMainGame.TOURNEYSCORE, NUMSTARS and MODE, the stage, cup and character choices,
 * Player.AIMODE and ScreenVersus.matchNumber), and it stores records and achievement flags in the
 * "Records" preferences file. onCreate draws the screen and saves minigame ratings. onClick
 * handles the Next button: it moves the tournament to its next stage, ends it, launches a minigame
 * or returns to a menu, and it writes every preference change in a single commit at the end.
 * onDestroy clears the screen's drawables and views.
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

public class ScreenScoreActivity extends Activity implements View.OnClickListener 
{	
	/**
	 * Name of the preferences file, opened with MODE_PRIVATE. onCreate uses it for star records,
	 * StarChild and Astronomer, and onClick uses it for win counts, tournament and cup flags and
	 * achievements.
	 */
	private final String RECORDS_NAME = "Records";
	/**
	 * Holds the next-screen code that onClick picked. In the minigame branch, onClick sets it from
	 * the stage and then switches on it to decide which minigame activity to start.
	 */
	private int choice = 0;
	/**
	 * Codes that onClick stores in choice when it decides where the Next button leads.
	 */
	private static final int TOURNEY_WIN = 1;
	private static final int MAIN_MENU = 5;
	private static final int STAGE_SELECT_CONTINUE = 4;
	private static final int STAGE_SELECT_SOBA = 3;
	private static final int STAGE_SELECT_NOT_SOBA = 2;
	
	/**
	 * A rating needs the combined score to be strictly greater than this fraction of
	 * totalPossibleScore. These thresholds are used for tournament, quick-play and default game
	 * types.
	 */
	private final float TOUR_QUICK_2_STAR = 0.6f;
	private final float TOUR_QUICK_3_STAR = 0.7f;
	private final float TOUR_QUICK_4_STAR = 0.8f;
	private final float TOUR_QUICK_5_STAR = 0.9f;
	
	/**
	 * Minigame thresholds, compared against the raw score only. Because the comparison is strictly
	 * greater than, the five-star level requires a score above totalPossibleScore itself.
	 */
	private final float MINI_2_STAR = 0.25f;
	private final float MINI_3_STAR = 0.5f; 
	private final float MINI_4_STAR = 0.75f;
	private final float MINI_5_STAR = 1.0f;
	
	/**
	 * Minigame codes that onClick assigns to choice when a tournament win leads into a minigame.
	 */
	private static final int MINIGAME_CHOMPY = 6;

	private static final int MINIGAME_PAWS = 7;
	private static final int MINIGAME_TOMMY = 8;
	private static final int MINIGAME_SOBA = 9;
	
	/**
	 * Game type read from the "gameType" extra, which defaults to 0. It selects the scoring branch
	 * in onCreate.
	 */
	private int gameType;

	private final static int MINIGAME_SNOWBALL = 10;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		DebugManager.v("scoreActivity", "On Create"); 
		// Divides the native heap's allocated bytes by 1048576 to log megabytes in use. Matching
		// logs at the end of onCreate and in onDestroy bracket the memory this screen uses.
		DebugManager.v("ScreenScoreActivity", "On Create - Memory Used: " + ((float)Debug.getNativeHeapAllocatedSize())/(1048576));

		// requestWindowFeature must run before setContentView, or Android throws. The full-screen
		// flag is also set before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screenclear);
		
		LinearLayout bg = (LinearLayout) findViewById(R.id.LinearLayout0);
		
		Button buttonTournament = (Button) findViewById(R.id.buttonSelect);
		buttonTournament.setOnClickListener(this);
		
		TextView Score = (TextView) findViewById(R.id.scoreText);
		// A missing "Score" or "timeScore" extra counts as 0, so the total shown is never blank.
		int score = getIntent().getIntExtra("Score",0);
		Score.setText(""+score);
		DebugManager.v("scoreActivity", "Score : "+score);
		TextView TimeScore = (TextView) findViewById(R.id.timeText);
		int timeScore = getIntent().getIntExtra("timeScore",0);
		TimeScore.setText(""+timeScore);
		DebugManager.v("scoreActivity", "timeScore : "+timeScore);
		TextView TotalScore = (TextView) findViewById(R.id.totalText);
		// The total is the plain sum of the two values. For example, a score of 750 with a time
		// bonus of 100 shows 850.
		TotalScore.setText(""+(timeScore+score));
		
		ImageView title = (ImageView) findViewById(R.id.imageTitleSelected);
		int numStars = 0;
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenClearAdLayout);
	
		// The ad view is built in code and placed in the layout's placeholder. onDestroy removes
		// it again.
		AdView ad = new AdView(this);
		adLayout.addView(ad);
		
		TextView TourneyScore = (TextView) findViewById(R.id.cumulativeText);
		ImageView cumulativeScore = (ImageView) findViewById(R.id.cumulativeView);
		// The cumulative tournament score and its label start hidden. Only the tournament case
		// makes them visible.
		TourneyScore.setVisibility(View.INVISIBLE);
		cumulativeScore.setVisibility(View.INVISIBLE);
		
		gameType = getIntent().getIntExtra("gameType", 0);
		switch (gameType)
		{
		// TOURNEYSCORE is a static field that outlives this activity. Each tournament result adds
		// its combined score here before the code falls into the quick-play star logic. In this
		// file it is reset to 0 only in onClick's loss path that leaves the tournament.
		case ScreenQuickPlayLoseActivity.TOURNAMENT: // falls through to the quick game handling
			
			DebugManager.v("ScreenScoreActivity","Tournament");
			TourneyScore.setVisibility(View.VISIBLE);
			cumulativeScore.setVisibility(View.VISIBLE);
			ScreenMainGame.TOURNEYSCORE += timeScore + score;
			TourneyScore.setText("" + ScreenMainGame.TOURNEYSCORE);
			
		case ScreenQuickPlayLoseActivity.QUICK_PLAY:
			// A stage choice that matches none of the cases leaves the layout's default title and
			// background in place.
			switch (ScreenStageSelect.choice)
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
			
			TimeScore.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.timeView)).setVisibility(View.VISIBLE);
			
			// For example, with totalPossibleScore 1000, a combined 850 beats 800 (0.8) but not
			// 900 (0.9), so it earns 4 stars. A combined score of exactly 900 also gets 4, because
			// every test is strictly greater than.
			int totalPossibleScore = getIntent().getIntExtra("totalPossibleScore",0);
			if (timeScore+score > totalPossibleScore*TOUR_QUICK_5_STAR)
			{
				numStars = 5;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_4_STAR)
			{
				numStars = 4;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_3_STAR)
			{
				numStars = 3;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_2_STAR)
			{
				numStars = 2;
			}
			else
			{
				numStars = 1;
			}
			break;
			
		// Minigames hide the time and total rows, because their rating uses the raw score alone.
		case ScreenQuickPlayLoseActivity.MINIGAME:
			TimeScore.setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.timeView)).setVisibility(View.INVISIBLE);
			((LinearLayout)findViewById(R.id.totalLayout)).setVisibility(View.INVISIBLE);
		
			totalPossibleScore = getIntent().getIntExtra("totalPossibleScore",0);
			// For example, with totalPossibleScore 20, a score of 12 beats 10 (0.5) but not 15
			// (0.75), giving 3 stars. A score of exactly 20 gets only 4 stars. If the extra is
			// missing, the total is 0, so any positive score gets 5 stars and a score of 0 gets 1.
			if (score > (totalPossibleScore)*MINI_5_STAR)
			{
				numStars = 5;
			}
			else if (score > (totalPossibleScore)*MINI_4_STAR)
			{
				numStars = 4;
			}
			else if (score > (totalPossibleScore)*MINI_3_STAR)
			{
				numStars = 3;
			}
			else if (score >(totalPossibleScore)*MINI_2_STAR)
			{
				numStars = 2;
			}
			else
			{
				numStars = 1;
			}
			
			SharedPreferences settingsFile = getSharedPreferences(RECORDS_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settingsFile.edit();
			
			// When a minigame is played inside a tournament, only its score is added to the
			// running total. timeScore is not added on this path.
			if (getIntent().getBooleanExtra("returnToTournament", false))
			{
				ScreenMainGame.TOURNEYSCORE += score;
			}
			// ScreenMinigameStageSelect.choice picks both the title art and the preferences key.
			// Each key keeps the best rating, because it is overwritten only when the new star
			// count is higher than the stored one (missing keys read as 0).
			switch (ScreenMinigameStageSelect.choice)
			{
			case ScreenMinigameStageSelect.CHOMPY:
				title.setBackgroundResource(R.drawable.title_pong);
				if (settingsFile.getInt("chompyNumStars", 0) < numStars)
				{
					editor.putInt("chompyNumStars", numStars);
				}
				break;
			case ScreenMinigameStageSelect.PAWS:
				title.setBackgroundResource(R.drawable.title_rock_n_roll);
				if (settingsFile.getInt("pawsNumStars", 0) < numStars)
				{
					editor.putInt("pawsNumStars", numStars);
				}
				break;
			case ScreenMinigameStageSelect.TOMMY:
				title.setBackgroundResource(R.drawable.stage_tommy_title);
				if (settingsFile.getInt("tommyNumStars", 0)<numStars)
				{
					editor.putInt("tommyNumStars", numStars);
				}
				break;
			case ScreenMinigameStageSelect.SNOWBALL:
				title.setBackgroundResource(R.drawable.stage_snowball_title);
				if (settingsFile.getInt("snowballNumStars", 0)<numStars)
				{
					editor.putInt("snowballNumStars", numStars);
				}
				break;
			case ScreenMinigameStageSelect.SOBA:
				title.setBackgroundResource(R.drawable.title_ninja_rush);
				if (settingsFile.getInt("sobaNumStars", 0) < numStars)
				{
					editor.putInt("sobaNumStars", numStars);
				}
				break;
				
			}
			// Writes any new best rating. When no key was raised, the commit has nothing to write.
			editor.commit();
			break;
		// Any other game type gets only the stage title. The background and the time row are left
		// as the layout defines them, and the rating uses the same thresholds as quick play.
		default:
			switch (ScreenStageSelect.choice)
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
			
			// With no "totalPossibleScore" extra, every threshold is 0. Any positive combined
			// score then earns 5 stars, and a combined score of 0 earns 1 star.
			totalPossibleScore = getIntent().getIntExtra("totalPossibleScore",0);
			if (timeScore+score > totalPossibleScore*TOUR_QUICK_5_STAR)
			{
				numStars = 5;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_4_STAR)
			{
				numStars = 4;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_3_STAR)
			{
				numStars = 3;
			}
			else if (timeScore+score > totalPossibleScore*TOUR_QUICK_2_STAR)
			{
				numStars = 2;
			}
			else
			{
				numStars = 1;
			}
			break;
		}
		
		LinearLayout starHolder = (LinearLayout) findViewById(R.id.starLayout);
		
		// Keeps the star row to at most five images.
		if (numStars > 5)
		{
			numStars = 5;
		}
		// A five-star result while MODE is 0 records the StarChild flag and unlocks the matching
		// achievement.
		if ((numStars == 5)&&(ScreenMainGame.MODE == 0))
		{
			SharedPreferences settings = getSharedPreferences(RECORDS_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("StarChild", true);
			editor.commit();
			
			//Send a feint unlocking acheivement;
			FeintUtil.unlockAcheivement(FeintUtil.StarChild);
		}
		
		// In MODE 1, on stages up to SOBA, the stars accumulate in the static NUMSTARS. Any other
		// combination resets the tally to 0. With five stages, five results of 5 stars each reach
		// 25.
		if ((ScreenMainGame.MODE == 1)&&(ScreenStageSelect.choice <= ScreenStageSelect.SOBA))
		{
			ScreenMainGame.NUMSTARS += numStars;
			
			// The check is exact equality. A tally that jumps from 24 to 28 passes 25 without
			// triggering the achievement.
			if (ScreenMainGame.NUMSTARS == 25)
			{
				SharedPreferences settings = getSharedPreferences(RECORDS_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("Astronomer", true);
				editor.commit();
				
				//Send a feint unlocking acheivement
				FeintUtil.unlockAcheivement(FeintUtil.Astronomer);
			}
		}
		else
		{
			ScreenMainGame.NUMSTARS = 0;
		}
		
		// Adds one star image per rating point. onDestroy removes these views again.
		for (int i=0; i < numStars; i++)
		{
			ImageView starImageView = new ImageView(this);
			starImageView.setBackgroundResource(R.drawable.star);
			starHolder.addView(starImageView);
		}		
		DebugManager.v("ScreenScoreActivity", "On Create - Memory Used: " + ((float)Debug.getNativeHeapAllocatedSize())/(1048576));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		DebugManager.v("ScreenScoreActivity", "onResume");
	}
	/**
	 * Clears every background, image and text this screen used, and drops the star and ad views,
	 * before calling super.onDestroy and requesting garbage collection. This releases the
	 * drawables' memory. The closing log then shows the heap size after cleanup.
	 */
	@Override
	public void onDestroy()
	{
		LinearLayout bg = (LinearLayout) findViewById(R.id.LinearLayout0);
		bg.setBackgroundDrawable(null);
		
		LinearLayout layoutScore = (LinearLayout) findViewById(R.id.layoutScore);
		layoutScore.setBackgroundDrawable(null);
		
		ImageView dt = (ImageView) findViewById(R.id.ImageView01);
		dt.setImageDrawable(null);
		
		dt = (ImageView) findViewById(R.id.scoreView);
		dt.setImageDrawable(null);
		
		dt = (ImageView) findViewById(R.id.timeView);
		dt.setImageDrawable(null);
		
		dt = (ImageView) findViewById(R.id.totalView);
		dt.setImageDrawable(null);
		
		dt = (ImageView) findViewById(R.id.cumulativeView);
		dt.setImageDrawable(null);
		
		// These buttons are null-checked because findViewById returns null when an id is absent
		// from the current layout. The other lookups here assume their ids exist and are not
		// checked.
		Button button = (Button) findViewById(R.id.buttonRetry);
		if (button != null)
		{
			button.setBackgroundDrawable(null);
			button.setText(null);
		}
		
		button = (Button) findViewById(R.id.buttonCharSelect);
		if (button != null)
		{
			button.setBackgroundDrawable(null);
			button.setText(null);
		}

		button = (Button) findViewById(R.id.buttonSelect);
		if (button != null)
		{
			button.setBackgroundDrawable(null);
			button.setText(null);
		}
		
		TextView dl = (TextView) findViewById(R.id.scoreText);
		dl.setText(null);
		dl = (TextView) findViewById(R.id.timeText);
		dl.setText(null);
		dl = (TextView) findViewById(R.id.totalText);
		dl.setText(null);
		dl = (TextView) findViewById(R.id.cumulativeText);
		dl.setText(null);
		
		dt = (ImageView) findViewById(R.id.imageTitleSelected);
		dt.setImageDrawable(null);
		dt.setBackgroundDrawable(null);
		
		LinearLayout starLayout = (LinearLayout) findViewById(R.id.starLayout);
		// Removes the stars added in onCreate and the AdView added to the ad placeholder.
		starLayout.removeAllViews();
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.screenClearAdLayout);
		adLayout.removeAllViews();
		
		super.onDestroy();
		System.gc();
		DebugManager.v("ScreenScoreActivity", "On Destroy - Memory Used: " + ((float)Debug.getNativeHeapAllocatedSize())/(1048576));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();		
		DebugManager.v("ScreenScoreActivity", "onPause");
	}

	/**
	 * Decides where the Next button leads from the "Victory" extra, ScreenMainGame.MODE and the
	 * tournament counters. A single editor collects every preference change across all branches
	 * and is committed once at the end, so the starting of the next screen and finish() both
	 * happen before anything is saved.
	 */
	@Override
	public void onClick(View v) {
		DebugManager.v("ScreenScoreActivity", "On Click");
		
		boolean chompyWonTour = false;
		boolean pawsWonTour = false;
		boolean snowballWonTour = false;
		boolean sobaWonTour = false;
		boolean tommyWonTour = false;
		
		boolean wonPawsCup = false;
		boolean wonTommyCup = false;
		boolean wonSnowballCup = false;
		boolean wonSobaCup = false;
		boolean wonChompyCup = false;
		
		// quickGamesWon is read before any branch runs. It is only incremented and stored on the
		// MODE 0 win path.
		SharedPreferences settings = getSharedPreferences(RECORDS_NAME, Activity.MODE_PRIVATE);
		int quickGamesWon = settings.getInt("quickGamesWon", 0);
		SharedPreferences.Editor editor = settings.edit();	
		
		// Only the Next button is handled. A click from any other view falls through to the final
		// commit with no edits.
		switch(v.getId()){
		
		/*   NEXT BUTTON HIT   */
		case R.id.buttonSelect:
			DebugManager.v("scoreActivity", "Next button hit");

			// "Victory" defaults to true, so a missing extra is treated as a win.
			if (!getIntent().getBooleanExtra("Victory", true))
			{
				DebugManager.v("ScreenScoreActivity", "Victory False");
				// A lost match that came from a tournament still advances to the next stage,
				// exactly as the MODE 1 win path does below.
				if (getIntent().getBooleanExtra("returnToTournament", false))
				{
					DebugManager.v("scoreActivity", "Going to next screen");
					// The stage, the AI level and the match number always advance together by one.
					ScreenStageSelect.choice++;
					Player.AIMODE++;
					ScreenVersus.matchNumber++;

					// The tournament ends when the stage reaches one past the cup choice, or
					// reaches 1 when the cup choice is 5. This test runs before the skip and wrap
					// checks, so it always takes precedence.
					if ((ScreenStageSelect.choice == ScreenCupSelect.choice + 1)||((ScreenCupSelect.choice == 5)&&(ScreenStageSelect.choice == 1)))
					{
						// The winning character's flag is set in a local variable rather than
						// re-read, because SharedPreferences does not show the editor's
						// uncommitted put until commit runs.
						switch (ScreenCharacterSelect.choice)
						{
						case ScreenCharacterSelect.CHOMPY:
							chompyWonTour = true;
							editor.putBoolean("chompyWonTour", true);
							break;
						case ScreenCharacterSelect.PAWS:
							pawsWonTour = true;
							editor.putBoolean("pawsWonTour", true);
							break;
						case ScreenCharacterSelect.TOMMY:
							tommyWonTour = true;
							editor.putBoolean("tommyWonTour", true);
							break;
						case ScreenCharacterSelect.SNOWBALL:
							snowballWonTour = true;
							editor.putBoolean("snowballWonTour", true);
							break;
						case ScreenCharacterSelect.SOBA:
							sobaWonTour = true;
							editor.putBoolean("sobaWonTour", true);
							break;
						}
						
						// Only the character who just won can be true at this point, so only that
						// one achievement is stored and unlocked. Repeat wins store and unlock it
						// again.
						if (chompyWonTour)
						{
							editor.putBoolean("KingOfTheMonsters", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_MONSTERS);

						}
						if (tommyWonTour)
						{
							editor.putBoolean("KingOfTheDinosaurs", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_DINOSAURS);
						}
						if (pawsWonTour)
						{
							editor.putBoolean("KingOfTheJungle", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_JUNGLE);
						}
						if (snowballWonTour)
						{
							editor.putBoolean("KingOfTheTundra", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_TUNDRA);
						}
						if (sobaWonTour)
						{	
							editor.putBoolean("KingOfTheShadows", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_SHADOWS);
						}
						// Every flag still false is filled from the stored record. The check below
						// therefore sees every character who has ever won a tournament.
						if (!chompyWonTour)
						{
							chompyWonTour = settings.getBoolean("chompyWonTour", false);
						}
						if (!pawsWonTour)
						{  
							pawsWonTour = settings.getBoolean("pawsWonTour", false);
						}
						if (!snowballWonTour)
						{
							snowballWonTour = settings.getBoolean("snowballWonTour", false);
						}
						if (!sobaWonTour)
						{
							sobaWonTour = settings.getBoolean("sobaWonTour", false);
						}
						if (!tommyWonTour)
						{
							tommyWonTour = settings.getBoolean("tommyWonTour", false);
						}
						// KingOfTheKings requires that all five characters have won, counting the
						// win just recorded.
						if (chompyWonTour && tommyWonTour && pawsWonTour && snowballWonTour && sobaWonTour)
						{
							editor.putBoolean("KingOfTheKings", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_KINGS);
						}           

						// The cup flags follow the same pattern: first mark the current cup, then
						// merge the stored cups, then check for all five. Cup choice 5 is matched
						// by its literal value.
						switch (ScreenCupSelect.choice)
						{	
						case ScreenCupSelect.VERY_EASY:
							wonPawsCup = true;
							editor.putBoolean("wonPawsCup", true);
							break;
						case ScreenCupSelect.EASY:
							wonTommyCup = true;
							editor.putBoolean("wonTommyCup", true);
							break;
						case ScreenCupSelect.NORMAL:
							wonSnowballCup = true;
							editor.putBoolean("wonSnowballCup", true);
							break;
						case ScreenCupSelect.HARD:
							wonSobaCup = true;
							editor.putBoolean("wonSobaCup", true);
							break;
						case 5:
							wonChompyCup = true;
							editor.putBoolean("wonChompyCup", true);
							break;
						}
						if (wonPawsCup)
						{
							editor.putBoolean("TigerCup", true);
							
							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.TIGER_CUP);
						}
						if (wonTommyCup)
						{
							editor.putBoolean("DinoCup", true);
							
							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.DINO_CUP);
						}
						if (wonSnowballCup)
						{
							editor.putBoolean("YetiCup", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.YETI_CUP);
						}
						if (wonSobaCup)
						{
							editor.putBoolean("NinjaCup", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.NINJA_CUP);
						}
						if (wonChompyCup)
						{
							editor.putBoolean("MonsterCup", true);
							
							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.MONSTER_CUP);
						}
						if (!wonPawsCup)
						{
							wonPawsCup = settings.getBoolean("wonPawsCup", false);
						}
						if (!wonTommyCup)
						{
							wonTommyCup = settings.getBoolean("wonTommyCup", false);
						}
						if (!wonSnowballCup)
						{
							wonSnowballCup = settings.getBoolean("wonSnowballCup", false);
						}
						if (!wonSobaCup)
						{
							wonSobaCup = settings.getBoolean("wonSobaCup", false);
						}
						if (!wonChompyCup)
						{
							wonChompyCup = settings.getBoolean("wonChompyCup", false);
						}
						if (wonPawsCup && wonTommyCup && wonSnowballCup && wonSobaCup && wonChompyCup)
						{
							editor.putBoolean("DodgeballChampion", true);

							//Send a feint unlocking acheivement
							FeintUtil.unlockAcheivement(FeintUtil.DodgeBallChampion);
						}          

						// Records the tournament-win code and replaces this screen with the
						// tournament win screen.
						choice = TOURNEY_WIN;
						DebugManager.v("ScoreActivity", "Starting ScreenTourneyWin Activity");
						Intent i = new Intent(this, ScreenTourneyWin.class);
						startActivity(i);
						finish();
					}
					else if ((ScreenStageSelect.choice == ScreenCupSelect.choice)&&(ScreenCupSelect.choice != ScreenCupSelect.HARD)&&(ScreenCupSelect.choice != 5))
					{
						// skip the stage that belongs to the cup's own character
						choice = STAGE_SELECT_NOT_SOBA;
						// The stage and AI level move forward one more step, but matchNumber does
						// not. ScreenVersus receives the new stage through the STAGE extra.
						ScreenStageSelect.choice++;
						Player.AIMODE++;

						Intent i = new Intent(this, ScreenVersus.class);
						i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
						DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
						startActivity(i);
						finish();
					}
					else if (ScreenStageSelect.choice > ScreenStageSelect.SOBA)
					{
						// Once the stage passes SOBA, it wraps back to the cup choice, or to 0 for
						// cup choice 5. The AI level is reset to the cup choice instead of being
						// incremented.
						choice = STAGE_SELECT_SOBA;
						ScreenStageSelect.choice = ScreenCupSelect.choice;

						if (ScreenCupSelect.choice == 5)
							ScreenStageSelect.choice = 0;

						Player.AIMODE = ScreenCupSelect.choice;

						Intent i = new Intent(this, ScreenVersus.class);
						i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
						DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
						startActivity(i);
						finish();
					}
					else
					{
						// Otherwise the tournament continues on the stage that was just
						// incremented.
						choice = STAGE_SELECT_CONTINUE;

						Intent i = new Intent(this, ScreenVersus.class);
						i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
						DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
						startActivity(i);
						finish();
					}
				}
				else
				{
					// A loss outside a tournament clears the running tournament score and goes to
					// the main menu.
					choice = MAIN_MENU;
					ScreenMainGame.TOURNEYSCORE = 0;
					DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity");
					Intent i = new Intent(this, ScreenMainMenu.class);
					startActivity(i);
					finish();
				}
			}
			else
			{
				// In MODE 0, each win adds one to the stored quickGamesWon count.
				if (ScreenMainGame.MODE == 0)
				{
					quickGamesWon++;
					editor.putInt("quickGamesWon", quickGamesWon);
					// KnockinEmDown fires only when the count equals exactly 50, so it fires once.
					if (quickGamesWon == 50)
					{
						editor.putBoolean("KnockinEmDown", true);

						//Send a feint unlocking acheivement
						FeintUtil.unlockAcheivement(FeintUtil.KNOCKIN_EM_DOWN);
						
					}

					choice = MAIN_MENU;
					DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity");
					Intent i = new Intent(this, ScreenMainMenu.class);
					startActivity(i);
					finish();
				}
				else if (ScreenMainGame.MODE == 1)
				{
					// In MODE 1, if "goToMinigame" is absent or false, the code repeats the
					// tournament advancement used on the loss path above. It uses the same order
					// of checks and the same flag and achievement updates.
					if (!getIntent().getBooleanExtra("goToMinigame", false))
					{
						DebugManager.v("scoreActivity", "Going to next screen");
						ScreenStageSelect.choice++;
						Player.AIMODE++;
						ScreenVersus.matchNumber++;
						
						// The same end-of-tournament test as in the loss path. Reaching cup choice
						// plus one, or 1 for cup choice 5, ends the run before the skip and wrap
						// checks.
						if ((ScreenStageSelect.choice == ScreenCupSelect.choice + 1)||((ScreenCupSelect.choice == 5)&&(ScreenStageSelect.choice == 1)))
						{
							DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice == ScreenCupSelect.choice+1");
							// The current character is set locally because the editor's put is not
							// visible through settings until the final commit.
							switch (ScreenCharacterSelect.choice)
							{
							case ScreenCharacterSelect.CHOMPY:
								chompyWonTour = true;
								editor.putBoolean("chompyWonTour", true);
								break;
							case ScreenCharacterSelect.PAWS:
								pawsWonTour = true;
								editor.putBoolean("pawsWonTour", true);
								break;
							case ScreenCharacterSelect.TOMMY:
								tommyWonTour = true;
								editor.putBoolean("tommyWonTour", true);
								break;
							case ScreenCharacterSelect.SNOWBALL:
								snowballWonTour = true;
								editor.putBoolean("snowballWonTour", true);
								break;
							case ScreenCharacterSelect.SOBA:
								sobaWonTour = true;
								editor.putBoolean("sobaWonTour", true);
								break;
							}

							if (chompyWonTour)
							{
								editor.putBoolean("KingOfTheMonsters", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_MONSTERS);
								
							}
							if (tommyWonTour)
							{
								editor.putBoolean("KingOfTheDinosaurs", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_DINOSAURS);
							}
							if (pawsWonTour)
							{
								editor.putBoolean("KingOfTheJungle", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_JUNGLE);
							}
							if (snowballWonTour)
							{
								editor.putBoolean("KingOfTheTundra", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_TUNDRA);
							}
							if (sobaWonTour)
							{	
								editor.putBoolean("KingOfTheShadows", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_SHADOWS);
							}
							// Characters not marked by this win take their stored flags, so
							// KingOfTheKings accounts for earlier tournaments.
							if (!chompyWonTour)
							{
								chompyWonTour = settings.getBoolean("chompyWonTour", false);
							}
							if (!pawsWonTour)
							{  
								pawsWonTour = settings.getBoolean("pawsWonTour", false);
							}
							if (!snowballWonTour)
							{
								snowballWonTour = settings.getBoolean("snowballWonTour", false);
							}
							if (!sobaWonTour)
							{
								sobaWonTour = settings.getBoolean("sobaWonTour", false);
							}
							if (!tommyWonTour)
							{
								tommyWonTour = settings.getBoolean("tommyWonTour", false);
							}
							if (chompyWonTour && tommyWonTour && pawsWonTour && snowballWonTour && sobaWonTour)
							{
								editor.putBoolean("KingOfTheKings", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.KING_OF_THE_KINGS);
							}           

							// Marks the cup just won. Cup choice 5 maps to the wonChompyCup key.
							switch (ScreenCupSelect.choice)
							{
							case ScreenCupSelect.VERY_EASY:
								wonPawsCup = true;
								editor.putBoolean("wonPawsCup", true);
								break;
							case ScreenCupSelect.EASY:
								wonTommyCup = true;
								editor.putBoolean("wonTommyCup", true);
								break;
							case ScreenCupSelect.NORMAL:
								wonSnowballCup = true;
								editor.putBoolean("wonSnowballCup", true);
								break;
							case ScreenCupSelect.HARD:
								wonSobaCup = true;
								editor.putBoolean("wonSobaCup", true);
								break;
							case 5:
								wonChompyCup = true;
								editor.putBoolean("wonChompyCup", true);
								break;
							}
							if (wonPawsCup)
							{
								editor.putBoolean("TigerCup", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.TIGER_CUP);
							}
							if (wonTommyCup)
							{
								editor.putBoolean("DinoCup", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.DINO_CUP);
							}
							if (wonSnowballCup)
							{
								editor.putBoolean("YetiCup", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.YETI_CUP);
							}
							if (wonSobaCup)
							{
								editor.putBoolean("NinjaCup", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.NINJA_CUP);
							}
							if (wonChompyCup)
							{
								editor.putBoolean("MonsterCup", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.MONSTER_CUP);
							}
							// Merges the stored cup wins, so DodgeballChampion fires once all five
							// cups have been won at some point.
							if (!wonPawsCup)
							{
								wonPawsCup = settings.getBoolean("wonPawsCup", false);
							}
							if (!wonTommyCup)
							{
								wonTommyCup = settings.getBoolean("wonTommyCup", false);
							}
							if (!wonSnowballCup)
							{
								wonSnowballCup = settings.getBoolean("wonSnowballCup", false);
							}
							if (!wonSobaCup)
							{
								wonSobaCup = settings.getBoolean("wonSobaCup", false);
							}
							if (!wonChompyCup)
							{
								wonChompyCup = settings.getBoolean("wonChompyCup", false);
							}
							if (wonPawsCup && wonTommyCup && wonSnowballCup && wonSobaCup && wonChompyCup)
							{
								editor.putBoolean("DodgeballChampion", true);

								//Send a feint unlocking acheivement
								FeintUtil.unlockAcheivement(FeintUtil.DodgeBallChampion);
							}    
							
							DebugManager.v("ScoreActivity", "Starting ScreenTourneyWin Activity");
							Intent i = new Intent(this, ScreenTourneyWin.class);
							startActivity(i);
							finish();
						}
						else if ((ScreenStageSelect.choice == ScreenCupSelect.choice)&&(ScreenCupSelect.choice != ScreenCupSelect.HARD)&&(ScreenCupSelect.choice != 5))
						{
							DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice == ScreenCupSelect.choice && ScreenCupSelect.choice != ScreenCupSelect.HARD");
							// Advances the stage and AI level a second time without advancing
							// matchNumber, then passes the new stage to ScreenVersus.
							ScreenStageSelect.choice++;
							Player.AIMODE++;
							choice = STAGE_SELECT_NOT_SOBA;

							Intent i = new Intent(this, ScreenVersus.class);
							i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
							DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
							startActivity(i);
							finish();
						}
						else if (ScreenStageSelect.choice > ScreenStageSelect.SOBA)
						{
							DebugManager.v("ScreenScoreActivity", "ScreenStageSelect.choice > ScreenStageSelect.SOBA");
							// Wraps past SOBA back to the cup choice, or to 0 for cup choice 5,
							// and resets the AI level to the cup choice.
							ScreenStageSelect.choice = ScreenCupSelect.choice;
							if (ScreenCupSelect.choice == 5)
								ScreenStageSelect.choice = 0;
							Player.AIMODE = ScreenCupSelect.choice;
							choice = STAGE_SELECT_SOBA;

							Intent i = new Intent(this, ScreenVersus.class);
							i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
							DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
							startActivity(i);
							finish();
						}
						else 
						{
							DebugManager.v("ScreenScoreActivity", "ELSE");
							choice = STAGE_SELECT_CONTINUE;
							Intent i = new Intent(this, ScreenVersus.class);
							i.putExtra(ScreenStageSelect.STAGE, ScreenStageSelect.choice);
							DebugManager.v("ScoreActivity", " ScreenStageSelect.choice" + ScreenStageSelect.choice);
							startActivity(i);
							finish();
						}
					}
					else
					{					
						// Maps the current stage to a minigame code. An unmatched stage leaves
						// choice unchanged. On a first click it still holds its initial 0, which
						// matches no minigame code, so the default case below sends the player to
						// the main menu.
						switch(ScreenStageSelect.choice)
						{
						case ScreenStageSelect.CHOMPY:
							choice = MINIGAME_CHOMPY;
							break;
						case ScreenStageSelect.PAWS:
							choice = MINIGAME_PAWS;
							break;
						
						case ScreenStageSelect.TOMMY:
							choice = MINIGAME_TOMMY;
							break;
						
						case ScreenStageSelect.SOBA:
							choice = MINIGAME_SOBA;
							break;
							
						case ScreenStageSelect.SNOWBALL:
							choice = MINIGAME_SNOWBALL;
							break;
						
						default:
							DebugManager.v("ScreenScoreActivity", "INVALID SELECTION");
							break;
						}
						DebugManager.v("ScreenScoreActivity", "Starting a minigame: Choice = " + choice);
						// Each minigame case puts "returnToTournament" true on its intent and sets
						// ScreenMinigameStageSelect.choice. That choice is what onCreate's
						// minigame branch reads to pick the title and the star record key.
						switch (choice)
						{
							case MINIGAME_CHOMPY:
							{
								Intent i = new Intent(this, ScreenMinigameChompy.class);
								i.putExtra("returnToTournament", true);
								ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.CHOMPY;
								DebugManager.v("ScoreActivity", "Minigame! MINIGAME CHOMPY");
								startActivity(i);
							}
							break;
							
							case MINIGAME_PAWS:
							{
								Intent i = new Intent(this, ScreenMinigamePaws.class);
								i.putExtra("returnToTournament", true);
								ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.PAWS;
								DebugManager.v("ScoreActivity", "Minigame! MINIGAME PAWS");
								startActivity(i);
							}
							break;
										
							case MINIGAME_SOBA:
							{
								Intent i = new Intent(this, ScreenMinigameSoba.class);
								i.putExtra("returnToTournament", true);
								ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.SOBA;
								DebugManager.v("ScoreActivity", "Minigame! MINIGAME SOBA");
								startActivity(i);
							}
							break;
								
							case MINIGAME_TOMMY:
							{
								Intent i = new Intent(this, ScreenMinigameTommy.class);
								i.putExtra("returnToTournament", true);
								ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.TOMMY;
								DebugManager.v("ScoreActivity", "Minigame! MINIGAME TOMMY");
								startActivity(i);
								
							}
							break;
							
							case MINIGAME_SNOWBALL:
							{
								Intent i = new Intent(this, ScreenMinigameSnowball.class);
								i.putExtra("returnToTournament", true);
								ScreenMinigameStageSelect.choice = ScreenMinigameStageSelect.SNOWBALL;
								DebugManager.v("ScoreActivity", "Minigame! MINIGAME SNOWBALL");
								startActivity(i);
							}
							break;
							default:
							{
								DebugManager.v("ScreenScoreActivity", "INVALID MINIGAME CHOSEN - GOING TO MAIN MENU");
								DebugManager.v("ScreenScoreActivity", "Minigame Choice: " + choice);
								Intent i = new Intent (this, ScreenMainMenu.class);
								startActivity(i);
								
							}
							break;
						}
						// Every case, including the fallback to the main menu, ends with this
						// single finish().
						finish();
					}
				}
				else if (ScreenMainGame.MODE == 2)
				{
					// In MODE 2, the screen always returns to minigame selection, whatever the
					// match result.
					DebugManager.v("ScreenScoreActitivy", "Minigame Mode : returning to minigame Select");
					Intent i = new Intent(this, ScreenMinigameStageSelect.class);
					startActivity(i);
					finish();
				}
			}
			break;
		}
		
		// Persists every change queued by the chosen branch in one write. When no branch queued
		// anything, there is nothing to write.
		editor.commit();
		
	}
	
	/**
	 * The Back key leaves this screen for the main menu and returns true, which consumes the
	 * event. All other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		DebugManager.v("ScreenScoreActivity", "onKeyDown");
		boolean flag;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(this, ScreenMainMenu.class);
			DebugManager.v("ScoreActivity", "Starting ScreenMainMenu Activity From Back Key");
			startActivity(i);
			finish();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

}
