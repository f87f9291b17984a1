package Sources;

import RalreVex2D.ht2Game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class FileResources
{
	/**
	 * Decodes the asset dir + name.ext and hands it to the engine as a width x height texture,
	 * found again by the name "name.ext".
	 * @return the texture handle, 0 when the asset can't be read
	 */
	public static long CreateTexture(AssetManager assets, String dir, String name, String ext, int width, int height)
	{
		Bitmap bitmap = LoadFile.getFileToBitmap(assets, dir + name + "." + ext);
		if (bitmap == null)
			return 0;
		
		long pTexture = ht2Game.HT_CreateTexture(name + "." + ext, bitmap, width, height);
		bitmap.recycle();
		return pTexture;
	}
}
