package app.auth4

/**
 * A marker that the code puts on its value classes (app.labels); it changes nothing at run time.
 */
@Target(AnnotationTarget.CLASS)
annotation class DepTypeA
