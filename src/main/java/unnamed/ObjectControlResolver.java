/*
 * Classifies the editor's current selection into an ObjectControlType and answers questions about
 * that selection. eEditObjectCtrl turns an engine object type code into a control type, using the
 * document type, the text wrap type and the caret frame info from m_EvInterface. It hands the
 * caret and sheet cases to getCaretControlType and getSheetControlType. updateControlType stores
 * the result in m_eObjectCtrl and, when more than one point is selected, narrows it using the
 * point kinds marked in m_nObjectTypeMark. The query methods read the public fields m_POINT_INFO,
 * m_pointArray and m_GestureprevState, which the constructor leaves null, so callers assign them
 * before relying on the answers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.BitSet;

public class ObjectControlResolver {

    public final EvBaseViewerFragment   m_viewer;
    public Context                      m_Context;
    public DocSurfaceView               m_surface;
    
    /**
     * Holds the current classification. It starts as eObjCtrEmpty and is rewritten by each
     * updateControlType call, and isGroupControl and isObjectActionAllowed then read it.
     */
    public ObjectControlType            m_eObjectCtrl;
    
    /**
     * Holds one bit per resolved category of the points in a multi-point selection, cleared and
     * refilled by updateControlType. The 38 is only an initial size, because a BitSet grows if a
     * larger index is set.
     */
    public final BitSet                 m_nObjectTypeMark = new BitSet( 38 );
    public PointInfoBuffer              m_POINT_INFO;
    public EV.EDITOR_OBJECT_POINTARRAY  m_pointArray;
    public TouchState                   m_touchState;
    public StateFlags                   m_stateProp;
    public GestureState                 m_GestureprevState;
    public TouchTracker                 m_gestureRecognizer;
    public LayoutMetrics                m_SheetSessionProperties;
    public RectUnionTracker             m_ViewSettings;
    public SheetTouchState              m_SheetGestureProperties;
    
    /**
     * Fetched once when the resolver is built, and used by every engine query in this class.
     */
    public final EvInterface m_EvInterface = EvInterface.getInterface();
    
    /**
     * Keeps the viewer, context and surface. The point, gesture and state fields stay null until
     * they are assigned from outside.
     */
    public ObjectControlResolver(Context context, EvBaseViewerFragment fragement, DocSurfaceView surfaceView) {
        m_viewer = fragement;
        m_Context = context;
        m_surface = surfaceView;
        m_eObjectCtrl = ObjectControlType.eObjCtrEmpty;
    }
    
    /**
     * Maps an engine object type code to a control type, and codes not listed give eObjCtrEmpty.
     * wrapText is true only when the engine reports wrap type 1, and it selects the InlineText
     * variant for several shapes. Cases that can hold text read the caret info, so a caret or
     * selection inside the object yields a text control instead of the object control.
     */
    public final ObjectControlType eEditObjectCtrl(int type) {
        ObjectControlType ctrl = ObjectControlType.eObjCtrEmpty;
        int docType = m_viewer.getDocInfo().getDocType();
        boolean wrapText = m_EvInterface.IGetTextWrapType() == 1;
        
        switch (type) {
        case 0:
            // In a document of type 2 with the whole sheet selected, the sheet rules apply.
            // Otherwise the caret's frame decides, as it does for plain text.
            if (docType == 2 && m_EvInterface.IIsWholeSheetSelected()) {
                ctrl = getSheetControlType();
            } else {
                ctrl = getCaretControlType();
            }
            break;
            
        case 1:
        case 2:
        case 11:
        case 12:
            ctrl = getSheetControlType();
            break;
            
        case 3:
        case 211: {
            // These frame types mirror getCaretControlType but yield the TextSelect variants.
            // Frame 16 is not listed here, so it falls to eObjCtrEmpty.
            EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
            switch (cariInfo.nFrameType) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 14:
                ctrl = ObjectControlType.eObjCtrTextSelect;
                break;
            case 2:
                ctrl = ObjectControlType.eObjCtrTemplateTextSelect;
                break;
            case 4:
            case 23:
                ctrl = ObjectControlType.eObjCtrTextBoxTextSelect;
                break;
            case 5:
                // In document type 2 a table frame selection is treated as ordinary text. In other
                // document types, bCaret 0 means a cell is selected rather than text.
                if (docType == 2) {
                    ctrl = ObjectControlType.eObjCtrTextSelect;
                } else if (cariInfo.bCaret == 0) {
                    ctrl = ObjectControlType.eObjCtrTableCell;
                } else {
                    ctrl = ObjectControlType.eObjCtrTableTextSelect;
                }
                break;
            case 11:
                ctrl = ObjectControlType.eObjCtrDropCapTextSelect;
                break;
            case 13:
                if (docType == 6) {
                    ctrl = ObjectControlType.eObjCtrHWPEquationTextSelect;
                } else {
                    ctrl = ObjectControlType.eObjCtrEquationTextSelect;
                }
                break;
            case 15:
                ctrl = ObjectControlType.eObjCtrSmtArtChildTextSelect;
                break;
            case 25:
                ctrl = ObjectControlType.eObjCtrMemoTextSelect;
                break;
            case 26:
                ctrl = ObjectControlType.eObjCtrChartTextSelect;
                break;
            default:
                ctrl = ObjectControlType.eObjCtrEmpty;
                break;
            }
            break;
        }
            
        case 4:
        case 27: {
            EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
            switch (cariInfo.nFrameType) {
            // bCaret picks the level: 0 gives the cell, 4 the whole table, and any other value a
            // caret in the cell text. For example, frame 5 with bCaret 2 gives
            // eObjCtrTableTextCaret.
            case 5:
                if (cariInfo.bCaret == 0) {
                    ctrl = ObjectControlType.eObjCtrTableCell;
                } else if (cariInfo.bCaret == 4) {
                    ctrl = ObjectControlType.eObjCtrTable;
                } else {
                    ctrl = ObjectControlType.eObjCtrTableTextCaret;
                }
                break;
            
            default:
                ctrl = ObjectControlType.eObjCtrTable;
                break;
            }
            break;
        }
        
        case 176:
        case 192:
            ctrl = ObjectControlType.eObjCtrTable;
            break;
        
        case 196:
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrFLineInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrFLine;
            }
            break;
            
        // Without wrap this code shares eObjCtrFLine with code 196, but with wrap it gives
        // eObjCtrLineInlineText.
        case 96:
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrLineInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrFLine;
            }
            break;
            
        case 197:
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrSmtArtGroupInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrSmtArtGroup;
            }
            break;
            
        case 198: {
            EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
            // Frame 15 means the caret is in the child's text, so a text control wins over the
            // shape control.
            if (cariInfo.nFrameType == 15) {
                ctrl = ObjectControlType.eObjCtrSmtArtChildTextCaret;
            } else {
                ctrl = ObjectControlType.eObjCtrSmtArtChildShape;
            }
            break;
        }
            
        case 199:
            ctrl = ObjectControlType.eObjCtrSmtArtChildLine;
            break;
            
        case 194:
            // The equation control depends on the document type: types 1 and 10 are always inline,
            // type 3 never is, type 6 follows the wrap type, and any other type gives
            // eObjCtrEmpty.
            if (docType == 1 || docType == 10) {
                ctrl = ObjectControlType.eObjCtrEquationInline;
            } else if (docType == 3) {
                ctrl = ObjectControlType.eObjCtrEquation;
            } else if (docType == 6) {
                if (wrapText) {
                    ctrl = ObjectControlType.eObjCtrHWPEquationInline;
                } else {
                    ctrl = ObjectControlType.eObjCtrHWPEquation;
                }
            } else {
                ctrl = ObjectControlType.eObjCtrEmpty;
            }
            break;
            
        case 8: {
            // Starts from the caret mapping so that a caret in chart text (frame 26) stays
            // eObjCtrChartTextCaret. Any other result is replaced by a chart control chosen by
            // document type 6 and the wrap type.
            ctrl = getCaretControlType();
            if (ctrl != ObjectControlType.eObjCtrChartTextCaret) {
                if (docType == 6) {
                    if (wrapText) {
                        ctrl = ObjectControlType.eObjCtrHWPChartInlineText;
                    } else {
                        ctrl = ObjectControlType.eObjCtrHWPChart;
                    }
                } else if (wrapText) {
                    ctrl = ObjectControlType.eObjCtrChartInlineText;
                } else {
                    ctrl = ObjectControlType.eObjCtrChart;
                }
            }
            break;
        }
        
        case 209: {
            if (docType == 6) {
                ctrl = ObjectControlType.eObjCtrHWPEquationTextSelect;
            } else {
                ctrl = ObjectControlType.eObjCtrEquationTextSelect;
            }
            break;
        }
            
        case 5:
        case 25: {
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrImageInlineText;
            }
            else {
                ctrl = ObjectControlType.eObjCtrImage;
            }

            break;
        }
        
        case 14:
            // Code 14 ignores wrap and is always a plain image; isImageSelected tests for this
            // same code.
            ctrl = ObjectControlType.eObjCtrImage;
            break;
            
        case 9:
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrLineInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrLine;
            }
            break;
            
        case 10:
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrGroupInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrGroup;
            }
            break;
            
        case 7:
        case 17: {
            EV.CARET_INFO type2 = m_EvInterface.IGetCaretInfo_Editor();
            // A caret in text box text (frame 4) takes priority over the wrap choice.
            if( type2.nFrameType == 4 ){
                ctrl = ObjectControlType.eObjCtrTextBoxTextCaret;
            }else if (wrapText) {
                ctrl = ObjectControlType.eObjCtrTextBoxInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrTextBox;
            }
            break;
        }
        
        case 18: {
            EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
            // Unlike codes 7 and 17, this needs a nonzero bCaret as well as frame 4, and it never
            // yields an inline variant.
            if (cariInfo.bCaret != 0 && cariInfo.nFrameType == 4) {
                ctrl = ObjectControlType.eObjCtrTextBoxTextCaret;
            } else {
                ctrl = ObjectControlType.eObjCtrTextBox;
            }
            break;
        }
            
        case 6:
        case 15:
        case 512: {
            EV.CARET_INFO objectState = m_EvInterface.IGetCaretInfo_Editor();
            // getCurrentObjectType also folds 512 into 6. A frame type of 2 means the caret is
            // inside the template's text.
            if( objectState.nFrameType == 2 ){
                ctrl = ObjectControlType.eObjCtrTemplateTextCaret;
            }else if (wrapText) {
                ctrl = ObjectControlType.eObjCtrTemplateInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrTemplate;
            }
            break;
        }
            
        case 28: {
            ctrl = ObjectControlType.eObjCtrTableHorizontalLine;
            break;
        }
            
        case 21:
            ctrl = ObjectControlType.eObjCtrAudio;
            break;
            
        case 16:
            ctrl = ObjectControlType.eObjCtrVideo;
            break;
        
        case 19: {
            if (wrapText) {
                ctrl = ObjectControlType.eObjCtrInfraPenInlineText;
            } else {
                ctrl = ObjectControlType.eObjCtrInfraPen;
            }
            break;
        }
        
        case 20: {
            // In document type 2 a caret in memo text (frame 25) keeps eObjCtrMemoTextCaret, and
            // every other caret result becomes the memo control.
            if (docType == 2) {
                ctrl = getCaretControlType();
                if (ctrl != ObjectControlType.eObjCtrMemoTextCaret) {
                    ctrl = ObjectControlType.eObjCtrMemo;
                }
            } else {
                ctrl = ObjectControlType.eObjCtrMemo;
            }
            break;
        }
        
        case 160: {
            ctrl = ObjectControlType.eObjCtrDropCap;
            // The drop cap control is only a fallback: when a caret is present (nonzero bCaret)
            // the caret mapping replaces it. For example, frame 11 gives eObjCtrDropCapTextCaret.
            EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
            if( cariInfo.bCaret != 0 ){
                ctrl = getCaretControlType();
            }
            break;
        }
            
        default: {
            ctrl = ObjectControlType.eObjCtrEmpty;
            break;
        }
        }
        
        return ctrl;
    }
    
    public void updatePointState(EV.EDITOR_OBJECT_POINTARRAY object) {
        
    }
    
    /**
     * Returns false when there is no point buffer, or when any point is of type 14, 768, 769 or
     * 770. Otherwise it returns true, including for an empty buffer with count 0.
     */
    public final boolean hasRestrictedObject() {
        if (m_POINT_INFO == null) {
            return false;
        }
        
        for (int i = 0; i < m_POINT_INFO.count; ++i) {
            int type = m_POINT_INFO.points[i].nObjectType;
            if( type == 14)
            {
                return  false;
            }
            
            switch (type) {
            case 768:
            case 769:
            case 770:
                return false;
            }
        }
        return true;
    }
    
    /**
     * True for group controls, inline or not. SmartArt group controls count only when
     * checkSmartArt is set.
     */
    public final boolean isGroupControl(boolean checkSmartArt) {
        ObjectControlType current = m_eObjectCtrl;
        return (current == ObjectControlType.eObjCtrGroup)
        || (current == ObjectControlType.eObjCtrGroupInlineText)
        || (checkSmartArt && ((current == ObjectControlType.eObjCtrSmtArtGroup)
        || (current == ObjectControlType.eObjCtrSmtArtGroupInlineText)));
    }
    
    public final com.privenex.office.InteractionMode getActionMode() {
        // Falls back to NORMAL when no surface is attached.
        return m_surface == null ? com.privenex.office.InteractionMode.NORMAL : m_surface.getActionMode();
    }
    
    public final int getMultiObjectCount() {
        // Returns 0 when no point array is set; otherwise it returns the nMultiObj value stored in
        // the array.
        if( m_pointArray == null ){
            return 0;
        }
        return m_pointArray.nMultiObj;
    }
    
    /**
     * Returns a rectangle only in gesture select mode 5: the smallest one containing every point,
     * with left and top taken from start points and right and bottom from end points. Any other
     * mode returns null, as does a missing point buffer. For example, points (10,20)-(30,40) and
     * (5,25)-(50,35) give (5,20,50,40), and a count of 0 gives an empty Rect.
     */
    public final Rect getObjectBounds() {
        if (m_GestureprevState.selectMode == 5) {
            if (m_POINT_INFO == null) return null;
            
            Rect bound = new Rect();
            for (int i = 0; i < m_POINT_INFO.count; ++i) {
                // The first point seeds the rectangle, so the zeros of a new Rect never enter the
                // min and max comparisons.
                if( i == 0 )
                {
                    EV.POINT_INFO info = m_POINT_INFO.points[i];
                    bound.set(info.startPoint.x, info.startPoint.y, info.endPoint.x, info.endPoint.y);
                    continue;
                }
                
                EV.POINT_INFO info = m_POINT_INFO.points[i];
                if(info.startPoint.x < bound.left){
                    bound.left = info.startPoint.x;
                }
                if(info.startPoint.y < bound.top){
                    bound.top = info.startPoint.y;
                }
                if(info.endPoint.x > bound.right){
                    bound.right = info.endPoint.x;
                }
                if(info.endPoint.y > bound.bottom){
                    bound.bottom = info.endPoint.y;
                }
            
            }
            return bound;
        }
        return null;
    }
    
    /**
     * Returns 0 without gesture state. Code 512 is reported as 6, so callers and eEditObjectCtrl
     * treat both as the same object kind.
     */
    public final int getCurrentObjectType() {
        if( m_GestureprevState == null ){
            return 0;
        }
        
        int nType = m_GestureprevState.objectType;
        if( nType == 512 ){
            nType = 6;
        }
        return nType;
    }
    
    public final boolean isChildObject() {
        if (m_pointArray == null) {
            return false;
        } else {
            // The object counts as a child only when the engine set bChild to exactly 1 in the
            // object range.
            return (m_pointArray.ptObjRange.bChild == 1);
        }
    }
    
    /**
     * With more than one point, the answer comes from the point types and is true if any of them
     * is 14. With one point or none, it comes from the current object type alone.
     */
    public final boolean isImageSelected() {
        if( m_POINT_INFO != null && m_POINT_INFO.count > 1)
        {
            for (int i = 0; i < m_POINT_INFO.count; ++i)
            {
                if( m_POINT_INFO.points[i].nObjectType == 14)
                {
                    return true;
                }
            }
            return false;
        }
        
        if( m_GestureprevState == null ){
            return false;
        }
        return getCurrentObjectType() == 14;
    }
    
    public final boolean isObjectActionAllowed() {
        // Nothing is allowed when the engine reports no objects, whatever the control type.
        if (m_EvInterface.IGetObjectCount() < 1) {
            return false;
        }
        
        // cases are ObjectControlType ordinals
        switch (m_eObjectCtrl.ordinal()) {
        // Inserting or reordering constants in ObjectControlType shifts these ordinals and changes
        // which controls are allowed.
        case 6:
        case 28:
        case 30:
        case 31:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54: {
            return true;
        }
            
        case 64: {
            // Allowed in every document type except 3.
            return m_viewer.getDocInfo().getDocType() != 3;
        }

        // These controls are allowed only while no image (type 14) is part of the selection.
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
        case 43:
        case 44:
        case 45:
        case 46:
        case 70:
        case 71: {
            return !isImageSelected();
        }
            
        case 22:
        case 23:
        case 24:
        case 25: {
            // Allowed for any object count except exactly one, since the count was already checked
            // to be at least one.
            return m_EvInterface.IGetObjectCount() != 1;
        }
            
        case 26:
        case 27: {
            return isImageSelected();
        }

        case 32: {
            // Only multi-point selections can qualify, and only if at least one point has one of
            // the listed types; a single point gives false.
            if( m_POINT_INFO != null && m_POINT_INFO.count > 1 ){
                for( int idx=0; idx<m_POINT_INFO.count; idx++ ){
                    int type = m_POINT_INFO.points[idx].nObjectType;
                    if( type == 6 ||
                            type == 9 ||
                            type == 7 ||
                            type == 8 ||
                            type == 13 ||
                            type == 4 ||
                            type == 19 ||
                            type == 224 ||
                            type == 10
                            ){
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
            
        default:
            return false;
        }
    }
    
    /**
     * Maps the caret's frame type to a caret control, and frame types not listed give
     * eObjCtrEmpty. For frame 5 in document type 2, it is a table caret only when the selection
     * contains a table. In other document types, bCaret 0 means the cell itself is selected.
     */
    public final ObjectControlType getCaretControlType() {
        ObjectControlType ctrl = ObjectControlType.eObjCtrEmpty;
        int docType = m_viewer.getDocInfo().getDocType();
        EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
        switch (cariInfo.nFrameType) {
        case 1:
        case 3:
        case 6:
        case 7:
        case 14:
        case 16:
            ctrl = ObjectControlType.eObjCtrTextCaret;
            break;
            
        case 2:
            ctrl = ObjectControlType.eObjCtrTemplateTextCaret;
            break;
            
        case 25:
            ctrl = ObjectControlType.eObjCtrMemoTextCaret;
            break;
            
        case 4:
            ctrl = ObjectControlType.eObjCtrTextBoxTextCaret;
            break;
            
        case 5:
            if (docType == 2) {
                if (m_EvInterface.IGetTableCntInSelection() > 0) {
                    ctrl = ObjectControlType.eObjCtrTableTextCaret;
                } else {
                    ctrl = ObjectControlType.eObjCtrTextCaret;
                }
            } else {
                if (cariInfo.bCaret == 0) {
                    ctrl = ObjectControlType.eObjCtrTableCell;
                } else {
                    ctrl = ObjectControlType.eObjCtrTableTextCaret;
                }
            }
            break;
            
        case 11:
            ctrl = ObjectControlType.eObjCtrDropCapTextCaret;
            break;
            
        case 26:
            ctrl = ObjectControlType.eObjCtrChartTextCaret;
            break;
            
        case 13: {
            if (docType == 6) {
                ctrl = ObjectControlType.eObjCtrHWPEquationTextCaret;
            } else {
                ctrl = ObjectControlType.eObjCtrEquationTextCaret;
            }
            break;
        }
            
        default:
            ctrl = ObjectControlType.eObjCtrEmpty;
            break;
        }
        return ctrl;
    }
    
    /**
     * Document type 2 starts from a sheet cell and upgrades when the selection touches a table.
     * Every other document type gets eObjCtrTableCell.
     */
    public final ObjectControlType getSheetControlType() {
        ObjectControlType type = ObjectControlType.eObjCtrEmpty;
        int docType = m_viewer.getDocInfo().getDocType();
        if (docType == 2) {
            type = ObjectControlType.eObjCtrSheetCell;
            if (m_EvInterface.IGetTableCntInSelection() > 0) {
                EV.SHEET_CELL_INFO IsCellInfo = m_EvInterface.IGetCellInfo();
                EV.TABLE_INFO info = com.privenex.office.evengine.EV().getTableInfo();
                m_EvInterface.IGetTableInfo(info);
                
                // A selected range equal to the table's range on all four bounds means the whole
                // table; otherwise an active range inside the table means a cell. Example with a
                // table at rows 2-5, cols 1-3: a selection of rows 2-5, cols 1-3 gives
                // eObjCtrTable. A selection of rows 3-4 whose active range is row 3, col 2 gives
                // eObjCtrTableCell. An active range at row 7 leaves eObjCtrSheetCell.
                if (IsCellInfo.tSelectedRange.nRow1 == info.tableRange.nRow1
                && IsCellInfo.tSelectedRange.nRow2 == info.tableRange.nRow2
                && IsCellInfo.tSelectedRange.nCol1 == info.tableRange.nCol1
                && IsCellInfo.tSelectedRange.nCol2 == info.tableRange.nCol2) {
                    type = ObjectControlType.eObjCtrTable;
                } else if (IsCellInfo.tActiveRange.nRow1 >= info.tableRange.nRow1
                && IsCellInfo.tActiveRange.nRow2 <= info.tableRange.nRow2
                && IsCellInfo.tActiveRange.nCol1 >= info.tableRange.nCol1
                && IsCellInfo.tActiveRange.nCol2 <= info.tableRange.nCol2) {
                    type = ObjectControlType.eObjCtrTableCell;
                }
            }
        } else {
            type = ObjectControlType.eObjCtrTableCell;
        }
        return type;
    }
    
    /**
     * Recomputes m_eObjectCtrl from the current object type, then refines it from the kinds of the
     * points when more than one point is selected. m_POINT_INFO must be set before calling,
     * because its count is read directly.
     */
    public final void updateControlType() {
        m_eObjectCtrl = eEditObjectCtrl(getCurrentObjectType());
        
        if( m_POINT_INFO.count > 1 )
        {
            // Cleared first so that categories from an earlier selection do not count toward this
            // one.
            m_nObjectTypeMark.clear();
            
            for (int idx = 0; idx < m_POINT_INFO.count; idx++) {
                int currenttype = m_POINT_INFO.points[idx].nObjectType;
                int category;
                // Engine object codes are first folded into category numbers. For example, code 96
                // becomes 25, and code 20, being outside 0 to 19, becomes 1.
                switch( currenttype ){
                    case 21:
                        category = 28;
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 98:
                        category = 19;
                        break;
                    case 25:
                        category = 6;
                        break;
                    case 26:
                    case 29:
                        category = 9;
                        break;
                    case 27:
                        category = 5;
                        break;
                    case 28:
                        category = 29;
                        break;
                    case 30:
                    case 194:
                    case 209:
                        category = 36;
                        break;
                    case 96:
                        category = 25;
                        break;
                    case 97:
                        category = 38;
                        break;
                    case 112:
                        category = 26;
                        break;
                    case 160:
                        category = 30;
                        break;
                    case 176:
                        category = 31;
                        break;
                    case 192:
                        category = 32;
                        break;
                    case 195:
                        category = 8;
                        break;
                    case 196:
                        category = 10;
                        break;
                    case 197:
                        category = 33;
                        break;
                    case 198:
                        category = 34;
                        break;
                    case 199:
                        category = 35;
                        break;
                    case 224:
                        category = 37;
                        break;
                    case 512:
                        category = 7;
                        break;
                    case 4096:
                        category = 27;
                        break;
                    default:
                        // object types 0 to 19 map one above themselves, any other to 1
                        category = (currenttype >= 0 && currenttype <= 19) ? currenttype + 1 : 1;
                        break;
                }
                // The bit that is set is whatever index AnimationCategoryResolver.resolve returns
                // for the category, so codes that share a resolved index mark the same bit.
                m_nObjectTypeMark.set(AnimationCategoryResolver.resolve(category));
            }
            
            int current = getCurrentObjectType();
            // Types 4 and 27 are the codes eEditObjectCtrl treats as tables. A multi-point
            // selection of either becomes eObjCtrTableMultiSelect before any bit is checked.
            if( current == 4 || current == 27 ){
                m_eObjectCtrl = ObjectControlType.eObjCtrTableMultiSelect;
                return;
            }
            
            // SmartArt child controls already chosen from the current object are kept as they are.
            if( m_eObjectCtrl == ObjectControlType.eObjCtrSmtArtChildShape || m_eObjectCtrl == ObjectControlType.eObjCtrSmtArtChildTextCaret ||
                    m_eObjectCtrl == ObjectControlType.eObjCtrSmtArtChildLine){
                return;
            }
            
            
            // Cardinality counts distinct bits, not points. Two points of the same kind mark one
            // bit, so the control is rebuilt from the first point's type alone.
            if( m_nObjectTypeMark.cardinality() < 2 ){
                m_eObjectCtrl = eEditObjectCtrl(m_POINT_INFO.points[0].nObjectType);
                return;
            }
            
            
            // Bit 34 is tested before bit 33, so a selection that marks both ends up as
            // eObjCtrSmtArtChildLine.
            boolean bchildType = m_nObjectTypeMark.get(33);
            boolean bSmtArtLine = m_nObjectTypeMark.get(34);
            
            if (bSmtArtLine) {
                m_eObjectCtrl = ObjectControlType.eObjCtrSmtArtChildLine;
                return;
            }
            
            if (bchildType) {
                EV.CARET_INFO cariInfo = m_EvInterface.IGetCaretInfo_Editor();
                // With a caret in SmartArt child text (frame 15), an existing
                // eObjCtrSmtArtChildTextSelect is kept, and anything else becomes a text caret.
                // Without that frame, the children are treated as shapes.
                if (cariInfo.nFrameType == 15) {
                    if (m_eObjectCtrl == ObjectControlType.eObjCtrSmtArtChildTextSelect) {
                        return;
                    }
                    
                    m_eObjectCtrl = ObjectControlType.eObjCtrSmtArtChildTextCaret;
                } else {
                    m_eObjectCtrl = ObjectControlType.eObjCtrSmtArtChildShape;
                }
            } else {
                // Any other mix of two or more kinds is treated as a general multi-object
                // selection.
                m_eObjectCtrl = ObjectControlType.eObjCtrMultiObject;
            }
        }
    }
}
