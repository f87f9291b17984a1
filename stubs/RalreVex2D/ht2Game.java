/*
 * Stand-in for the RalreVex2D native engine (libRalreVex2D, which draws with the GPU). It keeps
 * the state of every texture, frame, canvas and layer handle and of every animation, and draws
 * nothing: HT_Draw only advances the animations by one frame. Handles are longs, 0 is none.
 */
package RalreVex2D;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ht2Game
{
	/** Animation state as the game reads it: 0 running, 1 paused, 2 finished or stopped. */
	private static class Anim
	{
		byte mActive = 2;
		int mSteps;
		int mStep;
		int mSpeed;
		int mWait;
		
		void Start(int steps, int speed, int delay)
		{
			mSteps = steps;
			mStep = 0;
			mSpeed = speed;
			mWait = delay;
			mActive = 0;
		}
		
		/** One frame: true when a step is taken; speed is the frames waited between steps. */
		boolean Tick()
		{
			if (mActive != 0)
				return false;
			if (mWait > 0)
			{
				mWait--;
				return false;
			}
			mWait = mSpeed;
			mStep++;
			return true;
		}
		
		float Value(float from, float to)
		{
			if (mStep >= mSteps)
			{
				mActive = 2;
				return to;
			}
			return from + (to - from)*mStep/mSteps;
		}
	}
	
	private static class Texture
	{
		String mName;
		int mWidth, mHeight;
	}
	
	private static class Frame
	{
		long pTexture;
		float[] mRects;
		int mCount;
	}
	
	private static class Layer
	{
		long pFrame;
		float mX, mY, mWidth, mHeight;
		boolean mVisible = true;
		float mAlpha = 1.0f;
		byte mR = (byte) 0xff, mG = (byte) 0xff, mB = (byte) 0xff;
		float mRotate;
		byte mMirror;
		int mCurrentFrame;
		String mFont;
		String mText = "";
		
		final Anim mAnimAlpha = new Anim();
		float mAlphaFrom, mAlphaTo;
		
		final Anim mAnimFrame = new Anim();
		int mFrameFirst, mFrameLast, mFrameCount, mFrameCycles;
		
		final Anim mAnimMove = new Anim();
		float mMoveX0, mMoveY0, mMoveX1, mMoveY1;
	}
	
	private static final Map<Long, Object> mObjects = new HashMap<Long, Object>();
	/** Canvases in creation order, each with its layers in creation order. */
	private static final Map<Long, ArrayList<Long>> mCanvases = new LinkedHashMap<Long, ArrayList<Long>>();
	private static final Map<String, Long> mTextureNames = new HashMap<String, Long>();
	private static long mNextHandle = 1;
	
	private static float mScale = 1.0f;
	private static int mScreenWidth, mScreenHeight;
	
	private static final Anim mRumble = new Anim();
	
	private static long __Add(Object object)
	{
		long handle = mNextHandle++;
		mObjects.put(handle, object);
		return handle;
	}
	
	private static Layer __Layer(long pLayer)
	{
		return (Layer) mObjects.get(pLayer);
	}
	
	// ********** screen ********** //
	
	/**
	 * Sets the screen up from its size in pixels and the design size: the whole design area fits,
	 * the other axis grows. Origin at the centre, y up.
	 */
	public static void HT_SetScreen(int width, int height, int designWidth, int designHeight)
	{
		mScale = Math.min(width/(float) designWidth, height/(float) designHeight);
		mScreenWidth = Math.round(width/mScale);
		mScreenHeight = Math.round(height/mScale);
		ht2UnixTime.ResetClock();
	}
	
	/** Pixels per screen unit. */
	public static float HT_ScreenScale(){return mScale;}
	public static int HT_ScreenWidth(){return mScreenWidth;}
	public static int HT_ScreenHeight(){return mScreenHeight;}
	public static int HT_ScreenLeft(){return -mScreenWidth/2;}
	public static int HT_ScreenRight(){return mScreenWidth/2;}
	public static int HT_ScreenTop(){return mScreenHeight/2;}
	public static int HT_ScreenBottom(){return -mScreenHeight/2;}
	
	// ********** textures and frames ********** //
	
	/** Takes the bitmap as a width x height texture found by name. */
	public static long HT_CreateTexture(String name, Bitmap bitmap, int width, int height)
	{
		Texture texture = new Texture();
		texture.mName = name;
		texture.mWidth = width;
		texture.mHeight = height;
		long handle = __Add(texture);
		mTextureNames.put(name, handle);
		return handle;
	}
	
	public static long HT_GetTextureFromName(String name)
	{
		Long handle = mTextureNames.get(name);
		return handle == null ? 0 : handle;
	}
	
	public static void HT_RemoveAndFreeTexture(long pTexture)
	{
		Texture texture = (Texture) mObjects.remove(pTexture);
		if (texture != null)
			mTextureNames.remove(texture.mName, pTexture);
	}
	
	public static void HT_ResetCurrentTexture()
	{
		// Nothing is bound: there is no renderer here.
	}
	
	/** A frame of count rectangles (x, y, width, height each) cut from the texture. */
	public static long HT_CreateFrame3(long pTexture, float[] rects, int count)
	{
		Frame frame = new Frame();
		frame.pTexture = pTexture;
		frame.mRects = rects.clone();
		frame.mCount = count;
		return __Add(frame);
	}
	
	/** A new frame with a's rectangles and then b's. */
	public static long HT_ConcatenateFrame(long pFrameA, long pFrameB)
	{
		Frame a = (Frame) mObjects.get(pFrameA), b = (Frame) mObjects.get(pFrameB);
		Frame frame = new Frame();
		frame.pTexture = a.pTexture;
		frame.mRects = new float[a.mCount*4 + b.mCount*4];
		System.arraycopy(a.mRects, 0, frame.mRects, 0, a.mCount*4);
		System.arraycopy(b.mRects, 0, frame.mRects, a.mCount*4, b.mCount*4);
		frame.mCount = a.mCount + b.mCount;
		return __Add(frame);
	}
	
	public static void HT_RemoveAndFreeFrame(long pFrame)
	{
		mObjects.remove(pFrame);
	}
	
	// ********** canvases and layers ********** //
	
	public static long HT_CreateCanvas()
	{
		ArrayList<Long> layers = new ArrayList<Long>();
		long handle = __Add(layers);
		mCanvases.put(handle, layers);
		return handle;
	}
	
	/** Frees the canvas with its layers. */
	public static void HT_RemoveAndFreeCanvas(long pCanvas)
	{
		ArrayList<Long> layers = mCanvases.remove(pCanvas);
		mObjects.remove(pCanvas);
		if (layers != null)
			for (long pLayer : layers)
				mObjects.remove(pLayer);
	}
	
	private static long __CreateLayer(long pCanvas, float x, float y, float width, float height, long pFrame)
	{
		Layer layer = new Layer();
		layer.pFrame = pFrame;
		layer.mX = x;
		layer.mY = y;
		layer.mWidth = width;
		layer.mHeight = height;
		long handle = __Add(layer);
		mCanvases.get(pCanvas).add(handle);
		return handle;
	}
	
	/** The last value is the anchor the renderer places the layer by. */
	public static long HT_CreateImageLayer(long pCanvas, float x, float y, float width, float height, long pFrame, byte anchor)
	{
		return __CreateLayer(pCanvas, x, y, width, height, pFrame);
	}
	
	/** A plain shape (0 a rectangle) filled with the layer's colour. */
	public static long HT_CreateShapeLayer(long pCanvas, float x, float y, float width, float height, byte shape, byte anchor)
	{
		return __CreateLayer(pCanvas, x, y, width, height, 0);
	}
	
	/** Text drawn with the frame's cells: the n-th character of font is the n-th cell. */
	public static long HT_CreateStrLayer(long pCanvas, float x, float y, float width, float height, byte align, long pFrame, String font, byte anchor)
	{
		long handle = __CreateLayer(pCanvas, x, y, width, height, pFrame);
		__Layer(handle).mFont = font;
		return handle;
	}
	
	public static void HT_RemoveAndFreeLayer(long pCanvas, long pLayer)
	{
		ArrayList<Long> layers = mCanvases.get(pCanvas);
		if (layers != null)
			layers.remove(pLayer);
		mObjects.remove(pLayer);
	}
	
	public static float HT_GetX(long pLayer){return __Layer(pLayer).mX;}
	public static float HT_GetY(long pLayer){return __Layer(pLayer).mY;}
	public static float HT_GetWidth(long pLayer){return __Layer(pLayer).mWidth;}
	public static float HT_GetHeight(long pLayer){return __Layer(pLayer).mHeight;}
	public static boolean HT_GetVisible(long pLayer){return __Layer(pLayer).mVisible;}
	
	public static void HT_SetVisible(long pLayer, boolean visible){__Layer(pLayer).mVisible = visible;}
	public static void HT_SetAlpha(long pLayer, float alpha){__Layer(pLayer).mAlpha = alpha;}
	public static void HT_SetRotate(long pLayer, float degrees){__Layer(pLayer).mRotate = degrees;}
	public static void HT_SetMirror(long pLayer, byte mirror){__Layer(pLayer).mMirror = mirror;}
	public static void HT_SetCurrentFrame(long pLayer, int index){__Layer(pLayer).mCurrentFrame = index;}
	public static void HT_SetText(long pLayer, String text){__Layer(pLayer).mText = text;}
	
	public static void HT_SetTextFromNum(long pLayer, double num)
	{
		__Layer(pLayer).mText = num == Math.rint(num) ? Long.toString((long) num) : Double.toString(num);
	}
	
	public static void HT_SetRGB(long pLayer, byte r, byte g, byte b)
	{
		Layer layer = __Layer(pLayer);
		layer.mR = r;
		layer.mG = g;
		layer.mB = b;
	}
	
	public static void HT_SetPosition(long pLayer, float x, float y)
	{
		Layer layer = __Layer(pLayer);
		layer.mX = x;
		layer.mY = y;
	}
	
	public static void HT_SetMoveXY(long pLayer, float x, float y)
	{
		Layer layer = __Layer(pLayer);
		layer.mX += x;
		layer.mY += y;
	}
	
	// ********** animations ********** //
	
	public static void HT_AnimateAlpha(long pLayer, float from, float to, int steps, int speed, int delay)
	{
		Layer layer = __Layer(pLayer);
		layer.mAlpha = from;
		layer.mAlphaFrom = from;
		layer.mAlphaTo = to;
		layer.mAnimAlpha.Start(steps, speed, delay);
	}
	
	/** Cycles the frames first..last, count times (0 for ever); mode 0 goes forward. */
	public static void HT_AnimateFrame(long pLayer, int first, int last, int speed, byte mode, int count, int delay)
	{
		Layer layer = __Layer(pLayer);
		layer.mCurrentFrame = first;
		layer.mFrameFirst = first;
		layer.mFrameLast = last;
		layer.mFrameCount = count;
		layer.mFrameCycles = 0;
		layer.mAnimFrame.Start(0, speed, delay);
	}
	
	/** Moves from where the layer is to (x, y). */
	public static void HT_AnimateMoveTo(long pLayer, float x, float y, int steps, int speed, int delay)
	{
		Layer layer = __Layer(pLayer);
		HT_AnimateMove(pLayer, layer.mX, layer.mY, x, y, steps, speed, delay);
	}
	
	public static void HT_AnimateMove(long pLayer, float x0, float y0, float x1, float y1, int steps, int speed, int delay)
	{
		Layer layer = __Layer(pLayer);
		layer.mX = x0;
		layer.mY = y0;
		layer.mMoveX0 = x0;
		layer.mMoveY0 = y0;
		layer.mMoveX1 = x1;
		layer.mMoveY1 = y1;
		layer.mAnimMove.Start(steps, speed, delay);
	}
	
	/** Shakes the whole screen by up to (x, y); the shake itself is the renderer's. */
	public static void HT_ScreenRumble(float x, float y, int steps, int speed, int delay)
	{
		mRumble.Start(steps, speed, delay);
	}
	
	public static byte HT_GetAnimAlphaActive(long pLayer){return __Layer(pLayer).mAnimAlpha.mActive;}
	public static byte HT_GetAnimFrameActive(long pLayer){return __Layer(pLayer).mAnimFrame.mActive;}
	public static byte HT_GetAnimMoveActive(long pLayer){return __Layer(pLayer).mAnimMove.mActive;}
	public static byte HT_GetScreenRumbleActive(){return mRumble.mActive;}
	
	public static void HT_SetAnimAlphaActive(long pLayer, byte active){__Layer(pLayer).mAnimAlpha.mActive = active;}
	public static void HT_SetAnimFrameActive(long pLayer, byte active){__Layer(pLayer).mAnimFrame.mActive = active;}
	public static void HT_SetAnimMoveActive(long pLayer, byte active){__Layer(pLayer).mAnimMove.mActive = active;}
	public static void HT_SetScreenRumbleActive(byte active){mRumble.mActive = active;}
	
	/** One frame: every running animation and the rumble take their step. */
	public static void HT_Draw()
	{
		for (ArrayList<Long> layers : mCanvases.values())
		{
			for (long pLayer : layers)
			{
				Layer layer = __Layer(pLayer);
				if (layer.mAnimAlpha.Tick())
					layer.mAlpha = layer.mAnimAlpha.Value(layer.mAlphaFrom, layer.mAlphaTo);
				if (layer.mAnimMove.Tick())
				{
					layer.mX = layer.mAnimMove.Value(layer.mMoveX0, layer.mMoveX1);
					layer.mY = layer.mAnimMove.Value(layer.mMoveY0, layer.mMoveY1);
				}
				if (layer.mAnimFrame.Tick())
				{
					layer.mCurrentFrame = layer.mCurrentFrame >= layer.mFrameLast ? layer.mFrameFirst : layer.mCurrentFrame + 1;
					if (layer.mCurrentFrame == layer.mFrameLast && ++layer.mFrameCycles == layer.mFrameCount)
						layer.mAnimFrame.mActive = 2;
				}
			}
		}
		if (mRumble.Tick())
			mRumble.Value(0, 0);
		ht2UnixTime.FrameDrawn();
	}
}
