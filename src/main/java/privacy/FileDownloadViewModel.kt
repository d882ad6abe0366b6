/*
 * Downloads a privacy-policy PDF over HTTP into the app's files directory and reports the result
 * as a FileDownloadState through LiveData. startFileDownload checks the URL, then runs
 * downloadFile on the IO dispatcher, which streams the response body into a fixed file through
 * copyStreamToFile. Failed is posted from inside downloadFile, while Completed is posted by the
 * caller once a file is returned. The file lasts only as long as the view model, because onCleared
 * deletes it.
 */
package privacy

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import app.utils.PdfUtil

class FileDownloadViewModel(_application: Application) : AndroidViewModel(_application) {

    var app: Application = _application
    private val downloadState: MutableLiveData<FileDownloadState> = MutableLiveData()

    val fileDownloadState: LiveData<FileDownloadState>
        get() = downloadState

    fun startFileDownload(fileUrl: String) {
        // URLs that PdfUtil does not accept are ignored and no state is posted, so observers see
        // nothing.
        if (PdfUtil.isPdfUrl(fileUrl)) {
            viewModelScope.launch(Dispatchers.IO) {
                downloadFile(fileUrl)?.let {
                    downloadState.postValue(FileDownloadState.Completed)
                }
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()
        deletePrivacyPolicy()
    }

    fun deletePrivacyPolicy() {
        val policyFile = File(app.filesDir, "PrivacyPolicy.pdf")
        PdfUtil.deleteFile(policyFile)
    }

    /**
     * Downloads the file into the app's files directory.
     *
     * @return the target file, or null when the server response was not successful
     */
    fun downloadFile(url: String): File? {
        val request = Request.Builder().url(url).build()
        val client = createHttpClient()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // This uses postValue rather than setValue because it runs on the IO dispatcher,
                // not the main thread.
                downloadState.postValue(FileDownloadState.Failed)
                return null
            }

            val policyFile = File(app.filesDir, "PrivacyPolicy.pdf")
            response.body?.byteStream()?.use {
                copyStreamToFile(it, policyFile)
            }
            return policyFile
        }
    }

    @Throws(IOException::class)
    fun copyStreamToFile(inputStream: InputStream, file: File) {
        FileOutputStream(file).use { outputStream ->
            inputStream.copyTo(out = outputStream)
        }
    }

    fun createHttpClient(): OkHttpClient = OkHttpClient()
}
