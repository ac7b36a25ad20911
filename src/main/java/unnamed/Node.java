/*
 * Holds one element together with links to the nodes after and before it.
 */
package unnamed;

/**
 * A node of NodeList.
 */
public final class Node {
    public Object value;
    public Node next;
    public Node prev;

    public Node(Object value, Node next, Node prev) {
        this.value = value;
        this.next = next;
        this.prev = prev;
    }
}
