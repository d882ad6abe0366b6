/*
 * Enumerates engine requests, such as view and edit mode changes, thumbnails and document
 * commands; the constants carry no data of their own.
 */
package com.privenex.office;

public enum EngineAction
{
    CHANGE_VIEW_MODE,
    CHANGE_EDIT_MODE,
    UPDATE_ENGINE_HANDLE,
    DELETE_ENGINE_HANDLE,
    GET_PAGE_THUMBNAIL,
    GET_PAGE_THUMBNAIL_WITH_PEN,
    DOC_BITMAP,
    DOC_HELP,
    DOC_SAVE,
    DOC_SAVE_AS,
    DOC_INSERT_IMAGE,
    DOC_INSERT_MOVIE,
    DOC_INSERT_VIDEO,
    DOC_INSERT_CAMERA,
    DOC_INSERT_TABLE,
}
