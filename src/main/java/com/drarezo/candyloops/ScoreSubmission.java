package com.drarezo.candyloops;

import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one score to the score server. A score that can't be sent is dropped.
 */
public class ScoreSubmission {

	public void submitScore(String name, int pid, int score)
	{
		try {
			new URL(Defaultdata.ScoreUrl + "submit?name=" + URLEncoder.encode(name, "UTF-8") + "&pid=" + pid + "&score=" + score).openStream().close();
		} catch (Exception e) {}
	}
}
