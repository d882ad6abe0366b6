package com.vmware.informationprotection.exception

/**
 * A rights-management request (protect, unprotect, decrypt) that failed, with its [errorCode].
 */
class IRMException(val errorCode: IRMErrorCode) : Exception(errorCode.name)
