/*
 * Selects the drawing pen and reports its current state. canUse disables the command with reason 1
 * for chart sheets or protected sheets in document types 10 and 19. It does the same for
 * header/footer types 1 or 2, or web mode, in types 3 and 15. fetch maps the engine's pen type to
 * a name and reports "enabled" only when pen data exists and the pen draw frame is shown. fire
 * maps a name back to a pen mode, then sets size, color and transparency before turning pen
 * display and draw mode 1 on.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PenSettingCommand extends EvCommand {
    /**
     * Ink and ruler both send 255; the highlighter sends 217, and eraser and lasso send no
     * transparency at all.
     */
    private final int INK_RULER_TRANSPARENCY = 255;			// 잉크 및 자 투명 값 설정
    private final int HIGHLIGHTER_TRANSPARENCY = 217;		// 형광펜 투명 값 설정

    private EvInterface e;

    public PenSettingCommand(EvInterface engine) {
        e = engine;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType objectType) {
        boolean disabled = false;
        int reason = 0;
        // Document types not listed leave disabled false and get reason 0, like the enabled cases.
        switch (app.xml.stream.IGetDocType()) {
            case 10:
            case 19:
                if (app.xml.stream.IIsChartsheet()) {
                    disabled = true;
                    reason = 1;
                    break;
                }
                // The sheet info object from e is filled in place for the current sheet index
                // before bProtectSheet is read.
                EV.SHEET_INFO sSheetInfo = e.EV().getSheetInfo();
                app.xml.stream.IGetSheetInfo(sSheetInfo, app.xml.stream.IGetCurrentSheetIndex());

                if (sSheetInfo.bProtectSheet == 1) {
                    disabled = true;
                    reason = 1;
                }
                break;

            case 3:
            case 15:
                EV.HEADER_FOOTER_EDIT sHeaderFooterEditInfo = app.xml.stream.IGetHeaderFooterEdit();
                int t = sHeaderFooterEditInfo.eHeaderFooterType;
                if (t == 1 || t == 2) {
                    disabled = true;
                    reason = 1;
                    break;
                }
                // Web mode is checked only when the header/footer type is neither 1 nor 2.
                if (app.xml.stream.IsWebMode() == 1) {
                    disabled = true;
                    reason = 1;
                    break;
                }
                break;
        }

        if (disabled) {
            return new CommandResult(false, reason, null);
        }
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle data) {
        Bundle result = new Bundle();

        final int type = app.xml.stream.IGetPenType();
        // Engine pen types 0, 1, 8, 5, 10 and 9 map to the same names fire accepts; fire also
        // takes "eraser-all", which fetch never reports.
        switch (type) {
            case 0:
                result.putString("type", "none");
                break;
            case 1:
                result.putString("type", "ink");
                break;
            case 8:
                result.putString("type", "ruler");
                break;
            case 5:
                result.putString("type", "highlighter");
                break;
            case 10:
                result.putString("type", "eraser");
                break;
            case 9:
                result.putString("type", "lasso");
                break;
            default:
                // ink, ruler, highlighter, eraser 중 어디에도 해당 안 되는 경우이다.
                return CommandResult.unhandled();
        }
        boolean existPenData = app.xml.stream.IExistPenData(0, true) == 1;

        result.putBoolean("enabled", existPenData && app.xml.stream.IsPenDrawFrameShow());
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle data) {
        String penType = data.getString("type");

        if (TextUtils.isEmpty(penType)) {
            return CommandResult.unhandled();
        }

        // Color is read as a long and narrowed to int; a missing color gives 0, and below a color
        // whose int value is 0 is never sent, so the current color stays.
        final int color = (int) data.getLong("color", 0);
        // -1 marks a missing width and skips the size call.
        final int width = data.getInt("width", -1);

        int penMode = -1;
        int penTransparency = -1;

        //...:: 펜 타입 바꾸기
        switch (penType) {
            case "ink":
                penMode = 1;
                penTransparency = INK_RULER_TRANSPARENCY;
                break;
            case "ruler":
                penMode = 8;
                penTransparency = INK_RULER_TRANSPARENCY;
                break;
            case "highlighter":
                penMode = 5;
                penTransparency = HIGHLIGHTER_TRANSPARENCY;
                break;
            case "eraser":
                penMode = 10;
                break;
            // "eraser-all" and "none" act at once and return before the common setup, so width,
            // color and transparency are ignored for them.
            case "eraser-all":
                app.xml.stream.IInfraPenAllErase(true);
                return CommandResult.handledResult();
            case "lasso":
                penMode = 9;
                break;
            case "none":
                app.xml.stream.ISetPenMode(0, false);
                app.xml.stream.ISetInfraPenDrawMode(0);
                return CommandResult.handledResult();
            default:
                return CommandResult.unhandled();
        }

        // Eraser and lasso keep penTransparency at -1, so for them only mode, size and color are
        // set.
        app.xml.stream.ISetPenMode(penMode, true);

        // The width is scaled by 72/10 in integer math, so width 5 sends 36 and width 1 sends 7
        // (7.2 truncated).
        if (width != -1)
            app.xml.stream.ISetPenSize(width * 72 / 10);

        if (0 != color)
            app.xml.stream.ISetPenColor(color);

        if (penTransparency != -1)
            app.xml.stream.ISetPenTransparency(penTransparency);

        // Pen display and draw mode 1 are switched on after the settings, for every pen except
        // "none" and "eraser-all".
        app.xml.stream.ISetInfraPenShow(true);
        app.xml.stream.ISetInfraPenDrawMode(1);
        return CommandResult.handledResult();
    }

}
