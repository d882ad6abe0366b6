/*
 * Navigates slide memos in the direction named by the "type" string and returns the reached memo's
 * id. fire first sets bShow and issues command 1 when command 0 left it false, then issues command
 * 8. It then either walks repeatedly with moveFirstMemo or moveLastMemo, or takes one step with
 * command 10 or 11. A -1 id afterwards yields unhandled, or a failure echoing the direction when a
 * step from an existing memo found nothing. Otherwise the page is moved if one was recorded, and
 * command 12 is issued.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.BundleUtils2;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * 현 발표자 메모가 있는 위치로 이동하도록 하기 위한 명령이당..
 */
public class SlideMemoMoveCommand extends EvCommand {

    private EvInterface evInterface;
    private final int MEMO_NO_ID = -1;

    public SlideMemoMoveCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse (int nCmdState, ObjectControlType objCtrl) {
        return new CommandResult(false,2,null);
    }

    /**
     * Repeats command 10 until it leaves nMemoId at -1. After each hit it clears the data, keeps
     * only the found id and issues command 9, so the last hit's id and page survive. No hit leaves
     * nPage at -1 and skips the page move. A single hit, id 7 on page 2 while page 3 is current,
     * moves to page 2 and reissues command 9 for 7.
     */
    private void moveFirstMemo() {
        EV.MEMO_CMD_DATA stCmdData = evInterface.getMemoCmdData();
        int nMemoId = stCmdData.nMemoId;
        int nPage = -1;
        do {
            evInterface.IMemoCommand(10, stCmdData);
            if (stCmdData.nMemoId == MEMO_NO_ID)
                break;

            nMemoId = stCmdData.nMemoId;
            nPage = stCmdData.page_num;

            stCmdData.clear();
            stCmdData.nMemoId = nMemoId;
            evInterface.IMemoCommand(9, stCmdData);
        }while (true);

        if (evInterface.IGetConfig().nCurPage != nPage && nPage > 0) {
            evInterface.IMovePage(6, nPage);
            stCmdData.clear();
            stCmdData.nMemoId = nMemoId;
            evInterface.IMemoCommand(9, stCmdData);
        }
    }

    private void moveLastMemo() {
        EV.MEMO_CMD_DATA stCmdData = evInterface.getMemoCmdData();
        int nMemoId = stCmdData.nMemoId;
        int nPage = -1;
        do {
            evInterface.IMemoCommand(11, stCmdData);
            if (stCmdData.nMemoId == MEMO_NO_ID)
                break;

            nMemoId = stCmdData.nMemoId;
            nPage = stCmdData.page_num;

            stCmdData.clear();
            stCmdData.nMemoId = nMemoId;
            evInterface.IMemoCommand(9, stCmdData);
        }while(true);

        if (evInterface.IGetConfig().nCurPage != nPage && nPage > 0) {
            evInterface.IMovePage(6, nPage);
            stCmdData.clear();
            stCmdData.nMemoId = nMemoId;
            evInterface.IMemoCommand(9, stCmdData);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        int nPage = 0;
        int nLastPage = 0;

        // Set only when a prev or next step that starts from a current memo id finds nothing, so
        // that case can be told apart in the result.
        boolean bBackward		= false;

        String nMemoDirection = params.getString("type", "");
        if (TextUtils.isEmpty(nMemoDirection)) {
            return CommandResult.unhandled();
        }

        EV.MEMO_CMD_DATA stCmdData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(0, stCmdData);
        if (!stCmdData.bShow) {
            stCmdData.bShow = true;
            evInterface.IMemoCommand(1, stCmdData);
        }
        // list가 아닌 current의 memo pointer 를 위한 move
        evInterface.IMemoCommand(8, stCmdData);

        switch (nMemoDirection) {
            case "memo-first":
                moveFirstMemo();
                break;
            case "memo-prev":
                int nMemoID = stCmdData.nMemoId;
                // 스레드가 없거나 부모를 보여주는 경우에는 현재포인터의 Previous Memo Page이동
                if (nMemoID == -1) {
                    evInterface.IMemoCommand(14, stCmdData);
                    if (stCmdData.nMemoId == -1) {
                        evInterface.IMemoCommand(10, stCmdData);
                        nPage = stCmdData.page_num;
                    }
                } else {
                    evInterface.IMemoCommand(10, stCmdData);

                    if (stCmdData.nMemoId == -1) {
                        bBackward = true;
                    } else {
                        // nPage stays 0 when the found memo is on the current page, which
                        // suppresses the later page move.
                        if (stCmdData.page_num != evInterface.IGetConfig().nCurPage) {
                            nPage = stCmdData.page_num;
                        }

                    }
                }
                break;
            case "memo-next":
                nMemoID = stCmdData.nMemoId;
                // 스레드가 없거나 부모를 보여주는 경우에는 현재포인터의 Next Memo Page이동
                if (nMemoID == -1) {
                    evInterface.IMemoCommand(13, stCmdData);
                    if (stCmdData.nMemoId == -1) {
                        evInterface.IMemoCommand(11, stCmdData);
                        nPage = stCmdData.page_num;
                    }
                } else {
                    evInterface.IMemoCommand(11, stCmdData);
                    if (stCmdData.nMemoId == -1) {
                        bBackward = true;
                    } else {
                        if (stCmdData.page_num != evInterface.IGetConfig().nCurPage) {
                            nPage = stCmdData.page_num;
                        }
                    }
                }
                break;
            case "memo-last":
                moveLastMemo();
                break;
            default:
                return CommandResult.unhandled();
        }

        // A step that found nothing from an existing memo returns false, code 0 and a Bundle
        // holding the same "type", distinct from the unhandled result.
        if (stCmdData.nMemoId == -1) {
            if (bBackward) {
                return new CommandResult(false, 0, BundleUtils2.createBundle("type", nMemoDirection));
            }
            return CommandResult.unhandled();
        }

        // nLastPage stays 0, so this moves only when a prev or next branch stored a page; after
        // the first and last walks nPage is 0 and no move happens here.
        if (nLastPage != nPage) {
            evInterface.IMovePage(6, nPage);
        }

        evInterface.IMemoCommand(12, stCmdData);

        Bundle returnBundle = new Bundle();
        returnBundle.putInt("memo-id", stCmdData.nMemoId);
        return new CommandResult(true,0, returnBundle);
    }

}
