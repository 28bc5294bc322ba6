package renverix.engine;

import java.io.Serializable;

/**
 * The head is also a node. The first node's previous always points at the head, so unlinking code
 * can write previous.next without special-casing the front.
 */
public class LinkedHead extends LinkedNode implements Serializable {
    private static final long serialVersionUID = 8109777927463742873L;
    /**
     * Size of the linked list
     */
    public int size = 0;
    /**
     * First
     */
    public LinkedNode first;
    /**
     * Last Node in the linked list
     */
    public LinkedNode last;

    //Add in Getters for first/last
    //Problem as they are public
    //quasi unjava.
    public int getSize() {
        return this.size;
    }
    public LinkedNode getFirst() {
        return this.first;
    }
    public LinkedNode getLast() {
        return this.last;
    }

    /**
     * Adds a node to the end of the list
     * 
     * @param node
     * Node to add to the end of the list.
     */
    public void addLast( LinkedNode node )
    {
        if (last != null)
        {
            node.previous = last;
            last.next = node;

            last = node;
        }
        else
        {
            node.previous = this;
            last = node;
            first = node;
            // The head's own next mirrors first.
            next = node;
        }

        node.parent = this;
        size++;

        // Any chain already hanging off the added node is adopted too. Each node gets this head as
        // parent and is counted, and last ends on the chain's tail.
        while (last.next != null)
        {
            last.next.parent = this;

            size++;

            last = last.next;
        }
    }

    /**
     * Adds a node to the front of the list
     * 
     * @param node
     * Node to add to the list
     */
    public void addFirst( LinkedNode node )
    {
        node.previous = this;
        // On an empty list this sets next to null.
        node.next = first;

        if (first == null)
        {
            first = node;
            last = node;
        }
        else
        {
            first.previous = node;

            first = node;
        }

        node.parent = this;

        size++;
    }

    /**
     * Remove a node at the specified index
     * 
     * @param index
     * Index of the item you want to remove
     * @return The removed linkednode instance, or null if the object was not found
     */
    public LinkedNode remove( int index )
    {
        LinkedNode node;
        int i;

        // Check within the array bounds.

        if ((size <= index) || (index < 0))
        {
            // Out of range, including any index on an empty list; the list is left unchanged.
            return null;
        }

        node = first;

        if (index == 0)
        {
            // The head's next is kept equal to first.
            first = first.next;
            next = first;

            if (first != null)
            {
                first.previous = this;
            }
            else
            {
                last = null;
            }
        }
        else if (index == (size - 1))
        {
            // Index 0 was handled above, so size is at least 2 here and last.previous is a real
            // node.
            node = last;
            last = last.previous;
            last.next = null;
        }
        else
        {
            i = 0;

            // Linear walk from the front, costing index steps.
            while (i != index)
            {
                node = node.next;
                i++;
            }

            // Remove the node from the linked list (no more references
            // to it).

            node.previous.next = node.next;
            // The index is neither 0 nor size-1, so both neighbours exist.
            node.next.previous = node.previous;
        }

        // Remove from parent.

        node.parent = null;

        // The returned node still holds its old next and previous links.
        size--;

        return node;
    }

    /**
     * Remove the node that matches a specific item.
     * 
     * @param item
     * Node to remove.
     */
    public void remove( LinkedNode item )
    {
        // Matching is by identity (==). An item not in the list leaves it unchanged.
        LinkedNode temp = first;

        while (temp != null)
        {
            if (temp == item)
            {
                if (temp == first)
                {
                    if (temp == last)
                    {
                        // A single node's previous is the head, so this detaches it from the head.
                        temp.previous.next = null;
                        last = null;
                        first = null;

                        size = 0;
                    }
                    else
                    {
                        if (temp.next != null)
                        {
                            // The first node's previous is the head, so bypassing it moves the
                            // head's next to the second node.
                            temp.next.previous = temp.previous;
                            temp.previous.next = temp.next;
                        }

                        first = temp.next;
                    }
                }
                else
                {
                    if (temp == last)
                    {
                        last = temp.previous;
                        last.next = null;
                    }
                    else
                    {
                        if (temp.next != null)
                        {
                            temp.next.previous = temp.previous;
                        }

                        if (temp.previous != null)
                        {
                            temp.previous.next = temp.next;
                        }
                    }
                }

                temp.previous = null;
                temp.parent = null;

                size--;

                break;
            }

            temp = temp.next;
        }
    }

    /**
     * Removes the node from the list onward.
     * 
     * @param item
     * The node to start with
     */
    public void removeFrom( LinkedNode item )
    {
        LinkedNode temp = first;

        while (temp != null)
        {
            if (temp == item)
            {
                if (temp == first)
                {
                    first = null;
                    last = null;
                    this.next = null;
                    size = 0;
                }
                else
                {
                    if (temp == last)
                    {
                        last = temp.previous;

                        temp.previous.next = null;
                    }
                    else
                    {
                        if (temp.previous != null)
                        {
                            temp.previous.next = null;
                        }

                        last = temp.previous;
                    }

                    temp.previous = null;

                    // Size drops by one per detached node, and each loses its parent.
                    while (temp != null)
                    {
                        temp.parent = null;
                        temp = temp.next;
                        size--;
                    }
                }

                break;
            }

            temp = temp.next;
        }
    }

    /**
     * Removes from (index) forward.
     * 
     * @param index
     * The start index.
     * @return The LinkedNode that is the start of the removal.
     */
    public LinkedNode removeFrom( int index )
    {
        LinkedNode node;
        int i;

        // Within bounds.

        if ((size <= index) || (index < 0))
        {
            return null;
        }

        // Remove.

        node = first;

        if (index == 0)
        {
            first = null;
            size = 0;
        }
        else if (index == (size - 1))
        {
            node = last;
            last = last.previous;
            size--;
        }
        else
        {
            i = 0;

            while (i != index)
            {
                node = node.next;
                i++;
            }

            // This leaves size equal to index. For example, size 5 and index 2 gives size 2.
            size -= (size - i);
        }

        node.previous.next = null;
        last = (first == null) ? null : node.previous;

        return node;
    }

    /**
     * Gets a linked node at the specified Index.
     * 
     * @param index
     * Index of the node you wish to return.
     * @return The linked node, or null i fnothing was found at the spot.
     */
    public LinkedNode get( int index )
    {
        LinkedNode node;
        int i;

        if ((size < index) || (index < 0))
        {
            return null;
        }
        else if (index == 0)
        {
            node = first;
        }
        else if (index == (size - 1))
        {
            node = last;
        }
        else
        {
            // Indexes 0 and size-1 take the shortcuts above; others walk from first.
            i = 0;

            node = first;

            while (i != index)
            {
                node = node.next;
                i++;
            }
        }

        return node;
    }
}
