/*
 * Shows a dimmed full-screen overlay with a share panel of four 100 x 100 buttons, maps a touch to
 * one of four share targets, and sends a score image plus text to that target. Init_Resources must
 * run first: it creates the panel frame from the texture and loads the base image that
 * ResetShareImage draws the current score onto. Share writes that image once to a JPEG on external
 * storage and reuses the file until ResetShareImage clears it or the file disappears.
 */
package code.Sources;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.LoadFile;

import android.graphics.Bitmap;
import android.os.Environment;

import code.System.SaveGame;

import com.ralrevex.foolman.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareDialog 
{
	public static final byte kSHARE_TYPE_NULL 		= 0;
	public static final byte kSHARE_TYPE_FACEBOOK 	= 1;
	public static final byte kSHARE_TYPE_TWITTER 	= 2;
	public static final byte kSHARE_TYPE_WEIBO 		= 3;
	public static final byte kSHARE_TYPE_WECHAT 	= 4;

	private static Bitmap pBitmap_Material = null;	
	private Bitmap pBitmapShare = null;
	private File pShareFile = null; 

	private long pCanvas = 0L;
	private long pLayer_Shape_Black = 0L;
	private long pLayer_Dialog = 0L;
	/**
	 * Static and shared by every dialog; the constructor reads it, so Init_Resources must create
	 * it beforehand.
	 */
	private static long pFrame_Dialog = 0L;

	private int [] mRect_Facebook = null;
	private int [] mRect_Wechat = null;
	private int [] mRect_Twitter = null;
	private int [] mRect_Weibo = null;

	public ShareDialog( long Canvas, int x, int y ) 
	{
		pCanvas = Canvas;

		// Spans the whole screen and is tinted black at 0.8 alpha below, dimming what lies behind
		// the panel.
		pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer( Canvas, 0, 0.0f, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1 );
		pLayer_Dialog = ht2Game.HT_CreateImageLayer( Canvas, x, y, 486, 126, pFrame_Dialog, (byte)1 );

		ht2Game.HT_SetRGB( pLayer_Shape_Black, (byte)0x00, (byte)0x00, (byte)0x00 );
		ht2Game.HT_SetAlpha( pLayer_Shape_Black, 0.8f );

		mRect_Facebook = new int[4];
		mRect_Wechat = new int[4];
		mRect_Twitter = new int[4];
		mRect_Weibo = new int[4];

		// The four buttons share y + 4 and a 100 x 100 size and step 112 px apart from x - 172 to
		// x + 164, in the order Facebook, WeChat, Twitter, Weibo.
		mRect_Facebook[0] = x - 172;
		mRect_Facebook[1] = y + 4;
		mRect_Facebook[2] = 100;
		mRect_Facebook[3] = 100;

		mRect_Wechat[0] = x - 60;
		mRect_Wechat[1] = y + 4;
		mRect_Wechat[2] = 100;
		mRect_Wechat[3] = 100;

		mRect_Twitter[0] = x + 52;
		mRect_Twitter[1] = y + 4;
		mRect_Twitter[2] = 100;
		mRect_Twitter[3] = 100;

		mRect_Weibo[0] = x + 164;
		mRect_Weibo[1] = y + 4;
		mRect_Weibo[2] = 100;
		mRect_Weibo[3] = 100;
	}

	public static void Init_Resources( long pTexture )
	{
		float [] rect = new float[4];
		rect[0] = 0f;
		// Region values for the panel frame; the last two match the 486 x 126 layer the
		// constructor creates.
		rect[1] = 236f;
		rect[2] = 486f;
		rect[3] = 126f;

		pFrame_Dialog = ht2Game.HT_CreateFrame3( pTexture, rect, 1 );

		pBitmap_Material = LoadFile.getFileToBitmap( GameMain.GetContext().getAssets(), "Images/Share.png" );
	}

	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame( pFrame_Dialog );
		pFrame_Dialog = 0;

		if ( pBitmap_Material != null )
		{
			pBitmap_Material.recycle();
			pBitmap_Material = null;
		}
	}

	public void dealloc()
	{
		ht2Game.HT_RemoveAndFreeLayer( pCanvas, pLayer_Shape_Black );
		ht2Game.HT_RemoveAndFreeLayer( pCanvas, pLayer_Dialog );
	}

	public void SetVisible( boolean visible )
	{
		ht2Game.HT_SetVisible( pLayer_Shape_Black, visible );
		ht2Game.HT_SetVisible( pLayer_Dialog, visible );		
	}

	public byte TouchHit( float x, float y )
	{
		// Checks run in a fixed order and the first hit wins; a touch outside all four returns
		// kSHARE_TYPE_NULL.
		if ( ht2Arithmetic.HT_AC_RectHitsPoint( mRect_Facebook[0], mRect_Facebook[1], mRect_Facebook[2], mRect_Facebook[3], x, y ) == true )
		{
			return kSHARE_TYPE_FACEBOOK;
		}
		else if ( ht2Arithmetic.HT_AC_RectHitsPoint( mRect_Wechat[0], mRect_Wechat[1], mRect_Wechat[2], mRect_Wechat[3], x, y ) == true )
		{
			return kSHARE_TYPE_WECHAT;
		}
		else if ( ht2Arithmetic.HT_AC_RectHitsPoint( mRect_Twitter[0], mRect_Twitter[1], mRect_Twitter[2], mRect_Twitter[3], x, y ) == true )
		{
			return kSHARE_TYPE_TWITTER;
		}
		else if ( ht2Arithmetic.HT_AC_RectHitsPoint( mRect_Weibo[0], mRect_Weibo[1], mRect_Weibo[2], mRect_Weibo[3], x, y ) == true )
		{
			return kSHARE_TYPE_WEIBO;
		}

		return kSHARE_TYPE_NULL;
	}

	public void Share( byte type )
	{
		// The image file is written lazily and rewritten when missing, so this runs even for a
		// type that matches no case below.
		if ( pShareFile == null || pShareFile.exists() == false )
			pShareFile = __SaveBitmap( pBitmapShare );

		switch ( type )
		{
		case kSHARE_TYPE_FACEBOOK:
			ShareMessage.Facebook( pShareFile, __ShareText() );
			break;
		case kSHARE_TYPE_WECHAT:
			ShareMessage.WeChat( pShareFile, __ShareText() );
			break;
		case kSHARE_TYPE_TWITTER:
			ShareMessage.Twitter( pShareFile, __ShareText() );
			break;
		case kSHARE_TYPE_WEIBO:
			ShareMessage.Weibo( pShareFile, __ShareText() );
			break;
		}
	}

	public void ResetShareImage()
	{
		if ( pBitmapShare != null )
		{
			pBitmapShare.recycle();
			pBitmapShare = null;
		}

		String str = __ShareImageStr();
		// Needs pBitmap_Material, so Init_Resources must have run; clearing pShareFile makes the
		// next Share write the new image.
		pBitmapShare = LoadFile.BitmapAddFont2( pBitmap_Material, str, 50, 120,
				pBitmap_Material.getWidth() - 6, 35, 0, 0, 0x00 );
		pShareFile = null;
	}

	private String __ShareImageStr()
	{
		return GameMain.GetContext().getString( R.string.Share_Img_Text1 ) + " " + SaveGame.Score + GameMain.GetContext().getString( R.string.Share_Img_Text2 );
	}

	private String __ShareText()
	{
		return GameMain.GetContext().getString( R.string.Share_name ) + GameMain.GetContext().getString( R.string.Share_Img_Text1 ) + " " + SaveGame.Score + GameMain.GetContext().getString( R.string.Share_Img_Text2 ) + "; " + "Download:https://play.google.com/store/apps/details?id=com.example.foolman";
	}

	private File __SaveBitmap( Bitmap bitmap )
	{
		// Fixed directory and name, so every save overwrites the same file.
		return __savePhotoToSDCard( "/sdcard/Sample Games/", 
									"FoolMan.jpg",
									bitmap );
	}

	/**
	 * Writes the bitmap as a JPEG file into the given directory.
	 * @return the written file, or null on failure or when no storage is mounted
	 */
	public File __savePhotoToSDCard( String path, String photoName,
			Bitmap photoBitmap ) 
	{
		File photoFile = null;
		// Returns null without writing when external storage is not mounted.
		if ( Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED ) ) 
		{
			File dir = new File( path );
			if ( !dir.exists() ) 
			{
				dir.mkdirs();
			}
			photoFile = new File( path, photoName);
			FileOutputStream fileOutputStream = null;
			try 
			{
				fileOutputStream = new FileOutputStream( photoFile );
				// Flush runs only when there is a bitmap and compression reports success; the file
				// is returned either way.
				if ( photoBitmap != null
						&& photoBitmap.compress(
								Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream ) ) 
				{
					fileOutputStream.flush();
				}

				return photoFile;
			} 
			catch ( FileNotFoundException e )
			{
				// On an open or write failure any partial file is deleted and null falls through
				// to the final return.
				photoFile.delete();
				photoFile = null;
				e.printStackTrace();
			} 
			catch ( IOException e ) 
			{
				photoFile.delete();
				photoFile = null;
				
				e.printStackTrace();
			} 
			finally
			{
				// The stream is closed whether the write succeeded, failed or returned early.
				if ( fileOutputStream != null ) 
				{
					try 
					{
						fileOutputStream.close();
					} 
					catch ( IOException e ) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		return photoFile;
	}
}
