/*
 * Editing-mode main inline menu for slides, built on the viewer menu. setMainInlineMenuItem reads
 * the caret mode and status bit flags from EditAPI's BwpOpInfo, then adds button ids by caret mode
 * and selected object type. In view mode it defers to the viewer menu, and in master mode,
 * switched by setMasterMode, it uses setMasterInlineMenuItem instead. Several branches clear
 * mIsShowMoreWindow, which morePopupPreprocess checks before measuring the
 * SlideEditorMoreInlineMenu popup. Excute handles command 19 by inserting a new memo.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class SlideEditorMainInlineMenu extends SlideViewerMainInlineMenu {

  private PPTMainFragment mSlideFragment;
  /**
   * Changed only through setMasterMode. It switches item building to the master layout and makes
   * morePopupPreprocess reset the popup items.
   */
  private boolean mIsMasterMode = false;

  public SlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
    super(fragment, parentView);
    // The popup is built with this menu as its base so its commands can fall back to this menu.
    mPopupMore = new SlideEditorMoreInlineMenu(fragment, this);
    mSlideFragment = (PPTMainFragment) fragment;
  }

  public SlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
    super(fragment, parentView, objectProc);
  }

  @Override
  public void Excute(int command) {
    switch (command) {
      case 19:
        // The menu is dismissed before the memo is inserted. The fragment then gets message 15
        // with argument 80.
        dismiss();
        insertNewMemo();
        mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 80);
        break;
      default:
        super.Excute(command);
        break;

    }
  }

  private void insertNewMemo() {
    MemoAPI.getInstance().insertMemo(mActivity, null);
  }

  private boolean isAnimationPathObject(int type) {
    // Selecting either type leaves the normal edit menu empty, because setMainInlineMenuItem
    // returns before adding anything.
    return type == 128 ||
            type == 144;
  }

  // Master 모드용 InlineMenu
  private void setMasterInlineMenuItem() {
    int caretMode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
    int editOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
    int editOPEx = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;

    switch (caretMode) {
      case 1:
        // Throughout, status bit 0x800000 gates button 2 and 0x400000 gates button 1. Bit 0x200,
        // together with clipboard data, gates paste button 4.
        if ((editOP & 0x800000) != 0) {
          AddButton(2);
        }
        if ((editOP & 0x400000) != 0) {
          AddButton(1);
        }
        // 붙여넣기
        if ((editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) {
          AddButton(4);
        }
        break;

      case 2:
        // In FIND action mode, button 1 is always added, while buttons 2 and 4 also require that
        // the fragment is not in view mode.
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
          if (!mFragment.isViewMode() && (editOP & 0x800000) != 0) {
            AddButton(2);
          }
          AddButton(1);
          if (!mFragment.isViewMode() && (editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }
        } else {
          // Documents of type 3 never get button 16.
          if (mDocType != 3) {
            if ((editOP & 0x400) != 0 && (editOP & 1) != 1) {
              AddButton(16);
            }
          }
          if ((editOP & 0x800000) != 0) {
            AddButton(2);
          }
          if ((editOP & 0x400000) != 0) {
            AddButton(1);
          }
          if ((editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) {    //붙여넣기
            AddButton(4);
          }
        }
        break;

      case 4:
        if ((editOP & 0x800000) != 0) {
          AddButton(2);
        }
        if ((editOP & 0x400000) != 0) {
          AddButton(1);
        }
        // Caret mode 4 always adds button 3, whatever the status bits.
        AddButton(3);
        break;

      default:
        // For object type 2, paste needs only clipboard data and does not check bit 0x200.
        if (mObjectProc.getObjectType() == 2) {
          if ((editOP & 0x800000) != 0) {
            AddButton(2);
          }

          if ((editOP & 0x400000) != 0) {
            AddButton(1);
          }

          // 붙여넣기
          if (mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }

          AddButton(3);
        } else if (caretMode == 6) {
          // While a text caret is shown (bCaret is 1), paste is the only possible item.
          if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
            if (mSlideFragment.hasClipboardData()) {
              AddButton(4);
            }
          } else {
            int nType = mObjectProc.getObjectType();
            // These object types add nothing and hide the more window.
            if (nType == 14 || nType == 194 || nType == 768 || nType == 769 || nType == 770) {
              mIsShowMoreWindow = false;    // No item
              return;
            }
            // Type 19 gets no cut, copy or paste, and type 0 gets no button 3.
            if (nType != 19) {
              if ((editOP & 0x800000) != 0) {
                AddButton(2);
              }
              if ((editOP & 0x400000) != 0) {
                AddButton(1);
              }
              if ((editOP & 0x200) != 0) {
                AddButton(4);
              }
            }
            if (nType != 0) {
              AddButton(3);
            }
            // These early returns skip the password check, so these selections keep the more
            // window even in password documents.
            if (nType == 0 || nType == 8 || nType == 17) {
              return;
            }
            if (nType == 10 && EvInterface.getInterface().IGetTextWrapType() == 1
                    && mObjectProc.getRectInfo().bRotationEnabled == 0) {
              return;
            }
            // 비밀번호 있는 문서 추가기능 미지원
            if (mFragment.getDocInfo().isPassword()) {
              mIsShowMoreWindow = false;    // No item
            }
          }
        }
        break;
    }
  }

  @Override
  public boolean updateSelectRect() {
    if (isViewMode()) {
      return super.updateSelectRect();
    }

    boolean bRet = super.updateSelectRect();
    // In edit mode, caret mode 0 collapses the selection rectangle to the centre of the parent
    // view. For example, a 1080x1920 view gives setRect(540, 960, 540, 960), and the method
    // returns true whatever the base method returned.
    boolean bEditable = EditAPI.getInstance().getBwpOpInfo().nCaretMode == 0;
    if (bEditable) {
      if (mParentView != null) {
        int nWidth = mParentView.getWidth();
        int nHeight = mParentView.getHeight();
        int nHalfWidth = nWidth / 2;
        int nHalfHeight = nHeight / 2;
        setRect(nHalfWidth, nHalfHeight, nHalfWidth, nHalfHeight);
        return true;
      }
    }
    return bRet;

  }

  @Override
  public void setMainInlineMenuItem() {
    if (isViewMode()) {
      super.setMainInlineMenuItem();
      return;
    }
    if (mIsMasterMode) {
      setMasterInlineMenuItem();
      // Master mode always hides the more window after adding its items.
      mIsShowMoreWindow = false;
      return;
    }
    int caretMode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
    int editOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
    int editOPEx = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;

    switch (caretMode) {
      case 1:
        if (mDocType != 3) {
          // Button 16 needs bit 0x400 in nStatusOP, bit 1 clear in nStatusOPEx, and a document
          // type other than 3.
          if ((editOP & 0x400) != 0 && (editOPEx & 1) != 1) {
            AddButton(16);
          }
        }
        if ((editOP & 0x800000) != 0) {
          AddButton(2);
        }
        if ((editOP & 0x400000) != 0) {
          AddButton(1);
        }
        // In caret mode 1, paste also appears whenever the native clipboard has data, even without
        // bit 0x200.
        if (((editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) || mSlideFragment.hasNativeClipboardData()) {    // 붙여넣기
          AddButton(4);
        }
        break;
      case 2:
        if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
          if (!mFragment.isViewMode() && (editOP & 0x800000) != 0) {
            AddButton(2);
          }
          AddButton(1);
          if (!mFragment.isViewMode() && (editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }
        } else {
          if (mDocType != 3) {
            if ((editOP & 0x400) != 0 && (editOPEx & 1) != 1) {
              AddButton(16);
            }
          }
          if ((editOP & 0x800000) != 0) {
            AddButton(2);
          }
          if ((editOP & 0x400000) != 0) {
            AddButton(1);
          }
          if ((editOP & 0x200) != 0 && mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }
        }
        break;
      case 4:
        if ((editOP & 0x800000) != 0) {
          AddButton(2);
        }
        if ((editOP & 0x400000) != 0) {
          AddButton(1);
        }
        AddButton(3);
        break;
      default:
        if (mObjectProc.getObjectType() == 2) {
          if ((editOP & 0x800000) != 0) {
            AddButton(2);
          }
          if ((editOP & 0x400000) != 0) {
            AddButton(1);
          }
          // 붙여넣기
          if (mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }
          AddButton(3);
          break;
        }
        // Outside object type 2, only caret mode 6 adds items; any other mode leaves the menu
        // empty.
        if (caretMode != 6) {
          break;
        }

        int nType = mObjectProc.getObjectType();
        if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
          if (mSlideFragment.hasClipboardData()) {
            AddButton(4);
          }
          break;
        }

        if (isAnimationPathObject(nType)) {
          return;
        }

        // Type 20 gets button 19, plus 17 when the memo is editable. It then returns, so
        // mIsShowMoreWindow is left as it was.
        if (nType == 20)
        {
          AddButton(19);
          if(MemoAPI.getInstance().isMemoEditable())
          {
            AddButton(17);
          }
          return;
        }

        boolean canCut = true;
        if(nType == 0 || nType == 6 || nType == 113 || nType == 196){
          if ((editOP & 0x400) != 0 && (editOPEx & 1) != 1) {
            AddButton(16);
          }

          // For type 113, a single item of type 14 or 19 removes cut and copy. For example, with
          // nObjectCount 3 and item 1 of type 19, the loop stops at i = 1 and canCut becomes
          // false.
          if(nType == 113){
            int multiCount = mObjectProc.getMultiInfo().nObjectCount;
            for(int i = 0; i < multiCount; ++i) {
              int itemType = mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
              if(itemType == 14 || itemType == 19) {
                canCut = false;
                break;
              }
            }
          }
        }

        // Types 14 and 19 never get cut, copy or paste.
        if (nType != 14 && nType != 19) {
          if(canCut) {
            if ((editOP & 0x800000) != 0) {
              AddButton(2);
            }

            if ((editOP & 0x400000) != 0) {
              AddButton(1);
            }
          }

          // 붙여넣기
          if (mSlideFragment.hasClipboardData()) {
            // Every path here already requires clipboard data. With a parent view and a type other
            // than 6, 15, 9 or 96, the secure clipboard decides under USE_UserPasteEnable;
            // otherwise bit 0x200 or type 0 decides. In every other case only bit 0x200 decides.
            if(mParentView != null && nType != 6 && nType != 15 && nType != 9 && nType != 96) {
              if (B2BConfig.USE_UserPasteEnable()) {
                  if (InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()) AddButton(4);
              } else {
                  if ((editOP & 0x200) != 0) {
                      AddButton(4);
                  } else if(nType == 0) {
                      AddButton(4);
                  }
              }
            } else if((editOP & 0x200) !=0 && mSlideFragment.hasClipboardData()) {
              AddButton(4);
            }
          }
        }

        // Type 0 gets memo creation instead of button 3, and every other type gets button 3.
        if(nType == 0) {
          AddButton(19); //create Memo
        }

        if (nType != 0) {
          AddButton(3);
        }

        // 비밀번호 있는 문서 추가기능 미지원
        if (nType != 8 && nType != 17 && (mObjectProc.getObjectType() != 10
                || EvInterface.getInterface().IGetTextWrapType() != 1
                || mObjectProc.getRectInfo().bRotationEnabled != 0) && nType != 0
                && mFragment.getDocInfo().isPassword()) {
          mIsShowMoreWindow = false;    // No item
        }
        break;
    }
  }

  @Override
  public MainInlineMenu.Size morePopupPreprocess(int nType) {
    Size nSize = new Size();
    if (mIsMasterMode) {
      // In master mode, the popup's items are cleared before they are rebuilt.
      mPopupMore.InitItem();
    }

    // The popup is measured only when the more window is allowed or a nonzero type is requested;
    // otherwise the freshly constructed Size is returned.
    if (mIsShowMoreWindow || nType != 0) {
      mPopupMore.preProcess(mObjectProc, nType);

      nSize.nWidth = mPopupMore.getWidth();
      nSize.nHeight = mPopupMore.getHeight();
    }

    return nSize;
  }


  @Override
  public void doSelectAll() {
    EditAPI.getInstance().selectAll();
    // After select-all, show() displays the menu again for the new selection.
    show();
  }

  public void setMasterMode(boolean bEnable) {
    mIsMasterMode = bEnable;
  }

  @Override
  public void doCut() {
    // Without an input key processor the call does nothing; otherwise it only updates the caret
    // position.
    if (mFragment.getScreenView().getInputOnKeyProc() == null) {
      return;
    }
    mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
  }


  @Override
  public boolean isShowEnabled() {
    if (isViewMode()) {
      return super.isShowEnabled();
    }

    // Editing inside a textbox outside FIND mode hides the menu and clears mIsMemoAndHyperlink.
    if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mFragment.IsEditInTextboxMode() == true) {
      mIsMemoAndHyperlink = false;
      return false;
    }

    return true;
  }

}
