package unnamed;

/**
 * The owner of a choice TextBox, which sets closed when the choice is confirmed.
 */
public class Screen {
    public boolean closed;
}
