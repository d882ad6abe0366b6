package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Listener of the date picker calendar (CaldroidView) under its shrunk name: what its two hosts
 * (AllInOneActivity.CaldroidDayListener, VisualSchedulerFragment.CalendarListener) implement.
 * The heights are the calendar view's bottom edge in pixels, which the hosts use as their content's
 * top margin.
 */
public interface e_2 {

    /** The height changed (the hosts set the margin at once). */
    void a(int newHeight);

    /** The shown day changed (the hosts move their controller's time to it). */
    void b(Date day);

    /** The calendar starts expanding (true) or collapsing (false). */
    void c(boolean expand);

    /** A date was tapped (the hosts go to that day). */
    void d(Date date, View view);

    /** The height changed (set at once). */
    void e(int height);

    /** A second date callback (both hosts leave it empty). */
    void f(Date date, View view);

    /** The height changed during the open/close animation (the hosts animate the margin). */
    void g(int newHeight);

    /** The height changed (set at once). */
    void h(int newHeight);
}
