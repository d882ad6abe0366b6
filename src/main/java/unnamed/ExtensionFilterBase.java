/*
 * Abstract FilenameFilter base adding no members; subclasses supply the accept method.
 */
package unnamed;

import java.io.FilenameFilter;

public abstract class ExtensionFilterBase implements FilenameFilter {
}
