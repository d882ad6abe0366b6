/*
 * Runs the scope-set block on an f_2 built from the shared ViewModel qualifier and this receiver.
 */
package app.koin

import hec.c_2
import qec.f_2

@aec.b_2
@aec.d_2
fun c_2.declareViewModelScope(scopeSet: f_2.() -> Unit) {
    scopeSet(f_2(qualifier, this))
}
