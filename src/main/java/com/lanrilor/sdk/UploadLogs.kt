/*
 * Sends app log files to the service from SDKManager.getLanriLorSDKServiceInstance. uploadLogs
 * sends them all at once with the app version name, while uploadEachFile makes one call per file
 * through uploadFileSafely and uploadFile. Files are opened read-only as ParcelFileDescriptors,
 * and missing files are logged rather than failing the batch. Every opened descriptor is closed
 * after the call, and remote or lookup failures become a false result.
 */
package com.lanrilor.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import android.os.RemoteException

import app.util2.error
import app.util2.info

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

@Throws(LanriLorSDKException::class)
internal fun uploadLogs(files: List<String?>, context: Context): Boolean {
    val logFileInfos: MutableList<LogFileInfo> = ArrayList()
    try {
        // A path that cannot be opened is logged and skipped, so the batch may be sent with fewer
        // files or none.
        for (path in files) {
            val file = File(path)
            try {
                val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                if (fileDescriptor != null) {
                    val logFileInfo = LogFileInfo()
                    logFileInfo.fileName = file.name
                    logFileInfo.fileDescriptor = fileDescriptor
                    logFileInfos.add(logFileInfo)
                }
            } catch (e: FileNotFoundException) {
                error(
                    "LanriLorSDK",
                    "File not found error for $path upload: ${e.message}"
                )
            }
        }

        // Falls back to "UNKNOWN" when the package manager, the package info or a non-blank
        // versionName is missing.
        val versionName = context.packageManager?.let {
            val pkgName = context.applicationInfo?.packageName ?: context.packageName
            val packageInfo = it.getPackageInfo(pkgName, 0)
            packageInfo?.versionName?.takeIf { ver -> ver.isNotBlank() } ?: "UNKNOWN"
        } ?: "UNKNOWN"


        // A LanriLorSDKException from this call is not caught and reaches the caller, but the
        // finally block below still runs.
        SDKManager.getLanriLorSDKServiceInstance().uploadApplicationLogsBatch(
            logFileInfos,
            versionName
        )
        info(
            "LanriLorSDK",
            "Result of uploading the application logs in batch " + "to anchor app : SUCCESS"
        )
    } catch (e: PackageManager.NameNotFoundException) {
        error(
            "LanriLorSDK",
            "Exception occurred while fetching version name : ${e.message}"
        )
        return false
    } catch (e: RemoteException) {
        error(
            "LanriLorSDK",
            "Exception occurred while uploading application batch logs : ${e.message}"
        )
        return false
    } finally {
        // Runs on every exit, including the return false paths, so each opened descriptor gets
        // closed.
        for (fileInfo in logFileInfos) {
            try {
                 fileInfo.fileDescriptor.close()
            } catch (e: IOException) {
                error(
                    "LanriLorSDK",
                    "Exception while closing pfd during batch upload" +
                            " application logs : ${e.message}"
                )
            }
        }
    }
    return true
}

internal fun uploadEachFile(files: List<String>): Boolean {
    // allMatch stops at the first false, so files after a failed one are not attempted; an empty
    // list gives true.
    return files.stream().allMatch { uploadFileSafely(it) }
}

/**
 * Turns a LanriLorSDKException into false so that it counts as a failed file.
 */
internal fun uploadFileSafely(file: String): Boolean {
    return try {
        uploadFile(file)
    } catch (e: LanriLorSDKException) {
        false
    }
}

@Throws(LanriLorSDKException::class)
internal fun uploadFile(file: String): Boolean {
    return try {
        val fileDescriptor = ParcelFileDescriptor.open(File(file), ParcelFileDescriptor.MODE_READ_ONLY)

        // use closes the descriptor after the call, and the return inside it returns from
        // uploadFile itself.
        fileDescriptor?.use {
            val res = SDKManager.getLanriLorSDKServiceInstance().uploadApplicationLogs(
                it
            )
            return if (res != SDKStatusCode.SDK_RES_SUCCESS.code) {
                info(
                    "LanriLorSDK",
                    "Result of uploading application logs is $res = FAIL!!"
                )
                // Only codes below SDK_RES_FAIL get their SDKStatusCode message logged as an
                // error; other failures are logged at info level only.
                if (res < SDKStatusCode.SDK_RES_FAIL.code) {
                    error("LanriLorSDK", SDKStatusCode.fromCode(res).message.toString())
                }
                false
            } else {
                info(
                    "LanriLorSDK",
                    "Result of uploading application logs is $res = SUCCESS!!"
                )
                true
            }
        } ?: false
    } catch (e: FileNotFoundException) {
        error(
            "LanriLorSDK", "File not found error: ${e.message}"
        )
        false
    } catch (e: RemoteException) {
        error(
            "LanriLorSDK",
            "Exception occurred while uploading application logs : ${e.message}"
        )
        false
    }
}
