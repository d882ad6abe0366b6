/*
 * Dagger members injector for BaseConversationViewFragment. On each injection it takes a
 * MobileFlowsHelper from the provider and passes it to the parent fragment's injector helper to
 * set.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.sdk.MobileFlowsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseConversationViewFragment_MembersInjector implements MembersInjector<BaseConversationViewFragment> {
    private final Provider<MobileFlowsHelper> mobileFlowsHelperProvider;

    public BaseConversationViewFragment_MembersInjector(Provider<MobileFlowsHelper> mobileFlowsHelperProvider){
        this.mobileFlowsHelperProvider = mobileFlowsHelperProvider;
    }

    public static MembersInjector<BaseConversationViewFragment> create(Provider<MobileFlowsHelper> mobileFlowsHelperProvider) {
        return new BaseConversationViewFragment_MembersInjector(mobileFlowsHelperProvider);
    }

    @Override
    public void injectMembers(final BaseConversationViewFragment instance){
        // The provider is queried on every call, so each injected fragment receives whatever
        // instance the provider returns then.
        AbstractConversationViewFragment_MembersInjector.injectHelper(instance, mobileFlowsHelperProvider.get());
    }
}
