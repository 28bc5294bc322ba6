package renverix.platform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import renverix.engine.ImageDTO;

/**
 * graphicsArray is filled on a background thread, and isReady reports when that thread has
 * finished.
 */
public class DrawManager {

    /**
     * Tag for the debugger.
     */
    private static final String TAG = "DrawManager";

    /**
     * Used for checking if the array is ready
     */
    public boolean isReady = false;

    /**
     * A reference to an Android Context, used for loading resources.
     */
    private Context context;

    /**
     * Graphics
     */
    public Bitmap[] graphicsArray;

    /**
     * Graphics buffer.
     */
    private Canvas canvas;

    /**
     * MAX_SIZE for when we decode bitmaps.
     */
    private static final int IMAGE_MAX_SIZE = 70;

    /**
     * How many times loading tries an image that does not decode.
     */
    private static final int LOAD_TRIES = 3;

    /**
     * Renders on to a generic canvas.
     */
    public DrawManager(Context context) {
        this.context = context;
    }

    /**
     * Draw a Bitmap to the screen.
     * 
     * @param graphicID
     * ID of the Array we want to use.
     * @param src
     * Source rectangle
     * @param dst
     * Destination rectangle
     * @param paint
     * Paint object
     */
    public void draw(int graphicID, Rect src, Rect dst, Paint paint) {
        try {
            // All exceptions are swallowed, so a missing canvas or a bad ID simply draws nothing.
            canvas.drawBitmap(graphicsArray[graphicID], src, dst, paint);
        } catch (Exception e) {
        }
    }

    /**
     * Draws a Bitmap with mirroring.
     * 
     * @param graphicID
     * @param src
     * @param dst
     * @param paint
     * @param mirror
     * <code>True</code> if we are mirroring the image.
     */
    public void drawSprite(int graphicID, Rect src, Rect dst, Paint paint, boolean mirror) {
        try {
            if (mirror) {
                canvas.save();
                // Scaling by -1 mirrors around x = 0, so dst is negated to land at the same screen
                // spot. For example, 10..50 becomes -50..-10, and the flipped axis maps that back
                // to 10..50.
                canvas.scale(-1, 1);
                dst.set(-dst.right, dst.top, -dst.left, dst.bottom);
                canvas.drawBitmap(graphicsArray[graphicID], src, dst, paint);
                canvas.restore();
                // The caller's Rect is changed in place, so a second negation restores it.
                dst.set(-dst.right, dst.top, -dst.left, dst.bottom);
            } else {
                canvas.drawBitmap(graphicsArray[graphicID], src, dst, paint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draw text to the screen
     * 
     * @param text
     * The text we want to show
     * @param x
     * x location
     * @param y
     * y location
     * @param paint
     * Paint used to draw the text.
     */
    public void drawText(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Sets the canvas.
     * 
     * @param c
     * The canvas to use.
     */
    public void setCanvas(Canvas c) {
        canvas = c;
    }

    /**
     * Loads the array.
     * 
     * @param array
     * The list of resource ID's to use.
     */
    @SuppressWarnings("unchecked")
    public int loadArray(List array) {
        // This returns immediately, before anything is loaded. Callers wait for isReady.
        isReady = false;
        System.gc();
        new LoadThread(array).start();
        return 1;

    }

    public class LoadThread extends Thread {

        List graphicsList = null;
        LoadThread(List array)
        {
            graphicsList = array;
        }
        public void run() {
            try {
                int size = graphicsList.size();
                // The array is replaced at the start of the run, so draws during loading see null
                // entries.
                graphicsArray = new Bitmap[size];
                Resources res = context.getResources();
                // The tries counter is shared across images and reset after each success or
                // give-up.
                for (int i = 0, tries = 0; i < size; ++i) {
                    try {
                        graphicsArray[i] = BitmapFactory.decodeResource(res, (Integer) graphicsList.get(i));
                    } catch (Error e) {
                        DebugManager.e(TAG, "Failed loading graphic", e);
                    }
                    boolean loaded = true;
                    // A null result retries the same index, up to LOAD_TRIES attempts in total.
                    // After that the slot stays null and loading moves on.
                    if (graphicsArray[i] == null && ++tries < LOAD_TRIES) {
                        loaded = false;
                        DebugManager.v(TAG, "Image " + i + " loaded successfully = " + loaded + " ...retrying.");
                        i--;
                    } else {
                        tries = 0;
                        loaded = graphicsArray[i] != null;
                        DebugManager.v(TAG, "Image " + i + " loaded successfully = " + loaded);
                    }
                }
                // This is also set after failures, so entries may still be null.
                isReady = true;
            } catch (Exception e) {
                DebugManager.e(TAG, "Failed loading graphics", e);
                isReady = true;
            }
        }
    }

    /**
     * Decodes a file into a bitmap, downsampled by a power of two when larger than IMAGE_MAX_SIZE.
     * 
     * @param f
     * Image file
     */
    public static Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            opts1.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, opts1);
            }

            int scale = 1;
            // Images whose sides are at most IMAGE_MAX_SIZE decode at full size.
            if (opts1.outHeight > IMAGE_MAX_SIZE || opts1.outWidth > IMAGE_MAX_SIZE) {
                // This gives the nearest power of two. For a largest side of 300: 70/300 is about
                // 0.233, log(0.233)/log(0.5) is about 2.1, which rounds to 2, so scale is 4 and
                // the image decodes to about 75 px.
                scale = (int) Math.pow(
                        2,
                        (int) Math
                                .round(Math.log(IMAGE_MAX_SIZE
                                        / (double) Math.max(opts1.outHeight, opts1.outWidth))
                                        / Math.log(0.5)));
            }

            // Decode with inSampleSize
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in, null, opts2);
            }
        } catch (IOException e) {
            DebugManager.e(TAG, "File not found", e);

        }
        return b;
    }

    /**
     * Deletes all graphics.
     */
    public void clear() {
        // This requires a loaded array; calling it while graphicsArray is null throws.
        for (Bitmap b : graphicsArray) {
            if (b != null)
                b.recycle();
        }
        graphicsArray = null;
        System.gc();
    }

    /**
     * Gets a bitmap at specified index.
     * 
     * @param index
     * The array index
     * @return the spritesheet in question
     */
    public Bitmap getBitmap(int index) {
        return graphicsArray[index];
    }

    /**
     * Draw to an `image data transfer object` rather than directly to the provided buffer, which you can then save
     * somewhere to be used by the graphics engine.
     * 
     * @param g
     */
    public void drawToDTO(GamePlatform.GameThread g) {
        //flip graphics, rendering to DTO..
        final Canvas oldCanvas = canvas;
        // The canvas is swapped so that g.Draw() renders into the ImageDTO canvas, and the
        // previous canvas is restored afterwards.
        ImageDTO.getInstance().init(oldCanvas);
        this.setCanvas(ImageDTO.getInstance().getCanvas());
        g.Draw();

        this.setCanvas(oldCanvas);
    }
}
