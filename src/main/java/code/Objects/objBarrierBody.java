/*
 * Keeps barrier-body image layers that share one 116 by 116 frame in a static list. Init_Resources
 * must run before Add, Move or Clear, because they use the list it creates. Add creates a layer on
 * the given canvas and links it, Move passes one offset to every layer, and Clear unlinks and
 * frees them all. Free_Resources frees the frame and drops the list.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objBarrierBody extends HTObject
{
	private static long pFrame;
	private static HTList pList = null;
	
	private long pCanvas;
	/**
	 * Public, so other code can work on the layer directly.
	 */
	public long pLayer;
	
	public void dealloc()
	{
		// 释放层
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	public static void Init_Resources(long pTexFoolMan)
	{
		// ********** barrier ********** //
		float[] rect = {487, 354, 116, 116};
		pFrame = ht2Game.HT_CreateFrame3(pTexFoolMan, rect, 1);
		
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		// ********** barrier ********** //
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = 0;
		
		pList = null;
	}
		
	public static objBarrierBody Add(long Canvas, int x, int y, boolean IsDown)
	{
		objBarrierBody pBarrierBody = new objBarrierBody();
		pBarrierBody.pCanvas = Canvas;
		// The layer is 117 high, one more than the 116-high source rectangle.
		pBarrierBody.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 116, 117, pFrame, (byte)1);
		// Bodies that are not IsDown get mirror mode 2 on their layer.
		if (!IsDown)
		{
			ht2Game.HT_SetMirror(pBarrierBody.pLayer, (byte)2);
		}
		
		AddToList(pBarrierBody, pList);
		
		return pBarrierBody;
	}
	
	public static void Clear()
	{
		objBarrierBody pBarrier;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBarrier = (objBarrierBody)pObject;
			// Next is read before unlinking so the loop can move on.
			pObject = pObject.next;
			
			RemoveFromList(pBarrier, pList);
			pBarrier.dealloc();
		}
		
		// Leaves the list empty once every node is freed.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objBarrierBody pBarrierBody)
	{
		RemoveFromList(pBarrierBody, pList);
		pBarrierBody.dealloc();
	}
	
	public static void Move(int x, int y)
	{
		objBarrierBody pBarrier;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBarrier = (objBarrierBody)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetMoveXY(pBarrier.pLayer, x, y);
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
