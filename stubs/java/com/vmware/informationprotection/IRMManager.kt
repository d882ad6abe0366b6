// A plain stand-in for the rights-management (RMS) entry point of the outside information-protection
// SDK, whose engine is in neither the tree nor a served library. It protects and unprotects
// nothing and signs no user in: every protect, unprotect, view or decrypt request fails with the
// SDK's own IRMException, a sign-in reports failure (101) to its listener, and sign-out has no
// account to sign out.
package com.vmware.informationprotection

import android.app.Activity
import android.content.Context
import com.vmware.informationprotection.cmd.InitUserIRMCommand
import com.vmware.informationprotection.exception.IRMErrorCode
import com.vmware.informationprotection.exception.IRMException
import com.vmware.informationprotection.interfaces.IIRMCallBack
import com.vmware.informationprotection.interfaces.IStreamProvider
import java.io.File
import java.lang.ref.WeakReference

object IRMManager {

    private var filesStorageDirectory: String? = null
    private var userInfo: UserInfo? = null

    /** Keeps the folder the engine would write its files to; this stand-in writes none. */
    fun setFilesStorageDirectory(path: String) {
        filesStorageDirectory = path
    }

    /** Keeps the user whose engines the requests would use. */
    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
    }

    /** No user can be signed in: the listener always receives failure (101). */
    fun signInUser(activity: WeakReference<Activity>, listener: InitUserIRMCommand.ICmdResultListener) {
        listener.onResult("", 101, userInfo ?: UserInfo(""), "information protection is not available")
    }

    /** Knows no protected file: always throws UNKNOWN_PROTECTION_FILE. */
    fun replaceEncryptedPackage(streamProvider: IStreamProvider, fileName: String, encryptedFile: File): File {
        throw IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE)
    }

    /** Knows no protected file: always throws UNKNOWN_PROTECTION_FILE. */
    fun decryptFile(streamProvider: IStreamProvider, fileName: String, locationOfEncryptedFile: File): File {
        throw IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE)
    }

    fun unprotectFileRMS(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE))
    }

    fun unprotectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE))
    }

    fun viewFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE))
    }

    /** Protecting needs a signed-in user, and none can be: fails with ERROR_USER_INIT. */
    fun protectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, originalFileName: String,
                    filePathToProtect: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.ERROR_USER_INIT))
    }

    /** Protecting needs a signed-in user, and none can be: fails with ERROR_USER_INIT. */
    fun protectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.ERROR_USER_INIT))
    }

    /** Protecting needs a signed-in user, and none can be: fails with ERROR_USER_INIT; nothing is saved. */
    fun protectAndSaveFile(streamProvider: IStreamProvider, callback: IIRMCallBack, sourceFilePath: String,
                           destinationFilePath: String, activity: WeakReference<Activity>) {
        callback.onFailure(IRMException(IRMErrorCode.ERROR_USER_INIT))
    }

    /** No engine to start. */
    fun initIrm(context: Context) {
    }

    /** No account is ever signed in, so there is none to sign out. */
    fun logoutAccounts(context: Context) {
    }
}
