/*
 * Closed set of three singleton states: busy, ready and idle.
 */
package app.sysalio.hub

sealed class State2 {
    object BusyState : State2()

    object ReadyState : State2()

    object IdleState : State2()
}
