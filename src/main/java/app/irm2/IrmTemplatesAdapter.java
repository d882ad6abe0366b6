/*
 * Shows IRM templates as two-line rows and highlights the one whose id matches the selected id.
 * The adapter keeps its own copy of the items next to the list held by ArrayAdapter. The add,
 * insert, remove and clear overrides change both lists, and getView binds rows from the copy. Rows
 * are recycled through a view holder stored in each view's tag.
 */
package app.irm2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.irm.IRMTemplatesModel;

import app.ui.binding.IrmTemplateRowBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import resources.ResourceColors;

import annotation2.NonNull;
import annotation2.Nullable;

public class IrmTemplatesAdapter extends ArrayAdapter<IRMTemplatesModel>
{
    public final LayoutInflater inflater;
    /**
     * The list getView and getItems read from; the mutating overrides below must keep it in step
     * with the superclass list.
     */
    public final ArrayList<IRMTemplatesModel> items;
    /**
     * A fixed placeholder id, which setSelectedTemplateId also falls back to for empty input.
     */
    public String selectedTemplateId = "00000000-0000-0000-0000-000000000000";

    /**
     * Caches the row's two text views so that recycled rows skip the lookups.
     */
    public static class TemplateViewHolder
    {
        public TextView titleView;
        public TextView subtitleView;

        public TemplateViewHolder(@NonNull final IrmTemplateRowBinding rowBinding)
        {
            this.titleView = rowBinding.nameText;
            this.subtitleView = rowBinding.descriptionText;
        }
    }

    public IrmTemplatesAdapter(Context context, int resource, List<IRMTemplatesModel> items)
    {
        super(context, resource, items);
        inflater = LayoutInflater.from(context);
        // Copied, so this list is separate from the one handed to the superclass.
        this.items = new ArrayList<>(items);
    }

    @Override
    @NonNull
    public View getView(final int position, final View convertView, @Nullable final ViewGroup
            parent)
    {
        TemplateViewHolder holder;
        View view;
        if (convertView == null)
        {
            // Inflated against the parent for layout params but not attached, because the list
            // view attaches it.
            final IrmTemplateRowBinding rowBinding = IrmTemplateRowBinding
                    .inflate(inflater, parent, false);
            holder = new TemplateViewHolder(rowBinding);
            view = rowBinding.getRoot();
            view.setTag(holder);
        }
        else
        {
            // A recycled row must come from this method, because its tag is cast to
            // TemplateViewHolder.
            holder = (TemplateViewHolder) convertView.getTag();
            view = convertView;
        }
        // Reads from items rather than the superclass list, so both lists must agree at each
        // position.
        bindView(holder, this.items.get(position));
        return view;
    }

    @Override
    public void add(@Nullable final IRMTemplatesModel object)
    {
        super.add(object);
        this.items.add(object);
    }

    @Override
    public void addAll(@NonNull final Collection<? extends IRMTemplatesModel> collection)
    {
        super.addAll(collection);
        this.items.addAll(collection);
    }

    @Override
    public void addAll(@NonNull final IRMTemplatesModel... items)
    {
        super.addAll(items);
        Collections.addAll(this.items, items);
    }

    @Override
    public void clear()
    {
        super.clear();
        this.items.clear();
    }

    /**
     * @return the current items in the adapter
     */
    @NonNull
    public List<IRMTemplatesModel> getItems()
    {
        // Returns the adapter's own list rather than a copy, so callers see later changes.
        return this.items;
    }

    @Override
    public void insert(@Nullable final IRMTemplatesModel object, final int index)
    {
        super.insert(object, index);
        // The index must lie between 0 and the size, or ArrayList throws.
        this.items.add(index, object);
    }

    @Override
    public void remove(@Nullable final IRMTemplatesModel object)
    {
        super.remove(object);
        // Removes only the first element equal to the object.
        this.items.remove(object);
    }

    /**
     * Set the currently selected template id. Selected template will appear as such in the UI.
     */
    public void setSelectedTemplateId(@NonNull final String selectedTemplateId)
    {
        // TextUtils.isEmpty treats null as empty, so null or "" selects the placeholder.
        this.selectedTemplateId = TextUtils.isEmpty(selectedTemplateId) ? "00000000-0000-0000-0000-000000000000" : selectedTemplateId;
    }

    /**
     * @param holder pre-inflated view holder.
     * @param item   IRM template information needed to fill the UI.
     */
    public final void bindView(final TemplateViewHolder holder, final IRMTemplatesModel item)
    {
        holder.titleView.setText(item.getTemplateName());
        holder.subtitleView.setText(item.getTemplateDescription());

        final int titleColor;
        final int subTitleColor;
        // Matching is null-safe; a selected row uses the same colour for its title and its
        // subtitle.
        if (TextUtils.equals(this.selectedTemplateId, item.getTemplateId()))
        {
            titleColor = R.color.irm_template_selected_color;
            subTitleColor = R.color.irm_template_selected_color;
        }
        else
        {
            titleColor = R.color.irm_info_header_color;
            subTitleColor = R.color.irm_info_description_color;
        }
        // The colour resource ids are resolved to colour values through the adapter's context.
        holder.titleView.setTextColor(ResourceColors.getColor(getContext(), titleColor));
        holder.subtitleView.setTextColor(ResourceColors.getColor(getContext(), subTitleColor));
    }
}
