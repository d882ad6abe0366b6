/*
 * Pairs a string id with an integer type as a value object.
 */
package com.ws1.wha.ui

data class Field(val id: String, val type: Int)
