/*
 * Slide-document toolbar configuration for the ActionStateChecker base. When the document changes,
 * each command name is mapped to the ribbon group it belongs to. When the selection changes, a set
 * of command names is built and flagged, for document type 11 only. Both collections are replaced
 * wholesale on each call, so entries from earlier calls never linger.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;

import java.util.HashMap;
import java.util.HashSet;

public final class SlideToolbarConfig extends ActionStateChecker {

    public SlideToolbarConfig(EditorSelectionHelper selectionHelper, PhDocViewInfo documentInfo) {
        super(selectionHelper, documentInfo);
    }

    /**
     * Builds a fresh map on every call; many commands share one group. For example, bold, italic,
     * underline, strike-out, script, case and color all map to SLIDE_HOME_FONT2, while only font
     * face maps to SLIDE_HOME_FONT1.
     */
    @Override
    public void onDocumentChanged() {
        typeByName = new HashMap<>();
        typeByName.put(CommandClassNames.slideNewCommandName, OfficeRibbonCommand.SLIDE_INSERT_SLIDE1);
        typeByName.put(CommandClassNames.slideLayoutReplaceCommandName, OfficeRibbonCommand.SLIDE_INSERT_SLIDE1);
        typeByName.put(CommandClassNames.fontFaceCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT1);
        typeByName.put(CommandClassNames.fontSizeCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontBoldCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontItalicCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontUnderLineCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontStrikeOutCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontStrikeOutDoubleCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontScriptCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontCaseCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        typeByName.put(CommandClassNames.fontColorCommandName, OfficeRibbonCommand.SLIDE_HOME_FONT2);
        // Bullet and numbering share PARAGRAPH1, while indent, alignment and line spacing share
        // PARAGRAPH4.
        typeByName.put(CommandClassNames.slideBulletCommandName, OfficeRibbonCommand.SLIDE_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.slideNumberingCommandName, OfficeRibbonCommand.SLIDE_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.paraIndentCommandName, OfficeRibbonCommand.SLIDE_HOME_PARAGRAPH4);
        typeByName.put(CommandClassNames.paraAlignCommandName, OfficeRibbonCommand.SLIDE_HOME_PARAGRAPH4);
        typeByName.put(CommandClassNames.paraLineSpaceCommandName, OfficeRibbonCommand.SLIDE_HOME_PARAGRAPH4);
        // Find, find-and-replace and page move are grouped under the home edit group.
        typeByName.put(CommandClassNames.uiFindCommandName, OfficeRibbonCommand.SLIDE_HOME_EDIT1);
        typeByName.put(CommandClassNames.uiFindReplaceCommandName, OfficeRibbonCommand.SLIDE_HOME_EDIT1);
        typeByName.put(CommandClassNames.uiPageMoveCommandName, OfficeRibbonCommand.SLIDE_HOME_EDIT1);
        typeByName.put(CommandClassNames.slideNewCommandName, OfficeRibbonCommand.SLIDE_INSERT_SLIDE1);
        // Table, picture, camera, video, recorded video, online video, shape and gallery insertion
        // all belong to one library group.
        typeByName.put(CommandClassNames.uiTableCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiPictureCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiTakePictureCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiVideoCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiRecordVideoCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiOnlineVideoCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.shapeCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiGalleryCommandName, OfficeRibbonCommand.SLIDE_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiHyperLinkCommandName, OfficeRibbonCommand.SLIDE_INSERT_LINK1);
        typeByName.put(CommandClassNames.textBoxCommandName, OfficeRibbonCommand.SLIDE_INSERT_TEXT2);
        typeByName.put(CommandClassNames.verticalTextBoxCommandName, OfficeRibbonCommand.SLIDE_INSERT_TEXT2);
        typeByName.put(CommandClassNames.symbolCommandName, OfficeRibbonCommand.SLIDE_INSERT_SYMBOL1);
        // Design, transition and animation commands each map to their own group. Adding an
        // animation shares EFFECT1 with the attribute command, and the apply-to-all command shares
        // TIMING1 with the timing command.
        typeByName.put(CommandClassNames.slideBackgroundCommandName, OfficeRibbonCommand.SLIDE_DESIGN_CUSTOM1);
        typeByName.put(CommandClassNames.slideTransitionEffectCommandName, OfficeRibbonCommand.SLIDE_TRANSITION_EFFECT1);
        typeByName.put(CommandClassNames.slideTransitionEffectOptionCommandName, OfficeRibbonCommand.SLIDE_TRANSITION_EFFECT2);
        typeByName.put(CommandClassNames.slideTransitionTimingCommandName, OfficeRibbonCommand.SLIDE_TRANSITION_TIMING1);
        typeByName.put(CommandClassNames.slideTransitionApplyAllCommandName, OfficeRibbonCommand.SLIDE_TRANSITION_TIMING1);
        typeByName.put(CommandClassNames.slideAnimationAttributeCommandName, OfficeRibbonCommand.SLIDE_ANIMATION_EFFECT1);
        typeByName.put(CommandClassNames.slideAnimationAttributeOptionCommandName, OfficeRibbonCommand.SLIDE_ANIMATION_EFFECT2);
        typeByName.put(CommandClassNames.slideAnimationAddCommandName, OfficeRibbonCommand.SLIDE_ANIMATION_EFFECT1);
        typeByName.put(CommandClassNames.slideAnimationListCommandName, OfficeRibbonCommand.SLIDE_ANIMATION_EFFECT3);
        // Memo insert has its own group. Delete, move and show share MEMO4.
        typeByName.put(CommandClassNames.slideMemoInsertCommandName, OfficeRibbonCommand.SLIDE_REVIEW_MEMO1);
        typeByName.put(CommandClassNames.memoDeleteCommandName, OfficeRibbonCommand.SLIDE_REVIEW_MEMO4);
        typeByName.put(CommandClassNames.slideMemoMoveCommandName, OfficeRibbonCommand.SLIDE_REVIEW_MEMO4);
        typeByName.put(CommandClassNames.memoShowCommandName, OfficeRibbonCommand.SLIDE_REVIEW_MEMO4);
        typeByName.put(CommandClassNames.uiSlideNoteCommandName, OfficeRibbonCommand.SLIDE_VIEW_SHOW1);

        // Shape commands map to the SHAPE_PPT groups: quick styles and border color share
        // SHAPE_PPT14, while fill, replace and font color each have their own.
        typeByName.put(CommandClassNames.shapeQuickStyleCommandName, OfficeRibbonCommand.SHAPE_PPT14);
        typeByName.put(CommandClassNames.shapeLineQuickStyleCommandName, OfficeRibbonCommand.SHAPE_PPT14);
        typeByName.put(CommandClassNames.shapeFillCommandName, OfficeRibbonCommand.SHAPE_PPT9);
        typeByName.put(CommandClassNames.shapeBorderColorCommandName, OfficeRibbonCommand.SHAPE_PPT14);
        typeByName.put(CommandClassNames.shapeReplaceCommandName, OfficeRibbonCommand.SHAPE_PPT11);
        typeByName.put(CommandClassNames.shapeFontColorCommandName, OfficeRibbonCommand.SHAPE_PPT13);

        // Group and ungroup are stored under joinKey's result for the "SHAPE" prefix, so a lookup
        // must build its key the same way to find them.
        typeByName.put(joinKey("SHAPE", CommandClassNames.objectGroupCommandName), OfficeRibbonCommand.SHAPE_PPT5);
        typeByName.put(joinKey("SHAPE", CommandClassNames.objectUnGroupCommandName), OfficeRibbonCommand.SHAPE_PPT7);
    }

    @Override
    public void onSelectionChanged() {
        // The set is reset before the type check, so any document type other than 11 leaves it
        // empty.
        flaggedNames = new HashSet<>();
        if (EvInterface.getInterface().IGetDocType() != 11) {
            return;
        }
        // For type 11 these strike-out, video, animation option, password, slide note, image
        // style, shape effect, border, quick style, chart and table command names are flagged.
        flaggedNames.add(CommandClassNames.fontStrikeOutCommandName);
        flaggedNames.add(CommandClassNames.fontStrikeOutDoubleCommandName);
        flaggedNames.add(CommandClassNames.uiSlideQuickTableCommandName);
        flaggedNames.add(CommandClassNames.uiVideoCommandName);
        flaggedNames.add(CommandClassNames.uiRecordVideoCommandName);
        flaggedNames.add(CommandClassNames.uiOnlineVideoCommandName);
        flaggedNames.add(CommandClassNames.slideAnimationAttributeOptionCommandName);
        flaggedNames.add(CommandClassNames.uiPasswordSettingCommandName);
        flaggedNames.add(CommandClassNames.uiSlideNoteCommandName);
        flaggedNames.add(CommandClassNames.imageStyleCommandName);
        flaggedNames.add(CommandClassNames.shapeEffectReflectionCommandName);
        flaggedNames.add(CommandClassNames.shapeEffectNeonCommandName);
        flaggedNames.add(CommandClassNames.shapeEffect3DRotationCommandName);
        flaggedNames.add(CommandClassNames.shapeBorderColorCommandName);
        flaggedNames.add(CommandClassNames.shapeQuickStyleCommandName);
        flaggedNames.add(CommandClassNames.shapeLineQuickStyleCommandName);
        flaggedNames.add(CommandClassNames.shapeEffectDimenCommandName);
        flaggedNames.add(CommandClassNames.chartStyleCommandName);
        flaggedNames.add(CommandClassNames.tableAttributeCommandName);
        flaggedNames.add(CommandClassNames.tableStyleCommandName);
    }
}
