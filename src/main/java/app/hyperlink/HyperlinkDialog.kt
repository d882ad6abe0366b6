/*
 * Lets the user enter a link's display text and address, pick an entry from a list, or remove the
 * current link through the engine's command manager. onCreate reads the fragment arguments.
 * onContentReady then uses linkType to pick the toolbar title, attach the text watcher and fill
 * the fields through applyInitialText. onUiModeChanged and onLocaleChanged reapply colors and
 * strings to views already created. validateLength and canComplete decide the Done button state.
 * onMenuItemClick hands the action to overridable hooks chosen by mode and then dismisses.
 */
package app.hyperlink

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privenex.office.evengine.EvCommandManager
import com.privenex.office.evengine.EvCommandParams
import com.privenex.branovex.R
import com.branovex.enterprise.extensions.getDrawableFromAttr
import androidx.appcompat.content.res.AppCompatResources
import dialog2.BaseDialogFragment
import unnamed.ActionListener
import unnamed.CommandClassNames
import unnamed.EditAction2
import unnamed.EditorUtils
import unnamed.HyperlinkTargetType
import unnamed.KeyboardUtils2
import unnamed.SelectListAdapter
import unnamed.TextChangeWatcher

/**
 * Acts as its own toolbar menu listener and as the list adapter's ActionListener. The default and
 * document-selection hooks are empty here, so subclasses supply what the menu action does.
 */
open class HyperlinkDialog : BaseDialogFragment(), Toolbar.OnMenuItemClickListener, ActionListener {
    // 제한 길이
    private var maxLength: Int = 0
    /**
     * Attached to textInput only for INSERT_BOOKMARK and INSERT_HYPERLINK, in onContentReady.
     */
    open val textWatcher: TextWatcher = TextChangeWatcher(this) // Text 변경시 Callback을 받을 TextWatcher

    var url: String? = null // URL
    var selectedText: String? = null // select list item text
    /**
     * Pushed to the adapter in setupRecyclerView and replaced by onActionSelected.
     */
    var selectedIndex = 0
    /**
     * Drives the title, the watcher and the initial text. The image actions set by setImageSource
     * match no branch there, so they leave those views as laid out.
     */
    var linkType: EditAction2? = null
    var displayText: String? = null // 선택한 text를 기본으로 display text로 표시한다

    var imageUrl: String? = null // 편집시에 이미지 url

    /**
     * Null and empty behave differently: null keeps Done enabled, while an empty list disables it
     * and shows emptyView.
     */
    var items: ArrayList<String>? = null

    // UI component
    var editText: EditText? = null
    var deleteButton: Button? = null
    var textInput: TextInputEditText? = null
    var addressInput: TextInputEditText? = null
    var emptyView: AppCompatTextView? = null
    var recyclerView: RecyclerView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var textLayout: TextInputLayout? = null
    var addressLayout: TextInputLayout? = null

    /**
     * When true, the delete button is disabled and never gets a click listener.
     */
    private var autoInsert = false
    private var isBookmark = false
    var modifyMode = false

    var objectType = 0
    /**
     * DOCUMENT routes the menu click to onSelectFromDocument; every other value goes to
     * onDefaultAction.
     */
    var mode = HyperlinkTargetType.URL

    /**
     * Null only when the fragment has no arguments; a missing key gives 5.
     */
    var linkTypeId: Int? = 0
    /**
     * Only read by applyInitialText for INSERT_HYPERLINK without display text.
     */
    var showKeyboard = true

    // LinkText 유효성 체크
    val linkValidator = EditorUtils()

