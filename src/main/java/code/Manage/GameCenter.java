/*
 * Wraps Google Play games sign-in, leaderboard display and score submission behind static calls on
 * one shared instance made by Init_Resources. The host activity forwards onStart, onStop and
 * onActivityResult, which reach the GameHelper only while that instance exists. A leaderboard
 * request or a score that arrives while signed out is kept, the request as a flag and the score in
 * activity preferences. The sign-in listener delivers both once sign-in succeeds. Alert dialogs
 * and user sign-in are posted as messages and carried out in handleMessage.
 */
package code.Manage;

import Sources.GameMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ralrevex.foolman.R;

public class GameCenter implements Handler.Callback
{
	// Alert Dialog的消息
	private static final byte kALERT = 1;
	/**
	 * Message code that asks handleMessage to start a user sign-in.
	 */
	private static final byte kLOGIN = 2;
	
	/**
	 * Both statics are set together in Init_Resources and cleared together in Free_Resources, so
	 * static callers check only the first.
	 */
	private static GameCenter mLOCAL_GameCenter = null;
	private static Reportscore mLOCAL_Reportscore = null;
	
	private GameHelper mHelper = null;
	/**
	 * True when Play services are usable. The constructor sets it false when services are missing,
	 * invalid, disabled or need an update.
	 */
	private boolean mService_Valid;
	/**
	 * Set when a leaderboard is requested while signed out; onSignInSucceeded consumes it and
	 * onSignInFailed clears it.
	 */
	private boolean mIsShowLeaderboard;
	/**
	 * Created in the constructor, so its messages run on the thread that built this instance.
	 */
	private Handler mHandler;
	
	/**
	 * The context must be an Activity, because both constructors cast it; until this runs, every
	 * other static call does nothing.
	 */
	public static void Init_Resources(Context context)
	{
		mLOCAL_GameCenter = new GameCenter(context);
		mLOCAL_Reportscore = new Reportscore(context);
	}
	
	public static void Free_Resources()
	{
		mLOCAL_GameCenter = null;
		mLOCAL_Reportscore = null;
	}
	
	public static void onStart(Context context)
	{
		if (mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onStart((Activity)context);
		}
	}
	
