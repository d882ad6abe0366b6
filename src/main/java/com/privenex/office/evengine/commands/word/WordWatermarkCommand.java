/*
 * Reads and writes a document watermark as a Bundle, supporting a text watermark, an image
 * watermark or none. Both fetch and fire start from the engine's current EV.WATERMARK and return
 * unhandled when it is null. fire edits only the fields that belong to the chosen kind and writes
 * the whole object back with ISetWatermark, so fields of other kinds keep their previous values.
 * The kind is stored in nSelector as a WATERMARK_TYPE ordinal.
 */
package com.privenex.office.evengine.commands.word;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

//워터마크 지원(텍스트, 이미지 워터마크만 가능)
public class WordWatermarkCommand extends EvCommand {

    private final EvInterface e;

    public WordWatermarkCommand(EvInterface e) {
        this.e = e;
    }

    /**
     * The ordinals are the stored selector values: NONE is 0, IMAGE 1 and TEXT 2. Reordering the
     * constants would change how selectors are read and written.
     */
    public static enum WATERMARK_TYPE { NONE, IMAGE, TEXT }

    // 워터마크용 기본 텍스트 설정.
    private final String WATERMARK_PRESET_FONT = "Times New Roman";
    /**
     * parseColor returns an ARGB int, used both as the fallback for a "color" key and as the fixed
     * color of a preset.
     */
    private final int WATERMARK_PRESET_COLOR = Color.parseColor("#C0C0C0");

    @Override
    public CommandResult canUse(int command, ObjectControlType type) {
        // Unlike the table commands, every control type other than ordinals 33 to 35 gets status
        // 2, with no dependence on the document.
        switch (type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        EV.WATERMARK watermark = app.xml.stream.IGetWatermark();
        if(watermark == null) {
            return CommandResult.unhandled();
        }

        Bundle result = new Bundle();

        // The selector indexes values() directly, so 0, 1 and 2 map to NONE, IMAGE and TEXT, and
        // any other value throws ArrayIndexOutOfBoundsException.
        switch(WATERMARK_TYPE.values()[watermark.nSelector]) {
        // A NONE watermark yields a successful but empty bundle with no "type" key.
        case NONE:
            break;
        case TEXT:
            result.putString("type", "text");
            result.putString("watermark-text", watermark.strText);
            result.putString("watermark-text-font", watermark.strFont);
            result.putInt("font-size", watermark.nTextSize);
            // The color field is a long, so the value goes in with putLong.
            result.putLong("color", watermark.nColor.nColor);
            result.putBoolean("watermark-text-semi-transparent", watermark.bSemitransparent);
            result.putBoolean("watermark-text-diagonal", watermark.bLayoutDiagonal);
            break;
        case IMAGE:
            result.putString("type", "image");
            result.putString("path", watermark.strImagePath);
            result.putBoolean("watermark-image-washout", watermark.bWashout);
            result.putInt("watermark-image-scale", watermark.nScale);
            break;
        }
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        EV.WATERMARK watermark = app.xml.stream.IGetWatermark();
        if(watermark == null) {
            return CommandResult.unhandled();
        }

        // A missing or empty "type" is rejected before the watermark object is touched.
        String type = args.getString("type", "");
        if(TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        switch (type) {
        case "none":
            watermark.nSelector = WATERMARK_TYPE.NONE.ordinal();
            break;
        case "text": {
            String text = args.getString("watermark-text", "");
            // An empty text rejects the request before nSelector or any other field is changed.
            if(TextUtils.isEmpty(text)) {
                return CommandResult.unhandled();
            }

            watermark.nSelector = WATERMARK_TYPE.TEXT.ordinal();
            watermark.strText = text;
            // Missing keys fall back as follows: the font becomes null, size 0, color the preset,
            // semi-transparent true and diagonal false.
            watermark.strFont = args.getString("font-face");
            watermark.nTextSize = args.getInt("font-size", 0);
            // getLong takes the preset int as its default, widening it to long.
            watermark.nColor.nColor = args.getLong("color", WATERMARK_PRESET_COLOR);
            watermark.bSemitransparent = args.getBoolean("watermark-text-semi-transparent", true);
            watermark.bLayoutDiagonal = args.getBoolean("watermark-diagonal", false);
            break;
        }
        case "preset": {
            // 워터마크용 기본 텍스트 설정 - 단순히 입력된 텍스트대로 설정만..
            String text = args.getString("watermark-text", "");
            if(TextUtils.isEmpty(text)) {
                return CommandResult.unhandled();
            }

            // A preset differs from plain text only in forcing size 0, the preset font and color,
            // and semi-transparency; the diagonal flag still comes from the request.
            watermark.nSelector = WATERMARK_TYPE.TEXT.ordinal();
            watermark.strText = text;
            watermark.nTextSize = 0;
            watermark.strFont = WATERMARK_PRESET_FONT;
            watermark.nColor.nColor= WATERMARK_PRESET_COLOR;
            watermark.bSemitransparent = true;
            watermark.bLayoutDiagonal = args.getBoolean("watermark-diagonal", false);

            break;
        }
        case "image":
            watermark.nSelector = WATERMARK_TYPE.IMAGE.ordinal();
            // Image values have no fallbacks of their own: a missing path gives null, washout
            // false and scale 0.
            watermark.strImagePath = args.getString("path");
            watermark.bWashout = args.getBoolean("watermark-image-washout");
            watermark.nScale = args.getInt("watermark-image-scale");
            break;
        default:
            // An unknown type returns before ISetWatermark, so nothing is written.
            return CommandResult.unhandled();
        }

        // The object read at the start is written back whole, including the fields this request
        // did not touch.
        app.xml.stream.ISetWatermark(watermark);
        return CommandResult.handledResult();
    }
}
