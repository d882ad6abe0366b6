/*
 * Builds a lookup table of command class names: each public static final String is set, when the
 * class initializes, to one command class's binary name via Class.getName(). A value is therefore
 * the package plus the simple name, and it follows the class automatically if the class is renamed
 * or moved. Because getName() is a method call, none of these fields are compile-time constants,
 * so they are not inlined into other classes and cannot serve as switch case labels. The first
 * read of any field runs the whole static initializer, which loads every referenced class in
 * textual order; if one cannot be loaded, that first access fails. No field reads another, so the
 * order of the fields decides only which class is loaded first.
 */
package unnamed;

import com.privenex.office.commands.UiBookmarkCommand;
import com.privenex.office.commands.UiCellConditionalFormattingCommand;
import com.privenex.office.commands.UiChartAxesMoreAxesOptionsCommand;
import com.privenex.office.commands.UiChartAxesTitleCommand;
import com.privenex.office.commands.UiChartChartTitleCommand;
import com.privenex.office.commands.UiChartEditDataCommand;
import com.privenex.office.commands.UiDocumentCommand;
import com.privenex.office.commands.UiFindCommand;
import com.privenex.office.commands.UiFindReplaceCommand;
import com.privenex.office.commands.UiFingerDrawingCommand;
import com.privenex.office.commands.UiHyperLinkCommand;
import com.privenex.office.commands.UiImageReplaceCommand;
import com.privenex.office.commands.UiObjectMibeTorCommand;
import com.privenex.office.commands.UiOnlineVideoCommand;
import com.privenex.office.commands.UiPDFManageDataCommand;
import com.privenex.office.commands.UiPDFManageFormDataCommand;
import com.privenex.office.commands.UiPageMoveCommand;
import com.privenex.office.commands.UiPasswordSettingCommand;
import com.privenex.office.commands.UiPdfAnnotationListCommand;
import com.privenex.office.commands.UiPdfBookmarkCommand;
import com.privenex.office.commands.UiPdfMergeCommand;
import com.privenex.office.commands.UiPdfPasswordSettingCommand;
import com.privenex.office.commands.UiPdfShowAnnotationCommand;
import com.privenex.office.commands.UiSolriMexCommand;
import com.privenex.office.commands.UiPdfThumbnailRequestCommand;
import com.privenex.office.commands.UiPenSettingCommand;
import com.privenex.office.commands.UiPictureCommand;
import com.privenex.office.commands.UiRecordVideoCommand;
import com.privenex.office.commands.UiSheetCellFormatCommand;
import com.privenex.office.commands.UiSheetCellMergeCommand;
import com.privenex.office.commands.UiSheetChartEditCommand;
import com.privenex.office.commands.UiSheetHeaderFooterCommand;
import com.privenex.office.commands.UiSheetTabModeCommand;
import com.privenex.office.commands.UiSheetThreadCommentCommand;
import com.privenex.office.commands.UiSlideDesignPictureCommand;
import com.privenex.office.commands.UiSlideDesignTakePictureCommand;
import com.privenex.office.commands.UiSlideFrameDistributeCommand;
import com.privenex.office.commands.UiSlideMemoCommand;
import com.privenex.office.commands.UiSlideMemoShowCommand;
import com.privenex.office.commands.UiSlideNoteCommand;
import com.privenex.office.commands.UiSlideNotifyDataSetChangeCommand;
import com.privenex.office.commands.UiSlideQuickTableCommand;
import com.privenex.office.commands.UiSlideShowAnimationPreviewCommand;
import com.privenex.office.commands.UiSlideShowFromBeginningCommand;
import com.privenex.office.commands.UiSlideShowFromCurrentPageCommand;
import com.privenex.office.commands.UiSlideShowTransitionPreviewCommand;
import com.privenex.office.commands.UiSlideVideoPlayCommand;
import com.privenex.office.commands.UiSlideViewSmartGuideCommand;
import com.privenex.office.commands.UiSoftKeyboard;
import com.privenex.office.commands.UiSpellCheckCommand;
import com.privenex.office.commands.UiTTSCommand;
import com.privenex.office.commands.UiTableCellSplitCommand;
import com.privenex.office.commands.UiTableCommand;
import com.privenex.office.commands.UiTakePictureCommand;
import com.privenex.office.commands.UiUpdateContentsCommand;
import com.privenex.office.commands.UiVideoCommand;
import com.privenex.office.commands.UiVideoSizeCommand;
import com.privenex.office.commands.UiFenleTroCommand;
import com.privenex.office.commands.UiViewRulerCommand;
import com.privenex.office.commands.UiWordDesignPictureCommand;
import com.privenex.office.evengine.commands.chart.ChartAxesCommand;
import com.privenex.office.evengine.commands.chart.ChartBorderCommand;
import com.privenex.office.evengine.commands.chart.ChartChangeRowColCommand;
import com.privenex.office.evengine.commands.chart.ChartCommand;
import com.privenex.office.evengine.commands.chart.ChartDataLabelsCommand;
import com.privenex.office.evengine.commands.chart.ChartEditDataCommand;
import com.privenex.office.evengine.commands.chart.ChartElementCommand;
import com.privenex.office.evengine.commands.chart.ChartGuideLineCommand;
import com.privenex.office.evengine.commands.chart.ChartLegendCommand;
import com.privenex.office.evengine.commands.chart.ChartReplaceCommand;
import com.privenex.office.evengine.commands.chart.ChartStyleCommand;
import com.privenex.office.evengine.commands.chart.ChartStyleThumbnailLoadCommand;
import com.privenex.office.evengine.commands.chart.SheetChartCommand;
import com.privenex.office.evengine.commands.common.HyperLinkCommand;
import com.privenex.office.evengine.commands.common.MemoDeleteAllCommand;
import com.privenex.office.evengine.commands.common.MemoDeleteCommand;
import com.privenex.office.evengine.commands.common.MemoEditCommand;
import com.privenex.office.evengine.commands.common.MemoInsertCommand;
import com.privenex.office.evengine.commands.common.MemoMoveCommand;
import com.privenex.office.evengine.commands.common.MemoShowCommand;
import com.privenex.office.evengine.commands.common.PenSettingCommand;
import com.privenex.office.evengine.commands.common.PenShowInkCommand;
import com.privenex.office.evengine.commands.common.StyleThumbnailLoadCommand;
import com.privenex.office.evengine.commands.common.SymbolCommand;
import com.privenex.office.evengine.commands.common.TextBoxCommand;
import com.privenex.office.evengine.commands.common.TextStyleCommand;
import com.privenex.office.evengine.commands.common.VerticalTextBoxCommand;
import com.privenex.office.evengine.commands.common.ViewFitCommand;
import com.privenex.office.evengine.commands.edit.PasteCommand;
import com.privenex.office.evengine.commands.font.CellUnderlineDoubleCommand;
import com.privenex.office.evengine.commands.font.CellUnderlineSingleCommand;
import com.privenex.office.evengine.commands.font.EncodingCommand;
import com.privenex.office.evengine.commands.font.FontBoldCommand;
import com.privenex.office.evengine.commands.font.FontCaseCommand;
import com.privenex.office.evengine.commands.font.FontColorCommand;
import com.privenex.office.evengine.commands.font.FontFaceCommand;
import com.privenex.office.evengine.commands.font.FontHighlightCommand;
import com.privenex.office.evengine.commands.font.FontItalicCommand;
import com.privenex.office.evengine.commands.font.FontScriptCommand;
import com.privenex.office.evengine.commands.font.FontSizeCommand;
import com.privenex.office.evengine.commands.font.FontStrikeOutCommand;
import com.privenex.office.evengine.commands.font.FontStrikeOutDoubleCommand;
import com.privenex.office.evengine.commands.font.FontUnderLineColorCommand;
import com.privenex.office.evengine.commands.font.FontUnderLineCommand;
import com.privenex.office.evengine.commands.font.MoreFontFaceCommand;
import com.privenex.office.evengine.commands.font.SheetFontBoldCommand;
import com.privenex.office.evengine.commands.font.SheetFontColorCommand;
import com.privenex.office.evengine.commands.font.SheetFontFaceCommand;
import com.privenex.office.evengine.commands.font.SheetFontItalicCommand;
import com.privenex.office.evengine.commands.font.SheetFontScriptCommand;
import com.privenex.office.evengine.commands.font.SheetFontSizeCommand;
import com.privenex.office.evengine.commands.font.SheetFontStrikeOutCommand;
import com.privenex.office.evengine.commands.font.SheetFontUnderlineCommand;
import com.privenex.office.evengine.commands.font.ThemesCommand;
import com.privenex.office.evengine.commands.font.TxtFontSizeCommand;
import com.privenex.office.evengine.commands.hwp.HwpTableAttributeCommand;
import com.privenex.office.evengine.commands.image.ImageArtisticEffectsCommand;
import com.privenex.office.evengine.commands.image.ImageBrightnessAndContrastCommand;
import com.privenex.office.evengine.commands.image.ImageCropCommand;
import com.privenex.office.evengine.commands.image.ImageEffectCommand;
import com.privenex.office.evengine.commands.image.ImagePositionCommand;
import com.privenex.office.evengine.commands.image.ImageResetCommand;
import com.privenex.office.evengine.commands.image.ImageStyleCommand;
import com.privenex.office.evengine.commands.object.ObjectAlignCommand;
import com.privenex.office.evengine.commands.object.ObjectBorderColorCommand;
import com.privenex.office.evengine.commands.object.ObjectDistributeCommand;
import com.privenex.office.evengine.commands.object.ObjectGroupCommand;
import com.privenex.office.evengine.commands.object.ObjectMultiSelectionCommand;
import com.privenex.office.evengine.commands.object.ObjectPositionCommand;
import com.privenex.office.evengine.commands.object.ObjectRemoveCommand;
import com.privenex.office.evengine.commands.object.ObjectRotateCommand;
import com.privenex.office.evengine.commands.object.ObjectSizeCommand;
import com.privenex.office.evengine.commands.object.ObjectTextWrappingCommand;
import com.privenex.office.evengine.commands.object.ObjectUnGroupCommand;
import com.privenex.office.evengine.commands.para.ParaAlignCommand;
import com.privenex.office.evengine.commands.para.ParaDecreaseIndentCommand;
import com.privenex.office.evengine.commands.para.ParaEditingMarksCommand;
import com.privenex.office.evengine.commands.para.ParaIncreaseIndentCommand;
import com.privenex.office.evengine.commands.para.ParaIndentCommand;
import com.privenex.office.evengine.commands.para.ParaLineSpaceCommand;
import com.privenex.office.evengine.commands.para.ParaSpaceCommand;
import com.privenex.office.evengine.commands.pdf.PdfDeleteCommand;
import com.privenex.office.evengine.commands.pdf.PdfHighlightCommand;
import com.privenex.office.evengine.commands.pdf.PdfLassoCommand;
import com.privenex.office.evengine.commands.pdf.PdfMergeCommand;
import com.privenex.office.evengine.commands.pdf.PdfModifyCommand;
import com.privenex.office.evengine.commands.pdf.PdfPanningCommand;
import com.privenex.office.evengine.commands.pdf.PdfRotateCommand;
import com.privenex.office.evengine.commands.pdf.PdfShapeCommand;
import com.privenex.office.evengine.commands.pdf.PdfShowAnnotationCommand;
import com.privenex.office.evengine.commands.pdf.SolriMexCommand;
import com.privenex.office.evengine.commands.pdf.PdfStickerNoteCommand;
import com.privenex.office.evengine.commands.pdf.PdfStrikeoutCommand;
import com.privenex.office.evengine.commands.pdf.PdfUnderlineCommand;
import com.privenex.office.evengine.commands.pdf.PdfViewContinuousCommand;
import com.privenex.office.evengine.commands.pdf.PdfViewReadModeCommand;
import com.privenex.office.evengine.commands.shape.ShapeBorderArrowCommand;
import com.privenex.office.evengine.commands.shape.ShapeBorderColorCommand;
import com.privenex.office.evengine.commands.shape.ShapeBorderDashCommand;
import com.privenex.office.evengine.commands.shape.ShapeBorderThicknessCommand;
import com.privenex.office.evengine.commands.shape.ShapeCommand;
import com.privenex.office.evengine.commands.shape.ShapeDrawGradientColorInfoCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffect3DRotationCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffectCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffectDimenCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffectNeonCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffectReflectionCommand;
import com.privenex.office.evengine.commands.shape.ShapeEffectShadowCommand;
import com.privenex.office.evengine.commands.shape.ShapeFillCommand;
import com.privenex.office.evengine.commands.shape.ShapeFontColorCommand;
import com.privenex.office.evengine.commands.shape.ShapeGradientCommand;
import com.privenex.office.evengine.commands.shape.ShapeIconCommand;
import com.privenex.office.evengine.commands.shape.ShapeLineQuickStyleCommand;
import com.privenex.office.evengine.commands.shape.ShapePositionCommand;
import com.privenex.office.evengine.commands.shape.ShapeQuickStyleCommand;
import com.privenex.office.evengine.commands.shape.ShapeReplaceCommand;
import com.privenex.office.evengine.commands.shape.ShapeTextAlignCommand;
import com.privenex.office.evengine.commands.shape.ShapeTextureCommand;
import com.privenex.office.evengine.commands.shape.SheetShapeTextAlignCommand;
import com.privenex.office.evengine.commands.sheet.CellBorderLineColorCommand;
import com.privenex.office.evengine.commands.sheet.CellBorderLineStyleCommand;
import com.privenex.office.evengine.commands.sheet.CellBorderTypeCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingColorScaleCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingDataBarCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingHighlightRulesCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingIconSetCommand;
import com.privenex.office.evengine.commands.sheet.CellConditionalFormattingTopBottomRulesCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatAccountingCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatCurrencyCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatDateCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatDateTimeItemLoadCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatFractionCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatNumberCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatPercentageCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatScientificCommand;
import com.privenex.office.evengine.commands.sheet.CellDisplayFormatTimeCommand;
import com.privenex.office.evengine.commands.sheet.CellStyleCommand;
import com.privenex.office.evengine.commands.sheet.SheetAlignmentCommand;
import com.privenex.office.evengine.commands.sheet.SheetAutoSumCommand;
import com.privenex.office.evengine.commands.sheet.SheetCalculateNowCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellDeleteColumnCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellDeleteRowCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatAutoSizeColumnsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatAutoSizeRowsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatColumnWidthCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatHideColumnsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatHideRowsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatRowHeightCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatShowHiddenColumnsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellFormatShowHiddenRowsCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellInsertAndDeleteCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellInsertColumnCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellInsertRowCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellMergeCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellShiftDownCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellShiftLeftCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellShiftRightCommand;
import com.privenex.office.evengine.commands.sheet.SheetCellShiftUpCommand;
import com.privenex.office.evengine.commands.sheet.SheetChartEditCommand;
import com.privenex.office.evengine.commands.sheet.SheetClearCommand;
import com.privenex.office.evengine.commands.sheet.SheetClearFilterCommand;
import com.privenex.office.evengine.commands.sheet.SheetClearFormatContentCommand;
import com.privenex.office.evengine.commands.sheet.SheetEditNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetFillColorCommand;
import com.privenex.office.evengine.commands.sheet.SheetFilterCommand;
import com.privenex.office.evengine.commands.sheet.SheetFirstNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetFreezePanesCommand;
import com.privenex.office.evengine.commands.sheet.SheetFunctionCommand;
import com.privenex.office.evengine.commands.sheet.SheetGetSortRangeCommand;
import com.privenex.office.evengine.commands.sheet.SheetHeaderFooterCommand;
import com.privenex.office.evengine.commands.sheet.SheetHeaderFooterListCommand;
import com.privenex.office.evengine.commands.sheet.SheetHeaderFooterPreviewCommand;
import com.privenex.office.evengine.commands.sheet.SheetHyperLinkCommand;
import com.privenex.office.evengine.commands.sheet.SheetImageInsertOptionCommand;
import com.privenex.office.evengine.commands.sheet.SheetInsertNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetLastNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetNextNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetNoteBorderCommand;
import com.privenex.office.evengine.commands.sheet.SheetNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetNoteFillCommand;
import com.privenex.office.evengine.commands.sheet.SheetNoteShowAllCommand;
import com.privenex.office.evengine.commands.sheet.SheetNoteShowHideCommand;
import com.privenex.office.evengine.commands.sheet.SheetPrevNoteCommand;
import com.privenex.office.evengine.commands.sheet.SheetProtectCommand;
import com.privenex.office.evengine.commands.sheet.SheetSortAscendingCommand;
import com.privenex.office.evengine.commands.sheet.SheetSortDescendingCommand;
import com.privenex.office.evengine.commands.sheet.SheetSortOptionCommand;
import com.privenex.office.evengine.commands.sheet.SheetTableCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentDeleteCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentInsertCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentReplyCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentReplyDeleteCommand;
import com.privenex.office.evengine.commands.sheet.SheetThreadCommentReplyEditCommand;
import com.privenex.office.evengine.commands.sheet.SheetViewGridlinesCommand;
import com.privenex.office.evengine.commands.sheet.SheetWrapTextCommand;
import com.privenex.office.evengine.commands.sheet.UiCellConditionalFormattingManagerCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationAddCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationAttributeCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationAttributeOptionCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationDeleteCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationListCommand;
import com.privenex.office.evengine.commands.slide.SlideAnimationStartPointCommand;
import com.privenex.office.evengine.commands.slide.SlideBackgroundCommand;
import com.privenex.office.evengine.commands.slide.SlideBulletCommand;
import com.privenex.office.evengine.commands.slide.SlideFrameDistributeCommand;
import com.privenex.office.evengine.commands.slide.SlideLayoutReplaceCommand;
import com.privenex.office.evengine.commands.slide.SlideLayoutThumbnailLoadCommand;
import com.privenex.office.evengine.commands.slide.SlideMemoInsertCommand;
import com.privenex.office.evengine.commands.slide.SlideMemoManagerCommand;
import com.privenex.office.evengine.commands.slide.SlideMemoMoveCommand;
import com.privenex.office.evengine.commands.slide.SlideMemoReplyCommand;
import com.privenex.office.evengine.commands.slide.SlideNewCommand;
import com.privenex.office.evengine.commands.slide.SlideNumberingCommand;
import com.privenex.office.evengine.commands.slide.SlideNumberingStartAtCommand;
import com.privenex.office.evengine.commands.slide.SlideObjectLocksCommand;
import com.privenex.office.evengine.commands.slide.SlideOnePageCommand;
import com.privenex.office.evengine.commands.slide.SlideShowHideCurrentPageCommand;
import com.privenex.office.evengine.commands.slide.SlideTableBorderDashCommand;
import com.privenex.office.evengine.commands.slide.SlideTransitionApplyAllCommand;
import com.privenex.office.evengine.commands.slide.SlideTransitionEffectCommand;
import com.privenex.office.evengine.commands.slide.SlideTransitionEffectOptionCommand;
import com.privenex.office.evengine.commands.slide.SlideTransitionTimingCommand;
import com.privenex.office.evengine.commands.slide.SlideViewGridlinesCommand;
import com.privenex.office.evengine.commands.slide.SlideViewSmartGuideCommand;
import com.privenex.office.evengine.commands.table.QuickTableCommand;
import com.privenex.office.evengine.commands.table.TableAttributeCommand;
import com.privenex.office.evengine.commands.table.TableBorderColorCommand;
import com.privenex.office.evengine.commands.table.TableBorderMaskCommand;
import com.privenex.office.evengine.commands.table.TableBorderThicknessCommand;
import com.privenex.office.evengine.commands.table.TableCellAlignCommand;
import com.privenex.office.evengine.commands.table.TableCellDeleteCommand;
import com.privenex.office.evengine.commands.table.TableCellDistributeCommand;
import com.privenex.office.evengine.commands.table.TableCellInsertCommand;
import com.privenex.office.evengine.commands.table.TableCellMergeCommand;
import com.privenex.office.evengine.commands.table.TableCommand;
import com.privenex.office.evengine.commands.table.TableSelectionCommand;
import com.privenex.office.evengine.commands.table.TableShadeColorCommand;
import com.privenex.office.evengine.commands.table.TableStyleCommand;
import com.privenex.office.evengine.commands.word.HwpBulletCommand;
import com.privenex.office.evengine.commands.word.HwpNumberingCommand;
import com.privenex.office.evengine.commands.word.HwpTableBorderDashCommand;
import com.privenex.office.evengine.commands.word.HwpTableToTextCommand;
import com.privenex.office.evengine.commands.word.HwpTextToTableCommand;
import com.privenex.office.evengine.commands.word.TextFlowCommand;
import com.privenex.office.evengine.commands.word.WordBorderCommand;
import com.privenex.office.evengine.commands.word.WordBorderLineStyleCommand;
import com.privenex.office.evengine.commands.word.WordBulletCommand;
import com.privenex.office.evengine.commands.word.WordCaptionCommand;
import com.privenex.office.evengine.commands.word.WordComfortScreenViewCommand;
import com.privenex.office.evengine.commands.word.WordCustomContentsTableCommand;
import com.privenex.office.evengine.commands.word.WordEndNoteCommand;
import com.privenex.office.evengine.commands.word.WordFootNoteCommand;
import com.privenex.office.evengine.commands.word.WordFooterCommand;
import com.privenex.office.evengine.commands.word.WordHeaderCommand;
import com.privenex.office.evengine.commands.word.WordHeaderFooterCloseCommand;
import com.privenex.office.evengine.commands.word.WordHeaderFooterLinkToPreviousCommand;
import com.privenex.office.evengine.commands.word.WordHeaderFooterOptionCommand;
import com.privenex.office.evengine.commands.word.WordInsertContentsTableCommand;
import com.privenex.office.evengine.commands.word.WordInsertFiguresTableCommand;
import com.privenex.office.evengine.commands.word.WordMultiLevelCommand;
import com.privenex.office.evengine.commands.word.WordNewPageCommand;
import com.privenex.office.evengine.commands.word.WordNumberingCommand;
import com.privenex.office.evengine.commands.word.WordNumberingStartAtCommand;
import com.privenex.office.evengine.commands.word.WordPageBackgroundCommand;
import com.privenex.office.evengine.commands.word.WordPageBorderCommand;
import com.privenex.office.evengine.commands.word.WordPageBorderLineStyleCommand;
import com.privenex.office.evengine.commands.word.WordPageColumnCommand;
import com.privenex.office.evengine.commands.word.WordPageColumnOptionCommand;
import com.privenex.office.evengine.commands.word.WordPageDivideCommand;
import com.privenex.office.evengine.commands.word.WordPageLayoutOptionCommand;
import com.privenex.office.evengine.commands.word.WordPageMarginCommand;
import com.privenex.office.evengine.commands.word.WordPageMarginOptionCommand;
import com.privenex.office.evengine.commands.word.WordPageNumberCommand;
import com.privenex.office.evengine.commands.word.WordPageOrientationCommand;
import com.privenex.office.evengine.commands.word.WordPageSizeCommand;
import com.privenex.office.evengine.commands.word.WordSpellCheckCommand;
import com.privenex.office.evengine.commands.word.WordSplitCommand;
import com.privenex.office.evengine.commands.word.WordTableBorderDashCommand;
import com.privenex.office.evengine.commands.word.WordTableToTextCommand;
import com.privenex.office.evengine.commands.word.WordTextStyleThumbnailLoadCommand;
import com.privenex.office.evengine.commands.word.WordTextToTableCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeAcceptCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeAcceptMoveCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeMarkupCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeMoveCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeRejectCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeRejectMoveCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeReviewerCommand;
import com.privenex.office.evengine.commands.word.WordTrackChangeSettingCommand;
import com.privenex.office.evengine.commands.word.WordUpdateContentsTableCommand;
import com.privenex.office.evengine.commands.word.WordUpdateFiguresTableCommand;
import com.privenex.office.evengine.commands.word.WordViewGridlinesCommand;
import com.privenex.office.evengine.commands.word.WordViewNoMarginModeCommand;
import com.privenex.office.evengine.commands.word.WordViewPrintModeCommand;
import com.privenex.office.evengine.commands.word.WordViewReadModeCommand;
import com.privenex.office.evengine.commands.word.WordViewWebModeCommand;
import com.privenex.office.evengine.commands.word.WordWatermarkCommand;

