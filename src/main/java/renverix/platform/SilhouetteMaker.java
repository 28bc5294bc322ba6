package renverix.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes silhouettes of drawables, for the things that are still locked.
 */
public class SilhouetteMaker {

	/**
	 * @return the drawable with every visible pixel black, transparency kept
	 */
	public static Bitmap makeSilhouette(Context context, int drawableId) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= 0xFF000000;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
