/*
 * Shows the threaded comment on the active cell of the current sheet as an editable dialog. The
 * first comment, at index 0, fills the base panel, and each later reply gets its own inflated row.
 * onContentReady drives a load: it binds the header, asks the engine for the thread at the active
 * range's top-left cell, then adds one row per reply and records the total in commentCount. Each
 * comment is fetched through the command manager by its index, and the result is stored in the
 * shared memo panel, so every fetch overwrites the previous one. Adding, deleting and navigating
 * fire commands on the same manager, and navigation clears the rows and reruns onContentReady.
 */
package app.memo

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import androidx.appcompat.content.res.AppCompatResources
import fragmentkit.CompatAlertDialog
import java.util.Objects
import unnamed.BundleUtils
import unnamed.CommandClassNames
import unnamed.CommandResult
import unnamed.CommentTextWatcher
import unnamed.SheetCommentReplyWatcher

class SheetThreadCommentDialogFragment : MemoDialogFragment() {

    /**
     * Number of comments in the thread, counting the header at index 0. onContentReady and
     * addComment set it, and onUiModeChanged uses it as the upper bound of the reply tags it
     * restyles.
     */
    var commentCount = 0

    val addCommentListener: View.OnClickListener =
        View.OnClickListener { view: View? -> this.addComment(view) }

