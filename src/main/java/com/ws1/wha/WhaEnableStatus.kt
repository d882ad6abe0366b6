package com.ws1.wha

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class WhaEnableStatus {

    // Annotation class to represent the WHA status.
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class WhaStatus

    companion object {

        // All the WHA status
        const val ENABLED = 0
        /**
         * Every not-enabled reason is negative, so any value below ENABLED means WHA is off.
         */
        const val FEATURE_NOT_ENABLED = -1
        const val APP_SETTINGS_NOT_ENABLED = -2

    }
}