	public static void onStop()
	{
		if (mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onStop();
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mLOCAL_GameCenter != null)
		{
			mLOCAL_GameCenter.mHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void ShowLeaderboard()
	{
		if (mLOCAL_GameCenter != null)
		{
			if (mLOCAL_GameCenter.mService_Valid)
			{
				if (mLOCAL_GameCenter.mHelper.isSignedIn())
				{
					mLOCAL_GameCenter.__ShowLeaderboard();
				}
				else
				{
					// Remember the request so the listener can open the leaderboard once the
					// posted sign-in succeeds.
					mLOCAL_GameCenter.mIsShowLeaderboard = true;
					__ReSignedIn();
				}
			}
			else
			{
				__AlertDialog();
			}
		}
	}
	
	public static void ReportScore(long score)
	{
		// When services are unusable the score is dropped and no alert is shown.
		if (mLOCAL_GameCenter != null && mLOCAL_GameCenter.mService_Valid)
		{
			if (mLOCAL_GameCenter.mHelper.isSignedIn())
			{
				mLOCAL_GameCenter.__ReportScore(score);
			}
			else
			{
				// Keeps only the highest pending score: pending 120 then 90 leaves 120, while
				// pending 90 then 120 stores 120.
				if (score > mLOCAL_Reportscore.mScore)
				{
					mLOCAL_Reportscore.mScore = score;
				}
				
				mLOCAL_Reportscore.mIsReport = true;
				// Persisted so a pending score survives a restart until the next successful
				// sign-in.
				mLOCAL_Reportscore.Save();
			}
		}
	}
	
	/**
	 * Availability is checked only here, so later changes to Play services do not update
	 * mService_Valid.
	 */
	public GameCenter(Context context)
	{
		mHelper = new GameHelper((Activity)context, GameHelper.CLIENT_GAMES);
		mService_Valid = true;
		mIsShowLeaderboard = false;
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        
        if (result == ConnectionResult.SERVICE_MISSING 
        	|| result == ConnectionResult.SERVICE_INVALID 
        	|| result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED 
        	|| result == ConnectionResult.SERVICE_DISABLED )
        {
        	mService_Valid = false;
        }
		 
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener()
		{
			public void onSignInSucceeded()
			{
				if (mIsShowLeaderboard)
				{
					mLOCAL_GameCenter.__ShowLeaderboard();
					mIsShowLeaderboard = false;
				}
				
				// Submit the stored score, then reset it to 0, clear the flag and save, so a
				// reload does not send it again.
				if (mLOCAL_Reportscore.mIsReport)
				{
					mLOCAL_GameCenter.__ReportScore(mLOCAL_Reportscore.mScore);
					mLOCAL_Reportscore.mScore = 0;
					mLOCAL_Reportscore.mIsReport = false;
					mLOCAL_Reportscore.Save();
				}
			}
			
			public void onSignInFailed()
			{
				// Only the leaderboard request is dropped; a pending score stays stored for the
				// next successful sign-in.
				mIsShowLeaderboard = false;
			}
		};
		
		this.mHelper.setup(listener);
		
		// Caps automatic sign-in at zero attempts, leaving sign-in to the kLOGIN message.
		this.mHelper.setMaxAutoSignInAttempts(0);
		mHandler = new Handler(this);
	}
	
	/**
	 * Started with request code 1; the result comes back through onActivityResult, which passes it
	 * to the helper.
	 */
	private void __ShowLeaderboard()
	{
		((Activity)GameMain.GetContext()).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mLOCAL_GameCenter.mHelper.getApiClient(), 
			GameMain.GetContext().getString(R.string.leaderboard_high_score)), 1);
	}
	
	private void __ReportScore(long score)
	{
		Games.Leaderboards.submitScore(mLOCAL_GameCenter.mHelper.getApiClient(), GameMain.GetContext().getString(R.string.leaderboard_high_score), score);
	}
	
	private static void __AlertDialog()
	{
		if (mLOCAL_GameCenter != null)
		{
			Message message = new Message();
			message.what = kALERT;
			mLOCAL_GameCenter.mHandler.sendMessage(message);
		}
	}
	
	private static void __ReSignedIn()
	{
		if (mLOCAL_GameCenter != null)
		{
			Message message = new Message();
			message.what = kLOGIN;
			mLOCAL_GameCenter.mHandler.sendMessage(message);
		}
	}
	
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case kALERT:
			new AlertDialog.Builder(GameMain.GetContext())
			.setTitle("Unavailable")
			.setMessage("Google Play services are missing, disabled or out of date")
			.setPositiveButton("OK", null)
			.show();
			break;
			
		case kLOGIN:
			// Checked again because sign-in may have finished between posting the message and
			// handling it.
			if (!mHelper.isSignedIn())
			{
				mHelper.beginUserInitiatedSignIn();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
	/**
	 * Pending-score record kept in the activity's private preferences under the keys IsReportscore
	 * and Reportscore.
	 */
	private static class Reportscore
	{
		public boolean mIsReport = false;
		public long mScore = 0;
		
		private Context mContext = null;
		
		public Reportscore(Context context)
		{
			mContext = context;
			Load();
		}
		
		public void Load()
		{
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			mIsReport = settings.getBoolean("IsReportscore", false);
			mScore = settings.getLong("Reportscore", 0);
		}
		
		public void Save()
		{
			SharedPreferences settings = ((Activity)mContext).getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putBoolean("IsReportscore", mIsReport);
			editor.putLong("Reportscore", mScore);

			// commit writes the values synchronously on the calling thread.
			editor.commit();
		}
	}
}
