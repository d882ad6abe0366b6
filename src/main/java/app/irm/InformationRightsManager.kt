/*
 * Wraps the static IRMManager operations behind IrmFacade, and every facade operation first checks
 * the IRM feature flag and a usable temp folder, throwing ContentException if either fails.
 * Construction points IRMManager at the configured temp folder. If a previous sign-in saved both
 * engine IDs in app preferences, construction also restores them into the shared UserInfo.
 * Unprotecting first verifies the file signature, then signs the user in when IDs are missing or
 * this instance has not completed init; the init listener stores the returned IDs and resumes the
 * unprotect. The label listener turns IRM labels into RightsData trees for callers.
 */
package app.irm

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import annotations.BackgroundThread
import annotations.ExposedForTesting
import annotations.StringResource
import app.logging.Logger2
import app.prefs2.PolicyConfiguration
import app.prefs2.ContentPreferences
import resources.R
import app.preferences.secure.SDKContextHolder
import com.lanrilor.contentsdk.ContentApplication
import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.comm.exception.ContentModule
import com.lanrilor.contentsdk.comm.exception.ErrorCode
import com.lanrilor.contentsdk.rightsmanagement.RightsData
import com.vmware.informationprotection.IRMManager
import com.vmware.informationprotection.cmd.GetLabelListIRMCommand
import com.vmware.informationprotection.cmd.InitUserIRMCommand
import com.vmware.informationprotection.exception.IRMErrorCode
import com.vmware.informationprotection.exception.IRMException
import com.vmware.informationprotection.interfaces.IIRMCallBack
import com.vmware.informationprotection.interfaces.IStreamProvider
import com.vmware.informationprotection.model.Label
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.protection.IRMFileChecker
import com.vmware.informationprotection.util.IRMUtil
import java.io.File
import java.lang.ref.WeakReference

open class InformationRightsManager(private val logger: Logger2) : IrmFacade {
    private val logTag = "InformationRightsManager"
    /**
     * Supplies both the feature flag and the temp folder path read by checkAvailability.
     */
    private val irmSettings: PolicyConfiguration = ContentPreferences()
    private val policyEngineIdKey = "policy_engine_id"
    private val protectionEngineIdKey = "protection_engine_id"
    /**
     * The one UserInfo instance this manager owns; updateUserInfo overwrites both IDs and hands it
     * to IRMManager again each time.
     */
    private val userInfo: UserInfo = UserInfo("")
    @ExposedForTesting
    var initialized: Boolean = false
    @ExposedForTesting
    var fileChecker: IRMFileChecker = IRMFileChecker()

    init {
        // A null path is skipped here without error; the first facade call then fails in
        // checkAvailability instead.
        getTempFolderPath()?.let { path ->
            setStorageDirectory(path)
        }

        // Both keys must exist; with only one stored, nothing is restored and unprotectFile will
        // sign in again.
        if (hasStoredEngineIds()) {
            getPreferences().run {
                updateUserInfo(
                    policyEngineId = getString(policyEngineIdKey, "")!!,
                    protectionEngineId = getString(protectionEngineIdKey, "")!!
                )
            }
        }
    }

    override fun replaceEncryptedPackage(streamProvider: IStreamProvider, fileName: String, encryptedFile: File): File {
        checkAvailability()
        return IRMManager.replaceEncryptedPackage(streamProvider, fileName, encryptedFile)
    }

    override fun unprotectFileRms(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        checkAvailability()
        // A failed signature goes to the callback, while an unavailable feature or folder throws
        // from checkAvailability above.
        if (!verifySignature(streamProvider)) {
            callback.onFailure(IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE))
            return
        }

