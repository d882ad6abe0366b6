// A plain stand-in for the helpers of the outside information-protection SDK, which protects
// nothing: it grants no document rights (the list is empty).
package com.vmware.informationprotection.util

object IRMUtil {
    /** The rights a protected document grants; none here. */
    @JvmStatic
    fun getDocumentRights(): Array<String> = arrayOf()
}
