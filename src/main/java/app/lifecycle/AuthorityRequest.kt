/*
 * Bus event with code 301 that carries a content authority and an integer mode.
 */
package app.lifecycle

class AuthorityRequest(val authority: String, val mode: Int) : BusEvent(301)
