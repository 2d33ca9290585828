package com.drarezo.candyloops;

/**
 * Shared settings. pid_game must be a numeric string because callers pass it to Integer.parseInt.
 */
public class Defaultdata {

	public static int cid=0;
	public static String pid_game = "0";
	
	public static String score_row = "7";
	/** The score server; ScoreSubmission and ScoreGet add their path to it. */
	public static String ScoreUrl = "http://localhost:8765/";
	public static String RateUrl = "https://play.google.com/store/apps/details?id=com.drarezo.candyloops";

	public static int GameScore = 0;
	
	public static String defaultUrl="https://play.google.com/store/apps/developer?id=Example+Studio";
}
