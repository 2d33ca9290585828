/*
 * Holds one SoundPool, playing up to four streams on the music stream, and the candy sample's id
 * in static fields. initSounds must run before loadSounds, and loadSounds before playCandy, since
 * both use soundPool.
 */
package com.drarezo.candyloops;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The game's sound effects, played through one SoundPool.
 */
public class Sound {

	private static Sound instance = new Sound();
	static SoundPool soundPool;
	static Context context;
	static int candySound;

	public static Sound getInstance()
	{
		return instance;
	}

	public static void initSounds(Context ctx)
	{
		context = ctx;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public static void loadSounds()
	{
		candySound = soundPool.load(context, R.raw.candy, 1);
	}

	public static void playCandy()
	{
		soundPool.play(candySound, 1, 1, 1, 0, 1);
	}
}
