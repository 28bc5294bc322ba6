package renverix.engine;

import android.graphics.Rect;

/**
 * Collision Circle Class that uses distance to check circle vs circle
 * collision.
 * A "Skin" here means just a shape that is used for a bounded ball collision algorithm. A Skin is not a drawable image.
 * 
 */
public class CollisionCircle extends CollisionSkin {

    /*
     * Serial Version UID
     */
    private static final long serialVersionUID = 8458104918666384625L;
    /**
     * Circle Radius
     */
    public float radius;

    /**
     * Constructor, does nothing but initialize fields...
     */
    public CollisionCircle() {
        isActive = false;
        radius = 0;
        collisionType = COLLISION_CIRCLE;
    }

    /**
     * Set the radius
     * 
     * @param radius
     * New radius to use
     */
    public void SetRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Get the current radius
     * 
     * @return The current radius for the circle
     */
    public float GetRadius() {
        return radius;
    }

    /**
     * Circle vs another CollisionSkin
     * 
     * @param skin CollisionSkin we are testing for collision.
     * @return <code>True</code> if they are colliding; otherwise, <code>False</code>
     * Against a box, the circle is treated as its bounding square.
     */
    @Override
    public boolean colliding(CollisionSkin skin) {
        
        boolean isHit = false;
        // Either side inactive means no hit, and this is checked before the shape type is
        // examined.
        if(!this.isActive) return false;
        if(!skin.isActive) return false;
        if(skin.collisionType == COLLISION_CIRCLE) {
            // Squared distance is compared with the squared sum of radii, so no square root is
            // needed. Radii 3 and 4 give 49, and centres 5 apart (25) hit. Circles that exactly
            // touch do not count as a hit.
            float objDistance = distanceSquared(skin.positionX, skin.positionY);
            float distance = ((CollisionCircle)skin).radius + radius;
            isHit = ((distance*distance) > objDistance);
        } else if(skin.collisionType == COLLISION_BOX) {
            // Check in turn each face of the box to determine whether the circle's
            // bounding square is entirely "outside" of it. If even one such face
            // is found, then no intersection can occur.
            CollisionCircle ci = this;
            // This cast relies on COLLISION_BOX only ever being set on a CollisionBox.
            CollisionBox box = (CollisionBox) skin;
            // Strict comparisons mean a square edge exactly on a box face still counts as a hit.
            if((ci.positionY + ci.radius) < (box.positionY - box.yHalfExtent)) return false;
            if((ci.positionY - ci.radius) > (box.positionY + box.yHalfExtent)) return false;
            if((ci.positionX + ci.radius) < (box.positionX - box.xHalfExtent)) return false;
            if((ci.positionX - ci.radius) > (box.positionX + box.xHalfExtent)) return false;
            isHit = true;
            
        }
        // Any other collision type falls through here as no hit.
        return isHit;
    }

    /**
     * Circle vs a Rectangle
     * 
     * @param rect
     * Rect we are testing for collision.
     * @return True if the circle lies completely inside the given rectangle.
     */
    public boolean colliding(Rect rect)
    {
        boolean isHit = false;
        if(!this.isActive) return false;
        // This is a containment test, not an overlap test. Rect y grows downward, and edges
        // exactly on the rectangle count as inside.
        if((positionY + radius) > rect.bottom) return false;
        if((positionY - radius) < rect.top ) return false;
        if((positionX - radius) < rect.left ) return false;
        if((positionX + radius) > rect.right ) return false;
        isHit = true;
        return isHit;
        
    }
}
