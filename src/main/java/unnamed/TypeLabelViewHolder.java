/*
 * RecyclerView holder that finds the R.id.type TextView once at construction, so binding code can
 * set the label without calling findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class TypeLabelViewHolder extends RecyclerView.ViewHolder
{
	public final TextView typeLabel;
	
	public TypeLabelViewHolder(View containerView)
	{
		super(containerView);
		typeLabel = containerView.findViewById(R.id.type);
	}
}
