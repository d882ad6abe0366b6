package app.logext

/** The extension LogWriter makes for the server log writer type; it adds nothing of its own. */
class DefaultLogExtension : LogExtension
