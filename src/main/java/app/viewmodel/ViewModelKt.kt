/*
 * Gives a Fragment or a ComponentActivity a lazily resolved ViewModel of a given class. Each
 * variant passes the view model store, key, extras, qualifier and parameters to e_2.g.
 */
package app.viewmodel

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import v.k0_2
import vec.b_2
import vec.e_2

@k0_2
fun <T : ViewModel> Fragment.activityViewModelFragment(
    clazz: KClass<T>,
    qualifier: lec.a_2? = null,
    owner: () -> ViewModelStoreOwner = { this },
    cextras: (() -> Bundle)? = null,
    key: String? = null,
    parameters: (() -> kec.a_2)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // LazyThreadSafetyMode.NONE adds no locking, so the Lazy should be read from a single thread.
    // owner() is evaluated on first access, and it defaults to the fragment itself.
    val storeOwner = owner()
    val viewModelStore = storeOwner.viewModelStore
    // When cextras is given, its Bundle and the store owner go to b_2.d; otherwise qc.a_2.b_2 is
    // used.
    val cextras2 = cextras?.invoke()?.let { b_2.d(it, storeOwner) }
        ?: qc.a_2.b_2
    e_2.g(
        clazz,
        viewModelStore,
        key,
        cextras2,
        qualifier,
        mdc.a_2.a(this),
        parameters
    )
}

@k0_2
fun <T : ViewModel> ComponentActivity.activityViewModel(
    clazz: KClass<T>,
    qualifier: lec.a_2? = null,
    owner: ViewModelStoreOwner = this,
    cextras: (() -> Bundle)? = null,
    key: String? = null,
    parameters: (() -> kec.a_2)? = null
): Lazy<T> {
    // Unlike the Fragment variant, the owner's store is read when this function is called, before
    // the Lazy is first used.
    val viewModelStore = owner.viewModelStore
    return lazy(LazyThreadSafetyMode.NONE) {
        val cextras2 = cextras?.invoke()?.let { b_2.d(it, owner) }
            ?: qc.a_2.b_2
        e_2.g(
            clazz,
            viewModelStore,
            key,
            cextras2,
            qualifier,
            mdc.a_2.a(this),
            parameters
        )
    }
}
