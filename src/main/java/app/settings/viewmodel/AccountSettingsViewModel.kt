/*
 * Checks once whether the device supports an AI model, publishes the answer through
 * supportAvailable, and starts or stops a model download. The support check stores a DownloadState
 * in aiSupportState, and the running download keeps overwriting it through AiStateCollector.
 * setAiModelEnabled and restartDownloadIfNeeded both branch on that stored state, so
 * checkIfDeviceSupportsAIModels has to finish first. At most one download job is held at a time.
 */
package app.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aimodel.DownloadAiModelUseCase
import app.aimodel.GetAiModelUseCase
import app.di4.AppComponent
import app.email.download.DownloadState
import app.logging11.Logger2 as Logger
import app.mvvm.Event
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountSettingsViewModel : ViewModel() {

    companion object {
        const val TAG = "AccountSettingsViewModel"
    }

    @Inject
    lateinit var checkAISupportUseCase: GetAiModelUseCase

    @Inject
    lateinit var downloadAIModelUseCase: DownloadAiModelUseCase

    private var downloadJob: Job? = null

    /**
     * Internal so AiStateCollector can write each emitted download state here.
     */
    internal var aiSupportState: DownloadState? = null

    private val supportAvailableMutable = MutableLiveData<Boolean>()
    val supportAvailable: LiveData<Boolean> = supportAvailableMutable

    // using single event for the downloading status
    private val downloadStateMutable = MutableLiveData<Event<Unit>>()
    val downloadState: LiveData<Event<Unit>> = downloadStateMutable

    private var aiSupportChecked = false

    init {
        // Injection runs in the constructor, so both lateinit use cases are set before any public
        // method can touch them.
        AppComponent.instance().injectAccountSettingsViewModel(this)
    }

    fun setAiModelEnabled(enabled: Boolean) {
        if (enabled) {
            // Before the support check has stored a state, this fallback makes enabling do
            // nothing.
            val state = aiSupportState ?: DownloadState.NotSupported("Not checked")
            // Completed and DownloadFailed only fire the one-shot event. Downloading resumes the
            // download. Idle and NotSupported are ignored.
            when (state) {
                is DownloadState.Completed, is DownloadState.DownloadFailed ->
                    downloadStateMutable.setValue(Event(Unit))

                is DownloadState.Downloading ->
                    startAIModelDownload()

                else -> Unit
            }
        } else {
            // The last stored state stays in aiSupportState, so restartDownloadIfNeeded can later
            // resume from it.
            stopAIModelDownload()
        }
    }

    fun restartDownloadIfNeeded() {
        // Does nothing until the support check has stored a state. Idle and NotSupported never
        // restart.
        aiSupportState?.let { state ->
            when (state) {
                is DownloadState.Completed,
                is DownloadState.Downloading,
                is DownloadState.DownloadFailed -> startAIModelDownload()
                else -> Unit
            }
        }
    }

    fun startAIModelDownload() {
        // Cancelling first keeps two collectors from writing aiSupportState at the same time.
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            Logger.debug(TAG, "Starting AI model download")

            // Emitted states only replace aiSupportState; supportAvailable and downloadState are
            // not updated from here.
            downloadAIModelUseCase().collect(AiStateCollector(this@AccountSettingsViewModel))
        }
    }

    fun stopAIModelDownload() {
        downloadJob?.cancel()
        downloadJob = null
    }

    fun checkIfDeviceSupportsAIModels() {
        // The check runs at most once per ViewModel after it succeeds. The flag is set only once
        // the model state is returned.
        if (aiSupportChecked) return

        viewModelScope.launch {
            val aiModelStatus = checkAISupportUseCase()
            aiSupportState = aiModelStatus

            Logger.debug(TAG, "AI Model Support State: $aiModelStatus")

            // A null result counts as unsupported, while Idle counts as supported even though it
            // never starts a download.
            val isSupported = when (aiModelStatus) {
                DownloadState.Idle,
                is DownloadState.Completed,
                is DownloadState.DownloadFailed,
                is DownloadState.Downloading -> {
                    true
                }

                is DownloadState.NotSupported, null -> {
                    false
                }
            }

            aiSupportChecked = true
            // viewModelScope runs on the main dispatcher, so setValue is allowed here.
            supportAvailableMutable.setValue(isSupported)
        }
    }
}
