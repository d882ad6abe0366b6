/*
 * Routes a selection from a SlideMasterAdapter's list to its owner, passing the chosen item's size
 * field as the layout id together with the position.
 */
package unnamed;

import android.view.View;

public final class LayoutSelectListener
  implements OnSelectListener {
    public final SlideMasterAdapter state;

    public LayoutSelectListener(SlideMasterAdapter state) {
        super();
        this.state = state;
    }

    @Override
    public final void onSelect(View view, int pos) {
        // An editable adapter calls addLayout; otherwise changeLayout is called.
        if (this.state.editable) {
            this.state.owner
              .addLayout(((SlideLayoutItem) this.state.items.get(pos)).size, pos);
            return;
        } else {
            this.state.owner.changeLayout(((SlideLayoutItem) this.state.items.get(pos))
              .size, pos);
        }
    }
}
