/*
 * Declares a single on/off query.
 */
package settings;

public interface FeatureFlag
{
    boolean isEnabled();
}
