/*
 * Builds one RelativeLayout holding a banner AdView at the top centre, and keeps it in a static
 * instance so any code can reach it through static calls after Init. The game view goes into the
 * same layout through addView. Status changes are posted as Messages to a Handler and applied in
 * handleMessage on the thread that called Init; that thread also writes mIsHidden, which
 * GetIsHidden reads from other threads. Free destroys the banner, drops queued messages and clears
 * the instance, so every static call made before Init or after Free throws NullPointerException.
 */
package code.Advertisement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Static facade over the layout the activity shows and the banner in it. SetStatus may come from
 * the game-loop thread, so the banner is changed through mHandler on the UI thread.
 */
public class Admob_Banner implements Handler.Callback
{
	/**
	 * These are the values of Message.what; any other value falls through the switch and changes
	 * nothing.
	 */
	public static final byte kHIDE		=	2;
	public static final byte kSHOW		=	4;
	public static final byte kREQUEST	=	64;
	
	private static Admob_Banner mLOCAL_Admob_Banner = null;
	
	private RelativeLayout mRelativeLayout;
	private AdView mAdView;
	private Handler mHandler;
	/**
	 * It is written only in handleMessage and read through GetIsHidden from other threads, hence
	 * volatile.
	 */
	private volatile boolean mIsHidden = false;
	
	public static void Init(Activity activity, String adUnitId)
	{
		mLOCAL_Admob_Banner = new Admob_Banner(activity, adUnitId);
	}
	
	private Admob_Banner(Activity activity, String adUnitId)
	{
		mRelativeLayout = new RelativeLayout(activity);
		
		mAdView = new AdView(activity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(adUnitId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mAdView.setLayoutParams(params);
		// The first ad is requested as soon as the banner exists; kREQUEST asks for another later.
		mAdView.loadAd(new AdRequest.Builder().build());
		
		// The Handler binds to the calling thread's Looper, so Init must run on the UI thread for
		// the view changes to happen there.
		mHandler = new Handler(this);
	}
	
	public static void addView(View view)
	{
		mLOCAL_Admob_Banner.mRelativeLayout.addView(view);
	}
	
	public static AdView GetAdView()
	{
		return mLOCAL_Admob_Banner.mAdView;
	}
	
	public static RelativeLayout GetRelativeLayout()
	{
		return mLOCAL_Admob_Banner.mRelativeLayout;
	}
	
	/** 2 hides the banner, 4 shows it, 64 asks for a new ad. */
	public static void SetStatus(byte status)
	{
		Message message = new Message();
		message.what = status;
		mLOCAL_Admob_Banner.mHandler.sendMessage(message);
	}
	
	public static boolean GetIsHidden()
	{
		return mLOCAL_Admob_Banner.mIsHidden;
	}
	
	public static void Pause()
	{
		mLOCAL_Admob_Banner.mAdView.pause();
	}
	
	public static void Resume()
	{
		mLOCAL_Admob_Banner.mAdView.resume();
	}
	
	public static void Free()
	{
		mLOCAL_Admob_Banner.mAdView.destroy();
		// Removing the queued messages keeps them from reaching the destroyed AdView.
		mLOCAL_Admob_Banner.mHandler.removeCallbacksAndMessages(null);
		mLOCAL_Admob_Banner = null;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case kHIDE:
			mAdView.setVisibility(View.GONE);
			mIsHidden = true;
			break;
		case kSHOW:
			mAdView.setVisibility(View.VISIBLE);
			mIsHidden = false;
			break;
		case kREQUEST:
			mAdView.loadAd(new AdRequest.Builder().build());
			break;
		}
		return false;
	}
}
