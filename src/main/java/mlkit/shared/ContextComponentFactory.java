/*
 * Builds a DraftsSyncDelegate from the Context held in the component container passed to create.
 */
package mlkit.shared;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;

public final class ContextComponentFactory implements ComponentFactory {

    @Override
    public final Object create(ComponentContainer container) {
        return new DraftsSyncDelegate(container.get(Context.class));
    }
}
