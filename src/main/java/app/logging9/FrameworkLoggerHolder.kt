package app.logging9

/**
 * Reading this before it is set throws UninitializedPropertyAccessException.
 */
public lateinit var frameworkLogger: IHubFrameworkLogger

/**
 * The logger if it has been set, otherwise null.
 */
public val peekFrameworkLogger: IHubFrameworkLogger?
  get() = if (::frameworkLogger.isInitialized) frameworkLogger else null

public fun initFrameworkLogger(frameworkLogger: IHubFrameworkLogger): Unit {
  app.logging9.frameworkLogger = frameworkLogger
}
