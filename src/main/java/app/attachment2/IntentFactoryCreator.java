/*
 * Produces an IntentFactory configured by a pattern and an action.
 */
package app.attachment2;

public interface IntentFactoryCreator {

    IntentFactory createFactory( final String pattern, final String action);
}
