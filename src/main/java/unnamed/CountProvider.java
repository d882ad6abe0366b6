package unnamed;

/**
 * Contract for any object that reports a count as an int.
 */
public interface CountProvider {
    int getCount();
}
