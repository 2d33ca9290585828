/*
 * Hosts the game surface. Surface callbacks start and stop a GameThread, and draws and touches go
 * to the logo animation until its bitmaps load, then to GamePlay and Menu according to the static
 * isGamePlay and isMenu flags. Screen size, score, lives, mode flags and paints live in static
 * fields shared with BirdieActivity, Menu and GamePlay. threadScores fills the day, week and month
 * leaderboard lists on a background thread.
 */
package com.drarezo.candyloops;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarezo.candyloops.splash.AnimateLogo;
import com.drarezo.candyloops.utils.Util;

import java.util.ArrayList;

public class Jump_View extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Screen size in pixels, read once in the constructor; Paint_ini scales text sizes from these
	 * values.
	 */
	public static float W,H;

	 /**
	  * Obtained by casting the context, so this view must be created inside BirdieActivity or the
	  * cast throws.
	  */
	 public static BirdieActivity main = null;

	
	// Active modules
	public static Context ctx;
	
	
	/**
	 * Mode flags checked by onDraw and onTouchEvent on every call; both can be true at once.
	 */
	public static Boolean isMenu   = true;
	public static Boolean isGamePlay = false;
	public static Boolean isSound = false;
	
	/**
	 * Score and lives; BirdieActivity reads them for submission and resets them to 0 and 6.
	 */
	public static int gamescore        = 0;
	public static int life        = 6;
	
	GamePlay objGamePlay= new GamePlay();
	Menu objMenu = new Menu();
	
	Typeface menu_font,score_font,gp1,gp2;

	
	public static GameThread thread;
	public static Paint  paint_holder    = new Paint();
	public static Paint  paint_menu    = new Paint();
	public static Paint  paint_level    = new Paint();
	public static Paint  paint_score    = new Paint();
	public static Paint psb = new Paint();
	public static Paint gp = new Paint();
	public static Paint gt = new Paint();
	Paint p = new Paint();
	
	static ScoreGet scoregetObj = new ScoreGet();
	/**
	 * Flat leaderboard rows of name, score, country, three entries per row, for the day, the week
	 * and the month. The shown code only appends to them.
	 */
	public static ArrayList<String> listDay = new ArrayList<String>();
	public static ArrayList<String> listWeek = new ArrayList<String>();
	public static ArrayList<String> listMonth = new ArrayList<String>();
	
	private static float up_X, up_Y;
	public static Thread t;
	
	Bitmap ad;
	
	public Jump_View(Context context, AttributeSet attrs) // constructor  
	{
		super(context, attrs);
		getHolder().addCallback(this);
	

		// Get focus and to start Thread
		setFocusable(true);
		requestFocus();

		setFocusableInTouchMode(false);

		
		ctx = context;
		
		
		// Get Width and Height of current device
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		W 	= dm.widthPixels;
		H 	= dm.heightPixels;
		
		
		
		// Animate Logo
		new AnimateLogo(context);
		
		// Sound_ini reads BirdieActivity.audio, which must already be set when this constructor
		// runs.
		Sound.getInstance();
		Sound.initSounds(ctx);
		Sound.loadSounds();
		Sound_ini();
		
		main = (BirdieActivity) ctx;

		// The fonts are loaded before Paint_ini because Paint_ini assigns them to the paints.
		menu_font = Typeface.createFromAsset(context.getAssets(), "font/VITAMIN_.ttf");
		score_font = Typeface.createFromAsset(context.getAssets(), "font/Sniglet.ttf");
		gp1=Typeface.createFromAsset(context.getAssets(), "font/sofachrome rg.ttf");
		gp2=Typeface.createFromAsset(context.getAssets(), "font/gyparody hv.ttf");
		
		Paint_ini();

		

		

	}
	
	/**
	 * Sound is on only in normal ringer mode; silent and vibrate turn it off, and any other value
	 * leaves isSound unchanged.
	 */
	private void Sound_ini()
	{
		// Sound is on only in normal mode.
		if (BirdieActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT)// silent mode
		{isSound = false;}
		if (BirdieActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)// vibrate mode
		{isSound = false;}
		if (BirdieActivity.audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) // normal mode
		{isSound = true;}
	}
	
	private void Paint_ini()
	{
		paint_holder.setAntiAlias(true);
		paint_holder.setFilterBitmap(true);
		paint_holder.setColor(Color.BLACK);
		
		paint_menu.setAntiAlias(true);
		paint_menu.setFilterBitmap(true);
		paint_menu.setSubpixelText(true);
		paint_menu.setTypeface(menu_font);
		paint_menu.setColor(Color.BLACK);
		paint_menu.setDither(true);
		// Text sizes scale with the screen: at H = 1280, 1280 * 0.09375 gives 120 px for menu
		// text.
		paint_menu.setTextSize((float) (H*.09375));
		
		paint_level.setAntiAlias(true);
		paint_level.setFilterBitmap(true);
		paint_level.setSubpixelText(true);
		paint_level.setColor(Color.BLACK);
		
		paint_score.setAntiAlias(true);
		paint_score.setFilterBitmap(true);
		paint_score.setSubpixelText(true);
		paint_score.setTypeface(score_font);
		paint_score.setColor(Color.WHITE);
		// Score text scales with the width instead: W = 720 gives about 44.5 px.
		paint_score.setTextSize((float) (W*.06175));
		
		psb.setAntiAlias(true);
		psb.setFilterBitmap(true);
		psb.setSubpixelText(true);
		psb.setTypeface(score_font);
		psb.setColor(Color.WHITE);
		psb.setTextSize((float) (H*.0625));
		
		gp.setAntiAlias(true);
		gp.setFilterBitmap(true);
		gp.setSubpixelText(true);
		gp.setTypeface(gp1);
		gp.setColor(Color.argb(255, 72, 61, 139));
		gp.setTextSize((float) (H*.0925));
		
		gt.setAntiAlias(true);
		gt.setFilterBitmap(true);
		gt.setSubpixelText(true);
		gt.setTypeface(gp2);
		gt.setColor(Color.argb(255, 72, 61, 139));
		gt.setTextSize((float) (H*.0625));
	
	}

	 /**
	  * Returns a horizontally mirrored copy, because the -1 x scale swaps left and right. The
	  * copy's density is set to the default of 160 dpi.
	  */
	 static Bitmap flip(Bitmap d)
	    {
	        Matrix m = new Matrix();
	        m.preScale(-1, 1);
	        Bitmap dst = Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, false);
	        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	        return dst;
	    }
	

	
	
	@Override
	public void onDraw(Canvas canvas) {

		// CHECK Bmp_Load_Complete AND CALL RESPECTIVE OBJECTS 
		try {
			// Logo View
			if (!AnimateLogo.Bmp_Load_Complete) {
				// Until the logo's bitmaps finish loading only the logo draws, and any exception
				// there skips the frame.
				AnimateLogo.VLogoShow(canvas);
				return;
			}
		} catch (Exception e) {
			Log.i(Util.LOG_TAG, "Exception in Canvas " + e);
			return;
		}
		
		try {

			
            // GamePlay draws first and Menu second, so the menu appears on top when both flags are
            // set. Exceptions from either module are dropped for that frame.
            if(isGamePlay)
			objGamePlay.GamePlay_View(canvas);   
			
			if(isMenu)
			objMenu.Menu_View(canvas);
			

		} catch (Exception e) {
		}
	}



	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try{
		// Touches are ignored until loading completes; after that each event goes to whichever
		// modules are active.
		if (AnimateLogo.Bmp_Load_Complete) 
		{
			
			if(isGamePlay)
			objGamePlay.onTouchEvent(event);
			if(isMenu)
			objMenu.onTouchEvent(event);
		}
		if (AnimateLogo.Bmp_Load_Complete)// touch action not allowed untill images are load
		{
			if (event.getAction() == MotionEvent.ACTION_UP)// when finger is not touch screen
			{
				up_X = event.getX();
				up_Y = event.getY();
				
				p.setDither(true);
				double wd = ad.getWidth();
				double ht = ad.getHeight();
				double z = wd/ht;
		
		        if(isMenu == true && Menu.inMenu == true)
		        {
		        	if(up_X > W*0.45 - (H*z*0.1/2) && up_X < W*0.45 + (H*z*0.1/2))
			        {
					 
			        }
		        }
		        if(isGamePlay == true)
		        {
		        	if(up_X > W*0.45 - (H*z*0.1/2) )
			        {}
		        }
			}
		}
		}
		catch(Exception Ex) {}
		
		// Always returns true, so the view keeps receiving the rest of each gesture after
		// ACTION_DOWN.
		return true;
	}
	
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{

	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{

		// A new GameThread is made on every surface creation because a finished Java thread cannot
		// be started again; the static field points at the latest one.
		thread = new GameThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();

	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{

		boolean retry = true;
		// Stops the loop and waits for the thread to end before the surface goes away, retrying
		// the join after each interrupt.
		thread.setRunning(false);
		
		while (retry)
		try {
			thread.join();
			retry = false;
			} 
			
		catch (InterruptedException e) {
			}
	
	}
	
	/**
	 * Runs the day, week and month fetches one after another on a single thread. Each fetch reads
	 * the static XMLParser results right after its own getScore call.
	 */
	public static void threadScores()
	{
		try
		{
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					ProcessDay("day");
					ProcessWeek("week");
					ProcessMonth("month");
				}
			}
		});
		t.start();}
		catch(Exception Ex) {
			
		}
		
	}
	private static void ProcessDay(String string)
	{
		scoregetObj.getScore(string,Defaultdata.pid_game,Defaultdata.score_row);
		// Adds three strings per parsed score; for example, an Arrlen of 7 adds 21 entries.
		for (int idx = 0; idx < XMLParser.Arrlen; ++idx) 
		{
			listDay.add(XMLParser.objScore[idx].GetName());
			listDay.add(XMLParser.objScore[idx].GetScore());
			listDay.add(XMLParser.objScore[idx].GetCountry());
		}
	}
	private static void ProcessWeek(String string)
	{
		
		scoregetObj.getScore(string,Defaultdata.pid_game,Defaultdata.score_row);
		for (int idx = 0; idx < XMLParser.Arrlen; ++idx) 
		{
			listWeek.add(XMLParser.objScore[idx].GetName());
			listWeek.add(XMLParser.objScore[idx].GetScore());
			listWeek.add(XMLParser.objScore[idx].GetCountry());
		}
	}
	private static void ProcessMonth(String string)
	{
		
		scoregetObj.getScore(string,Defaultdata.pid_game,Defaultdata.score_row);
		for (int idx =0; idx < XMLParser.Arrlen; ++idx)
		{
			listMonth.add(XMLParser.objScore[idx].GetName());
			listMonth.add(XMLParser.objScore[idx].GetScore());
			listMonth.add(XMLParser.objScore[idx].GetCountry());
		}
	}
	
}
