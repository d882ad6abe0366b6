/*
 * Keeps the state for a screen that lists AIP labels for one account and applies or modifies a
 * chosen label. getOrLoadLabels asks the classification manager for the list, and the manager
 * calls back on this object, which turns the labels into adapter rows, finds the row for the
 * preselected label and posts both to LiveData. queryLabelInfo and modifyLabelFor use the same
 * manager and share resultLiveData, so the caller observes one stream of codes: 21 with label info
 * on success, 22 on error and 23 when a justification is required.
 */
package com.jalvidor.email.classification.ui

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvidor.unified.providers.MessageAipLabelInfo
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.cmd.ApplyLabelCmd
import com.vmware.informationprotection.cmd.GetLabelListCmd
import com.vmware.informationprotection.cmd.ModifyLabelCmd
import com.vmware.informationprotection.model.Label
import app.di4.AppComponent
import app.logging11.Logger2
import v.k1_2

/**
 * ViewModel for the AIP label list.
 */
class AipLabelListViewModel(private val emailAddress: String, private val labelName: String,
                            private val labelDesc: String, @k1_2 selectedLabel: Label? = null, errorMsg: String) : ViewModel(), GetLabelListCmd.ICmdResultListener,
                                    ApplyLabelCmd.ICmdResultListener, ModifyLabelCmd.ICmdResultListener {

    var errorMessage : String? = null
    /**
     * Format string with one argument; onLabelListError fills it with the auth error name, or with
     * the raw error when there is none, to build errorMessage.
     */
    private val errorFormat: String = errorMsg
    /**
     * Label to preselect; its labelId is matched against row ids when the list arrives.
     */
    var selectedLabel: Label? = selectedLabel
    @k1_2
    val selectedIndex: MutableLiveData<Int> = MutableLiveData()

    var labelsLiveData:MutableLiveData<List<LabelListAdapter.UiLabel>> = MutableLiveData()

    // Result of the apply/modify label callbacks.
    val resultLiveData: MutableLiveData<Pair<Int, MessageAipLabelInfo?>> = MutableLiveData()

    var labelItems: List<LabelListAdapter.UiLabel> = ArrayList()
    var fallbackItems: List<LabelListAdapter.UiLabel> = ArrayList()

    @k1_2
    val classificationManager = AppComponent.get().aipClassificationManager()

    /**
     * Applies the label with an empty second argument; onApplyLabelSuccess or onApplyLabelError
     * posts the outcome to the returned resultLiveData.
     */
    fun queryLabelInfo (label: Label) : MutableLiveData<Pair<Int, MessageAipLabelInfo?>> {
        classificationManager.applyLabel(emailAddress, "", label, this)
        return resultLiveData
    }

    /**
     * Same flow as queryLabelInfo, but outcomes arrive in onModifyLabelSuccess, onModifyLabelError
     * or onModifyNeedJustification.
     */
    fun modifyLabelFor(modifyLabel: Label?,
                       msipMetaData: String,
                       justification: String?
    ):MutableLiveData<Pair<Int, MessageAipLabelInfo?>> {

        this.classificationManager.modifyLabel(this.emailAddress, "", modifyLabel, msipMetaData, justification, this)
        return resultLiveData
    }

    /**
     * A null or empty value counts as not loaded, so the manager is asked again. The field is then
     * replaced by a new LiveData holding an empty list, and the callbacks post to whichever
     * instance the field holds when they run.
     */
    fun getOrLoadLabels(): MutableLiveData<List<LabelListAdapter.UiLabel>> {
        if (labelsLiveData.value.isNullOrEmpty() ) {
            classificationManager.getLabelList(emailAddress, this)
            // Set initial value to empty label list until the real label list returned
            labelsLiveData =  MutableLiveData(MutableList(0) {LabelListAdapter.UiLabel("", "")})
        }
        return labelsLiveData
    }

    fun setSelectedIndex (index: Int) {
        this.selectedIndex.value = index
    }

    fun getSelectedIndexData(): LiveData<Int>? {
        return this.selectedIndex
    }

    /**
     * Builds the rows in this order: a header (viewType 0), then one row per plain label (1 if
     * active, 2 if not). A label with children becomes a viewType 4 row, a parent row (3), one row
     * per child and another viewType 4 row. For example, one parent with two children plus one
     * plain label gives 1 + 5 + 1 = 7 rows. An empty array gives no rows, not even the header.
     */
    @k1_2
    fun buildLabelItems (labels: Array<Label>) : List<LabelListAdapter.UiLabel> {
        val labelItems = ArrayList<LabelListAdapter.UiLabel>()
        if (labels.isEmpty()) {
            return labelItems
        }

        // Header item with the given label name and description
        labelItems.add(LabelListAdapter.UiLabel(name = labelName, desc = labelDesc, viewType = 0))

        for(label in labels) {
            if (label.getChildLabels() != null){
                labelItems.add(LabelListAdapter.UiLabel(viewType = 4))
                labelItems.add(LabelListAdapter.UiLabel(label.labelId, label.labelName, viewType = 3))
                for( it in label.getChildLabels()!!) {
                    labelItems.add(LabelListAdapter.UiLabel(it.labelId, it.labelName, it.labelDesc, it.isProtected, if(it.isActive) 1 else 2))
                }
                labelItems.add(LabelListAdapter.UiLabel(viewType = 4))
            } else {
                labelItems.add(LabelListAdapter.UiLabel(label.labelId, label.labelName, label.labelDesc, label.isProtected, if(label.isActive) 1 else 2))
            }
        }
        return labelItems
    }

    /**
     * Posts an empty list so observers see that loading ended and can read errorMessage.
     */
    override fun onLabelListError(requestData: String, error: String) {
        Logger2.error("AipLabelListModel", " error fetching labels" + error)
        val errMsg = classificationManager.getAuthErrorName(emailAddress)?: error

        this.errorMessage = String.format(this.errorFormat, errMsg)
        this.fallbackItems = ArrayList()
        labelsLiveData.postValue(fallbackItems)
    }

    override fun onLabelListCmdSuccess(requestData: String, labels: Array<Label>, defaultLabel: Label) {
        Logger2.verbose("AipLabelListModel", " fetching labels success")

        this.labelItems = this.buildLabelItems(labels)
        // Linear search by id: with rows A, B, C and B selected, i stops at 1. If nothing matches,
        // i ends equal to the size and index 0 is posted instead, as it also is when no label was
        // preselected.
        if (!TextUtils.isEmpty(this.selectedLabel?.labelId)) {
            var i = 0
            for (uiLabel in labelItems) {
                if (this.selectedLabel?.labelId == uiLabel.id) {
                    break
                }
                i++
            }
            this.selectedIndex.postValue(if (i < labelItems.size) i else 0)
        } else {
            this.selectedIndex.postValue(0)
        }
        labelsLiveData.postValue(labelItems)
    }

    override fun onApplyLabelError(requestData: String, userInfo: UserInfo, error: String) {
        Logger2.info("AipLabelListModel", "apply label error:"+error)
        resultLiveData.postValue(Pair(22, null))
    }

    override fun onApplyLabelSuccess(requestData: String, userInfo: UserInfo,
                                     appliedLabel: AppliedLabel) {
        val msgAipLabelInfo = MessageAipLabelInfo()
        msgAipLabelInfo.applyAppliedLabel(appliedLabel)
        resultLiveData.postValue(Pair(21, msgAipLabelInfo))
    }

    override fun onModifyLabelError(requestData: String, userInfo: UserInfo, error: String) {
        Logger2.info("AipLabelListModel", "modify label error:"+error)
        resultLiveData.postValue(Pair(22, null))

    }

    /**
     * A result without a label still posts code 21, with null info.
     */
    override fun onModifyLabelSuccess(requestData: String, userInfo: UserInfo, appliedLabel: AppliedLabel) {
        var msgAipLabelInfo: MessageAipLabelInfo? = null
        if (appliedLabel.label != null ) {
            msgAipLabelInfo = MessageAipLabelInfo()
            msgAipLabelInfo.applyAppliedLabel(appliedLabel)
            resultLiveData.postValue(Pair(21, msgAipLabelInfo))
        } else {
            resultLiveData.postValue(Pair(21, msgAipLabelInfo))
        }
    }

    /**
     * modifyLabelFor takes the justification as its last argument.
     */
    override fun onModifyNeedJustification(requestData: String, userInfo: UserInfo) {
        resultLiveData.postValue(Pair(23, null))
    }
}
