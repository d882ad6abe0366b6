/*
 * Plain Exception subclass that carries only the message given to its constructor.
 */
package com.vmware.appsupportkit.exceptions

class MaxFileSizeLimitException(message: String) : Exception(message)
