/*
 * Draws the menu screens and handles their taps, all through static flags that Jump_View and
 * GamePlay also read. When inMenu is false, Menu_View draws only the level label. While showScores
 * is set it draws the score board. Otherwise it slides x one step toward x_fin and draws the five
 * main buttons at x and the four level buttons one screen width to the right. onTouchEvent acts
 * only on ACTION_UP and hit-tests against x_fin instead of the sliding x, so a tap during the
 * slide counts for the screen being slid to.
 */
package com.drarezo.candyloops;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.drarezo.candyloops.splash.AnimateLogo;

import java.util.ArrayList;

/**
 * The main menu and, one screen width to its right, the level screen; the score board; and the
 * level shown on top of a level game.
 */
public class Menu {

	public static int level_count = 1;
	/**
	 * Cleared when a game starts from either screen; while it is false, the Play and level buttons
	 * start nothing.
	 */
	public static Boolean clickedPlay = true;
	public static Boolean inMenu = true;
	public static Boolean inLevel = false;
	/** Where the screens slide to: 0 shows the main menu, -W the level screen. */
	public static float x_fin = 0;

	float x = 0;
	boolean showScores = false;
	static final String[] MAIN = {"Play", "Levels", "Scores", "Help", "About"};
	static final String[] LEVELS = {"Level 1", "Level 2", "Level 3", "Back"};
	static final String[] PERIODS = {"Day", "Week", "Month"};

	public void Menu_View(Canvas canvas)
	{
		if (!inMenu)
		{
			if (inLevel)
				canvas.drawText("Level " + level_count, Jump_View.W * .03f, Jump_View.H * .27f, Jump_View.gp);
			return;
		}
		if (showScores)
		{
			Scores_View(canvas);
			return;
		}
		float step = Jump_View.W / 8;
		// x moves at most W/8 per frame and the clamp stops it exactly on x_fin, so going from 0
		// to -W takes 8 frames.
		x = Math.max(x - step, Math.min(x + step, x_fin));
		canvas.drawColor(Color.rgb(255, 248, 220));
		for (int i = 0; i < MAIN.length; i++)
			button(canvas, MAIN[i], rect(x, i));
		for (int i = 0; i < LEVELS.length; i++)
			button(canvas, LEVELS[i], rect(x + Jump_View.W, i));
	}

	private void Scores_View(Canvas canvas)
	{
		canvas.drawColor(Color.rgb(25, 25, 112));
		// Rows are H/27 apart, and each period heading moves y down another H/15 before its rows.
		float row = Jump_View.H / 27, y = 0;
		ArrayList<?>[] lists = {Jump_View.listDay, Jump_View.listWeek, Jump_View.listMonth};
		for (int l = 0; l < lists.length; l++)
		{
			canvas.drawText(PERIODS[l], Jump_View.W * .05f, y += Jump_View.H / 15, Jump_View.psb);
			// Each list is copied once, so the loop's bound and its reads use the same contents.
			Object[] rows = lists[l].toArray();
			// A list holds three strings per row, in the order name, score and country, drawn at
			// 5%, 60% and 85% of the width; a trailing row that is missing a field is skipped.
			for (int i = 0; i + 2 < rows.length; i += 3)
			{
				y += row;
				canvas.drawText((String) rows[i], Jump_View.W * .05f, y, Jump_View.paint_score);
				canvas.drawText((String) rows[i + 1], Jump_View.W * .6f, y, Jump_View.paint_score);
				canvas.drawText((String) rows[i + 2], Jump_View.W * .85f, y, Jump_View.paint_score);
			}
		}
	}

	private static RectF rect(float left, int i)
	{
		// Rows are 15% of H apart, 11% tall and 80% wide: row 0 spans 0.20 to 0.31 of H and row 4
		// spans 0.80 to 0.91.
		return new RectF(left + Jump_View.W * .1f, Jump_View.H * (.2f + i * .15f), left + Jump_View.W * .9f, Jump_View.H * (.31f + i * .15f));
	}

	private void button(Canvas canvas, String word, RectF r)
	{
		canvas.drawBitmap(AnimateLogo.button, null, r, null);
		// The word is centred across the button, with its baseline a fifth of the button's height
		// above the bottom.
		canvas.drawText(word, r.centerX() - Jump_View.paint_menu.measureText(word) / 2, r.bottom - r.height() * .2f, Jump_View.paint_menu);
	}

	public void onTouchEvent(MotionEvent event)
	{
		if (!inMenu || event.getAction() != MotionEvent.ACTION_UP)
			return;
		// Any tap while the board is up only closes it.
		if (showScores)
		{
			showScores = false;
			return;
		}
		float ex = event.getX(), ey = event.getY(), left = x_fin;
		if (rect(left, 0).contains(ex, ey) && clickedPlay)
		{
			clickedPlay = false;
			Jump_View.isMenu = false;
			Jump_View.isGamePlay = true;
		}
		if (rect(left, 1).contains(ex, ey))
			x_fin = -Jump_View.W;
		if (rect(left, 2).contains(ex, ey))
		{
			// The lists are emptied before the new fetch so old rows don't mix with the new ones.
			Jump_View.listDay.clear();
			Jump_View.listWeek.clear();
			Jump_View.listMonth.clear();
			Jump_View.threadScores();
			showScores = true;
		}
		if (rect(left, 3).contains(ex, ey))
			Jump_View.main.runOnUiThread(new Runnable() {
				public void run() {
					Jump_View.main.dailogeHelp();
				}
			});
		if (rect(left, 4).contains(ex, ey))
			Jump_View.main.runOnUiThread(new Runnable() {
				public void run() {
					Jump_View.main.dailogeAbout();
				}
			});
		// Rows 0 to 2 of the level screen pick levels 1 to 3. A level game clears inMenu but keeps
		// Jump_View.isMenu, so the menu stops drawing except for the level label.
		for (int i = 0; i < 3; i++)
			if (rect(left + Jump_View.W, i).contains(ex, ey) && clickedPlay)
			{
				clickedPlay = false;
				level_count = i + 1;
				inMenu = false;
				inLevel = true;
				Jump_View.isGamePlay = true;
			}
		if (rect(left + Jump_View.W, 3).contains(ex, ey))
			x_fin = 0;
	}
}
