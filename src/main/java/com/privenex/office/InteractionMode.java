/*
 * Enumerates interaction modes in groups: normal, find and TTS, pen tools, PDF annotations,
 * editing inserts, multi-select, crop, page move and sheet-specific modes.
 */
package com.privenex.office;

public enum InteractionMode
{
    NORMAL,
    FIND,
    TTS,

    // PEN
    PEN_DRAW,
    PEN_HIGHLIGHT,
    PEN_RULER,
    PEN_LASSO,
    PEN_ERASE,
    EDIT_PANNING,

    // PDF Note Interaction
    PDF_STICKY_NOTE,
    PDF_TEXT_ANNOT,
    PDF_SHAPE_ANNOT,
    PDF_FREE_LINE_ANNOT,
    PDF_LASSO,

    // DOC Editing Interaction
    INSERT_FREEFORM_SHAPES,
    INSERT_DRAG_TEXT_BOX,

    MULTI_SELECT,

    //for Crop
    CROP,
    
    PAGE_MOVE,

    SHEET_CHART_DATA_RANGE,
    SHEET_RESIZE_TABLE,
    SHEET_CF_SCOPE_CHANGE,
}
