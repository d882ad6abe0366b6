/*
 * Holds license request state for a UI. requestLicense, activate and refresh each launch a
 * coroutine on Dispatchers.IO with a shared exception handler. The handle*Response methods sort a
 * Retrofit Response into LiveData streams: a missing body sets retryCount, a non-200 code sets
 * errorMessage, and a 200 with a body goes to the license, activation or validation stream. Each
 * launch replaces job, so cancelJob affects only the latest one and needs at least one launch
 * first.
 */
package license.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.license.LicenseResponse
import com.google.gson.l_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import unnamed.CoroutineErrorHandler
import unnamed.FetchAndDeliverLambda
import unnamed.LoadResponseCoroutine
import unnamed.SharedHolder
import unnamed.VideoTouchListener

open class BaseLicenseRetrofitViewModel : ViewModel() {
    private val api: SharedHolder
    val exceptionHandler: CoroutineExceptionHandler

    /**
     * SharedHolder.instance is filled on the first construction and reused by later ones, so these
     * view models share a single api object.
     */
    init {
        // Create the shared holder once and reuse it afterwards
        var holder = SharedHolder.instance
        if (holder == null) {
            holder = SharedHolder()
            SharedHolder.instance = holder
        }
        api = holder
        // The handler gets the CoroutineExceptionHandler key and this view model, and is added to
        // every coroutine launched here.
        exceptionHandler = CoroutineErrorHandler(
            CoroutineExceptionHandler,
            this
        )
    }

    private var errorMessageData = MutableLiveData<String>()
    private var retryCountData = MutableLiveData<Int>()
    private var progressData = MutableLiveData<Int>()
    private var loadingData = MutableLiveData<Boolean>()
    private var errorCodeData = MutableLiveData<Int>()
    private var licenseResponseData = MutableLiveData<Response<LicenseResponse>?>()
    private var activationResponseData = MutableLiveData<Response<LicenseResponse>?>()
    private var validationResponseData = MutableLiveData<Response<LicenseResponse>?>()
    /**
     * Observers get read-only views; only this class writes the backing MutableLiveData fields.
     */
    val licenseResponse: LiveData<Response<LicenseResponse>?> = licenseResponseData
    val activationResponse: LiveData<Response<LicenseResponse>?> = activationResponseData
    val validationResponse: LiveData<Response<LicenseResponse>?> = validationResponseData
    val retryCount: LiveData<Int> = retryCountData
    val progress: LiveData<Int> = progressData
    val errorMessage: LiveData<String> = errorMessageData
    val errorCode: LiveData<Int> = errorCodeData
    val loading: LiveData<Boolean> = loadingData
    /**
     * Reading job before requestLicense, refresh or activate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: Job
    open fun requestLicense(
        assetNumber: String?,
        entitlementIdentifier: String?,
        gson : l_2
    ) {
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        job = viewModelScope.launch(
            Dispatchers.IO + exceptionHandler,
            block = FetchAndDeliverLambda(
                this,
                assetNumber,
                entitlementIdentifier,
                gson,
                null
            )
        )
    }

    fun setErrorCodeValue(errorCode: Int) {
        errorCodeData.value = errorCode
    }

    fun getLicenseResponseValue(): Response<LicenseResponse>? {
        return licenseResponse.value
    }

    /**
     * The body is checked before the status code, so a non-200 response without a body only sets
     * the retry count to 20000. A non-200 response with a body publishes its resultCode as text on
     * errorMessage.
     */
    fun handleLicenseResponse(response: Response<LicenseResponse>) {
        val statusCode = response.code()
        if (response.body() == null) {
            setRetryCount(20000)
        }
        else if( statusCode != 200) {
            setErrorMessage(response.body()?.resultCode.toString())
        }
        else {
            // handle success scenario
            licenseResponseData.postValue(response)
        }
    }

    /**
     * Same three-way split as handleLicenseResponse, with successes going to activationResponse.
     */
    fun handleActivationResponse(response: Response<LicenseResponse>) {
        val statusCode = response.code()
        if (response.body() == null) {
            setRetryCount(20000)
        } else if( statusCode != 200) {
            setErrorMessage(response.body()?.resultCode.toString())
        } else {
            // handle success scenario
            activationResponseData.postValue(response)
        }
    }

    /**
     * Same three-way split as handleLicenseResponse, with successes going to validationResponse.
     */
    fun handleValidationResponse(response: Response<LicenseResponse>) {
        val statusCode = response.code()
        if (response.body() == null) {
            setRetryCount(20000)
        } else if( statusCode != 200) {
            setErrorMessage(response.body()?.resultCode.toString())
        } else {
            // handle success scenario
            validationResponseData.postValue(response)
        }
    }

    fun setProgress(progress: Int) {
        // Loading is cleared through postValue while progress is set directly, so observers can
        // see the new progress before loading turns false.
        setLoading(false)
        progressData.value = progress
    }

    fun setLoading(bool: Boolean) {
        loadingData.postValue(bool)
    }

    /**
     * Stops loading and sets the error message.
     */
    fun setErrorMessage(errorMessage: String) {
        setLoading(false)
        errorMessageData.value = errorMessage
    }

    /**
     * Sets the retry count.
     */
    fun setRetryCount(count: Int) {
        // Assigning value notifies observers at once, and LiveData allows it only on the main
        // thread; postValue is the form for other threads.
        retryCountData.value = count
    }

    open fun refresh() {
        // Loading is posted as true before the launch; setProgress and setErrorMessage later post
        // it as false.
        setLoading(true)
        job = viewModelScope.launch(
            Dispatchers.IO + exceptionHandler,
            block = VideoTouchListener(this, null)
        )
    }

    fun cancelJob() {
        // Cancels only the job from the most recent launch; earlier jobs keep running.
        job.cancel()
    }

    open fun activate(
        token: String?,
        macAddress: String?
    ) {
        job = viewModelScope.launch(
            Dispatchers.IO + exceptionHandler,
            block = LoadResponseCoroutine(
                this,
                token,
                macAddress,
                null
            )
        )
    }
}
