/*
 * Lists the three possible management states: error, unmanaged and managed.
 */
package com.lanrilor.sdk.emm

enum class State {
    ERROR,
    UNMANAGED,
    MANAGED
}
