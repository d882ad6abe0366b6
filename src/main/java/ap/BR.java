package ap;

/**
 * Data binding variable ids of the privacy screens' bindings.
 */
public class BR {
  /**
   * Id 0 is the data binding id that refreshes every bound property at once.
   */
  public static final int _all = 0;

  public static final int data = 1;

  public static final int progress = 2;

  public static final int progressValue = 3;
}
