package activities

import app.calendar.ui.ToolbarProvider

/**
 * An activity that hands its fragments the toolbar they refresh (VisualSchedulerFragment casts
 * its host to this and refreshes the toolbar of [getToolbarProvider]).
 */
interface ControllableActivity {

    fun getToolbarProvider(): ToolbarProvider?
}
