/*
 * Pin sources with integer codes, DS 0 and AUTODISCOVERY 1, read through getValue.
 */
package com.lanrilor.storage.entity

enum class PinSource(private val value: Int) {
    DS(0),
    AUTODISCOVERY(1);

    fun getValue(): Int = value
}
