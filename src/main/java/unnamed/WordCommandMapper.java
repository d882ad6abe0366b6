/*
 * Builds the two lookup tables an ActionStateChecker reads: onDocumentChanged fills typeByName,
 * mapping command class names to OfficeRibbonCommand constants, and onSelectionChanged fills
 * flaggedNames, a set of command names chosen by the engine's document type and compatibility
 * version. Both methods replace their inherited collection with a new one on each call, so nothing
 * carries over between calls, and neither reads the other's result. Many names share one constant,
 * but each key keeps only the value from its last put.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;

import java.util.HashMap;
import java.util.HashSet;

public final class WordCommandMapper extends ActionStateChecker {

    /**
     * Adds no state of its own; both collaborators go to the ActionStateChecker constructor.
     */
    public WordCommandMapper(EditorSelectionHelper selectionHelper, PhDocViewInfo viewInfo) {
        super(selectionHelper, viewInfo);
    }

    @Override
    public void onDocumentChanged() {
        // A fresh HashMap replaces the previous table instead of clearing it, so anything still
        // holding the old map keeps the old entries. Keys are command name strings, and the value
        // found for a name is whatever the last put for that exact key stored.
        typeByName = new HashMap<>();

        // Font names collapse onto five constants: face FONT1; size and color FONT2; bold, italic,
        // case and highlight FONT3; strike-out, double strike-out and script FONT5; underline
        // alone FONT6. Looking up fontBoldCommandName or fontItalicCommandName therefore gives the
        // same value.
        typeByName.put(CommandClassNames.fontFaceCommandName, OfficeRibbonCommand.WORD_HOME_FONT1);
        typeByName.put(CommandClassNames.fontSizeCommandName, OfficeRibbonCommand.WORD_HOME_FONT2);
        typeByName.put(CommandClassNames.fontBoldCommandName, OfficeRibbonCommand.WORD_HOME_FONT3);
        typeByName.put(CommandClassNames.fontItalicCommandName, OfficeRibbonCommand.WORD_HOME_FONT3);
        typeByName.put(CommandClassNames.fontUnderLineCommandName, OfficeRibbonCommand.WORD_HOME_FONT6);
        typeByName.put(CommandClassNames.fontStrikeOutCommandName, OfficeRibbonCommand.WORD_HOME_FONT5);
        typeByName.put(CommandClassNames.fontStrikeOutDoubleCommandName, OfficeRibbonCommand.WORD_HOME_FONT5);
        typeByName.put(CommandClassNames.fontScriptCommandName, OfficeRibbonCommand.WORD_HOME_FONT5);
        typeByName.put(CommandClassNames.fontCaseCommandName, OfficeRibbonCommand.WORD_HOME_FONT3);
        typeByName.put(CommandClassNames.fontColorCommandName, OfficeRibbonCommand.WORD_HOME_FONT2);
        typeByName.put(CommandClassNames.fontHighlightCommandName, OfficeRibbonCommand.WORD_HOME_FONT3);

        // Word and HWP bullets, numbering, multilevel lists and line spacing all share PARAGRAPH1,
        // while indent, editing marks and alignment each get their own constant: PARAGRAPH2,
        // PARAGRAPH4 and PARAGRAPH6.
        typeByName.put(CommandClassNames.wordBulletCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.hwpBulletCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.wordNumberingCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.wordMultiLevelCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.paraIndentCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH2);
        typeByName.put(CommandClassNames.paraAlignCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH6);
        typeByName.put(CommandClassNames.paraLineSpaceCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH1);
        typeByName.put(CommandClassNames.paraEditingMarksCommandName, OfficeRibbonCommand.WORD_HOME_PARAGRAPH4);

        typeByName.put(CommandClassNames.textStyleCommandName, OfficeRibbonCommand.WORD_HOME_STYLE1);

        typeByName.put(CommandClassNames.uiFindCommandName, OfficeRibbonCommand.WORD_HOME_EDIT1);
        typeByName.put(CommandClassNames.uiFindReplaceCommandName, OfficeRibbonCommand.WORD_HOME_EDIT1);
        typeByName.put(CommandClassNames.uiPageMoveCommandName, OfficeRibbonCommand.WORD_HOME_EDIT1);

        typeByName.put(CommandClassNames.wordNewPageCommandName, OfficeRibbonCommand.WORD_INSERT_PAGE1);
        typeByName.put(CommandClassNames.wordPageDivideCommandName, OfficeRibbonCommand.WORD_INSERT_PAGE1);

        typeByName.put(CommandClassNames.uiTableCommandName, OfficeRibbonCommand.WORD_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiPictureCommandName, OfficeRibbonCommand.WORD_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiTakePictureCommandName, OfficeRibbonCommand.WORD_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.shapeCommandName, OfficeRibbonCommand.WORD_INSERT_LIBRARY1);
        typeByName.put(CommandClassNames.uiIconCommandName, OfficeRibbonCommand.WORD_INSERT_LIBRARY1);

        typeByName.put(CommandClassNames.uiHyperLinkCommandName, OfficeRibbonCommand.WORD_INSERT_LINK1);
        typeByName.put(CommandClassNames.uiBookmarkCommandName, OfficeRibbonCommand.WORD_INSERT_LINK2);

        // memoInsertCommandName is put again in the memo block below with the same
        // WORD_REVIEW_MEMO1 value; the later put wins, so changing only this line has no effect.
        typeByName.put(CommandClassNames.memoInsertCommandName, OfficeRibbonCommand.WORD_REVIEW_MEMO1);
        typeByName.put(CommandClassNames.wordFootNoteCommandName, OfficeRibbonCommand.WORD_REFERENCE_FOOTNOTE1);
        typeByName.put(CommandClassNames.wordEndNoteCommandName, OfficeRibbonCommand.WORD_REFERENCE_ENDNOTE1);

        typeByName.put(CommandClassNames.wordHeaderCommandName, OfficeRibbonCommand.WORD_INSERT_HEADER1);
        typeByName.put(CommandClassNames.wordFooterCommandName, OfficeRibbonCommand.WORD_INSERT_HEADER1);
        typeByName.put(CommandClassNames.wordPageNumberCommandName, OfficeRibbonCommand.WORD_INSERT_HEADER2);

        typeByName.put(CommandClassNames.textBoxCommandName, OfficeRibbonCommand.WORD_INSERT_TEXT1);
        typeByName.put(CommandClassNames.verticalTextBoxCommandName, OfficeRibbonCommand.WORD_INSERT_TEXT1);

        typeByName.put(CommandClassNames.symbolCommandName, OfficeRibbonCommand.WORD_INSERT_SYMBOL1);

        typeByName.put(CommandClassNames.wordWatermarkCommandName, OfficeRibbonCommand.WORD_DESIGN_BACKGROUND1);
        typeByName.put(CommandClassNames.wordPageBackgroundCommandName, OfficeRibbonCommand.WORD_DESIGN_BACKGROUND1);

        typeByName.put(CommandClassNames.wordBorderCommandName, OfficeRibbonCommand.WORD_DESIGN_BACKGROUND2);
        typeByName.put(CommandClassNames.wordPageBorderCommandName, OfficeRibbonCommand.WORD_DESIGN_BACKGROUND2);

        // Margin, orientation, size and layout-option names share WORD_LAYOUT_SETUP1, while
        // columns, split and text flow get SETUP2, SETUP3 and SETUP4; textFlowCommandName gets a
        // second entry under a SHAPE-joined key below.
        typeByName.put(CommandClassNames.wordPageMarginCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP1);
        typeByName.put(CommandClassNames.wordPageOrientationCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP1);
        typeByName.put(CommandClassNames.wordPageSizeCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP1);
        typeByName.put(CommandClassNames.wordPageColumnCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP2);
        typeByName.put(CommandClassNames.wordSplitCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP3);
        typeByName.put(CommandClassNames.textFlowCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP4);
        typeByName.put(CommandClassNames.wordPageLayoutOptionCommandName, OfficeRibbonCommand.WORD_LAYOUT_SETUP1);

        // These bare object names map to WORD_LAYOUT_ALIGNMENT constants, and the same names
        // reappear below under joinKey("SHAPE", name) keys with SHAPE_DOC values: objectRotate is
        // ALIGNMENT8 bare and SHAPE_DOC8 joined. objectPositionCommandName has only the bare
        // entry, while shapePositionCommandName and objectUnGroupCommandName have only joined
        // ones.
        typeByName.put(CommandClassNames.objectTextWrappingCommandName, OfficeRibbonCommand.WORD_LAYOUT_ALIGNMENT1);
        typeByName.put(CommandClassNames.objectPositionCommandName, OfficeRibbonCommand.WORD_LAYOUT_ALIGNMENT2);

        typeByName.put(CommandClassNames.objectAlignCommandName, OfficeRibbonCommand.WORD_LAYOUT_ALIGNMENT3);

        typeByName.put(CommandClassNames.objectGroupCommandName, OfficeRibbonCommand.WORD_LAYOUT_ALIGNMENT5);

        typeByName.put(CommandClassNames.objectRotateCommandName, OfficeRibbonCommand.WORD_LAYOUT_ALIGNMENT8);

        typeByName.put(CommandClassNames.memoInsertCommandName, OfficeRibbonCommand.WORD_REVIEW_MEMO1);
        // Delete, move and show memo names share WORD_REVIEW_MEMO2, while insert keeps MEMO1.
        typeByName.put(CommandClassNames.memoDeleteCommandName, OfficeRibbonCommand.WORD_REVIEW_MEMO2);
        typeByName.put(CommandClassNames.memoMoveCommandName, OfficeRibbonCommand.WORD_REVIEW_MEMO2);
        typeByName.put(CommandClassNames.memoShowCommandName, OfficeRibbonCommand.WORD_REVIEW_MEMO2);

        // Each joinKey key uses the "SHAPE" prefix and a SHAPE_DOC value. For a name with both
        // entries, the result depends on the key the caller builds: objectTextWrapping gives
        // WORD_LAYOUT_ALIGNMENT1 as a bare key but SHAPE_DOC16 joined.
        typeByName.put(joinKey("SHAPE", CommandClassNames.objectTextWrappingCommandName), OfficeRibbonCommand.SHAPE_DOC16);
        typeByName.put(joinKey("SHAPE", CommandClassNames.shapePositionCommandName), OfficeRibbonCommand.SHAPE_DOC1);

        typeByName.put(joinKey("SHAPE", CommandClassNames.objectAlignCommandName), OfficeRibbonCommand.SHAPE_DOC2);
        typeByName.put(joinKey("SHAPE", CommandClassNames.objectGroupCommandName), OfficeRibbonCommand.SHAPE_DOC6);
        typeByName.put(joinKey("SHAPE", CommandClassNames.objectUnGroupCommandName), OfficeRibbonCommand.SHAPE_DOC7);

        typeByName.put(joinKey("SHAPE", CommandClassNames.objectRotateCommandName), OfficeRibbonCommand.SHAPE_DOC8);

        // Quick style, line quick style, border color and uiObjectMibeTorCommandName all map to
        // SHAPE_DOC18 under bare names. shapeQuickStyle, shapeLineQuickStyle and shapeTextAlign
        // also appear in flaggedNames for some document types.
        typeByName.put(CommandClassNames.shapeQuickStyleCommandName, OfficeRibbonCommand.SHAPE_DOC18);
        typeByName.put(CommandClassNames.shapeLineQuickStyleCommandName, OfficeRibbonCommand.SHAPE_DOC18);
        typeByName.put(CommandClassNames.shapeFillCommandName, OfficeRibbonCommand.SHAPE_DOC9);
        typeByName.put(CommandClassNames.shapeBorderColorCommandName, OfficeRibbonCommand.SHAPE_DOC18);
        typeByName.put(CommandClassNames.shapeFontColorCommandName, OfficeRibbonCommand.SHAPE_DOC13);

        typeByName.put(CommandClassNames.shapeReplaceCommandName, OfficeRibbonCommand.SHAPE_DOC11);

        typeByName.put(joinKey("SHAPE", CommandClassNames.textFlowCommandName), OfficeRibbonCommand.SHAPE_DOC14);
        typeByName.put(CommandClassNames.shapeTextAlignCommandName, OfficeRibbonCommand.SHAPE_DOC14);

        typeByName.put(CommandClassNames.uiObjectMibeTorCommandName, OfficeRibbonCommand.SHAPE_DOC18);

        // Image
        typeByName.put(CommandClassNames.imagePositionCommandName, OfficeRibbonCommand.IMAGE_DOC1);
    }

    @Override
    public void onSelectionChanged() {
        // A new empty HashSet is built on each call, so names flagged for an earlier document type
        // never remain. Types other than 3 and 15, and type 15 at compatibility version 14 or
        // higher, all leave the set empty.
        flaggedNames = new HashSet<>();
        // The type is read from the shared EvInterface engine each time this runs, not from the
        // viewInfo given to the constructor.
        int docType = EvInterface.getInterface().IGetDocType();
        // Type 3 flags sixteen names, among them table, chart, image, shape-effect, quick-table
        // and password-setting commands; the compatibility version is never queried for it.
        if (docType == 3 ) {
            flaggedNames.add(CommandClassNames.quickTableCommandName);
            flaggedNames.add(CommandClassNames.uiPasswordSettingCommandName);
            flaggedNames.add(CommandClassNames.imageBrightnessAndContrastCommandName);
            flaggedNames.add(CommandClassNames.imageArtisticEffectsCommandName);
            flaggedNames.add(CommandClassNames.imageStyleCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectReflectionCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectNeonCommandName);
            flaggedNames.add(CommandClassNames.shapeEffect3DRotationCommandName);
            flaggedNames.add(CommandClassNames.imageCropCommandName);
            flaggedNames.add(CommandClassNames.shapeQuickStyleCommandName);
            flaggedNames.add(CommandClassNames.shapeLineQuickStyleCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectDimenCommandName);
            flaggedNames.add(CommandClassNames.shapeTextAlignCommandName);
            flaggedNames.add(CommandClassNames.chartStyleCommandName);
            flaggedNames.add(CommandClassNames.tableAttributeCommandName);
            flaggedNames.add(CommandClassNames.tableStyleCommandName);
        }
        // Compatibility mode version lower than 14
        else if(docType == 15 && EvInterface.getInterface().IGetCompatibilityModeVersion() < 14){
            // Type 15 below version 14 flags nine names, each also in the type-3 set:
            // shapeQuickStyle, four shape effects and four image commands. Worked cases: type 15
            // at version 12 gives these nine, while version 14 leaves the set empty. The && asks
            // for the version only when the type is 15.
            flaggedNames.add(CommandClassNames.shapeQuickStyleCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectReflectionCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectNeonCommandName);
            flaggedNames.add(CommandClassNames.shapeEffect3DRotationCommandName);
            flaggedNames.add(CommandClassNames.shapeEffectDimenCommandName);

            //Image
            flaggedNames.add(CommandClassNames.imageBrightnessAndContrastCommandName);
            flaggedNames.add(CommandClassNames.imageArtisticEffectsCommandName);
            flaggedNames.add(CommandClassNames.imageStyleCommandName);
            flaggedNames.add(CommandClassNames.imageCropCommandName);
        }
    }
}
