package Sources;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Base of every screen. GameMain builds it with Init_Resources then CreateScreen, runs Update then
 * Work once a frame, and hands it the touches and keys.
 */
public abstract class SurfaceBasic
{
	protected boolean mIsTouchDown = false;
	/** Set by a surface once it is to hand over to the next one at the end of its Work. */
	protected boolean mIsChangeSurface = false;
	
	public abstract void Init_Resources(Context context);
	public abstract void Free_Resources();
	public abstract void CreateScreen();
	public abstract void Work();
	
	public void Update()
	{
	}
	
	/** A touch in engine coordinates; isPause is the system pause (the activity's onPause). */
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause)
	{
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
}
