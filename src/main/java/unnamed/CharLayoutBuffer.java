/*
 * Mutable scratch record: one char, five-slot parallel arrays and a length. Nothing here grows the
 * arrays or ties length to them.
 */
package unnamed;

public final class CharLayoutBuffer
{
  public char ch;
  public char[] charBuffer = new char[5];
  public int[] widths = new int[5];
  public int[] positions = new int[5];
  public double[] doubleBuffer = new double[5];
  public int[] flags = new int[5];
  public char[] charTypes = new char[5];
  public int length;
}
