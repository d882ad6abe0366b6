/*
 * Full-screen list of every comment, shown as a themed dialog. The layout is inflated in
 * onCreateView, and the views are looked up in onViewCreated. The adapter is given the list's own
 * size as its limit and collapsible set to true, so it shows all comments with no more/less
 * toggle. Link taps are forwarded to onLinkClicked.
 */
package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotation2.Keep2
import app.ui.util.SpacingItemDecoration
import com.lanrilor.pelmetra.core.R

class CommentsDialogFragment(var viewModels:MutableList<CommentModel>, val onLinkClicked:(String)->Unit) : DialogFragment() {
    @Keep2
    lateinit var listRecyclerView: RecyclerView
    @Keep2
    lateinit var adapter: CommentsAdapter
    @Keep2
    lateinit var closeButton: AppCompatImageView
    override fun getTheme(): Int = R.style.CommentsDialogTheme
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_all_comments, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close view is looked up through the dialog's window rather than the fragment view.
        closeButton = dialog!!.findViewById(R.id.close)
        listRecyclerView = view.findViewById(R.id.comments_all_container)
        listRecyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        listRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                listRecyclerView.context,
                R.dimen.comment_item_spacing,
            )
        )
        adapter = CommentsAdapter(viewModels, viewModels.size,true, onLinkClicked)
        listRecyclerView.adapter = adapter
        // Closing goes through the dialog's back-press handling, the same as the system back key.
        closeButton.setOnClickListener { dialog?.onBackPressed() }
    }
}
