/*
 * Holds int, boolean and byte arrays plus a default delay.
 */
package unnamed;

public final class DataBlock
{
  int[] values;
  boolean[] flags;
  byte[] bytes;
  int defaultDelay;
}
