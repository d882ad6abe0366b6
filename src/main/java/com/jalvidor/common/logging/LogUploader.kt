/*
 * Posts a log file to a remote logging endpoint over HTTPS and returns whether the server answered
 * 200. upload checks connectivity, builds the URL from host, fixed path, app name and identifier,
 * and opens the connection. transferLog then streams the file into the request body and reads the
 * status. @Synchronized on the singleton allows only one upload at a time.
 */
package com.jalvidor.common.logging

import com.jalvidor.email.EmailConnectivityManager
import app.di4.AppComponent
import log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.HttpsURLConnection
import v.k1_2
import v.l1_2

@Singleton
open class LogUploader @Inject constructor() {

    private val uploadPath = "/logger/api/v1/Logger/Upload/nlogline"

    @l1_2
    @Synchronized
    open fun upload(host: String, logIdentifier: String, logFile: File, appName: String): Boolean {

        if (!EmailConnectivityManager.isConnected(AppComponent.getObjectGraph().context)) {
            Logger.i(LogTag.getLogTag(), "Device not connected")
            return false
        }
        var success = false
        try {
            val url = URL("https://$host$uploadPath?appname=$appName&deviceid=$logIdentifier")
            val connection = url.openConnection() as HttpsURLConnection
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.setInstanceFollowRedirects(true)
            connection.doOutput = true
            // An IOException thrown while transferring is caught below as well, so every failure
            // ends as false.
            success = transferLog(logFile, connection)
        } catch (ioe: IOException) {
            Logger.e(LogTag.getLogTag(), ioe, "Unable to open a connection to Logger web service")
        }

        return success
    }

    @k1_2
    fun transferLog(logFile: File, connection: HttpsURLConnection): Boolean {
        var success = false
        var os: OutputStream? = null
        var `is`: FileInputStream? = null

        try {
            os= connection.outputStream
            `is`= FileInputStream(logFile)
            // Copies with a 4096-byte buffer; the request is sent when the response code is read
            // below.
            `is`.copyTo(os!!, 4096)

            // Only 200 counts as success; any other status is logged with its message.
            if (HttpURLConnection.HTTP_OK == connection.responseCode) {
                success = true
            } else {
                Logger.e(LogTag.getLogTag(), "Unexpected HTTP status code while sending logs: %s, %s", connection.responseCode, connection.responseMessage)
            }
        } finally {
            // Errors while closing are logged and not rethrown, so the result already computed is
            // still returned.
            try {
                os?.close()
                `is`?.close()
                connection.disconnect()
            } catch (ioe: IOException) {
                Logger.e(LogTag.getLogTag(), ioe, "Unable to open a connection to Logger web service")
            }

        }

        return success
    }

}
