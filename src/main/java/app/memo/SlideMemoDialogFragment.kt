/*
 * Shows a slide memo and its replies in a dialog fragment, reading and changing them only through
 * bundles sent to commandManager under the slide memo manager command name. onContentReady
 * rebuilds the view: it refreshes the memo list, fills the header block from the current memo,
 * then keeps adding reply views while the manager reports a parent id equal to the header's
 * position. Most command calls also overwrite the inherited memoPanel, so each read depends on the
 * manager state left by the call before it. Reply views are tagged 0, 1, 2 and so on through
 * commentCount so onUiModeChanged can find them again. Prev and next navigation clear the layout
 * and remove the header watcher before rebuilding.
 */
package app.memo

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.dialog.AlertDialogBuilder

import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils

import unnamed.BundleUtils
import unnamed.CommandClassNames
import unnamed.SlideMemoTextWatcher
import unnamed.SlideMemoTextWatcher2

import resources.DrawableLoader

import java.util.Objects

/**
 * Extends MemoDialogFragment, from which it uses commandManager, memoPanel, position, the header
 * views and memoLayout.
 */
class SlideMemoDialogFragment : MemoDialogFragment() {
    /**
     * Holds the last confirmation dialog built by onNextClick or onPrevClick, so onLocaleChanged
     * and onUiModeChanged can relabel and recolor it; it stays null until one of them takes the
     * confirmation branch.
     */
    private var alertDialog2: AlertDialog? = null
    /**
     * Counts the reply views added since the last onContentReady and is also the tag given to the
     * next one, so tags run from 0 to commentCount minus 1; deleting a reply never lowers it.
     */
    private var commentCount = 0

    /** 댓글 추가 버튼에 대한 Listener */
    private val addListener = View.OnClickListener { v: View ->
        val data = Bundle()
        // Fires the reply command with the configured author, saves, then builds the new reply
        // view with focus; addCommentView reads whichever memo the manager returns after these two
        // calls, so their order matters.
        data.putString("memo-author", B2BConfig.Get_MemoAuthor(context))
        commandManager.fire(CommandClassNames.slideMemoReplyCommandName, data)
        saveMemo()
        addCommentView(true) // 댓글 추가
    }