/**
 * Marking the class abstract blocks new CommandClassNames(), but the implicit constructor still
 * lets a subclass exist. Reading a field through a subclass name still initializes this class,
 * because static field access initializes the class that declares the field. All values come from
 * class literals resolved against the imports above, so adding an entry needs both an import and a
 * field. Values must be compared with equals, since two equal names may be different String
 * instances.
 */
public abstract class CommandClassNames
{
	/**
	 * Worked example: this value is "com.privenex.office.evengine.commands.font.FontFaceCommand",
	 * which is the package plus the simple name, not just "FontFaceCommand". The naming rule for
	 * every field is the simple class name with its first letter lowered and "Name" appended. Keep
	 * to that rule when adding an entry.
	 */
	public static final String fontFaceCommandName = FontFaceCommand.class.getName();
	/**
	 * This is a separate class from FontFaceCommand in the same font package, so its value differs
	 * from fontFaceCommandName only in the simple-name part: "...font.MoreFontFaceCommand" against
	 * "...font.FontFaceCommand". A match on one never matches the other.
	 */
	public static final String moreFontFaceCommandName = MoreFontFaceCommand.class.getName();
	public static final String fontSizeCommandName = FontSizeCommand.class.getName();
	public static final String fontBoldCommandName = FontBoldCommand.class.getName();
	public static final String fontItalicCommandName = FontItalicCommand.class.getName();
    /**
     * Field names copy the class's capitalization, so this is fontUnderLineCommandName with a
     * capital L, while the sheet entry further down is sheetFontUnderlineCommandName with a
     * lower-case l. Code that builds field names by reflection must use the exact case.
     */
    public static final String fontUnderLineCommandName = FontUnderLineCommand.class.getName();
    public static final String fontUnderLineColorCommandName = FontUnderLineColorCommand.class.getName();
	public static final String fontStrikeOutCommandName = FontStrikeOutCommand.class.getName();
	public static final String fontStrikeOutDoubleCommandName = FontStrikeOutDoubleCommand.class.getName();
	/**
	 * Like the neighbouring font entries, this resolves to the evengine font package. The value
	 * for FontScriptCommand is "com.privenex.office.evengine.commands.font.FontScriptCommand", and
	 * the sheet variant below resolves to the same package under a different simple name.
	 */
	public static final String fontScriptCommandName = FontScriptCommand.class.getName();
	public static final String fontCaseCommandName = FontCaseCommand.class.getName();	
	public static final String fontColorCommandName = FontColorCommand.class.getName();	
	/**
	 * Although it sits among the font entries, the import places ShapeFontColorCommand in the
	 * evengine shape package, so its value begins "com.privenex.office.evengine.commands.shape.".
	 * Where a field appears in this file says nothing about its package.
	 */
	public static final String shapeFontColorCommandName = ShapeFontColorCommand.class.getName();
	public static final String fontHighlightCommandName = FontHighlightCommand.class.getName();
    /**
     * Both bullet classes are imported from the evengine word package, including the Hwp one.
     * Their values share that prefix and differ only in the simple name, WordBulletCommand against
     * HwpBulletCommand.
     */
    public static final String wordBulletCommandName = WordBulletCommand.class.getName();
    public static final String hwpBulletCommandName = HwpBulletCommand.class.getName();
	/**
	 * As with the bullets, the Word and Hwp numbering classes both come from the word package.
	 * WordNumberingStartAtCommand and WordMultiLevelCommand on the next lines resolve there too.
	 */
	public static final String wordNumberingCommandName = WordNumberingCommand.class.getName();
	public static final String hwpNumberingCommandName = HwpNumberingCommand.class.getName();
	public static final String wordNumberingStartAtCommandName = WordNumberingStartAtCommand.class.getName();
	public static final String wordMultiLevelCommandName = WordMultiLevelCommand.class.getName();
	/**
	 * The paragraph entries through paraEditingMarksCommandName all resolve to the evengine para
	 * package, for example "com.privenex.office.evengine.commands.para.ParaIndentCommand".
	 */
	public static final String paraIndentCommandName = ParaIndentCommand.class.getName();
	public static final String paraIncreaseIndentCommandName = ParaIncreaseIndentCommand.class.getName();
	public static final String paraDecreaseIndentCommandName = ParaDecreaseIndentCommand.class.getName();
	public static final String paraAlignCommandName = ParaAlignCommand.class.getName();
	public static final String paraLineSpaceCommandName = ParaLineSpaceCommand.class.getName();
	public static final String paraSpaceCommandName = ParaSpaceCommand.class.getName();
	public static final String paraEditingMarksCommandName = ParaEditingMarksCommand.class.getName();
	/**
	 * TextStyleCommand is imported from the evengine common package, not from the font or word
	 * packages, so its value begins "com.privenex.office.evengine.commands.common.".
	 */
	public static final String textStyleCommandName = TextStyleCommand.class.getName();
	/**
	 * UiTTSCommand comes from com.privenex.office.commands, the package shared by most Ui-prefixed
	 * imports, while its neighbours resolve under com.privenex.office.evengine.commands. Its value
	 * is "com.privenex.office.commands.UiTTSCommand".
	 */
	public static final String uiTTSCommandName = UiTTSCommand.class.getName();
	/**
	 * TxtFontSizeCommand, ThemesCommand and EncodingCommand are all imported from the evengine
	 * font package. Their values carry the ".evengine.commands.font." segment even though their
	 * names do not start with Font.
	 */
	public static final String txtFontSizeCommandName = TxtFontSizeCommand.class.getName();
	public static final String themesCommandName = ThemesCommand.class.getName();
	public static final String encodingCommandName= EncodingCommand.class.getName();
	/**
	 * The find and find-replace classes are separate classes in the same Ui package, so their
	 * values share the prefix "com.privenex.office.commands." and differ only in the simple name.
	 */
	public static final String uiFindCommandName = UiFindCommand.class.getName();
	public static final String uiFindReplaceCommandName = UiFindReplaceCommand.class.getName();
	public static final String uiPageMoveCommandName = UiPageMoveCommand.class.getName();
    /**
     * WordPageDivideCommand and WordNewPageCommand both resolve to the evengine word package. They
     * are distinct classes, so their names are distinct strings.
     */
    public static final String wordPageDivideCommandName = WordPageDivideCommand.class.getName();
    public static final String wordNewPageCommandName = WordNewPageCommand.class.getName();
    /**
     * Three table-related entries resolve to three packages: UiTableCommand to
     * com.privenex.office.commands, TableCommand to evengine.commands.table, and SheetTableCommand
     * to evengine.commands.sheet. A match on any one of them does not match the others.
     */
    public static final String uiTableCommandName = UiTableCommand.class.getName();
	public static final String tableCommandName = TableCommand.class.getName();
    public static final String sheetTableCommandName = SheetTableCommand.class.getName();
	/**
	 * The picture and take-picture classes are separate Ui classes. The slide-design variants
	 * further down, UiSlideDesignPictureCommand and UiSlideDesignTakePictureCommand, are separate
	 * classes again with their own values.
	 */
	public static final String uiPictureCommandName = UiPictureCommand.class.getName();
	public static final String uiTakePictureCommandName = UiTakePictureCommand.class.getName();
    /**
     * ShapeCommand resolves to the evengine shape package and ChartCommand to the evengine chart
     * package. These are the base-named entries of the larger shape and chart groups below.
     */
    public static final String shapeCommandName = ShapeCommand.class.getName();
    public static final String chartCommandName = ChartCommand.class.getName();
	/**
	 * UiHyperLinkCommand is in com.privenex.office.commands. The later hyperLinkCommandName
	 * resolves to evengine common, and sheetHyperLinkCommandName resolves to evengine sheet, so
	 * there are three different strings for hyperlink handling.
	 */
	public static final String uiHyperLinkCommandName = UiHyperLinkCommand.class.getName();
	public static final String uiBookmarkCommandName = UiBookmarkCommand.class.getName();
	
