package Sources;

import RalreVex2D.ht2Game;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Joins the current surface to Android. Frames come on the game-loop thread, touches and keys on
 * the UI thread: each entry point holds the class lock, so they never interleave.
 */
public class GameMain
{
	private static Context mContext = null;
	private static SurfaceBasic mCurrentSurface = null;
	
	/** SurfaceViewThread hands the activity over here. */
	public static void SetContext(Context context)
	{
		mContext = context;
	}
	
	public static Context GetContext()
	{
		return mContext;
	}
	
	public static synchronized void SetCurrentSurface(SurfaceBasic surface)
	{
		mCurrentSurface = surface;
	}
	
	/** Builds the current surface's screen, its resources first. */
	public static synchronized void CreateScreen()
	{
		mCurrentSurface.Init_Resources(mContext);
		mCurrentSurface.CreateScreen();
	}
	
	/** One frame of the current surface. */
	public static synchronized void Work()
	{
		mCurrentSurface.Update();
		mCurrentSurface.Work();
	}
	
	/** Hands a touch to the surface in engine coordinates: origin at the centre, y up. */
	public static synchronized void onTouchEvent(MotionEvent event)
	{
		float scale = ht2Game.HT_ScreenScale();
		float x = ht2Game.HT_ScreenLeft() + event.getX()/scale;
		float y = ht2Game.HT_ScreenTop() - event.getY()/scale;
		int action = event.getActionMasked();
		
		mCurrentSurface.SingleControl(x, y, action == MotionEvent.ACTION_DOWN, action == MotionEvent.ACTION_MOVE, action == MotionEvent.ACTION_UP, false);
	}
	
	public static synchronized boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mCurrentSurface.onKeyDown(keyCode, event);
	}
	
	/** The system pause reaches the surface as a touch with isPause set. */
	public static synchronized void onPause()
	{
		mCurrentSurface.SingleControl(0, 0, false, false, false, true);
	}
	
	public static void finish()
	{
		((Activity) mContext).finish();
	}
}
