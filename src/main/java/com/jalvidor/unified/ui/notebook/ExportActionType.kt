package com.jalvidor.unified.ui.notebook

/**
 * Used to specify the type of Export requested from the NoteBook
 */
enum class ExportActionType {
    /**
     * Declaration order fixes each ordinal; reordering changes ordinal() for existing constants.
     */
    NONE, CREATE_NOTE, CREATE_TASK
}
