package com.lanrilor.core.security.cdd.model

/**
 * Model class for holding cdd data from the server response.
 */
data class ServerResponseModel(val data: Data)
