/*
 * Shows comments in a RecyclerView, capped at maxItems unless it is NO_LIMIT. Each holder binds
 * one CommentModel, writes its relative age into translatedText and keeps refreshing it from a
 * main-thread Handler loop until the holder is recycled. When collapsible is false, text longer
 * than three lines starts clipped, and a button toggles it between clipped and full height.
 */
package comments

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log2.VisionLogger
import app.ui.BR
import app.ui.binding3.ActionFooterBinding
import app.ui.util.formatRelativeTime
import app.ui.util.linkifyUrls
import com.lanrilor.pelmetra.core.R
import com.lanrilor.pelmetra.ui.components.Button
import kotlin.math.min

class CommentsAdapter(
    val commentData: List<CommentModel>,
    private val maxItems: Int = NO_LIMIT,
    private val collapsible: Boolean = false,
    val onLinkClicked: (String) -> Unit = {}
) :
    RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {
    // For example, five comments with maxItems 3 show three rows, and with NO_LIMIT they show all
    // five.
    override fun getItemCount(): Int =
        if (maxItems == NO_LIMIT) commentData.size else min(commentData.size, maxItems)

    // The data-class hashCode covers only userName, commentContent and createdAt, so changing
    // translatedText leaves the id unchanged.
    override fun getItemId(position: Int): Long {
        return commentData[position].hashCode().toLong()
    }
    class CommentClickListener(val clickListener: (commentModel: CommentModel) -> Unit) {
        fun onItemClick(item: CommentModel) = clickListener(item)
    }

    class CommentViewHolder(
        val binding: ActionFooterBinding,
        val collapsible: Boolean
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This is assigned on every bind and cleared in onViewRecycled, so bind must run before
         * the holder is recycled.
         */
        lateinit var mainHandler: Handler

        var moreButton: Button = itemView.findViewById(R.id.more_button)
        private val secondMillis = 1000L
        private val minuteMillis = 60 * secondMillis
        private val hourMillis = 60 * minuteMillis
        private val logTag = "CommentViewHolder"

        /**
         * This writes the formatted age into translatedText and notifies that property, so a
         * layout bound to it redraws without a full rebind.
         */
        fun updateTimestamp(comment: CommentModel) {
            val context = binding.root.context
            val relativeTimeString = formatRelativeTime(context, comment.createdAt)
            comment.translatedText = relativeTimeString
            comment.notifyPropertyChanged(BR.translatedText)
        }

        fun bind(
            comment: CommentModel,
            onLinkClicked: (String) -> Unit = {}
        ) {
            binding.item = comment
            updateTimestamp(comment)
            mainHandler = Handler(Looper.getMainLooper())
            val difference = System.currentTimeMillis() - comment.createdAt
            // Refresh every minute while the comment is less than an hour old, hourly afterwards
            val repeatTime = if (difference / hourMillis < 1) minuteMillis else hourMillis

            // The runnable updates the text and then re-posts itself, so it repeats until
            // removeCallbacksAndMessages stops it.
            mainHandler.post(object : Runnable {
                override fun run() {
                    updateTimestamp(comment)
                    mainHandler.postDelayed(this, repeatTime)
                    VisionLogger.log(logTag, "Updating the timeStamp.")
                }
            })
            // Posting lets linkification run after the view has been attached and laid out.
            binding.commentContent.post { linkifyUrls(binding.commentContent, onLinkClicked) }
            // Collapsible holders never show the toggle, so their text keeps whatever line limit
            // the layout sets.
            if (collapsible) {
                this@CommentViewHolder.hideMoreButton()
            } else {
                // lineCount is only valid after layout, so it is read in a posted block. That
                // count is captured for later expansion.
                binding.commentContent.post {
                    val currentLineCount = binding.commentContent.lineCount
                    if (currentLineCount > 3) {
                        collapse()
                        showMoreButton()
                        showMore()
                    } else {
                        hideMoreButton()
                        showMore()
                    }
                    // The current label decides the action: show_less collapses back to three
                    // lines, and any other label expands to the captured line count.
                    moreButton.setOnClickListener {
                        if (moreButton.text.equals(itemView.context.getString(R.string.show_less))) {
                            collapse()
                            showMore()
                        } else {
                            expandLines(currentLineCount)
                            showLess()
                        }
                    }
                }
            }
        }

        fun collapse() {
            binding.commentContent.maxLines = 3
        }

        fun expandLines(currentLineCount: Int) {
            binding.commentContent.maxLines = currentLineCount
        }

        fun hideMoreButton() {
            moreButton.visibility = View.GONE
        }

        fun showMoreButton() {
            moreButton.visibility = View.VISIBLE
        }

        fun showMore() {
            moreButton.text = itemView.context.getString(R.string.show_more)
        }

        fun showLess() {
            moreButton.text = itemView.context.getString(R.string.show_less)
        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(commentData[position], onLinkClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        return CommentViewHolder(ActionFooterBinding.inflate(layoutInflater), collapsible)
    }

    // Removing all callbacks stops that holder's refresh loop, so it does not keep updating a
    // comment it no longer shows.
    override fun onViewRecycled(holder: CommentViewHolder) {
        holder.mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val MAX_COLLAPSED_LINES = 3
        const val NO_LIMIT = -1
    }
}
