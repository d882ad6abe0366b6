/*
 * Describes one recents entry: an optional file entity, an Int kind and an Int timeline kind. The
 * companion constants give kind codes 0 to 4.
 */
package ui.recents

import com.lanrilor.contentsdk.entities.FileEntity

data class RecentsModel(val fileEntity: FileEntity?,
                        @RecentType val type: Int,
                        @TimelineType val timelineType: Int) {

    /**
     * Kept at runtime; the annotation lists no allowed values, so it does not restrict the Int it
     * marks.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class RecentType

    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TimelineType

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_FILE = 1
        const val TYPE_FOLDER = 2
        const val TYPE_LINK = 3
        const val TYPE_SHARED = 4
    }
}
