/*
 * Declares four callbacks: start, stop and refresh hooks, plus a boolean activity query.
 */
package app.calendar.ui;

public interface AlertActionListener {

    void onStart();

    void onStop();

    void onRefresh();

    boolean isActive();

}
