/*
 * Manages soil strips as 114 by 22 image layers that share one frame, kept in a static list.
 * Init_Resources must run first, since Add, Move and Clear use the list it creates. Add creates
 * and links a layer, Move shifts every layer by one offset, and Clear or RemoveAndFree unlink and
 * free layers. Free_Resources frees the frame.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objSoil extends HTObject
{
	private static long pFrame;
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
		// ********** soil ********** //
		float[] rect = {490, 70, 114, 22};
		pFrame = ht2Game.HT_CreateFrame3(pTexFoolMan, rect, 1);
		
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		// ********** soil ********** //
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = 0;
		
		pList = null;
	}
		
	public static objSoil Add(long Canvas, int x, int y)
	{
		objSoil pSoil = new objSoil();
		pSoil.pCanvas = Canvas;
		// The layer has the same 114 by 22 size as the source rectangle.
		pSoil.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 114, 22, pFrame, (byte)1);
		
		AddToList(pSoil, pList);
		
		return pSoil;
	}
	
	public static void Clear()
	{
		objSoil pSoil;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pSoil = (objSoil)pObject;
			// Next is read before unlinking, so removing a node does not stop the walk.
			pObject = pObject.next;
			
			RemoveFromList(pSoil, pList);
			pSoil.dealloc();
		}
		
		// Resets both ends so the list reads as empty.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objSoil pSoil)
	{
		RemoveFromList(pSoil, pList);
		pSoil.dealloc();
	}
	
	public static void Move(int x, int y)
	{
		objSoil pSoil;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pSoil = (objSoil)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetMoveXY(pSoil.pLayer, x, y);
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
