/*
 * Stand-in for the Play Games leaderboards: no service is reached. The leaderboard intent names
 * the leaderboard, and every submitted score is kept here per leaderboard so that what the game
 * sent can be read back.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games
{
	public static final class Leaderboards
	{
		public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
		
		private static final Map<String, List<Long>> mSubmitted = new HashMap<String, List<Long>>();
		
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
		
		public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			if (!mSubmitted.containsKey(leaderboardId))
				mSubmitted.put(leaderboardId, new ArrayList<Long>());
			mSubmitted.get(leaderboardId).add(score);
		}
		
		/** The scores submitted to that leaderboard, oldest first. */
		public static synchronized List<Long> getSubmittedScores(String leaderboardId)
		{
			List<Long> scores = mSubmitted.get(leaderboardId);
			return scores == null ? new ArrayList<Long>() : new ArrayList<Long>(scores);
		}
	}
}
