/*
 * Plays the game through Play's commands as a user would, then checks the text Play returns,
 * pixels of the drawn frame and the shared static state. The game keeps its state in static fields
 * that last from one test to the next, so freshProcess resets them before each test. It also
 * points the score URL at localhost port 1, where these tests start no server.
 */
package com.drarezo.candyloops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarezo.candyloops.splash.AnimateLogo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The jobs, played through the start driver as a user plays them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own driver.
	 */
	Play play = new Play();

	@Before
	public void freshProcess()
	{
		Jump_View.isMenu = true;
		Jump_View.isGamePlay = false;
		Jump_View.gamescore = 0;
		Jump_View.life = 6;
		Jump_View.listDay.clear();
		Jump_View.listWeek.clear();
		Jump_View.listMonth.clear();
		Menu.level_count = 1;
		Menu.clickedPlay = true;
		Menu.inMenu = true;
		Menu.inLevel = false;
		Menu.x_fin = 0;
		GamePlay.temp = false;
		GamePlay.gameEnd = false;
		Defaultdata.ScoreUrl = "http://localhost:1/";
	}

	/** Starts the game and lets the logo pass. */
	Play menu() throws Exception
	{
		play.start();
		// 40 frames is 2 * STEPS, the frame on which the logo finishes.
		play.run("frames 40");
		return play;
	}

	/** Taps the middle of the button in that row of the menu or level screen. */
	String tap(int row) throws Exception
	{
		// 0.255 + 0.15 * row is the vertical centre of Menu.rect's button in that row, halfway
		// between 0.20 and 0.31 for row 0.
		return play.run("tap " + Jump_View.W / 2 + " " + Jump_View.H * (.255 + .15 * row));
	}

	/** Puts a candy right above the bird and draws the frame that catches it. */
	String catchCandy() throws Exception
	{
		GamePlay game = play.view.objGamePlay;
		game.candyX[0] = game.birdX;
		// The candy's bottom sits one pixel below the bird's top, with the centres equal, so the
		// next frame's catch test passes.
		game.candyY[0] = Jump_View.H - Jump_View.W / 6 - Jump_View.W / 10 + 1;
		return play.run("frames 1");
	}

	@Test
	public void launchShowsLogoThenMenu() throws Exception
	{
		play.start();
		play.run("frames 1");
		// After one frame the logo is still small and centred, so the centre pixel is the logo's
		// and not the white background.
		assertEquals(0xFFFF8C00, play.frame.getPixel((int) Jump_View.W / 2, (int) Jump_View.H / 2));
		assertTrue(play.run("frames 40").contains("screen: main menu"));
		// The point at 12% of the width and 21% of the height lies inside the first button.
		assertEquals(0xFF87CEFA, play.frame.getPixel((int) (Jump_View.W * .12), (int) (Jump_View.H * .21)));
		// FpsDisplay writes on each frame while Util.DEBUG.
		assertTrue(play.frame.getPixel(55, 45) != Color.rgb(255, 248, 220) || play.frame.getPixel(60, 45) != Color.rgb(255, 248, 220));
	}

	@Test
	public void soundOnlyInNormalRingerMode()
	{
		// The ringer mode is set before setup(), where the activity decides isSound.
		for (int mode : new int[] {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL}) {
			ActivityController<BirdieActivity> controller = Robolectric.buildActivity(BirdieActivity.class);
			((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
			controller.setup();
			assertEquals(mode == AudioManager.RINGER_MODE_NORMAL, Jump_View.isSound);
		}
	}

	@Test
	public void menuButtonsDoTheirJobs() throws Exception
	{
		menu();
		assertTrue(tap(3).contains("dialog: Touch the screen to move the bird."));
		assertFalse(play.run("key BACK").contains("dialog:"));
		assertTrue(tap(4).contains("dialog: Candy Loops, an arcade game."));
		play.run("key BACK");
		assertTrue(tap(1).contains("screen: levels"));
		// The Levels button moves x_fin to -W, so the next tap(1) lands on Level 2.
		assertEquals(-Jump_View.W, Menu.x_fin, 0);
		tap(1);
		// A level game keeps isMenu true while starting play.
		assertTrue(Jump_View.isMenu && Jump_View.isGamePlay && !Menu.inMenu && Menu.inLevel && !Menu.clickedPlay);
		assertEquals(2, Menu.level_count);
		// A second tap while the game runs starts nothing.
		tap(2);
		assertEquals(2, Menu.level_count);
	}

	@Test
	public void endlessRoundEndsInScoreDialogAndMenuComesBack() throws Exception
	{
		menu();
		// The trailing newline shows that an endless game reports no level.
		assertTrue(tap(0).contains("screen: game, score 0, lives 6\n"));
		assertFalse(Jump_View.isMenu);
		// With one life, the first missed candy ends the round; at H/120 per frame a candy crosses
		// the screen in about 120 frames.
		Jump_View.life = 1;
		assertTrue(play.run("frames 400").contains("dialog: " + Jump_View.gamescore + "\n"));
		play.run("type Sam");
		assertTrue(play.run("click Submit").contains("screen: main menu"));
		assertEquals(0, Jump_View.gamescore);
		assertEquals(6, Jump_View.life);
		tap(0);
		assertTrue(play.run("frames 1").contains("screen: game, score 0, lives 6\n"));
		assertFalse(GamePlay.gameEnd);
	}

	@Test
	public void levelRoundsScoreByTheLevelRules() throws Exception
	{
		menu();
		tap(1);
		tap(0);
		Jump_View.life = 1;
		assertTrue(play.run("frames 400").contains("dialog: 0\n"));
		play.run("click Submit");
		tap(1);
		tap(1);
		play.run("frames 1");
		Jump_View.isSound = true;
		// 190 + 10 = 200, a multiple of 100, so level 2 becomes 3 and the round goes on.
		Jump_View.gamescore = 190;
		catchCandy();
		assertTrue(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.candy));
		assertEquals(3, Menu.level_count);
		assertFalse(GamePlay.gameEnd);
		// At level 3, 290 + 10 = 300 ends the round.
		Jump_View.gamescore = 290;
		String end = catchCandy();
		assertTrue(GamePlay.gameEnd);
		assertTrue(end.contains("dialog: " + (300 + Jump_View.life * 100 + 150) + "\n"));
	}

	@Test
	public void scoreBoardShowsWhatTheServerHolds() throws Exception
	{
		menu();
		tap(2);
		// The score fetch runs on Jump_View.t; the join waits for it before the frame is drawn.
		Jump_View.t.join();
		assertTrue(play.run("frames 1").contains("screen: scores [] [] []"));
		// Starts the score server inside this test process, on port 8766.
		scoreserver.ScoreServer.main(new String[] {"8766"});
		Defaultdata.ScoreUrl = "http://localhost:8766/";
		// With the board open, any tap closes it, and the next tap hits Play.
		tap(2);
		tap(0);
		Jump_View.life = 1;
		play.run("frames 400");
		int score = Jump_View.gamescore;
		play.run("type  Sam Lee ");
		play.run("click Submit");
		// The assertions below expect spaces turned into underscores, a blank name shown as NA and
		// a long name cut to its first ten characters.
		play.activity.submitProcess(" ");
		play.activity.submitProcess("Alexandra Smith");
		// Polls up to 100 times until the day's top rows hold at least three entries, so all three
		// submissions are on the server before the board is fetched.
		for (int i = 0; i < 100 && XMLParser.Arrlen < 3; i++)
			new ScoreGet().getScore("day", Defaultdata.pid_game, "7");
		tap(2);
		Jump_View.t.join();
		play.run("frames 1");
		// All three rows were submitted just now, so every period must list each of them with the
		// round's score.
		for (ArrayList<String> list : Arrays.asList(Jump_View.listDay, Jump_View.listWeek, Jump_View.listMonth))
			for (String row : new String[] {"Sam_Lee", "NA", "Alexandra_"})
				assertTrue(String.join(",", list).contains(row + "," + score + ",NA"));
	}

	@Test
	public void locationReachesTheAdsAndTheBannersShow() throws Exception
	{
		menu();
		// Starting the game asks for fine location.
		assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(play.activity).getLastRequestedPermission().requestedPermissions[0]);
		String allowed = play.run("allow");
		assertTrue(allowed.contains("location for the ads: 48.85_2.35_France_Ile-de-France_Paris_75001\nscreen: main menu\nbanner: Ad at the top\n"));
		assertFalse(allowed.contains("at the bottom"));
		// No bottom banner was added, so asking to show it changes nothing, even after 600 ms.
		play.activity.adService.isBottomAdVisible(true);
		Thread.sleep(600);
		assertFalse(play.run("frames 1").contains("at the bottom"));
		// Location is allowed now, so a new screen shows its banners at once; destroyed, its timer
		// shows them no more.
		ActivityController<BirdieActivity> gone = Robolectric.buildActivity(BirdieActivity.class).setup();
		TextView top = Play.texts(gone.get().getWindow().getDecorView(), new ArrayList<TextView>()).get(0);
		gone.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		gone.get().adService.isTopAdVisible(false);
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, top.getVisibility());
		menu();
		assertTrue(play.run("deny").contains("location for the ads: null\nscreen: main menu\nbanner: Ad at the top\n"));
	}

	@Test
	public void backKeyOpensTheExitDialogAndVolumeKeysChangeTheMusic() throws Exception
	{
		menu();
		int volume = BirdieActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// start set the volume to half of its maximum, so each key has room to change it by one
		// step.
		assertTrue(play.run("key VOLUME_UP").contains("music volume: " + (volume + 1)));
		assertTrue(play.run("key VOLUME_DOWN").contains("music volume: " + volume));
		assertTrue(play.run("key BACK").contains("dialog: Do you want to leave the game?"));
		assertFalse(play.run("click No").contains("dialog:"));
		play.run("key BACK");
		assertTrue(play.run("click Rate").contains("opened: " + Defaultdata.RateUrl));
		play.run("key BACK");
		// Yes exits the game, which Play's security manager turns into the end of the play.
		assertTrue(play.run("click Yes").endsWith("the game has ended"));
	}
}
