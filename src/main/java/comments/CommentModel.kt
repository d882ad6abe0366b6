/*
 * Comment record whose bindable translatedText is pushed to bound views through
 * notifyPropertyChanged.
 */
package comments

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

data class CommentModel(
    val userName: String,
    val commentContent: String,
    var createdAt: Long
) : BaseObservable() {

    @Bindable
    var translatedText: String = ""
}
