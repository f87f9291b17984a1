/*
 * Stand-in for the AdMob banner view: a plain grey bar of the banner's size with the word "Ad".
 * It reaches no ad service and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mRequest;
	private boolean mIsPaused;
	
	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.GRAY);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(20*context.getResources().getDisplayMetrics().density);
	}
	
	public void setAdSize(AdSize adSize){mAdSize = adSize;}
	public void setAdUnitId(String adUnitId){mAdUnitId = adUnitId;}
	
	/** Takes the request; no ad is fetched. */
	public void loadAd(AdRequest request)
	{
		mRequest = request;
		invalidate();
	}
	
	public void pause(){mIsPaused = true;}
	public void resume(){mIsPaused = false;}
	public void destroy(){mRequest = null;}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mAdSize.mWidth*density), (int) (mAdSize.mHeight*density));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawText("Ad", getWidth()*0.5f, getHeight()*0.5f - (mPaint.ascent() + mPaint.descent())*0.5f, mPaint);
	}
}
