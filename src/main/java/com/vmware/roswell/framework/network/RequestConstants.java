/*
 * Shared values for building requests: three numeric priority levels from 2 to 8, with 5 as the
 * level a RequestRecord starts with, plus HTTP method names, common header names and two content
 * types.
 */
package com.vmware.roswell.framework.network;

public interface RequestConstants {

    int PRIORITY_LOW = 2;
    int PRIORITY_NORMAL = 5;
    int PRIORITY_HIGH = 8;

    String METHOD_DELETE = "DELETE";
    String METHOD_GET = "GET";
    String METHOD_HEAD = "HEAD";
    String METHOD_OPTIONS = "OPTIONS";
    String METHOD_PATCH = "PATCH";
    String METHOD_POST = "POST";
    String METHOD_PUT = "PUT";
    String METHOD_TRACE = "TRACE";

    String HEADER_AUTHORIZATION = "Authorization";
    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_ACCEPT = "Accept";

    String CONTENT_TYPE_JSON = "application/json";
    String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";

}
