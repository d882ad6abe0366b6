/*
 * Typed references for contact_folder_list_group_item_in_settings: a RelativeLayout root holding a
 * CheckBox and an AWTextView with id group_name. The inflate overloads inflate detached, add the
 * root to the parent on request and call bind. bind checks both children in order and returns the
 * instance or throws a NullPointerException with the missing resource name.
 */
package app.ui.binding;

import com.jalvidor.email.R;

public final class ContactFolderListGroupItemInSettingsBinding implements androidx.viewbinding.ViewBinding {
    @annotation2.NonNull2
    public final android.widget.RelativeLayout rootView;

    @annotation2.NonNull2
    public final android.widget.CheckBox checkBox;

    @annotation2.NonNull2
    public final com.lanrilor.ui.widget.AWTextView groupName;

    public ContactFolderListGroupItemInSettingsBinding(@annotation2.NonNull2 android.widget.RelativeLayout rootView,
                                                       @annotation2.NonNull2 android.widget.CheckBox checkbox,
                                                       @annotation2.NonNull2 com.lanrilor.ui.widget.AWTextView groupName) {
        this.rootView = rootView;
        this.checkBox = checkbox;
        this.groupName = groupName;
    }

    @Override
    @annotation2.NonNull2
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @annotation2.NonNull2
    public static ContactFolderListGroupItemInSettingsBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @annotation2.NonNull2
    public static ContactFolderListGroupItemInSettingsBinding inflate(
            @annotation2.NonNull2 android.view.LayoutInflater inflater, @annotation2.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root; parent must be non-null when
        // attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.contact_folder_list_group_item_in_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @annotation2.NonNull2
    public static ContactFolderListGroupItemInSettingsBinding bind(@annotation2.NonNull2 android.view.View rootView) {
        // Leaving the block early reports the last looked-up id as missing.
        int id;
        missingId: {
            // getResourceName below resolves this framework id too, so a missing checkbox is
            // reported under the android package.
            id = android.R.id.checkbox;
            android.widget.CheckBox checkBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.group_name;
            com.lanrilor.ui.widget.AWTextView groupName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (groupName == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; another root type throws
            // ClassCastException.
            return new ContactFolderListGroupItemInSettingsBinding((android.widget.RelativeLayout) rootView, checkBox, groupName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
