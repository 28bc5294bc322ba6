package renverix.engine;

/**
 * AABB axis-aligned bounding box CollisionSkin.
 * Extends the base CollisionSkin class.
 * 
 */
public class CollisionBox  extends CollisionSkin {

    private static final long serialVersionUID = 1898403188569699718L;
    // "half" distances from the center position
    public int xHalfExtent = 1;
    public int yHalfExtent = 1;
    public CollisionBox() {
        isActive = false;
        collisionType = COLLISION_BOX;
    }

    @Override
    public boolean colliding(CollisionSkin collisionSkin) {
        boolean isCollides = false;
        if (!isActive) return false;
        if (!collisionSkin.isActive) return  false;
        if(collisionSkin.collisionType == COLLISION_BOX) {
            // check above:
            // Is the top side of this Rectangle below the BOTTOM side of the otherRect?
            if(this.positionY+yHalfExtent < 
                    collisionSkin.positionY - ((CollisionBox)collisionSkin).yHalfExtent)
                return false;
            // check below:
            // Is the bottom side of this rectangle
            // above the top side of the other rectangle?
            if((this.positionY - yHalfExtent) > 
                    collisionSkin.positionY + ((CollisionBox)collisionSkin).yHalfExtent)
                return false;
            // check left:
            // Is the left side of this rectangle
            // to the right of right side of the other rectangle?
            if(this.positionX+xHalfExtent < 
                      collisionSkin.positionX - ((CollisionBox)collisionSkin).xHalfExtent)
                return false;
            // check right:
            // Is the right side of this rectangle
            // to the left of the left side of the other rectangle?
            if((this.positionX - xHalfExtent) >
                    collisionSkin.positionX + ((CollisionBox)collisionSkin).xHalfExtent)
                return false;
            isCollides = true;
        } else
        if(collisionSkin.collisionType == COLLISION_CIRCLE) {
            CollisionBox box = this;
            CollisionCircle circ = (CollisionCircle) collisionSkin;
            if((box.positionY + box.yHalfExtent) < (circ.positionY - circ.radius)) return false;
            if((box.positionY - box.yHalfExtent) > (circ.positionY + circ.radius)) return false;
            if((box.positionX + box.xHalfExtent) < (circ.positionX - circ.radius)) return false;
            if((box.positionX - box.xHalfExtent) > (circ.positionX + circ.radius)) return false;
            isCollides = true;
        }
        return isCollides;
    }

}
