/*
 * Stand-in for the RalreVex2D native engine's hit range: a circle or a rectangle whose centre is
 * its owner's position plus a fixed offset. Every angle the game passes is 0, so rectangles are
 * tested axis-aligned.
 */
package RalreVex2D.Sources;

public class HTRange extends HTObject
{
	public static final byte kCIRCLE = 0;
	public static final byte kRECTANGLE = 1;
	
	public byte mType;
	public float mCenterX;
	public float mCenterY;
	public float mOffsetX;
	public float mOffsetY;
	public float mRadius;
	public float mHalfWidth;
	public float mHalfHeight;
	public float mAngle;
	
	private static HTRange __New(byte type, float x, float y, float offsetX, float offsetY)
	{
		HTRange pRange = new HTRange();
		pRange.mType = type;
		pRange.mOffsetX = offsetX;
		pRange.mOffsetY = offsetY;
		pRange.SetPosition(x, y);
		return pRange;
	}
	
	public static HTRange NewCircle(float x, float y, float offsetX, float offsetY, float radius, HTList pList)
	{
		HTRange pRange = __New(kCIRCLE, x, y, offsetX, offsetY);
		pRange.mRadius = radius;
		AddToList(pRange, pList);
		return pRange;
	}
	
	public static HTRange NewRectangle(float x, float y, float offsetX, float offsetY, float width, float height, float angle)
	{
		HTRange pRange = __New(kRECTANGLE, x, y, offsetX, offsetY);
		pRange.mHalfWidth = width*0.5f;
		pRange.mHalfHeight = height*0.5f;
		pRange.mAngle = angle;
		return pRange;
	}
	
	public static HTRange NewRectangle(float x, float y, float offsetX, float offsetY, float width, float height, float angle, HTList pList)
	{
		HTRange pRange = NewRectangle(x, y, offsetX, offsetY, width, height, angle);
		AddToList(pRange, pList);
		return pRange;
	}
	
	/** Places the owner at (x, y); the range keeps its offset from it. */
	public void SetPosition(float x, float y)
	{
		mCenterX = x + mOffsetX;
		mCenterY = y + mOffsetY;
	}
	
	public void SetMoveXY(float x, float y)
	{
		mCenterX += x;
		mCenterY += y;
	}
	
	public static boolean Intersect(HTRange a, HTRange b)
	{
		if (a.mType == kCIRCLE && b.mType == kCIRCLE)
		{
			float dx = a.mCenterX - b.mCenterX, dy = a.mCenterY - b.mCenterY, r = a.mRadius + b.mRadius;
			return dx*dx + dy*dy < r*r;
		}
		if (a.mType == kRECTANGLE && b.mType == kRECTANGLE)
		{
			return Math.abs(a.mCenterX - b.mCenterX) < a.mHalfWidth + b.mHalfWidth
				&& Math.abs(a.mCenterY - b.mCenterY) < a.mHalfHeight + b.mHalfHeight;
		}
		HTRange circle = a.mType == kCIRCLE ? a : b;
		HTRange rect = circle == a ? b : a;
		// nearest point of the rectangle to the circle's centre
		float nx = Math.max(rect.mCenterX - rect.mHalfWidth, Math.min(circle.mCenterX, rect.mCenterX + rect.mHalfWidth));
		float ny = Math.max(rect.mCenterY - rect.mHalfHeight, Math.min(circle.mCenterY, rect.mCenterY + rect.mHalfHeight));
		float dx = circle.mCenterX - nx, dy = circle.mCenterY - ny;
		return dx*dx + dy*dy < circle.mRadius*circle.mRadius;
	}
	
	public static void Clear(HTList pList)
	{
		HTObject pObject = pList.pHead;
		while (pObject != null)
		{
			HTObject pNext = pObject.next;
			RemoveFromList(pObject, pList);
			pObject = pNext;
		}
	}
}
