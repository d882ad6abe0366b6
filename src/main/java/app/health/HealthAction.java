package app.health;

import androidx.annotation.StringRes;

/**
 * An action that a health check row offers on its button: the button shows the label, a tap runs
 * the action. The row shows the button only when the action allows it for the row's level
 * (-1 unknown, 0 good, 1 moderate, 2 at risk).
 * <p>
 * Written in Java so that the Kotlin rows can read {@code labelRes} as a property while the
 * actions override {@code getLabelRes()}.
 */
public interface HealthAction {

    @StringRes
    int getLabelRes();

    void perform();

    boolean shouldShow(int state);
}
