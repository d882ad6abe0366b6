/*
 * On a pick, records the position as the panel's selected page, redraws the panel, then moves the
 * edit engine there.
 */
package unnamed;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;

public final class PageSelectListener implements OnSelectListener {

   public final PdfThumbnailManager pageController;

   public PageSelectListener(PdfThumbnailManager pageController) {
      this.pageController = pageController;
   }

   @Override
   public final void onSelect(View view, int position) {
      this.pageController.getPanelController().selectedPage = position;
      this.pageController.getPanelController().notifyDataSetChanged();
      // The engine call receives position + 1, so list position 0 asks for page 1.
      EditAPI.getInstance().setMovePage(MovePage.SETPAGE, position + 1);
   }
}
