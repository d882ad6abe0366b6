/*
 * Holds the comment list and forwards see-all clicks to the supplied callback.
 */
package comments

import androidx.lifecycle.ViewModel

class CommentsViewModel(var commentsList: MutableList<CommentModel>, var onSeeAllCommentsClickedCallback: () -> Unit) :
    ViewModel() {

    fun notifySeeAllClicked() = onSeeAllCommentsClickedCallback()

}
