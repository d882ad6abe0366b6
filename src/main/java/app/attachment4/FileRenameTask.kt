package app.attachment4

import android.os.AsyncTask
import common.delivery.ContentManager
import java.lang.ref.WeakReference

/**
 * This task will handle renaming file name and creates new name such that there will not be collison of files
 * Worker thread will be used for this task
 */
internal class FileRenameTask(private val repoId: Long,
                      val folderId: Long,
                      val fileName: String,
                      private val fileRenamedCallBack: WeakReference<out SaveFileView>) : AsyncTask<Void, Void, String?>() {


    /**
     * This returns null when fileName is not taken, so the callback then reports no rename.
     */
    override fun doInBackground(vararg void: Void): String? {
        var currentFileName: String? = null
        if (fileExists(fileName)) {
            // Trailing empty pieces are dropped, so "a." counts as having no extension. For
            // "report.v2.pdf" the prefix is "report.v2" and the candidates are "report.v2(1).pdf",
            // "report.v2(2).pdf", and so on.
            val nameSplits = fileName.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
            var index: Int = 1

            // The loop ends only at the first unused candidate and makes one store lookup per
            // attempt.
            test@while (true) {

                //Extracting name and appending suffix will not be clean if there is ".(dot)"(it might be multiple in some of the cases) over all file name also
                currentFileName = if (nameSplits.size > 1) {
                    //Take everything leading till last dot to construct the file name
                    var namePrefix = fileName.substring(0, fileName.lastIndexOf("."))
                    "$namePrefix($index).${nameSplits[nameSplits.size - 1]}"
                } else {
                    //No extension found, suffix is appended after the first character of the file name
                    "${fileName[0]}($index)"
                }
                //Check whether renamed file already exist then increment the counter and again start the check
                if (fileExists(currentFileName)) {
                    index++
                } else {
                    break@test
                }
            }
        }
        return currentFileName
    }

    private fun fileExists(fileName: String): Boolean {
        val fileEntity = ContentManager.getInstance().repositoryStore.getFileByRepositoryAndPath(repoId, folderId, fileName)
        return (fileEntity != null)
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        // If the view has been collected, the result is silently dropped.
        fileRenamedCallBack.get()?.onFileNameResult(result, null != result)
    }
}
