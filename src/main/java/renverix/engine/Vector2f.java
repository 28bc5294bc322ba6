package renverix.engine;

/**
 * A position or direction in two dimensions.
 */
public class Vector2f {

    public float x;
    public float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
