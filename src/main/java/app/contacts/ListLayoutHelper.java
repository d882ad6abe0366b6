package app.contacts;

import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import com.jalvidor.email.R;

/**
 * A helper class to show lists in a card.
 */
public class ListLayoutHelper {
    public static final double PADDING_FACTOR = 1.1;

    /**
     * Calculates the list padding from the given total width and the given weights.
     */
    public static void applyListPadding(ListView list, int totalWidth, int sideWeight,
            int listWeight) {
        setWeightedPadding(list, totalWidth, sideWeight, listWeight);
    }

    /**
     * This method calculates the weighted padding from the given weights and sets it on the list.
     */
    public static void setWeightedPadding(ListView list, int totalWidth, int sideWeight,
            int listWeight) {
        // Non-positive weights leave the padding unchanged.
        if (sideWeight <= 0 || listWeight <= 0) {
            return;
        }
        // Each side gets sideWeight/(2*sideWeight+listWeight) of the width, times PADDING_FACTOR.
        // For example, width 1000 with weights 1 and 8 gives 1000*0.1*1.1 = 110 px per side.
        final int newPadding = (int) (totalWidth * ((double) sideWeight /
                (sideWeight * 2 + listWeight)) * PADDING_FACTOR);
        list.setPadding(newPadding, list.getPaddingTop(), newPadding, list.getPaddingBottom());

        // Arrange the scroll bar outside the padding
        list.setClipToPadding(false);
        list.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public static void setupListCardLayout(Resources resources, final ListView list,
                                           final View listCard) {
        final int sideLayoutWeight =
                resources.getInteger(R.integer.contact_list_space_layout_weight);
        final int middleLayoutWeight =
                resources.getInteger(R.integer.contact_list_card_layout_weight);

        if (sideLayoutWeight <= 0 || middleLayoutWeight <= 0) {
            // Do nothing if the widths are not set to a proper value.
            return;
        }

        // Remove the main background
        listCard.setBackgroundResource(0);

        final View listContainer = listCard.findViewById(R.id.list_card);

        if (listContainer == null) {
            throw new RuntimeException("Your content must have a list card view who can be turned "
                    + "visible whenever it is necessary.");
        }

        listContainer.setVisibility(View.VISIBLE);
        // The card's width is known only after layout, so the padding is applied before the next
        // draw. false cancels that pass so the redraw uses the new padding.
        ViewLayoutHelper.runOnNextPreDraw(list, false, new Runnable() {
            @Override
            public void run() {
                applyListPadding(list, listCard.getWidth(), sideLayoutWeight,
                        middleLayoutWeight);
            }
        });
    }

}
