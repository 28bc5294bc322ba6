package renverix.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Scene {

    /**
     * Scene Objects, all the objects in the game at the moment.
     */
    public List<SceneObject> sceneObjects;

    /**
     * New scene objectes to add at the start of the next Update().
     */
    public List<SceneObject> pendingAdds;

    /**
     * Certain Objects to remove at the start of the next Update().
     */
    public List<SceneObject> pendingRemoves;
    
    public Scene() {
        sceneObjects = Collections.synchronizedList(new ArrayList<SceneObject>());
        pendingAdds = Collections.synchronizedList(new ArrayList<SceneObject>());
        pendingRemoves = Collections.synchronizedList(new ArrayList<SceneObject>());
    }
    /**
     * @param s
     * Object to add.
     * @return <code>True</code> if the object was added sucessfully.
     * 
     * All additions and removals happen at the start of the next update.
     */
    public boolean AddSceneObject(SceneObject s) {
        boolean retval = false;
        if (pendingAdds.add(s)) {
            retval = true;
        }
        return retval;
    }

    /**
     * Removes an object from the scene.
     * 
     * @param sceneObject
     * Object to remove.
     * @return <code>True</code> if the object was removed properly.
     */
    public boolean RemoveSceneObject(SceneObject sceneObject) {
        boolean retval = false;
        if (pendingRemoves.add(sceneObject)) {
            retval = true;
        }
        return retval;
    }

    /**
     * Called by the game platform
     * 
     * @param deltaTime
     * the current delta
     */
    public synchronized void Update(double deltaTime) {
    	SceneObject s = null;
    	while(!pendingAdds.isEmpty()) {
    		s = pendingAdds.get(0);
    		sceneObjects.add(s); 
    		pendingAdds.remove(0);
    	}
    	while(!pendingRemoves.isEmpty()) {
    		s = pendingRemoves.get(0);
    		sceneObjects.remove(s);
    		pendingRemoves.remove(0);
    	}

        for (SceneObject object : sceneObjects) {
            if (object != null) {
                if (object.getIsActive())
                    object.Update(deltaTime);
            }
        }

    }

    /**
     * All objects that are visible are drawn here via their own Draw();
     */
    public void Draw() {
        for (SceneObject s: sceneObjects) {
            if (s != null) {
                if (s.getIsVisible())
                    s.Draw();
            }
        }
    }

}
