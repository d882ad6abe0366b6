package app.logext

/**
 * What app.logging.LogWriter keeps when the policy turns the server log writer on. Nothing in the
 * tree calls a member of it yet, so it names none.
 */
interface LogExtension
