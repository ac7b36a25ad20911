package unnamed;

/**
 * NodeList.addOrdered inserts an element before the first one it tests true against.
 */
public interface Predicate {
    boolean test(Object other);
}
