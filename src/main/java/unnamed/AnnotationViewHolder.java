/*
 * Holds the views of one annotation row and fills them from an EV.PDF_ANNOT_ITEM: body text, page
 * label, a locale-formatted date, author, and an icon chosen from the annotation style. Swipe and
 * open gestures from the base holder come back through deleteItem and openItem. These read and
 * change the owning adapter's list, ask the engine to remove the annotation, and report to the
 * dialog listener. Colors are resolved through the adapter's stored context, so they are applied
 * only once the adapter has inflated a row.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class AnnotationViewHolder extends BaseViewHolder {

    public final ImageView icon;
    public final TextView textView;
    public final TextView timeView;
    public final TextView pageView;
    public final TextView authorView;
    public final AnnotationListAdapter adapter;

    public AnnotationViewHolder( AnnotationListAdapter adapter, View itemView) {
        super(itemView, R.id.annot_main);

        this.adapter = adapter;

        View viewById = itemView.findViewById(R.id.annot_icon);
        // Each getClass() call makes a missing view id fail here in the constructor with
        // NullPointerException, rather than at the first bind.
        viewById.getClass();
        this.icon = (ImageView)viewById;

        View viewById2 = itemView.findViewById(R.id.annot_item_text);
        viewById2.getClass();
        this.textView = (TextView)viewById2;

        View viewById3 = itemView.findViewById(R.id.annot_item_time);
        viewById3.getClass();
        this.timeView = (TextView)viewById3;

        View findViewById = itemView.findViewById(R.id.annot_item_page);
        findViewById.getClass();
        this.pageView = (TextView)findViewById;

        View viewById4 = itemView.findViewById(R.id.annot_item_author);
        viewById4.getClass();
        this.authorView = (TextView)viewById4;
    }

    @Override
    public final void setDragState(int state) {
    }

    @Override
    public final void bind( Object item) {
        // The base bind runs first, and only then are the row's own views filled.
        super.bind(item);

        EV.PDF_ANNOT_ITEM annotItem = (EV.PDF_ANNOT_ITEM) item;
        this.textView.setText(annotItem.pText);

        TextView textView = this.pageView;
        int pageNum = annotItem.nPageNum;
        Context context = this.itemView.getContext();
        context.getClass();
        textView.setText(AnnotationListAdapter.formatPageLabel(pageNum, context));

        long time = annotItem.time;
        Calendar calendar = Calendar.getInstance();
        // The engine time is in seconds and Calendar expects milliseconds, so a value of
        // 1700000000 becomes 1700000000000 ms.
        calendar.setTimeInMillis(time * 1000L);
        // The "MM/dd/yyyy" skeleton is reordered for the default locale, so day, month and year
        // come out in local order with local separators.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy");
        String bestDateTimePattern = new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
        bestDateTimePattern.getClass();
        this.timeView.setText(bestDateTimePattern);

        this.authorView.setText(annotItem.szAuthor);

        int iconRes;
        // Maps the annotation style code to an icon drawable.
        switch (annotItem.style) {
            case 2:
                iconRes = R.drawable.ribbon_big_ico_pdf_highlighter;
                break;
            case 3:
                iconRes = R.drawable.ribbon_big_ico_pdf_underline;
                break;
            case 7:
                // Style 7 shares one code across two shapes; a nonzero subtype selects the cloud
                // icon and zero selects the polygon icon.
                iconRes = annotItem.nSubType != 0 ?
                        R.drawable.ribbon_big_ico_pdf_cloud:
                        R.drawable.ribbon_big_ico_pdf_polygon;
                break;
            case 8:
                iconRes = R.drawable.ribbon_big_ico_pdf_connect;
                break;
            case 10:
                iconRes = R.drawable.ribbon_big_ico_horizontaltextbox;
                break;
            case 13:
                iconRes = R.drawable.ribbon_big_ico_pdf_stamp;
                break;
            case 15:
                iconRes = R.drawable.ribbon_big_ico_pdf_pencil;
                break;
            case 26:
                iconRes = R.drawable.ribbon_big_ico_pdf_sticky;
                break;
            case 27:
                // Style 27 also splits on subtype: a nonzero subtype selects the arrow icon and
                // zero selects the plain line icon.
                iconRes = annotItem.nSubType != 0
                        ? R.drawable.ribbon_big_ico_pdf_arrow
                        : R.drawable.ribbon_big_ico_pdf_line;
                break;
            case 28:
                iconRes = R.drawable.ribbon_big_ico_pdf_rectangle;
                break;
            case 29:
                iconRes = R.drawable.ribbon_big_ico_pdf_oval;
                break;
            case 12:
                iconRes = R.drawable.ribbon_big_ico_pdf_strikethrough;
                break;
            default:
                // Any unlisted style falls back to resource id 0 instead of keeping the previous
                // row's icon.
                iconRes = 0;
                break;
        }
        this.icon.setImageResource(iconRes);

        // All five color blocks are skipped while the adapter has no context, leaving whatever
        // colors the views already had.
        Context context2 = this.adapter.context;
        if (context2 != null) {
            int color = context2.getColor(R.color.sdk_activity_bg);
            this.mainView.setBackgroundColor(color);
        }
        Context context3 = this.adapter.context;
        if (context3 != null) {
            int color = context3.getColor(R.color.cm_list_sub_text);
            this.pageView.setTextColor(color);
        }
        Context context4 = this.adapter.context;
        if (context4 != null) {
            int color = context4.getColor(R.color.cm_list_sub_text);
            this.timeView.setTextColor(color);
        }
        Context context5 = this.adapter.context;
        if (context5 != null) {
            int color = context5.getColor(R.color.cm_list_sub_text);
            this.authorView.setTextColor(color);
        }
        Context context6 = this.adapter.context;
        if (context6 != null) {
            int color = context6.getColor(R.color.cm_list_text);
            this.textView.setTextColor(color);
        }
    }

    @Override
    public final boolean isSwipeEnabled() {
        // Swiping is always on, which is how a row reaches deleteItem.
        return true;
    }

    @Override
    public final void deleteItem(int position) {
        // The list is changed before notifyItemRemoved, so the adapter's count already matches
        // when RecyclerView asks for it; the removed entry is kept in selectedItem.
        this.adapter.selectedItem = (EV.PDF_ANNOT_ITEM) this.adapter.items.remove(position);
        // A null entry sends handle 0 to the engine rather than dereferencing null.
        this.adapter.evInterface.IRemovePDFAnnotation(adapter.selectedItem != null ? adapter.selectedItem.pAnnot : 0L);
        this.adapter.notifyItemRemoved(position);
        // The listener receives the remaining count, for example 4 after deleting one of 5
        // entries.
        this.adapter.listener.onIndexChanged(this.adapter.items.size());
    }

    @Override
    public final void openItem(int position) {
        EV.PDF_ANNOT_ITEM obj = (EV.PDF_ANNOT_ITEM) this.adapter.items.get(position);
        // Passes the entry and its position to the dialog; an out-of-range position throws from
        // ArrayList.get before the listener is called.
        this.adapter.listener.onAnnotItem(obj, position);
    }

    @Override
    public final int getSwipeDirection() {
        return 0;
    }

    @Override
    public final int getSwipeFlags() {
        return 0;
    }

    @Override
    public final int getSwipeColor() {
        Context context = this.adapter.context;
        // Without a context the swipe background color is 0, which is a fully transparent ARGB
        // value.
        return context != null ? context.getColor(R.color.swipe_right_button_bg) : 0;
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}
