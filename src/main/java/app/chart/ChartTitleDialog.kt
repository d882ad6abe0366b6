/*
 * Shows an alert dialog with a switch and a text field for the chart title. onCreateDialog
 * inflates the layout and calls onViewCreated by hand. That call finds the views, sets input
 * filters and runs onPreDisplay, which loads the current title and only then binds listeners.
 * Pressing OK saves the field text through seriesInfo.setChartTitle when the switch is on, and
 * saves an empty string otherwise. While the switch is on, OK stays enabled only for non-blank
 * text.
 */
package app.chart

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.util.Utils
import dialog.BaseDialog
import app.dialog.AlertDialogBuilder
import unnamed.ChartDataProvider
import unnamed.ChartNameTextWatcher
import unnamed.PresentationEditorBase
import textutil.StringUtils2

class ChartTitleDialog : BaseDialog()
{
    private var mChartTitleTextView: AppCompatTextView? = null
    private var mTitleSwitch: SwitchCompat? = null
    private var mTitleEditText: ClearEditText? = null
    /**
     * Set when docType is 2. loadTitle then passes false to getPageManager.
     */
    private var mIsAltMode = false

    private fun bindListeners() {
        // Binds both the text watcher, constructed with this dialog, and the switch listener.
        val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onTitleSwitchChanged(buttonView, isChecked) }
        mTitleEditText?.addTextChangedListener(ChartNameTextWatcher(this))
        mTitleSwitch?.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * A non-empty page name turns the switch on and enables the field. Otherwise the switch is
     * off, the field is disabled and empty, and it gets the hint color.
     */
    fun loadTitle() {
        val p = PresentationEditorBase.getInstance().getPageManager(!mIsAltMode)
        if(TextUtils.isEmpty(p.name) == false)
        {
            mTitleSwitch?.isChecked = true
            mTitleEditText?.isEnabled = true
            if( p.name == null || p.name == "" )
                mTitleEditText?.setText(R.string.cm_chart_title);
            else
                mTitleEditText?.setText(p.name)  ;

        }
        else
        {
            mTitleSwitch?.isChecked = false
            mTitleEditText?.isEnabled = false
            if( p.name == null || p.name == "" )
                mTitleEditText?.setText("")
            else
                mTitleEditText?.setText(p.name)
            mTitleEditText?.setHintTextColor(requireActivity().resources.getColor(R.color.cm_edit_text_hint, null))
        }
    }

    /**
     * The stored title is empty exactly when the switch is off or missing, so clearing the title
     * means turning the switch off.
     */
    fun saveTitle() {
        if (mTitleSwitch != null && mTitleSwitch!!.isChecked) {
            (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo
                .setChartTitle(mTitleEditText?.text.toString())
        } else {
            (PresentationEditorBase.getInstance() as ChartDataProvider).seriesInfo.setChartTitle("")
        }
    }

    override fun getLayoutResId(): Int {
        // Returns a string id. onCreateDialog passes it to builder.setTitle.
        return R.string.cm_chart_title
    }

    override fun onPreDisplay() {
        // document type 2 reads the title from the page manager
        if (2 == docType) {
            mIsAltMode = true
        }

        loadTitle()

        // Bound after loadTitle, so setting isChecked there does not call onTitleSwitchChanged or
        // change the OK button.
        bindListeners()
    }

    override fun updateTitleAndButtons(docType:Int,
                                       primaryActionButtonTitleID: Int?,
                                       secondaryActionButtonTitleID: Int?)
    {
        super.updateTitleAndButtons(docType, primaryActionButtonTitleID, secondaryActionButtonTitleID)
        mChartTitleTextView?.setText(R.string.string_chart_title)
        // The empty-field hint is set here, next to the caption text.
        mTitleEditText?.setHint(R.string.ribbon_empty);

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mChartTitleTextView = view.findViewById(R.id.chart_title_text_view)
        mTitleSwitch = view.findViewById(R.id.chart_title_switch)
        mTitleEditText = view.findViewById(R.id.chart_title_edit_text)

        // limit the length and filter out emoji
        mTitleEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(31), Utils.getEmojiFilter())

        onPreDisplay()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog
    {
        val builder = AlertDialogBuilder.DialogBuilder(requireContext()!!, Utils.getAlertDialogTheme(getStyleType()))
        builder.setTitle(getLayoutResId());
        builder.setNegativeButton(R.string.cm_btn_cancel) { di: DialogInterface, i: Int -> dismissDialog(di, i) }
        builder.setPositiveButton(R.string.cm_btn_ok) { di: DialogInterface, i: Int -> onOkClicked(di, i) }

        var layoutInflater = requireActivity().getLayoutInflater()
        // The content view is inflated with no parent. onViewCreated is called directly because
        // the builder, not the fragment, hosts this view.
        setContentView(layoutInflater.inflate(R.layout.chart_title_dialog, null, false))

        val cv = getContentView()

        if(cv != null)
        {
            onViewCreated(cv, null)
        }

        builder.setView(getContentView());



        return builder.create()
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        getContext()?.getColor(R.color.fm_dialog_subtitle_text)?.let {
            mChartTitleTextView?.setTextColor(it)
        }

        // Re-colors the caption, switch, text and hint for the new UI mode, then lets the edit
        // text update its own parts.
        applySwitchTint(mTitleSwitch)

        getContext()?.getColorStateList(R.color.common_text_field_text)?.let {
            mTitleEditText?.setTextColor(it)
        }

        getContext()?.getColor(R.color.fm_dialog_edit_hint_text)?.let {
            mTitleEditText?.setHintTextColor(it)
        }


        mTitleEditText?.onUiModeChanged()
    }


    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    fun onOkClicked(di: DialogInterface, i: Int) {
        saveTitle()
    }

    /**
     * When on, OK follows whether the current text is blank. When off, OK is always enabled
     * because an empty title is then saved.
     */
    private fun onTitleSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mTitleEditText?.isEnabled = isChecked
        if (isChecked) {
            val value = mTitleEditText?.text.toString()
            setPositiveButtonEnabled(!StringUtils2.isBlank(value))
        } else {
            this.setPositiveButtonEnabled(true)
        }
    }

    /**
     * Sets the OK button state directly, without checking the switch.
     */
    fun setEditEnabled(b: Boolean) {
        this.setPositiveButtonEnabled(b)
    }
    fun getTitleEditText():ClearEditText? {
        return mTitleEditText
    }
}
