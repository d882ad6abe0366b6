/*
 * File-private log tag that shadows the package-level TAG within this file.
 */
package com.vmware.ws1.wha

private const val TAG = "WorkerProviderImpl"
