/*
 * Runs the game screen full-screen with the display kept on. It asks for fine location, turns the
 * last known network location into an underscore-joined geo string, and then builds the ad view
 * with that string. A timer reapplies the ad visibility every half second until onDestroy cancels
 * it. The end-of-game dialog reads score state that Jump_View, Menu and GamePlay keep in static
 * fields. It snapshots the mode into tempMenu and templevel, starts a background submission and
 * resets those statics for a new round.
 */
package com.drarezo.candyloops;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.adservice.AdService;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BirdieActivity extends Activity {

	RelativeLayout parentLayout;
	public static AudioManager audio;
	Typeface tf;
	/**
	 * Snapshots of the mode at submit time. The name dialog writes them on the UI thread, and
	 * submitProcess reads them on its background thread after the live flags have been reset.
	 */
	public static Boolean tempMenu = false;
	public static Boolean templevel = false;
	
	/**
	 * Location summary passed to AdService.addView; it stays the text "null" when no permission,
	 * location or address is available.
	 */
	private String Geos="null";
	TextView helphead, helptext;
	
	private Timer myTimer = null;
	private long delaytime = 500;
	private long repeattime = 500;
	
	
	
	Location location;
	List<Address> addresses;
	Geocoder geo;
	LocationManager locationManager;
	
	
	// SCORE SUBMISION
	ScoreSubmission scoresubObj;
	/**
	 * Level-mode score (game score plus 100 per life plus 150) and plain game score; dailogeAct
	 * computes them and submitProcess sends one of them later.
	 */
	int gameScore_lp = 0;
	int gameScore_gp = 0;
	boolean isNetworkLocationEnabled;
	String locale;
	
	/**
	 * requestLocationUpdates needs a listener, but this one ignores every callback because the
	 * code reads getLastKnownLocation instead.
	 */
	LocationListener locationListenerNetwork = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // REMOVE TITLE BAR	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   // FULL SCREEN
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// STOP SCREEN TIME OUT
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Jump_View.Sound_ini reads this static field, so it has to be set before any Jump_View is
		// built.
		audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		setContentView(R.layout.activity_jump);
		
		parentLayout = findViewById(R.id.rl);
		
		try
		{
		// Starts the permission and location flow that ends in afterPermission building the ad
		// view; exceptions are swallowed so onCreate still finishes.
		checkpermission();
		}catch(Exception e){}
		
		// KEEP TOP AD SHOWN AND BOTTOM AD HIDDEN
		myTimer = new Timer();
		if (myTimer != null) {
			// Runs on the Timer's own thread every 500 ms after a first 500 ms delay. It forces
			// the top ad visible and the bottom ad hidden on whatever adService holds at that
			// moment, which afterPermission later replaces.
			myTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					adService.isBottomAdVisible(false);
					adService.isTopAdVisible(true);
				}
			}, delaytime, repeattime);
		}
		
	}
	

	
	/**
	 * Shows the name-entry dialog at game end. Outside the menu the dialog shows gamescore; in
	 * level mode it shows 0 on level 1 and gameScore_lp otherwise.
	 */
	public void dailogeAct()
	{
		// Example: gamescore 200 with 3 lives gives 200 + 300 + 150 = 650.
		gameScore_lp = Jump_View.gamescore+(Jump_View.life*100)+150;
		gameScore_gp = Jump_View.gamescore;
		
		final Dialog dialog = new Dialog(BirdieActivity.this);
		 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.custom_enter_name);
		    
		 Button click = dialog.findViewById(R.id.button1);
		 final EditText name = dialog.findViewById(R.id.editText1);
		 TextView score = dialog.findViewById(R.id.textView2);
		 
		 if(Jump_View.isMenu == false){

		 score.setText(gameScore_gp+"");
		 }
		 else{
			 if(Menu.level_count == 1)
			 {score.setText("0");}
			 else{
			 score.setText(gameScore_lp+"");
			 }
		 }
		 click.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				

				String username = name.getText().toString();
				
				
				// The flags are copied here because the reset below sets isMenu to true and
				// level_count to 1. The background submission therefore still sees the mode the
				// round ended in.
				if (Jump_View.isMenu == true) {
					tempMenu = true;
				} else {
					tempMenu = false;
				}
				if (Menu.level_count == 1) {
					templevel = true;
				} else {
					templevel = false;
				}

				// The submission thread reads gameScore_gp, gameScore_lp, tempMenu and templevel,
				// all of which are set before this call.
				threadSubmit(username);

				// Returns the shared static state to the menu for a new round: menu shown, level
				// 1, score 0 and six lives.
				Jump_View.isMenu = true;
				Jump_View.isGamePlay = false;
				GamePlay.temp = false;
				Menu.clickedPlay = true;
				Menu.inMenu = true;
				Menu.inLevel = false;
				if (Menu.x_fin == -Jump_View.W) {
					Menu.x_fin = 0;
				}
				Menu.level_count = 1;
				
				Jump_View.gamescore = 0;
				Jump_View.life = 6;
				GamePlay.gameEnd = false;

				dialog.dismiss();

			}
			});
		dialog.show();
	}
	
	
	
	/**
	 * No result reaches the UI, and any exception from starting the thread is ignored.
	 */
	public void threadSubmit(final String username)
	{
		// SUBMIT SCORE IN BACKGROUND
		try {
			
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						submitProcess(username);
					}
				}
			});
			thread.start();
		}
		catch (Exception e) {}
	}
	
	/**
	 * Normalizes the name and picks the score from the snapshotted mode: gameScore_gp outside the
	 * menu, 0 on level 1 and gameScore_lp otherwise. Integer.parseInt throws if
	 * Defaultdata.pid_game is not a decimal integer.
	 */
	public void submitProcess(String name)
	{
		
		int pid = Integer.parseInt(Defaultdata.pid_game);

		String userName = name;
		userName = userName.trim();
		
		// Blank names become "NA", and longer names keep their first 10 characters. Spaces become
		// underscores afterwards, so the length stays at most 10. Example: "  blue sky  " trims to
		// "blue sky" and is sent as "blue_sky".
		if(userName.length() == 0){userName = "NA";}
		if(userName.length() > 10){userName = userName.substring(0,10);}
		
		userName = userName.replace(" ", "_");
		
		scoresubObj = new ScoreSubmission();
		
		if(tempMenu == false)
			scoresubObj.submitScore(userName, pid, gameScore_gp);
		else {

			if (templevel == true) {

				scoresubObj.submitScore(userName, pid, 0);
			}

			else {

				scoresubObj.submitScore(userName, pid, gameScore_lp);
			}
		}
	}

	
	
	
	
	/**
	 * Each call builds a new help dialog and reloads the font from assets; helphead and helptext
	 * then point at this dialog's views.
	 */
	public void dailogeHelp() {

		final Dialog dialog = new Dialog(BirdieActivity.this);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.help);

		tf = Typeface.createFromAsset(getAssets(), "font/42-Regular.ttf");

		helphead = dialog.findViewById(R.id.textView1);
		helptext = dialog.findViewById(R.id.textView2);

		helphead.setTypeface(tf);
		helptext.setTypeface(tf);

		dialog.show();
	}
	public void dailogeAbout()
	{
		
		 final Dialog dialog = new Dialog(BirdieActivity.this);
		 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.about);
		    
		 tf = Typeface.createFromAsset(getAssets(),"font/42-Regular.ttf");
		 helphead = dialog.findViewById(R.id.textView1);
		 
		 helphead.setTypeface(tf);
		
		 
		 dialog.show();
	}
	
	// BACK KEY FUNCTIONALITY
	private void Exit_dailoge()
	{
		
		  // The dialog is not cancelable, so back or an outside tap cannot close it and one of the
		  // three buttons must be chosen. No only closes the dialog.
		  AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

	    alertbox.setCancelable(false);
	    alertbox.setTitle(R.string.exit);
	    alertbox.setMessage(R.string.askExit);

	    	alertbox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // clicked yes
		        public void onClick(DialogInterface arg0, int arg1) {
		
		        	exit_game();
		        	
		    }
	       });
	    	alertbox.setNeutralButton(R.string.Rate, new DialogInterface.OnClickListener() { // clicked rate
	    		public void onClick(DialogInterface arg0, int arg1) {
	        		

	    			  // Opens Defaultdata.RateUrl with ACTION_VIEW; the dialog closes and the game
	    			  // keeps running.
	    			  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Defaultdata.RateUrl));
	    			  startActivity(browserIntent);
	    			    
	    			
	    		}
	    	});
	        alertbox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { // clicked no
		            public void onClick(DialogInterface arg0, int arg1) {
		            
		        	
		    }
	       });

	   alertbox.show();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Returns true only for the first back press and for the volume keys. Other keys return
	    // false without calling super.onKeyDown.
	    boolean handled = false;
	    	// The repeat-count check opens one exit dialog per press, not one per auto-repeat
	    	// while back is held.
	    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	    	{
	    		handled = true;
	    		Exit_dailoge();
	    	}
	    	
	    /* Volume Controls */
	    
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
	    { handled = true; audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); }
	    
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    { handled = true; audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI); }
	    
	    
	    // make sure you return to the calling dispatcher.
	    return handled ;
	}
	
	public void exit_game() 
	{
		try
		{
		    // Ends the whole process at once, so lifecycle callbacks such as onDestroy do not run.
		    System.exit(0); 
		}
		catch(Exception Ex) {};
	}

	  
	@Override
	 protected void onPause() {
	  super.onPause();

	  }
	  
	  @Override
	  protected void onResume() {
		  super.onResume();
		  
		  
	  }

	  @Override
	  protected void onDestroy() {
		  super.onDestroy();
		  // Stops the ad-visibility task so it no longer runs after the activity is gone.
		  myTimer.cancel();
	  }
	
	  
	  private boolean isindia=false;
	  private boolean isgranted=false;
	  private boolean islocation=false;
	  
	  
	  /**
	   * If fine location is already granted, the flow continues straight into
	   * afterlocationpermission. Otherwise it asks for the permission, and the flow resumes in
	   * onRequestPermissionsResult with request code 123.
	   */
	  private synchronized void checkpermission()
	    {
	    
	    	
		// LOCATION PERMISSION
	    	final int haslocationpermission = ContextCompat.checkSelfPermission(this,
	                Manifest.permission.ACCESS_FINE_LOCATION);
	        if (haslocationpermission != PackageManager.PERMISSION_GRANTED) {
	                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
	                        REQUEST_CODE_ASK_PERMISSIONS);
	        } else {
	        	islocation = true;
	        	afterlocationpermission();
	        	
	           
	        }
			
	    } 
	 
	    /**
	     * Replaces the field's initial AdService with one attached to parentLayout and given the
	     * current Geos, so Geos must be settled before this runs. It also sets the starting ad
	     * visibility that the timer keeps enforcing.
	     */
	    private void afterPermission()
	    {
	    	// INITIALIZATION OF AD SERVICE
							
		    adService = new AdService();
		 	adService.addView(this, parentLayout, true, true,true,Defaultdata.cid, Integer.parseInt(Defaultdata.pid_game),true,Geos);
			adService.isTopAdVisible(true);
			adService.isBottomAdVisible(false);
			
			isgranted = true;
	    	
	    }
	    
	    /**
	     * Builds Geos from the last known network-provider location and its first geocoded
	     * address, then calls afterPermission.
	     */
	    private void afterlocationpermission()
	    {
	    	if(islocation)	
	    	{
	    		try {
		            locationManager = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		        		
		        		if (isNetworkLocationEnabled) {
		        			
		        			locationManager
		        			.requestLocationUpdates(
		        					LocationManager.NETWORK_PROVIDER, 0, 0,
		        					locationListenerNetwork);
		        		}

		        		  if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		        			  return;
		        		  }
		        		  // Uses the cached network fix without waiting for a new one. If the fix
		        		  // is null, getLatitude below throws and the outer catch sets Geos to
		        		  // "null".
		        		  location = locationManager
		        			.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		               
		               geo = new Geocoder(getBaseContext());
		               
		               try {
		            	   // Asks for at most one address; an IOException leaves addresses
		            	   // unchanged and falls through to the size check.
		            	   addresses = geo.getFromLocation(location.getLatitude(), location
		                           .getLongitude(), 1);
		               } catch (IOException e) {
		                   e.printStackTrace();
		               }
		               if (addresses != null && addresses.size() > 0) {
			               
			               Address address = addresses.get(0);
		                   locale = address.getCountryCode();
		                   
			               String lat = location.getLatitude()+"";
			               String lang =location.getLongitude()+"";
			               
			               String country = address.getCountryName();
			               String state = address.getAdminArea();
			               String county = address.getLocality();
			               String pin = address.getPostalCode();
			               // Joins latitude, longitude, country, admin area, locality and postal
			               // code with underscores, and a missing part appears as the text "null".
			               // Example: latitude 12.5 and longitude 77.25 start the string with
			               // "12.5_77.25_".
			               Geos=lat+"_"+lang+"_"+country+"_"+state+"_"+county+"_"+pin;
			               
			               

			            
		                   } else {
			               	
			                   Geos="null";
			               }
		               
		           } catch (Exception e) {
		               isindia=false;
		               Geos="null";
		           }
	    	}
	    	afterPermission();
	    	
	    
	    }
	    
		/**
		 * Created with the object so the timer task started in onCreate has an instance to call
		 * before afterPermission swaps in the configured one.
		 */
		AdService adService = new AdService();
	    
	    
	    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        switch (requestCode) {
	            case REQUEST_CODE_ASK_PERMISSIONS:
	                // An empty grantResults, as when the request is interrupted, counts as a
	                // denial, and the ad view is then built with Geos "null".
	                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                	islocation = true;
	                	afterlocationpermission();
			           
	                } else {
	                	Geos="null";
	                	afterPermission();
	                	islocation=false;
	                    
	                }
	                break;
	            default:
	                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	    
}
