/*
 * Supplies a ViewModelProvider.Factory when invoked as a no-argument function. It resolves the
 * lazy owner and uses that owner's default factory when it offers one, otherwise the fragment's
 * own default factory.
 */
package com.jalvidor.unified.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ZipFileFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory {
        val storeOwner = ownerProducer.value
        // If the owner does not implement HasDefaultViewModelProviderFactory, the safe cast yields
        // null and the elvis falls back to the fragment.
        return storeOwner.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
