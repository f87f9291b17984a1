package Sources;

import android.media.MediaPlayer;

/** Background music on a MediaPlayer; the activity pauses and resumes it with the app. */
public class Music
{
	private static MediaPlayer mMediaPlayer = null;
	/** 1 playing, 2 paused. */
	private static byte mActive = 0;
	
	public static boolean IsMediaPlayerNull()
	{
		return mMediaPlayer == null;
	}
	
	public static byte GetActive()
	{
		return mActive;
	}
	
	public static void Pause()
	{
		mMediaPlayer.pause();
		mActive = 2;
	}
	
	public static void Resume()
	{
		mMediaPlayer.start();
		mActive = 1;
	}
	
	public static void recycle()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mActive = 0;
	}
}
