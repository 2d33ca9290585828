package com.drarezo.candyloops;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.drarezo.candyloops.utils.Util;

/**
 * Draws Jump_View on its surface frame by frame, with the frame rate on top while Util.DEBUG.
 */
public class GameThread extends Thread {

	private SurfaceHolder holder;
	private Jump_View view;
	private boolean running = false;

	public GameThread(SurfaceHolder holder, Jump_View view)
	{
		this.holder = holder;
		this.view = view;
	}

	public void setRunning(boolean run)
	{
		running = run;
	}

	@Override
	public void run()
	{
		while (running)
		{
			Canvas canvas = holder.lockCanvas();
			// No surface to draw on yet: skip this frame.
			if (canvas != null)
			{
				view.onDraw(canvas);
				if (Util.DEBUG)
					FpsDisplay.DisplayView(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			try {
				sleep(5);
			} catch (InterruptedException e) {}
		}
	}
}
