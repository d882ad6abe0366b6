/*
 * Wraps the editor engine's font calls for the current text. Most setters do the same
 * read-modify-write round: fetch a FONT_INFO with IGetFontAttInfo_Editor, replace nMaskFontAtt
 * (and usually nMaskFontAttEx) with a method-specific value, set or clear bits or fields in
 * fontAtt, set bUndo and hand the struct back through ISetFontAttribute. The no-argument toggles
 * decide on or off from the bits just read, except when getDocType() returns 2, where bold, italic
 * and strike read IGetFormatInfo instead. getFontInfo fills the one DocFontInfo given to the
 * constructor and returns that same object.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.text.TextAPI.DocFontInfo;
import com.privenex.engine.api.text.TextAPI.FontUnderlineType;
import com.privenex.office.evengine.EV.COLOR_INFO;
import com.privenex.office.evengine.EV.FONT_ATT;
import com.privenex.office.evengine.EV.FONT_INFO;
import com.privenex.office.evengine.EV.FORMAT_INFO;
import com.privenex.office.evengine.EV.WORD_SHADING_INFO;

public class FontDelegate extends BaseEngineAPI
{
    /**
     * Shared result object: getFontInfo overwrites it on each call, so a caller holding an earlier
     * result sees it change.
     */
    public DocFontInfo mDocFontInfo;
    
    public FontDelegate(DocFontInfo _info)
    {
        mDocFontInfo = _info;
    }
    
    /**
     * Copies eight fontAtt fields into mDocFontInfo; szHanFontName, nWidth and nHeight are not
     * refreshed here and keep whatever they held.
     */
    public DocFontInfo getFontInfo()
    {
        FONT_INFO fontInfo = mEvInterface.IGetFontAttInfo_Editor();
        mDocFontInfo.szEngFontName  = fontInfo.fontAtt.szEngFontName;
        mDocFontInfo.fFSize         = fontInfo.fontAtt.fFSize;
        mDocFontInfo.nUNum          = fontInfo.fontAtt.nUNum;
        mDocFontInfo.stFColor       = fontInfo.fontAtt.stFColor;
        mDocFontInfo.stBColor       = fontInfo.fontAtt.stBColor;
        mDocFontInfo.stUColor       = fontInfo.fontAtt.stUColor;
        mDocFontInfo.nFontAtt       = fontInfo.fontAtt.nFontAtt;
        mDocFontInfo.nMaskFontAtt   = fontInfo.fontAtt.nMaskFontAtt;
        
        return mDocFontInfo;
    }
    
    public int getUseFontCount()
    {
        return mEvInterface.IGetUseFontCount();
    } 
    
    public String[] getUseFontNames()
    {
        return mEvInterface.IGetUseFontNames();    
    }
    
    /**
     * Starts from the engine's current FONT_INFO and overwrites it with the caller's fields,
     * including the caller's own nMaskFontAtt; nMaskFontAttEx is left as read from the engine.
     */
    public void setFontAtt(DocFontInfo _info)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        info.fontAtt.szEngFontName  = _info.szEngFontName;
        // The engine's szFontName is taken from the caller's szHanFontName, while szEngFontName
        // maps straight across.
        info.fontAtt.szFontName     = _info.szHanFontName;
        info.fontAtt.fFSize         = _info.fFSize;
        // The casts to short keep only the low 16 bits, so for example 70000 becomes 4464.
        info.fontAtt.nUNum          = (short)_info.nUNum;
        info.fontAtt.nMaskFontAtt   = _info.nMaskFontAtt;
        info.fontAtt.nFontAtt       = _info.nFontAtt;
        info.fontAtt.stFColor       = _info.stFColor;
        info.fontAtt.stBColor       = _info.stBColor;
        info.fontAtt.stUColor       = _info.stUColor;
        
        info.fontAtt.nWidth         = (short)_info.nWidth;
        info.fontAtt.nHeight        = (short)_info.nHeight;
        
        // Undo recording follows the caller's flag here, unlike the fixed true used by the other
        // setters.
        info.bUndo                  = _info.bUndo;
        mEvInterface.ISetFontAttribute(info);
    }
        
    public void setFontBGColor(int nColor)
    {
        FONT_INFO info                  = mEvInterface.IGetFontAttInfo_Editor();
        FONT_ATT stFontAtt              = info.fontAtt;
        
        COLOR_INFO sInfo                = stFontAtt.stBColor;
        sInfo.nColor                    = nColor;
        // Only an argument of exactly 0xFFFFFFFF (int -1) sets bNoColor; any other value, 0
        // included, is a real colour.
        sInfo.bNoColor                  = (nColor == 0xFFFFFFFF) ?  true : false;
        // The auto-colour flag and theme palette index are reset so the explicit colour is the one
        // sent.
        sInfo.bAutoColor                = 0;
        sInfo.nThemePaletteIndex        = 0;
        
        stFontAtt.nMaskFontAtt          = 0x00008000;
        stFontAtt.nMaskFontAttEx        = 0x00000000;
        info.bUndo                      = true;
        
        mEvInterface.ISetFontAttribute(info);
    }

    /**
     * Toggles bit 0x400 of nFontAtt. Example outside doc type 2: nFontAtt 0x0410 has the bit, so
     * it is cleared to 0x0010.
     */
    public void setFontBold()
    {
       FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
       
       int nAttr = 0;
       
       // For doc type 2, nAttr is rebuilt from FORMAT_INFO.bBold alone, so the toggle follows that
       // flag even when the bit in info.fontAtt.nFontAtt disagrees: bBold == 1 clears the bit.
       if(getDocType() == 2)
       {
           FORMAT_INFO formatInfo = mEvInterface.IGetFormatInfo();
           
           if(formatInfo.bBold == 1)
               nAttr |= 0x00000400;
       }
       else
           nAttr = info.fontAtt.nFontAtt;
       
       info.fontAtt.nMaskFontAttEx = 0x00000000;
       info.fontAtt.nMaskFontAtt   = 0x00000020;
       
       if( (nAttr & 0x00000400) == 0)
           info.fontAtt.nFontAtt |= 0x00000400;
       else
           info.fontAtt.nFontAtt &= ~(0x00000400);
       
       info.bUndo = true;
       mEvInterface.ISetFontAttribute(info);
    }
    
    /**
     * true passes 2 to IChangeCase and false passes 3; no FONT_INFO round is involved.
     */
    public void setFontCase(boolean bLetterCase)
    {
        if(bLetterCase)
            mEvInterface.IChangeCase(2);
        else
            mEvInterface.IChangeCase(3);
    }
    
    public void setFontColor(int nFColor)
    {
        FONT_INFO info          = mEvInterface.IGetFontAttInfo_Editor();
        FONT_ATT stFontAtt      = info.fontAtt;
        // The colour is written both to nFColor and to stFColor.nColor.
        stFontAtt.nFColor       = nFColor;
        
        stFontAtt.stFColor.nColor   = nFColor;
        stFontAtt.nMaskFontAtt      = 0x00004000;
        stFontAtt.nMaskFontAttEx    = 0x00000000;
        info.bUndo                  = true;
        
        mEvInterface.ISetFontAttribute(info);
    }
    
    /**
     * Toggles bit 0x4000 and keeps it exclusive of bit 0x80: if 0x80 is on, it is cleared and mask
     * 0x100 is added so that change is sent too.
     */
    public void setFontDStrike()
    {
        FONT_INFO info      = mEvInterface.IGetFontAttInfo_Editor();
        FONT_ATT stFontAtt  = info.fontAtt;
        
        stFontAtt.nMaskFontAttEx = 0x00000000;
        stFontAtt.nMaskFontAtt = 0x00200000;
        
        if( (stFontAtt.nFontAtt & 0x00000080) != 0)
        {
            stFontAtt.nMaskFontAtt |= 0x00000100;
            stFontAtt.nFontAtt &= ~(0x00000080);
        }
        
        if( (stFontAtt.nFontAtt & 0x00004000) == 0)
            stFontAtt.nFontAtt |= 0x00004000;
        else
            stFontAtt.nFontAtt &= ~(0x00004000);
        
        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontEffectEmboss(int nIndex, int nFlag)
    {
        // nIndex 0 returns without calling the engine; any index other than 1 or 2 still sends the
        // struct, with the mask fields as read from the engine.
        if(nIndex == 0)
            return;
        FONT_INFO info          = mEvInterface.IGetFontAttInfo_Editor();
        
        switch (nIndex) {
        case 1:
            info.fontAtt.nMaskFontAtt       = 0x00010000;
            info.fontAtt.nMaskFontAttEx     = 0x00000000;
            
            // Only nFlag == 1 sets the bit; every other value clears it.
            if(1 == nFlag)
                info.fontAtt.nFontAtt |= 0x00000008;
            else
                info.fontAtt.nFontAtt &= ~( 0x00000008 );
            
            break;
            
        case 2:
            info.fontAtt.nMaskFontAtt       = 0x00020000;
            info.fontAtt.nMaskFontAttEx     = 0x00000000;
            
            if(1 == nFlag)
                info.fontAtt.nFontAtt |= 0x00000004;
            else
                info.fontAtt.nFontAtt &= ~( 0x00000004 );
            
            break;
        }
        
        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontFace(String strFontName)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        
        // Both the English and the general font name get the same string, under mask 0x3.
        info.fontAtt.szEngFontName  = strFontName;
        info.fontAtt.szFontName     = strFontName;
        info.fontAtt.nMaskFontAtt   = 0x00000003;
        info.fontAtt.nMaskFontAttEx = 0;
        info.bUndo      = true;
        
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontItalic()
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        int nAttr = 0;
        
        // Same scheme as setFontBold, on bit 0x200 with mask 0x40, taking FORMAT_INFO.bItalic for
        // doc type 2.
        if(getDocType() == 2)
        {
            FORMAT_INFO formatInfo = mEvInterface.IGetFormatInfo();
            
            if(formatInfo.bItalic == 1)
                nAttr |= 0x00000200;
        }
        else
            nAttr = info.fontAtt.nFontAtt;
        
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000040;
        
        if( (nAttr & 0x00000200) == 0)
            info.fontAtt.nFontAtt |= 0x00000200;
        else
            info.fontAtt.nFontAtt &= ~(0x00000200);
        
        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);
    }

    /**
     * Toggles bit 0x20 of nFontAtt from its current value, with no doc-type branch.
     */
    public void setFontOutline()
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        
        info.fontAtt.nMaskFontAtt = 0x00000200;
        info.fontAtt.nMaskFontAttEx = 0;
        
        if( (info.fontAtt.nFontAtt & 0x00000020) == 0)
            info.fontAtt.nFontAtt |= 0x00000020;
        else
            info.fontAtt.nFontAtt &= ~(0x00000020);
        
        info.bUndo = true;
        
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontScript(int nIndex, int nFlag)
    {
        FONT_INFO info      = mEvInterface.IGetFontAttInfo_Editor();
        FONT_ATT stFontAtt  = info.fontAtt;
        // Both bits 0x1 and 0x2 are cleared first, so at most one of them can end up set; for an
        // index other than 1 or 2 they stay cleared and the mask fields keep the engine's values.
        stFontAtt.nFontAtt &= ~(0x00000001);
        stFontAtt.nFontAtt &= ~(0x00000002);
        
        switch (nIndex) 
        {
        case 1:
            stFontAtt.nMaskFontAttEx    = 0;
            stFontAtt.nMaskFontAtt      = 0x00002000;
            
            if(nFlag == 1)
                stFontAtt.nFontAtt |= 0x00000001;
            else
                stFontAtt.nFontAtt &= ~(0x00000001);
            
            break;
            
        case 2:
            stFontAtt.nMaskFontAttEx    = 0;
            stFontAtt.nMaskFontAtt      = 0x00001000;
            
            if(nFlag == 1)
                stFontAtt.nFontAtt |= 0x00000002;
            else
                stFontAtt.nFontAtt &= ~(0x00000002);
            
            break;
        }

        info.bUndo = true;
        
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontSize(float fFSize)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        
        info.fontAtt.fFSize = fFSize;
        info.fontAtt.nMaskFontAtt = 0x00000004;
        
        info.bUndo = true;
        
        // Only bit 0x40 of nMaskFontAttEx is cleared, so any other bits read from the engine are
        // sent unchanged.
        info.fontAtt.nMaskFontAttEx &= ~(0x00000040);
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontStrike()
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        int nAttr = 0;
        
        // For doc type 2, nAttr can only ever hold 0x80, so the 0x4000 branch below runs only for
        // other document types.
        if(getDocType() == 2)
        {
            FORMAT_INFO formatInfo = mEvInterface.IGetFormatInfo();
            
            if(formatInfo.bStrikeout == 1)
                nAttr |= 0x00000080;
        }
        else
            nAttr = info.fontAtt.nFontAtt;
        
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000100;
        
        // Mirror of setFontDStrike: a set 0x4000 bit is cleared, and mask 0x200000 is added so
        // that change is sent along with the 0x80 toggle.
        if( (nAttr & 0x00004000) != 0)
        {
            info.fontAtt.nMaskFontAtt = (0x00000100 | 0x00200000);
            info.fontAtt.nFontAtt &= ~(0x00004000);
        }
        
        if( (nAttr & 0x00000080) == 0)
            info.fontAtt.nFontAtt |= 0x00000080;
        else
            info.fontAtt.nFontAtt &= ~(0x00000080);
        
        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);
    }
    
    public void setFontUnderLine(FontUnderlineType _type, boolean _bFlag)
    {
        FONT_INFO   info = mEvInterface.IGetFontAttInfo_Editor();
        
        // Maps the enum to an nUNum code; a type not listed leaves the nUNum read from the engine.
        switch(_type)
        {
        case SINGLE:
            info.fontAtt.nUNum = 1;
            break;
        case DOUBLE:
            info.fontAtt.nUNum = 3;
            break;
        case THICK:
            info.fontAtt.nUNum = 11;
            break;
        case DOTTED:
            info.fontAtt.nUNum = 4;
            break;
        case DASH:
            info.fontAtt.nUNum = 5;
            break;
        case DOTDASH:
            info.fontAtt.nUNum = 7;
            break;
        case WAVY:
            info.fontAtt.nUNum = 9;
            break;
        case WAVYHEAVY:
            info.fontAtt.nUNum = 17;
            break;
        case WAVYDOUBLE:
            info.fontAtt.nUNum = 10;
            break;
        default:
            break;
        }
            
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000080;            
        
        // For doc type 2, bit 0x100 is always set and turning off is done by nUNum 0; other types
        // toggle bit 0x100 with the flag and keep the chosen nUNum.
        if ( getDocType() == 2 )
        {
            info.fontAtt.nFontAtt |= 0x00000100;

            if (_bFlag == false)
                info.fontAtt.nUNum = 0;
        }
        else if( _bFlag )
            info.fontAtt.nFontAtt |= 0x00000100;
        else 
            info.fontAtt.nFontAtt &= ~(0x00000100);
        
        info.bUndo = true;
        
        mEvInterface.ISetFontAttribute(info);
    }

    public void setFontUnderLineColor(int nUnderLineColor)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        
        info.fontAtt.nMaskFontAttEx = 0;
        info.fontAtt.nMaskFontAtt   = 0x00400000;
        // Setting an underline colour also forces bit 0x100 of nFontAtt on.
        info.fontAtt.nFontAtt |= 0x00000100;
        info.fontAtt.stUColor.nColor = nUnderLineColor;
        info.bUndo = true;
        
        mEvInterface.ISetFontAttribute(info);
    }

    /**
     * Goes through the shading calls rather than FONT_INFO: reads the shading info with argument
     * 0, changes nApplyTo and lShadingFillColor, and writes it back with no undo flag.
     */
    public void setWordFontShadow(int _nType, int _nColor)
    {
        // set font shadow
        WORD_SHADING_INFO wsInfo = mEvInterface.IGetWordShadingInfo(0);
        wsInfo.nApplyTo = _nType;
        wsInfo.lShadingFillColor = _nColor;
        mEvInterface.ISetWordShadingInfo(wsInfo);
    }
    
    /**
     * Explicit variant of the bold toggle: sets or clears bit 0x400 as told, with no doc-type
     * branch and no look at the current state.
     */
    public void setFontBold(boolean _bBold)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000020;
        
        if (_bBold)
            info.fontAtt.nFontAtt |= 0x00000400;
        else
            info.fontAtt.nFontAtt &= ~(0x00000400);

        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);
    }
    
    /**
     * Explicit variant of setFontItalic(): sets or clears bit 0x200 under mask 0x40 as told.
     */
    public void setFontItalic(boolean _bItalic)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000040;
            
        if (_bItalic)
            info.fontAtt.nFontAtt |= 0x00000200;
        else
            info.fontAtt.nFontAtt &= ~(0x00000200);

        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);        
    }
    
    /**
     * Sets or clears bit 0x80 under mask 0x100 but, unlike setFontStrike(), leaves bit 0x4000 as
     * read.
     */
    public void setFontStrike(boolean _bStrike)
    {
        FONT_INFO info = mEvInterface.IGetFontAttInfo_Editor();
        info.fontAtt.nMaskFontAttEx = 0x00000000;
        info.fontAtt.nMaskFontAtt   = 0x00000100;
        
        if (_bStrike)
            info.fontAtt.nFontAtt |= 0x00000080;
        else
            info.fontAtt.nFontAtt &= ~(0x00000080);

        info.bUndo = true;
        mEvInterface.ISetFontAttribute(info);        
    }

}
