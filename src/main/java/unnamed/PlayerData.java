package unnamed;

/**
 * The party's data as the game menu shows it; the arrays are GameData's own.
 */
public final class PlayerData {
    public static PlayerData current;
    public int gold;
    public boolean[] heroActive;
    public HeroStats[] heroes;
    public int[] itemCounts;
    public int[] equipCounts;
}
