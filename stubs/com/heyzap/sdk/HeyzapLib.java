/*
 * Stand-in for the Heyzap social leaderboard service, which is not served here and is not
 * rebuilt. It holds only the members that the app calls: scores are kept in memory per level,
 * and a level's leaderboard is shown in a plain dialog, highest score first.
 */
package com.heyzap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeyzapLib {

	private static final Map<String, List<String[]>> scoresByLevel = new HashMap<String, List<String[]>>();

	/** Would connect to the service; the stand-in has nothing to set up. */
	public static void load(Context context, boolean showGameAd) {
	}

	/** Keeps the score, with the text shown for it, under its level. */
	public static void submitScore(Activity activity, String score, String displayScore, String levelId) {
		List<String[]> scores = scoresByLevel.get(levelId);
		if (scores == null) {
			scores = new ArrayList<String[]>();
			scoresByLevel.put(levelId, scores);
		}
		scores.add(new String[] {score, displayScore});
	}

	/** Shows the kept scores of the level, highest first. */
	public static void showLeaderboards(Activity activity, String levelId) {
		List<String[]> scores = new ArrayList<String[]>();
		if (scoresByLevel.containsKey(levelId)) {
			scores.addAll(scoresByLevel.get(levelId));
		}
		Collections.sort(scores, (a, b) -> Integer.compare(Integer.parseInt(b[0]), Integer.parseInt(a[0])));
		String[] lines = new String[scores.size()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = (i + 1) + ". " + scores.get(i)[1];
		}
		new AlertDialog.Builder(activity)
		    .setTitle("Leaderboard")
		    .setItems(lines, null)
		    .setNeutralButton("Close", null)
		    .show();
	}
}
