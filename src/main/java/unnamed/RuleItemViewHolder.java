/*
 * Binds one conditional-formatting rule object (an EV.SHEET_EDIT_C_F) into a list row and handles
 * that row's swipe actions. bind() reads eRuleType and shows exactly one of four preview widgets
 * inside the icon layout: a color-scale gradient, a data-bar fill, up to five icon-set images, or
 * sample text painted with the rule's colors. It then fills in the rule description, the range
 * text and the theme colors. The swipe callbacks share the adapter's items list, listener, context
 * and swipeEnabled flag. removeItem changes that list and reports it, while editItem only forwards
 * the chosen rule's index and range text to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

public final class RuleItemViewHolder extends BaseViewHolder {
    /**
     * Shared owner of the row data: bind, removeItem and editItem read its items, listener,
     * context and swipeEnabled flag rather than keeping copies here.
     */
    public final ConditionalRuleAdapter adapter;
    /**
     * Kept as a plain View but cast to RelativeLayout in bind, so the item_icon element in the row
     * layout must be a RelativeLayout or every bind throws ClassCastException.
     */
    public final View icon;
    public final TextView ruleName;
    public final TextView rangeText;
    public final ImageButton editButton;

    /**
     * All child lookups happen once here, so bind only changes content and visibility; the casts
     * fail at construction if the layout ids point to views of other types.
     */
    public RuleItemViewHolder(ConditionalRuleAdapter conditionalRuleAdapter, View view) {
        super(view, R.id.sheet_cf_rule_main);
        this.adapter = conditionalRuleAdapter;
        View findViewById = view.findViewById(R.id.item_icon);
        this.icon = findViewById;
        View findViewById2 = view.findViewById(R.id.rule_name);
        this.ruleName = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.range);
        this.rangeText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.edit_button);
        this.editButton = (ImageButton) findViewById4;
    }

    /**
     * Left empty: this row makes no visual change while a swipe is in progress.
     */
    @Override
    public final void onSwipeProgress(int i) {
    }

    @Override
    public final void bind(Object obj) {
        // The base bind runs before the cast, and an obj that is not an EV.SHEET_EDIT_C_F throws
        // ClassCastException at the cast.
        super.bind(obj);
        EV.SHEET_EDIT_C_F sheet_edit_c_f = (EV.SHEET_EDIT_C_F) obj;
        View view = this.icon;
        // These four children are alternative previews; the visibility values 0 and 8 are
        // View.VISIBLE and View.GONE.
        View findViewById = ((RelativeLayout) view).findViewById(R.id.ll_rule_type_icon);
        LinearLayout linearLayout = (LinearLayout) findViewById;
        View findViewById2 = ((RelativeLayout) view).findViewById(R.id.v_rule_type_gradient);
        View findViewById3 = ((RelativeLayout) view).findViewById(R.id.v_rule_type_solid);
        View findViewById4 = ((RelativeLayout) view).findViewById(R.id.v_rule_type_text);
        TextView textView = (TextView) findViewById4;
        // Every branch sets all four previews' visibility, not just the one it shows, because a
        // recycled row may still show the preview of the rule type it held before.
        switch (sheet_edit_c_f.eRuleType) {
            case 4:
                // Color scale: gradient preview from min (and optional mid) to max color
                linearLayout.setVisibility(8);
                findViewById2.setVisibility(0);
                findViewById3.setVisibility(8);
                textView.setVisibility(8);
                EV.CFVO_COLORSCALE_CUSTOM colorscale_custom = sheet_edit_c_f.cellValueBaseProperty.colorScaleCustomAttr;
                // Each engine color goes through Utils.BGRtoRGB before it is used as an Android
                // color int; the same conversion is applied in every branch.
                int iBGRtoRGB = Utils.BGRtoRGB(colorscale_custom.nMinColor);
                int iBGRtoRGB2 = Utils.BGRtoRGB(colorscale_custom.nMidColor);
                int iBGRtoRGB3 = Utils.BGRtoRGB(colorscale_custom.nMaxColor);
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                // A zero mid type gives a two-stop gradient, min to max; any other value adds the
                // mid color as a middle stop, e.g. red, yellow, green instead of red, green.
                int i = sheet_edit_c_f.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
                GradientDrawable gradientDrawable = i != 0 ? new GradientDrawable(orientation, new int[]{iBGRtoRGB, iBGRtoRGB2, iBGRtoRGB3}) : new GradientDrawable(orientation, new int[]{iBGRtoRGB, iBGRtoRGB3});
                // Shape 0 is GradientDrawable.RECTANGLE, so the preview fills the view's bounds.
                gradientDrawable.setShape(0);
                findViewById2.setBackground(gradientDrawable);
                break;
            case 8:
                // Data bar: solid or fading fill with a border
                linearLayout.setVisibility(8);
                findViewById2.setVisibility(8);
                findViewById3.setVisibility(0);
                textView.setVisibility(8);
                EV.CFVO_DATABAR_CUSTOM databar_custom = sheet_edit_c_f.cellValueBaseProperty.databarCustomAttr;
                // When true, the fill fades left to right into -1 (opaque white); when false, both
                // stops are the fill color, which draws a flat bar.
                boolean z = databar_custom.bGradiant;
                int iBGRtoRGB4 = Utils.BGRtoRGB(databar_custom.nBorderColor);
                Utils.BGRtoRGB(databar_custom.nNegativeBorderColor);
                int iBGRtoRGB5 = Utils.BGRtoRGB(databar_custom.nFillColor);
                Utils.BGRtoRGB(databar_custom.nNegativeFillColor);
                if (z) {
                    GradientDrawable.Orientation orientation2 = GradientDrawable.Orientation.LEFT_RIGHT;
                    GradientDrawable gradientDrawable2 = new GradientDrawable(orientation2, new int[]{iBGRtoRGB5, -1});
                    gradientDrawable2.setShape(0);
                    // The stroke is 2 pixels wide, drawn in the converted border color around
                    // either fill style.
                    gradientDrawable2.setStroke(2, iBGRtoRGB4);
                    findViewById3.setBackground(gradientDrawable2);
                } else {
                    GradientDrawable.Orientation orientation3 = GradientDrawable.Orientation.LEFT_RIGHT;
                    GradientDrawable gradientDrawable3 = new GradientDrawable(orientation3, new int[]{iBGRtoRGB5, iBGRtoRGB5});
                    gradientDrawable3.setShape(0);
                    gradientDrawable3.setStroke(2, iBGRtoRGB4);
                    findViewById3.setBackground(gradientDrawable3);
                }
                break;
            case 12:
                // Icon set: up to five icons, -1 marks an empty slot
                linearLayout.setVisibility(0);
                findViewById2.setVisibility(8);
                findViewById3.setVisibility(8);
                textView.setVisibility(8);
                // Slots are filled in the fixed order icon1 to icon5, matching the positions in
                // the drawable arrays below.
                View[] viewArr = new View[5];
                View findViewById5 = linearLayout.findViewById(R.id.v_rule_type_icon1);
                viewArr[0] = findViewById5;
                View findViewById6 = linearLayout.findViewById(R.id.v_rule_type_icon2);
                viewArr[1] = findViewById6;
                View findViewById7 = linearLayout.findViewById(R.id.v_rule_type_icon3);
                viewArr[2] = findViewById7;
                View findViewById8 = linearLayout.findViewById(R.id.v_rule_type_icon4);
                viewArr[3] = findViewById8;
                View findViewById9 = linearLayout.findViewById(R.id.v_rule_type_icon5);
                viewArr[4] = findViewById9;
                int[] iArr;
                // Only types 513 to 532 have images. Three-icon sets end in two -1 entries and
                // four-icon sets end in one, e.g. 521 shows four colored arrows and leaves slot 5
                // empty. Any other type yields all -1, which clears all five slots.
                switch (sheet_edit_c_f.cellValueBaseProperty.iconsetCustomAttr.nIconType) {
                    case 513:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_color_01, R.drawable.p7_rb_ico_sheet_arrow_color_03, R.drawable.p7_rb_ico_sheet_arrow_color_05, -1, -1};
                        break;
                    case 514:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_gray_01, R.drawable.p7_rb_ico_sheet_arrow_gray_03, R.drawable.p7_rb_ico_sheet_arrow_gray_05, -1, -1};
                        break;
                    case 515:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_flag_01, R.drawable.p7_rb_ico_sheet_flag_02, R.drawable.p7_rb_ico_sheet_flag_03, -1, -1};
                        break;
                    case 516:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_sign_01, R.drawable.p7_rb_ico_sheet_sign_02, R.drawable.p7_rb_ico_sheet_sign_03, -1, -1};
                        break;
                    case 517:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_symbol_01, R.drawable.p7_rb_ico_sheet_symbol_02, R.drawable.p7_rb_ico_sheet_symbol_03, -1, -1};
                        break;
                    case 518:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_symbol_04, R.drawable.p7_rb_ico_sheet_symbol_05, R.drawable.p7_rb_ico_sheet_symbol_06, -1, -1};
                        break;
                    case 519:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_traffic_01, R.drawable.p7_rb_ico_sheet_traffic_02, R.drawable.p7_rb_ico_sheet_traffic_03, -1, -1};
                        break;
                    case 520:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_traffic_05, R.drawable.p7_rb_ico_sheet_traffic_06, R.drawable.p7_rb_ico_sheet_traffic_07, -1, -1};
                        break;
                    case 521:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_color_01, R.drawable.p7_rb_ico_sheet_arrow_color_02, R.drawable.p7_rb_ico_sheet_arrow_color_04, R.drawable.p7_rb_ico_sheet_arrow_color_05, -1};
                        break;
                    case 522:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_gray_01, R.drawable.p7_rb_ico_sheet_arrow_gray_02, R.drawable.p7_rb_ico_sheet_arrow_gray_04, R.drawable.p7_rb_ico_sheet_arrow_gray_05, -1};
                        break;
                    case 523:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_rate_02, R.drawable.p7_rb_ico_sheet_rate_03, R.drawable.p7_rb_ico_sheet_rate_04, R.drawable.p7_rb_ico_sheet_rate_05, -1};
                        break;
                    case 524:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_circle_01, R.drawable.p7_rb_ico_sheet_circle_02, R.drawable.p7_rb_ico_sheet_circle_03, R.drawable.p7_rb_ico_sheet_circle_04, -1};
                        break;
                    case 525:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_traffic_01, R.drawable.p7_rb_ico_sheet_traffic_02, R.drawable.p7_rb_ico_sheet_traffic_03, R.drawable.p7_rb_ico_sheet_traffic_04, -1};
                        break;
                    case 526:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_color_01, R.drawable.p7_rb_ico_sheet_arrow_color_02, R.drawable.p7_rb_ico_sheet_arrow_color_03, R.drawable.p7_rb_ico_sheet_arrow_color_04, R.drawable.p7_rb_ico_sheet_arrow_color_05};
                        break;
                    case 527:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_arrow_gray_01, R.drawable.p7_rb_ico_sheet_arrow_gray_02, R.drawable.p7_rb_ico_sheet_arrow_gray_03, R.drawable.p7_rb_ico_sheet_arrow_gray_04, R.drawable.p7_rb_ico_sheet_arrow_gray_05};
                        break;
                    case 528:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_quarter_01, R.drawable.p7_rb_ico_sheet_quarter_02, R.drawable.p7_rb_ico_sheet_quarter_03, R.drawable.p7_rb_ico_sheet_quarter_04, R.drawable.p7_rb_ico_sheet_quarter_05};
                        break;
                    case 529:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_rate_01, R.drawable.p7_rb_ico_sheet_rate_02, R.drawable.p7_rb_ico_sheet_rate_03, R.drawable.p7_rb_ico_sheet_rate_04, R.drawable.p7_rb_ico_sheet_rate_05};
                        break;
                    case 530:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_triangle_01, R.drawable.p7_rb_ico_sheet_triangle_02, R.drawable.p7_rb_ico_sheet_triangle_03, -1, -1};
                        break;
                    case 531:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_star_01, R.drawable.p7_rb_ico_sheet_star_02, R.drawable.p7_rb_ico_sheet_star_03, -1, -1};
                        break;
                    case 532:
                        iArr = new int[]{R.drawable.p7_rb_ico_sheet_box_01, R.drawable.p7_rb_ico_sheet_box_02, R.drawable.p7_rb_ico_sheet_box_03, R.drawable.p7_rb_ico_sheet_box_04, R.drawable.p7_rb_ico_sheet_box_05};
                        break;
                    default:
                        iArr = new int[]{-1, -1, -1, -1, -1};
                        break;
                }
                // A -1 slot gets a null background rather than being skipped, so a recycled row
                // loses stale images; a row bound to type 526 (five arrows) and then to 513 has
                // slots 4 and 5 cleared.
                for (int i2 = 0; i2 < 5; i2++) {
                    if (iArr[i2] != -1) {
                        viewArr[i2].setBackgroundResource(iArr[i2]);
                    } else {
                        viewArr[i2].setBackground(null);
                    }
                }
                break;
            default:
                // Other rules: sample text drawn with the rule's text, fill and border colors
                linearLayout.setVisibility(8);
                findViewById2.setVisibility(8);
                findViewById3.setVisibility(8);
                textView.setVisibility(0);
                // These three colors start at 0 and stay 0 for any rule type the inner switch does
                // not list, so such rules are still drawn, using converted zero colors.
                int i3 = 0;
                int i4 = 0;
                int i5 = 0;
                // Only the property object differs between rule types; types 4, 8 and 12 are
                // handled above and never reach this switch.
                switch (sheet_edit_c_f.eRuleType) {
                    case 1:
                        EV.CONDFMT_ABOVE_AVERAGE condfmt_above_average = sheet_edit_c_f.aboveAverageProperty;
                        i3 = condfmt_above_average.nBorderColor;
                        i4 = condfmt_above_average.nFillColor;
                        i5 = condfmt_above_average.nTextColor;
                        break;
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        EV.CONDFMT_CONTAIN_FORMAT_OPTION condfmt_contain_format_option = sheet_edit_c_f.containFormatOptionProperty;
                        i3 = condfmt_contain_format_option.nBorderColor;
                        i4 = condfmt_contain_format_option.nFillColor;
                        i5 = condfmt_contain_format_option.nTextColor;
                        break;
                    case 9:
                    case 18:
                        EV.CONDFMT_DUP_UNIQUE_VAL_FORMAT condfmt_dup_unique_val_format = sheet_edit_c_f.dupUniqueProperty;
                        i3 = condfmt_dup_unique_val_format.nBorderColor;
                        i4 = condfmt_dup_unique_val_format.nFillColor;
                        i5 = condfmt_dup_unique_val_format.nTextColor;
                        break;
                    case 11:
                        EV.CONDFMT_EXPRESSION condfmt_expression = sheet_edit_c_f.expressionProperty;
                        i3 = condfmt_expression.nBorderColor;
                        i4 = condfmt_expression.nFillColor;
                        i5 = condfmt_expression.nTextColor;
                        break;
                    case 17:
                        EV.CONDFMT_TOP10 condfmt_top10 = sheet_edit_c_f.top10Property;
                        i3 = condfmt_top10.nBorderColor;
                        i4 = condfmt_top10.nFillColor;
                        i5 = condfmt_top10.nTextColor;
                        break;
                }
                // i5 is the text color, i4 the fill color and i3 the border color, in the order
                // they were read from the property object.
                int iBGRtoRGB6 = Utils.BGRtoRGB(i5);
                int iBGRtoRGB7 = Utils.BGRtoRGB(i4);
                int iBGRtoRGB8 = Utils.BGRtoRGB(i3);
                GradientDrawable.Orientation orientation4 = GradientDrawable.Orientation.LEFT_RIGHT;
                // Two equal stops give a solid fill, the same method used for the flat data bar.
                GradientDrawable gradientDrawable4 = new GradientDrawable(orientation4, new int[]{iBGRtoRGB7, iBGRtoRGB7});
                gradientDrawable4.setShape(0);
                gradientDrawable4.setStroke(2, iBGRtoRGB8);
                // findViewById4 and textView are the same view, so the sample text carries both
                // the bordered fill background and the rule's text color.
                findViewById4.setBackground(gradientDrawable4);
                textView.setTextColor(iBGRtoRGB6);
                textView.setText(R.string.sheet_conditional_rule_text_example);
                break;
        }
        TextView textView2 = this.ruleName;
        Context context = this.itemView.getContext();
        // The rule description is built from the rule object by ConditionalFormatText, using the
        // row's own context rather than the adapter's, so it is set even when the adapter context
        // is null.
        textView2.setText(ConditionalFormatText.getRuleDescription(context, sheet_edit_c_f));
        this.rangeText.setText(sheet_edit_c_f.pRangeText);
        // The edit button is shown only while the adapter's swipeEnabled flag is on; it is set on
        // every bind so a recycled row follows the current flag.
        this.editButton.setVisibility(this.adapter.swipeEnabled ? 0 : 8);
        Context context2 = this.adapter.context;
        // Each theme color is applied only when the adapter has a context; with a null context the
        // row keeps whatever colors it already had.
        if (context2 != null) {
            this.contentView.setBackgroundColor(context2.getColor(R.color.sdk_activity_bg));
        }
        Context context3 = this.adapter.context;
        if (context3 != null) {
            this.ruleName.setTextColor(context3.getColor(R.color.cm_list_text));
        }
        Context context4 = this.adapter.context;
        if (context4 != null) {
            this.rangeText.setTextColor(context4.getColor(R.color.cm_list_sub_text));
        }
        // The edit button image is set on every bind, whatever the rule type.
        this.editButton.setImageResource(R.drawable.p7_ed_ico_move);
    }

    /**
     * Every rule row reports swiping as available; the adapter's swipeEnabled flag is used only in
     * bind to show or hide the edit button.
     */
    @Override
    public final boolean isSwipeEnabled() {
        return true;
    }

    /**
     * The swipe mode and both side types are constant 0, so every rule row gets the same swipe
     * behaviour.
     */
    @Override
    public final int getSwipeMode() {
        return 0;
    }

    @Override
    public final int getSwipeLeftType() {
        return 0;
    }

    @Override
    public final int getSwipeRightType() {
        return 0;
    }

    @Override
    public final void removeItem(int i) {
        // i must be a valid index into the adapter's list, or remove throws
        // IndexOutOfBoundsException before the listener or adapter is told anything.
        this.adapter.items.remove(i);
        ConditionalRuleAdapter conditionalRuleAdapter2 = this.adapter;
        // The listener receives the adapter's whole list after the removal, not the removed item.
        conditionalRuleAdapter2.listener.updateRules(conditionalRuleAdapter2.items);
        // Notification comes last, after the list has shrunk, so the adapter's item count already
        // matches the removed position when the change is dispatched.
        this.adapter.notifyItemRemoved(i);
    }

    @Override
    public final int getSwipeRightButtonColor() {
        // Without an adapter context the method returns 0 instead of reading the
        // swipe_right_button_bg resource.
        Context context = this.adapter.context;
        if (context != null) {
            return context.getColor(R.color.swipe_right_button_bg);
        }
        return 0;
    }

    @Override
    public final void editItem(int i) {
        ConditionalRuleAdapter conditionalRuleAdapter = this.adapter;
        // Editing leaves the list unchanged: the index and that rule's range text are passed to
        // the listener, which handles the edit.
        conditionalRuleAdapter.listener.editRule(i, ((EV.SHEET_EDIT_C_F) conditionalRuleAdapter.items.get(i)).pRangeText);
    }
}
