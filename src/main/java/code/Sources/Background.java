package code.Sources;

import RalreVex2D.ht2Game;

import code.Objects.objBackground;

public class Background 
{
	private long pCanvas = 0L;
	private long pLayer_Color = 0L;
	private boolean mIsCreate_Color = false;

	public Background()
	{

	}

	public static void Init_Resources( long pTexFoolMan, long pTexFoolMan2 )
	{
		objBackground.Init_Resources( pTexFoolMan, pTexFoolMan2 );
	}
	public static void Free_Resources()
	{
		objBackground.Free_Resources();
	}

	public void dealloc()
	{
		if ( mIsCreate_Color )
		{
			ht2Game.HT_RemoveAndFreeLayer( pCanvas, pLayer_Color );			
		}

		objBackground.Clear();
	}

	public void Reset( long Canvas, boolean IsDay )
	{
		// Frees the previous colour layer before making a new one. Clearing the flag stops dealloc
		// from freeing it again when no new strip is needed.
		if ( mIsCreate_Color )
		{
			ht2Game.HT_RemoveAndFreeLayer( pCanvas, pLayer_Color );
			mIsCreate_Color = false;
		}

		pCanvas = Canvas;

		// fill the space above the background image with a plain colour
		int FillUpHeight = ht2Game.HT_ScreenHeight() - 744;
		if ( FillUpHeight > 0 )
		{
			// Creates a strip FillUpHeight+2 tall, centred FillUpHeight/2 below the screen top. For a
			// screen 800 high that is 56+2 = 58 px centred at y = 372. Only created when the screen
			// is taller than 744.
			pLayer_Color = ht2Game.HT_CreateShapeLayer( Canvas, 0, ht2Game.HT_ScreenTop() - FillUpHeight * 0.5f,
				ht2Game.HT_ScreenWidth(), FillUpHeight + 2, (byte)0, (byte)8 );

			if ( IsDay == true )
				ht2Game.HT_SetRGB( pLayer_Color, (byte)0x5D, (byte)0xBF, (byte)0xC7 );
			else
				ht2Game.HT_SetRGB( pLayer_Color, (byte)0x00, (byte)0x2F, (byte)0x77 );

			mIsCreate_Color = true;
		}

		objBackground.Clear();

		// Tiles are placed 420 apart, so ceil covers the whole width. A 1000 px wide screen gets
		// ceil(2.38) = 3 tiles, each one pixel left of its 420 slot.
		final int FillUp = (int)Math.ceil( ht2Game.HT_ScreenWidth() / 420.0f );
		for ( int i = 0; i < FillUp; i ++ )
		{
			objBackground.Add( Canvas, 
				ht2Game.HT_ScreenLeft() + 210 + i * 420 - 1, 
				ht2Game.HT_ScreenBottom() + 372 + 160,
				IsDay );
		}	
	}
}
