/*
 * Routes sharing and store-review requests from static entry points onto a Handler, so the share
 * work runs later on the thread whose Looper the Handler was created with. Each entry point stores
 * the share text in the singleton's field and posts a message whose code picks the target and
 * whose object carries the optional image file. handleMessage dispatches to a per-target method
 * that asks __findClient for an installed app, then either starts it or shows an alert.
 * Init_Resources must run before any other call.
 */
package code.Sources;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrevex.foolman.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ShareMessage implements Handler.Callback {
	
	/**
	 * Message codes sent through mHandler; handleMessage switches on these, so each must stay
	 * unique.
	 */
	private static final byte kFACEBOOK	=	1;
	private static final byte kTWITTER	=	2;
	private static final byte kWEIBO	=	3;
	private static final byte kWECHAT	=	4;
	private static final byte kREVIEW	=	5;
	/**
	 * The no-Looper Handler constructor binds to the creating thread's Looper and throws if that
	 * thread has none.
	 */
	private Handler mHandler = new Handler(this);
	
	/**
	 * The text travels in this shared field rather than in the Message, so handleMessage reads
	 * whatever text was set most recently when the message is handled.
	 */
	private String mStrShare;
	private static ShareMessage mLOCAL_ShareMessage;
	
	/**
	 * The Handler is built here, on the calling thread; the static share methods dereference
	 * mLOCAL_ShareMessage and fail before this runs.
	 */
	public static void Init_Resources(Context pContext, Bundle pSavedInstanceState)
	{
		mLOCAL_ShareMessage	=	new ShareMessage();
	}
	/**
	 * After this, every static entry point dereferences null, so no share or review call may
	 * follow until Init_Resources runs again.
	 */
	public static void Free_Resources()
	{
		mLOCAL_ShareMessage.mHandler = null;
		mLOCAL_ShareMessage	=	null;
	}
	
	/**
	 * The image may be null; the target method then sends text only.
	 */
	public static void Facebook(File pImg, String pStrShare)
	{
		mLOCAL_ShareMessage.mStrShare	=	pStrShare;
		Message message	=	new Message();
		message.what	=	kFACEBOOK;
		message.obj		=	pImg;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}
	public static void Twitter(File pImg, String pStrShare)
	{
		mLOCAL_ShareMessage.mStrShare	=	pStrShare;
		Message message	=	new Message();
		message.what	=	kTWITTER;
		message.obj		=	pImg;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}
	public static void Weibo(File pImg, String pStrShare)
	{
		mLOCAL_ShareMessage.mStrShare	=	pStrShare;
		Message message	=	new Message();
		message.what	=	kWEIBO;
		message.obj		=	pImg;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}
	public static void WeChat(File pImg, String pStrShare)
	{
		mLOCAL_ShareMessage.mStrShare	=	pStrShare;
		Message message	=	new Message();
		message.what	=	kWECHAT;
		message.obj		=	pImg;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}
	
	/**
	 * Carries no text or image; the handler only opens the app's store page.
	 */
	public static void Review()
	{
		Message message	=	new Message();
		message.what	=	kREVIEW;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what)
		{
			case kFACEBOOK :
				__Facebook((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
				break;
			case kTWITTER :
				__Twitter((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
				break;
			case kWEIBO :
				__Weibo((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
				break;
			case kWECHAT :
				__WeChat((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
				break;
			case kREVIEW:
				__Review();
				break;
		}
		return false;
	}
	
	private void __Facebook(File pImg, String pStrShare)
	{
		// Prefixes are tried in array order, so an app matching the first prefix wins even if
		// another is listed earlier by the package manager.
		String[]	tmpStrArgs	=	new String[]{"com.facebook.android", "com.facebook.katana"};
		Intent		tmpIntent	=	__findClient(tmpStrArgs);
		if (tmpIntent != null)
		{
			tmpIntent.putExtra(Intent.EXTRA_TEXT, pStrShare);
			if (pImg != null)
			{
				tmpIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pImg));
			}
			GameMain.GetContext().startActivity(tmpIntent);
		}
		else
		{
			__alertView("Facebook");
		}
	}
	
	// Only the text is shared; the image is not attached.
	private void __Twitter(File pImg, String pStrShare)
	{
		String[]	tmpStrArgs	=	new String[]{"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};
		Intent		tmpIntent	=	__findClient(tmpStrArgs);
		if (tmpIntent != null)
		{
			tmpIntent.putExtra(Intent.EXTRA_TEXT, pStrShare);
			GameMain.GetContext().startActivity(tmpIntent);
		}
		else
		{
			__alertView("Twitter");
		}
	}
	
	private void __Weibo(File pImg, String pStrShare)
	{
		String[]	tmpStrArgs	=	new String[]{"com.sina.weibo", "com.sina.mfweibo"};
		Intent		tmpIntent	=	__findClient(tmpStrArgs);
		if (tmpIntent != null)
		{
			tmpIntent.putExtra(Intent.EXTRA_TEXT, pStrShare);
			if (pImg != null)
			{
				tmpIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pImg));
			}
			GameMain.GetContext().startActivity(tmpIntent);
		}
		else
		{
			__alertView("Weibo");
		}
	}
	
	private void __WeChat(File pImg, String pStrShare)
	{
		String[]	tmpStrArgs	=	new String[]{"com.tencent.mm"};
		Intent		tmpIntent	=	__findClient(tmpStrArgs);
		if (tmpIntent != null)
		{
			// Share to the WeChat moments screen
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			// The explicit component overrides the package chosen by __findClient, so the intent
			// goes straight to that activity once the package is known to be installed.
			tmpIntent.setComponent(comp);
			
			tmpIntent.putExtra(Intent.EXTRA_TEXT, pStrShare);
			if (pImg != null)
			{
				tmpIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pImg));
			}
			GameMain.GetContext().startActivity(tmpIntent);
		}
		else
		{
			__alertView("WeChat");
		}
	}
	
	// Returns a send intent bound to the first installed package matching one of the given prefixes, or null.
	private Intent __findClient(String[] pStrs)
	{
		Intent	tmpIntent	=	new Intent(Intent.ACTION_SEND);
		// The query always uses an image type, even for text-only targets, so only apps that
		// accept images count as installed clients.
		tmpIntent.setType("image/*");
		// The new-task flag lets startActivity work from a Context that may not be an Activity.
		tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager	pm	=	GameMain.GetContext().getPackageManager();
		List<ResolveInfo>	appList	=	pm.queryIntentActivities(tmpIntent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// The outer loop is over prefixes, not apps, which gives the prefix array its priority
		// order.
		for (int i = 0; i < pStrs.length; ++ i)
		{
			for (Iterator<ResolveInfo> it = appList.iterator(); it.hasNext();)
			{
				ResolveInfo ri			=	it.next();
				String		packageName	=	ri.activityInfo.packageName;
				
				// A prefix match also accepts variant packages, e.g. "com.sina.weibo" matches any
				// package name beginning with it.
				if (packageName != null && packageName.startsWith(pStrs[i])){
					tmpIntent.setPackage(packageName);
					return tmpIntent;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Shown when no matching client is installed; the title names the target and the body comes
	 * from a string resource.
	 */
	private void __alertView(String pStrTitle)
	{
		new AlertDialog.Builder(GameMain.GetContext())
	       .setTitle(pStrTitle)
	       .setMessage(R.string.Share_Message)
	       .setPositiveButton("OK", null)
	       .show();
	}

	private void __Review()
	{
		// The market URI uses this app's own package name, so it opens the listing of whatever
		// package is running.
		String	address	=	"market://details?id=" + GameMain.GetContext().getPackageName();
		Intent	marketIntent	=	new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(address));
		GameMain.GetContext().startActivity(marketIntent);
	}
}
