package app.events

/** Listener of the compose screen's events (ComposeActivity). */
interface ComposeEventListener