        IRMManager.unprotectFileRMS(streamProvider, callback, fileName, activity)
    }

    override fun unprotectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        checkAvailability()
        if (!verifySignature(streamProvider)) {
            callback.onFailure(IRMException(IRMErrorCode.UNKNOWN_PROTECTION_FILE))
            return
        }

        // Sign-in is asynchronous, so the unprotect continues from the listener rather than from
        // this method.
        if (!hasStoredEngineIds() or !initialized) {
            IRMManager.signInUser(
                activity,
                createInitListener { success ->
                    if (success) {
                        // Retries with the same arguments; the activity is still only weakly held
                        // across the sign-in.
                        unprotectFileNow(streamProvider, callback, fileName, activity)
                    } else {
                        callback.onFailure(IRMException(IRMErrorCode.ERROR_USER_INIT))
                    }
                }
            )
        } else {
            unprotectFileNow(streamProvider, callback, fileName, activity)
        }
    }

    override fun protectFile(
        streamProvider: IStreamProvider,
        callback: IIRMCallBack,
        originalFileName: String,
        filePathToProtect: String,
        activity: WeakReference<Activity>
    ) {
        checkAvailability()
        IRMManager.protectFile(streamProvider, callback, originalFileName, filePathToProtect, activity)
    }

    override fun protectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        checkAvailability()
        IRMManager.protectFile(streamProvider, callback, fileName, activity)
    }

    override fun protectAndSaveFile(
        streamProvider: IStreamProvider,
        callback: IIRMCallBack,
        sourceFilePath: String,
        destinationFilePath: String,
        activity: WeakReference<Activity>
    ) {
        checkAvailability()
        IRMManager.protectAndSaveFile(streamProvider, callback, sourceFilePath, destinationFilePath, activity)
    }

    override fun viewFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        checkAvailability()
        IRMManager.viewFile(streamProvider, callback, fileName, activity)
    }

    override fun decryptFile(streamProvider: IStreamProvider, fileName: String, locationOfEncryptedFile: File): File {
        checkAvailability()
        return IRMManager.decryptFile(streamProvider, fileName, locationOfEncryptedFile)
    }

    override fun initIrm(context: Context) {
        checkAvailability()
        IRMManager.initIrm(context)
    }

    @BackgroundThread
    @Throws(ContentException::class)
    override fun logoutAccounts(context: Context) {
        checkAvailability()
        IRMManager.logoutAccounts(context)
    }

    /**
     * A nonzero result from checkSignature counts as verified, and zero counts as rejected.
     */
    @ExposedForTesting
    fun verifySignature(streamProvider: IStreamProvider) =
        fileChecker.checkSignature(streamProvider) != 0

    @ExposedForTesting
    open fun getTempFolderPath(): String? = irmSettings.getIrmTempPath()

    /**
     * Returns whether the folder exists after the attempt; mkdir creates only the last path
     * segment, so a missing parent gives false and checkAvailability throws.
     */
    private fun ensureFolderExists(path: String) = File(path).apply {
        if (!exists()) {
            mkdir()
            logger.debug(logTag, "Created folder: $path")
        }
    }.exists()

    fun setStorageDirectory(path: String) {
        IRMManager.setFilesStorageDirectory(path)
    }

    @ExposedForTesting
    open fun getPreferences(): SharedPreferences = SDKContextHolder.getSDKContext().getAppPreferences()

    @ExposedForTesting
    open fun hasStoredEngineIds() =
        getPreferences().contains(policyEngineIdKey) &&
            getPreferences().contains(protectionEngineIdKey)

    /**
     * On success the listener marks this instance initialized and persists the engine IDs before
     * calling result; failure only logs and reports false.
     */
    @ExposedForTesting
    fun createInitListener(result: (Boolean) -> Unit) =
        object : InitUserIRMCommand.ICmdResultListener {
            override fun onResult(requestData: String, responseCode: Int, userInfo: UserInfo, errorMsg: String?) {
                // 100 signals a successful init
                if (responseCode == 100) {
                    initialized = true
                    logger.info(logTag, "on IRM init success")
                    // Acts on the callback's userInfo parameter, which shadows the field, so the
                    // freshly returned IDs are copied into the field and preferences.
                    userInfo.storeUserInfo()
                    result.invoke(true)
                } else {
                    logger.error(logTag, "on init failure : $errorMsg")
                    result.invoke(false)
                }
            }
        }

    /**
     * Labels [A with children B and C, D] with D in use give two entries: A holding converted B
     * and C as children, and D with enabled set.
     */
    @ExposedForTesting
    fun createLabelListListener(success: (List<RightsData>) -> Unit, failure: (String) -> Unit) =
        object : GetLabelListIRMCommand.ICmdResultListener {
            override fun onSuccess(requestData: String, labels: Array<Label>, labelInUse: Label?) {
                success(
                    mutableListOf<RightsData>().also { data ->
                        labels.forEach { label ->
                            data.add(
                                label.convertLabel().apply {
                                    // Only one level of children is converted; a child's own child
                                    // labels are not copied.
                                    if ((label.getChildLabels()?.size ?: 0) > 0) {
                                        children = mutableListOf<RightsData>().let { child ->
                                            label.getChildLabels()!!.forEach { childLabel ->
                                                child.add(childLabel.convertLabel())
                                            }
                                            child
                                        }
                                    }

                                    // Only top-level labels are compared with labelInUse, so a
                                    // child label in use is not marked.
                                    if (labelInUse?.labelId == labelId) {
                                        enabled = true
                                    }
                                }
                            )
                        }
                    }
                )
            }

            override fun onFailure(reqData: String, errMsg: String) {
                failure.invoke(errMsg)
            }
        }

    /**
     * Skips the availability and signature checks, which unprotectFile performs before calling
     * here.
     */
    fun unprotectFileNow(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>) {
        logger.debug(logTag, "process unprotect file")
        IRMManager.unprotectFile(streamProvider, callback, fileName, activity)
    }

    /**
     * Missing template ID or owner become empty strings, and every label gets the same document
     * rights from IRMUtil.
     */
    private fun Label.convertLabel() = RightsData(
        this.labelId,
        this.labelName,
        this.labelDesc,
        this.templateId ?: "",
        this.owner ?: "",
        IRMUtil.getDocumentRights(),
        arrayOf("NONE")
    )

    private fun UserInfo.storeUserInfo() {
        updateUserInfo(this.policyEngineId, this.protectionEngineId)

        getPreferences().edit().run {
            // Reads the field after updateUserInfo has overwritten it, so these match the IDs just
            // received.
            putString(policyEngineIdKey, userInfo.policyEngineId)
            putString(protectionEngineIdKey, userInfo.protectionEngineId)
            // apply writes asynchronously, so a read from another preferences instance may briefly
            // miss the new IDs.
            apply()
        }
    }

    private fun updateUserInfo(policyEngineId: String?, protectionEngineId: String?) {
        userInfo.policyEngineId = policyEngineId
        userInfo.protectionEngineId = protectionEngineId
        IRMManager.setUserInfo(userInfo)
    }

    /**
     * The message comes from the application context's string resources; the exception is logged
     * here, and callers throw it.
     */
    private fun createContentException(@StringResource resource: Int, code: ErrorCode) = ContentApplication.getAppContext().resources.getString(resource).let {
        ContentException(it, code, ContentModule.INFORMATION_RIGHTS_MANAGEMENT).also {
            logger.error(logTag, "Error processing: ${it.message}")
        }
    }

    private fun checkAvailability() {
        // The feature flag is checked before the folder, so a disabled feature reports
        // unavailability even when the path is also bad.
        with(irmSettings) {
            if (!isIrmFeatureEnabled()) {
                throw createContentException(R.string.irm_feature_unavailable, ErrorCode.FEATURE_NOT_AVAILABLE)
            }
        }

        getTempFolderPath()?.let { path ->
            if (!ensureFolderExists(path)) {
                logger.error(logTag, "Error creating IRM temp folder")
                throw createContentException(R.string.irm_invalid_temp_folder, ErrorCode.INVALID_TEMP_STORAGE_FOLDER_PATH)
            }
        }
            ?: run {
                // A missing path gets the same error code as a folder that could not be created.
                throw createContentException(R.string.irm_invalid_temp_folder, ErrorCode.INVALID_TEMP_STORAGE_FOLDER_PATH)
            }
    }
}
