/*
 * Exception whose nullable errorMessage also becomes the standard exception message.
 */
package com.jalvidor.model

class ProfileParserException(val errorMessage: String?) : Exception(errorMessage)
