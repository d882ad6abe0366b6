/*
 * Returns a Koin scope tied to a receiver that must be a ViewModel, keyed by the shared ViewModel
 * qualifier.
 */
package app.koin

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinScopeComponent
import bec.f

@aec.b_2
fun KoinScopeComponent.viewModelScope(): oec.c_2 {
    // Throws IllegalStateException for a non-ViewModel receiver, and lets the addCloseable call
    // below compile against this as a ViewModel.
    check(this is ViewModel) { "$this should implement ViewModel() class" }
    val koin = getKoin()
    if (jec.a_2.a(koin.z())) {
        koin.x().j("${this::class} is using viewModelScope() while you are using viewModelScopeFactory() option. Remove viewModelScope() usage to use ViewModel constructor injection with automatic scope creation.")
    }
    val scope = f(source = this, qualifier = qualifier)
    // The ViewModel closes this closeable when it is cleared.
    addCloseable(wec.c_2(scope.r(), scope.s()))
    return scope
}
