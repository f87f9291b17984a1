/*
 * Manages items in a top and a bottom variant, each drawn from its own 25-frame set on one texture
 * and paired with a rectangle range. Add picks the set by IsTop, builds a layer and a range of the
 * same position and size, and shows frame type on the layer. Move shifts layers and ranges
 * together so each range stays matched to its layer. Clear and RemoveAndFree unlink items, free
 * their layers and drop their ranges. Init_Resources must run before any of these, because they
 * use the list it creates.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.Sources.HTRange;
import RalreVex2D.ht2Game;

public class objUnderwear extends HTObject
{
	private static long pFrame_Top;
	private static long pFrame_Bottom;
	private static HTList pList = null;
	
	private long pCanvas;
	public long pLayer;
	/**
	 * Range built alongside the layer; Move keeps it at the same offset as the layer.
	 */
	public HTRange pRange;
	/**
	 * Records which frame set and size Add used for this item.
	 */
	public boolean mIsTop;
	/**
	 * Frame index shown on the layer; each set has 25 frames, so 0 to 24 selects a frame.
	 */
	public byte mType;
	
	public void dealloc()
	{
		// 释放层
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
		
		// 释放范围框
		pRange = null;
	}
	
	public static void Init_Resources(long pTexFoolMan)
	{
		// Top set: 25 rectangles of four numbers each, matching the count argument 25; each cell
		// is 78 by 50.
		pFrame_Top = ht2Game.HT_CreateFrame3(pTexFoolMan, 
											new float[]{0, 746, 78, 50,
														   80, 746, 78, 50,
														   160, 746, 78, 50,
														   240, 746, 78, 50, 
														   320, 746, 78, 50, 
														   400, 746, 78, 50, 
														   480, 746, 78, 50, 
														   560, 746, 78, 50, 
														   640, 746, 78, 50, 
														   720, 746, 78, 50, 
														   800, 746, 78, 50,
														   880, 746, 78, 50,
														   0, 842, 78, 50, 
														   80, 842, 78, 50,
														   160, 842, 78, 50,
														   240, 842, 78, 50, 
														   320, 842, 78, 50, 
														   400, 842, 78, 50, 
														   480, 842, 78, 50, 
														   560, 842, 78, 50,
														   640, 842, 78, 50,
														   720, 842, 78, 50,
														   800, 842, 78, 50,
														   880, 842, 78, 50,
														   0, 974, 78, 50}, 
											25);
		
		// Bottom set with the same 25-rectangle layout, but each cell is 78 by 42.
		pFrame_Bottom = ht2Game.HT_CreateFrame3(pTexFoolMan, 
													new float[]{0, 798, 78, 42,
																	80, 798, 78, 42,
																	160, 798, 78, 42,
																	240, 798, 78, 42, 
																	320, 798, 78, 42, 
																	400, 798, 78, 42, 
																	480, 798, 78, 42, 
																	560, 798, 78, 42, 
																	640, 798, 78, 42,
																	720, 798, 78, 42, 
																	800, 798, 78, 42,
																	880, 798, 78, 42,
																	0, 894, 78, 42, 
																	80, 894, 78, 42,
																	160, 894, 78, 42,
																	240, 894, 78, 42, 
																	320, 894, 78, 42, 
																	400, 894, 78, 42, 
																	480, 894, 78, 42, 
																	560, 894, 78, 42,
																	640, 894, 78, 42,
																	720, 894, 78, 42,
																	800, 894, 78, 42,
																	880, 894, 78, 42,
																	80, 982, 78, 42}, 
													25);
		pList = new HTList();
	}
	
	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Top);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Bottom);
		pFrame_Top = 0;
		pFrame_Bottom = 0;
		
		pList = null;
	}
	
	public static objUnderwear Add(long Canvas, int x, int y, byte type, boolean IsTop)
	{
		objUnderwear pUnderwear = new objUnderwear();
		
		pUnderwear.pCanvas = Canvas;
		if (IsTop)
		{
			// The top layer is 70 wide, narrower than the 78-wide source cells.
			pUnderwear.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 70, 50, pFrame_Top, (byte)1);
			// The range is built from the same x, y and 70 by 50 size as the top layer.
			pUnderwear.pRange = HTRange.NewRectangle(x, y, 0, 0, 70, 50, 0);
		}
		else
		{
			pUnderwear.pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 70, 42, pFrame_Bottom, (byte)1);
			// The bottom range uses the 70 by 42 size of its layer.
			pUnderwear.pRange = HTRange.NewRectangle(x, y, 0, 0, 70, 42, 0);
		}
		
		pUnderwear.mIsTop = IsTop;
		pUnderwear.mType = type;
		// type indexes the set chosen by IsTop, so the same type shows a different picture for top
		// and bottom.
		ht2Game.HT_SetCurrentFrame(pUnderwear.pLayer, type);
		
		AddToList(pUnderwear, pList);
		
		return pUnderwear;
	}
	
	public static void Clear()
	{
		objUnderwear pUnderwear;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pUnderwear = (objUnderwear)pObject;
			// Next is read before unlinking, so the loop continues past the removed item.
			pObject = pObject.next;
			
			RemoveFromList(pUnderwear, pList);
			pUnderwear.dealloc();
		}
		
		// Both ends are reset so the list reads as empty.
		pList.pHead = null;
		pList.pTail = null;
	}
	
	public static void RemoveAndFree(objUnderwear pUnderwear)
	{
		RemoveFromList(pUnderwear, pList);
		pUnderwear.dealloc();
	}
	
	public static void Move(int x, int y)
	{
		objUnderwear pUnderwear;
		HTObject pObject = pList.pHead;
		
		while (pObject != null)
		{
			pUnderwear = (objUnderwear)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetMoveXY(pUnderwear.pLayer, x, y);
			// The range gets the same x, y as the layer, so the two stay aligned.
			pUnderwear.pRange.SetMoveXY(x, y);
		}
	}
	
	public static HTObject GetHead()
	{
		return pList.pHead;
	}
}
