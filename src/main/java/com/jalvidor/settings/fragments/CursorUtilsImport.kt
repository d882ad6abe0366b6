/*
 * Lets code in this package use app.archive.ProviderQueries under the name CursorUtils.
 */
package com.jalvidor.settings.fragments

typealias CursorUtils = app.archive.ProviderQueries
