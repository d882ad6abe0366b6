/*
 * An IOException carrying a message and an optional nullable cause.
 */
package com.jalvidor.msgraph.datasource.filestorage

import java.io.IOException

class FileStorageException(message: String, e: Throwable? = null) : IOException(message, e)