    /**
     * An empty list always disables Done. Otherwise any docType but 2 enables it, and docType 2
     * also needs editText to exist with non-empty text. Example: items null, docType 2, editText
     * "" → disabled; the same with "a" → enabled.
     */
    fun updateDoneButtonState() {
        if (items == null || items!!.size != 0) {
            val docType = docType
            if (docType != 2) {
                setDoneButtonEnable(true)
                return
            } else {
                // link text edit 에 내용이 있는경우 enable.
                if (editText != null) {
                    val text: CharSequence? = editText!!.text
                    if (text == null || text.length != 0) {
                        setDoneButtonEnable(true)
                        return
                    }
                }
            }
        }
        setDoneButtonEnable(false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        maxLength = this.resources.getInteger(R.integer.dm_hyperlink_max)
        objectType = arguments?.getInt("object-type", 0) ?: 0
        autoInsert = arguments?.getBoolean("hyperlink-auto", false) ?: false
        linkTypeId = arguments?.getInt("hyperlink-link-type", 5)
        displayText = arguments?.getString("hyperlink-display-text")
        // Only the exact "type" value "bookmark" marks bookmark mode.
        isBookmark = arguments?.getString("type") == "bookmark"
    }

    open fun onDefaultAction() {}
    open fun onSelectFromDocument() {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let {
            titleView?.setTextColor(it.getColor(R.color.bookmark_title_text))
        }
        context?.let {
            it.getColorStateList(R.color.common_error_color)?.let { errorTextColor ->
                textLayout?.setErrorTextColor(errorTextColor)
            }
        }
        textLayout?.setErrorIconTintList(context?.getColorStateList(R.color.common_error_color))
        textLayout?.setPlaceholderTextColor(context?.getColorStateList(R.color.cm_edit_text_hint))
        textLayout?.setEndIconTintList(context?.getColorStateList(R.color.cm_edit_text_hint))

        context?.let {
            it.getColorStateList(R.color.common_text_field_text)?.let { textColor ->
                textInput?.setTextColor(textColor)
            }
        }

        // Delete button
        context?.let {
            deleteButton?.setTextColor(it.getColor(R.color.common_btn_text))
        }
        deleteButton?.setBackground(context?.let {
            AppCompatResources.getDrawable(
                it,
                R.drawable.hyperlink_delete_button_selector
            )
        })

        // separator
        context?.let {
            val color = it.getColor(R.color.divider_background_color)
            // The separator is looked up from the root view each time; if it is not found, the
            // color is skipped.
            getRootView()?.findViewById<View>(R.id.hyperlink_line)
                ?.setBackgroundColor(color)
        }

        // edit text box
        textInput?.setBackground(context?.let {
            it.getDrawableFromAttr(
                R.attr.textFieldBackground
            )
        })

        // Rebinds every visible row so the adapter picks up the new colors.
        recyclerView?.let {
            (it.adapter)?.notifyDataSetChanged()
        }
    }

    // locale 변경 시 문구를 다시 설정한다
    override fun onLocaleChanged(i: Int) {
        super.onLocaleChanged(i)
        // Only these two strings are reset here.
        titleView?.setText(R.string.ribbon_text)
        deleteButton?.setText(R.string.dm_remove_hyperlink)
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (mode) {
            HyperlinkTargetType.DOCUMENT -> onSelectFromDocument()
            else -> onDefaultAction()
        }
        // The dialog closes after either hook, and returning true consumes the click.
        dismiss()
        return true
    }

    override fun onContentReady() {
        // Without textInput, title, visibility and watcher setup are all skipped; the delete
        // button is still wired, and applyInitialText returns early.
        if (textInput != null) {
            // On IME Done, the cursor moves to the end. Returning false lets the default Done
            // handling continue.
            textInput!!.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textInput != null) {
                        val size = textInput!!.length()
                        textInput?.setSelection(size)
                    }
                }
                false
            }

            when (linkType) {
                // Bookmark and YouTube insertion hide the delete button and separator, while
                // hyperlink insert and modify show them.
                EditAction2.INSERT_BOOKMARK, EditAction2.INSERT_YOUTUBE -> {
                    if (isBookmark) {
                        setToolbarTitle(R.string.ribbon_bookmark)
                    } else {
                        setToolbarTitle(R.string.cm_url)
                    }
                    setLinkVisibility(View.GONE)
                }
                EditAction2.INSERT_HYPERLINK, EditAction2.MODIFY_HYPERLINK -> {
                    setToolbarTitle(R.string.cm_edit_hyperlink)
                    setLinkVisibility(View.VISIBLE)
                }
                else -> {
                    // do nothing
                }
            }

