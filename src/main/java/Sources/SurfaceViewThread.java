package Sources;

import RalreVex2D.ht2Game;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's view and its game-loop thread. Once the view's surface exists, the thread builds the
 * current surface's screen and then runs one frame every period, while the activity is not
 * paused.
 */
public class SurfaceViewThread extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	private Thread mThread = null;
	private volatile boolean mIsRunning = false;
	private volatile boolean mIsSurface = false;
	private volatile boolean mIsPause = false;
	private volatile float mPeriod;
	private boolean mIsScreenCreated = false;
	
	/**
	 * @param glVersion the OpenGL ES version the native engine draws with
	 * @param screenWidth screen size in pixels, against the design size
	 * @param period frame period in ms
	 */
	public SurfaceViewThread(Context context, byte glVersion, int screenWidth, int screenHeight, int designWidth, int designHeight, float period, boolean isKeepScreenOn)
	{
		super(context);
		GameMain.SetContext(context);
		ht2Game.HT_SetScreen(screenWidth, screenHeight, designWidth, designHeight);
		this.mPeriod = period;
		setKeepScreenOn(isKeepScreenOn);
		getHolder().addCallback(this);
	}
	
	public void StartThread()
	{
		this.mIsRunning = true;
		this.mThread = new Thread(this, "GameLoop");
		this.mThread.start();
	}
	
	/** One turn of the loop: the first builds the current surface's screen, each later one is a frame. */
	public void RunFrame()
	{
		if (this.mIsScreenCreated == false)
		{
			this.mIsScreenCreated = true;
			GameMain.CreateScreen();
		}
		else
		{
			GameMain.Work();
		}
	}
	
	@Override
	public void run()
	{
		while (this.mIsRunning)
		{
			long start = System.nanoTime();
			if (this.mIsSurface && this.mIsPause == false)
				RunFrame();
			
			long wait = (long) this.mPeriod - (System.nanoTime() - start)/1000000;
			try
			{
				Thread.sleep(Math.max(wait, 1));
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
	
	public void ResetGameLoop(float period)
	{
		this.mPeriod = period;
	}
	
	public void onPause()
	{
		this.mIsPause = true;
		GameMain.onPause();
	}
	
	public void onResume()
	{
		this.mIsPause = false;
	}
	
	/** Ends the thread and waits for it. */
	public void recycle()
	{
		this.mIsRunning = false;
		this.mThread.interrupt();
		try
		{
			this.mThread.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		this.mIsSurface = true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		this.mIsSurface = false;
	}
}
