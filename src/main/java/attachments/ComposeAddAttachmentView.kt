package attachments

import androidx.fragment.app.Fragment
import com.lanrilor.contentuiframework.common.FragmentTypes

/**
 * The compose screen's add-attachment sheet: shows an attachment source's fragment (e.g. the
 * recent files) in its preview container.
 */
interface ComposeAddAttachmentView {
    fun showFragment(fragment: Fragment, fragmentTypes: FragmentTypes)
}
