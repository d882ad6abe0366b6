/*
 * Click handler for suggestion buttons: it reads the clicked Button's label and passes it to the
 * owning popup's replaceWord.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

public final class PopupItemClickListener implements View.OnClickListener {
    public final SpellSuggestionPopup owner;

    public PopupItemClickListener(SpellSuggestionPopup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String text = ((Button)view).getText().toString();
        owner.replaceWord(text);
    }
}
