package app.irm

import android.app.Activity
import android.content.Context
import com.vmware.informationprotection.interfaces.IIRMCallBack
import com.vmware.informationprotection.interfaces.IStreamProvider
import java.io.File
import java.lang.ref.WeakReference

/**
 * Information rights management of the content library: protecting and unprotecting files and
 * signing the accounts out. [InformationRightsManager] is the implementation the library creates.
 */
interface IrmFacade {

    /** Replaces the encrypted package inside a protected file, returning the file written. */
    fun replaceEncryptedPackage(streamProvider: IStreamProvider, fileName: String, encryptedFile: File): File

    /** Unprotects a file protected with RMS; the result goes to the callback. */
    fun unprotectFileRms(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>)

    /** Unprotects a protected file; the result goes to the callback. */
    fun unprotectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>)

    /** Protects the file at the path; the result goes to the callback. */
    fun protectFile(
        streamProvider: IStreamProvider,
        callback: IIRMCallBack,
        originalFileName: String,
        filePathToProtect: String,
        activity: WeakReference<Activity>
    )

    /** Signs every account out of the rights management service. */
    fun logoutAccounts(context: Context)

    /** Protects the file of the stream under its name; the result goes to the callback. */
    fun protectFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>)

    /** Protects the file at the source path and saves the protected copy at the destination path. */
    fun protectAndSaveFile(
        streamProvider: IStreamProvider,
        callback: IIRMCallBack,
        sourceFilePath: String,
        destinationFilePath: String,
        activity: WeakReference<Activity>
    )

    /** Opens a protected file for viewing; the result goes to the callback. */
    fun viewFile(streamProvider: IStreamProvider, callback: IIRMCallBack, fileName: String, activity: WeakReference<Activity>)

    /** Decrypts the protected file at the location, returning the plain file written. */
    fun decryptFile(streamProvider: IStreamProvider, fileName: String, locationOfEncryptedFile: File): File

    /** Starts the rights management service for the app. */
    fun initIrm(context: Context)
}