    /**
     * The memo entries in this block all come from the evengine common package. The slide memo
     * entries further down come from the slide package, so memoInsertCommandName and
     * slideMemoInsertCommandName are different values.
     */
    public static final String memoInsertCommandName = MemoInsertCommand.class.getName();
    public static final String memoEditCommandName = MemoEditCommand.class.getName();
    public static final String memoDeleteCommandName = MemoDeleteCommand.class.getName();
    public static final String memoDeleteAllCommandName = MemoDeleteAllCommand.class.getName();
    public static final String memoMoveCommandName = MemoMoveCommand.class.getName();
    public static final String memoShowCommandName = MemoShowCommand.class.getName();

    /**
     * The track-change entries through wordTrackChangeMoveCommandName all resolve under
     * evengine.commands.word. Each is its own class, so accept, accept-move, reject and
     * reject-move give four distinct strings.
     */
    public static final String wordTrackChangeCommandName = WordTrackChangeCommand.class.getName();
    public static final String wordTrackChangeSettingCommandName = WordTrackChangeSettingCommand.class.getName();
    public static final String wordTrackChangeMarkupCommandName = WordTrackChangeMarkupCommand.class.getName();
    public static final String wordTrackChangeReviewerCommandName = WordTrackChangeReviewerCommand.class.getName();
    public static final String wordTrackChangeAcceptCommandName = WordTrackChangeAcceptCommand.class.getName();
    public static final String wordTrackChangeAcceptMoveCommandName = WordTrackChangeAcceptMoveCommand.class.getName();
    public static final String wordTrackChangeRejectCommandName = WordTrackChangeRejectCommand.class.getName();
    public static final String wordTrackChangeRejectMoveCommandName = WordTrackChangeRejectMoveCommand.class.getName();
    public static final String wordTrackChangeMoveCommandName = WordTrackChangeMoveCommand.class.getName();
    
