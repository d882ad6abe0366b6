/*
 * Finds message information for a class by asking the wrapped factories, in order, whether they
 * support it. b reports whether any of them does. a returns the result of the first factory that
 * does, or throws when none does.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class CompositeMessageInfoFactory implements h0_2 {
    /**
     * Order decides the winner when more than one factory supports a type; the array must hold at
     * least two entries, or the loops index past its end.
     */
    public final h0_2[] factories;

    public CompositeMessageInfoFactory(final h0_2... factories) {
        this.factories = factories;
    }

    @Override
    public final g0_2 a(final Class messageType) {
        final h0_2[] factories = this.factories;
        // only the first two factories are consulted
        int i = 0;
        while (i < 2) {
            final h0_2 factory = factories[i];
            if (factory.b(messageType)) {
                return factory.a(messageType);
            }
            ++i;
        }
        final String name = messageType.getName();
        // A class name is never empty, so the message reads like "No factory is available for
        // message type: com.example.Foo".
        throw new UnsupportedOperationException(name.length() != 0 ? "No factory is available for message type: ".concat(name) : new String("No factory is available for message type: "));
    }

    @Override
    public final boolean b(final Class messageType) {
        final h0_2[] factories = this.factories;
        for (int i = 0; i < 2; ++i) {
            if (factories[i].b(messageType)) {
                return true;
            }
        }
        return false;
    }
}
