package Sources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class LoadFile
{
	/** @return the decoded asset, null when it can't be read */
	public static Bitmap getFileToBitmap(AssetManager assets, String path)
	{
		try
		{
			InputStream in = assets.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A copy of the bitmap with the text drawn on it: its baseline starts at (x, y), size is the
	 * text size in pixels, (r, g, b) its colour, and it is squeezed to end by the right edge width.
	 */
	public static Bitmap BitmapAddFont2(Bitmap bitmap, String text, int x, int y, int width, int size, int r, int g, int b)
	{
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(Color.rgb(r, g, b));
		
		float textWidth = paint.measureText(text);
		if (textWidth > width - x)
			paint.setTextScaleX((width - x)/textWidth);
		
		canvas.drawText(text, x, y, paint);
		return result;
	}
}
