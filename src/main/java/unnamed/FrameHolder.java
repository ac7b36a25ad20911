/*
 * Holds an array of frame renderers in a public field.
 */
package unnamed;

public final class FrameHolder
{
  public FrameRenderer[] frames;
}
