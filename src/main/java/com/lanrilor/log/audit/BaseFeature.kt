package com.lanrilor.log.audit

import app.audit.LogFeature

/**
 * The features of the SDK layer that an audit log line can be filed under. DEFAULT stands for a
 * line that names no feature; the audit template prints the feature's name.
 */
enum class BaseFeature : LogFeature {
    DEFAULT
}
