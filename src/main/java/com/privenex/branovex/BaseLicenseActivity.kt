/*
 * Runs a license check through LiveData observers on the view model. A license response with code
 * 1000 leads to activate with the saved base code and license key. A successful activation leads
 * to requestLicense with the saved auth info, and a successful validation saves the returned
 * license key. Other codes go through processClientResultCode, which turns them into a retry
 * count. The retry-count observer either checks the stored license or saves the value as an error
 * code. onCreate must build licenseRetrofitManager before setObservers runs.
 */
package com.privenex.branovex

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.privenex.common.toast.ToastManager
import com.privenex.document.baseframe.BaseActivity
import com.privenex.porting.B2BConfig
import com.privenex.util.CMLog
import licensemanager.LicenseRetrofitManager
import app.license.LicenseResponse
import license.viewmodel.BaseLicenseRetrofitViewModel

abstract class BaseLicenseActivity : BaseActivity() {

    /**
     * Set in onCreate; any observer or getLicenseStatus call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var licenseRetrofitManager: LicenseRetrofitManager

    abstract val viewModel: BaseLicenseRetrofitViewModel
    open fun setObservers() {
        viewModel.licenseResponse.observe(this@BaseLicenseActivity) {
            // A null body gives a null resultCode, so it takes the else branch and
            // processClientResultCode resolves it as 40000.
            when (it.body()?.resultCode) {
                1000 -> {
                    val baseCode = licenseRetrofitManager.savedBaseCode()
                    val licenseKey = licenseRetrofitManager.savedLicenseKey()

                    // If a saved value is missing, activate is not called; retry count 40000 is
                    // posted instead.
                    if (baseCode.isNullOrBlank() || licenseKey.isNullOrBlank()) {
                        viewModel.updateRetryCount(40000)
                        return@observe
                    }
                    viewModel.activate(baseCode, licenseKey)
                }
                else -> {
                    processClientResultCode("BaseCode", it.body())
                }
            }
        }

        viewModel.activationResponse.observe(this@BaseLicenseActivity) {
            when (it.body()?.resultCode) {
                1000 -> {
                    val authKey = licenseRetrofitManager.savedAuthInfo()

                    // No saved auth info stops the chain with retry count 30000 before the base
                    // code and key are read.
                    if (authKey == null) {
                        viewModel.updateRetryCount(30000)
                        return@observe
                    }

                    val baseCode = licenseRetrofitManager.savedBaseCode()
                    val licenseKey = licenseRetrofitManager.savedLicenseKey()

                    if (baseCode.isNullOrBlank() || licenseKey.isNullOrBlank()) {
                        viewModel.updateRetryCount(40000)
                        return@observe
                    }
                    viewModel.requestLicense(licenseKey, baseCode, authKey)
                }
                else -> {
                    processClientResultCode("Auth", it.body())
                }
            }
        }

        viewModel.validationResponse.observe(this@BaseLicenseActivity) {
            if (it.body()?.resultCode == 1000) {
                // The key is saved only on 1000, but processClientResultCode still runs for every
                // validation response, including a successful one.
                licenseRetrofitManager.saveLicenseKey(baseContext, it.body()?.licenseKey)
            }
            processClientResultCode("Register", it.body())
        }

        viewModel.errorCode.observe(this@BaseLicenseActivity) {
            // Error codes are stored as the retry count, while non-10000 retry counts are stored
            // as the error code below.
            licenseRetrofitManager.saveRetryCount(it)
        }

        viewModel.retryCount.observe(this@BaseLicenseActivity) {
            when (it) {
                // For 10000 the stored key is read and checked: status 2 resets progress to 0 and
                // calls successLicenseCheck. Any other status goes to errorCode, whose observer
                // saves it as the retry count.
                10000 -> {
                    val licenseKey = licenseRetrofitManager.readLicenseKey(baseContext)
                    val licenseStatus = licenseRetrofitManager.checkLicense(licenseKey)
                    CMLog.license(false, "[observe] license status : $licenseStatus")

                    if (licenseStatus == 2) {
                        viewModel.updateProgress(0)
                        successLicenseCheck()
                    } else {
                        viewModel.updateErrorCode(licenseStatus)
                    }
                }
                else -> licenseRetrofitManager.saveErrorCode(it)
            }
        }

        viewModel.errorMessage.observe(this@BaseLicenseActivity) {
            CMLog.e("BaseLicenseActivity", "[sendPost] responseCode : $it")
            val error_title = getString(R.string.cm_error_title)
            // Only the text after the first "TOAST_MESSAGE" is kept; without the marker
            // substringAfter returns the whole string, so "E1" shows as title + "E1".
            val responseMsg = error_title + it.substringAfter("TOAST_MESSAGE")
            ToastManager.onMessage(this@BaseLicenseActivity, responseMsg, Toast.LENGTH_LONG)

            // In library mode the activity closes after the toast.
            if (B2BConfig.isLibraryMode) {
                finish()
            }
        }

        viewModel.loading.observe(this@BaseLicenseActivity) {
            when (it) {
                true -> licenseRetrofitManager.startLicenseCheck(this@BaseLicenseActivity)
                false -> licenseRetrofitManager.stopLicenseCheck()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel must already be available here because the manager is built from it.
        licenseRetrofitManager = LicenseRetrofitManager(viewModel)
    }

    /**
     * 결과 코드에 대한 처리
     *
     */
    private fun processClientResultCode(method: String, licenseResponse: LicenseResponse?) {
        val result = licenseResponse?.resultCode
        val resultMessage = licenseResponse?.resultMessage
        CMLog.license(false, "[processClientResultCode][$method] result : $result, resultMessage : $resultMessage")
        // A missing response or code resolves as 40000.
        val retryCount = licenseRetrofitManager.resolveResultCode(licenseResponse?.resultCode ?: 40000)
        viewModel.updateRetryCount(retryCount)


        if (retryCount == 40000) {
            // For a null response this posts the text "null".
            viewModel.updateErrorMessage(licenseResponse?.resultCode.toString())
        }
    }

    fun getLicenseStatus(context: Context) : Int {
        return licenseRetrofitManager.currentLicenseStatus(context)
    }


    abstract fun successLicenseCheck()
}
