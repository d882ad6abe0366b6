/*
 * Reports a preference data integrity problem, with the file name appended.
 */
package com.jalvidor.common.crashreport

class PreferenceDataIntegrityException(fileName: String) : BoxerHandledException("Preference Data Integrity", fileName)