    /**
     * The header, footer, note and page-setup entries in this block all resolve to the evengine
     * word package. The sheet header/footer entries near the end resolve to the sheet package
     * instead.
     */
    public static final String wordHeaderCommandName = WordHeaderCommand.class.getName();
    public static final String wordFooterCommandName = WordFooterCommand.class.getName();
    public static final String wordFootNoteCommandName = WordFootNoteCommand.class.getName();
    public static final String wordEndNoteCommandName = WordEndNoteCommand.class.getName();
    public static final String wordPageNumberCommandName = WordPageNumberCommand.class.getName();
    /**
     * WordPageMarginCommand and WordPageMarginOptionCommand are distinct classes. The Option
     * suffix is part of the simple name and therefore of the value. The same holds for the column
     * and layout option entries below.
     */
    public static final String wordPageMarginCommandName = WordPageMarginCommand.class.getName();
    public static final String wordPageMarginOptionCommandName = WordPageMarginOptionCommand.class.getName();
    public static final String wordPageSizeCommandName = WordPageSizeCommand.class.getName();
    public static final String wordPageOrientationCommandName = WordPageOrientationCommand.class.getName();
    public static final String wordPageColumnCommandName= WordPageColumnCommand.class.getName();
    public static final String wordPageColumnOptionCommandName= WordPageColumnOptionCommand.class.getName();
    public static final String wordPageLayoutOptionCommandName= WordPageLayoutOptionCommand.class.getName();
    
    /**
     * WordSplitCommand resolves to the word package, but TextBoxCommand, VerticalTextBoxCommand
     * and SymbolCommand on the next lines resolve to evengine common.
     */
    public static final String wordSplitCommandName = WordSplitCommand.class.getName();
    public static final String textBoxCommandName = TextBoxCommand.class.getName();
    public static final String verticalTextBoxCommandName = VerticalTextBoxCommand.class.getName();
    public static final String symbolCommandName = SymbolCommand.class.getName();
    /**
     * The object entries resolve to the evengine object package, apart from the two Ui entries
     * mixed into the block, which resolve to com.privenex.office.commands.
     */
    public static final String objectTextWrappingCommandName = ObjectTextWrappingCommand.class.getName();
    public static final String objectPositionCommandName = ObjectPositionCommand.class.getName();
    public static final String objectAlignCommandName = ObjectAlignCommand.class.getName();
    public static final String objectDistributeCommandName = ObjectDistributeCommand.class.getName();
    public static final String objectGroupCommandName = ObjectGroupCommand.class.getName();
    public static final String objectUnGroupCommandName = ObjectUnGroupCommand.class.getName();
    public static final String objectRotateCommandName = ObjectRotateCommand.class.getName();
    public static final String objectSizeCommandName = ObjectSizeCommand.class.getName();
    /**
     * UiObjectMibeTorCommand is imported from com.privenex.office.commands. Its field name follows
     * the same lower-first-letter-plus-Name pattern as the rest, and the value ends in
     * ".UiObjectMibeTorCommand".
     */
    public static final String uiObjectMibeTorCommandName = UiObjectMibeTorCommand.class.getName();
    /**
     * UiVideoSizeCommand sits among the object entries but resolves to the Ui package, so its
     * value starts "com.privenex.office.commands.", unlike the object entries around it.
     */
    public static final String uiVideoSizeCommandName = UiVideoSizeCommand.class.getName();
    public static final String objectMultiSelectionCommandName = ObjectMultiSelectionCommand.class.getName();
    public static final String objectRemoveCommandName = ObjectRemoveCommand.class.getName();
    public static final String objectBorderColorCommandName = ObjectBorderColorCommand.class.getName();
    
