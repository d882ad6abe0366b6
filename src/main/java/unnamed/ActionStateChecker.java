/*
 * Decides whether each editor action is available for the current selection and document kind, and
 * returns it as an integer state code. getActionState returns 3 until typeByName is set. Otherwise
 * it runs the per-action rules in isActionEnabled against the selection held by context.helper,
 * and only when those pass does it ask getCommandState. getCommandState turns the action name into
 * an OfficeRibbonCommand through typeByName and picks one of four state tables from the command's
 * ordinal range. It then reads that table by command group and object control ordinal.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Abstract base whose subclasses implement the selection and document change callbacks; all state
 * logic below is shared and reads only context, docInfo and typeByName.
 */
public abstract class ActionStateChecker {
    /**
     * Source of the current selection: context.helper supplies the object control type,
     * multi-object count, point buffers and child-object checks that most rules read.
     */
    public final EditorSelectionHelper context;
    /**
     * Supplies the document type code and format predicates (word, ODT, slide, sheet, password)
     * that split many rules by document kind.
     */
    public final PhDocViewInfo docInfo;
    public HashSet flaggedNames;
    /**
     * Maps action names, bare or prefixed with a data set by joinKey, to OfficeRibbonCommand
     * values; it is not assigned in this class, and while it is null getActionState answers 3 for
     * every action without running any checks.
     */
    public HashMap typeByName;

    public ActionStateChecker(EditorSelectionHelper aContext, PhDocViewInfo aDocInfo) {
        this.context = aContext;
        this.docInfo = aDocInfo;
    }

    /**
     * Builds the data-set-qualified lookup key, e.g. joinKey("SHAPE", "cut") gives "SHAPE_cut";
     * getCommandState tries this key before the bare command name.
     */
    public static String joinKey(String dataSet, String commandName) {
        return dataSet + "_" + commandName;
    }

    /**
     * True only for object control ordinals 30, 31, 49 and 50; the text flow, shape text align and
     * object align rules branch on this.
     */
    public static boolean isSpecialObjectType(ObjectControlType objCtrl) {
        int ordinal = objCtrl.ordinal();
        return ordinal == 30 || ordinal == 31 || ordinal == 49 || ordinal == 50;
    }

    /**
     * Returns 3 when no command map is loaded and 2 when isActionEnabled rejects the action;
     * otherwise it returns what getCommandState works out from the table, using the helper's
     * current multi-object count as the selection size.
     */
    public int getActionState(String actionName) {
        if (this.typeByName == null) {
            return 3;
        }
        if (isActionEnabled(actionName)) {
            EditorObjectHelper helper = this.context.helper;
            ObjectControlType objectCtrl = helper.objectCtrl;
            return getCommandState(actionName, helper.getMultiObjectCount(), objectCtrl);
        }
        return 2;
    }

