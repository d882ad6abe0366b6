/*
 * Holds one template row's thumbnail and name views. bind fills them from a drawable resource and
 * a path and stores the path as the row's tag. Clicks go through onItemClick to the template
 * activity with the row's position and path.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import collections.CollectionsKt2;
import com.privenex.office.template.TemplateActivity;
import com.privenex.branovex.R;
import text.StringUtils2;

public class TemplateViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnailView;
    public final TextView nameView;

    public TemplateViewHolder(@NonNull View itemView) {
        super(itemView);
        thumbnailView = itemView.findViewById(R.id.template_thumbnail);
        nameView = itemView.findViewById(R.id.template_name);
    }

    public void bind(TemplateViewHolder holder, @DrawableRes int imageResId, @NonNull String path, TemplateActivity actInterface) {
        // onItemClick reads this tag back as the template path.
        holder.itemView.setTag(path);
        ImageView thumbImage = holder.thumbnailView;
        if (thumbImage != null) {
            thumbImage.setImageResource(imageResId);
        }
        // File name without folder and extension
        String name = (String)CollectionsKt2.first(StringUtils2.split((CharSequence)CollectionsKt2.last(StringUtils2.split(path, new String[]{"/"}, false, 0, 6, null)), new String[]{"."}, false, 0, 6, null));
        TextView nameView = holder.nameView;
        if (nameView != null) {
            nameView.setText(name);
        }
        holder.itemView.setOnClickListener(view -> {
            onItemClick(actInterface, this, view);
        });
    }


    /**
     * A null listener ignores the click; otherwise the tag must be a String and the listener a
     * TemplateActivity, since both are cast. The position is RecyclerView.NO_POSITION (-1) when
     * the holder has no adapter position.
     */
    public static final void onItemClick(EmptyMarkerInterface actListener, TemplateViewHolder holder, View view) {
        if (actListener != null) {
            Object tagObj = view.getTag();
            String path = (String)tagObj;
            int position = holder.getAbsoluteAdapterPosition();
            ((TemplateActivity)actListener).loadTemplate(position, path);
        }
    }
}
