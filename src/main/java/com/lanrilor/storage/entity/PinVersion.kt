/*
 * Pin versions whose integer codes match their numbers, read through getValue.
 */
package com.lanrilor.storage.entity

enum class PinVersion(private val value: Int) {
    V1(1),
    V2(2);

    fun getValue() = value
}
