/*
 * Adapts an in-memory list of PDF annotation entries to a RecyclerView, creating one
 * AnnotationViewHolder per row and binding entries by position. The list starts empty and no
 * method here adds to it, so whatever fills it must also notify the adapter. The context captured
 * when the first row view is inflated is what the holders later read for colors. Holders reach
 * back into this adapter for the item list, the engine interface and the dialog listener when a
 * row is deleted or opened.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import annotation.PdfAnnotationListDialogFragment;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

import java.util.ArrayList;

public final class AnnotationListAdapter extends BaseListAdapter {

    public final PdfAnnotationListDialogFragment listener;
    public final EvInterface       evInterface;
    public final                   ArrayList<EV.PDF_ANNOT_ITEM> items;
    /**
     * Set by AnnotationViewHolder.deleteItem to the entry just removed from items, so it keeps its
     * value after the row is gone.
     */
    public EV.PDF_ANNOT_ITEM       selectedItem;
    /**
     * Stays null until onCreateViewHolder runs, which is why holders check it for null before
     * resolving colors.
     */
    public         Context         context;

    // ---------------------------------------------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public AnnotationListAdapter(PdfAnnotationListDialogFragment listener) {
        this.listener = listener;
        this.items = new ArrayList<EV.PDF_ANNOT_ITEM>();
        EvInterface instance = EvInterface.getInterface();
        // getClass() on the engine instance throws NullPointerException right away if
        // getInterface() returned null, instead of failing at the first engine call.
        instance.getClass();
        this.evInterface = instance;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        parent.getClass();
        // The parent's context is kept and overwritten on every inflation, so it always reflects
        // the most recent parent.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.annotation_list_item, parent, false);
        this.measureButtonsWidth(itemView, 1);
        return new AnnotationViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
        viewHolder.getClass();
        AnnotationViewHolder holder = (AnnotationViewHolder) viewHolder;
        EV.PDF_ANNOT_ITEM item = this.items.get(position);
        // A null entry is not bound, so a recycled holder keeps whatever text and icon it showed
        // before.
        if (item != null) {
            holder.bind(item);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Static util
    // ---------------------------------------------------------------------------------------------------------------

    public static String formatPageLabel(int pageNumber,  Context context) {
        // Places the number before the localized page word with one space between, so page 3 gives
        // "3 " followed by the ribbon_page string.
        return pageNumber + " " + context.getResources().getString(R.string.ribbon_page);
    }


}
