/*
 * Holds one process-wide IntentFactoryCreator in a static field; getFactory returns null until
 * setFactory stores one.
 */
package app.attachment2;

public class IntentFactoryProvider {

    public static IntentFactoryCreator factory = null;

    public static IntentFactoryCreator getFactory() {
        return factory;
    }

    public static void setFactory(IntentFactoryCreator factory) {
        IntentFactoryProvider.factory = factory;
    }
}
