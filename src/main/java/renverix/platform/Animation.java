package renverix.platform;

import android.graphics.Rect;

/**
 * Frame numbers are cells on a rows by columns grid, numbered row-major.
 */
public class Animation {

    /**
     * Frames that can be played.
     */
    public int[] frames;

    /**
     * Current animation frame
     */
    public int currentFrame;

    /**
     * Current time
     */
    public float time;

    /**
     * Source Rect on the sheet for the current frame, used internally
     */
    public Rect srcBox;

    /**
     * Columns in the sheet
     */
    public int columns;

    /**
     * Rows in the sheet
     */
    public int rows;

    /**
     * Time spent per frame
     */
    public float[] timePerFrame;

    /**
     * Whether the animation loops
     */
    public boolean loop;

    /**
     * Mirror the image.
     */
    public boolean mirror;

    /**
     * Can this frame be mirrored.
     */
    public boolean mirrorable;

    /**
     * Current Index we are at
     */
    public int currentIndex;

    /**
     * Frame to loop from
     */
    public int loopFrame;

    /**
     * Is the animation paused or not
     */
    public boolean pause;

    /**
     * How many times we have played this animation
     */
    public int timesPlayed;

    /**
     * Is the animation complete?
     */
    private boolean completed;

    /**
     * Width of the spritesheet
     */
    private int sheetWidth;

    /**
     * Height of the spritesheet
     */
    private int sheetHeight;

    /**
     * Create a new animation.
     * 
     * @param frames
     * @param timePerFrame
     * @param sheetWidth
     * @param sheetHeight
     * @param rows
     * @param columns
     * @param loop
     * @param mirror
     * @param mirrorable
     */
    public Animation(int[] frames, float[] timePerFrame, int sheetWidth, int sheetHeight, int rows, int columns,
            boolean loop, boolean mirror, boolean mirrorable) {

        this.pause = false;
        this.loopFrame = 0;
        this.currentIndex = 0;
        this.timesPlayed = 0;
        this.completed = false;
        this.sheetWidth = sheetWidth;
        this.sheetHeight = sheetHeight;
        this.frames = frames;
        this.timePerFrame = timePerFrame;
        this.rows = rows;
        this.columns = columns;
        this.loop = loop;
        this.mirror = mirror;
        this.mirrorable = mirrorable;

        // Frames and timePerFrame must be non-empty and are indexed together by currentIndex.
        this.currentFrame = frames[currentIndex];

        time = timePerFrame[currentIndex];

        srcBox = new Rect();

        int column = 0;
        int row = 0;

        // With 4 columns, frame 6 is row 1, column 2. A 256-wide sheet then gives left 128 and
        // right 192. Integer division rounds down when the sheet size is not a multiple of the
        // grid.
        row = this.currentFrame / this.columns;
        column = this.currentFrame % this.columns;

        srcBox.set((column * this.sheetWidth) / this.columns,
                (row * this.sheetHeight) / this.rows, ((column + 1) * this.sheetWidth)
                        / this.columns, ((row + 1) * this.sheetHeight) / this.rows);
    }

    /**
     * Update timer.
     * 
     * @param deltaTime
     * Delta to use.
     */
    public void Update(double deltaTime) {
        try {
            if (!pause)
                time -= deltaTime;

            // This loops so that a large delta can skip several frames, and leftover time carries
            // over.
            while (time < 0) {
                time += timePerFrame[currentIndex];
                currentIndex++;
                // Looping wraps to loopFrame and counts a play. A non-looping animation holds its
                // last frame. Completed stays true until resetAnimation.
                if (currentIndex >= frames.length) {
                    if (loop) {
                        completed = true;
                        currentIndex = loopFrame;
                        timesPlayed++;
                    } else {
                        completed = true;
                        currentIndex = frames.length - 1;
                    }
                }
            }

            currentFrame = frames[currentIndex];

            int column;
            int row;

            row = (currentFrame / this.columns);
            column = (currentFrame % this.columns);

            // All three branches set the same rectangle; the mirror flag does not change the
            // source area here.
            if (mirrorable) {
                if (!mirror)
                    srcBox.set((sheetWidth * column) / columns, (sheetHeight * row) / rows,
                            ((column + 1) * sheetWidth) / columns, ((row + 1) * sheetHeight) / rows);
                else {
                    srcBox.set((sheetWidth * column) / columns, (sheetHeight * row) / rows,
                            ((column + 1) * sheetWidth) / columns, ((row + 1) * sheetHeight) / rows);
                }
            } else {
                srcBox.set((sheetWidth * column) / columns, (sheetHeight * row) / rows,
                        ((column + 1) * sheetWidth) / columns, ((row + 1) * sheetHeight) / rows);
            }
        } catch (Exception e) {
            // Any exception, such as a bad index, is printed and the current frame is left in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Is the animation complete or not
     */
    public boolean isComplete() {
        return completed;
    }

    /**
     * Pause the animation
     */
    public void pauseAnimation() {
        pause = true;
        // While paused Update never subtracts, and time 0 never meets time < 0, so the frame
        // holds.
        time = 0;
    }

    /**
     * Reset the animation
     */
    public void resetAnimation() {
        pause = false;
        currentIndex = 0;
        // srcBox is not recomputed here; the next Update does it.
        currentFrame = frames[currentIndex];
        time = timePerFrame[currentIndex];
        completed = false;
        timesPlayed = 0;
    }
}
