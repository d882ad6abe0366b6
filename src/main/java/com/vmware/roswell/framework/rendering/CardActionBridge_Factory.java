/*
 * Supplies CardActionBridge instances through Dagger: each get() builds a new bridge and then runs
 * the members injector on it, which sets its injected networkEngine field.
 */
package com.vmware.roswell.framework.rendering;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CardActionBridge_Factory implements Factory<CardActionBridge> {
    private final MembersInjector<CardActionBridge> membersInjector;

    public CardActionBridge_Factory(MembersInjector<CardActionBridge> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public CardActionBridge get() {
        // Nothing is cached here, so every call yields a separate bridge.
        return MembersInjectors.injectMembers(membersInjector, new CardActionBridge());
    }

    public static Factory<CardActionBridge> create(MembersInjector<CardActionBridge> membersInjector) {
        return new CardActionBridge_Factory(membersInjector);
    }
}
