/*
 * Wraps a single Data record as the top-level features config model.
 */
package com.lanrilor.feature.models

data class FeaturesConfigModel(
    val data: Data
)