    /**
     * The shape styling and effect entries through shapeTextAlignCommandName all resolve to
     * evengine.commands.shape, for example
     * "com.privenex.office.evengine.commands.shape.ShapeFillCommand".
     */
    public static final String shapeQuickStyleCommandName = ShapeQuickStyleCommand.class.getName();
    public static final String shapeLineQuickStyleCommandName = ShapeLineQuickStyleCommand.class.getName();
    public static final String shapeFillCommandName = ShapeFillCommand.class.getName();
    public static final String shapeGradientCommandName = ShapeGradientCommand.class.getName();
    public static final String shapeIconCommandName = ShapeIconCommand.class.getName();
    public static final String shapeDrawGradientColorInfoCommandName = ShapeDrawGradientColorInfoCommand.class.getName();
    public static final String shapeTextureCommandName = ShapeTextureCommand.class.getName();
    public static final String shapeBorderDashCommandName = ShapeBorderDashCommand.class.getName();
    public static final String shapeBorderArrowCommandName = ShapeBorderArrowCommand.class.getName();
    public static final String shapeBorderThicknessCommandName = ShapeBorderThicknessCommand.class.getName();
    public static final String shapeBorderColorCommandName = ShapeBorderColorCommand.class.getName();
    public static final String shapeEffectCommandName = ShapeEffectCommand.class.getName();
    public static final String shapeEffectShadowCommandName = ShapeEffectShadowCommand.class.getName();
    public static final String shapeEffectReflectionCommandName = ShapeEffectReflectionCommand.class.getName();
    public static final String shapeEffectNeonCommandName = ShapeEffectNeonCommand.class.getName();
    public static final String shapeEffectDimenCommandName = ShapeEffectDimenCommand.class.getName();
    /**
     * Only the first letter is lowered when deriving the field name, so
     * ShapeEffect3DRotationCommand becomes shapeEffect3DRotationCommandName, with the digit and
     * the capital D kept as they are.
     */
    public static final String shapeEffect3DRotationCommandName = ShapeEffect3DRotationCommand.class.getName();
    public static final String shapeReplaceCommandName = ShapeReplaceCommand.class.getName();
    public static final String shapeTextAlignCommandName = ShapeTextAlignCommand.class.getName();
    /**
     * The Sheet prefix does not move this class into the sheet package. SheetShapeTextAlignCommand
     * is imported from the shape package, so its value begins
     * "com.privenex.office.evengine.commands.shape.".
     */
    public static final String sheetShapeTextAlignCommandName = SheetShapeTextAlignCommand.class.getName();
    /**
     * TextFlowCommand resolves to the evengine word package, even though it follows the shape
     * block here.
     */
    public static final String textFlowCommandName = TextFlowCommand.class.getName();
    
    /**
     * TableAttributeCommand resolves to the evengine table package. HwpTableAttributeCommand on
     * the next line is the one import from evengine.commands.hwp, so the two attribute values
     * differ in both package and simple name.
     */
    public static final String tableAttributeCommandName = TableAttributeCommand.class.getName();
    public static final String hwpTableAttributeCommandName = HwpTableAttributeCommand.class.getName();
    public static final String tableStyleCommandName = TableStyleCommand.class.getName();
    public static final String tableShadeColorCommandName = TableShadeColorCommand.class.getName();
    /**
     * There are three border-dash entries in three packages: the Word one in word, the Slide one
     * in slide, and the Hwp one in word again, not in the hwp package used by the Hwp attribute
     * entry above.
     */
    public static final String wordTableBorderDashCommandName = WordTableBorderDashCommand.class.getName();
    public static final String slideTableBorderDashCommandName = SlideTableBorderDashCommand.class.getName();
    public static final String hwpTableBorderDashCommandName = HwpTableBorderDashCommand.class.getName();
    /**
     * The table border, cell and selection entries resolve to evengine.commands.table. The
     * exception is uiTableCellSplitCommandName, which resolves to com.privenex.office.commands.
     */
    public static final String tableBorderColorCommandName = TableBorderColorCommand.class.getName();
    public static final String tableBorderThicknessCommandName = TableBorderThicknessCommand.class.getName();
    public static final String tableBorderMaskCommandName = TableBorderMaskCommand.class.getName();
    public static final String tableCellAlignCommandName = TableCellAlignCommand.class.getName();
    public static final String tableCellDeleteCommandName = TableCellDeleteCommand.class.getName();
    public static final String tableCellDistributeCommandName = TableCellDistributeCommand.class.getName();
    public static final String tableCellInsertCommandName = TableCellInsertCommand.class.getName();
    public static final String tableCellMergeCommandName = TableCellMergeCommand.class.getName();
    /**
     * The split entry is the Ui class from com.privenex.office.commands, while the insert, delete,
     * merge and distribute cell entries around it are evengine table classes.
     */
    public static final String uiTableCellSplitCommandName = UiTableCellSplitCommand.class.getName();
    public static final String tableSelectionCommandName = TableSelectionCommand.class.getName();

    /**
     * The chart entries resolve to evengine.commands.chart, except for the three Ui entries in
     * this block, which resolve to com.privenex.office.commands.
     */
    public static final String chartAxesCommandName = ChartAxesCommand.class.getName();
    public static final String uiChartAxesMoreAxesOptionsCommandName = UiChartAxesMoreAxesOptionsCommand.class.getName();
    public static final String uiChartAxesTitleCommandName = UiChartAxesTitleCommand.class.getName();
    public static final String uiChartChartTitleCommandName = UiChartChartTitleCommand.class.getName();
    public static final String chartDataLabelsCommandName = ChartDataLabelsCommand.class.getName();
    public static final String chartGuideLineCommandName = ChartGuideLineCommand.class.getName();
    public static final String chartLegendCommandName = ChartLegendCommand.class.getName();
    public static final String chartStyleCommandName = ChartStyleCommand.class.getName();
    public static final String chartChangeRowColCommandName = ChartChangeRowColCommand.class.getName();
    /**
     * Here a Ui class and an engine class share the stem ChartEditData. Their values are
     * "com.privenex.office.commands.UiChartEditDataCommand" and
     * "com.privenex.office.evengine.commands.chart.ChartEditDataCommand", so each must be matched
     * separately.
     */
    public static final String uiChartEditDataCommandName = UiChartEditDataCommand.class.getName();
    public static final String chartEditDataCommandName = ChartEditDataCommand.class.getName();
    public static final String chartReplaceCommandName = ChartReplaceCommand.class.getName();
    public static final String chartBorderCommandName = ChartBorderCommand.class.getName();
    public static final String chartElementCommandName = ChartElementCommand.class.getName();
    
    /**
     * The image entries resolve to evengine.commands.image, except uiImageReplaceCommandName,
     * which is a Ui class. The shape group has its own ShapeReplaceCommand, so replacing a shape
     * and replacing an image have different values.
     */
    public static final String imageBrightnessAndContrastCommandName = ImageBrightnessAndContrastCommand.class.getName();
    public static final String uiImageReplaceCommandName = UiImageReplaceCommand.class.getName();
    public static final String imageResetCommandName = ImageResetCommand.class.getName();
    public static final String imageCropCommandName = ImageCropCommand.class.getName();
    public static final String imageStyleCommandName = ImageStyleCommand.class.getName();
    public static final String imageArtisticEffectsCommandName = ImageArtisticEffectsCommand.class.getName();
    
    /**
     * The Word view-mode entries resolve to the word package. ViewFitCommand comes from common and
     * UiViewRulerCommand from the Ui package, so this block spans three packages.
     */
    public static final String wordViewPrintModeCommandName = WordViewPrintModeCommand.class.getName();
    public static final String wordViewWebModeCommandName = WordViewWebModeCommand.class.getName();
    public static final String wordViewNoMarginModeCommandName = WordViewNoMarginModeCommand.class.getName();
    public static final String wordViewReadModeCommandName = WordViewReadModeCommand.class.getName();
    public static final String viewFitCommandName = ViewFitCommand.class.getName();
    public static final String uiViewRulerCommandName = UiViewRulerCommand.class.getName();

    /**
     * The header/footer option, close and link-to-previous entries are word-package classes,
     * separate from WordHeaderCommand and WordFooterCommand earlier in the file.
     */
    public static final String wordHeaderFooterOptionCommandName = WordHeaderFooterOptionCommand.class.getName();
    public static final String wordHeaderFooterCloseCommandName = WordHeaderFooterCloseCommand.class.getName();
    public static final String wordHeaderFooterLinkToPreviousCommandName = WordHeaderFooterLinkToPreviousCommand.class.getName();

    /**
     * The thumbnail-loading entries resolve to different packages: StyleThumbnailLoadCommand to
     * common, the chart one to chart, and the Word text-style one to word.
     * SlideLayoutThumbnailLoadCommand, further down, resolves to slide.
     */
    public static final String styleThumbnailLoadCommandName = StyleThumbnailLoadCommand.class.getName();
    public static final String chartStyleThumbnailLoadCommandName = ChartStyleThumbnailLoadCommand.class.getName();
    public static final String wordTextStyleThumbnailLoadCommandName = WordTextStyleThumbnailLoadCommand.class.getName();
    /**
     * The watermark and page background entries resolve to the word package.
     * uiWordDesignPictureCommandName resolves to the Ui package.
     */
    public static final String wordWatermarkCommandName = WordWatermarkCommand.class.getName();
	public static final String wordPageBackgroundCommandName = WordPageBackgroundCommand.class.getName();
	public static final String uiWordDesignPictureCommandName = UiWordDesignPictureCommand.class.getName();
	
	/**
	 * The paragraph border and page border entries, each with its own line-style class, resolve to
	 * evengine.commands.word, which gives four distinct values.
	 */
	public static final String wordBorderCommandName = WordBorderCommand.class.getName();
	public static final String wordBorderLineStyleCommandName = WordBorderLineStyleCommand.class.getName();
	public static final String wordPageBorderCommandName = WordPageBorderCommand.class.getName();
	public static final String wordPageBorderLineStyleCommandName = WordPageBorderLineStyleCommand.class.getName();

