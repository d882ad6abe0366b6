package unnamed;

/**
 * Empty marker interface; it declares no members or behavior.
 */
public interface MarkerInterface3 {}
