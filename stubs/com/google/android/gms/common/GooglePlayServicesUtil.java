/*
 * Stand-in for Google Play services' availability check: it answers SUCCESS, the services being
 * taken as installed; only a test's own call sets another answer.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
	private static int mAvailability = ConnectionResult.SUCCESS;
	
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return mAvailability;
	}
	
	/** For tests only: the answer that isGooglePlayServicesAvailable gives from now on. */
	public static void setAvailabilityForTest(int result)
	{
		mAvailability = result;
	}
}
