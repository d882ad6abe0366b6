package contract

import androidx.fragment.app.Fragment
import com.lanrilor.contentuiframework.common.FragmentTypes
import loading.LoadingIndicator

/**
 * The screen that a content main loader ([AipLabelViewModel]) fills: it shows the list fragments
 * the loader makes for its entities of type [T], hands its children the loading view to hide, and
 * is told of the fragment timer.
 */
interface AttendeeCPAPI<T> {

    /** Shows [fragment], made by the loader as a fragment of [fragmentType]. */
    fun initializeFragment(fragment: Fragment, fragmentType: FragmentTypes)

    /** Sets the loading view that the child list fragments hide once loaded. */
    fun setChildListener(listener: LoadingIndicator)

    /** The fragment timer ticked, showing [timer]. */
    fun onTimerTick(timer: String)
}
