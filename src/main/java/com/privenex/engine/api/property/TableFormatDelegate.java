/*
 * Turns table border and fill requests into engine calls, chosen by document type. Type 2 goes
 * through ISetCellProperty or ISheetSetColor, and every other type goes through ISetTableProperty.
 * Alignment is set the same way for all types. TableImpl holds one instance and forwards these
 * requests to it.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public class TableFormatDelegate extends BaseEngineAPI {

    @Override
    public boolean checkWord2007() {
        return super.checkWord2007();
    }

    // ===================================================
    private void setCellProperty(int nMask, int nCellType, int nLineWidht, long dwLineColor, int nPatternId) {
        mEvInterface.ISetCellProperty(nMask, nCellType, nLineWidht, dwLineColor, nPatternId, true);
    }

    private void setTableProperty(int nMask, int nBorder, int wType, int wWidth, long dwColor, int nStyle, int dwArg) {
        mEvInterface.ISetTableProperty(nMask, nBorder, wType, wWidth, dwColor, nStyle, dwArg, true);
    }

    // ===================================================
    public void setBorderStyleOff(int nborderLine) {

        if (getDocType() == 2) {
            // 0x200 | 0x800 | 0x400 equals 0xe00, the same bits setBorderStyleOn adds. For
            // example, nborderLine 1 gives mask 0xe01, sent with a zero style.
            setCellProperty(nborderLine | 0x200 | 0x800 | 0x400,
                            0, 0, 0L, 0);
        } else {
            setTableProperty(1024, nborderLine, 0, 0, 0L, 0, 0);
        }
    }

    public void setBorderStyleOn(int nborderLine, int nLineStyle, long dwLineColor, int nlineWidth) {

        boolean isNone = nLineStyle == 4, isAlloutline = (nborderLine == 64 || nborderLine == 128);

        // Nothing is sent when doc type 2 asks for line style 4 on border 64 or 128.
        if (getDocType() == 2 && isNone && isAlloutline) return;

        // When checkWord2007 holds, style 4 or 2 is dropped for any border with bit 2 or bit 4
        // set; for example, nborderLine 6 with style 2 does nothing.
        if(checkWord2007() && (nLineStyle == 4 || nLineStyle == 2)
                && (4 == (nborderLine & 4) || 2 == (nborderLine & 2)))
            return;

        // A zero style with a non-zero colour is promoted to 1 for types 1 and 6 and to 31 for
        // type 3; other types keep 0.
        if(nLineStyle == 0 && dwLineColor != 0) {
            if(getDocType() == 1 || getDocType() == 6) {
                nLineStyle = 1;
            }else if(getDocType() == 3) {
                nLineStyle = 31;
            }
        }

        if (getDocType() == 2)
            setCellProperty(nborderLine | 0xe00,
                            nLineStyle, nlineWidth, dwLineColor, 0);
        else{
            // The width is scaled by 0.2 and truncated, so 10 becomes 2, 7 becomes 1 and 4 becomes
            // 0. The style is also passed again as the last argument.
            setTableProperty(5632, nborderLine, nLineStyle,
                    (int)(nlineWidth*0.2f), dwLineColor, 0, nLineStyle);
        }
    }

    // 배경색 변경
    public void setFillColor(long dwColor) {
        if ( getDocType() == 2 ) {
            mEvInterface.ISheetSetColor(dwColor, true);
        }else {
            // 65792 is 256 plus 65536, so a colour of 0 sends one more mask bit than a non-zero
            // colour does.
            if ( dwColor == 0 ) {
                mEvInterface.ISetTableProperty( 65792, 0,0,0,0L, dwColor, 0, true );

            }else {
                mEvInterface.ISetTableProperty( 256, 0,0,0,0L, dwColor, 0, true );
            }
        }
    }

    public void setTableAlign(int nAlign) {// Table Align 설정.
        // Read-modify-write: the current attributes are fetched, nMask is set to 2 and bAlign is
        // replaced, and then the whole struct goes back.
        EV.TABLE_ATT tableAtt = mEvInterface.IGetTableAtt();
        tableAtt.nMask = 2;
        tableAtt.bAlign = nAlign;
        mEvInterface.ISetTableAtt(tableAtt);
    }
    // ===================================================

}
