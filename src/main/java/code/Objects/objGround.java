/*
 * Manages ground tiles as image layers that share one 160 by 160 frame, held in a static list.
 * Init_Resources creates the frame and the list, and every other call depends on both. Add links a
 * new layer, Move passes one offset to every layer, and Clear or RemoveAndFree unlink and free
 * layers. Free_Resources frees the frame.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objGround extends HTObject
{
	/**
	 * Package-visible handle; it is 0 after Free_Resources.
	 */
	static long pFrame_Ground;
	private static HTList pList = null;
	
	private long pCanvas;
	public long pLayer;
	
	public void dealloc()
	{
		// 释放层
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	public static void Init_Resources(long pTexFoolMan)
	{
		// ********** ground ********** //
		float[] rect_Ground = {0, 70, 160, 160};
		pFrame_Ground = ht2Game.HT_CreateFrame3(pTexFoolMan, rect_Ground, 1);
		
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		// ********** ground ********** //
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Ground);
		pFrame_Ground = 0;
		
		pList = null;
	}
		
	public static objGround Add(long Canvas, int x, int y)
	{
		objGround pGround = new objGround();
		pGround.pCanvas = Canvas;
		// The layer is 161 wide, one more than the 160-wide source rectangle.
		pGround.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 161, 160, pFrame_Ground, (byte)1);
		
		AddToList(pGround, pList);
		
		return pGround;
	}
	
	public static void Clear()
	{
		objGround pGround;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pGround = (objGround)pObject;
			// Next is taken before unlinking so the loop can continue.
			pObject = pObject.next;
			
			RemoveFromList(pGround, pList);
			pGround.dealloc();
		}
		
		// Both ends are reset so the list is left empty.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objGround pGround)
	{
		RemoveFromList(pGround, pList);
		pGround.dealloc();
	}
	
	public static void Move(int x, int y)
	{
		objGround pGround;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pGround = (objGround)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetMoveXY(pGround.pLayer, x, y);
		}
	}
	
	public static HTObject GetHead()
	{
		return pList.pHead;
	}
	
	public static HTObject GetTail()
	{
		return pList.pTail;
	}
}
