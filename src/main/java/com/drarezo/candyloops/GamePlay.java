/*
 * Runs one catching round, one frame per call. The first call after temp is cleared puts the bird
 * in the middle and stacks the three candies above the top. Each later call walks the bird toward
 * the last touch, moves the candies down, scores catches, takes a life for each miss and draws the
 * scene. onTouchEvent only records the finger, so a touch takes effect on the next frame. endRound
 * sets the shared gameEnd flag once and asks Jump_View.main, on the UI thread, for its end dialog.
 */
package com.drarezo.candyloops;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.drarezo.candyloops.splash.AnimateLogo;

import java.util.Random;

/**
 * One round: the bird at the bottom catches the candies that fall from the top.
 */
public class GamePlay {

	/** False: a new round is set up on the next frame. */
	public static Boolean temp = false;
	public static Boolean gameEnd = false;

	float birdX, touchX;
	boolean facingLeft = false;
	float[] candyX = new float[3], candyY = new float[3];
	Bitmap birdLeft;
	Random random = new Random();

	public void GamePlay_View(Canvas canvas)
	{
		// The bird is a sixth of the width and a candy a tenth; with W = 600 that gives a
		// 100-pixel bird and a 60-pixel candy.
		float W = Jump_View.W, H = Jump_View.H, bird = W / 6, candy = W / 10;
		if (!temp)
		{
			birdX = touchX = W / 2;
			for (int i = 0; i < candyX.length; i++)
				drop(i, -i * H / candyX.length);
			temp = true;
		}
		if (!gameEnd)
		{
			// Bird walks toward the touch; candies fall faster in higher levels.
			birdX += Math.max(-W / 30, Math.min(W / 30, touchX - birdX));
			// The Play button clears isMenu, so isMenu is still true only in a level game, and
			// only there does the level scale the speed: level 1 falls at 1.5 times H/120 per
			// frame and level 3 at 2.5 times.
			float speed = H / 120 * (Jump_View.isMenu ? 1 + Menu.level_count / 2f : 1);
			for (int i = 0; i < candyX.length; i++)
			{
				candyY[i] += speed;
				// A candy is caught once its bottom edge passes the bird's top and the centres are
				// closer than half the summed widths; with W = 600 that is within 80 pixels. A
				// candy that passes beside the bird falls on until it is below H.
				if (candyY[i] + candy > H - bird && Math.abs(candyX[i] - birdX) < (bird + candy) / 2)
				{
					Jump_View.gamescore += 10;
					if (Jump_View.isSound)
						Sound.playCandy();
					drop(i, 0);
					// In a level, each 100 points is the next level, and level 3 is the last.
					if (Jump_View.isMenu && Jump_View.gamescore % 100 == 0)
					{
						// The score is checked after the 10 points are added. Starting at level 1
						// with score 0, a score of 100 moves to level 2, 200 moves to level 3, and
						// 300 ends the round.
						if (Menu.level_count == 3)
							endRound();
						else
							Menu.level_count++;
					}
				}
				else if (candyY[i] > H)
				{
					Jump_View.life--;
					drop(i, 0);
				}
			}
			if (Jump_View.life <= 0)
				endRound();
		}
		if (birdLeft == null)
			birdLeft = Jump_View.flip(AnimateLogo.bird);
		canvas.drawColor(Color.rgb(135, 206, 235));
		for (int i = 0; i < candyX.length; i++)
			canvas.drawBitmap(AnimateLogo.candy, null, new RectF(candyX[i] - candy / 2, candyY[i], candyX[i] + candy / 2, candyY[i] + candy), null);
		canvas.drawBitmap(facingLeft ? birdLeft : AnimateLogo.bird, null, new RectF(birdX - bird / 2, H - bird, birdX + bird / 2, H), null);
		canvas.drawText("Score " + Jump_View.gamescore, W * .03f, H * .15f, Jump_View.gt);
		canvas.drawText("Lives " + Jump_View.life, W * .6f, H * .15f, Jump_View.gt);
	}

	private void drop(int i, float y)
	{
		candyX[i] = Jump_View.W * (.05f + .9f * random.nextFloat());
		candyY[i] = y - Jump_View.W / 10;
	}

	private void endRound()
	{
		// The level rule and the lives check can both call endRound in the same frame; this guard
		// keeps it to one dialog per round.
		if (gameEnd)
			return;
		gameEnd = true;
		Jump_View.main.runOnUiThread(new Runnable() {
			public void run() {
				Jump_View.main.dailogeAct();
			}
		});
	}

	public void onTouchEvent(MotionEvent event)
	{
		// DOWN and MOVE set the target, and UP leaves it alone, so the bird keeps walking to the
		// last point touched.
		if (event.getAction() != MotionEvent.ACTION_UP)
		{
			facingLeft = event.getX() < birdX;
			touchX = event.getX();
		}
	}
}
