package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the redesigned event screens (RedesignedEditEventFragment). It holds only what its
 * subclass calls: the platform's view, start and resume callbacks are handed on to the
 * subclass's onCreateFragmentView / onFragmentViewCreated / onFragmentStart / onFragmentResume
 * hooks, which do nothing here.
 */
abstract class RedesignedBaseEventFragment : Fragment() {

    abstract fun onCreateFragmentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View

    open fun onFragmentViewCreated(view: View?, savedInstanceState: Bundle?) {}

    open fun onFragmentStart() {}

    open fun onFragmentResume() {}

    /** True when a fragment transaction may no longer be committed: the state is saved or the fragment is not added. */
    fun isStateSavedOrDetached(): Boolean = isStateSaved || !isAdded

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            onCreateFragmentView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        onFragmentStart()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResume()
    }
}
