/*
 * Progress dialog that applies the app's button text size and content background each time it is
 * shown. Title and message come from resource ids. It can be cancelled with back but not by a
 * touch outside.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.privenex.branovex.R;

public final class StyledProgressDialog extends ProgressDialog
{
    public final boolean dimEnabled;
    
    public StyledProgressDialog(final Context context, final int title, final int message, final int themeResId) {
        super(context, themeResId);
        this.dimEnabled = true;
        // An id of zero or less skips the title or message, leaving the platform default.
        if (title > 0) {
            this.setTitle(title);
        }
        if (message > 0) {
            this.setMessage(this.getContext().getResources().getString(message));
        }
        if (title > 0) {
            this.setTitle(title);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }
    
    @Override
    public final void show() {
        // Styling runs after super.show, because the dialog's buttons and content views exist only
        // once it has been shown.
        super.show();
        final float n = this.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the dimension is
        // applied as is to the positive, negative and neutral buttons.
        this.getButton(-1).setTextSize(0, n);
        this.getButton(-2).setTextSize(0, n);
        this.getButton(-3).setTextSize(0, n);
        // Framework view ids are looked up by name; if a name resolves to nothing, findViewById
        // gives null and the background step is skipped.
        final View viewById = this.findViewById(this.getContext().getResources().getIdentifier("android:id/scrollView", null, null));
        if (viewById != null) {
            viewById.setBackgroundColor(this.getContext().getColor(R.color.custom_dialog_content_bg_color));
        }
        final View viewById2 = this.findViewById(this.getContext().getResources().getIdentifier("android:id/custom", null, null));
        if (viewById2 != null) {
            viewById2.setBackgroundColor(this.getContext().getColor(R.color.custom_dialog_content_bg_color));
        }
        if (!this.dimEnabled) {
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.flags |= 0x2;
            attributes.dimAmount = 0.0f;
            this.getWindow().setAttributes(attributes);
        }
    }
}
