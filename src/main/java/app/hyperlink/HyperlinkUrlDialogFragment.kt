/*
 * Builds the URL page of the hyperlink dialog: it works out whether a link is being inserted or
 * modified and what text to prefill, then sends the final URL and display text to the engine.
 * onCreate reads the fragment arguments and engine state and sets linkType, imageUrl, imageSource,
 * displayText and isModifyMode. onCreateView binds the base class's view fields, and onViewCreated
 * fills the address field and attaches the text watchers. onSelectFromDocument makes the scheme
 * lowercase or adds one, picks the display text and fires the sheet or general hyperlink command
 * depending on docType.
 */
package app.hyperlink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.privenex.office.evengine.EvCommandManager
import com.privenex.office.evengine.EvCommandParams
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.branovex.enterprise.extensions.getDrawableFromAttr
import java.util.Locale
import unnamed.CommandClassNames
import unnamed.DisplayTextWatcher
import unnamed.EditAction2
import unnamed.EditorUtils
import unnamed.UrlTextWatcher2

class HyperlinkUrlDialogFragment : HyperlinkDialog() {
    private val displayTextWatcher = DisplayTextWatcher(this)
    private val urlTextWatcher = UrlTextWatcher2(this)

    /**
     * Only ever disables the done button, when either the display-text field or the address field
     * is empty; enabling is left to other code.
     */
    private fun updateDoneButtonState2() {
        if (textInput?.text != null && textInput?.text?.length == 0 || addressInput?.text != null && addressInput?.text?.length == 0) {
            setDoneButtonEnable(false)
        }
    }

    private fun addDisplayTextWatcher() {
        textInput?.addTextChangedListener(displayTextWatcher)
    }

