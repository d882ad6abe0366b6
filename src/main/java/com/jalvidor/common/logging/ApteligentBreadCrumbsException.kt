/*
 * Checked exception whose optional message defaults to null.
 */
package com.jalvidor.common.logging

class ApteligentBreadCrumbsException @JvmOverloads constructor(s: String? = null) : Exception(s)
