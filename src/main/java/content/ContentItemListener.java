package content;

import android.view.View;

import com.lanrilor.contentsdk.entities.IEntity;

/**
 * Told of what the user does with one row of a content list: a tap on the entity at its position,
 * or a tap on the row's options button.
 */
public interface ContentItemListener {

    /** The entity at {@code position} was tapped. */
    void onEntitySelected(IEntity entity, int position);

    /** The options button of the entity's row was tapped; {@code view} is that button. */
    void onEntityOptionsClicked(IEntity entity, View view);
}