    /**
     * The table-of-contents, table-of-figures and caption entries resolve to the word package.
     * uiUpdateContentsCommandName is a separate Ui class, distinct from
     * wordUpdateContentsTableCommandName.
     */
    public static final String wordCustomContentsTableCommandName = WordCustomContentsTableCommand.class.getName();
    public static final String wordInsertContentsTableCommandName = WordInsertContentsTableCommand.class.getName();
    public static final String wordInsertFiguresTableCommandName = WordInsertFiguresTableCommand.class.getName();
    public static final String wordUpdateContentsTableCommandName = WordUpdateContentsTableCommand.class.getName();
    public static final String wordUpdateFiguresTableCommandName = WordUpdateFiguresTableCommand.class.getName();
    public static final String wordCaptionCommandName = WordCaptionCommand.class.getName();
    public static final String uiUpdateContentsCommandName = UiUpdateContentsCommand.class.getName();

    /**
     * Pen setting comes as an engine class from common and as a Ui class. Spell check comes as a
     * Word class from the word package and as a Ui class. Each pair gives two different strings.
     */
    public static final String penSettingCommandName = PenSettingCommand.class.getName();
    public static final String uiPenSettingCommandName = UiPenSettingCommand.class.getName();
    public static final String penShowInkCommandName = PenShowInkCommand.class.getName();
    public static final String wordSpellCheckCommandName = WordSpellCheckCommand.class.getName();
    public static final String uiSpellCheckCommandName = UiSpellCheckCommand.class.getName();

    /**
     * The sheet insert, delete and shift entries all resolve to evengine.commands.sheet.
     * SheetCellInsertAndDeleteCommand is a class of its own, separate from the eight more specific
     * shift, insert and delete classes after it.
     */
    public static final String sheetCellInsertAndDeleteCommandName = SheetCellInsertAndDeleteCommand.class.getName();
    public static final String sheetCellShiftRightCommandName = SheetCellShiftRightCommand.class.getName();
    public static final String sheetCellShiftDownCommandName = SheetCellShiftDownCommand.class.getName();
    public static final String sheetCellInsertRowCommandName = SheetCellInsertRowCommand.class.getName();
    public static final String sheetCellInsertColumnCommandName = SheetCellInsertColumnCommand.class.getName();
    public static final String sheetCellShiftLeftCommandName = SheetCellShiftLeftCommand.class.getName();
    public static final String sheetCellShiftUpCommandName = SheetCellShiftUpCommand.class.getName();
    public static final String sheetCellDeleteRowCommandName = SheetCellDeleteRowCommand.class.getName();
    public static final String sheetCellDeleteColumnCommandName = SheetCellDeleteColumnCommand.class.getName();

    /**
     * The column-width, row-height, auto-size, hide and show-hidden entries are separate sheet
     * classes. Each has its own value next to the general sheetCellFormatCommandName.
     */
    public static final String sheetCellFormatCommandName = SheetCellFormatCommand.class.getName();
    public static final String sheetCellFormatColumnWidthCommandName = SheetCellFormatColumnWidthCommand.class.getName();
    public static final String sheetCellFormatAutoSizeColumnsCommandName = SheetCellFormatAutoSizeColumnsCommand.class.getName();
    public static final String sheetCellFormatRowHeightCommandName = SheetCellFormatRowHeightCommand.class.getName();
    public static final String sheetCellFormatAutoSizeRowsCommandName = SheetCellFormatAutoSizeRowsCommand.class.getName();
    public static final String sheetCellFormatHideColumnsCommandName = SheetCellFormatHideColumnsCommand.class.getName();
    public static final String sheetCellFormatShowHiddenColumnsCommandName = SheetCellFormatShowHiddenColumnsCommand.class.getName();
    public static final String sheetCellFormatHideRowsCommandName = SheetCellFormatHideRowsCommand.class.getName();
    public static final String sheetCellFormatShowHiddenRowsCommandName = SheetCellFormatShowHiddenRowsCommand.class.getName();
    /**
     * UiSheetCellFormatCommand resolves to com.privenex.office.commands, unlike the sheet-package
     * SheetCellFormatCommand above. UiSlideNoteCommand on the next line is also a Ui class, even
     * though it sits in the sheet section.
     */
    public static final String uiSheetCellFormatCommandName = UiSheetCellFormatCommand.class.getName();
    public static final String uiSlideNoteCommandName = UiSlideNoteCommand.class.getName();

    /**
     * The slide show start entries, from the beginning and from the current page, are two Ui
     * classes with two different values.
     */
    public static final String uiSlideShowFromBeginningCommandName = UiSlideShowFromBeginningCommand.class.getName();
    /**
     * The second semicolon is an empty member declaration, which Java accepts in a class body. It
     * adds no field and does not change the value. The same applies to the other lines that end in
     * two semicolons.
     */
    public static final String uiSlideShowFromCurrentPageCommandName = UiSlideShowFromCurrentPageCommand.class.getName();;

    /**
     * The transition and animation preview entries are Ui classes. They are separate from the
     * slide-package transition and animation entries that follow.
     */
    public static final String uiSlideShowTransitionPreviewCommandName = UiSlideShowTransitionPreviewCommand.class.getName();;
    public static final String uiSlideShowAnimationPreviewCommandName = UiSlideShowAnimationPreviewCommand.class.getName();;

    public static final String uiSlideNotifyDataSetChangeCommandName = UiSlideNotifyDataSetChangeCommand.class.getName();;
    /**
     * The smart-guide stem appears twice: here as a Ui class, and a few lines down as
     * slideViewSmartGuideCommandName in the slide package. The two values differ in package and in
     * the Ui prefix.
     */
    public static final String uiSlideViewSmartGuideCommandName = UiSlideViewSmartGuideCommand.class.getName();;

    /**
     * The slide page, layout and smart-guide entries resolve to evengine.commands.slide.
     */
    public static final String slideOnePageCommandName = SlideOnePageCommand.class.getName();;
    public static final String slideNewCommandName = SlideNewCommand.class.getName();;
    public static final String slideLayoutReplaceCommandName = SlideLayoutReplaceCommand.class.getName();;
    public static final String slideViewSmartGuideCommandName = SlideViewSmartGuideCommand.class.getName();;

    /**
     * The four transition entries resolve to the slide package. Apply-all, effect, effect option
     * and timing are separate classes with separate values.
     */
    public static final String slideTransitionEffectCommandName = SlideTransitionEffectCommand.class.getName();;
    public static final String slideTransitionEffectOptionCommandName = SlideTransitionEffectOptionCommand.class.getName();;
    public static final String slideTransitionApplyAllCommandName = SlideTransitionApplyAllCommand.class.getName();;
    public static final String slideTransitionTimingCommandName = SlideTransitionTimingCommand.class.getName();;

    /**
     * The slide background and show/hide-page entries resolve to the slide package.
     * WordPageBackgroundCommand is a different class in the word package.
     */
    public static final String slideBackgroundCommandName = SlideBackgroundCommand.class.getName();;
    public static final String slideShowHideCurrentPageCommandName = SlideShowHideCurrentPageCommand.class.getName();;

    /**
     * Slide numbering and bullets resolve to the slide package, separate from the Word and Hwp
     * numbering and bullet entries near the top of the file.
     */
    public static final String slideNumberingCommandName = SlideNumberingCommand.class.getName();;
    public static final String slideNumberingStartAtCommandName = SlideNumberingStartAtCommand.class.getName();;
    public static final String slideBulletCommandName = SlideBulletCommand.class.getName();;
    public static final String slideLayoutThumbnailLoadCommandName = SlideLayoutThumbnailLoadCommand.class.getName();;

    /**
     * Slide memo insert and move resolve to evengine.commands.slide. They are not the
     * common-package memo classes, so their values differ from memoInsertCommandName and
     * memoMoveCommandName.
     */
    public static final String slideMemoInsertCommandName = SlideMemoInsertCommand.class.getName();;
    public static final String slideMemoMoveCommandName = SlideMemoMoveCommand.class.getName();;

    /**
     * Both slide-design picture entries are Ui classes, distinct from uiPictureCommandName and
     * uiTakePictureCommandName earlier in the file.
     */
    public static final String uiSlideDesignPictureCommandName = UiSlideDesignPictureCommand.class.getName();;
	public static final String uiSlideDesignTakePictureCommandName = UiSlideDesignTakePictureCommand.class.getName();

    public static final String uiSlideMemoShowCommandName = UiSlideMemoShowCommand.class.getName();;

    /**
     * The video, recorded-video and online-video entries are three Ui classes from
     * com.privenex.office.commands. uiSlideVideoPlayCommandName below is a fourth.
     */
    public static final String uiVideoCommandName = UiVideoCommand.class.getName();;
    public static final String uiRecordVideoCommandName = UiRecordVideoCommand.class.getName();;
    public static final String uiOnlineVideoCommandName = UiOnlineVideoCommand.class.getName();;

    public static final String uiSlideVideoPlayCommandName = UiSlideVideoPlayCommand.class.getName();;

    /**
     * Animation attribute and attribute option are separate slide-package classes. The add,
     * delete, list and start-point entries after them are too.
     */
    public static final String slideAnimationAttributeCommandName = SlideAnimationAttributeCommand.class.getName();;
    public static final String slideAnimationAttributeOptionCommandName = SlideAnimationAttributeOptionCommand.class.getName();;

