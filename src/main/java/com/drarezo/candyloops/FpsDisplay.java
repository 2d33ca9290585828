/*
 * Draws a frames-per-second figure at (50, 50) using static state, recomputing it once every 15
 * calls from the gap since the previous call.
 */
package com.drarezo.candyloops;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FpsDisplay {
	
	static long currentTime = 0;
	static long previousTime = 0;
	static Paint paint = new Paint();
	static int timedisplay = 0;
	static int fps = 0;
	
	public static void DisplayView(Canvas canvas)
	{
		currentTime = System.currentTimeMillis();
		if(timedisplay == 15)
	    {
	        paint.setColor(Color.WHITE);
	        // Example: 20 ms between calls gives 1/20 * 1000 = 50 fps.
	        double time_per_frame = currentTime - previousTime;
	        fps = (int)((1.0/time_per_frame)*1000);
	        timedisplay = 0;
	    }
	    timedisplay++;
	    // Write FPS
	    canvas.drawText("Fps: " + fps, 50, 50, paint);
	    
	    previousTime = currentTime;
	    }
	
}