    /**
     * Text links (insert or modify) skip prefilling a "tel:" URL, so phone links start with an
     * empty address field; other link types always prefill any imageUrl. The URL watcher is
     * attached in both branches after prefilling, so setText here does not reach it.
     */
    private fun initUrlField() {
        if (linkType == EditAction2.MODIFY_TEXT || linkType == EditAction2.INSERT_TEXT) {
            imageUrl?.let {
                if (!it.startsWith("tel:")) {
                    addressInput?.setText(it)
                }
            }
            addressInput?.addTextChangedListener(urlTextWatcher)
        } else {
            imageUrl?.let {
                addressInput?.setText(it)
            }
            addressInput?.addTextChangedListener(urlTextWatcher)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // When the IME Done action fires, this moves the caret to the end of the address text.
        // Returning false lets the default Done handling still run.
        addressInput?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addressInput?.setSelection(addressInput?.length() ?: 0)
            }
            false
        }
        updateDoneButtonState2()
    }

    override fun getLayoutResId(): Int {
        return R.layout.hyperlink_url
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In sheet documents (docType 2) a link counts as being modified when linkTypeId is null
        // or not 0. The objectType set 18, 96, 196 and 5..10 chooses the image link types; every
        // other object gets the text link types. A new text link takes its display text from the
        // "cell_text" argument.
        val hyperlinkUrl = arguments?.getString("hyperlink-url")
        // 엑셀
        if (docType == 2) {
            isModifyMode = linkTypeId == null || linkTypeId!! != 0
            when (objectType) {
                18, 96, 196, in 5..10 -> {
                    if (isModifyMode) {
                        linkType = EditAction2.MODIFY_IMAGE
                        imageUrl = hyperlinkUrl
                    } else {
                        linkType = EditAction2.INSERT_IMAGE
                    }
                }

                else -> {
                    if (isModifyMode) {
                        linkType = EditAction2.MODIFY_TEXT
                        imageUrl = hyperlinkUrl
                    } else {
                        linkType = EditAction2.INSERT_TEXT
                        displayText = arguments?.getString("cell_text")
                    }
                }
            }
            return
        }
        // objecttype이 7일 때는 하이퍼링크 텍스트를, 0, 3, 211 일 때는 선택 영역의 텍스트를 displaytext로 할당해줌
        // 그 외에는 displaytext를 할당하지 않음
        isModifyMode = arguments?.getBoolean("hyperlink-used") ?: false

        // Objects accepted by canEditWithKey only keep the URL in imageSource and return, leaving
        // linkType as it was.
        if (EditorUtils.canEditWithKey(objectType)) {
            imageSource = hyperlinkUrl
            return
        }

        if (isModifyMode) {
            linkType = EditAction2.MODIFY_TEXT
            imageUrl = hyperlinkUrl
        } else {
            linkType = EditAction2.INSERT_TEXT
        }

        // Object type 7 takes its display text from the engine's hyperlink info; types 0, 3 and
        // 211 use the selection (mark string); any other type leaves displayText unset.
        when (objectType) {
            7 -> {
                val textBoxHyperLinkInfo = EvInterface.getInterface().IGetHyperLinkInfo(true, 0, 0)
                displayText = textBoxHyperLinkInfo.szHyperText
                return
            }

            0, 3, 211 -> {
                val caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret
                if (!isModifyMode) {
                    var markString = EvInterface.getInterface().IGetMarkString()
                    // With caret state 2 on insert, the current displayText is kept only when it
                    // already equals a non-empty mark string. Otherwise it becomes the "<<select
                    // from document>>" placeholder, which onSelectFromDocument later turns back
                    // into an empty string.
                    if (caret == 2) {
                        if (displayText != null && displayText.contentEquals(markString) && markString.isNotEmpty()) {
                            displayText = markString
                        } else {
                            markString =
                                "<<${resources.getString(R.string.dm_hyperlink_select_from_document)}>>"
                            displayText = markString
                        }
                    } else {
                        displayText = markString
                    }
                    return
                }
                // When modifying with caret state 2 and no display text, isShowKeyboard is
                // cleared, so onSelectFromDocument sends the stored displayText instead of the
                // field contents.
                if (caret == 2 && displayText.isNullOrEmpty()) {
                    isShowKeyboard = false
                }
                return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // The base call must run first, because the lookups below search its rootView.
        super.onCreateView(inflater, container, savedInstanceState)

        titleView = rootView?.findViewById(R.id.hyperlink_sub_title_text)
        textLayout = rootView?.findViewById(R.id.hyperlink_text_input_layout)
        textInput = rootView?.findViewById(R.id.hyperlink_text_input_edit_text)


        subtitleView = rootView?.findViewById(R.id.hyperlink_sub_title_url)

        addressLayout = rootView?.findViewById(R.id.hyperlink_url_text_input_layout)
        addressInput = rootView?.findViewById(R.id.hyperlink_url_text_input_edit_text)
        deleteButton = rootView?.findViewById(R.id.hyperlink_delete_button)

        return rootView
    }

    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        subtitleView?.setText(R.string.cm_url)
    }

    /**
     * Reapplies theme-dependent colors, the error, hint and tint lists and the field background to
     * the URL views after a UI mode change.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let {
            subtitleView?.setTextColor(it.getColor(R.color.bookmark_title_text))
        }

        val errorTextList =
            context?.getColorStateList(R.color.common_error_color)
        if (errorTextList != null) {
            addressLayout?.setErrorTextColor(errorTextList)
        }

        addressLayout?.placeholderTextColor =
            context?.getColorStateList(R.color.cm_edit_text_hint)

        addressLayout?.errorIconTintList =
            context?.getColorStateList(R.color.common_error_color)

        addressLayout?.setEndIconTintList(context?.getColorStateList(R.color.cm_edit_text_hint))

        val textColorList = context?.getColorStateList(R.color.common_text_field_text)
        textColorList?.let { addressInput?.setTextColor(it) }

        addressInput?.background =
            context?.let { it.getDrawableFromAttr(R.attr.textFieldBackground) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, once onCreateView has bound addressInput and textInput,
        // so the prefill and watchers act on real views.
        initUrlField()
        addDisplayTextWatcher()
    }

    override fun onSelectFromDocument() {


        val inputUrl = addressInput?.text.toString()

        val inputUrlLC = inputUrl.lowercase(Locale.getDefault())

        val receivedUrl = when {
            inputUrlLC.startsWith("http:") -> {
                "http" + inputUrl.substring(4)
            }
            inputUrlLC.startsWith("https:") -> {
                "https" + inputUrl.substring(5)
            }
            inputUrlLC.startsWith("mailto://") -> {
                "mailto:" + inputUrl.substring(7)
            }
            inputUrlLC.startsWith("mailto:") -> {
                "mailto" + inputUrl.substring(6)
            }
            inputUrlLC.startsWith("file:") -> {
                "file" + inputUrl.substring(4)
            }
            inputUrlLC.startsWith("ftp:") -> {
                "ftp" + inputUrl.substring(3)
            }
            else -> {
                "http://$inputUrl"
            }
        }

        // Only text links send display text, and image links send "". For text links: if the
        // keyboard was hidden, the stored displayText is used; an empty field falls back to the
        // URL; otherwise the typed text is used. The second run step replaces the
        // select-from-document placeholder with "".
        val receivedDisplayText = if (linkType == EditAction2.MODIFY_TEXT || linkType == EditAction2.INSERT_TEXT) {
            val displayText = textInput?.text.toString()
                .run {
                    when {
                        !isShowKeyboard -> {
                            this@HyperlinkUrlDialogFragment.displayText ?: ""
                        }

                        isEmpty() -> {
                            receivedUrl
                        }

                        else -> {
                            this
                        }
                    }
                }
                .run {
                    if (this != "<<${resources.getString(R.string.dm_hyperlink_select_from_document)}>>") {
                        this
                    } else {
                        ""
                    }
                }

            displayText
        } else {
            ""
        }

        val queryType = docType


        val manager = EvCommandManager.getInstance()
        val params = EvCommandParams.makeStringTypeParam("url")
        params.putString("hyperlink-url", receivedUrl)
        params.putString("hyperlink-display-text", receivedDisplayText)

        // 엑셀
        if (queryType == 2) {
            manager.fire(CommandClassNames.sheetHyperLinkCommandName, params)
        } else {
            manager.fire(CommandClassNames.hyperLinkCommandName, params)
        }
    }
}
