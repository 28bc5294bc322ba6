package renverix.engine;

/**
 * Base classs for all objects that show up in the scene, Sound, Graphics, etc.
 * to override, do not modify this file.
 * 
 */
public abstract class SceneObject {

    /**
     * Is the Object visible or not
     */
    protected boolean isVisible;

    /**
     * Is the Object active or not
     */
    protected boolean isActive;

    /**
     * Position or location of the object
     */
    protected float positionX;

    protected float positionY;

    /**
     * Sets the activity state for the object.
     * 
     * @param active
     * Set to <code>True</code> if the object is active.
     */
    public void setIsActive(boolean active) {
        this.isActive = active;
    }

    /**
     * Gets the activity state of the object.
     * 
     * @return Whether the object is active or not.
     */
    public boolean getIsActive() {
        return this.isActive;
    }

    /**
     * Gets the object's ID
     * 
     * @return The ID string
     */
    public String getID() {
        return "SceneObject";
    }

    /**
     * Call this at every update. DeltaTime is current time since last Update.
     * 
     * @param deltaTime
     * Delta Time.
     */
    public void Update(double deltaTime) {

    }

    /**
     * Gets whether the object is visible or not
     * 
     * @return <code>True</code> if the object is visible.
     */
    public boolean getIsVisible() {
        return this.isVisible;
    }

    /**
     * Sets whether the object is visible or not.
     * 
     * @param active
     * Set to <code>True</code> if the object is visible
     */
    public void setIsVisible(boolean active) {
        this.isVisible = active;
    }

    /**
     * Draw this object
     */
    public void Draw() {

    }

    /**
     * Changes the position vector to the argumented field.
     * 
     * @param pos
     * vector containg the new position
     */
    public void setPosition(Vector2f pos) {
        this.positionX = pos.x;
        this.positionY = pos.y;
    }

    /**
     * Changes the XY to the new XY coordinates.
     * 
     * @param a
     * new xCoord
     * @param b
     * new yCoord
     */
    public void setPosition(float a, float b) {
        this.positionX = a;
        this.positionY = b;
    }

    /**
     * Returns the position as a vector.
     * 
     * @return the position as a vector
     */
    public Vector2f getPosition() {
        return new Vector2f(this.positionX, this.positionY);
    }

    /**
     * Returns the x position
     * 
     * @return the xcoordinate
     */
    public float getPositionX() {
        return this.positionX;
    }

    /**
     * Returns the y position
     * 
     * @return the y coordinate
     */
    public float getPositionY() {
        return this.positionY;
    }
}
