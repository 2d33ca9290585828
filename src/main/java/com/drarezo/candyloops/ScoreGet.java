package com.drarezo.candyloops;

import java.net.URL;

/**
 * Fetches the top rows of a period ("day", "week" or "month") from the score server into
 * XMLParser. A failed fetch leaves XMLParser.Arrlen 0.
 */
public class ScoreGet {

	public void getScore(String type, String pid, String rows)
	{
		XMLParser.Arrlen = 0;
		try {
			XMLParser.parse(new URL(Defaultdata.ScoreUrl + "get?type=" + type + "&pid=" + pid + "&rows=" + rows).openStream());
		} catch (Exception e) {}
	}
}
