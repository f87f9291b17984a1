package code;

import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.Sources.HTRange;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.SurfaceBasic;
import Sources.SurfaceViewThread;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import code.Advertisement.Admob_Banner;
import code.Sources.Barrier;
import code.System.SaveGame;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a person would: starts the activity, runs frames, taps and presses keys. */
final class Player
{
	/** SurfacePlay's states. */
	static final byte kGET_READY = 1, kNORMAL = 2, kPAUSE = 3, kBEGIN_OVER1 = 4, kDIALOG_OK = 8, kRESET = 9;
	
	final ActivityController<activityMain> controller;
	final activityMain activity;
	final SurfaceViewThread view;
	
	/** A fresh process: the game's statics as at first load, then the activity starts. */
	Player()
	{
		SaveGame.SoundValue = 5;
		SaveGame.Score = 0;
		SaveGame.PickUpUnderwear = new byte[25];
		SaveGame.IsMusic = true;
		SaveGame.IsHaveScore = false;
		SaveGame.IsNew = false;
		SaveGame.IsTutorials = true;
		SaveGame.IsNoAds = false;
		controller = Robolectric.buildActivity(activityMain.class).setup();
		activity = controller.get();
		view = (SurfaceViewThread) Admob_Banner.GetRelativeLayout().getChildAt(0);
	}
	
	/** One turn of the game loop, then the UI thread's messages of one 60 FPS frame. */
	void frame()
	{
		frame(16);
	}
	
	void frame(int ms)
	{
		view.RunFrame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	void frames(int n)
	{
		for (int i = 0; i < n; i++)
			frame();
	}
	
	/** The splash's screen, its 80 frames and the title's first. */
	Player toTitle()
	{
		frames(82);
		return this;
	}
	
	/** From the title: Start, its fade, and the play screen's first frame. */
	Player toPlay()
	{
		tap("pLayer_Start");
		framesUntil(SurfacePlay.class, 60);
		frame();
		return this;
	}
	
	/** From the ready bob: one tap, then frames until the result dialog. */
	Player crash()
	{
		tap(0, 0);
		framesUntil(kDIALOG_OK, 600);
		return this;
	}
	
	/**
	 * Flies FoolMan dy above the centre of the gap he is in or nears, until he has picked up a
	 * piece or the run has ended.
	 */
	void fly(float dy)
	{
		Barrier barrier = (Barrier) field(surface(), "pBarrier");
		for (int i = 0; i < 3000 && status() == kNORMAL && (Long) field(surface(), "mScore") == 0; i++)
		{
			float target = 0;
			for (HTObject o = barrier.GetRangeHead(); o != null; o = o.next.next)
			{
				HTRange top = (HTRange) o, bottom = (HTRange) o.next;
				if (top.mCenterX + top.mHalfWidth > -140)
				{
					target = (top.mCenterY - top.mHalfHeight + bottom.mCenterY + bottom.mHalfHeight)*0.5f;
					break;
				}
			}
			if (ht2Game.HT_GetY(layer("pLayer_FoolMan")) < target + dy - 40)
				tap(0, 0);
			frame();
		}
	}
	
	/** The activity's preferences, where SaveGame and GameCenter keep their save. */
	SharedPreferences save()
	{
		return activity.getPreferences(0);
	}
	
	byte status()
	{
		return (Byte) field(surface(), "mMainStatus");
	}
	
	void framesUntil(byte status, int max)
	{
		for (int i = 0; i < max && status() != status; i++)
			frame();
	}
	
	boolean shareVisible()
	{
		return ht2Game.HT_GetVisible((Long) field(field(surface(), "pShareDialog"), "pLayer_Dialog"));
	}
	
	SurfaceBasic surface()
	{
		return (SurfaceBasic) field(GameMain.class, "mCurrentSurface");
	}
	
	long layer(String name)
	{
		return (Long) field(surface(), name);
	}
	
	boolean visible(String name)
	{
		return ht2Game.HT_GetVisible(layer(name));
	}
	
	/** A tap at engine coordinates, sent as the screen's touches in pixels. */
	void tap(float x, float y)
	{
		float scale = ht2Game.HT_ScreenScale();
		float px = (x - ht2Game.HT_ScreenLeft())*scale, py = (ht2Game.HT_ScreenTop() - y)*scale;
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** A tap on the current surface's layer of that name. */
	void tap(String layerName)
	{
		long pLayer = layer(layerName);
		tap(ht2Game.HT_GetX(pLayer), ht2Game.HT_GetY(pLayer));
	}
	
	void key(int keyCode)
	{
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Runs frames until the current surface is of that class, at most max. */
	void framesUntil(Class<?> surfaceClass, int max)
	{
		for (int i = 0; i < max && !surfaceClass.isInstance(surface()); i++)
			frame();
	}
	
	void quit()
	{
		controller.pause().stop().destroy();
		GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SUCCESS);
	}
	
	/** A field of the object, or a static one of the class, whatever its access. */
	static Object field(Object owner, String name)
	{
		try
		{
			for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass())
			{
				for (Field f : c.getDeclaredFields())
				{
					if (f.getName().equals(name))
					{
						f.setAccessible(true);
						return f.get(owner instanceof Class ? null : owner);
					}
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}
}
