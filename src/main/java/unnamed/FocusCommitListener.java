/*
 * Commits a sheet rename when the rename field loses focus. The field's text goes to
 * DocumentEngine.updateCell with code 3 and the owner's sheetIndex, and then the soft keyboard is
 * hidden. Gaining focus does nothing. An empty name is not sent, but the keyboard is still hidden.
 */
package unnamed;

import android.view.View;

public final class FocusCommitListener
  implements View.OnFocusChangeListener
{
  public final SheetTabBarView owner;
  
  public FocusCommitListener(SheetTabBarView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
    {
      owner.renameEditText.clearFocus();
      String sheetName = owner.renameEditText.getText().toString();
      if (!sheetName.equals("")) {
        DocumentEngine.getInstance().updateCell(3, owner.sheetIndex, 0, 0, 0, sheetName);
      }
      KeyboardUtils2.hideSoftInput(owner.activity, owner.renameEditText.getWindowToken());
    }
  }
}
