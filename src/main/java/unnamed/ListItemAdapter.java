/*
 * Adapts a list of MenuItemSpec rows for an AdapterView. It inflates one of two row layouts,
 * chosen by the item's kind as mapped through AnimationCategoryResolver.toOrdinal. getView builds
 * or reuses a row and keeps a LayoutHolder in the view's tag for kind 1 items. It then binds
 * either a label with a switch showing the item's value, or a label with a right-hand image
 * button. The titleText field holds the title view of whichever row getView bound most recently.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.privenex.branovex.R;

import java.util.ArrayList;
import resources.ResourceColors;

public final class ListItemAdapter extends BaseAdapter {
    public TextView titleText;
    public final Context context;
    public final ArrayList items;
    public final LayoutInflater inflater;

    /**
     * The inflater comes from the activity's layout_inflater system service and is reused for
     * every row.
     */
    public ListItemAdapter(FragmentActivity context, ArrayList items) {
        this.context = context;
        Object systemService = context.getSystemService("layout_inflater");
        LayoutInflater layoutInflater = (LayoutInflater) systemService;
        this.inflater = layoutInflater;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int n) {
        return (MenuItemSpec) items.get(n);
    }

    @Override
    public final long getItemId(int n) {
        return n;
    }

    @Override
    public final int getItemViewType(int n) {
        // Kind 2 rows report view type 5 and all other rows report 0; both stay below the 9 from
        // getViewTypeCount, and AdapterView requires every type to be below that count.
        MenuItemSpec item = (MenuItemSpec) items.get(n);
        if (item.kind == 2) {
            return 5;
        } else {
            return 0;
        }
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        MenuItemSpec item;
        LayoutHolder layoutHolder;
        if (view == null) {
            item = (MenuItemSpec) items.get(n);
            int layoutId;
            // Ordinal 0 selects the switch row layout and ordinal 1 the button row layout; any
            // other ordinal leaves layoutId at 0.
            switch (AnimationCategoryResolver.toOrdinal(item.kind)) {
                case 0:
                    layoutId = R.layout.listitem_1_switch;
                    break;
                case 1:
                    layoutId = R.layout.listitem_1_btn;
                    break;
                default:
                    layoutId = 0;
            }

            view = inflater.inflate(layoutId, null, false);
            item = (MenuItemSpec) items.get(n);
            // Only kind 1 rows get a holder, and it is stored in the view's tag so a recycled view
            // can find it again.
            if (item.kind == 1) {
                layoutHolder = new LayoutHolder();
                layoutHolder.layout = (ConstraintLayout) view.findViewById(R.id.find_item_switch_layout);
                Drawable drawable = ResourceColors.getDrawable(context, R.drawable.popover_list_background_selector);
                layoutHolder.layout.setBackground(drawable);
                view.setTag(layoutHolder);
            } else {
                layoutHolder = null;
            }
        } else {
            item = (MenuItemSpec) items.get(n);
            // A recycled row reads its holder from the tag but still looks up the layout and
            // resets its background, which restores the selector that the disabled-switch branch
            // clears.
            if (item.kind == 1) {
                layoutHolder = (LayoutHolder) view.getTag();
                layoutHolder.layout = (ConstraintLayout) view.findViewById(R.id.find_item_switch_layout);
                Drawable drawable = ResourceColors.getDrawable(context, R.drawable.popover_list_background_selector);
                layoutHolder.layout.setBackground(drawable);
            } else {
                layoutHolder = null;
            }
        }

        item = (MenuItemSpec) items.get(n);
        // Binding branches on the same ordinal that chose the layout; the switch branch uses the
        // holder's layout to clear its background.
        switch (AnimationCategoryResolver.toOrdinal(item.kind)) {
            case 0: {
                titleText = (TextView) view.findViewById(R.id.ListItemText1);
                View switchLayout = layoutHolder.layout;
                if (titleText != null) {
                    titleText.setText(item.label);
                    titleText.setTextColor(context.getColorStateList(R.color.actionbar_menu_text_color));
                    // A focusable child in an AdapterView row stops the row from receiving item
                    // clicks, so the title and, further down, the switch give up focus and clicks.
                    titleText.setFocusable(false);
                    titleText.setFocusableInTouchMode(false);
                }

                SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.CheckBox01);
                // A disabled item shows the switch unchecked, disables the title and the row,
                // removes the row background, and returns before the enabled styling runs.
                if (!item.enabled) {
                    if (switchCompat != null) {
                        switchCompat.setClickable(false);
                        switchCompat.setFocusable(false);
                        switchCompat.setChecked(false);
                        switchCompat.setBackground(null);
                    }
                    titleText.setEnabled(false);
                    view.setEnabled(false);
                    view.setActivated(false);
                    switchLayout.setBackground(null);
                    return view;
                }

                view.setEnabled(true);
                view.setActivated(true);
                if (switchCompat != null) {
                    switchCompat.setThumbTintList(context.getColorStateList(R.color.switch_thumb_selector));
                    switchCompat.setTrackTintList(context.getColorStateList(R.color.switch_track_selector));
                    switchCompat.setClickable(false);
                    switchCompat.setFocusable(false);
                    // The switch is checked only when the item's value is 2; any other value shows
                    // it off.
                    switchCompat.setChecked(item.value == 2);
                }

                titleText.setEnabled(true);
                // A nonzero index names a drawable that replaces the switch's button graphic as
                // its background; 0 keeps the standard switch look.
                if (item.index != 0) {
                    switchCompat.setButtonDrawable(null);
                    switchCompat.setBackgroundResource(item.index);
                }
                break;
            }
            case 1: {
                titleText = (TextView) view.findViewById(R.id.ListItemText1);
                if (titleText != null) {
                    titleText.setText(item.label);
                }

                ImageView buttonView = (ImageView) view.findViewById(R.id.RightButton);
                // For button rows the index names the image resource, and the row's touches go
                // through a ChildTouchForwarder.
                buttonView.setImageResource(item.index);
                view.setOnTouchListener(new ChildTouchForwarder());

                // Enabled items show the button (0 is View.VISIBLE) and tag it with the row
                // position so code reading the tag knows the row; disabled items hide it with
                // View.GONE (8).
                if (item.enabled) {
                    buttonView.setVisibility(0);
                    buttonView.setTag(Integer.valueOf(n));
                    buttonView.setImageResource(item.index);
                } else {
                    buttonView.setVisibility(8);
                }
                break;
            }
        }

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Nine view types are declared, more than the two values, 0 and 5, that getItemViewType
        // returns.
        return 9;
    }
}
