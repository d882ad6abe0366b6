package com.vmware.informationprotection.interfaces

/**
 * The source of the file content a rights-management request reads (the file to protect,
 * unprotect, view or decrypt), handed on unchanged to the engine.
 */
interface IStreamProvider
