/*
 * Declares one top-level string constant, FRAGMENT_TAG, in this package.
 */
package com.jalvidor.settings.fragments

const val FRAGMENT_TAG = "SwipeResetDialogFragment"
