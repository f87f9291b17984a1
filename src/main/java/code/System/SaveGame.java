/*
 * Holds the game's settings and progress as static fields and mirrors them to the current
 * Activity's private preferences. LoadSystem reads every field back when the "IsHaveSave" flag is
 * set; otherwise it calls SaveSystem, which writes the current in-memory defaults and sets the
 * flag. Both require GameMain's context to be an Activity.
 */
package code.System;

import Sources.GameMain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SaveGame {
	public static final long		kSCORE_LIMIT				=	9999;
	
	public static final byte		kPICKUP_UNDERWEAR_TOP		=	0x01;
	/**
	 * Distinct bits, so both flags fit in one PickUpUnderwear element, e.g. 0x11 means both are
	 * set.
	 */
	public static final byte		kPICKUP_UNDERWEAR_BOTTOM	=	0x10;
	
	public static int			SoundValue					=	5;
	public static long			Score						=	0;
	/**
	 * Saved as 25 separate keys, "PickUpUnderwear0" through "PickUpUnderwear24"; changing the
	 * length changes which keys are read and written.
	 */
	public static byte[]		PickUpUnderwear				=	new byte[25];
	
	public static boolean		IsMusic						=	true;
	public static boolean		IsHaveScore					=	false;
	public static boolean		IsNew						=	false;
	
	public static boolean		IsTutorials					=	true;
	public static boolean		IsNoAds						=	false;
	
	public static void LoadSystem()
	{
		SharedPreferences	settings	=	((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
		
		// The flag separates a first run from a saved state, so defaults are not overwritten by
		// missing keys.
		boolean	IsHaveSave	=	settings.getBoolean("IsHaveSave", false);
		if (IsHaveSave == true)
		{
			SoundValue	=	settings.getInt("SoundValue", 5);
			Score		=	settings.getLong("Score", 0);
			
			for (int i = 0; i < PickUpUnderwear.length; ++ i)
			{
				// Bytes are stored as ints and cast back here; the sign-extended value written by
				// SaveSystem returns the same byte.
				PickUpUnderwear[i]	=	(byte)settings.getInt("PickUpUnderwear"+i, 0);
			}
			
			IsMusic		=	settings.getBoolean("IsMusic",	true);
			IsHaveScore	=	settings.getBoolean("IsHaveScore", false);
			IsNew		=	settings.getBoolean("IsNew", false);
			
			IsTutorials	=	settings.getBoolean("IsTutorials", true);
			IsNoAds		=	settings.getBoolean("IsNoAds", false);
		}
		else
		{
			// No save yet: write the defaults
			SaveSystem();
		}
	}
	
	public static void SaveSystem()
	{
		SharedPreferences	settings		=	((Activity)GameMain.GetContext()).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor		=	settings.edit();
		
		editor.putBoolean("IsHaveSave", true);
		editor.putInt("SoundValue", SoundValue);
		editor.putLong("Score", Score);
		
		for (int i = 0; i < PickUpUnderwear.length; ++ i)
		{
			editor.putInt("PickUpUnderwear"+i, PickUpUnderwear[i]);
		}
		
		editor.putBoolean("IsMusic",	IsMusic);
		editor.putBoolean("IsHaveScore", IsHaveScore);
		editor.putBoolean("IsNew", IsNew);
		
		editor.putBoolean("IsTutorials", IsTutorials);
		editor.putBoolean("IsNoAds", IsNoAds);
		
		// commit writes synchronously and its success result is ignored.
		editor.commit();
	}
}
