/*
 * Reads and writes hyperlink settings through the engine. fetch copies the fields of the editor
 * returned by IGetHyperLinkInfo(false, 0, 0) into a result Bundle under "hyperlink-*" keys,
 * covering page, sheet and link-type data together. fire dispatches on the "type" string. "run"
 * inspects the editor from EV().getHyperLinkEditor() and jumps to its target. "url", "slide-link",
 * "delete" and "bookmark" each fill that editor's text, link, link type and run type from the
 * Bundle and hand it to ISetHyperLinkInfo.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * @Usage : HyperLink 에 대한 내용을 관리하기 위한 커맨드 
 */
public class HyperLinkCommand extends EvCommand {

	private EvInterface evInterface;

	public HyperLinkCommand(EvInterface evInterface){
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fetch(Bundle property) {
		Bundle results = new Bundle();

		EV.HYPER_LINK_EDITOR hyperLinkEditor = evInterface.IGetHyperLinkInfo(false, 0, 0);
		// With no hyperlink info from the engine there is nothing to report, so the Bundle is
		// dropped and the call is unhandled.
		if (hyperLinkEditor == null) {
			return CommandResult.unhandled();
		}

		results.putBoolean("hyperlink-used", hyperLinkEditor.bUse);
		results.putBoolean("hyperlink-auto", hyperLinkEditor.bAutoHyper);
		results.putString("hyperlink-display-text", hyperLinkEditor.szHyperText);
		results.putString("hyperlink-url", hyperLinkEditor.szHyperLink);
		results.putInt("hyperlink-page", hyperLinkEditor.nPageNum);// PPT - Slide Index, Doc -Page 번호

		// Spread Info
		results.putInt("hyperlink-sheet", hyperLinkEditor.nSheet);// Sheet - Sheet Index
		results.putString("hyperlink-sheet-cell", hyperLinkEditor.szHyperCell);// Sheet - cell

		// PPT - LinkType
		results.putInt("hyperlink-link-type", hyperLinkEditor.nLinkType);

		// The result carries the filled Bundle; every key is written even when bUse is false.
		return new CommandResult(true, 0, results);
	}

	@Override
	public CommandResult fire(Bundle property) {
		String mode = property.getString("type");
		// A missing or empty "type" is rejected here, so the switch never sees null.
		if (TextUtils.isEmpty(mode)) {
			return CommandResult.unhandled();
		}

		switch (mode) {
			case "run":{
				EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EV().getHyperLinkEditor();

				// Only a hyperlink in use is run.
				if (hyperLinkEditor.bUse == false) {
					return CommandResult.unhandled();
				}

				// Link types 5 to 9 each map to a fixed IMovePage call, and only type 9 passes the
				// stored page number. Type 1 goes to the bookmark editor with szHyperLink as the
				// name. Any other link type does nothing.
				if (hyperLinkEditor.nLinkType == 9) {
					evInterface.IMovePage(6, hyperLinkEditor.nPageNum);
				} else if (hyperLinkEditor.nLinkType == 5) {
					evInterface.IMovePage(0, 0);
				} else if (hyperLinkEditor.nLinkType == 6) {
					evInterface.IMovePage(5, 0);
				} else if (hyperLinkEditor.nLinkType == 7) {
					evInterface.IMovePage(3, 0);
				} else if (hyperLinkEditor.nLinkType == 8) {
					evInterface.IMovePage(1, 0);
				} else if (hyperLinkEditor.nLinkType == 1) { 	// Bookmark link Type
					evInterface.IBookmarkEditor(1, hyperLinkEditor.szHyperLink);
				}
				return CommandResult.unhandled();
			}
			case "url":{
				EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EV().getHyperLinkEditor();
				// Missing keys become empty strings; the link type is fixed to 2 and the run type
				// to 1.
				hyperLinkEditor.szHyperLink = property.getString("hyperlink-url", "");
				hyperLinkEditor.szHyperText = property.getString("hyperlink-display-text", "");
				hyperLinkEditor.nLinkType = 2;
				hyperLinkEditor.nRunType = 1;
				evInterface.ISetHyperLinkInfo(hyperLinkEditor);
				break;
			}
			case "slide-link":{
				// Hyper link : Slide Link
				EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EV().getHyperLinkEditor();
				hyperLinkEditor.nRunType = 1;
				hyperLinkEditor.szHyperText = property.getString("hyperlink-display-text", "");
				// The URL is cleared, and both the target page and the link type come from the
				// caller, defaulting to 0.
				hyperLinkEditor.szHyperLink = "";

				hyperLinkEditor.nPageNum = property.getInt("hyperlink-page", 0);
				hyperLinkEditor.nLinkType = property.getInt("hyperlink-link-type", 0);
				evInterface.ISetHyperLinkInfo(hyperLinkEditor);
				break;
			}
			case "delete":{
				EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EV().getHyperLinkEditor();
				// Deletion clears the link and sets both link-type fields to 100 with run type 3;
				// the display text is left as it was.
				hyperLinkEditor.szHyperLink = "";
				hyperLinkEditor.nLinkTypeMouseOver = 100;
				hyperLinkEditor.nLinkType = 100;
				hyperLinkEditor.nRunType = 3;
				evInterface.ISetHyperLinkInfo(hyperLinkEditor);
				break;
			}
			case "bookmark":{
				EV.HYPER_LINK_EDITOR hyperLinkEditor = com.privenex.office.evengine.EV().getHyperLinkEditor();
				hyperLinkEditor.szHyperText = property.getString("hyperlink-display-text", "");
				hyperLinkEditor.nLinkType = 1;
				hyperLinkEditor.nRunType = 1;
				// The bookmark name goes into szHyperLink, the same field the "run" case reads for
				// link type 1.
				hyperLinkEditor.szHyperLink = property.getString("hyperlink-bookmark", "");
				evInterface.ISetHyperLinkInfo(hyperLinkEditor);
				break;
			}
			default:
				return CommandResult.unhandled();
		}

		return CommandResult.handledResult();
	}
}
