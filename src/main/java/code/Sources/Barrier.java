package code.Sources;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.Sources.HTRange;
import RalreVex2D.ht2Game;

import code.Objects.objBarrierBody;
import code.Objects.objBarrierHead;
import code.Objects.objSoil;

public class Barrier 
{
	/**
	 * Static, so every Barrier instance adds to and clears the same list; null until
	 * Init_Resources and again after Free_Resources.
	 */
	private static HTObject.HTList pRangeList = null;

	public static void Init_Resources( long pTexFoolMan )
	{
		objBarrierHead.Init_Resources( pTexFoolMan );
		objBarrierBody.Init_Resources( pTexFoolMan );
		objSoil.Init_Resources( pTexFoolMan );
		pRangeList = new HTObject.HTList();
	}

	public static void Free_Resources()
	{
		objBarrierHead.Free_Resources();
		objBarrierBody.Free_Resources();
		objSoil.Free_Resources();
		pRangeList = null;
	}

	public void dealloc()
	{
		objBarrierHead.Clear();
		objBarrierBody.Clear();
		objSoil.Clear();
		HTRange.Clear( pRangeList );
	}

	public HTObject GetRangeHead()
	{
		return pRangeList.pHead;
	}

	public void Add( long CanvasBarrier, long CanvasGround, int x, int y, int space )
	{
		// TopY is the lower edge of the top column and Top the segment count needed to reach the
		// screen top, rounded up. Example: screen top 400, y 0, space 200 gives TopY 100 and Top =
		// ceil(300/116) = 3, so the head sits at 158 and bodies at 274 and 390.
		int TopY = (int)( y + ( space * 0.5f ) );
		int Top = (int)Math.ceil( ( ht2Game.HT_ScreenTop() - TopY ) / 116.0f );
		for ( int i = 0; i < Top; i ++ )
		{
			if ( i == 0 ) //add top head
				objBarrierHead.Add( CanvasBarrier, x, TopY + 58, false );
			else //add top body
				objBarrierBody.Add( CanvasBarrier, x, TopY + 58 + i * 116, false );
		}	

		//add top range
		HTRange.NewRectangle( x, TopY + ( ( Top * 116 * 0.5f )/*center y*/ ), 
			5/*padding x*/, 5/*padding y*/, 106/*width*/, Top * 116/*height*/, 0/*angle*/, pRangeList );

		// Mirrors the top column downward to the ground line at ScreenBottom + 160: the head goes
		// 58 below BottomY and each body 116 further down.
		int BottomY = (int)( y - ( space * 0.5f ) );
		int Bottom = (int)Math.ceil( ( BottomY - ( ht2Game.HT_ScreenBottom() + 160 ) ) / 116.0f );
		for ( int i = 0; i < Bottom; i ++ )
		{
			if ( i == 0 ) //add bottom head
				objBarrierHead.Add( CanvasBarrier, x, BottomY - 58, true );
			else //add bottom body
				objBarrierBody.Add( CanvasBarrier, x, BottomY - 58 - i * 116, true );
		}	

		//add bottom range
		HTRange.NewRectangle( x, BottomY - ( ( Bottom * 116 * 0.5f )/*center y*/ ), 
			5/*padding x*/, -5/*padding y*/, 106/*width*/, Bottom * 116/*height*/, 0/*angle*/, pRangeList );

		objSoil.Add( CanvasGround, x + 2, ht2Game.HT_ScreenBottom() + 160 + 10 );
	}

	public void Reset()
	{
		objBarrierHead.Clear();
		objBarrierBody.Clear();
		objSoil.Clear();
		HTRange.Clear( pRangeList );
	}

	public void Work( int offsetX )
	{
		objBarrierHead.Move( offsetX, 0 );
		objBarrierBody.Move( offsetX, 0 );
		objSoil.Move( offsetX, 0 );

		// Every loop below reads next before acting, so removing the current node does not cut off
		// the rest of the list.
		HTRange pRange;
		HTObject pObjectRange = pRangeList.pHead;
		while ( pObjectRange != null )
		{
			pRange = (HTRange)pObjectRange;
			pObjectRange = pObjectRange.next;

			pRange.SetMoveXY( offsetX, 0 );
		}

		HTObject pObjectBarrierHead = objBarrierHead.GetHead();
		objBarrierHead pBarrierHead;
		while ( pObjectBarrierHead != null )
		{
			pBarrierHead = (objBarrierHead)pObjectBarrierHead;
			pObjectBarrierHead = pObjectBarrierHead.next;

			// A layer is dropped once its right edge, centre x plus half its width, is left of the
			// screen's left edge.
			if ( ht2Game.HT_GetX( pBarrierHead.pLayer ) + ( ht2Game.HT_GetWidth( pBarrierHead.pLayer ) * 0.5f ) < ht2Game.HT_ScreenLeft() )
			{				
				objBarrierHead.RemoveAndFree( pBarrierHead );
			}
		}

		HTObject pObjectBarrierBody = objBarrierBody.GetHead();
		objBarrierBody pBarrierBody;
		while ( pObjectBarrierBody != null )
		{
			pBarrierBody = (objBarrierBody)pObjectBarrierBody;
			pObjectBarrierBody = pObjectBarrierBody.next;

			if ( ht2Game.HT_GetX( pBarrierBody.pLayer ) + ( ht2Game.HT_GetWidth( pBarrierBody.pLayer ) * 0.5f ) < ht2Game.HT_ScreenLeft() )
			{				
				objBarrierBody.RemoveAndFree( pBarrierBody );
			}
		}

		HTObject pObjectSoil = objSoil.GetHead();
		objSoil pSoil;
		while ( pObjectSoil != null )
		{
			pSoil = (objSoil)pObjectSoil;
			pObjectSoil = pObjectSoil.next;

			if ( ht2Game.HT_GetX( pSoil.pLayer ) + ( ht2Game.HT_GetWidth( pSoil.pLayer ) * 0.5f ) < ht2Game.HT_ScreenLeft() )
			{				
				objSoil.RemoveAndFree( pSoil );
			}
		}

		pObjectRange = pRangeList.pHead;
		while ( pObjectRange != null )
		{
			pRange = (HTRange)pObjectRange;
			pObjectRange = pObjectRange.next;

			// Rectangles use the same right-edge test through their centre and half width.
			if ( pRange.mCenterX + pRange.mHalfWidth < ht2Game.HT_ScreenLeft() )
			{
				HTRange.RemoveFromList( pRange, pRangeList );
			}
		}		
	}

}
