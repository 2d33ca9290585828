/*
 * Runs BirdieActivity under Robolectric and plays the device's part. start builds the activity and
 * a GameThread whose surface holder draws every frame into one bitmap. run carries out a command
 * on the calling thread, idles the main looper and then reports the screen, banners, dialog texts
 * and any page that was opened. A frames command runs GameThread.run synchronously, and the holder
 * counts the frames down to stop it. ParisGeocoder answers every location with the same French
 * address.
 */
package com.drarezo.candyloops;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarezo.candyloops.splash.AnimateLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The start: runs the game under Robolectric and plays the device's part, one command a line
 * from the file -Dplay names (see README), printing after each what a user now sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	BirdieActivity activity;
	Jump_View view;
	Bitmap frame;
	GameThread thread;
	/**
	 * Frames still to draw in the current frames command.
	 */
	int framesLeft;
	/**
	 * Set once the game exits; play() then skips the remaining lines, and run reports the end.
	 */
	boolean ended;

	@Test
	public void play() throws Exception
	{
		start();
		// Blank lines are skipped, and after the game ends the remaining lines are read but not
		// run.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play"))))
			if (!ended && !line.isBlank())
				System.out.println("> " + line + "\n" + run(line));
	}

	void start()
	{
		// Only an exit made on this thread ends the play; exit calls from other threads are let
		// through.
		final Thread game = Thread.currentThread();
		// Yes in the exit dialog ends the process: end the play instead.
		System.setSecurityManager(new SecurityManager() {
			// Every other check is allowed, so installing the manager changes only exit.
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) {
				if (Thread.currentThread() == game) {
					ended = true;
					throw new SecurityException("the game has ended");
				}
			}
		});
		activity = Robolectric.setupActivity(BirdieActivity.class);
		// The device's music volume, half way up.
		BirdieActivity.audio.setStreamVolume(AudioManager.STREAM_MUSIC, BirdieActivity.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		// The game view is the first child of the layout rl.
		view = (Jump_View) ((ViewGroup) activity.findViewById(R.id.rl)).getChildAt(0);
		frame = Bitmap.createBitmap((int) Jump_View.W, (int) Jump_View.H, Bitmap.Config.ARGB_8888);
		// The device's surface: each frame is drawn into the bitmap, the main looper idled after it.
		thread = new GameThread(new ShadowSurfaceView.FakeSurfaceHolder() {
			public Canvas lockCanvas() { return new Canvas(frame); }
			public void unlockCanvasAndPost(Canvas canvas) {
				shadowOf(Looper.getMainLooper()).idle();
				// Idling the main looper after each frame lets work posted to the UI thread, such
				// as dialogs, run between frames. The countdown stops the loop so that "frames 40"
				// draws exactly 40 frames.
				thread.setRunning(--framesLeft > 0);
			}
		}, view);
	}

	String run(String line) throws Exception
	{
		// Only the first space splits the line, so a typed name keeps its inner spaces.
		String[] word = line.trim().split(" ", 2);
		String arg = word.length > 1 ? word[1] : "", out = "";
		switch (word[0]) {
		case "tap":
			String[] xy = arg.split(" ");
			// Down and up are sent at the same point: GamePlay takes the down as the bird's
			// target, and Menu acts only on the up.
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
			break;
		case "key":
			// Key names such as BACK become KEYCODE_BACK.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
			// The key goes to the open dialog, else to the game.
			View window = (dialog() != null ? dialog().getWindow() : activity.getWindow()).getDecorView();
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			out += "music volume: " + BirdieActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "\n";
			break;
		case "allow":
			shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			Location location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude(48.85);
			location.setLongitude(2.35);
			// allow has no break, so it falls through to deny's code, which reports permission
			// granted because word[0] is allow.
			shadowOf((LocationManager) activity.getBaseContext().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		case "deny":
			activity.onRequestPermissionsResult(123, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
					new int[] {word[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
			out += "location for the ads: " + activity.adService.geos + "\n";
			break;
		case "type":
			// Fills every shown EditText in the open dialog.
			for (TextView text : dialogTexts())
				if (text instanceof EditText)
					text.setText(arg);
			break;
		case "click":
			// Matches any shown text in the dialog, button or not, ignoring case, and clicks every
			// match.
			for (TextView text : dialogTexts())
				if (text.getText().toString().equalsIgnoreCase(arg))
					text.performClick();
			break;
		case "frames":
			framesLeft = Integer.parseInt(arg);
			thread.setRunning(true);
			// Runs on this thread, not as a new one, and returns when framesLeft reaches zero.
			thread.run();
			break;
		case "shot":
			// The dialog is drawn on a copy, so the game frame itself stays untouched.
			Bitmap shot = frame.copy(Bitmap.Config.ARGB_8888, true);
			if (dialog() != null) {
				View decor = dialog().getWindow().getDecorView();
				// The dialog is measured to at most the frame's size, then centred on it.
				decor.measure(View.MeasureSpec.makeMeasureSpec(shot.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(shot.getHeight(), View.MeasureSpec.AT_MOST));
				decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
				Canvas canvas = new Canvas(shot);
				canvas.translate((shot.getWidth() - decor.getWidth()) / 2, (shot.getHeight() - decor.getHeight()) / 2);
				decor.draw(canvas);
			}
			shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + arg + ".png"));
			out += "saved target/" + arg + ".png\n";
			break;
		default:
			out += "unknown command\n";
		}
		// Idling lets work the command posted to the UI thread run before the report.
		shadowOf(Looper.getMainLooper()).idle();
		if (ended)
			return out + "the game has ended";
		// getNextStartedActivity removes the intent it returns, so each opened page is reported
		// once.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		if (opened != null && opened.getData() != null)
			out += "opened: " + opened.getData() + "\n";
		out += "screen: " + screen() + "\n";
		for (TextView text : texts(activity.getWindow().getDecorView(), new ArrayList<TextView>()))
			out += "banner: " + text.getText() + (text.getTop() == 0 ? " at the top" : " at the bottom") + "\n";
		for (TextView text : dialogTexts())
			out += "dialog: " + text.getText() + "\n";
		return out;
	}

	String screen()
	{
		// Checked in order: the logo, then a game, then the score board, then the menu screen.
		if (!AnimateLogo.Bmp_Load_Complete)
			return "logo";
		String game = "game, score " + Jump_View.gamescore + ", lives " + Jump_View.life + (Menu.inLevel ? ", level " + Menu.level_count : "");
		if (Jump_View.isGamePlay)
			return game;
		// Reads x_fin, the slide's target, so the levels screen is reported as soon as it is
		// chosen.
		return view.objMenu.showScores ? "scores " + Jump_View.listDay + " " + Jump_View.listWeek + " " + Jump_View.listMonth : Menu.x_fin == 0 ? "main menu" : "levels";
	}

	Dialog dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it counts only while it is showing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	List<TextView> dialogTexts()
	{
		return dialog() == null ? Collections.<TextView>emptyList() : texts(dialog().getWindow().getDecorView(), new ArrayList<TextView>());
	}

	static List<TextView> texts(View view, List<TextView> out)
	{
		// isShown is false for a hidden view or one under a hidden parent, so a GONE banner drops
		// out of the report.
		if (view instanceof TextView && view.isShown())
			out.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	/** The device's geocoder: it places every location in Paris. */
	@Implements(Geocoder.class)
	public static class ParisGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			// The same single address comes back whatever the coordinates and maxResults.
			Address address = new Address(Locale.FRANCE);
			address.setCountryCode("FR");
			address.setCountryName("France");
			address.setAdminArea("Ile-de-France");
			address.setLocality("Paris");
			address.setPostalCode("75001");
			return Collections.singletonList(address);
		}
	}
}
