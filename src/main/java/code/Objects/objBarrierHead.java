/*
 * Tracks barrier-head layers drawn from one shared 116 by 116 texture frame, held in a static
 * list. Init_Resources builds the frame and the list, and it must come before Add, Move, Clear or
 * the accessors. Add links each new layer, Move shifts all layers by one offset, and Clear or
 * RemoveAndFree unlink and free them. Free_Resources then frees the frame.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objBarrierHead extends HTObject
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
		float[] rect = {487, 238, 116, 116};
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
		
	public static objBarrierHead Add(long Canvas, int x, int y, boolean IsDown)
	{
		objBarrierHead pBarrierHead = new objBarrierHead();
		pBarrierHead.pCanvas = Canvas;
		// The layer matches the 116 by 116 source rectangle.
		pBarrierHead.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 116, 116, pFrame, (byte)1);
		// Heads that are not IsDown get mirror mode 2 on their layer.
		if (!IsDown)
		{
			ht2Game.HT_SetMirror(pBarrierHead.pLayer, (byte)2);
		}
		
		AddToList(pBarrierHead, pList);
		
		return pBarrierHead;
	}
	
	public static void Clear()
	{
		objBarrierHead pBarrier;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBarrier = (objBarrierHead)pObject;
			// Next is read before unlinking, so the walk survives removing the current node.
			pObject = pObject.next;
			
			RemoveFromList(pBarrier, pList);
			pBarrier.dealloc();
		}
		
		// Resets both ends so the list reads as empty.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objBarrierHead pBarrierHead)
	{
		RemoveFromList(pBarrierHead, pList);
		pBarrierHead.dealloc();
	}
	
	public static void Move(int x, int y)
	{
		objBarrierHead pBarrier;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBarrier = (objBarrierHead)pObject;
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
