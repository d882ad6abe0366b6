/*
 * Turns a "slide_memo_command" code from a Bundle into an ordered series of IMemoCommand calls on
 * the memo data object from getMemoCmdData. fetch runs a fixed series for each code, then copies
 * the object's ids, page, author, content and date back into the caller's Bundle. fire copies ids
 * or text from the Bundle into the object for the codes that need them. Its navigation codes then
 * move to the page the engine reports when an id is found, and issue command 9 with the resulting
 * id.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideMemoManagerCommand extends EvCommand {
    private EvInterface evInterface;
    
    public SlideMemoManagerCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }
    
    /**
     * 0x0065 and 0x0066 are 101 and 102, clear of the plain codes 3, 4, 9, 10 and 11 that fire's
     * switch also matches.
     */
    public interface MEMO_COMMAND_TYPE {
        /// 메모 위치로 이동 : GO_FIRST(현재 메모 기준으로 제일 처음 메모)
        public static final int MEMO_GO_FIRST = 0x0065;
        /// 메모 위치로 이동 : GO_LAST(현재 메모 기준으로 가장 마지막 메모))
        public static final int MEMO_GO_LAST = 0x0066;
    }
    
    @Override
    public CommandResult fetch(Bundle params) {

        EV.MEMO_CMD_DATA stData = evInterface.getMemoCmdData();

        // A missing key reads as 0 and matches no case, so stData's current fields are reported as
        // they are.
        int nMemoCmd				= params.getInt("slide_memo_command");
        switch (nMemoCmd) {
            case 8:
                evInterface.IMemoCommand(8, stData);
                break;
            // Codes 6, 10 and 11 all start with command 8 and end with commands 18 and 6; codes 10
            // and 11 issue their own code in between.
            case 6:
                evInterface.IMemoCommand(8, stData);
                evInterface.IMemoCommand(18, stData);
                evInterface.IMemoCommand(6, stData);
                break;
            case 18:
                evInterface.IMemoCommand(8, stData);

                // The parent becomes the memo id only if command 18 returns true and a parent id
                // is set; nParentId is then reset to -1 before command 9, so a parent of 12 gives
                // nMemoId 12.
                if (evInterface.IMemoCommand(18, stData)) {
                    if (stData.nParentId != -1) {
                        stData.nMemoId   = stData.nParentId;
                        stData.nParentId = -1;
                        evInterface.IMemoCommand(9, stData);
                    }
                }
                break;
            case 10:
                evInterface.IMemoCommand(8, stData);
                evInterface.IMemoCommand(10, stData);
                evInterface.IMemoCommand(18, stData);
                evInterface.IMemoCommand(6, stData);
                break;
            case 11:
                evInterface.IMemoCommand(8, stData);
                evInterface.IMemoCommand(11, stData);
                evInterface.IMemoCommand(18, stData);
                evInterface.IMemoCommand(6, stData);
                break;
            default:
                break;
        }

        // Results go back into the caller's Bundle, so the keys it sent, including the command
        // code, stay beside these six.
        params.putInt("slide_memo_id",			    stData.nMemoId);
        params.putInt("slide_memo_parent_id",		stData.nParentId);
        params.putInt("slide_memo_page_num",		stData.page_num);
        params.putString("slide_memo_author",		stData.szAuthor);
        params.putString("slide_memo_content", 		stData.strMemo);
        params.putString("slide_memo_date", 		stData.szDate);

        return new CommandResult(true,0,params);
    }
    
    @Override
    public CommandResult fire(Bundle params) {
        int nMemoCmd				= params.getInt("slide_memo_command");

        EV.MEMO_CMD_DATA stData		= evInterface.getMemoCmdData();

        switch (nMemoCmd) {
            case 9:
                stData.nMemoId			= params.getInt("slide_memo_id");
                evInterface.IMemoCommand(9, stData);
                break;
            case 3:
                stData.nMemoId 			= params.getInt("slide_memo_id");
                stData.strMemo 			= params.getString("slide_memo_content");
                evInterface.IMemoCommand(3, stData);
                break;
            case 4:
                stData.nMemoId 			= params.getInt("slide_memo_id");
                evInterface.IMemoCommand(4, stData);
                break;
            case 10:
                // This id comes from "slide_memo_parent_id". A -1 after command 10 means no match,
                // so the caller gets an unhandled result and no page move.
                stData.nMemoId 			= params.getInt("slide_memo_parent_id");
                evInterface.IMemoCommand(10, stData);
                if (stData.nMemoId == -1) {
                    return CommandResult.unhandled();
                }

                evInterface.IMovePage(6, stData.page_num);

                // inserted a new memo ?
                evInterface.IMemoCommand(18, stData);

                // move new memo to focus
                if (stData.nParentId != -1) {
                    stData.nMemoId   = stData.nParentId;
                    stData.nParentId = -1;
                }

                evInterface.IMemoCommand(9, stData);
                break;
            case MEMO_COMMAND_TYPE.MEMO_GO_LAST:
                stData.nMemoId 			= params.getInt("slide_memo_parent_id");
                evInterface.IMemoCommand(10, stData);

                // When command 10 finds nothing, pages are tried from nTotalPages down to 1,
                // stopping at the first that yields an id; with 5 pages the order is 5, 4, 3, 2,
                // 1. A fruitless scan moves no page, yet commands 18 and 9 still run and success
                // is returned.
                if (stData.nMemoId == -1) {
                    // 페이지 리스트 단위로 이동하기 때문에 한페이지 앞으로 이동후 다시 리스트 단위 검색
                    for (int i = evInterface.IGetConfig().nTotalPages; i > 0; i--) {
                        stData.page_num = i;
                        evInterface.IMemoCommand(10, stData);

                        if (stData.nMemoId != -1) {
                            evInterface.IMovePage(6, i);
                            break;
                        }
                    }
                } else {
                    evInterface.IMovePage(6, stData.page_num);
                }
                // inserted a new memo ?
                evInterface.IMemoCommand(18, stData);

                // move new memo to focus
                if (stData.nParentId != -1) {
                    stData.nMemoId   = stData.nParentId;
                    stData.nParentId = -1;
                }

                evInterface.IMemoCommand(9, stData);
                break;
            case MEMO_COMMAND_TYPE.MEMO_GO_FIRST:
                evInterface.IMemoCommand(8, stData);
                evInterface.IMemoCommand(11, stData);

                // This scan runs upward from page 1 and, as in the MEMO_GO_LAST case, falls
                // through to command 9 when nothing turns up.
                if (stData.nMemoId == -1) {
                    // 다음 메모가 없는 경우 리스트에서는 한페이지 단위로 이동하기 때문에 다시 한번 검색.
                    // (스레드의 경우 다음 리스트에 있을 수도 있기 때문에)
                    for (int i = 1; i <= evInterface.IGetConfig().nTotalPages; i++) {
                        stData.page_num = i;
                        evInterface.IMemoCommand(11, stData);

                        if (stData.nMemoId != -1) {
                            evInterface.IMovePage(6, i);
                            break;
                        }
                    }
                } else {
                    evInterface.IMovePage(6, stData.page_num);
                }
                evInterface.IMemoCommand(9, stData);
                break;
            case 11:
                evInterface.IMemoCommand(8, stData);
                evInterface.IMemoCommand(11, stData);
                // Unlike MEMO_GO_FIRST, this case scans no other page: a -1 from command 11
                // returns unhandled.
                if (stData.nMemoId == -1) {
                    return CommandResult.unhandled();
                }
                evInterface.IMovePage(6, stData.page_num);
                evInterface.IMemoCommand(9, stData);
                break;
            default:
                break;
        }
        
        // Handled cases return the caller's Bundle as received, since fire only reads from it.
        return new CommandResult(true,0,params);
    }
}
