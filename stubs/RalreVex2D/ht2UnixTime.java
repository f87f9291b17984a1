/*
 * Stand-in for the RalreVex2D native engine's clock and random helpers, in plain Java on
 * Android's monotonic clock.
 */
package RalreVex2D;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ht2UnixTime
{
	private static final Random mRandom = new Random();
	private static final ArrayList<Integer> mSequence = new ArrayList<Integer>();
	private static int mSequenceIndex = 0;
	
	private static long mSecondStart = 0;
	private static int mFrames = 0;
	private static int mFPS = 0;
	
	/** A whole number from min to max, both included. */
	public static int HT_UT_Random(int min, int max)
	{
		return min + mRandom.nextInt(max - min + 1);
	}
	
	/** Frames drawn in the last whole second of the clock; 0 until one second has passed. */
	public static int HT_UT_FPS()
	{
		return mFPS;
	}
	
	/** Restarts the frame count; the engine calls it when the screen is set up. */
	static void ResetClock()
	{
		mSecondStart = SystemClock.uptimeMillis();
		mFrames = 0;
		mFPS = 0;
	}
	
	/** Counts one drawn frame; called by ht2Game.HT_Draw. */
	static void FrameDrawn()
	{
		long now = SystemClock.uptimeMillis();
		mFrames++;
		if (now - mSecondStart >= 1000)
		{
			mFPS = mFrames;
			mFrames = 0;
			mSecondStart = now;
		}
	}
	
	public static void HT_UT_CustomSequenceClean()
	{
		mSequence.clear();
		mSequenceIndex = 0;
	}
	
	public static void HT_UT_CustomSequenceAddNum(int num)
	{
		mSequence.add(num);
	}
	
	/** Shuffles the numbers added and goes back to the first. */
	public static void HT_UT_CustomSequence()
	{
		Collections.shuffle(mSequence, mRandom);
		mSequenceIndex = 0;
	}
	
	public static int HT_UT_CustomSequenceMoveToNext()
	{
		return mSequence.get(mSequenceIndex++);
	}
	
	public static int HT_UT_CustomSequenceIsEOF()
	{
		return mSequenceIndex >= mSequence.size() ? 1 : 0;
	}
}
