/*
 * Static holder for one shared Logger2; getLogger ignores its class argument and returns whatever
 * setLogger stored, which is null before the first call.
 */
package app.logging4;

public class LoggerProvider {
    public static Logger2 logger;

    public static Logger2 getLogger(Class clazz)
    {
        return logger;
    }

    public static void setLogger(Logger2 logger)
    {
        LoggerProvider.logger = logger;
    }
}
