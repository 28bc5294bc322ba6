package renverix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 *
 * This class is a Data-Transfer-Object / Data-Store for images that logic-centric (non-platform-specific) code will
 * want to create while running on the logic thread, and be needed by the platform-specific graphics thread.
 * 
 * It holds a single shared image and a canvas that renders into it.
 *
 */
public class ImageDTO {

    private static ImageDTO instance = null;
    private static Bitmap image = null;
    private static Canvas canvas = null;
    
    private ImageDTO() {
        image = null;
        canvas = null;
    }
    public static ImageDTO getInstance() {
        if(instance==null) {
            instance = new ImageDTO();
        }
        return instance;
    }
    /**
     * Sets the image associated with ImageDTO.
     * @param img the new image
     */
    public void setImage(Bitmap img) {
        this.image = img;
    }
    /**
     * Gets the image associated with this ImageDTO instance.
     */
    public Bitmap getImage() {
        return this.image;
    }
    
    /**
     * Sets the canvas associated with this ImageDTO instance.
     * @param canvas the new canvas
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
    /**
     * Gets the canvas associated with this ImageDTO instance. To render to the image, use this object.
     */
    public Canvas getCanvas() {
        return this.canvas;
    }


    /**
     * Initialize the image and canvas with the size of the given canvas.
     * @param graphics canvas whose size is used
     */
    public void init(Canvas graphics) {
        image = Bitmap.createBitmap(graphics.getWidth(), graphics.getHeight(), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(image);
    }
}
