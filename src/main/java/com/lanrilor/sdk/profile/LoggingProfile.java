package com.lanrilor.sdk.profile;

/**
 * This class defines the configuration options for logging profile in the console

 */

public class LoggingProfile {

    /**
     * Defaults until the setters run: logging off, upload off, log level 3.
     */
    private boolean loggingEnabled = false;
    private int logLevel = 3;
    private boolean uploadEnabled = false;


    /**
     * Return the value of logging enabled flag
     * @return loggingEnabled
     */
    public boolean getLoggingEnabled() {

        return loggingEnabled;
    }

    /**
     * Return the value of log level defined in logging profile
     * @return logLevel
     */
    public int getLogLevel() {

        return logLevel;
    }

    /**
     * Return the value of the upload enabled flag
     * @return uploadEnabled
     */
    public boolean getUploadEnabled() {

        return uploadEnabled;
    }

    /**
     * Sets the logging enabled flag
     *
     * @param loggingEnabled Will set the logging enable flag
     */
    public void setLoggingEnabled(final boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Sets the log level
     *
     * @param logLevel Will set the logging profile log level
     */
    public void setLogLevel(int logLevel) {
        // Any int is stored with no range check, so a caller can set a level outside what readers
        // of getLogLevel expect.
        this.logLevel = logLevel;
    }

    /**
     * Sets the upload enabled
     * @param uploadEnabled Will set the upload logs enable flag
     */
    public void setUploadEnabled(final boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }
}
