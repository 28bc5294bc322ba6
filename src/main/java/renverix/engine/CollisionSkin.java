package renverix.engine;

import java.io.Serializable;

/**
 * CollisionSkin that only takes into account shape+position, not velocities.
 *  It essentially checks if two shapes overlap. Implementation depends on the type of CollisionSkin.
 * A Skin is not a drawable image.
 */
abstract class CollisionSkin  implements Serializable  {

    /**
     * Serial Version UID #
     */
    private static final long serialVersionUID = 1309505922051957643L;
    /**
     * Is the skin active or not
     */
    public boolean isActive;
    /**
     * Position in the world
     */
    public float positionX;
    public float positionY;
    protected int collisionType =  COLLISION_BOX;
     public static final int COLLISION_BOX = 0;
     public static final int COLLISION_CIRCLE = 1;
    /**
     * Sets whether or not this skin is active.
     * 
     * @param isActive
     * Set to <code>True</code> if you want this skin to be checked.
     */
    public void SetActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Checks to see if this skin is active.
     * 
     * @return <code>True</code> if this skin is active.
     */
    public boolean isActive() {
        return this.isActive;
    }

    /**
     * Sets the position via position.x and position.y
     * 
     * @param pos
     * the position for the CollisionSkin.
     */
    public void setPosition(Vector2f pos) {
        positionX = pos.x;
        positionY = pos.y;
    }

    /**
     * Sets the position via x,y coords.
     * 
     * @param a
     * the x position
     * @param b
     * the y position
     */
    public void setPosition(float a, float b) {
        positionX = a;
        positionY = b;
    }

    /**
     * @return position.x
     */
    public float getPositionX() {
        return positionX;
    }

    /**
     * @return position.y
     */
    public float getPositionY() {
        return positionY;
    }

    /**
     * @return the position as a vector
     */
    public Vector2f getPosition() {
        return new Vector2f(this.positionX,this.positionY);
    }

    /**
     * Calculates the distance from this CollisionSkin to the x,y coords.
     * 
     * @param a
     * the x position
     * @param b
     * the y position
     * @return the distance
     */
    public float distance(float a, float b) {
        return (float) Math.sqrt(Math.pow(positionX - a, 2.0f) + Math.pow(positionY - b, 2.0f));
    }

    /**
     * Caculates the squared distance.
     * 
     * @param a
     * the x position
     * @param b
     * the y position
     * @return the squared distance
     */
    public float distanceSquared(float a, float b) {
        return (float) (Math.pow(positionX - a, 2.0f) + Math.pow(positionY - b, 2.0f));
    }

    /**
     * Find if the skin is colliding with another CollisionSkin.
     * 
     * @param obj
     * The skin to check for collision with.
     * @return <code>True</code> if they are colliding.
     */
    abstract boolean colliding(CollisionSkin obj);



}
