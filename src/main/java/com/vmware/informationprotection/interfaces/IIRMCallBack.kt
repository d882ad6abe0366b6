package com.vmware.informationprotection.interfaces

import com.vmware.informationprotection.exception.IRMException

/**
 * Receives the outcome of an asynchronous rights-management request (protect, unprotect, view).
 */
interface IIRMCallBack {

    /** The request failed, for the reason the exception's error code gives. */
    fun onFailure(exception: IRMException)
}
