/*
 * Reports and changes the text flow direction of the current selection through the engine
 * interface. canUse records the object type in mObjectType, and fetch later reads that field to
 * choose which direction names to list as enabled, so fetch relies on canUse having run first for
 * the same selection. fetch and fire share one mapping between direction names and engine flow
 * codes. fire goes through setFlow, which reads the current flow before applying a new one.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TextFlowCommand extends EvCommand {
    private EvInterface evInterface;

    /**
     * Object type captured by the latest canUse call. It stays 0 until canUse runs, which sends
     * fetch to its default list.
     */
    private int mObjectType;

    public TextFlowCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType controlType) {
        // Saved before any early return, so fetch sees the type even when the command is reported
        // unusable.
        this.mObjectType = objectType;
        EV.HEADER_FOOTER_EDIT headerEditInfo = evInterface.IGetHeaderFooterEdit();
        if (headerEditInfo != null)
            if (headerEditInfo.eHeaderFooterType == 1 || headerEditInfo.eHeaderFooterType == 2)
                return new CommandResult(false, 1, null);


        // Types 114 and 117 give status 1 and every other type gives status 2. In all cases the
        // first flag is false.
        switch (objectType) {
            case 114:
            case 117:
                return new CommandResult(false, 1, null);
            default:
                break;
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle in) {
        Bundle out = new Bundle();
        int docType = in.getInt("doc-type");
        // A missing "doc-type" key reads as 0 and is rejected here.
        if (docType <= 0)
            return CommandResult.unhandled();

        ArrayList<String> enables = new ArrayList<>();
        switch (mObjectType) {
            case 1:
            case 4:
            case 114:
            case 134:
            case 6:
            case 7:
                enables.add("horizontal");
                enables.add("vertical");
                enables.add("rotate-all-text-90");
                enables.add("rotate-all-text-270");
                // Doc type 1 gets the full-word rotation. Any other positive doc type gets the two
                // vertical variants instead.
                if (docType == 1)
                    enables.add("rotate-full-word-270");
                else {
                    enables.add("vertical_rtl");
                    enables.add("vertical_ltr");
                }
                break;
            default:
                enables.add("horizontal");
                enables.add("vertical");
                enables.add("rotate-full-word-270");
                break;
        }
        out.putStringArrayList("enabled", enables);

        // TextFlow 상태 리턴
        EV.TEXT_FLOW textFlow = com.privenex.office.evengine.EV().getTextFlow();
        // The engine fills the struct in place, and nTextFlow is then translated back to the same
        // names fire accepts.
        evInterface.IGetTextFlowInfo(textFlow);
        switch (textFlow.nTextFlow) {
            case 0:
                out.putString("type", "horizontal");
                break;
            case 1:
                out.putString("type", "rotate-full-word-270");
                break;
            case 2:
                out.putString("type", "vertical");
                break;
            case 3:
                out.putString("type", "rotate-all-text-90");
                break;
            case 4:
                out.putString("type", "rotate-all-text-270");
                break;
            case 5: // vertical(RTL)
                out.putString("type", "vertical_rtl");
                break;
            case 6: // vertical(LTR)
                out.putString("type", "vertical_ltr");
                break;
            // An unknown code leaves "type" unset, so callers get only the enabled list.
            default:
                break;
        }
        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle in) {
        String type = in.getString("type");
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();

        switch (type) {
            case "horizontal":
                setFlow(0);
                break;
            case "vertical":
                setFlow(2);
                break;
            case "vertical_rtl":
                setFlow(5);
                break;
            case "vertical_ltr":
                setFlow(6);
                break;
            case "rotate-all-text-90":
                setFlow(3);
                break;
            case "rotate-all-text-270":
                setFlow(4);
                break;
            case "rotate-full-word-270":
                setFlow(1);
                break;
            default:
                return CommandResult.unhandled();
        }
        return CommandResult.handledResult();
    }

    private void setFlow(int flow) {
        int type;
        EV.TEXT_FLOW textFlow = com.privenex.office.evengine.EV().getTextFlow();
        evInterface.IGetTextFlowInfo(textFlow);
        // Reapplying the flow already in effect sends mode 0, and a different flow sends mode 1.
        // For example, with current flow 2, a request for "vertical" gives mode 0 and a request
        // for "horizontal" gives mode 1.
        if (textFlow.nTextFlow == flow)
            type = 0;
        else
            type = 1;
        evInterface.ISetTextFlow(type, flow, 3);
    }
}
