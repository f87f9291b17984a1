/*
 * Keeps a row of 160-px ground tiles along the screen bottom: Reset lays enough tiles to span the
 * screen width, and Work scrolls them, frees those past the left edge and appends new ones on the
 * right.
 */
package code.Sources;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

import code.Objects.objGround;

public class Ground {
	private long pCanvas = 0L;

	public Ground() 
	{

	}

	public static void Init_Resources( long pTexFoolMan )
	{
		objGround.Init_Resources( pTexFoolMan );
	}
	public static void Free_Resources()
	{
		objGround.Free_Resources();
	}

	public void dealloc()
	{
		objGround.Clear();
	}

	public void Reset( long Canvas )
	{
		pCanvas = Canvas;

		objGround.Clear();

		// A screen 800 wide gives ceil(800/160) = 5 tiles, centred at left + 79, 239, 399, 559 and
		// 719.
		int FillUp = (int)Math.ceil( ht2Game.HT_ScreenWidth() / 160.0f );
		for ( int i = 0; i < FillUp; i ++ )
		{
			objGround.Add( Canvas, 
				ht2Game.HT_ScreenLeft() + 80 + i * 160 - 1, 
				ht2Game.HT_ScreenBottom() + 80 );
		}	
	}

	public void Work( int offsetX )
	{
		objGround.Move( offsetX, 0 );

		HTObject pObjectGround = objGround.GetHead();
		objGround pGround;
		while ( pObjectGround != null )
		{
			pGround = (objGround)pObjectGround;
			pObjectGround = pObjectGround.next;

			if ( ht2Game.HT_GetX( pGround.pLayer ) + ( ht2Game.HT_GetWidth( pGround.pLayer ) * 0.5f ) < ht2Game.HT_ScreenLeft() )
			{				
				objGround.RemoveAndFree( pGround );
			}
		}

		// append tiles until the screen is covered to the right
		final HTObject pObjectGroundTail = objGround.GetTail();
		// Nothing is appended once every tile is gone, as there is no tail to extend from;
		// otherwise each new tile sits 160 px right of the last until a tail centre reaches the
		// right edge.
		if ( pObjectGroundTail != null )
		{
			objGround pGroundTail = (objGround)pObjectGroundTail;
			while ( ht2Game.HT_GetX( pGroundTail.pLayer ) < ht2Game.HT_ScreenRight() )
			{
				pGroundTail = objGround.Add( pCanvas, (int)ht2Game.HT_GetX( pGroundTail.pLayer ) + 160, 
					(int)ht2Game.HT_GetY( pGroundTail.pLayer ) );
			}
		}
	}
}
