package unnamed;

/**
 * Named by GameCanvas.hideNotify only; nothing creates it.
 */
public class ActionScreen {
}
