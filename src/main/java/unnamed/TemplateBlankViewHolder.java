/*
 * Shows the blank-document entry in a template list. bind labels it with the blank message, shows
 * the given image resource and stores the title as the item view's tag. It then wires a click that
 * passes the tag and adapter position to TemplateActivity.onTemplateItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.template.TemplateActivity;
import com.privenex.branovex.R;

public final class TemplateBlankViewHolder extends TemplateViewHolder {
    public final TextView m_blankText;

    public TemplateBlankViewHolder(View itemView) {
        super(itemView);
        this.m_blankText = (TextView) itemView.findViewById(R.id.template_blank);
    }

    /**
     * The title is read back from the tag that bind set. The listener is cast to TemplateActivity,
     * so any other listener type throws ClassCastException. A null listener ignores the click.
     */
    public static final void onItemClick(TemplateClickListener listener, TemplateBlankViewHolder holder, View view) {
        if (listener != null) {
            Object tag = view.getTag();
            String title = (String) tag;
            int position = holder.getAbsoluteAdapterPosition();
            ((TemplateActivity) listener).onTemplateItemClick(position, title);
        }
    }

    @Override
    public final void bind(TemplateViewHolder viewHolder, int resId, String title, TemplateActivity marker) {
        TemplateViewHolder localViewHolder = viewHolder;
        TemplateClickListener localMarker = marker;

        localViewHolder.itemView.setTag(title);
        // Casts the passed holder, so bind must receive a TemplateBlankViewHolder.
        TextView blankText = ((TemplateBlankViewHolder) localViewHolder).m_blankText;
        if (blankText != null) {
            blankText.setText(R.string.fm_msg_blank);
        }
        ImageView thumbnailView = localViewHolder.thumbnailView;
        if (thumbnailView != null) {
            thumbnailView.setImageResource(resId);
        }

        // The lambda captures this holder, so the reported position is this holder's and not that
        // of any other viewHolder argument.
        localViewHolder.itemView.setOnClickListener(
                v -> onItemClick(localMarker, this, v)
        );
    }
}
