// A plain stand-in for the sign-in command of the outside information-protection SDK's
// rights-management part: only the result listener its callers implement. The stand-in
// IRMManager signs no one in and reports failure (101) to it.
package com.vmware.informationprotection.cmd

import com.vmware.informationprotection.UserInfo

class InitUserIRMCommand {
    interface ICmdResultListener {
        /** [responseCode] 100 is success, 101 failure. */
        fun onResult(requestData: String, responseCode: Int, userInfo: UserInfo, errorMsg: String?)
    }
}