            when (linkType) {
                EditAction2.INSERT_BOOKMARK,
                EditAction2.INSERT_HYPERLINK -> {
                    textInput!!.addTextChangedListener(textWatcher)
                }
                else -> {
                    // do nothing
                }
            }
        } // if (textInput != null)

        if (autoInsert) {
            deleteButton?.isEnabled = false
        } else {
            deleteButton?.setOnClickListener(deleteClickListener)
        }

        applyInitialText()
    }

    /**
     * Reacts only to the delete button's id. Sheet documents (docType 2) get the "delete"
     * parameter on the sheet hyperlink command, others on the general one, and the dialog closes
     * afterwards.
     */
    private val deleteClickListener = View.OnClickListener { v ->
        if (v.id == R.id.hyperlink_delete_button) {
            val docType = docType
            val params = EvCommandParams.makeStringTypeParam("delete")
            if (docType == 2) {
                EvCommandManager.getInstance()
                    .fire(CommandClassNames.sheetHyperLinkCommandName, params)
            } else {
                // 단순히 삭제
                EvCommandManager.getInstance().fire(CommandClassNames.hyperLinkCommandName, params)
            }
            dismiss()
        }
    }

    /**
     * Length at or above maxLength shows the error with the limit and an error icon. Example with
     * maxLength 100: 100 characters shows the error; 99 clears it and, if canCompleted, updates
     * Done. The error branch leaves the Done button as it was.
     */
    fun validateLength(til: TextInputLayout?, edt: TextInputEditText?, canCompleted: Boolean) {
        if (edt == null || til == null) return
        val length = edt.text.toString().length
        if (length >= maxLength) {
            til.error = String.format(
                resources.getString(R.string.cm_edittext_max_length_err),
                maxLength
            )
            til.setErrorIconDrawable(R.drawable.mtrl_ic_error)
            til.errorIconTintList =
                ColorStateList.valueOf(resources.getColor(R.color.common_error_color, context?.theme))
        } else {
            til.error = null
            til.setErrorIconDrawable(0)
            // Posting defers the check, so canComplete is read when the runnable runs, after the
            // current input event.
            if (canCompleted) edt.post { setDoneButtonEnable(canComplete) }
        }
    }

    /**
     * False whenever addressInput is missing. For objectType 0, 2 or 3, a bookmark always passes
     * and otherwise the address must be non-empty and a valid URL. Any other objectType ignores
     * isBookmark: for example objectType 1 with an empty address gives false.
     */
    val canComplete: Boolean
        get() {
            val address = addressInput ?: return false
            val text = address.text.toString()
            if (objectType == 0 || objectType == 2 || objectType == 3) {
                return if (isBookmark) {
                    // bookmark 일 때는 항상 true
                    true
                } else {
                    // Empty, Invalid URL
                    if (text.isEmpty()) false else linkValidator.isValidUrl(text)
                }
            } else {
                return if (addressInput?.length() ?: 0 > 0) {
                    linkValidator.isValidUrl(text)
                } else false
            }
        }

    fun applyInitialText() {
        if (textInput == null) return
        // The bracketed placeholder marks link text chosen from the document, and is compared
        // against displayText below.
        val uiTextString =
            "<<" + resources.getString(R.string.dm_hyperlink_select_from_document) + ">>"
        when (linkType) {
            EditAction2.INSERT_BOOKMARK -> {
                textInput!!.requestFocus()
                if (!TextUtils.isEmpty(displayText)) {
                    textInput!!.setText(displayText) // 이전에 입력했던 text가 있으면 보여주고, 전체를 선택한다.
                    textInput!!.selectAll()
                }
                // When the earlier text is the placeholder itself, the field is locked so it
                // cannot be edited.
                if (uiTextString == displayText) textInput!!.isEnabled = false
            }
            // The display text is locked to the placeholder with no end icon, and focus goes to
            // the address with its content selected.
            EditAction2.INSERT_YOUTUBE, EditAction2.MODIFY_HYPERLINK -> {
                if (addressInput != null) {
                    addressInput?.requestFocus()
                    addressInput?.selectAll()
                }
                textInput?.setText(uiTextString) // 링크 선택을 나타내는 text 설정
                textLayout?.isEnabled = false // text 입력 불가
                textLayout?.endIconMode = TextInputLayout.END_ICON_NONE
            }
            EditAction2.INSERT_HYPERLINK -> {
                // Without display text, showKeyboard only focuses the text field. Otherwise the
                // placeholder is shown disabled and focus moves to the address unless in bookmark
                // mode.
                if (TextUtils.isEmpty(displayText)) {
                    if (showKeyboard) textInput?.requestFocus() else {
                        textInput?.setText(uiTextString)
                        textInput?.isEnabled = false
                        if (!isBookmark) {
                            addressInput?.requestFocus()
                        }
                    }
                } else {
                    textInput?.setText(displayText)
                    textInput?.requestFocus()
                    textInput?.selectAll()
                }
            }
            else -> {
            }
        }
    }

    open fun setupRecyclerView() {
        // An empty list swaps in emptyView but still gets an adapter. A non-empty list makes
        // selectedText its first item whatever selectedIndex is, and a null list leaves
        // selectedText null.
        if (items != null && items!!.size == 0) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            selectedText = items?.get(0)
        }
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        val adapter = SelectListAdapter(activity, items)
        adapter.listener = this
        recyclerView?.adapter = adapter
        adapter.selectedPosition = selectedIndex
        adapter.notifyDataSetChanged()
    }

    /**
     * Only modify mode keeps the source, in imageUrl; insert mode drops it.
     */
    fun setImageSource(source: String?) {
        linkType = if (modifyMode) {
            imageUrl = source
            EditAction2.MODIFY_IMAGE
        } else {
            EditAction2.INSERT_IMAGE
        }
    }

    /**
     * The delete button and the separator line always share one visibility.
     */
    fun setLinkVisibility(visibility: Int) {
        deleteButton?.visibility = visibility
        getRootView()?.findViewById<View>(R.id.hyperlink_line)?.visibility =
            visibility
    }

    override fun onPause() {
        // Hides the keyboard for both inputs before the fragment pauses.
        if (textInput != null) KeyboardUtils2.hideSoftInput(activity, textInput?.windowToken)
        if (addressInput != null) {
            KeyboardUtils2.hideSoftInput(activity, addressInput?.windowToken)
        }
        super.onPause()
    }

    /**
     * Needs the SelectListAdapter installed by setupRecyclerView. It records the chosen index and
     * text, then redraws so the highlight follows the tap.
     */
    override fun onActionSelected(view: View?, i: Int, s: String?) {
        selectedIndex = i
        selectedText = s
        val adapter = recyclerView?.adapter as SelectListAdapter
        adapter.selectedPosition = i
        adapter.notifyDataSetChanged()
    }
}