    val exitListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            this.onExitConfirmed(dialog, which)
        }

    /**
     * Attached to the header's content field in onContentReady and detached before each navigation
     * reload, because onContentReady attaches it again.
     */
    val textWatcher: TextWatcher = CommentTextWatcher(this)

    override fun onContentReady() {
        commentCount = 0
        bindHeaderComment()
        val editText: EditText? = getContentEditText()
        if (editText != null) {
            editText.addTextChangedListener(this.textWatcher)
        }

        // The lookup by row and column must run before getThreadedCommentCell is read. The thread
        // is keyed by the top-left (nRow1, nCol1) of the active range, so a multi-cell selection
        // uses its first cell.
        val sheetIdx: Int = EvInterface.getInterface().IGetCurrentSheetIndex()
        val cellInfo: EV.SHEET_CELL_INFO = EvInterface.getInterface().IGetCellInfo()
        EvInterface.getInterface().IGetThreadedCommentCellInfoByRC(
            sheetIdx,
            cellInfo.tActiveRange.nRow1,
            cellInfo.tActiveRange.nCol1
        )
        val threadedCommentCell: EV.THREADED_COMMENT_CELL = EvInterface.getInterface()
            .getThreadedCommentCell()

        val commentSize: Int = threadedCommentCell.nCommentSize
        val cellPos: String? = threadedCommentCell.szCellPos

        val positionText: TextView? = getPositionText()
        if (positionText != null) {
            positionText.text = cellPos
        }

        // Index 0 is the header already bound by bindHeaderComment, so replies start at 1. With
        // nCommentSize 3, rows are built for indices 1 and 2 and commentCount becomes 3; a size of
        // 0 or 1 adds no rows.
        for (i in 1..<commentSize) {
            addCommentView(false, i)
        }

        this.commentCount = commentSize
        showKeyboardDelayed()
    }

    /**
     * Returns true when the given author differs from the configured memo author, and such
     * comments are shown read-only. A null author counts as another author whenever the configured
     * one is non-null.
     */
    fun isOtherAuthor(str: String?): Boolean {
        return str != B2BConfig.Get_MemoAuthor(context)
    }

    /**
     * Builds one reply row for index i and appends it to the memo layout. isFocused is true only
     * when addComment calls it, so that a newly added reply takes focus.
     */
    fun addCommentView(isFocused: Boolean, i: Int) {
        // The fetch result replaces the shared memo panel, so anything reading getMemoPanel
        // afterwards sees this reply's data.
        val createBundle: Bundle = BundleUtils.createBundle(i, "sheet_comment_reply_index")
        setMemoPanel(
            getCommandManager().fetch(CommandClassNames.sheetThreadCommentCommandName, createBundle)
        )
        val memoPanel: CommandResult? = getMemoPanel()
        val bundle: BaseBundle? = if (memoPanel != null) memoPanel.bundle else null
        val string: String? = if (bundle != null) bundle.getString("sheet_comment_author") else null
        val string2: String? =
            if (bundle != null) bundle.getString("sheet_comment_content") else null
        var str: String? = if (bundle != null) bundle.getString("sheet_comment_date") else null

        // A missing date stays null and leaves the date field empty.
        if (str != null) {
            str = formatRelativeTime(str)
        }

        val systemService: Any = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)

        val inflate: View = (systemService as LayoutInflater).inflate(R.layout.memo_comment_dialog, null)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = Utils.dipToPixel(getActivity(), 8.0f)
        inflate.layoutParams = layoutParams

        // Reply rows reuse the header layout, so their navigation buttons are hidden and only the
        // header panel navigates.
        inflate.findViewById<View>(R.id.memo_prev_btn).visibility = View.GONE

        inflate.findViewById<View>(R.id.memo_next_btn).visibility = View.GONE
        inflate.setBackgroundColor(
            resources.getColor(R.color.slide_memo_comment_bg, null)
        )

        val memoLayout: ViewGroup? = getMemoLayout()
        if (memoLayout != null) {
            memoLayout.addView(inflate)
        }

        val textView: TextView = inflate.findViewById<TextView>(R.id.memo_author)
        val contentEditText: ExEditText = inflate.findViewById<View>(R.id.memo_content_text) as ExEditText
        val findViewById: ImageButton =
            inflate.findViewById<ImageButton>(R.id.memo_delete_button)
        textView.text = string
        inflate.findViewById<TextView>(R.id.memo_date).text = str
        contentEditText.setText(string2)
        // The watcher receives the index so that edits are tied to this reply.
        contentEditText.addTextChangedListener(
            SheetCommentReplyWatcher(
                i,
                contentEditText,
                this
            )
        )

        // The closure captures i and this row, so confirming deletes the matching reply and
        // removes exactly this view.
        findViewById.setOnClickListener(View.OnClickListener { view: View? ->
            showDeleteReplyDialog(
                i,
                inflate,
                view
            )
        })

        // View mode disables editing and dims the delete button (alpha 76 of 255). Outside view
        // mode, replies by other authors are read-only but can still be deleted.
        if (this.isViewMode) {
            contentEditText.setEnabled(false)
            findViewById.setClickable(false)
            findViewById.setImageAlpha(76)
        } else if (isOtherAuthor(string)) {
            contentEditText.setEnabled(false)
        }

        if (isFocused) {
            inflate.requestFocus()
        }
        // The tag is the reply index boxed as an Int, and onUiModeChanged finds rows with
        // findViewWithTag using the same values.
        inflate.setTag(i)
    }

    /**
     * Fills the base panel from the comment at index 0 and sets the editing state of the header.
     */
    fun bindHeaderComment() {
        val createBundle: Bundle = BundleUtils.createBundle(0, "sheet_comment_reply_index")
        setMemoPanel(
            getCommandManager().fetch(CommandClassNames.sheetThreadCommentCommandName, createBundle)
        )
        val memoPanel: CommandResult? = getMemoPanel()
        val bundle: BaseBundle? = if (memoPanel != null) memoPanel.bundle else null
        val string: String? = if (bundle != null) bundle.getString("sheet_comment_author") else null
        val string2: String? =
            if (bundle != null) bundle.getString("sheet_comment_content") else null
        var str: String? = if (bundle != null) bundle.getString("sheet_comment_date") else null

        if (str != null) {
            str = formatRelativeTime(str)
        }

        val authorText: TextView? = getAuthorText()
        if (authorText != null) {
            authorText.setText(string)
        }
        val contentEditText: EditText? = getContentEditText()
        if (contentEditText != null) {
            contentEditText.setText(string2)
        }

        val dateText: TextView? = getDateText()
        if (dateText != null) {
            dateText.setText(str)
        }

        // In view mode, the content field, the delete button and the add-comment button are all
        // disabled, and the keyboard is kept hidden.
        if (this.isViewMode) {
            val contentEditText2: EditText? = getContentEditText()
            if (contentEditText2 != null) {
                contentEditText2.setEnabled(false)
            }
            // 3 = SOFT_INPUT_STATE_ALWAYS_HIDDEN
            requireActivity().window.setSoftInputMode(3)

            val deleteButton: ImageView? = getDeleteButton()
            if (deleteButton != null) {
                deleteButton.setClickable(false)
            }

            val deleteButton2: ImageView? = getDeleteButton()
            if (deleteButton2 != null) {
                deleteButton2.setImageAlpha(76)
            }

            val deleteButton3: ImageView? = getDeleteButton()
            if (deleteButton3 != null) {
                deleteButton3.setEnabled(false)
            }

            val commentButton: View? = getCommentButton()
            if (commentButton != null) {
                commentButton.setVisibility(View.GONE)
            }
        } else {
            // Places the cursor after the existing text. The !! cannot fail because isEmpty has
            // already ruled out null.
            if (!TextUtils.isEmpty(string2)) {
                val length: Int = string2!!.length
                val contentEditText3: EditText? = getContentEditText()
                if (contentEditText3 != null) {
                    contentEditText3.setSelection(length)
                }
            }

            // The header is read-only when it belongs to another author, but its delete button
            // stays active.
            if (isOtherAuthor(string)) {
                val contentEditText4: EditText? = getContentEditText()
                if (contentEditText4 != null) {
                    contentEditText4.setEnabled(false)
                }
            }

            val contentEditText5: EditText? = getContentEditText()
            if (contentEditText5 != null) {
                contentEditText5.requestFocus()
            }
        }
    }

    /**
     * Reruns the full load so that the engine's text is bound again after a locale change.
     */
    override fun onLocaleChanged(i: Int) {
        super.onLocaleChanged(i)
        onContentReady()
    }

    /**
     * Looks colors up again from resources so they match the new UI mode, first for the header's
     * position text and then for each reply row found by its index tag.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        val context: Context? = this.context
        if (context != null) {
            val color: Int = context.getColor(R.color.common_popover_title_text)
            val positionText: TextView? = getPositionText()
            if (positionText != null) {
                positionText.setTextColor(color)
            }
        }

        // Walks tags 1 through commentCount - 1. Rows already removed by deleteReply are not
        // found, and the null check skips them.
        for (i in 1..<commentCount) {
            val rootView: View? = getRootView()
            val findViewWithTag: LinearLayout? =
                if (rootView != null)
                    rootView.findViewWithTag<LinearLayout?>(i)
                else
                    null

            if (findViewWithTag != null) {
                val context2: Context? = this.context
                if (context2 != null) {
                    val color2: Int = context2.getColor(R.color.slide_memo_comment_bg)
                    val findViewById: LinearLayout? =
                        findViewWithTag.findViewById<LinearLayout?>(R.id.memo_frame)
                    if (findViewById != null) {
                        findViewById.setBackgroundColor(color2)
                    }
                }

                val context3: Context? = this.context
                if (context3 != null) {
                    val color3: Int = context3.getColor(R.color.common_popover_title_text)
                    val findViewById2: TextView? = findViewWithTag.findViewById<TextView?>(R.id.memo_author)
                    if (findViewById2 != null) {
                        findViewById2.setTextColor(color3)
                    }
                }

                val imageButton: ImageButton? = findViewWithTag.findViewById<ImageButton?>(
                    R.id.memo_delete_button
                )
                if (imageButton != null) {
                    val context4: Context? = this.context
                    val drawable: Drawable?
                    if (context4 != null) {
                        // The delete icon is reloaded so that its selector uses the new mode's
                        // resources.
                        drawable = AppCompatResources.getDrawable(
                            context4,
                            R.drawable.p7_ico_slide_delete_selector
                        )
                    } else {
                        drawable = null
                    }
                    imageButton.setImageDrawable(drawable)
                }

                val context5: Context? = this.context
                if (context5 != null) {
                    val color4: Int = context5.getColor(R.color.common_sub_text_color)
                    val findViewById3: TextView? = findViewWithTag.findViewById<TextView?>(R.id.memo_date)
                    if (findViewById3 != null) {
                        findViewById3.setTextColor(color4)
                    }
                }

                val context6: Context? = this.context
                if (context6 != null) {
                    val color5: Int = context6.getColor(R.color.common_popover_text)
                    val findViewById4: TextView? =
                        findViewWithTag.findViewById<TextView?>(R.id.memo_content_text)
                    if (findViewById4 != null) {
                        findViewById4.setTextColor(color5)
                    }
                }
            }
        }
    }

    /**
     * Wires the header panel's buttons once the view exists. The header's delete button removes
     * the whole thread, while each reply row gets its own delete handler in addCommentView.
     */
    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val positionText: TextView? = getPositionText()
        if (positionText != null) {
            positionText.setVisibility(View.VISIBLE)
        }

        val commentButton: View? = getCommentButton()
        if (commentButton != null) {
            commentButton.setOnClickListener(this.addCommentListener)
        }

        val deleteButton: ImageView? = getDeleteButton()
        if (deleteButton != null) {
            deleteButton.setOnClickListener(View.OnClickListener { v: View? -> showExitDialog(v) })
        }

        val prevButton: View? = getPrevButton()
        if (prevButton != null) {
            prevButton.setOnClickListener(View.OnClickListener { v: View? ->
                navigateToPrevious(
                    v
                )
            })
        }

        val nextButton: View? = getNextButton()
        if (nextButton != null) {
            nextButton.setOnClickListener(View.OnClickListener { v: View? -> navigateToNext(v) })
        }
    }

    /**
     * Asks for confirmation before deleting one reply. Cancel has no listener, so only OK leads to
     * deleteReply.
     */
    private fun showDeleteReplyDialog(i: Int, linearLayout: View, view: View?) {
        val context: Context = Objects.requireNonNull(this.requireContext())
        setAlertDialog(
            CompatAlertDialog.Builder(context, R.style.PolarisAlertDialogTheme_Sheet)
                .setTitle(R.string.ribbon_memo_delete).setMessage(R.string.memo_delete)
                .setPositiveButton(R.string.cm_btn_ok, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    deleteReply(i, linearLayout, dialog, which)
                }).setNegativeButton(
                    R.string.cm_btn_cancel,
                    null as DialogInterface.OnClickListener?
                ).create()
        )
    }

    /**
     * Fires the reply-delete command with the reply index, then drops the row from the layout.
     * commentCount and the other rows' tags are left unchanged.
     */
    private fun deleteReply(i: Int, linearLayout: View, dialog: DialogInterface?, i2: Int) {
        val createBundle: Bundle = BundleUtils.createBundle(i, "sheet_comment_reply_index")
        getCommandManager().fire(CommandClassNames.sheetThreadCommentReplyDeleteCommandName, createBundle)
        val memoLayout: ViewGroup? = getMemoLayout()
        if (memoLayout != null) {
            memoLayout.removeView(linearLayout)
        }
    }

    /**
     * The count is read before the reply command fires, so it equals the index the new reply
     * takes. With 3 comments, the new row is built for index 3 and commentCount becomes 4.
     */
    private fun addComment(view: View?) {
        val sheetIdx: Int = EvInterface.getInterface().IGetCurrentSheetIndex()

        val cellInfo: EV.SHEET_CELL_INFO = EvInterface.getInterface().IGetCellInfo()
        EvInterface.getInterface().IGetThreadedCommentCellInfoByRC(
            sheetIdx,
            cellInfo.tActiveRange.nRow1,
            cellInfo.tActiveRange.nCol1
        )

        val newCommentCount: Int = EvInterface.getInterface().getThreadedCommentCell().nCommentSize
        getCommandManager().fire(CommandClassNames.sheetThreadCommentReplyCommandName, Bundle())

        addCommentView(true, newCommentCount)
        this.commentCount = newCommentCount + 1
    }

    /**
     * The positive button deletes the whole thread and closes this fragment; any other button
     * closes only the alert.
     */
    private fun onExitConfirmed(dialogInterface: DialogInterface?, i: Int) {
        // -1 is the positive button
        if (i == -1) {
            getCommandManager().fire(CommandClassNames.sheetThreadCommentDeleteCommandName, Bundle())
            dismiss()
            return
        }
        dialogInterface!!.dismiss()
    }

    /**
     * Uses the same title and message as a reply deletion, but OK goes through exitListener and
     * removes the whole thread.
     */
    private fun showExitDialog(view: View?) {
        val context: Context = Objects.requireNonNull(this.requireContext())
        setAlertDialog(
            CompatAlertDialog.Builder(context, R.style.PolarisAlertDialogTheme_Sheet)
                .setTitle(R.string.ribbon_memo_delete).setMessage(R.string.memo_delete)
                .setPositiveButton(R.string.cm_btn_ok, this.exitListener)
                .setNegativeButton(R.string.cm_btn_cancel, null as DialogInterface.OnClickListener?).create()
        )
    }

    /**
     * Passes find mode 1 with the previous-note command. Only a handled result clears the rows and
     * reruns the load; otherwise the dialog keeps the current thread.
     */
    private fun navigateToPrevious(view: View?) {
        val createBundle: Bundle = BundleUtils.createBundle(1, "sheet_comment_find_mode")
        setMemoPanel(getCommandManager().fire(CommandClassNames.sheetPrevNoteCommandName, createBundle))
        val memoPanel: CommandResult? = getMemoPanel()
        if (memoPanel != null && memoPanel.isHandled) {
            val memoLayout: ViewGroup? = getMemoLayout()
            if (memoLayout != null) {
                memoLayout.removeAllViews()
            }

            val contentEditText: EditText? = getContentEditText()
            if (contentEditText != null) {
                // Detached first because onContentReady attaches textWatcher again. Without this,
                // the header field would carry two copies.
                contentEditText.removeTextChangedListener(this.textWatcher)
            }
            onContentReady()
        }
    }

    /**
     * Works the same way as navigateToPrevious, but with the next-note command.
     */
    private fun navigateToNext(view: View?) {
        val createBundle: Bundle = BundleUtils.createBundle(1, "sheet_comment_find_mode")
        setMemoPanel(getCommandManager().fire(CommandClassNames.sheetNextNoteCommandName, createBundle))
        val memoPanel: CommandResult? = getMemoPanel()
        if (memoPanel != null && memoPanel.isHandled) {
            val memoLayout: ViewGroup? = getMemoLayout()
            if (memoLayout != null) {
                memoLayout.removeAllViews()
            }

            val contentEditText: EditText? = getContentEditText()
            if (contentEditText != null) {
                contentEditText.removeTextChangedListener(this.textWatcher)
            }
            onContentReady()
        }
    }
}
