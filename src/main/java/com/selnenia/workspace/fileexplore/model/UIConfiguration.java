/*
 * Keeps one process-wide view mode for the file explorer, starting in list view; toggleViewMode
 * flips between grid and list, so two toggles restore the start.
 */
package com.selnenia.workspace.fileexplore.model;

public class UIConfiguration {

    private static ViewMode viewMode = ViewMode.LIST_VIEW;
    public static ViewMode getViewMode(){
        return viewMode;
    }
    
    public static void toggleViewMode(){
        viewMode = viewMode == ViewMode.GRID_VIEW ? ViewMode.LIST_VIEW : ViewMode.GRID_VIEW;
    }
    
    public static enum ViewMode{
        GRID_VIEW, LIST_VIEW;
    }
    
}
