package renverix.platform;

public abstract class Renderable {
	
    /** X Position */
	public float x;
	/** Y Position */
	public float y;
	/** Z Position */
	public float z;
	
	/** Width */
	public float width;
	/** Height */
	public float height;
	
	/** Velocity in X */
	public float velocityX;
	/** Velocity in Y */
	public float velocityY;
	/** Velocity in Z */
	public float velocityZ;

}
