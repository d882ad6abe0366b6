package xmlbinding;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

/**
 * Picks the value adapter for a bound type when a Persister reads or writes XML: {@link #resolve}
 * answers the adapter for the types the caller handles (enum types, java.util.Date), or null to
 * leave the type to the reader's own conversions.
 */
public interface AppDependencies extends Matcher {

    ClassificationHeaders resolve(Class type) throws Exception;

    @Override
    default Transform match(Class type) throws Exception {
        return resolve(type);
    }
}
