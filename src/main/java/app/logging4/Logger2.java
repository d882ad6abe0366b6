/*
 * Logging contract with debug, info, warn, error, fatal and trace levels, each taking a message
 * with an optional Throwable, plus a level-enabled check per level that callers can consult before
 * logging. error alone also accepts a bare Throwable.
 */
package app.logging4;

public interface Logger2 {
    public void debug(String message);

    public void debug(String message, Throwable exception);

    public void error(String message);

    public void error(String message, Throwable exception);

    public void error(Throwable exception);

    public void fatal(String message);

    public void fatal(String message, Throwable exception);

    public void info(String message);

    public void info(String message, Throwable exception);

    public boolean isDebugEnabled();

    public boolean isErrorEnabled();

    public boolean isFatalEnabled();

    public boolean isInfoEnabled();

    public boolean isTraceEnabled();

    public boolean isWarnEnabled();

    public void trace(String message);

    public void trace(String message, Throwable exception);

    public void warn(String message);

    public void warn(String message, Throwable exception);
}
