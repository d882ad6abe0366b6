/*
 * Keeps a directory of log files named by a numeric prefix, "N_" plus the schema file name: the
 * file being written carries the "_current.txt" suffix and closed ones end in ".txt". Callers
 * prepare the folder with ensureFolder, pick up or create the active file, and ask
 * isRolloverNeeded. moveToNext then renames the active file to its closed name, opens the next
 * index, deletes the oldest files once their total size reaches the limit, and renumbers
 * everything from 0 once the next index passes MAX_FILE_COUNT. activeFile is the shared state:
 * findActiveFile and createActiveFile set it, and the rollover, discard and request methods read
 * it. Ordering relies on LogFileComparator parsing the prefix, so a file whose prefix is not a
 * number makes listLogFiles return null.
 */
package app.logging6

import annotation2.Keep2
import app.logging6.handler.LogFileHandler
import app.testing.OpenForTesting
import app.util2.Logger2
import app.util2.logListContents
import java.io.File
import java.io.IOException

@OpenForTesting
class CapacityLogHandler(schema: FileLogSchema2) : LogFileHandler {

    override var schema: FileLogSchema2 = schema
    /**
     * Built once from the constructor schema's path; updateSchema replaces schema but not this
     * directory.
     */
    private var logDir = File(this.schema.path)
    private var currentName: String = ""
    /**
     * Null until findActiveFile finds a "_current.txt" file or createActiveFile makes one.
     */
    private var activeFile: File? = null

    /**
     * Returns true only when a different FileLogSchema2 is accepted; any other LogFileConfig type,
     * or an equal schema, leaves state unchanged and returns false.
     */
    override fun updateSchema(updatedSchema: LogFileConfig): Boolean {
        val newSchema = (updatedSchema as? FileLogSchema2) ?: return false
        return if (schema == newSchema) {
            Logger2.debug(LOG_TAG, "SimpleLogSchema is same as before")
            false
        } else {
            Logger2.debug(LOG_TAG,"SimpleLogSchema is not same as before")
            schema = newSchema
            true
        }
    }


    /**
     * Named requests delete the file at the given name used as a path, not resolved against
     * logDir. Immediate deletes the active file and reports true when there is none. Other sources
     * are refused.
     */
    override fun discardBatch(request: Source): Boolean {
        when (request) {
            is Source . Named -> {
              return File(request.name).delete()
            }
            is Source . Immediate -> {
                return activeFile?.delete()?:true
            }
            else -> {
                Logger2.warn(LOG_TAG, "Not defined.")
                return false
            }
        }
    }

    /**
     * Takes the first name in the raw directory listing that ends with "_current.txt", with no
     * sorting, and overwrites activeFile, including with null when none is found.
     */
    override fun findActiveFile() : File? {
        Logger2.debug(LOG_TAG, "get active File")
         activeFile=logDir?.list()?.firstOrNull { aName->
            aName.endsWith("_current.txt")
        }
            .let {aName->
                if (!aName.isNullOrBlank()) {
                    Logger2.debug(LOG_TAG, "filename exists")
                    File(logDir, aName)
                } else {
                    Logger2.debug(LOG_TAG, "filename is blank")
                    null
                }
            }
        Logger2.debug(LOG_TAG, "activefile is $activeFile")
       return activeFile
    }


    /**
     * Tries every file even after a failure and returns false if any delete failed.
     */
    override fun discardAllFiles():Boolean{
        Logger2.warn(LOG_TAG,"discarding all files")
        val files=logDir.listFiles()
        var status = true
       files.forEach {
            val mStatus=it.delete()
            status= if(status && mStatus){
                true
            }else{
                false
            }
        }
        return status
    }

    /**
     * The inner return exits the method with true when the folder exists or was created.
     */
    override fun ensureFolder(): Boolean {
        return logDir.run {
            return (exists() || mkdirs()).also {
                Logger2.debug(LOG_TAG, "file created or existed $it")
            }
        }
    }

    /**
     * Rolls over when one more buffer could reach the size cap: 500000 bytes written plus a 12000
     * buffer against a 512000 cap gives true. With no active file the result is false after a
     * warning.
     */
    override fun isRolloverNeeded(): Boolean {
        return activeFile?.let{
                 it.length() + schema.bufferSize >= schema.maxFileSize
            }
            .also{
                if(it == null){
                 Logger2.warn(LOG_TAG,"Rollover check executed with no active file")
                }
            } == true

    }


