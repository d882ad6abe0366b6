package com.jalvidor.unified.ui;

/**
 * The controller of the navigation drawer, as the activity hands it out
 * ({@link ControllableActivity#getDrawerController()}).
 */
public interface DrawerController {
}
