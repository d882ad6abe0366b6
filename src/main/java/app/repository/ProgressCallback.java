/*
 * Callback contract for reporting progress as an integer percentage and for signalling completion.
 */
package app.repository;

public interface ProgressCallback {

    void setProgress(int percentComplete);

    void onFinished();

}