    /**
     * Yields 3 when the command is unknown or its table entry is -1, 2 when the entry is 0 or
     * larger than the selection count, and 1 otherwise.
     */
    public int getCommandState(String commandName, int selectCount, ObjectControlType objectCtrl) {
        // Object category: 1 table, 2 shape, 3 image, 4 chart, 5 video, 6 none
        int category;
        // The listed ordinals give category 2 and ordinals 28 and 29 give 5; any other ordinal
        // gives 6, which skips the data-set lookup below.
        switch (objectCtrl.ordinal()) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 30:
            case 31:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                category = 2;
                break;
            case 28:
            case 29:
                category = 5;
                break;
            default:
                category = 6;
                break;
        }
        OfficeRibbonCommand command = null;
        // With category 6 no qualified key is tried, so the command can only come from the bare
        // name.
        if (category != 6) {
            String dataSet;
            switch (category) {
                case 1:
                    dataSet = "TABLE";
                    break;
                case 2:
                    dataSet = "SHAPE";
                    break;
                case 3:
                    dataSet = "IMAGE";
                    break;
                case 4:
                    dataSet = "CHART";
                    break;
                case 5:
                    dataSet = "VIDEO";
                    break;
                case 6:
                    dataSet = "NONE";
                    break;
                default:
                    throw null;
            }
            // For a category 2 control and command "x" this looks up "SHAPE_x" first, so a
            // data-set entry takes precedence over the generic one.
            command = (OfficeRibbonCommand) this.typeByName.get(joinKey(dataSet, commandName));
        }
        // Falls back to the unqualified name when no data-set entry exists or no data set applies.
        if (command == null) {
            command = (OfficeRibbonCommand) this.typeByName.get(commandName);
        }
        // An action name missing from the map gets 3, the same code as an unloaded map.
        if (command == null) {
            return 3;
        }
        // The command ordinal picks a bucket: below 63 gives 1, 63 to 111 gives 2, 112 to 217
        // gives 3, 218 to 313 gives 4, and 314 or more keeps 5; e.g. ordinal 150 gives 3.
        int nCmdDescription = 5;
        int classNo = command.ordinal();
        if (classNo < 63) {
            nCmdDescription = 1;
        } else if (classNo < 112) {
            nCmdDescription = 2;
        } else if (classNo < 218) {
            nCmdDescription = 3;
        } else if (classNo < 314) {
            nCmdDescription = 4;
        }
        int state;
        // AnimationCategoryResolver maps the bucket to a table number 0 to 3, and any other result
        // leaves state -1. Each table is indexed first by the command's group index, then by the
        // object control ordinal, so both must lie within that table's bounds or Java throws.
        switch (AnimationCategoryResolver.categoryOf(nCmdDescription)) {
            case 0:
                state = StateTableCategory0.STATES[command.getGroupIndex()][objectCtrl.ordinal()];
                break;
            case 1:
                state = StateTableCategory1.STATES[command.getGroupIndex()][objectCtrl.ordinal()];
                break;
            case 2:
                state = StateTableCategory2.STATES[command.getGroupIndex()][objectCtrl.ordinal()];
                break;
            case 3:
                state = StateTableCategory3.STATES[command.getGroupIndex()][objectCtrl.ordinal()];
                break;
            default:
                state = -1;
                break;
        }
        // -1 marks a command and control pair the table does not cover, reported like an unknown
        // command.
        if (state == -1) {
            return 3;
        }
        // 0 forbids the command for this control whatever the selection size.
        if (state == 0) {
            return 2;
        }
        // Other values give the largest selection count the command allows
        if (state != 1 && state > selectCount) {
            return 2;
        }
        return 1;
    }

    public abstract void onSelectionChanged();

    public abstract void onDocumentChanged();

    /**
     * Applies per-action rules on top of the table lookup; each branch matches action names from
     * CommandClassNames and inspects the selection, caret or document type. An action with no
     * branch, or a branch that falls through without returning, ends in true.
     */
    public boolean isActionEnabled(String actionName) {
        // Bullet and numbering actions are refused only for a group, image or FLine control.
        if (actionName.equals(CommandClassNames.wordBulletCommandName) || actionName.equals(CommandClassNames.wordNumberingCommandName) || actionName.equals(CommandClassNames.wordNumberingStartAtCommandName) || actionName.equals(CommandClassNames.wordMultiLevelCommandName) || actionName.equals(CommandClassNames.hwpBulletCommandName)) {
            ObjectControlType bulletCtrl = this.context.helper.objectCtrl;
            if (bulletCtrl == ObjectControlType.eObjCtrGroup || bulletCtrl == ObjectControlType.eObjCtrImage || bulletCtrl == ObjectControlType.eObjCtrFLine) {
                return false;
            }
            return true;
        }
        // These actions are refused only while a child object is selected.
        if (actionName.equals(CommandClassNames.sheetClearCommandName) || actionName.equals(CommandClassNames.objectMultiSelectionCommandName) || actionName.equals(CommandClassNames.wordPageMarginCommandName) || actionName.equals(CommandClassNames.wordPageMarginOptionCommandName)) {
            if (this.context.helper.isChildObject()) {
                return false;
            }
            return true;
        }
        // Hyperlink: with caret type 2 it is refused when the marking info reports eHyperLinkExist
        // as 2; with caret type 0 in document type 3, the object range must exist and report
        // bHyperlinkEnabled as 1.
        if (actionName.equals(CommandClassNames.uiHyperLinkCommandName)) {
            int docType = this.docInfo.getDocType();
            int type = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            if (type != 0) {
                if (type == 2) {
                    // The marking info struct comes from the engine and is then filled in place by
                    // IGetCaretMarkingInfo, so the fill must come before eHyperLinkExist is read.
                    EV.CARET_MARKING_INFO mark = EvInterface.getInterface().EV().getCaretMarkingInfo();
                    EvInterface.getInterface().IGetCaretMarkingInfo(mark);
                    if (mark.eHyperLinkExist == 2) {
                        return false;
                    }
                }
            } else if (docType == 3) {
                EV.EDITOR_OBJECT_POINTARRAY ptObjRangeArray = this.context.helper.pointArray;
                if (ptObjRangeArray == null || ptObjRangeArray.ptObjRange.bHyperlinkEnabled != 1) {
                    return false;
                }
            }
            // More than one selected object refuses hyperlinks; past this point only document type
            // 2 has further checks.
            int selectCount = this.context.helper.getMultiObjectCount();
            if (selectCount > 1) {
                return false;
            }
            if (docType != 2) {
                return true;
            }
            // For document type 2 the current sheet's info is filled in; a protected sheet
            // refuses, otherwise at most one sheet selection is allowed.
            EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
            EvInterface.getInterface().IGetSheetInfo(sheetInfo, EvInterface.getInterface().IGetCurrentSheetIndex());
            if (sheetInfo.bProtectSheet != 1) {
                return EvInterface.getInterface().IGetSheetMultiSelectionCount() <= 1;
            }
            return false;
        }
        // Bookmark is refused only in document type 10 with control ordinal 34 or 35; every other
        // case falls through to the final true.
        if (actionName.equals(CommandClassNames.uiBookmarkCommandName)) {
            int docType2 = this.docInfo.getDocType();
            if (docType2 == 10) {
                int ordinal = this.context.helper.objectCtrl.ordinal();
                if (ordinal == 34 || ordinal == 35) {
                    return false;
                }
            }
        } else if (actionName.equals(CommandClassNames.symbolCommandName)) {
            // Symbol: caret types other than 0, 1 and 7 need at least one selected object. After
            // that only document types 1, 6 and 10 go on to the control ordinal list below, which
            // refuses the listed ordinals.
            int type2 = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            if (type2 != 1 && type2 != 7 && type2 != 0) {
                int selectCount2 = this.context.helper.getMultiObjectCount();
                if (selectCount2 < 1) {
                    return false;
                }
            }
            int docType3 = this.docInfo.getDocType();
            if (docType3 != 1 && docType3 != 6 && docType3 != 10) {
                return true;
            }
            ObjectControlType ctrl2 = this.context.helper.objectCtrl;
            switch (ctrl2.ordinal()) {
                case 7:
                case 16:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 30:
                case 31:
                case 49:
                case 50:
                case 59:
                case 60:
                case 63:
                case 65:
                case 66:
                case 67:
                case 70:
                case 71:
                    return false;
                default:
                    return true;
            }
        } else {
            // Paragraph indent: document type 2 allows only control ordinals 1 to 9, types 1, 6
            // and 10 continue to the checks after this block, and every other type allows it.
            if (actionName.equals(CommandClassNames.paraIndentCommandName)) {
                ObjectControlType ctrl3 = this.context.helper.objectCtrl;
                int docType4 = this.docInfo.getDocType();
                if (docType4 != 1) {
                    if (docType4 != 2) {
                        if (docType4 != 6 && docType4 != 10) {
                            return true;
                        }
                    } else {
                        switch (ctrl3.ordinal()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                return true;
                            default:
                                return false;
                        }
                    }
                }
                // An empty control refuses. Because && binds tighter than ||, a password-protected
                // document refuses only when the control is neither memo text caret nor memo text
                // selection.
                if (ctrl3 == ObjectControlType.eObjCtrEmpty || this.docInfo.isPassword() && ctrl3 != ObjectControlType.eObjCtrMemoTextCaret && ctrl3 != ObjectControlType.eObjCtrMemoTextSelect) {
                    return false;
                }
                switch (ctrl3.ordinal()) {
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 65:
                    case 66:
                        return false;
                    default:
                        // Besides ordinals 55 to 58, 65 and 66, the table horizontal line, line
                        // and InfraPen controls also refuse indent.
                        if (ObjectControlType.eObjCtrTableHorizontalLine == ctrl3 || ObjectControlType.eObjCtrLine == ctrl3 || ObjectControlType.eObjCtrInfraPen == ctrl3) {
                            return false;
                        }
                        return true;
                }
            }
            if (actionName.equals(CommandClassNames.wordPageBorderCommandName)) {
                ObjectControlType ctrl4 = this.context.helper.objectCtrl;
                if (ctrl4 == ObjectControlType.eObjCtrTableHorizontalLine) {
                    return false;
                }
                return true;
            }
            // Text flow starts as the negation of isSpecialObjectType. In word, ODT and slide
            // documents the listed shape-like ordinals instead decide from the selected points or
            // the object range.
            if (actionName.equals(CommandClassNames.textFlowCommandName)) {
                ObjectControlType ctrl5 = this.context.helper.objectCtrl;
                boolean result = !isSpecialObjectType(ctrl5);
                if (this.docInfo.isWordType() || this.docInfo.isODTType() || this.docInfo.isSlideType()) {
                    switch (ctrl5.ordinal()) {
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 30:
                        case 31:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                            EditorObjectHelper flowHelper = this.context.helper;
                            PointInfoBuffer pointInfoBuffer = flowHelper.pointInfoBuffer;
                            // With more than one selected point, every point's nObjectType must be
                            // 6, 7, 15 or 18. With one point or no buffer, the range's
                            // bAllowedEditText flag decides. Example: points of types 6 and 9
                            // return false at the second point.
                            if (pointInfoBuffer != null && pointInfoBuffer.pointCount > 1) {
                                for (int i = 0; i < flowHelper.pointInfoBuffer.pointCount; i++) {
                                    int objectType = flowHelper.pointInfoBuffer.points[i].nObjectType;
                                    if (objectType != 6 && objectType != 7 && objectType != 18 && objectType != 15) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                            EV.EDITOR_OBJECT_POINTARRAY ptObjRangeArray2 = flowHelper.pointArray;
                            return ptObjRangeArray2 != null && ptObjRangeArray2.ptObjRange.bAllowedEditText == 1;
                    }
                }
                return result;
            }
            if (actionName.equals(CommandClassNames.shapeTextAlignCommandName) || actionName.equals(CommandClassNames.sheetShapeTextAlignCommandName)) {
                ObjectControlType ctrl6 = this.context.helper.objectCtrl;
                // For the special control ordinals, text alignment is refused when the range has
                // an image but neither a fill image nor a shape; a null point array and all other
                // controls allow it.
                if (isSpecialObjectType(ctrl6)) {
                    EV.EDITOR_OBJECT_POINTARRAY ptObjRangeArray3 = this.context.helper.pointArray;
                    if (ptObjRangeArray3 != null) {
                        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE objRange = ptObjRangeArray3.ptObjRange;
                        if (objRange.bHasImage == 1 && objRange.bHasFillImage != 1 && objRange.bHasShape != 1) {
                            return false;
                        }
                    }
                    return true;
                }
                return true;
            }
            // Page layout option is refused for the table horizontal line, ordinals 6 to 9 and 67,
            // memo text controls, frame type 2 and drop-cap controls; nFrameKind is read up front
            // but only tested in the default branch.
            if (actionName.equals(CommandClassNames.wordPageLayoutOptionCommandName)) {
                ObjectControlType ctrl7 = this.context.helper.objectCtrl;
                int nFrameKind = EvInterface.getInterface().IGetCaretInfo_Editor().nFrameType;
                if (ctrl7 == ObjectControlType.eObjCtrTableHorizontalLine) {
                    return false;
                }
                switch (ctrl7.ordinal()) {
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 67:
                        return false;
                    default:
                        if (ctrl7 == ObjectControlType.eObjCtrMemoTextCaret || ctrl7 == ObjectControlType.eObjCtrMemoTextSelect) {
                            return false;
                        }
                        if (nFrameKind == 2) {
                            return false;
                        }
                        if (ctrl7 == ObjectControlType.eObjCtrDropCap || ctrl7 == ObjectControlType.eObjCtrDropCapTextCaret) {
                            return false;
                        }
                        return true;
                }
            }
            // Text wrapping: when the helper disallows object actions, only ordinals 49 to 54, a
            // selected image, or ordinals 22 to 25, 65 and 66 get past this first gate.
            if (actionName.equals(CommandClassNames.objectTextWrappingCommandName)) {
                EditorObjectHelper wrapHelper = this.context.helper;
                ObjectControlType ctrl8 = wrapHelper.objectCtrl;
                if (!wrapHelper.isObjectActionAllowed()) {
                    switch (ctrl8.ordinal()) {
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                            break;
                        default:
                            if (!this.context.isImageSelected()) {
                                switch (ctrl8.ordinal()) {
                                    case 22:
                                    case 23:
                                    case 24:
                                    case 25:
                                    case 65:
                                    case 66:
                                        break;
                                    default:
                                        return false;
                                }
                            }
                            break;
                    }
                }
                if (this.context.helper.isChildObject()) {
                    return false;
                }
                // Without a selected image, only ordinals 22 to 25, 65 and 66 go on to the
                // reference note check and other controls are allowed here; reference note status
                // 1 or 2 refuses.
                if (!this.context.isImageSelected()) {
                    switch (ctrl8.ordinal()) {
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 65:
                        case 66:
                            break;
                        default:
                            return true;
                    }
                }
                int refNoteStatus = EvInterface.getInterface().IGetRefNoteStatus();
                if (refNoteStatus == 2 || refNoteStatus == 1) {
                    return false;
                }
                return true;
            }
            // Position actions use the same ordinal gate as text wrapping but skip it when an
            // image is selected. Child objects refuse, and sheet and slide documents refuse while
            // IGetObjectCount is below 2.
            if (actionName.equals(CommandClassNames.objectPositionCommandName) || actionName.equals(CommandClassNames.imagePositionCommandName) || actionName.equals(CommandClassNames.shapePositionCommandName)) {
                ObjectControlType ctrl9 = this.context.helper.objectCtrl;
                if (!this.context.isImageSelected() && !this.context.helper.isObjectActionAllowed()) {
                    switch (ctrl9.ordinal()) {
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                            break;
                        default:
                            switch (ctrl9.ordinal()) {
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                case 65:
                                case 66:
                                    break;
                                default:
                                    return false;
                            }
                            break;
                    }
                }
                if (this.context.helper.isChildObject()) {
                    return false;
                }
                if ((this.docInfo.isSheetType() || this.docInfo.isSlideType()) && EvInterface.getInterface().IGetObjectCount() < 2) {
                    return false;
                }
                return true;
            }
            // Object align: type 1 needs wrap type other than 1 plus either an object type other
            // than 0 and 3 with no child selection, or frame type 4. Type 3 refuses non-special
            // ordinals 49 to 54 and any child selection. Types 2 and 6 go on to the point count
            // test below, and the remaining types refuse.
            if (actionName.equals(CommandClassNames.objectAlignCommandName)) {
                ObjectControlType ctrl10 = this.context.helper.objectCtrl;
                int docType5 = this.docInfo.getDocType();
                switch (docType5) {
                    case 1:
                        if (EvInterface.getInterface().IGetTextWrapType() != 1) {
                            int objType = this.context.helper.getCurrentObjectType();
                            if (objType != 0 && objType != 3) {
                                return !this.context.helper.isChildObject() && !this.context.isChildPictureSelected();
                            }
                            if (EvInterface.getInterface().IGetCaretInfo_Editor().nFrameType == 4) {
                                return true;
                            }
                        }
                        return false;
                    case 2:
                        break;
                    case 3:
                        switch (ctrl10.ordinal()) {
                            case 49:
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                                if (!isSpecialObjectType(ctrl10)) {
                                    return false;
                                }
                                break;
                        }
                        if (!this.context.helper.isChildObject() && !this.context.isChildPictureSelected()) {
                            return true;
                        }
                        return false;
                    case 4:
                    case 5:
                    default:
                        return false;
                    case 6:
                        break;
                }
                // Example: two selected points give pointCount 2, so isTwoObjectHeld is true and
                // align is allowed unless a child object or child picture is selected.
                boolean isTwoObjectHeld = this.context.helper.pointInfoBuffer.pointCount >= 2;
                if (!this.context.helper.isChildObject() && !this.context.isChildPictureSelected()) {
                    return isTwoObjectHeld;
                }
                return false;
            }
            // Distribute: type 1 needs wrap type other than 1 and a point count of 1 or at least
            // 3, then the same object type or frame type 4 test as align. Type 3 allows any count
            // except exactly 2, and types 2 and 6 reach the end and return false.
            if (actionName.equals(CommandClassNames.objectDistributeCommandName)) {
                int docType6 = this.docInfo.getDocType();
                switch (docType6) {
                    case 1:
                        if (EvInterface.getInterface().IGetTextWrapType() != 1) {
                            int selectCount2 = this.context.helper.pointInfoBuffer.pointCount;
                            if (selectCount2 == 1 || selectCount2 >= 3) {
                                int objType = this.context.helper.getCurrentObjectType();
                                if (objType != 0 && objType != 3) {
                                    return true;
                                }
                                if (EvInterface.getInterface().IGetCaretInfo_Editor().nFrameType == 4) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    case 2:
                        break;
                    case 3:
                        return this.context.helper.pointInfoBuffer.pointCount != 2;
                    case 4:
                    case 5:
                    default:
                        return false;
                    case 6:
                        break;
                }
                int count = this.context.helper.pointInfoBuffer.pointCount;
                return false;
            }
            // Animation add and attribute need exactly one selected object, so counts 0 and above
            // 1 refuse; ordinals 49 to 54 and memo controls also refuse.
            if (actionName.equals(CommandClassNames.slideAnimationAttributeCommandName) || actionName.equals(CommandClassNames.slideAnimationAddCommandName)) {
                ObjectControlType ctrl11 = this.context.helper.objectCtrl;
                int count2 = this.context.helper.getMultiObjectCount();
                if (count2 <= 1 && count2 != 0) {
                    switch (ctrl11.ordinal()) {
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                            break;
                        default:
                            if (ctrl11 == ObjectControlType.eObjCtrMemo) {
                                return false;
                            }
                            return true;
                    }
                }
                return false;
            }
            // Here a count of 0 is accepted as well as 1, with the same ordinal and memo
            // exclusions.
            if (actionName.equals(CommandClassNames.slideAnimationAttributeOptionCommandName)) {
                ObjectControlType ctrl12 = this.context.helper.objectCtrl;
                int count3 = this.context.helper.getMultiObjectCount();
                if (count3 <= 1) {
                    switch (ctrl12.ordinal()) {
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                            break;
                        default:
                            if (ctrl12 == ObjectControlType.eObjCtrMemo) {
                                return false;
                            }
                            return true;
                    }
                }
                return false;
            }
            // Grouping needs more than one selected object, each with bGroupEnabled non-zero. The
            // engine's point array is indexed up to the helper's count, so it must hold at least
            // that many entries.
            if (actionName.equals(CommandClassNames.objectGroupCommandName)) {
                int objCount = this.context.helper.getMultiObjectCount();
                EV.POINT_INFO[] pPointInfo = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
                if (objCount > 1) {
                    for (int loop = 0; loop < objCount; loop++) {
                        if (pPointInfo[loop].bGroupEnabled == 0) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
            // Ungroup accepts a single group control, a multi-selection whose multiObjectTypes
            // entry 10 is set, or a single control passing isGroupControl(true) outside word and
            // ODT documents.
            if (actionName.equals(CommandClassNames.objectUnGroupCommandName)) {
                EditorObjectHelper ungroupHelper = this.context.helper;
                int selectCount3 = ungroupHelper.getMultiObjectCount();
                if (selectCount3 == 0) {
                    return false;
                }
                if (selectCount3 == 1 && ungroupHelper.isGroupControl(false)) {
                    return true;
                }
                if (selectCount3 > 1 && ungroupHelper.multiObjectTypes.get(10)) {
                    return true;
                }
                if (selectCount3 == 1 && ungroupHelper.isGroupControl(true)) {
                    boolean bWord = ungroupHelper.viewer.getDocInfo().isWordType();
                    boolean bODT = ungroupHelper.viewer.getDocInfo().isODTType();
                    if (!bWord && !bODT) {
                        return true;
                    }
                }
                return false;
            }
            // The two shape effect actions return flags kept in the helper's objectState without
            // further checks.
            if (actionName.equals(CommandClassNames.shapeEffectDimenCommandName)) {
                return this.context.helper.objectState.dimenEnabled;
            }
            if (actionName.equals(CommandClassNames.shapeEffect3DRotationCommandName)) {
                return this.context.helper.objectState.rotation3DEnabled;
            }
            // These shape style, effect and font color actions are refused only in document type
            // 6.
            if (actionName.equals(CommandClassNames.shapeQuickStyleCommandName) || actionName.equals(CommandClassNames.shapeLineQuickStyleCommandName) || actionName.equals(CommandClassNames.shapeEffectCommandName) || actionName.equals(CommandClassNames.shapeFontColorCommandName)) {
                return this.docInfo.getDocType() != 6;
            }
        }
        return true;
    }
}
