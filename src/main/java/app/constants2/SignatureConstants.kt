package app.constants2

class SignatureConstants {

    companion object {
        const val FIRST = 0
        const val SECOND = 1
        const val THIRD = 2
    }

    // Source-only marker for values taken from the constants above.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
