package Sources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;

/** The game's short sounds, on one SoundPool. */
public class Sound
{
	private static final int kMAX_STREAMS = 8;
	
	private static SoundPool mSoundPool = null;
	private static float mVolume = 1.0f;
	
	public static void Init(Context context)
	{
		mSoundPool = new SoundPool.Builder().setMaxStreams(kMAX_STREAMS).build();
	}
	
	/** @return the id of the sound loaded from the asset dir + name, 0 when it can't be read */
	public static int loadSound(AssetManager assets, String dir, String name)
	{
		try
		{
			AssetFileDescriptor fd = assets.openFd(dir + name);
			int id = mSoundPool.load(fd, 1);
			fd.close();
			return id;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	public static void Play(int id, boolean isLoop)
	{
		mSoundPool.play(id, mVolume, mVolume, 1, isLoop ? -1 : 0, 1.0f);
	}
	
	/** From 0 (silent) to 1. */
	public static void SetVolume(float volume)
	{
		mVolume = volume;
	}
	
	public static void recycle()
	{
		if (mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
	}
}
