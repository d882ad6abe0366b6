package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.login.ui.settings.views.SdkHeaderImageView;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.HealthCheckHeaderView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A binding class for the {@code health_check_header_view} layout.
 */
public final class HealthCheckHeaderBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts the root view to HealthCheckHeaderView, so the layout's top
     * view must be of that type.
     */
    @NonNull2
    public final HealthCheckHeaderView rootView;

    /**
     * The {@code icon} ID of this layout.
     */
    @NonNull2
    public final SdkHeaderImageView icon;

    /**
     * The {@code icon_frame} ID of this layout.
     */
    @NonNull2
    public final LinearLayout iconFrame;

    /**
     * The {@code summary} ID of this layout.
     */
    @NonNull2
    public final AWTextView summary;

    /**
     * The {@code title} ID of this layout.
     */
    @NonNull2
    public final AWTextView title;

    /**
     * Views are resolved in bind. The constructor stores them without checks.
     */
    public HealthCheckHeaderBinding(@NonNull2 HealthCheckHeaderView rootView,
                                    @NonNull2 SdkHeaderImageView icon,
                                    @NonNull2 LinearLayout iconFrame,
                                    @NonNull2 AWTextView summary, @NonNull2 AWTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull2
    public HealthCheckHeaderView getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static HealthCheckHeaderBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static HealthCheckHeaderBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done below, so attachToParent
        // true needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.health_check_header_view, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static HealthCheckHeaderBinding bind(@NonNull2 View rootView) {
        // id tracks the ID looked up last, so the error after the block names the first missing
        // view.
        int id;
        missingId:
        {
            // icon, summary and title use platform IDs while icon_frame uses an app ID. The layout
            // must declare them the same way, or the lookup fails.
            id = android.R.id.icon;
            SdkHeaderImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_frame;
            LinearLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
            if (iconFrame == null) {
                break missingId;
            }

            id = android.R.id.summary;
            AWTextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = android.R.id.title;
            AWTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root of another type fails with ClassCastException rather than the missing-view
            // error.
            return new HealthCheckHeaderBinding((HealthCheckHeaderView) rootView, icon,
                    iconFrame, summary, title);
        }
        // Reached only through a break. For the platform IDs, the reported name is a platform
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
