/*
 * Stand-in for the Play Games sign-in helper: no service is reached. A sign-in the player starts
 * succeeds at once, as for a player who accepts, and the listener hears of it.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public static final int CLIENT_GAMES = 0x01;
	
	public interface GameHelperListener
	{
		void onSignInSucceeded();
		void onSignInFailed();
	}
	
	private Activity mActivity;
	private final int mClients;
	private GameHelperListener mListener = null;
	private GoogleApiClient mApiClient = null;
	private int mMaxAutoSignInAttempts = 0;
	
	public GameHelper(Activity activity, int clients)
	{
		mActivity = activity;
		mClients = clients;
	}
	
	public void setup(GameHelperListener listener)
	{
		mListener = listener;
		mApiClient = new GoogleApiClient();
	}
	
	public void setMaxAutoSignInAttempts(int max)
	{
		mMaxAutoSignInAttempts = max;
	}
	
	public void onStart(Activity activity)
	{
		mActivity = activity;
	}
	
	public void onStop()
	{
	}
	
	/** Sign-in here needs no activity of its own, so no result is waited for. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
	}
	
	public boolean isSignedIn()
	{
		return mApiClient.isConnected();
	}
	
	public void beginUserInitiatedSignIn()
	{
		mApiClient.connect();
		mListener.onSignInSucceeded();
	}
	
	public GoogleApiClient getApiClient()
	{
		return mApiClient;
	}
}
