/*
 * Holds an EMM state and an allowed flag that defaults to false.
 */
package emm.status

import com.lanrilor.sdk.emm.State

data class AppEMMStatus(val status: State, val isAllowed: Boolean = false)
