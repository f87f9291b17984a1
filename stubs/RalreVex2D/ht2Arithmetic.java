/*
 * Stand-in for the RalreVex2D native engine's arithmetic helpers, in plain Java.
 */
package RalreVex2D;

public class ht2Arithmetic
{
	/** True when (px, py) lies in the width x height rectangle centred at (cx, cy). */
	public static boolean HT_AC_RectHitsPoint(float cx, float cy, float width, float height, float px, float py)
	{
		return Math.abs(px - cx) <= width*0.5f && Math.abs(py - cy) <= height*0.5f;
	}
}
