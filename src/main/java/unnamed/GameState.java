package unnamed;

/**
 * TextBox modes and the word table that /V[n] reads.
 */
public final class GameState {
    public static boolean fastForward;
    public static boolean choiceActive;
    public static boolean infoVisible;
    public static String[] wordTable;
}