     /**
      * SizeLimit gives every log file's path in prefix order, or null when the folder is empty or
      * unreadable. Named gives the path under logDir only if that file exists. Immediate gives the
      * active file's path.
      */
     override fun getFilesForRequest(request: Source): List<String>? {
        Logger2.debug(LOG_TAG, "listFiles ..")
        when (request) {
            is Source.SizeLimit -> {
                Logger2.debug(LOG_TAG, "listFiles .. now")
                return listLogFiles()?.takeIf {
                    !it.isNullOrEmpty()
                }
                    ?.map {
                        logDir.path + File.separator + it.name
                    }
            }
            is Source.Named -> {
                return File(logDir.path, request.name).takeIf { it.exists() }
                    ?.let {
                        listOf(logDir.path + File.separator + request.name)
                    }
            }
            is Source.Immediate -> {
                return activeFile?.let { file-> listOf(file.path)}
            }
            else -> {
                return null
            }
        }

    }

    /**
     * Reuses a file already at the next name. A false from createNewFile yields null and leaves
     * activeFile unchanged, while an IOException propagates to the caller.
     */
    @Throws(IOException::class)
    override fun createActiveFile(): File? {
        val file=File(logDir, buildActiveFileName() + ACTIVE_FILE_SUFFIX)
        return with(file){
            if(!file.exists() && !file.createNewFile()){
                null
            }else
                this
        }?.let {
            activeFile=it
            it
        }
    }


   /**
    * Renames, for example, "5_app_current.txt" to "5_app.txt" and returns the new path. A null or
    * missing file gives null, as does a renamed file of length 0, which is also deleted.
    */
   @Keep2(otherwise = 2)
    fun closeFile(file: File?): String?{
       Logger2.debug(LOG_TAG,"close current file ")
       return file?.let{
           if (it.exists()) {
               val destinationPath = it.absolutePath.replace(ACTIVE_FILE_SUFFIX,".txt")
               File(destinationPath).let{newFile->
                   Logger2.debug(LOG_TAG,"destination file name  ${newFile.name}")
                   val res=it.renameTo(newFile)
                   if (newFile.length() == 0L) {
                       Logger2.debug(LOG_TAG, "deleted file ${newFile.delete()}")
                       return null
                   }else {
                       Logger2.debug(
                           LOG_TAG,
                           "closed file path is ${newFile.path}.renamed success? $res "
                       )
                       return newFile.path
                   }
               }
           }
           else {
               null
           }
       }
    }

    /**
     * Returns null input unchanged. Otherwise it sums the file sizes, deletes from the head while
     * over the limit, then drops as many entries from the head of the same list as deletions
     * succeeded, and returns that list.
     */
    @Keep2(otherwise = 2)
    fun deleteOldFiles(files:MutableList<File>?):MutableList<File>?{
        files?.let{ fileList->
            var totalSize = 0L
            for (file in fileList) {
                totalSize += file.length()
            }
            // Trimming starts only at or above maxTotalSize. It then deletes from the head, which is
            // the lowest index, until the total is at or below the limit. For example, sizes 4, 4,
            // 4 with a limit of 10 delete only the first file.
            if (totalSize < schema.maxTotalSize) {
                Logger2.debug(LOG_TAG, "Total log files size is $totalSize less than " +
                        "${schema.maxTotalSize}, so skip deleting older files")
                return fileList
            }
            // Counts only successful deletes, which decides how many head entries are removed
            // below.
            var deletedCount = 0
            for (file in fileList) {
                val fileSize = file.length()
                try {
                    if (file.delete()) {
                        totalSize -= fileSize
                        deletedCount++
                    }
                } catch (ex: IOException) {
                    Logger2.error(LOG_TAG, "Failed to delete Log file "
                                + file.name, ex.message)
                }
                if (totalSize <= schema.maxTotalSize) {
                    break
                }
            }
            // Deleted files are the oldest ones, at the head of the list
            for (i in 0 until deletedCount) {
                fileList.removeAt(0)
            }

            return fileList
        }
        return files
    }