    public static final String slideAnimationAddCommandName = SlideAnimationAddCommand.class.getName();;
    public static final String slideAnimationDeleteCommandName = SlideAnimationDeleteCommand.class.getName();;
    public static final String slideAnimationListCommandName = SlideAnimationListCommand.class.getName();;
    public static final String slideAnimationStartPointCommandName = SlideAnimationStartPointCommand.class.getName();;

    /**
     * The freeze-panes, auto-sum, function and calculate entries resolve to the sheet package.
     * UiSheetTabModeCommand in this block is a Ui class.
     */
    public static final String sheetFreezePanesCommandName = SheetFreezePanesCommand.class.getName();
    public static final String sheetAutoSumCommandName = SheetAutoSumCommand.class.getName();
    public static final String sheetFunctionCommandName = SheetFunctionCommand.class.getName();
    public static final String sheetCalculateNowCommandName = SheetCalculateNowCommand.class.getName();
    public static final String uiSheetTabModeCommandName = UiSheetTabModeCommand.class.getName();

    /**
     * The Sheet prefix does not mean the sheet package. These sheet font classes are imported from
     * evengine.commands.font, so sheetFontFaceCommandName begins
     * "com.privenex.office.evengine.commands.font.".
     */
    public static final String sheetFontFaceCommandName = SheetFontFaceCommand.class.getName();;
    public static final String sheetFontSizeCommandName = SheetFontSizeCommand.class.getName();;
    public static final String sheetFontBoldCommandName = SheetFontBoldCommand.class.getName();;
    public static final String sheetFontItalicCommandName = SheetFontItalicCommand.class.getName();;
    public static final String sheetFontUnderlineCommandName = SheetFontUnderlineCommand.class.getName();;
    public static final String sheetFontStrikeOutCommandName = SheetFontStrikeOutCommand.class.getName();;
    public static final String sheetFontScriptCommandName = SheetFontScriptCommand.class.getName();;
    /**
     * SheetFillColorCommand resolves to the sheet package, unlike the sheet font entries around
     * it, which resolve to the font package.
     */
    public static final String sheetFillColorCommandName = SheetFillColorCommand.class.getName();;
    public static final String sheetFontColorCommandName = SheetFontColorCommand.class.getName();;
    /**
     * The Cell underline classes are also font-package imports. Only the border and display-format
     * entries from the next line on resolve to evengine.commands.sheet.
     */
    public static final String cellUnderlineSingleCommandName = CellUnderlineSingleCommand.class.getName();;
    public static final String cellUnderlineDoubleCommandName = CellUnderlineDoubleCommand.class.getName();;
    public static final String cellBorderTypeCommandName = CellBorderTypeCommand.class.getName();;
    public static final String cellBorderLineColorCommandName = CellBorderLineColorCommand.class.getName();
    public static final String cellBorderLineStyleCommandName = CellBorderLineStyleCommand.class.getName();
    /**
     * Each number format gets its own class under the sheet package. For example, percentage
     * resolves to
     * "com.privenex.office.evengine.commands.sheet.CellDisplayFormatPercentageCommand", separate
     * from the general cellDisplayFormatCommandName.
     */
    public static final String cellDisplayFormatCommandName = CellDisplayFormatCommand.class.getName();;
    public static final String cellDisplayFormatNumberCommandName = CellDisplayFormatNumberCommand.class.getName();;
    public static final String cellDisplayFormatCurrencyCommandName = CellDisplayFormatCurrencyCommand.class.getName();;
    public static final String cellDisplayFormatAccountingCommandName = CellDisplayFormatAccountingCommand.class.getName();;
    public static final String cellDisplayFormatDateCommandName = CellDisplayFormatDateCommand.class.getName();;
    public static final String cellDisplayFormatTimeCommandName = CellDisplayFormatTimeCommand.class.getName();;
    public static final String cellDisplayFormatPercentageCommandName = CellDisplayFormatPercentageCommand.class.getName();;
    public static final String cellDisplayFormatFractionCommandName = CellDisplayFormatFractionCommand.class.getName();;
    public static final String cellDisplayFormatScientificCommandName = CellDisplayFormatScientificCommand.class.getName();;
    /**
     * The date-time item-load entry is its own sheet-package class, distinct from both the date
     * and the time format entries above it.
     */
    public static final String cellDisplayFormatDateTimeItemLoadCommandName = CellDisplayFormatDateTimeItemLoadCommand.class.getName();;

    /**
     * The conditional formatting entries resolve to the sheet package, apart from
     * uiCellConditionalFormattingCommandName on the next line, which resolves to
     * com.privenex.office.commands.
     */
    public static final String cellConditionalFormattingCommandName = CellConditionalFormattingCommand.class.getName();;
    public static final String uiCellConditionalFormattingCommandName = UiCellConditionalFormattingCommand.class.getName();;
    public static final String cellConditionalFormattingHighlightRulesCommandName = CellConditionalFormattingHighlightRulesCommand.class.getName();;
    public static final String cellConditionalFormattingTopBottomRulesCommandName = CellConditionalFormattingTopBottomRulesCommand.class.getName();;
    public static final String cellConditionalFormattingDataBarCommandName = CellConditionalFormattingDataBarCommand.class.getName();;
    public static final String cellConditionalFormattingColorScaleCommandName = CellConditionalFormattingColorScaleCommand.class.getName();;
    public static final String cellConditionalFormattingIconSetCommandName = CellConditionalFormattingIconSetCommand.class.getName();;

    /**
     * The cell style, alignment, wrap and merge entries are sheet-package classes.
     * uiSheetCellMergeCommandName pairs with sheetCellMergeCommandName under a different package.
     */
    public static final String cellStyleCommandName = CellStyleCommand.class.getName();;
    public static final String sheetAlignmentCommandName = SheetAlignmentCommand.class.getName();;
    public static final String sheetWrapTextCommandName = SheetWrapTextCommand.class.getName();;
    public static final String sheetCellMergeCommandName = SheetCellMergeCommand.class.getName();;
    public static final String uiSheetCellMergeCommandName = UiSheetCellMergeCommand.class.getName();

    /**
     * The sort and filter entries resolve to the sheet package. Ascending, descending, option and
     * get-range are four separate classes.
     */
    public static final String sheetSortAscendingCommandName = SheetSortAscendingCommand.class.getName();;
    public static final String sheetSortDescendingCommandName = SheetSortDescendingCommand.class.getName();;
    public static final String sheetSortOptionCommandName = SheetSortOptionCommand.class.getName();;
    public static final String sheetGetSortRangeCommandName = SheetGetSortRangeCommand.class.getName();;
    public static final String sheetFilterCommandName = SheetFilterCommand.class.getName();;
    public static final String sheetClearFilterCommandName = SheetClearFilterCommand.class.getName();;

    /**
     * Protect, clear and clear-format-content resolve to the sheet package as three distinct
     * values.
     */
    public static final String sheetProtectCommandName = SheetProtectCommand.class.getName();;
    public static final String sheetClearCommandName = SheetClearCommand.class.getName();
    public static final String sheetClearFormatContentCommandName = SheetClearFormatContentCommand.class.getName();

    /**
     * These note-navigation entries resolve to the sheet package. The general sheet note entries
     * appear further down, after the PDF block.
     */
    public static final String sheetInsertNoteCommandName = SheetInsertNoteCommand.class.getName();
    public static final String sheetEditNoteCommandName = SheetEditNoteCommand.class.getName();
    public static final String sheetPrevNoteCommandName = SheetPrevNoteCommand.class.getName();
    public static final String sheetNextNoteCommandName = SheetNextNoteCommand.class.getName();
    public static final String sheetFirstNoteCommandName = SheetFirstNoteCommand.class.getName();
    public static final String sheetLastNoteCommandName = SheetLastNoteCommand.class.getName();

    /**
     * Two edit-chart entries resolve to different packages: SheetChartEditCommand to evengine
     * sheet and UiSheetChartEditCommand to com.privenex.office.commands. SheetChartCommand,
     * further down, comes from the chart package.
     */
    public static final String sheetChartEditCommandName = SheetChartEditCommand.class.getName();;
    public static final String uiSheetChartEditCommandName = UiSheetChartEditCommand.class.getName();;

    /**
     * The PDF annotation and view entries resolve to evengine.commands.pdf. The uiPdf entries that
     * follow resolve to com.privenex.office.commands.
     */
    public static final String pdfViewContinuousCommandName = PdfViewContinuousCommand.class.getName();
    public static final String pdfStickerNoteCommandName = PdfStickerNoteCommand.class.getName();
    public static final String pdfHighlightCommandName = PdfHighlightCommand.class.getName();
    public static final String pdfUnderlineCommandName = PdfUnderlineCommand.class.getName();
    public static final String pdfStrikeoutCommandName = PdfStrikeoutCommand.class.getName();
    /**
     * PDF show-annotation appears twice: here from the pdf package, and two lines down as a Ui
     * class. The two values share the stem but not the package.
     */
    public static final String pdfShowAnnotationCommandName = PdfShowAnnotationCommand.class.getName();
    public static final String pdfLassoCommandName = PdfLassoCommand.class.getName();
    public static final String pdfDeleteCommandName = PdfDeleteCommand.class.getName();
    public static final String pdfShapeCommandName = PdfShapeCommand.class.getName();
    public static final String uiPdfBookmarkCommandName = UiPdfBookmarkCommand.class.getName();
    public static final String uiPdfAnnotationListCommandName = UiPdfAnnotationListCommand.class.getName();
    public static final String uiPdfShowAnnotationCommandName = UiPdfShowAnnotationCommand.class.getName();
    /**
     * HyperLinkCommand resolves to the common package and SheetHyperLinkCommand to sheet. With
     * uiHyperLinkCommandName, these are three distinct hyperlink values.
     */
    public static final String hyperLinkCommandName = HyperLinkCommand.class.getName();
    public static final String sheetHyperLinkCommandName = SheetHyperLinkCommand.class.getName();
    /**
     * PasteCommand is the only import from evengine.commands.edit, so its value begins
     * "com.privenex.office.evengine.commands.edit.".
     */
    public static final String pasteCommandName = PasteCommand.class.getName();
    /**
     * The note, show/hide and show-all entries resolve to the sheet package, in the same package
     * as the note-navigation entries earlier.
     */
    public static final String sheetNoteCommandName = SheetNoteCommand.class.getName();
    public static final String sheetNoteShowHideCommandName = SheetNoteShowHideCommand.class.getName();
    public static final String sheetNoteShowAllCommandName = SheetNoteShowAllCommand.class.getName();
    /**
     * The PDF panning and modify entries resolve to the pdf package.
     */
    public static final String pdfPanningCommandName = PdfPanningCommand.class.getName();
    public static final String pdfModifyCommandName = PdfModifyCommand.class.getName();
    /**
     * The class name lacks the Command suffix, so following the naming rule gives
     * uiSoftKeyboardName rather than a name ending in CommandName. Its value ends in
     * ".UiSoftKeyboard".
     */
    public static final String uiSoftKeyboardName = UiSoftKeyboard.class.getName();

