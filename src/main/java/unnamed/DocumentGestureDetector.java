/*
 * Maps hardware key events onto editor engine calls, on top of ImeKeyHandler. onKeyDown ignores
 * keys in three action modes and lets the base handler try first. Only on ACTION_DOWN does it
 * handle Enter, Shift+Enter, DPAD_UP, MOVE_HOME, MOVE_END and Ctrl+MOVE_END, calling
 * updateCaretPos after each edit or caret move. onKeyUp uses an Alt key release to hide the soft
 * keyboard and move focus to the action bar.
 */
package unnamed;

import android.view.KeyEvent;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class DocumentGestureDetector
  extends ImeKeyHandler
{
  public final EvBaseViewerFragment viewer;
  
  public DocumentGestureDetector(DocumentGestureHandler2 gestureHandler, EvBaseViewerFragment viewer, DocSurfaceView surfaceView)
  {
    super(gestureHandler, viewer, surfaceView, viewer);
    this.viewer = viewer;
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent evt)
  {
    // Mode ordinals 1, 2 and 18 fall out of the switch with false, so no key is consumed in those
    // modes.
    int actionMode = viewer.getActionMode().ordinal();
    switch (actionMode)
    {
    case 1: 
    case 2: 
    case 18: 
      break;
    
    default: 
      // If the base handler consumes the key, true is returned and none of the mappings below run.
      if (!super.onKeyDown(keyCode, evt)) {
        if (evt.getAction() == 0)
        {
          // The meta value adds 0x1000 and 0x1, matching KeyEvent.META_CTRL_ON and META_SHIFT_ON.
          // This way the engine sees Ctrl and Shift even when getMetaState lacks those bits.
          int meta = evt.getMetaState();
          if (evt.isCtrlPressed()) {
            meta |= 0x1000;
          }
          if (evt.isShiftPressed()) {
            meta |= 0x1;
          }
          // This branch runs unless Ctrl is held without Shift. The Ctrl-only case reaches only
          // the MOVE_END check further down.
          if ((!evt.isCtrlPressed()) || (evt.isShiftPressed()))
          {
            // With Shift alone, only Enter is handled. It inserts with the combined meta, and
            // every other shifted key ends in false.
            if ((!evt.isAltPressed()) && (evt.isShiftPressed()) && (!evt.isCtrlPressed()))
            {
              switch (keyCode)
              {
              case 66: 
                evInterface.ICharInsert(0, 10, 0, meta);
                updateCaretPos(true, true);
                return true;
              }
            }
            else
            {
              switch (evt.getKeyCode())
              {
              case 19: 
                // A long press from device id 0 hands focus to the action bar instead of moving
                // the caret.
                if ((evt.getDeviceId() == 0) && (evt.isLongPress()))
                {
                  viewer.getMainActionBar().sendCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, Boolean.valueOf(true));
                  return true;
                }
                // When the view is scrolled to the top, no caret is shown, no graphic object is
                // selected and page 1 is current, up-arrow leaves the document. It drops input
                // focus, cancels the engine action and focuses the action bar.
                if ((evInterface.IGetScrollInfo_Editor().nCurPosY <= 0) && (evInterface.IGetCaretInfo_Editor().bCaret == 0) && (evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) && (evInterface.IGetConfig().nCurPage == 1))
                {
                  inputView.requestLayout();
                  inputView.clearFocus();
                  evInterface.ICancel();
                  viewer.getMainActionBar().sendCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, Boolean.valueOf(true));
                  return true;
                }
                evInterface.ICaretMove(0, meta);
                updateCaretPos(true, true);
                return true;
              case 66: 
                // In CROP mode Enter ends cropping instead of inserting. Unlike the Shift path,
                // the plain insert below passes meta 0.
                if (viewer.getActionMode() == InteractionMode.CROP)
                {
                  ((EditorCallback)viewer).setEndCropMode();
                }
                else
                {
                  evInterface.ICharInsert(0, 10, 0, 0);
                  updateCaretPos(true, true);
                }
                return true;
              case 122: 
                // Home and End jump to the first or last page only in view mode. Otherwise they
                // break out and the method returns false.
                if (viewer.isViewMode())
                {
                  EditAPI.getInstance().setMovePage(MovePage.FIRST, 0);
                  updateCaretPos(true, true);
                  return true;
                }
                break;
              case 123: 
                if (viewer.isViewMode())
                {
                  EditAPI.getInstance().setMovePage(MovePage.LAST, 0);
                  updateCaretPos(true, true);
                  return true;
                }
                break;
              }
            }
          }
          else if (evt.getKeyCode() == 123) {
            // Ctrl+MOVE_END jumps to the last page, but control still reaches the return false
            // below.
            EditAPI.getInstance().setMovePage(MovePage.LAST, 0);
          }
        }
      }
      else {
        return true;
      }
      return false;
    }
    return false;
  }
  
  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent evt)
  {
    // Only the ACTION_UP of ALT_LEFT or ALT_RIGHT (57, 58) is intercepted, and only without the
    // META modifier. Every other key-up goes to the base handler.
    if (evt.getAction() == 1) {
      switch (keyCode)
      {
      case 57: 
      case 58: 
        if (!evt.isMetaPressed())
        {
          KeyboardUtils2.hideSoftInput(viewer.getApplicationContext(), inputView.getWindowToken());
          viewer.getMainActionBar().sendCommand(ActionBarCommand.SET_ACTIONBAR_FOCUS, Boolean.valueOf(true));
          return true;
        }
        break;
      }
    }
    return super.onKeyUp(keyCode, evt);
  }
}
