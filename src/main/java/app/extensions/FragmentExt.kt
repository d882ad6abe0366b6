/*
 * Manages child fragments keyed by simple class name, creates lazy view bindings and builds
 * view-model factories from a lambda. getOrAddFragment, findFragmentByTag and hasFragment find a
 * fragment only if it was added under that class name, which addFragment uses by default.
 */
package app.extensions

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import v.d0_2
import androidx.viewbinding.ViewBinding

fun Fragment.addFragment(
    @d0_2 containerId: Int,
    fragment: Fragment,
    tag: String = fragment.javaClass.simpleName
) {
    childFragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
}

inline fun <reified T : Fragment> Fragment.getOrAddFragment(@d0_2 containerId: Int): T {
    // Reuses an existing child first; otherwise it creates T through its no-argument constructor
    // and adds it.
    return findFragmentByTag(T::class.java.simpleName) ?: T::class.java.newInstance()
        .also { addFragment(containerId, it, T::class.java.simpleName) }
}

/**
 * Binds lazily on first read, which needs the fragment's view to exist.
 */
inline fun <reified T : ViewDataBinding> Fragment.viewBinding() =
    lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.bind<T>(requireView())!! }

inline fun <reified T : Fragment> Fragment.findFragmentByTag(tag: String? = null): T? =
    childFragmentManager.findFragmentByTag(tag ?: T::class.java.simpleName) as? T

inline fun <reified T : Fragment> Fragment.hasFragment(): Boolean =
    (childFragmentManager.findFragmentByTag(T::class.java.simpleName) as? T) != null

fun <T : ViewBinding> Fragment.viewBindingWith(binding: (View) -> T) = lazy(LazyThreadSafetyMode.NONE) { binding(requireView()) }

/**
 * Returns a [ViewModelProvider.Factory] that hands out the view model built by [f].
 */
fun <VM : ViewModel> Fragment.viewModelFactory(f: () -> VM) = object : ViewModelProvider.Factory {
    // Ignores modelClass and casts whatever f returns.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = f() as T
}