    /**
     * The stem Position appears in three packages: ShapePositionCommand in shape,
     * ImagePositionCommand in image, and ObjectPositionCommand, earlier, in object. These give
     * three different strings.
     */
    public static final String shapePositionCommandName = ShapePositionCommand.class.getName();
    public static final String imagePositionCommandName = ImagePositionCommand.class.getName();
    /**
     * SheetChartCommand is imported from the chart package, not the sheet package, so its value
     * begins "com.privenex.office.evengine.commands.chart.".
     */
    public static final String sheetChartCommandName = SheetChartCommand.class.getName();

    /**
     * UiDocumentCommand resolves to com.privenex.office.commands.
     */
    public static final String uiDocumentCommandName = UiDocumentCommand.class.getName();

    /**
     * The PDF read mode resolves to the pdf package and is a different class from
     * WordViewReadModeCommand in the word package.
     */
    public static final String pdfViewReadModeCommandName = PdfViewReadModeCommand.class.getName();

    /**
     * Despite the Ui prefix, this class is imported from the evengine sheet package. Its value
     * begins with "com.privenex.office.evengine.commands.sheet." and not with
     * "com.privenex.office.commands." like every other Ui entry here. The prefix of a field name
     * says nothing about which package its value resolves to.
     */
    public static final String uiCellConditionalFormattingManagerCommandName = UiCellConditionalFormattingManagerCommand.class.getName();

    /**
     * UiSlideMemoCommand is a Ui class. The slide memo reply and manager entries that follow are
     * slide-package classes, and UiSlideMemoShowCommand earlier is another separate Ui class.
     */
    public static final String uiSlideMemoCommandName = UiSlideMemoCommand.class.getName();;
    public static final String slideMemoReplyCommandName = SlideMemoReplyCommand.class.getName();
    public static final String slideMemoManagerCommandName = SlideMemoManagerCommand.class.getName();

    /**
     * UiFingerDrawingCommand resolves to com.privenex.office.commands.
     */
    public static final String uiFingerDrawingCommandName = UiFingerDrawingCommand.class.getName();

    /**
     * The threaded-comment entries resolve to the sheet package, except
     * uiSheetThreadCommentCommandName, which is a Ui class. Replies have their own delete and edit
     * classes, separate from the comment delete class.
     */
    public static final String sheetThreadCommentCommandName = SheetThreadCommentCommand.class.getName();
    public static final String sheetThreadCommentDeleteCommandName = SheetThreadCommentDeleteCommand.class.getName();
    public static final String sheetThreadCommentInsertCommandName = SheetThreadCommentInsertCommand.class.getName();
    public static final String sheetThreadCommentReplyCommandName = SheetThreadCommentReplyCommand.class.getName();
    public static final String sheetThreadCommentReplyDeleteCommandName = SheetThreadCommentReplyDeleteCommand.class.getName();
    public static final String sheetThreadCommentReplyEditCommandName = SheetThreadCommentReplyEditCommand.class.getName();
    public static final String uiSheetThreadCommentCommandName = UiSheetThreadCommentCommand.class.getName();

    /**
     * The text/table conversion classes for Word and Hwp are all imported from the word package,
     * giving four values that differ only in the simple name.
     */
    public static final String wordTextToTableCommandName = WordTextToTableCommand.class.getName();
    public static final String hwpTextToTableCommandName = HwpTextToTableCommand.class.getName();
    public static final String wordTableToTextCommandName = WordTableToTextCommand.class.getName();
    public static final String hwpTableToTextCommandName = HwpTableToTextCommand.class.getName();

    /**
     * Frame distribute has a slide-package class and a Ui class. Both differ from
     * objectDistributeCommandName and tableCellDistributeCommandName.
     */
    public static final String slideFrameDistributeCommandName = SlideFrameDistributeCommand.class.getName();
    public static final String uiSlideFrameDistributeCommandName = UiSlideFrameDistributeCommand.class.getName();

    /**
     * Note border and note fill are sheet-package classes.
     */
    public static final String sheetNoteBorderCommandName = SheetNoteBorderCommand.class.getName();
    public static final String sheetNoteFillCommandName = SheetNoteFillCommand.class.getName();

    /**
     * The sheet header/footer entries resolve to the sheet package, with a separate Ui class. They
     * are distinct from WordHeaderCommand and WordFooterCommand.
     */
    public static final String sheetHeaderFooterCommandName = SheetHeaderFooterCommand.class.getName();
    public static final String sheetHeaderFooterPreviewCommandName = SheetHeaderFooterPreviewCommand.class.getName();
    public static final String sheetHeaderFooterListCommandName = SheetHeaderFooterListCommand.class.getName();
    public static final String uiSheetHeaderFooterCommandName = UiSheetHeaderFooterCommand.class.getName();
    /**
     * UiPdfThumbnailRequestCommand resolves to com.privenex.office.commands. It sits next to the
     * sheet header/footer entries, but its position has no effect on its value.
     */
    public static final String uiPdfThumbnailRequestCommandName = UiPdfThumbnailRequestCommand.class.getName();

    /**
     * Quick table has a Ui class and a table-package engine class, so the two values differ in
     * package and in the Ui prefix.
     */
    public static final String uiSlideQuickTableCommandName = UiSlideQuickTableCommand.class.getName();
    public static final String quickTableCommandName = QuickTableCommand.class.getName();
	/**
	 * SheetImageInsertOptionCommand resolves to the sheet package and SlideObjectLocksCommand to
	 * the slide package.
	 */
	public static final String sheetImageInsertOptionCommandName = SheetImageInsertOptionCommand.class.getName();
	public static final String slideObjectLocksCommandName = SlideObjectLocksCommand.class.getName();

    /**
     * ImageEffectCommand is an image-package class, separate from shapeEffectCommandName and
     * imageArtisticEffectsCommandName.
     */
    public static final String imageEffectCommandName = ImageEffectCommand.class.getName();
    /**
     * Field names copy the class name's capitals, so these two are uiPDFManage... with PDF in
     * capitals, while the other PDF Ui entries spell uiPdf.
     */
    public static final String uiPDFManageDataCommandName = UiPDFManageDataCommand.class.getName();
    public static final String uiPDFManageFormDataCommandName = UiPDFManageFormDataCommand.class.getName();
    /**
     * uiPdfPasswordSettingCommandName and uiPasswordSettingCommandName, a few lines down, refer to
     * two different Ui classes and so give two different strings.
     */
    public static final String uiPdfPasswordSettingCommandName = UiPdfPasswordSettingCommand.class.getName();
    /**
     * Gridlines has a class for each of word, slide and sheet. The three values differ in both
     * package and simple name.
     */
    public static final String wordViewGridlinesCommandName = WordViewGridlinesCommand.class.getName();
    public static final String slideViewGridlinesCommandName = SlideViewGridlinesCommand.class.getName();
    public static final String sheetViewGridlinesCommandName = SheetViewGridlinesCommand.class.getName();
    /**
     * UiFenleTroCommand is imported from com.privenex.office.commands. Its field follows the usual
     * naming pattern.
     */
    public static final String uiFenleTroCommandName = UiFenleTroCommand.class.getName();
    public static final String uiPasswordSettingCommandName = UiPasswordSettingCommand.class.getName();
    /**
     * WordComfortScreenViewCommand resolves to the word package, next to the other Word view
     * entries by package but not by position in the file.
     */
    public static final String wordComfortScreenViewCommandName = WordComfortScreenViewCommand.class.getName();
    /**
     * PdfRotateCommand resolves to the pdf package and is distinct from objectRotateCommandName in
     * the object package.
     */
    public static final String pdfRotateCommandName = PdfRotateCommand.class.getName();

    /**
     * PdfMergeCommand and SolriMexCommand are both imported from evengine.commands.pdf, despite
     * the differing name stems.
     */
    public static final String pdfMergeCommandName = PdfMergeCommand.class.getName();
    public static final String solriMexCommandName = SolriMexCommand.class.getName();

    /**
     * These Ui counterparts resolve to com.privenex.office.commands. Like every other entry, a new
     * field added after this line needs a matching import, or the class literal will not compile.
     */
    public static final String uiPdfMergeCommandName = UiPdfMergeCommand.class.getName();
    public static final String uiSolriMexCommandName = UiSolriMexCommand.class.getName();
}
