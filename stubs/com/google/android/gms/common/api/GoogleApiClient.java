/*
 * Stand-in for the Play services client: a connection to no server, connected once the player
 * has signed in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean mIsConnected = false;
	
	public void connect()
	{
		mIsConnected = true;
	}
	
	public boolean isConnected()
	{
		return mIsConnected;
	}
}
