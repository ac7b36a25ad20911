package unnamed;

/**
 * Named by GameCanvas.hideNotify and ItemEffect only; nothing creates it.
 */
public class GameContext {
}
