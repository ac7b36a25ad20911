/*
 * Plain mutable record of an id, level, power, cost, range and two flags.
 */
package unnamed;

public final class StatRecord {
    public boolean enabled;
    public int id;
    public int level;
    public int power;
    public int cost;
    public int range;
    public boolean blocked;
}
