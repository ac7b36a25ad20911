package unnamed;

import java.util.Vector;

/**
 * The level's bounded queue of characters whose events wait to run.
 */
public final class EventQueue {
    private Vector entities = new Vector();
    private int capacity;

    public EventQueue(int capacity) {
        this.capacity = capacity;
    }

    public final boolean isFull() {
        return entities.size() >= capacity;
    }

    public final void add(Entity entity) {
        entities.addElement(entity);
    }

    /**
     * Removes and returns the first waiting character, or null.
     */
    public final Entity take() {
        if (entities.isEmpty()) {
            return null;
        }
        Entity entity = (Entity) entities.elementAt(0);
        entities.removeElementAt(0);
        return entity;
    }
}
