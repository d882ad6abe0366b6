/*
 * Binds the device-PIN prompt layout to typed references: its root ConstraintLayout, an image, a
 * title and a message text, and two custom Button components, one for declining and one for
 * setting a PIN. The inflate overloads create the layout and then call bind, which can also be
 * used on a view that already has this layout. bind looks up the five children in a fixed order,
 * building the binding only when all five are found, and on the first missing one passes that ID's
 * resource name to Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.pelmetra.ui.components.Button;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class DevicePinIntimationBinding implements ViewBinding {
    @NonNull2
    public final ConstraintLayout root;

    @NonNull2
    public final AppCompatImageView image;

    @NonNull2
    public final AppCompatTextView message;

    @NonNull2
    public final AppCompatTextView title;

    @NonNull2
    public final Button notNowButton;

    @NonNull2
    public final Button setPinButton;

    /**
     * Stores the views exactly as given and checks nothing, so only a binding made by bind is
     * known to hold non-null views.
     */
    public DevicePinIntimationBinding(@NonNull2 ConstraintLayout rootView,
            @NonNull2 AppCompatImageView awsdkDevicePinAuthIntimationImage,
            @NonNull2 AppCompatTextView awsdkDevicePinAuthIntimationMessage,
            @NonNull2 AppCompatTextView awsdkDevicePinAuthIntimationTitle,
            @NonNull2 Button devicePinIntimationNotNow,
            @NonNull2 Button devicePinIntimationSetDevicePin) {
        this.root = rootView;
        this.image = awsdkDevicePinAuthIntimationImage;
        this.message = awsdkDevicePinAuthIntimationMessage;
        this.title = awsdkDevicePinAuthIntimationTitle;
        this.notNowButton = devicePinIntimationNotNow;
        this.setPinButton = devicePinIntimationSetDevicePin;
    }

    @Override
    @NonNull2
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull2
    public static DevicePinIntimationBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static DevicePinIntimationBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here because attachToParent is handled
        // separately; passing true with a null parent fails at addView.
        View root = inflater.inflate(ResourceIds.Layout2.device_pin_intimation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static DevicePinIntimationBinding bind(@NonNull2 View rootView) {
        // id is reassigned before every lookup, so when a lookup fails it still holds that
        // lookup's ID and the message below names it; for example, a missing not-now button
        // reports device_pin_intimation_not_now even though the three earlier views were found.
        int id;
        missingId: {
            id = ResourceIds.Id.device_pin_auth_intimation_image;
            // findChildViewById returns null when no view with this ID exists beneath rootView;
            // each null result leads to a break out of the labelled block and so to the fail call.
            AppCompatImageView awsdkDevicePinAuthIntimationImage = ViewBindings.findChildViewById(rootView, id);
            if (awsdkDevicePinAuthIntimationImage != null) {
                id = ResourceIds.Id.device_pin_auth_intimation_message;
                AppCompatTextView awsdkDevicePinAuthIntimationMessage = ViewBindings.findChildViewById(rootView, id);
                if (awsdkDevicePinAuthIntimationMessage != null) {
                    id = ResourceIds.Id.device_pin_auth_intimation_title;
                    AppCompatTextView awsdkDevicePinAuthIntimationTitle = ViewBindings.findChildViewById(rootView, id);
                    if (awsdkDevicePinAuthIntimationTitle != null) {
                        id = ResourceIds.Id.device_pin_intimation_not_now;
                        Button devicePinIntimationNotNow = ViewBindings.findChildViewById(rootView, id);
                        if (devicePinIntimationNotNow != null) {
                            id = ResourceIds.Id.device_pin_intimation_set_device_pin;
                            Button devicePinIntimationSetDevicePin = ViewBindings.findChildViewById(rootView, id);
                            if (devicePinIntimationSetDevicePin != null) {
                                // The root view is not looked up by ID but cast directly, so the
                                // layout's top-level view must be a ConstraintLayout or a
                                // ClassCastException is thrown.
                                return new DevicePinIntimationBinding((ConstraintLayout) rootView,
                                        awsdkDevicePinAuthIntimationImage, awsdkDevicePinAuthIntimationMessage,
                                        awsdkDevicePinAuthIntimationTitle, devicePinIntimationNotNow,
                                        devicePinIntimationSetDevicePin);
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its readable resource name, of the form
        // package:type/entry, and throws Resources.NotFoundException if the ID is not a valid
        // resource.
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
