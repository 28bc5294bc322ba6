package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an OpenFeint score: signed out a submission fails; signed in it is kept as the
 * leaderboard's best when it beats what this run has seen.
 */
public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();

	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			Log.i("OpenFeint", "Score " + displayText + " not submitted to " + leaderboard.resourceID + ": not logged in");
			cb.onFailure("Not logged in");
			return;
		}
		boolean newHighScore;
		synchronized (best) {
			Long previous = best.get(leaderboard.resourceID);
			newHighScore = previous == null || score > previous;
			if (newHighScore)
				best.put(leaderboard.resourceID, score);
		}
		Log.i("OpenFeint", "Score " + displayText + " submitted to " + leaderboard.resourceID);
		cb.onSuccess(newHighScore);
	}
}
