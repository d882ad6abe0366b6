/*
 * Shared ribbon constants: category ids, quick-access and modal ids, their prefixes, recent-color
 * settings, and sentinel values meaning "no value". The id strings are compared with ids read from
 * the ribbon JSON.
 */
package com.privenex.polariswidget.ribbon;

public class RibbonDefine {

	public static final String PREFIX_UI_COMMAND = ".Ui";
	public static final String PREFIX_CONTEXTUAL = "contextual";
	public static final String PREFIX_QAT = "qat";
	public static final String PREFIX_MODAL = "modal";

	/**
	 * Category ids. All eight contextual ids begin with PREFIX_CONTEXTUAL, so a startsWith test on
	 * "contextual" matches every one of them and no other category.
	 */
	public static final String ID_HOME = "home";
	public static final String ID_EDIT = "edit";
	public static final String ID_SECURE = "secure";
	public static final String ID_REVIEW = "review";
	public static final String ID_VIEW_MODE = "viewMode";
	public static final String ID_ANNOTATION = "annotation";
	public static final String ID_PEN = "pen";
	public static final String ID_CONTEXTUAL_TABLE = "contextualTable";
	public static final String ID_CONTEXTUAL_IMAGE = "contextualImage";
	public static final String ID_CONTEXTUAL_CHART = "contextualChart";
	public static final String ID_CONTEXTUAL_SHAPE = "contextualShape";
	public static final String ID_CONTEXTUAL_VIDEO = "contextualVideo";
	public static final String ID_CONTEXTUAL_AUDIO = "contextualAudio";
	public static final String ID_CONTEXTUAL_GROUP = "contextualGroup";
	public static final String ID_CONTEXTUAL_MULTIPLE = "contextualMultiple";
	public static final String ID_ANIMATION = "animation";
	public static final String ID_AI = "ai";

	/**
	 * Each quick-access id begins with PREFIX_QAT, so "qat" as a prefix tells them apart from
	 * category ids.
	 */
	public static final String ID_QAT_CARET = "qatCaret";
	public static final String ID_QAT_TEXT_MARK = "qatTextMark";
	public static final String ID_QAT_CELL_MARK = "qatCellMark";
	public static final String ID_QAT_MEMO_TEXT_CARET = "qatMemoTextCaret";
	public static final String ID_QAT_TABLE_TEXT_CARET = "qatTableTextCaret";
	public static final String ID_QAT_CELL = "qatCell";
	public static final String ID_QAT_MULTI_CELL = "qatMultiCell";
	public static final String ID_QAT_IMAGE = "qatImage";
	public static final String ID_QAT_TEXT_BOX = "qatTextBox";
	public static final String ID_QAT_SHAPE = "qatShape";
	public static final String ID_QAT_ANNOTATION = "qatAnnotation";
	public static final String ID_QAT_PEN = "qatPen";
	public static final String ID_QAT_CHART = "qatChart";
	public static final String ID_QAT_VIDEO = "qatVideo";
	public static final String ID_QAT_AUDIO = "qatAudio";
	public static final String ID_QAT_GROUP = "qatGroup";
	public static final String ID_QAT_MULTIPLE = "qatMultiple";
	public static final String ID_QAT_NONE = "qatNone";
	public static final String ID_QAT_VIEW_MODE = "qatViewMode";

	/**
	 * Begins with PREFIX_MODAL.
	 */
	public static final String ID_MODAL_HEADER_FOOTER = "modalHeaderFooter";

	public static final String RECENT_COLOR_SET = "recent_color";
	public static final int RECENT_LIST_SIZE = 6;

	/**
	 * INTEGER_VALUE_NONE is the same -1 as RESOURCE_NONE, so the two sentinels cannot be told
	 * apart by value.
	 */
	public static final int RESOURCE_NONE = -1;
	public static final int FONT_VALUE_DEFAULT = 10;
	public static final int INTEGER_VALUE_NONE = RESOURCE_NONE;
	public static final double DOUBLE_VALUE_NONE = -1000d;
	/**
	 * Zero is also the int of a fully transparent color, so a color value of 0 always reads as
	 * "none".
	 */
	public static final int COLOR_VALUE_NONE = 0;
	public static final int OPACITY_30_PERCENT = 77;
}
