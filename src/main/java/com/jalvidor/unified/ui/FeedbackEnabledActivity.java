package com.jalvidor.unified.ui;

/**
 * An activity from which the user can send feedback (the mail screen, through
 * {@link ControllableActivity}). Nothing calls a member through this type, so it declares none.
 */
public interface FeedbackEnabledActivity {
}
