// A plain stand-in for the label-list command of the outside information-protection SDK's
// rights-management part: only the result listener its callers implement. Nothing in the
// stand-in runs it, so no label list is ever delivered.
package com.vmware.informationprotection.cmd

import com.vmware.informationprotection.model.Label

class GetLabelListIRMCommand {
    interface ICmdResultListener {
        fun onSuccess(requestData: String, labels: Array<Label>, labelInUse: Label?)
        fun onFailure(reqData: String, errMsg: String)
    }
}
