/*
 * Sends achievement unlocks and leaderboard scores through the OpenFeint API, each call on its own
 * new thread so the caller never waits on the request. Callers pass one of the ID constants to
 * unlockAcheivement, or any leaderboard ID with a score to submitHiScore. No state is kept between
 * calls.
 */
package quicksilver.chompysdodgeballlite;

import android.content.Context;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

public class FeintUtil {
	/**
	 * Identifier strings passed as-is to Achievement; nothing here parses them.
	 */
	public static final String BeatChompy = "669712";
	public static final String BeatPaws = "669722";
	public static final String BeatSnowball = "669732";
	public static final String BeatTommy = "669742";
	public static final String BeatSoba = "669752";
	public static final String StarChild = "669692";
	public static final String HaveAnother = "669702";
	public static final String DodgeBallChampion = "669682";
	public static final String Speedster = "669762";
	public static final String Astronomer = "669782";
	public static final String Bully = "669792";
	public static final String MASTER_OF_THE_NIGHT = "731592";
	public static final String DINO_CUP = "739202";
	public static final String YETI_CUP = "739192";
	public static final String TIGER_CUP = "739182";
	public static final String NINJA_CUP = "739212";
	public static final String MONSTER_CUP = "739222";
	public static final String KING_OF_THE_JUNGLE = "695132";
	public static final String KING_OF_THE_MONSTERS = "695112";
	public static final String KING_OF_THE_DINOSAURS = "695122";
	public static final String KING_OF_THE_TUNDRA = "695142";
	public static final String KING_OF_THE_KINGS = "695162";
	public static final String KING_OF_THE_SHADOWS = "695152";
	public static final String MARATHON_RUNNER = "695172";
	public static final String KNOCKIN_EM_DOWN = "695542";
	

	//unlocks the achievement on a background thread
	public static void unlockAcheivement(final String achievementID)
	{
		// A new thread is made for every call, so repeated unlocks of one ID each send their own
		// request, and the method returns before any finishes.
		Thread thread = new Thread() {
		    @Override
		    public void run() {
		        // newUnlock is ignored, so a first unlock and an already-held one end the same
		        // way.
		        new Achievement(achievementID).unlock(new Achievement.UnlockCB() {
					@Override
					public void onSuccess(boolean newUnlock) {
					}
				});
		    }
		};
		thread.start();
			
	}
	//submits the score to the leaderboard on a background thread
	public static void submitHiScore(final Context mContext,final String leaderBoardID,final int score)
	{
		Thread thread = new Thread() {
		    @Override
		    public void run() {
			    // The display text is the score in decimal, e.g. 1500 gives "1500".
			    Score s = new Score(score, ""+score);
			    Leaderboard l = new Leaderboard(leaderBoardID);
			    s.submitTo(l, new Score.SubmitToCB() {
					@Override
					public void onSuccess(boolean newHighScore) {
						// A notification appears only for a new high score.
						if (newHighScore)
							SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
					}
				});

		    }
		};
		thread.start();

		
	}
}
