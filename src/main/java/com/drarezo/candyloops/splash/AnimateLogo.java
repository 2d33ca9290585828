/*
 * The constructor decodes the four bitmaps that the other screens draw and restarts the animation.
 * VLogoShow, called once per frame, draws the logo centred on white, grows it over STEPS frames to
 * half the width, then fades it over STEPS more; Bmp_Load_Complete turns true at frame 2 * STEPS.
 */
package com.drarezo.candyloops.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.drarezo.candyloops.Jump_View;
import com.drarezo.candyloops.R;

/**
 * Loads the game's bitmaps and shows the logo, growing and then fading, before the menu.
 */
public class AnimateLogo {

	public static Boolean Bmp_Load_Complete = false;
	public static Bitmap logo, button, bird, candy;

	// Frames the logo grows, then as many it fades.
	static final int STEPS = 20;
	static int frame;
	static Paint paint = new Paint();

	public AnimateLogo(Context context)
	{
		Bmp_Load_Complete = false;
		frame = 0;
		Resources res = context.getResources();
		logo = BitmapFactory.decodeResource(res, R.drawable.logo);
		button = BitmapFactory.decodeResource(res, R.drawable.button);
		bird = BitmapFactory.decodeResource(res, R.drawable.bird);
		candy = BitmapFactory.decodeResource(res, R.drawable.candy);
	}

	public static void VLogoShow(Canvas canvas)
	{
		frame++;
		canvas.drawColor(Color.WHITE);
		// At frame 10, with STEPS at 20, r is W/4 * 10 / 20 = W/8; from frame 20 on it stays W/4.
		float r = Jump_View.W / 4 * Math.min(frame, STEPS) / STEPS;
		// The integer division truncates: at frame 30, 255 * 10 / 20 gives alpha 127.
		paint.setAlpha(frame <= STEPS ? 255 : 255 * (2 * STEPS - frame) / STEPS);
		canvas.drawBitmap(logo, null, new RectF(Jump_View.W / 2 - r, Jump_View.H / 2 - r, Jump_View.W / 2 + r, Jump_View.H / 2 + r), paint);
		if (frame >= 2 * STEPS)
			Bmp_Load_Complete = true;
	}
}
