/*
 * Holds the row views of a select list and binds a string into them. Row clicks report the adapter
 * position and displayed text to the owning SelectListAdapter's listener. Colors and icons come
 * from the owner's context at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import androidx.appcompat.content.res.AppCompatResources;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final ConstraintLayout container;
    public final ImageButton leftButton;
    public final ImageButton rightButton;

    public final SelectListAdapter owner;

    public ItemViewHolder(final SelectListAdapter owner, View view) {
        super(view);
        this.owner = owner;
        // Each getClass() call fails fast with a NullPointerException when the inflated layout
        // lacks the id, instead of storing a null view.
        View v = view.findViewById(R.id.common_select_list_name);
        v.getClass();
        this.nameText = (TextView) v;

        View v2 = view.findViewById(R.id.bookmark_main);
        v2.getClass();
        this.container = (ConstraintLayout)v2;

        View v3 = view.findViewById(R.id.left_button);
        v3.getClass();
        this.leftButton = (ImageButton)v3;

        View v4 = view.findViewById(R.id.right_button);
        v4.getClass();
        this.rightButton = (ImageButton)v4;

        // The lambda captures this holder and owner, so each click is resolved against the
        // holder's current position, not the position it had when created.
        view.setOnClickListener(view1 -> onItemClick(this, owner, view1));
    }

    /**
     * NO_POSITION means the holder is no longer bound to an adapter item, so the click is dropped.
     * With no listener set, nothing happens.
     */
    public static void onItemClick(ItemViewHolder holder, SelectListAdapter owner, View view) {
        int index = holder.getAbsoluteAdapterPosition();
        if (index == RecyclerView.NO_POSITION)
            return;
        ActionListener listener = owner.listener;
        if (listener != null) {
            String str = holder.nameText.getText().toString();
            listener.onActionSelected(view, index, str);
        }
    }

    /**
     * Every color and icon depends on owner.context. When it is null, the text is still set,
     * colors keep their previous values, and both button icons are cleared to null.
     */
    public void bindData(String text) {
        this.nameText.setText(text);
        Context ctx = owner.context;
        if (ctx != null) {
            int textColor = ctx.getColor(R.color.cm_list_text);
            this.nameText.setTextColor(textColor);
        }
        Context ctx2 = owner.context;
        if (ctx2 != null) {
            int selectColor = ctx2.getColor(R.color.sdk_activity_bg);
            this.container.setBackgroundColor(selectColor);
        }
        Context ctx3 = owner.context;
        if (ctx3 != null) {
            int colorBackground = ctx3.getColor(R.color.swipe_left_button_bg);
            this.leftButton.setBackgroundColor(colorBackground);
        }
        this.leftButton.setImageDrawable(owner.context != null
                ? AppCompatResources.getDrawable(owner.context, R.drawable.p7_ico_edit_text)
                : null
        );

        Context ctx4 = owner.context;
        if (ctx4 != null) {
            int colorBackground2 = ctx4.getColor(R.color.swipe_right_button_bg);
            this.rightButton.setBackgroundColor(colorBackground2);
        }
        this.rightButton.setImageDrawable(owner.context != null
                ? AppCompatResources.getDrawable(owner.context, R.drawable.p7_ico_delete_white)
                : null
        );
    }
}
