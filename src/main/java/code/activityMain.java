/*
 * Hosts the game inside an Android activity. It builds a SurfaceViewThread with a 640 by 960
 * design size and frame interval 1000/FPS ms, loads the save, and sets the sound volume from it.
 * It then makes SurfaceWelcome the first surface and places the game view and a banner ad in one
 * layout. Lifecycle calls are passed on to the thread, music, ads and GameCenter, and key and
 * touch input go to GameMain. ResetFPS lets a surface change the frame rate and its derived speeds
 * at runtime.
 */
package code;

import Sources.GameMain;
import Sources.Music;
import Sources.Sound;
import Sources.SurfaceViewThread;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import code.Advertisement.Admob_Banner;
import code.Manage.GameCenter;
import code.Sources.ShareMessage;
import code.System.SaveGame;

public class activityMain extends Activity
{
	private SurfaceViewThread mSurfaceViewThread = null;
	private AudioManager mAudio = null;
	
	static
	{
		// The native RalreVex2D library loads when the class loads, before any ht2Game call.
		System.loadLibrary("RalreVex2D");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		GameCenter.Init_Resources(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.mSurfaceViewThread = new SurfaceViewThread(this, (byte) 2, dm.widthPixels, dm.heightPixels, 640, 960, 1000.0F/Definition.FPS, true);
		
		// The save is loaded before Sound.SetVolume, which reads SoundValue from it; a SoundValue
		// of 7 gives volume 0.7.
		SaveGame.LoadSystem();
		Sound.Init(this);
		
		Sound.SetVolume(SaveGame.SoundValue*0.1F);
		
		this.mAudio = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		
		SurfaceWelcome surfaceWelcome = new SurfaceWelcome();
		// The first surface is set before StartThread, so the thread's first frame has a surface
		// to run.
		GameMain.SetCurrentSurface(surfaceWelcome);
		
		ShareMessage.Init_Resources(this, savedInstanceState);
		
		Admob_Banner.Init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		this.mSurfaceViewThread.StartThread();
		
		Admob_Banner.addView(this.mSurfaceViewThread);
		Admob_Banner.addView(Admob_Banner.GetAdView());
		Admob_Banner.SetStatus(Admob_Banner.kSHOW);
		setContentView(Admob_Banner.GetRelativeLayout());
	}
	
	@Override
	protected void onDestroy()
	{
		this.mSurfaceViewThread.recycle();
		this.mSurfaceViewThread = null;
		this.mAudio = null;
		
		Sound.recycle();
		Music.recycle();
		ShareMessage.Free_Resources();
		
		Admob_Banner.Free();

		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (this.mSurfaceViewThread != null)
			this.mSurfaceViewThread.onPause();
		
		// Music is paused only when GetActive returns 1, and onResume resumes it only when it
		// returns 2.
		if (Music.IsMediaPlayerNull() == false && Music.GetActive() == 1)
			Music.Pause();
		
		Admob_Banner.Pause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (this.mSurfaceViewThread != null)
			this.mSurfaceViewThread.onResume();
		
		if (Music.IsMediaPlayerNull() == false && Music.GetActive() == 2)
			Music.Resume();
		
		Admob_Banner.Resume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key goes to GameMain first; the switch then decides what this activity returns.
		GameMain.onKeyDown(keyCode, event);
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			this.mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			this.mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Returns true for every key release without forwarding it to GameMain or the superclass.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		GameMain.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		GameCenter.onStart(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		GameCenter.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GameCenter.onActivityResult(requestCode, resultCode, data);
	}
	
	public void ResetFPS(int FPS)
	{
		Definition.FPS = FPS;
		// At 30 FPS these give kSPEED_DOUBLE 2.0, kSPEED_HALVE 0.5, kANIMATION_SPEED_1 0 after int
		// truncation, and kANIMATION_SPEED_6 3; at 60 FPS they give 1.0, 1.0, 1 and 6.
		Definition.kSPEED_DOUBLE = 60.0F/(Definition.FPS-0.0F);
    	Definition.kSPEED_HALVE = (Definition.FPS-0.0F)/60.0F;
    	Definition.kANIMATION_SPEED_1 = (int)(1*Definition.kSPEED_HALVE);
    	Definition.kANIMATION_SPEED_6 = (int)(6*Definition.kSPEED_HALVE);
    	
		// The loop interval follows the new rate, for example 1000/30 ≈ 33.3 ms.
		this.mSurfaceViewThread.ResetGameLoop(1000.0F/Definition.FPS);
	}
}
