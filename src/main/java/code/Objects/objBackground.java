/*
 * Manages background layers that share one two-frame image built from two textures. Init_Resources
 * creates the shared frame and an empty list. Add creates a layer for each background and links it
 * into the list. Move gives every linked layer the same offset, and Clear or RemoveAndFree unlink
 * and free layers. Free_Resources frees the frame and drops the list.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objBackground extends HTObject
{
	/**
	 * Package-visible handle to the combined frame; it is 0 after Free_Resources.
	 */
	static long pFrame_Background = 0;
	private static HTList pList = null;
	
	private long pCanvas;
	private long pLayer;
	
	public void dealloc()
	{
		// 释放层
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	public static void Init_Resources(long pTexFoolMan, long pTexFoolMan2)
	{
		// ********** background ********** //
		long pFrame_Background1 = ht2Game.HT_CreateFrame3(pTexFoolMan, new float[]{604, 0, 420, 744}, 1);
		long pFrame_Background2 = ht2Game.HT_CreateFrame3(pTexFoolMan2, new float[]{0, 0, 420, 744}, 1);
		
		// The two single-frame parts are merged and then freed, since only the merged handle is
		// kept.
		pFrame_Background = ht2Game.HT_ConcatenateFrame(pFrame_Background1, pFrame_Background2);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Background1);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Background2);
		
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		// ********** background ********** //
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Background);
		pFrame_Background = 0;
		
		pList = null;
	}
	
	public static objBackground Add(long Canvas, int x, int y, boolean IsDay)
	{
		objBackground pBackground = new objBackground();
		
		pBackground.pCanvas = Canvas;
		// The layer is 421 by 744, while each source rectangle is 420 by 744.
		pBackground.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 421, 744, pFrame_Background, (byte)1);
		// Night backgrounds switch to frame 1; day backgrounds keep the layer's initial frame.
		if (!IsDay)
		{
			ht2Game.HT_SetCurrentFrame(pBackground.pLayer, 1);
		}
		
		AddToList(pBackground, pList);
		
		return pBackground;
	}
	
	public static void Clear()
	{
		objBackground pBackground;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBackground = (objBackground)pObject;
			// The next link is read before unlinking, so the walk continues past the removed node.
			pObject = pObject.next;
			
			RemoveFromList(pBackground, pList);
			pBackground.dealloc();
		}
		
		// The ends are reset explicitly so the list reads as empty after the loop.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objBackground pBackground)
	{
		RemoveFromList(pBackground, pList);
		pBackground.dealloc();
	}
	
	/**
	 * Takes float offsets, unlike the int Move of the other object lists.
	 */
	public static void Move(float x, float y)
	{
		objBackground pBackground;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pBackground = (objBackground)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetMoveXY(pBackground.pLayer, x, y);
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
