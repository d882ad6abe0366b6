/*
 * Caches the title and description text views of one function list row so binding code can set
 * them without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class SheetFunctionViewHolder extends RecyclerView.ViewHolder {
    public final TextView subTitleText;
    public final TextView descText;

    public SheetFunctionViewHolder(@NonNull View view) {
        super(view);
        View subTitle = view.findViewById(R.id.sheet_function_sub_title_text_view);
        // Calling getClass() throws NullPointerException if the layout lacks this id, so a wrong
        // layout fails at construction.
        subTitle.getClass();
        this.subTitleText = (TextView) subTitle;
        View desc = view.findViewById(R.id.sheet_function_sub_def_text_view);
        desc.getClass();
        this.descText = (TextView) desc;
    }
}