    /**
     * Takes the prefix of the highest-numbered file plus one, so a last file "4_app_current.txt"
     * gives 5; an empty or unreadable folder gives 0.
     */
    private fun nextIndex()=listLogFiles()?.lastOrNull()?.name
               ?.split("_")?.get(0)?.toInt()?.let{
                   it + 1
               }?:0


    private fun buildActiveFileName(): String = "${nextIndex()}_${schema.fileName}"

    /**
     * Returns the closed file's path, or null when nothing was closed or the next file could not
     * be created.
     */
    @Throws(IOException::class)
    override fun moveToNext(): String? {
        Logger2.debug(LOG_TAG, "moveToNext $activeFile")
        return closeFile(activeFile).let{
            Logger2.debug(LOG_TAG,"closed file is $it")
            if (it != null && createActiveFile() != null) {
                val oldFiles = deleteOldFiles(listLogFiles())
                // nextIndex runs after the new active file exists, so it is one past that file's
                // prefix; beyond 1000 the remaining files are renumbered from 0.
                if (oldFiles != null && nextIndex() > MAX_FILE_COUNT){
                    renameFiles(oldFiles.toList())
                }
                return@let it
            }
            return null
        }
    }

    /**
     * Sorts by numeric prefix; a name whose part before the first underscore is not an integer
     * throws in the comparator and gives null here.
     */
    @Keep2(otherwise = 2)
    fun listLogFiles(): MutableList<File>? {
        return try {
            logDir.listFiles()?.sortedWith(LogFileComparator())?.toMutableList()?.let{
               return@let it
            }
        } catch (ex: NumberFormatException) {
            Logger2.error(LOG_TAG, "Exception while fetching files", ex.message)
            null
        }
    }

    /**
     * Integer division of the two limits, so 10000000 / 512000 gives 19.
     */
    fun maxFileCount(): Int  = (schema.maxTotalSize / schema.maxFileSize).toInt().also{
        Logger2.debug(LOG_TAG,"logDirSize ${schema.maxTotalSize} " +
                "filsize ${schema.maxFileSize} max files $it")
    }

    /**
     * Renames files by list position so that prefixes become 0, 1, 2 and so on, keeping the
     * "_current.txt" suffix on the active one; whatever already sits at each target name is
     * deleted first. Returns false if any rename failed, though later files are still tried.
     */
    @Keep2(otherwise = 2)
     fun renameFiles(fileList: List<File>):Boolean{
         var result=true
         fileList.forEachIndexed { i, file->
             Logger2.verbose(LOG_TAG,"rename index $i file: $file")
             var newFileName =  "${i}_${schema.fileName}.txt"
             if (file.name.contains(ACTIVE_FILE_SUFFIX)) {
                 newFileName = "${i}_${schema.fileName}$ACTIVE_FILE_SUFFIX"
                  Logger2.debug(LOG_TAG, "rename active file to $newFileName")
             }
             val newFile = File(logDir, newFileName)
             val delResult = newFile.delete()
             result= if(result && file.renameTo(newFile)){
                 true
             }else{
                 false
             }
             Logger2.debug(LOG_TAG,"file renamed ${newFile.name} result $result $delResult")
         }
         fileList.logListContents()
        return result
    }

    /**
     * Trims by total size, then renumbers the files that remain; a null list gives false.
     */
    fun trimAndRename(logList: List<File>?): Boolean {
        val trimmedFiles= deleteOldFiles(logList?.toMutableList())
       return trimmedFiles?.let { renameFiles(it.toList()) } ?: false
    }

    companion object{
        const val ACTIVE_FILE_SUFFIX="_current.txt"
        const val LOG_TAG = "CBHandler"
        /**
         * A nextIndex above this value triggers renumbering in moveToNext.
         */
        const val MAX_FILE_COUNT = 1000
    }

    /**
     * Orders files ascending by the integer before the first underscore in the name.
     */
    class LogFileComparator : Comparator<File> {

        override fun compare(f1: File, f2: File): Int {
            return parseIndex(f1.name) - parseIndex(f2.name)
        }

        fun parseIndex(name: String): Int {
            return name.split("_").toTypedArray()[0].toInt()
        }
    }

}
