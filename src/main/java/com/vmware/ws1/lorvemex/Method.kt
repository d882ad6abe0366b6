/*
 * Lists the four HTTP request methods that requests can use.
 */
package com.vmware.ws1.lorvemex

enum class Method {
    GET,
    POST,
    PUT,
    DELETE
}
