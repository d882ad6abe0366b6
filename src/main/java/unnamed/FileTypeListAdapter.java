/*
 * Supplies the rows of a share dialog's format list. Each row shows the string at its position
 * with a scaled icon, chosen from the dialog's share type and, for some types, its share category.
 * Row views are reused through a holder kept in the view tag. Colour, background, icon and text
 * are set again on each bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.branovex.R;

import java.util.List;

import resources.DrawableLoader;
import share.ShareDialog;

public final class FileTypeListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Entries are cast to String when bound. When getCount trims the list, the later entries stay
     * in it but are never shown.
     */
    public List items;
    public final ShareDialog shareDialog;

    public FileTypeListAdapter(ShareDialog shareDialog, Context context, List items) {
        this.shareDialog = shareDialog;
        this.context = context;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Category 30 shows only the first entry: three items give 1 row, while an empty list
        // gives 0. Any other category shows the whole list.
        return (ShareDialog.getShareCategory(this.shareDialog) != 30 || this.items.isEmpty()) ? this.items.size() : 1;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        Drawable drawable;
        TextViewHolder2 holder;
        // With a null parent, the layout_* attributes on the row's root are not applied to the
        // inflated view.
        if (convertView == null) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_dialog_list_item, null);
            TextViewHolder2 holder2 = new TextViewHolder2();
            holder2.textView = (TextView) inflate.findViewById(R.id.common_dialog_list_text_view);
            // Storing the holder in the tag lets reused views skip the findViewById lookup.
            inflate.setTag(holder2);
            convertView = inflate;
            holder = holder2;
        } else {
            Object tag = convertView.getTag();
            // The cast holds only because every view this adapter receives back was inflated and
            // tagged in the branch above.
            holder = (TextViewHolder2) tag;
        }
        TextView textView = holder.textView;
        if (textView != null) {
            // Colour and background are set on every bind, not just on inflate, so reused rows get
            // the same look as new ones.
            textView.setTextColor(this.context.getColor(R.color.cm_list_text));
        }
        TextView textView2 = holder.textView;
        if (textView2 != null) {
            textView2.setBackground(DrawableLoader.getDrawable(this.context, R.drawable.dialog_list_selector));
        }
        int shareType = ShareDialog.getShareType(this.shareDialog);
        // Row 0's icon follows the share type. Row 1 shows the PDF icon only for types 1, 2, 3, 6
        // and 10, and no icon otherwise. Row 2 always shows the PDF icon. Rows from 3 on get no
        // icon.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pdf);
                } else {
                    drawable = null;
                }
            } else if (shareType == 1 || shareType == 2 || shareType == 3 || shareType == 6 || shareType == 10) {
                drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pdf);
            } else {
                drawable = null;
            }
        } else if (shareType == 1) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_docx);
        } else if (shareType == 2) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_xlsx);
        } else if (shareType == 3) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pptx);
        } else if (shareType == 5) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pdf);
        } else if (shareType == 6) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_hwp);
        } else if (shareType == 7) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_rtf);
        } else if (shareType == 10) {
            drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_odt);
        } else {
            // Types 17, 19 and 21 also depend on the share category. For example, type 17 with
            // category 7 gives the doc icon, with category 8 the docx icon, and with any other
            // category no icon. Types not matched anywhere fall to the txt icon.
            switch (shareType) {
                case 16:
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_csv);
                    break;
                case 17:
                    if (ShareDialog.getShareCategory(this.shareDialog) == 7) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_doc);
                        break;
                    } else if (ShareDialog.getShareCategory(this.shareDialog) == 8) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_docx);
                        break;
                    } else {
                        drawable = null;
                        break;
                    }
                case 18:
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_docm);
                    break;
                case 19:
                    if (ShareDialog.getShareCategory(this.shareDialog) == 9) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_xls);
                        break;
                    } else if (ShareDialog.getShareCategory(this.shareDialog) == 10) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_xlsx);
                        break;
                    } else {
                        drawable = null;
                        break;
                    }
                case 20:
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_xlsm);
                    break;
                case 21:
                    if (ShareDialog.getShareCategory(this.shareDialog) == 11) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_ppt);
                        break;
                    } else if (ShareDialog.getShareCategory(this.shareDialog) == 12) {
                        drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pptx);
                        break;
                    } else {
                        drawable = null;
                        break;
                    }
                case 22:
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_pptm);
                    break;
                default:
                    drawable = DrawableLoader.getDrawable(this.context, R.drawable.p7_fb_ico_file_txt);
                    break;
            }
        }
        if (drawable != null) {
            // Assumes the loaded drawable is a BitmapDrawable; any other drawable class makes this
            // cast throw.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Scales to 70% with integer division: a 100x81 bitmap becomes 70x56, because 567/10
            // truncates to 56. Filtering is turned on for the resize.
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(this.shareDialog.getResources(), Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * 7) / 10, (bitmap.getHeight() * 7) / 10, true));
            TextView textView3 = holder.textView;
            if (textView3 != null) {
                // Only a left compound drawable is set; the other sides are cleared to null.
                textView3.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable2, null, null, null);
            }
        }
        TextView textView4 = holder.textView;
        if (textView4 != null) {
            String str = (String) this.items.get(position);
            textView4.setText(str);
        }
        // Clears any selected state a reused row view may still carry.
        convertView.setSelected(false);
        return convertView;
    }
}
