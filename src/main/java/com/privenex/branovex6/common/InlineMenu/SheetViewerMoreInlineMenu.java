/*
 * Builds and runs the sheet viewer's "more" popup entries. setMoreInlineMenuItems uses the
 * selected object's type to decide whether addSheetHyperlinkButton and addSheetMemoButton run.
 * Those add button ids based on the sheet link type, the read-only flag, view mode, sheet
 * protection and whether MemoAPI returns memo text. Excute opens links through
 * excuteSheetHyperlink, which dispatches on link type, and uses the inherited mHyperLinkInfo and
 * isHyperlink state shared with the base menu.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class SheetViewerMoreInlineMenu extends MoreInlineMenu {

  /*
   * Memo, Hyperlink 정보가 있을경우만 분기하여 added
   */
  public SheetEditorFragment mSheetFragment;

  public SheetViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu baseMenu) {
    super(fragment, baseMenu);
    // The cast throws ClassCastException if the fragment is not a SheetEditorFragment, so this
    // menu can only be built for sheet fragments.
    mSheetFragment = (SheetEditorFragment) fragment;
  }

  @Override
  public boolean Excute(int cmd) {
    // True means the command was handled here, so the items are reset and both the menu and its
    // popup are dismissed; false passes the command to super.Excute and returns its result.
    boolean bMore = true;

    switch (cmd) {
      case 23:
        // Without a detected hyperlink or an activity nothing opens, but command 23 still counts
        // as handled and the menu closes.
        if (isHyperlink && mActivity != null) {
          excuteSheetHyperlink();
        }
        break;

      case 62:
        // runs the hyperlink, then still hands the command to the base menu
        excuteSheetHyperlink();
        bMore = false;
        break;

      default:
        bMore = false;
        break;
    }

    if (bMore == false) {
      return super.Excute(cmd);
    } else {
      InitItem();
      super.dismiss();
      if (mPopupMenu.isShowing()) mPopupMenu.dismiss();
    }
    return bMore;
  }

  @Override
  public void addButtonofText() {
    // nothing...
  }

  public void addSheetHyperlinkButton(boolean isReadOnly) {
    // The link info is fetched once and then reused. isHyperlink is set only when it is fetched
    // here, so an already cached mHyperLinkInfo leaves the flag unchanged.
    if(mHyperLinkInfo == null){
      mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
      isHyperlink = true;
    }
    if(mHyperLinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE){
      AddButton(23);
      // Button 24 is offered only for editable documents when the model flag is on and the B2B
      // config does not disable it.
      if(!isReadOnly) {
        if (CMModelDefine.B.USE_HYPERLINK() && !(B2BConfig.USE_DisableHyperLinkMenu())) {
          AddButton(24);
        }
      }
    }
  }

  public void addSheetMemoButton(){
    // Documents with extension type 17 get no memo buttons at all.
    if(mSheetFragment.getDocInfo().getDocExtType() == 17){
      return;
    }

    // With a memo, view mode or a protected sheet gives button 88, otherwise 22. Without a memo,
    // only an editable, unprotected sheet gets button 80, and view mode gets nothing.
    if(mSheetFragment.isViewMode() && isMemo()){
      AddButton(88);
    }else if(isMemo()){
      if(mSheetFragment.IsProtectSheet()){
        AddButton(88);
      }else{
        AddButton(22);
      }
    }else{
      if(!mSheetFragment.isViewMode() && ! mSheetFragment.IsProtectSheet()){
        AddButton(80);
      }
    }
  }

  public void excuteSheetHyperlink(){
    HyperLinkAPI.HyperLinkInfo hyperlinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
    // When Utils.isAboveN() is true, links beginning with "file:" in any letter case are ignored.
    if((Utils.isAboveN()) && (hyperlinkInfo.szHyperLink.toLowerCase().startsWith("file:"))) return;

    if (hyperlinkInfo != null && hyperlinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE) {
      switch (hyperlinkInfo.oSheetLinkType) {
        case CURBOOK:
          // Links within the current book go to the fragment callback as message 46, which carries
          // the whole info object.
          mCallbackListener.onActivityMsgProc(46, 0, 0, 0, 0, hyperlinkInfo);
          break;
        case MAIL:
          ExternalAPI.getInstance().runEmail(mActivity, hyperlinkInfo.szHyperLink);
          break;
        case PHONE:
          ExternalAPI.getInstance().runSMS(mActivity, hyperlinkInfo.szHyperLink);
          break;
        case URL:
          HyperLinkAPI.getInstance().runHyperlink(mActivity, hyperlinkInfo.szHyperLink);
          break;
          case SHEETCELL:
            HyperLinkAPI.getInstance().runHyperLinkInSheetCell();
            // The tab bar is refreshed after the in-sheet jump because the jump may change which
            // sheet is active.
            mSheetFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            break;

        default:
          break;
      }
    }
  }

  public boolean isMemo(){
    String strMemo = MemoAPI.getInstance().getMemo();
    // Both null and an empty string count as no memo.
    if(strMemo != null && strMemo.length() > 0) return true;
    return false;
  }

  @Override
  public void setMoreInlineMenuItems(int nAction) {

      // Types 5–9, 18, 96 and 196 get only the hyperlink button, and types 1 and 2 also get memo
      // buttons. Every call passes true, so button 24 is never added from here.
      switch(mObjectProc.getObjectType())
      {
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 18:
          case 96:
          case 196:
              if (isHyperlink) {
                  addSheetHyperlinkButton(true);
              }
              break;

          case 1:
          case 2:
              if (isHyperlink) {
                  addSheetHyperlinkButton(true);
              }
              addSheetMemoButton();
              break;
          case 0:
              if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
                  // Type 0 adds items only while the FIND action mode is active.
                  return;
              }
              if (isHyperlink) {
                  addSheetHyperlinkButton(true);
              }
              addSheetMemoButton();
              break;
          default:
              // Nothing
              break;
      }
  }
}
