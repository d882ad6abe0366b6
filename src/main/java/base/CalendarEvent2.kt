package base

import android.view.View
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.IEntity

/**
 * The host (activity) of a content main screen: told what the user did in the screen's lists.
 */
interface CalendarEvent2 {

    /** The info button of a file's row was tapped; [v] is the tapped view. */
    fun onFileItemClick(fileEntity: FileEntity, v: View)

    /** A file was picked. */
    fun onFileEntitySelected(fileEntity: FileEntity)

    /** The user asked to refresh. */
    fun onRefreshRequested()

    /** The shown entity changed (null: back at the root). */
    fun onEntityChanged(entity: IEntity<*>?)

    /** An entity was picked as the location. */
    fun onEntitySelected(entity: IEntity<*>)
}
