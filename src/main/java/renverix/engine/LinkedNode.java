package renverix.engine;

import java.io.Serializable;

public class LinkedNode implements Serializable {
    private static final long serialVersionUID = -1020288896590600160L;
    /**
     * The LinkedHead that holds this node.
     */
    public LinkedHead parent;
    /**
     * Next LinkedNode
     */
    public LinkedNode next;
    /**
     * Previous LinkedNode
     */
    public LinkedNode previous;
    /**
     * The data associated with this node.
     */
    public Object data;

    /**
     * Constructor
     */
    public LinkedNode() {
    }

    /**
     * Constructor
     */
    public LinkedNode(Object data) {
        this.data = data;
    }
}