    /**
     * Confirms deletion of the header memo: the positive button fires the delete command for
     * position and dismisses the whole fragment, while any other button only closes the prompt.
     */
    private val deleteListener = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val data = BundleUtils.createBundle(4, "slide_memo_command")
            data.putInt("slide_memo_id", position)
            commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)
            dismiss()
        } else dialog?.dismiss()
    }

    /** 메모 HEADER 수정하는 부분 */
    private val textWatcher: TextWatcher = SlideMemoTextWatcher(this)

    /** 메모와 댓글 View를 새로 구성하는 부분 */
    public override fun onContentReady() {
        // Reset so the tags of the rebuilt reply views start at 0 again.
        commentCount = 0
        // 1. 모든 메모리스트를 새롭게 가져옴
        fetchMemos()
        // 2. 현재 선택되어 있는 메모를 화면에 보여준다
        bindHeader()
        val contentEditText = contentEditText
        if (contentEditText != null) {
            // Added on every rebuild; the prev and next paths remove it before calling here, since
            // a TextView keeps duplicate registrations and would run the watcher twice per edit.
            contentEditText.addTextChangedListener(textWatcher)
        }

        // 부모 ID가 현재 메모와 같은 동안 댓글 View 추가
        while (position == parentMemoId) {
            // The loop condition fetches the parent id again on each pass and ends only when the
            // manager reports a parent id different from position, so saveMemo and addCommentView
            // must move the manager on; a missing memo yields parent id 0, which ends the loop
            // unless position is also 0.
            saveMemo()
            addCommentView(false) // 댓글 추가
        }
        showKeyboardDelayed()
    }

    /**
     * Fetches with command code 18 and discards the result; only the manager's side effect is
     * used.
     */
    private fun fetchMemos() {
        val data = BundleUtils.createBundle(18, "slide_memo_command")
        commandManager.fetch(CommandClassNames.slideMemoManagerCommandName, data)
    }

    /**
     * Reads slide_memo_id from the code 11 fetch and stores the response in memoPanel as a side
     * effect; returns 0 when the manager returns nothing or no bundle.
     */
    private fun getCurrentMemoId(): Int {
        val data = BundleUtils.createBundle(11, "slide_memo_command")
        memoPanel = commandManager.fetch(CommandClassNames.slideMemoManagerCommandName, data)
        val memo = if (memoPanel != null) memoPanel!!.bundle else null
        return memo?.getInt("slide_memo_id") ?: 0
    }

    /**
     * Same fetch as getCurrentMemoId but reads slide_memo_parent_id; because each read is a new
     * fetch, the loop in onContentReady sees a fresh value on every test.
     */
    private val parentMemoId: Int
        /** 상위에 있는 메모 ID를 불러오는 부분 */
        get() {
            val data = BundleUtils.createBundle(11, "slide_memo_command")
            memoPanel = commandManager.fetch(CommandClassNames.slideMemoManagerCommandName, data)
            val memo = if (memoPanel != null) memoPanel!!.bundle else null
            return memo?.getInt("slide_memo_parent_id") ?: 0
        }

    /** ～～～→🔽 추가 댓글 메모를 추가하는 Function (0~) */
    private fun addCommentView(setFocus: Boolean) {
        // 1. 메모 데이터를 가져오는 부분
        val data = BundleUtils.createBundle(6, "slide_memo_command")
        // Code 6 is the same fetch bindHeader uses; which memo comes back depends on the manager's
        // current state, and absent fields fall back to id 0 and null text.
        memoPanel = commandManager.fetch(CommandClassNames.slideMemoManagerCommandName, data)
        val memo = if (memoPanel != null) memoPanel!!.bundle else null
        val lastId = memo?.getInt("slide_memo_id") ?: 0
        val lastAuthor = memo?.getString("slide_memo_author")
        val lastText = memo?.getString("slide_memo_content")
        val rawDate = memo?.getString("slide_memo_date")
        // Only a non-null date is passed to formatRelativeTime; otherwise the date view is
        // cleared.
        val lastDate = if (rawDate != null) this.formatRelativeTime(rawDate) else null

        // 2. memo_comment_dialog.xml 을 인플레이트 하고 Layout에다가 더해주면서 이벤트 등록하는 부분
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent drops the root's own layout parameters, so they are set
        // explicitly below.
        val commentView = inflater.inflate(R.layout.memo_comment_dialog, null)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val bottomMarginDp = 8 // 간격 조절
        layoutParams.bottomMargin =
            Utils.dipToPixel(getActivity(), bottomMarginDp.toFloat()) // DIP 값을 픽셀로 변환
        commentView.layoutParams = layoutParams

        val mMemoPrevBtn = commentView.findViewById<View>(R.id.memo_prev_btn)
        val mMemoNextBtn = commentView.findViewById<View>(R.id.memo_next_btn)
        // Reply views reuse the memo layout but never offer their own navigation.
        mMemoNextBtn.visibility = View.GONE
        mMemoPrevBtn.visibility = View.GONE

        commentView.setBackgroundColor(
            resources.getColor(
                R.color.slide_memo_comment_bg,
                null
            )
        )
        val memoLayout = memoLayout
        // Appended after what is already in memoLayout, so replies appear in the order they are
        // fetched.
        memoLayout?.addView(commentView)

        // 3. comment부분에서 component들을 모두 찾는 부분
        val mMemoAuthorText = commentView.findViewById<TextView>(R.id.memo_author)
        val mMemoDateText = commentView.findViewById<TextView>(R.id.memo_date)
        val mMemoEditText = commentView.findViewById<View>(R.id.memo_content_text) as ExEditText
        val mMemoDeleteBtn = commentView.findViewById<ImageButton>(R.id.memo_delete_button)

        // 4. 해당되는 Comment 부분에 대한 데이터를 View에 대응해서 넣어주는 부분
        mMemoAuthorText.text = lastAuthor
        mMemoDateText.text = lastDate
        mMemoEditText.setText(lastText)

        // 5. 해당되는 Comment 부분의 수정 내용을 감지하는 TextWatcher 등록
        val watcher = SlideMemoTextWatcher2(mMemoEditText, lastId, this)
        mMemoEditText.addTextChangedListener(watcher)

        // 6. 해당되는 Comment 부분에 리스너 추가하는 부분
        mMemoDeleteBtn.setOnClickListener { v: View? -> showDeleteDialog(lastId, this, commentView, v) }
        // In view mode the reply is read-only; an imageAlpha of 76 out of 255 draws the delete
        // icon at roughly 30% opacity.
        if (this.isViewMode2) {
            mMemoEditText.setEnabled(false)
            mMemoDeleteBtn.isClickable = false
            mMemoDeleteBtn.imageAlpha = 76
        }

        // Only the add-reply path asks for focus; rebuilds pass false so the header keeps it.
        if (setFocus) {
            commentView.requestFocus()
        }
        // 7. 해당되는 Comment 부분에 대한 태그를 붙여주는 부분
        commentView.setTag(commentCount++)
    }

    /** ～～～→🔽 첫번째 Contents Block부분에 대한 부분값을 채워주는 Function (0~) */
    private fun bindHeader() {
        // Fills the header from the code 6 fetch and records its id in position, which the reply
        // loop, header deletion and prev navigation compare or send.
        val data = BundleUtils.createBundle(6, "slide_memo_command")
        memoPanel = commandManager.fetch(CommandClassNames.slideMemoManagerCommandName, data)
        val memo = if (memoPanel != null) memoPanel!!.bundle else null
        val id = memo?.getInt("slide_memo_id")
        val author = memo?.getString("slide_memo_author")
        val content = memo?.getString("slide_memo_content")
        val rawDate = memo?.getString("slide_memo_date")
        val date = if (rawDate != null) this.formatRelativeTime(rawDate) else null

        val datacontentText = contentEditText
        if (datacontentText != null) {
            datacontentText.setText(content)
        }

        val authorText = authorText
        if (authorText != null) {
            authorText.text = author
        }

        val datadateText = dateText
        if (datadateText != null) {
            datadateText.text = date
        }
        // A missing memo sets position to 0.
        position = id ?: 0

        // View mode disables editing, keeps the soft keyboard hidden, dims the delete icon and
        // removes the add-reply button.
        if (this.isViewMode2) {
            val mMemoEditText = contentEditText
            mMemoEditText?.setEnabled(false)
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            val MemoDeleteBtn = deleteButton
            MemoDeleteBtn?.isClickable = false
            MemoDeleteBtn?.imageAlpha = 76

            val AddComment = commentButton
            AddComment?.visibility = View.GONE
        } else {
            // TextUtils.isEmpty is true for null, so content!! is reached only with text; for
            // "Hello" the caret goes to 5, after the last character.
            if (!TextUtils.isEmpty(content)) {
                // 해당 내용의 길이값만큼 커서의 위치값을 맞춰주려고함
                val cursorPosition = content!!.length
                contentEditText?.setSelection(cursorPosition)
            }
            contentEditText?.requestFocus()
        }
    }

    /**
     * Looks up the current memo id with its own fetch, which also overwrites memoPanel, then fires
     * command code 9 with that id.
     */
    private fun saveMemo() {
        val data = BundleUtils.createBundle(9, "slide_memo_command")
        data.putInt("slide_memo_id", getCurrentMemoId())
        commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)
    }

    //========================================================================================================================================
    /** ～～～→🔽 UI 업데이트 관련된 override 부분 */
    public override fun onLocaleChanged(nLocaleType: Int) {
        // Rebuilds the content in the new language, then relabels the confirmation dialog if one
        // was created; the ?. calls skip buttons that are still null.
        super.onLocaleChanged(nLocaleType)

        onContentReady()

        if (alertDialog2 != null) alertDialog2!!.setTitle(resources.getText(R.string.memo_next))

        if (alertDialog2 != null) {
            val ib_cancel = alertDialog2!!.getButton(AlertDialog.BUTTON_NEGATIVE)
            ib_cancel?.setText(R.string.cm_btn_cancel)
        }

        if (alertDialog2 != null) {
            val ib_ok = alertDialog2!!.getButton(AlertDialog.BUTTON_POSITIVE)
            ib_ok?.setText(R.string.cm_btn_done)
        }
    }

    /**
     * Colors are read again from context because a UI mode change swaps the resolved resource
     * values.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        //댓글색 만들기
        val color = commentCount
        var t = 0
        var text: TextView? = null
        // Walks tags 0 to commentCount minus 1; with three replies added and the second one
        // deleted, tag 1 finds nothing and is skipped while 0 and 2 are recolored.
        while (t < color) {
            val layoutView = this.rootView
            val colorLayout = layoutView?.findViewWithTag<View>(t) as LinearLayout?
            if (colorLayout != null) {
                var getColor = context?.getColor(R.color.slide_memo_comment_bg)
                val background = colorLayout.findViewById<View?>(R.id.memo_frame)
                if (background != null && getColor != null) background.setBackgroundColor(getColor)
                getColor = context?.getColor(R.color.common_popover_title_text)
                val textView = colorLayout.findViewById<TextView>(R.id.memo_author)
                if (textView != null && getColor != null) textView.setTextColor(getColor)
                val imageButton = colorLayout.findViewById<ImageButton>(R.id.memo_delete_button)
                if (imageButton != null) imageButton.setImageDrawable(
                    context?.let {
                        DrawableLoader.load(
                            it,
                            R.drawable.p7_ico_slide_delete_selector
                        )
                    }
                )
                getColor = context?.getColor(R.color.common_sub_text_color)
                val textView2 = colorLayout.findViewById<TextView>(R.id.memo_date)
                if (textView2 != null && getColor != null) textView2.setTextColor(getColor)
                getColor = context?.getColor(R.color.common_popover_text)
                val textView3 = colorLayout.findViewById<TextView>(R.id.memo_content_text)
                if (textView3 != null && getColor != null) textView3.setTextColor(getColor)
            }
            t++
        }

        //팝업색 만들기
        if (alertDialog2 != null) {
            val color2 = context?.getColor(R.color.alert_dialog_theme_bg)
            val window = alertDialog2!!.window
            if (window != null) {
                val decorview = window.decorView
                if (decorview != null && color2 != null) decorview.setBackgroundColor(color2)
            }
            text = alertDialog2!!.findViewById<TextView>(android.R.id.message)

            val color3 = context?.getColor(R.color.alert_dialog_theme_text_color)
            if (text != null && color3 != null) text.setTextColor(color3)
        }
    }

    /**
     * Wires the header buttons once the base view exists; prev, next and delete go through
     * companion functions that take this fragment explicitly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val memoAddBtn = commentButton
        if (memoAddBtn != null) memoAddBtn.setOnClickListener(addListener)

        val memoDeleteBtn = deleteButton
        memoDeleteBtn?.setOnClickListener { v: View? -> onDeleteClick(this, v) }

        val memoPrevBtn = prevButton
        memoPrevBtn?.setOnClickListener { v: View? -> onPrevClick(this, v) }

        val memoNextBtn = nextButton
        memoNextBtn?.setOnClickListener { v: View? -> onNextClick(this, v) }
    }

    /**
     * These handlers take the fragment as a parameter and reach its private members, which a
     * companion object of the same class may access.
     */
    companion object {
        /**
         * Fires the delete command for one reply and removes its view; commentCount and the
         * remaining tags are left unchanged.
         */
        private fun deleteMemo(id: Int, dialog: SlideMemoDialogFragment, commentView: View, d: DialogInterface, w: Int) {
            val data = Bundle()
            data.putInt("slide_memo_command", 4)
            data.putInt("slide_memo_id", id)
            dialog.commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)

            val memoLayout = dialog.memoLayout
            if (memoLayout != null) memoLayout.removeView(commentView)
        }

        /**
         * Reuses the bundle built by onPrevClick, so slide_memo_parent_id still holds the position
         * from click time, and overwrites its command code with 102 before firing again; clearing
         * the layout and removing the header watcher before onContentReady keeps old replies and a
         * duplicate watcher from surviving the rebuild.
         */
        private fun onPrevConfirmed(data: Bundle, dialog: SlideMemoDialogFragment, d: DialogInterface, which: Int) {
            data.putInt("slide_memo_command", 102)
            dialog.memoPanel = dialog.commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)

            val layout = dialog.memoLayout
            if (layout != null) layout.removeAllViews()

            val editText = dialog.contentEditText
            if (editText != null) editText.removeTextChangedListener(dialog.textWatcher)

            dialog.onContentReady()
        }

        /**
         * Same steps as onPrevConfirmed, but with code 101 on the bundle from onNextClick.
         */
        private fun onNextConfirmed(data: Bundle, dialog: SlideMemoDialogFragment, d: DialogInterface, which: Int) {
            data.putInt("slide_memo_command", 101)
            dialog.memoPanel = dialog.commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)

            val layout = dialog.memoLayout
            if (layout != null) layout.removeAllViews()

            val editText = dialog.contentEditText
            if (editText != null) editText.removeTextChangedListener(dialog.textWatcher)

            dialog.onContentReady()
        }

        /**
         * Fires code 11; when there is no response or it is marked handled, the view is rebuilt at
         * once; otherwise a confirmation dialog is built and kept in alertDialog2, and its OK
         * button runs onNextConfirmed with the same bundle.
         */
        private fun onNextClick(dialog: SlideMemoDialogFragment, v: View?) {
            val data = BundleUtils.createBundle(11, "slide_memo_command")
            dialog.memoPanel = dialog.commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)

            if (dialog.memoPanel == null || dialog.memoPanel!!.isHandled) {
                val layout = dialog.memoLayout
                if (layout != null) layout.removeAllViews()

                val editText = dialog.contentEditText
                if (editText != null) editText.removeTextChangedListener(dialog.textWatcher)

                dialog.onContentReady()
            } else dialog.alertDialog2 = AlertDialogBuilder.DialogBuilder(Objects.requireNonNull(dialog.requireContext()), R.style.PolarisAlertDialogTheme_Slide)
                    .setMessage(R.string.memo_next)
                    .setPositiveButton(R.string.cm_btn_ok, DialogInterface.OnClickListener { d: DialogInterface?, w: Int -> onNextConfirmed(data, dialog, d!!, w) })
                    .setNegativeButton(R.string.cm_btn_cancel, null)
                    .create()
        }

        /**
         * Sends position as the parent id with code 10 and branches the same way as onNextClick,
         * confirming through onPrevConfirmed.
         */
        private fun onPrevClick(dialog: SlideMemoDialogFragment, v: View?) {
            val data = BundleUtils.createBundle(10, "slide_memo_command")
            data.putInt("slide_memo_parent_id", dialog.position)
            dialog.memoPanel = dialog.commandManager.fire(CommandClassNames.slideMemoManagerCommandName, data)

            if (dialog.memoPanel == null || dialog.memoPanel!!.isHandled) {
                val layout = dialog.memoLayout
                if (layout != null) layout.removeAllViews()

                val editText = dialog.contentEditText
                if (editText != null) editText.removeTextChangedListener(dialog.textWatcher)

                dialog.onContentReady()
            } else dialog.alertDialog2 = AlertDialogBuilder.DialogBuilder(Objects.requireNonNull(dialog.requireContext()), R.style.PolarisAlertDialogTheme_Slide)
                    .setMessage(R.string.memo_prev)
                    .setPositiveButton(R.string.cm_btn_ok, DialogInterface.OnClickListener { d: DialogInterface?, w: Int -> onPrevConfirmed(data, dialog, d!!, w) })
                    .setNegativeButton(R.string.cm_btn_cancel, null)
                    .create()
        }

        /**
         * Builds the header delete prompt and hands it to setAlertDialog; deleteListener does the
         * work when OK is pressed.
         */
        private fun onDeleteClick(dialog: SlideMemoDialogFragment, v: View?) {
            dialog.setAlertDialog(AlertDialogBuilder.DialogBuilder(Objects.requireNonNull(dialog.requireContext()), R.style.PolarisAlertDialogTheme_Slide)
                .setTitle(R.string.ribbon_memo_delete)
                .setMessage(R.string.memo_delete)
                .setPositiveButton(R.string.cm_btn_ok, dialog.deleteListener)
                .setNegativeButton(R.string.cm_btn_cancel, null)
                .create())
        }

        /**
         * Per-reply prompt: OK runs deleteMemo with the id and view captured when the reply was
         * built, and Cancel has no listener.
         */
        private fun showDeleteDialog(memoId: Int, dialog: SlideMemoDialogFragment, commentView: View, v: View?) {
            dialog.setAlertDialog(AlertDialogBuilder.DialogBuilder(Objects.requireNonNull(dialog.requireContext()), R.style.PolarisAlertDialogTheme_Slide)
                .setTitle(R.string.ribbon_memo_delete)
                .setMessage(R.string.memo_delete)
                .setPositiveButton(R.string.cm_btn_ok, DialogInterface.OnClickListener { d: DialogInterface?, w: Int -> deleteMemo(memoId, dialog, commentView, d!!, w) })
                .setNegativeButton(R.string.cm_btn_cancel, null)
                .create())
        }
    }
}
