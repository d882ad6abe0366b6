package com.jalvidor.irm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Adapter to show the IRM templates in an {@link android.widget.AdapterView}
 */
public class IRMTemplatesAdapter extends ArrayAdapter<IRMTemplatesModel> {

    /** Default IRM Template GUID */
    private static final String DEFAULT_TEMPLATE_GUID = "00000000-0000-0000-0000-000000000000";

    /**
     * Own copy of the items, read by getView and getModels. Every mutating override updates it
     * together with the base list, so positions stay aligned.
     */
    private final ArrayList<IRMTemplatesModel> models;

    private String selectedTemplateId = DEFAULT_TEMPLATE_GUID;

    public IRMTemplatesAdapter(final Context context, final int templateResource,
            final List<IRMTemplatesModel> models) {
        super(context, templateResource, models);
        // Copied, so this list changes only through the overrides below and not through the
        // caller's list.
        this.models = new ArrayList<>(models);
    }

    @Override
    public void add(@NonNull final IRMTemplatesModel object) {
        super.add(object);
        models.add(object);
    }

    @Override
    public void addAll(@NonNull final IRMTemplatesModel... items) {
        super.addAll(items);
        Collections.addAll(models, items);
    }

    @Override
    public void addAll(@NonNull final Collection<? extends IRMTemplatesModel> collection) {
        super.addAll(collection);
        models.addAll(collection);
    }

    @Override
    public void clear() {
        super.clear();
        models.clear();
    }

    @Override
    public void insert(@NonNull final IRMTemplatesModel object, final int index) {
        super.insert(object, index);
        models.add(index, object);
    }

    @Override
    public void remove(@NonNull final IRMTemplatesModel object) {
        super.remove(object);
        // Each list drops only the first element equal to the given one.
        models.remove(object);
    }

    /**
     * Sets the id of the selected template; an empty id selects the default template.
     */
    public void setSelectedTemplateId(@NonNull final String id) {
        // An empty id falls back to the default template.
        selectedTemplateId = TextUtils.isEmpty(id) ? DEFAULT_TEMPLATE_GUID : id;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {

        // For getting started, let's obtain all the needed UI layout
        // elements before we start configuring them.

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.irm_template_row, null);
            // The holder is cached in the tag, so recycled rows skip the view lookups.
            convertView.setTag(new ViewHolder(convertView));
        }

        final ViewHolder header = (ViewHolder) convertView.getTag();

        // Rows are read from the copy, not from the base adapter's list.
        final IRMTemplatesModel model = models.get(position);

        // We'll bind all the data we need in the order in which it is defined in the layout XML

        header.templateName.setText(model.getTemplateName());
        header.templateDescription.setText(model.getTemplateDescription());

        // If the current UI element is shown to be selected, we want to tint all the
        // Text elements for the UI.
        if (TextUtils.equals(selectedTemplateId, model.getTemplateId())) {
            // Both branches set the colours, so a recycled row never keeps a tint from an earlier
            // position.
            final int color = ContextCompat.getColor(getContext(), R.color.irm_template_selected_color);
            header.templateName.setTextColor(color);
            header.templateDescription.setTextColor(color);
        } else {
            // Show the default header text colors.
            header.templateName
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.irm_info_header_color));
            header.templateDescription
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.irm_info_description_color));
        }

        return convertView;
    }

    @NonNull
    public List<IRMTemplatesModel> getModels() {
        // Returns the live list. Changes made through it bypass the base adapter and break the
        // alignment between the two lists.
        return models;
    }

    public static class ViewHolder {
        @BindView(R.id.name)
        public TextView templateName;

        @BindView(R.id.description)
        public TextView templateDescription;

        public ViewHolder(final View parent) {
            ButterKnife.bind(this, parent);
        }
    }
}
