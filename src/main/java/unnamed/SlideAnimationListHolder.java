/*
 * Caches the views of one slide-animation list row: container, number, icon, name and move image.
 * Each is looked up once from the item view, so binding need not search again. Each cast requires
 * the matching view type in the row layout, and a missing id leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class SlideAnimationListHolder extends RecyclerView.ViewHolder {
    public final LinearLayout itemLayout;
    public final TextView numberText;
    public final ImageView iconImage;
    public final TextView nameText;
    public final ImageView moveImage;

    public SlideAnimationListHolder(View itemView) {
        super(itemView);
        this.itemLayout = (LinearLayout) itemView.findViewById(R.ResourceIds.slide_animation_list_item);
        this.numberText = (TextView) itemView.findViewById(R.ResourceIds.slide_animation_list_number);
        this.iconImage = (ImageView) itemView.findViewById(R.ResourceIds.slide_animation_list_ico);
        this.nameText = (TextView) itemView.findViewById(R.ResourceIds.slide_animation_list_name);
        this.moveImage = (ImageView) itemView.findViewById(R.ResourceIds.slide_animation_list_move);
    }
}
