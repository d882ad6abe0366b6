/*
 * Keeps an action bar's views, listeners and style, and gives subclasses shared show, hide and
 * tint behaviour while leaving commands to runCommand. Visibility is always read from appBarLayout
 * itself, so hide, show and isShown do nothing until that field is assigned.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privenex.common.control.GUIStyleInfo;

public abstract class ActionBarController {

    public final Context context;
    public int mode;
    public String title;
    public boolean visible;

    public Toolbar toolbar;
    public AppBarLayout appBarLayout;

    public EventSink actionListener;
    public ActionBarMenuManager titleListener;
    public GUIStyleInfo.StyleType styleType;

    public ActionBarController(@NonNull Context context) {
        super();
        this.context = context;
        // The common style applies until applyStyle replaces it.
        this.styleType = GUIStyleInfo.StyleType.eCOMMON;
    }

    public final void hide() {
        // Acts only on a bar that is visible, so repeated calls have no further effect; GONE also
        // gives up the bar's space in its parent.
        if (isShown() && appBarLayout != null) {
            appBarLayout.setVisibility(View.GONE);
        }
    }

    public final void applyStyle(@NonNull Context context, @NonNull GUIStyleInfo.StyleType style) {
        // The style is stored even when appBarLayout is null, but no tint is applied in that case.
        this.styleType = style;

        Resources resources = context.getResources();
        int idOfSelector = GUIStyleInfo.getActionBarBGSelector(this.styleType);

        ColorStateList bg = resources.getColorStateList(idOfSelector, null);

        if (appBarLayout != null) {
            appBarLayout.setBackgroundTintList(bg);
        }
    }

    public abstract void runCommand(@NonNull ActionBarCommand command, @Nullable Object... args);

    public final boolean isShown() {
        return appBarLayout != null && appBarLayout.getVisibility() == View.VISIBLE;
    }

    public final void show() {
        if (!isShown() && appBarLayout != null) {
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
