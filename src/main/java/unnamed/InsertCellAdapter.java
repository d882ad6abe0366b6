/*
 * Builds the rows of a list of cell options. Each row is one TextView that shows the string at
 * that position in items, with a left icon picked from mode and position. getView reuses rows
 * through a holder kept as the view tag, then sets the icon, text, colour and selector background.
 * In mode 59 only, it also asks the host dialog to enable or disable each row, based on where the
 * current selection starts relative to the table. Every entry in items must be a String, because
 * getView casts it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.branovex.R;

import java.util.List;

import app.cellevent.CellEventDialog;
import resources.DrawableLoader;

public final class InsertCellAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Row labels read directly by getCount, getItem and getView; each entry is cast to String when
     * bound, so any other type throws ClassCastException there.
     */
    public List items;
    /**
     * Selects the icon set: 14, 19 and the pair 50/59 each map positions 0 to 3 to fixed
     * drawables, and any other value gives no icon; 59 also drives the per-row enable rule at the
     * end of getView.
     */
    public final int mode;
    public final CellEventDialog host;

    public InsertCellAdapter(final CellEventDialog cellEventDialog, final Context context, final int n, final List items) {
        super();
        // getClass() throws NullPointerException on a null receiver, so these two calls reject a
        // null context or items list before any field is assigned; the dialog argument is not
        // checked this way.
        context.getClass();
        items.getClass();
        this.host = cellEventDialog;
        this.context = context;
        this.items = items;
        this.mode = n;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int index) {
        return this.items.get(index);
    }

    @Override
    public final long getItemId(final int n) {
        // The position doubles as the id, so an id names a row only as long as the items order
        // stays the same.
        return (long) n;
    }

    @Override
    public final View getView(final int index, View convertView, final ViewGroup viewGroup) {
        viewGroup.getClass();
        TextViewHolder textViewHolder;
        // A fresh row inflates the layout and caches its TextView in a holder stored as the tag; a
        // recycled row reads that holder back, so its tag must have been set by this adapter.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.insert_cell_item, null);
            textViewHolder = new TextViewHolder();
            textViewHolder.textView = (TextView) convertView.findViewById(R.id.insert_cell_text_view);
            convertView.setTag(textViewHolder);
        } else {
            final Object tag = convertView.getTag();
            tag.getClass();
            textViewHolder = (TextViewHolder) tag;
        }
        Drawable drawable;
        // Example: mode 19 with index 2 loads ribbon_big_ico_row_delete, and mode 50 with index 1
        // loads ribbon_big_ico_table_right_insert; index 4 or higher yields null in every mode.
        switch(this.mode) {
            case 14:
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                drawable = null;
                            } else {
                                drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_left_insert);
                            }
                        } else {
                            drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_top_insert);
                        }
                    } else {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_shift_down);
                    }
                } else {
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_shift_right);
                }
                break;
            case 19:
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                drawable = null;
                            } else {
                                drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_column_delete);
                            }
                        } else {
                            drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_row_delete);
                        }
                    } else {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_shift_up);
                    }
                } else {
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_shift_left);
                }
                break;
            case 50:
            case 59:
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                drawable = null;
                            } else {
                                drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_bottom_insert);
                            }
                        } else {
                            drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_top_insert);
                        }
                    } else {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_right_insert);
                    }
                } else {
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.ribbon_big_ico_table_left_insert);
                }
                break;
            default:
                drawable = null;
                break;
        }
        if (drawable != null) {
            final TextView textView = textViewHolder.textView;
            if (textView != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        final TextView textView2 = textViewHolder.textView;
        if (textView2 != null) {
            // The entry is null-checked through getClass() and then cast to String for the label.
            final Object value = this.items.get(index);
            value.getClass();
            textView2.setText((String) value);
        }
        if (this.mode == 59) {
            // enable each insert item depending on where the selected cell lies in the table
            final CellSelection selection = SelectionManager.getInstance().getSelection();
            final TableInfo tableInfo = TableManager.getInstance().getTableInfo();
            // Bit 0x2 of the table flags is consulted only by the rule for index 3 below.
            final boolean b = (tableInfo.flags & 0x2) != 0x0;
            final CellPosition selected = selection.start;
            final CellPosition table = tableInfo.position;
            final boolean b2 = selected.row == table.row;
            final boolean sameColumn = selected.column == table.column;
            final boolean b3 = selected.row <= table.row;
            // n2 is 1 only when the selection starts on the row directly above the table's row.
            final int n2 = (selected.row == table.row - 1) ? 1 : 0;
            // Indices 0 and 2 are enabled when the selection starts at or above the table row,
            // index 1 when it is in the table's column, and index 3 when it is on the table row,
            // or on the row just above it while flag 0x2 is set. Example: selection row 4, table
            // row 5, flag set gives n2 = 1 and b = true, so index 3 is enabled.
            switch (index) {
                case 0:
                case 2:
                    CellEventDialog.forwardItemState(host, convertView, textViewHolder, b3);
                    break;
                case 1:
                    CellEventDialog.forwardItemState(host, convertView, textViewHolder, sameColumn);
                    break;
                case 3:
                    final boolean e = (n2 == 0 || b == false) ? b2 : true;
                    CellEventDialog.forwardItemState(host, convertView, textViewHolder, e);
                    break;
            }
        }
        // Colour and background are applied on every bind, for both newly inflated and recycled
        // rows, after any mode-59 state has been forwarded.
        final TextView textView3 = textViewHolder.textView;
        if (textView3 != null) {
            textView3.setTextColor(this.context.getColorStateList(R.color.common_text_field_text));
        }
        final TextView textView4 = textViewHolder.textView;
        if (textView4 != null) {
            textView4.setBackground(DrawableLoader.getDrawable(this.context, R.drawable.dialog_list_selector));
        }
        return convertView;
    }
}
