/*
 * Inline wrapper over an Int, with named constants for 0, 1 and 2 and checks for differing from 0
 * or 1.
 */
package app.groupkind

import kotlin.jvm.JvmInline

@JvmInline
value class GroupKind(val value: Int) {

    val isNotZero: Boolean
        get() = this.value != Zero.value

    val isNotOne: Boolean
        get() = this.value != One.value

    companion object {
        val Zero = GroupKind(0)
        val One = GroupKind(1)
        val Two = GroupKind(2)
    }
}
