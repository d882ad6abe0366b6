/*
 * Binds a passcode form: a LinearLayout root with a forgot button, two check boxes, two EditText
 * fields and a prompt TextView. bind checks six child ids in the order W2, G3, I5, J5, Xa, Se and
 * returns a binding only when all are present. The first absent id is named in the failure
 * message. The root doubles as editNameLayout, so that field and root are the same view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasscodeChangeBinding implements ViewBinding {
    @n0_2
    public final LinearLayout root;

    @n0_2
    public final Button forgotPasscodeButton;

    @n0_2
    public final CheckBox changePasscodeCheckBox;

    /**
     * This is the root LinearLayout itself, not a separate child; bind passes the same reference
     * for both.
     */
    @n0_2
    public final LinearLayout editNameLayout;

    /** Поле ввода нового кода (passcode). */
    @n0_2
    public final EditText newPinEdit;

    /**  Код (passcode). */
    @n0_2
    public final EditText pinEdit;

    @n0_2
    public final CheckBox passcodeCheckBox;

    @n0_2
    public final TextView pinPromptView;

    public PasscodeChangeBinding(@n0_2 LinearLayout rootView,
                                  @n0_2 Button btnForgotPasscode, @n0_2 CheckBox chngPswdCheckbox,
                                  @n0_2 LinearLayout editName, @n0_2 EditText etPromptNewPin,
                                  @n0_2 EditText etPromptPin, @n0_2 CheckBox pswdCheckBox,
                                  @n0_2 TextView tvPromptPin) {
        this.root = rootView;
        this.forgotPasscodeButton = btnForgotPasscode;
        this.changePasscodeCheckBox = chngPswdCheckbox;
        this.editNameLayout = editName;
        this.newPinEdit = etPromptNewPin;
        this.pinEdit = etPromptPin;
        this.passcodeCheckBox = pswdCheckBox;
        this.pinPromptView = tvPromptPin;
    }

    @n0_2
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @n0_2
    public static PasscodeChangeBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static PasscodeChangeBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                                boolean attachToParent) {
        final int flagItemsDown = ResourceIds.Layout2.N;
        final View root = inflater.inflate(flagItemsDown, parent, false);
        // Attaching is done by hand after a non-attaching inflate, so the view passed to bind is
        // the inflated layout, not the parent.
        if (attachToParent) ((ViewGroup) parent).addView(root);
        return bind(root);
    }

    @n0_2
    public static PasscodeChangeBinding bind(@n0_2 View rootView) {
        // A missing child view leaves the block with its id set.
        int id;
        missingId: {
            id = ResourceIds.Id.W2;
            Button btnForgotPasscode = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnForgotPasscode == null) {
                break missingId;
            }

            id = ResourceIds.Id.G3;
            CheckBox chngPswdCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (chngPswdCheckbox == null) {
                break missingId;
            }

            // The root is cast here, between the second and third lookups. A root that is not a
            // LinearLayout passes the W2 and G3 checks, then throws ClassCastException before I5
            // is searched.
            LinearLayout rootView2 = (LinearLayout) rootView;
            id = ResourceIds.Id.I5;
            EditText etPromptNewPin = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etPromptNewPin == null) {
                break missingId;
            }

            id = ResourceIds.Id.J5;
            EditText etPromptPin = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etPromptPin == null) {
                break missingId;
            }

            // Xa is a check box separate from G3, and both are required.
            id = ResourceIds.Id.Xa;
            CheckBox pswdCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (pswdCheckBox == null) {
                break missingId;
            }

            id = ResourceIds.Id.Se;
            TextView tvPromptPin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPromptPin == null) {
                break missingId;
            }

            // Argument order must match the constructor. The fifth and sixth positions put the I5
            // view into newPinEdit and the J5 view into pinEdit.
            return new PasscodeChangeBinding(rootView2, btnForgotPasscode, chngPswdCheckbox,
                    rootView2, etPromptNewPin, etPromptPin, pswdCheckBox, tvPromptPin);
        }
        // If fail returns, the method yields null. Callers therefore get either null or a binding
        // in which every field refers to a view that was found.
        String missingId2 = rootView.getResources().getResourceName(id);
        Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
        return null;
    }
}
