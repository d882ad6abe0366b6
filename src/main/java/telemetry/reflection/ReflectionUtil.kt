package telemetry.reflection

/**
 * Common reflection helper functions.
 */
object ReflectionUtil {

    /**
     * Gets a field value if it exists, or null if not found or error.
     *
     * @param target Instance to inspect
     * @param className full name of the target class
     * @param fieldName the name of the field to fetch
     * @return value of the field, or null
     */
    inline fun <reified T> readField(target: Any?, className: String, fieldName: String): T? {
        try {
            val clazz = Class.forName(className)
            // getDeclaredField only sees fields declared on this class, not inherited ones.
            val field = clazz.getDeclaredField(fieldName)
            field.isAccessible = true
            // T is reified, so the cast is checked. A type mismatch throws ClassCastException, and
            // a null target on an instance field throws; both return null.
            return field.get(target) as T?
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Invoke a method if it exists, or null if not found or error.
     *
     * @param target Instance to inspect
     * @param className full name of the target class
     * @param methodName the name of the method to invoke
     * @return value of the method invoked, or null
     */
    inline fun <reified T> invokeMethod(target: Any?, className: String, methodName: String): T? {
        try {
            val clazz = Class.forName(className)
            // Only a public method with no parameters is found, inherited ones included.
            val method = clazz.getMethod(methodName)
            method.isAccessible = true
            return method.invoke(target) as T?
        } catch (e: Exception) {
            return null
        }
    }
}
