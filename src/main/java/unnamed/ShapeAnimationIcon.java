/*
 * Builds a display record for one item from a DisplayOptions: three preset numbers copied as they
 * are, a label string resource, and an icon drawable resource. The label is chosen from
 * opts.pageCount by one large switch. The icon is chosen from opts.zoomLevel, which picks a group,
 * and from AnimationCategoryResolver.getCategory(opts.gridSpacing), which picks the entry within
 * that group. B2BConfig.USE_ANIMATION_COMPONENT() gates the icon, and when it returns false the
 * icon is -1. All work happens in the constructor, and callers then read the public fields.
 */
package unnamed;

import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

/**
 * Nothing in the class reads or changes the fields after construction, so any later change to
 * iconResId or labelResId is made by code that holds an instance.
 */
public final class ShapeAnimationIcon {
    /**
     * Copied unchanged from opts.pageIndex with no range check; being final, it keeps that value
     * for the life of the object.
     */
    public final int presetClass;
    /**
     * Copied unchanged from opts.selectionStart with no range check.
     */
    public final int presetId;
    /**
     * Copied unchanged from opts.selectionEnd; it is the first value read from opts, so a null
     * opts fails here with a NullPointerException.
     */
    public final int presetOrder;
    /**
     * Drawable id with two special results: -1 when a branch explicitly assigns no icon, and 0
     * when a handled group meets a category that has no case. For example, group 4 with category 9
     * breaks out of its inner switch and leaves the 0 set at the start of the constructor.
     */
    public int iconResId;
    /**
     * Always set by the label switch, because every case and the default assign it. The starting 0
     * is never what callers see.
     */
    public int labelResId;

    /**
     * Reads everything it needs from opts during this call and keeps no reference to opts
     * afterwards.
     */
    public ShapeAnimationIcon(DisplayOptions opts) {
        // This explicit 0 is the value that survives when an icon group is handled but no category
        // case matches. Keep it if the icon cases change.
        this.iconResId = 0;
        this.labelResId = 0;
        this.presetOrder = opts.selectionEnd;
        // entression selects the icon group and effect feeds getCategory. Both are fixed here,
        // before the label switch, so the icon step needs no further reads of opts.
        int entression;
        int effect;
        // With the flag on, the group and effect come from opts. With it off, both become 1, and
        // the icon step's own check of the flag takes its else branch when it also returns false,
        // so those 1s do not pick an icon.
        if (B2BConfig.USE_ANIMATION_COMPONENT()) {
            entression = opts.zoomLevel;
            effect = opts.gridSpacing;
        } else {
            effect = 1;
            entression = 1;
        }
        // presetClass and presetId must be assigned before any return below. Java requires every
        // final field to be definitely assigned on each path out of the constructor, and the icon
        // cases return early.
        this.presetClass = opts.pageIndex;
        // thisvalue holds opts.pageCount and drives only the label choice. Every integer from 1 to
        // 181 has a case, and anything else reaches the default.
        int thisvalue = opts.pageCount;
        this.presetId = opts.selectionStart;
        // Case labels may sit in any order in a Java switch, so 83 listed after 162 still matches
        // normally. A new value can go anywhere, but each label must be unique, because a repeated
        // label is a compile error.
        switch (thisvalue) {
            // Values 1 and 2 reuse dm_line and cm_arrow, strings that belong to other screens.
            // Changing the text of those strings also changes these labels.
            case 1:
            this.labelResId = R.string.dm_line;
            break;
            case 2:
            this.labelResId = R.string.cm_arrow;
            break;
            case 3:
            this.labelResId = R.string.slide_ani_frame_elbow_connector;
            break;
            case 4:
            this.labelResId = R.string.slide_ani_frame_curved_connector;
            break;
            case 5:
            this.labelResId = R.string.slide_ani_frame_freeform;
            break;
            case 6:
            this.labelResId = R.string.cm_rectangle;
            break;
            case 7:
            this.labelResId = R.string.slide_ani_frame_rounded_rectangle;
            break;
            case 8:
            this.labelResId = R.string.slide_ani_frame_snip_single_coner_rectangle;
            break;
            case 9:
            this.labelResId = R.string.slide_ani_frame_snip_same_side_coner_rectangle;
            break;
            case 10:
            this.labelResId = R.string.slide_ani_frame_snip_diagonal_coner_rectangle;
            break;
            case 11:
            this.labelResId = R.string.slide_ani_frame_snip_and_round_single_coner_rectangle;
            break;
            case 12:
            this.labelResId = R.string.slide_ani_frame_round_single_coner_rectangle;
            break;
            case 13:
            this.labelResId = R.string.slide_ani_frame_round_same_side_coner_rectangle;
            break;
            case 14:
            this.labelResId = R.string.slide_ani_frame_round_diagonal_coner_rectangle;
            break;
            // Case 15 has no statement of its own, so it falls through to 16's assignment. Both
            // give the text box label, and inserting a statement between them would split them.
            case 15:
            case 16:
            this.labelResId = R.string.slide_ani_frame_text_box;
            break;
            case 17:
            this.labelResId = R.string.cm_oval;
            break;
            case 18:
            this.labelResId = R.string.slide_ani_frame_isosceles_triangle;
            break;
            case 19:
            this.labelResId = R.string.slide_ani_frame_right_triangle;
            break;
            case 20:
            this.labelResId = R.string.slide_ani_frame_parallelogram;
            break;
            case 21:
            this.labelResId = R.string.slide_ani_frame_trapezoid;
            break;
            case 22:
            this.labelResId = R.string.slide_ani_frame_diamond;
            break;
            case 23:
            this.labelResId = R.string.slide_ani_frame_regular_pentagon;
            break;
            case 24:
            this.labelResId = R.string.slide_ani_frame_hexagon;
            break;
            case 25:
            this.labelResId = R.string.slide_ani_frame_heptagon;
            break;
            case 26:
            this.labelResId = R.string.slide_ani_frame_octagon;
            break;
            case 27:
            this.labelResId = R.string.slide_ani_frame_decagon;
            break;
            case 28:
            this.labelResId = R.string.slide_ani_frame_dodecagon;
            break;
            case 29:
            this.labelResId = R.string.slide_ani_frame_pie;
            break;
            case 30:
            this.labelResId = R.string.slide_ani_frame_chord;
            break;
            case 31:
            this.labelResId = R.string.slide_ani_frame_teardrop;
            break;
            case 32:
            this.labelResId = R.string.slide_ani_frame_frame;
            break;
            case 33:
            this.labelResId = R.string.slide_ani_frame_half_frame;
            break;
            case 34:
            this.labelResId = R.string.slide_ani_frame_l_shape;
            break;
            case 35:
            this.labelResId = R.string.slide_ani_frame_diagonal_stripe;
            break;
            // Case 36 shares its assignment with case 85, so pageCount 36 and 85 both produce the
            // plus label.
            case 36:
            case 85:
            this.labelResId = R.string.slide_ani_frame_plus;
            break;
            case 37:
            this.labelResId = R.string.slide_ani_frame_plaque;
            break;
            case 38:
            this.labelResId = R.string.slide_ani_frame_can;
            break;
            case 39:
            this.labelResId = R.string.slide_ani_frame_cube;
            break;
            case 40:
            this.labelResId = R.string.slide_ani_frame_bevel;
            break;
            case 41:
            this.labelResId = R.string.slide_ani_frame_donut;
            break;
            case 42:
            this.labelResId = R.string.slide_ani_frame_no_symbol;
            break;
            case 43:
            this.labelResId = R.string.slide_ani_frame_block_arc;
            break;
            case 44:
            this.labelResId = R.string.slide_ani_frame_folded_corner;
            break;
            case 45:
            this.labelResId = R.string.slide_ani_frame_smiley_face;
            break;
            case 46:
            this.labelResId = R.string.slide_ani_frame_heart;
            break;
            case 47:
            this.labelResId = R.string.slide_ani_frame_lightning_bolt;
            break;
            case 48:
            this.labelResId = R.string.slide_ani_frame_sun;
            break;
            case 49:
            this.labelResId = R.string.slide_ani_frame_moon;
            break;
            // Value 50 takes its label from po_title_clouds rather than a slide_ani_frame string,
            // so that other string controls this label's text.
            case 50:
            this.labelResId = R.string.po_title_clouds;
            break;
            case 51:
            this.labelResId = R.string.slide_ani_frame_arc;
            break;
            case 52:
            this.labelResId = R.string.slide_ani_frame_double_bracket;
            break;
            case 53:
            this.labelResId = R.string.slide_ani_frame_double_brace;
            break;
            case 54:
            this.labelResId = R.string.slide_ani_frame_left_bracket;
            break;
            case 55:
            this.labelResId = R.string.slide_ani_frame_right_bracket;
            break;
            case 56:
            this.labelResId = R.string.slide_ani_frame_left_brace;
            break;
            case 57:
            this.labelResId = R.string.slide_ani_frame_right_brace;
            break;
            case 58:
            this.labelResId = R.string.slide_ani_frame_right_arrow;
            break;
            case 59:
            this.labelResId = R.string.slide_ani_frame_left_arrow;
            break;
            case 60:
            this.labelResId = R.string.slide_ani_frame_up_arrow;
            break;
            case 61:
            this.labelResId = R.string.slide_ani_frame_down_arrow;
            break;
            case 62:
            this.labelResId = R.string.slide_ani_frame_left_right_arrow;
            break;
            case 63:
            this.labelResId = R.string.slide_ani_frame_up_down_arrow;
            break;
            case 64:
            this.labelResId = R.string.slide_ani_frame_quad_arrow;
            break;
            case 65:
            this.labelResId = R.string.slide_ani_frame_left_right_up_arrow;
            break;
            case 66:
            this.labelResId = R.string.slide_ani_frame_bent_arrow;
            break;
            case 67:
            this.labelResId = R.string.slide_ani_frame_u_turn_arrow;
            break;
            case 68:
            this.labelResId = R.string.slide_ani_frame_left_up_arrow;
            break;
            case 69:
            this.labelResId = R.string.slide_ani_frame_bent_up_arrow;
            break;
            case 70:
            this.labelResId = R.string.slide_ani_frame_curved_right_arrow;
            break;
            case 71:
            this.labelResId = R.string.slide_ani_frame_curved_left_arrow;
            break;
            case 72:
            this.labelResId = R.string.slide_ani_frame_curved_up_arrow;
            break;
            case 73:
            this.labelResId = R.string.slide_ani_frame_curved_down_arrow;
            break;
            case 74:
            this.labelResId = R.string.slide_ani_frame_striped_right_arrow;
            break;
            case 75:
            this.labelResId = R.string.slide_ani_frame_notched_right_arrow;
            break;
            case 76:
            this.labelResId = R.string.slide_ani_frame_pentagon;
            break;
            case 77:
            this.labelResId = R.string.slide_ani_frame_chevron_up;
            break;
            case 78:
            this.labelResId = R.string.slide_ani_frame_right_arrow_callout;
            break;
            case 79:
            this.labelResId = R.string.slide_ani_frame_down_arrow_callout;
            break;
            case 80:
            this.labelResId = R.string.slide_ani_frame_left_arrow_callout;
            break;
            case 81:
            this.labelResId = R.string.slide_ani_frame_up_arrow_callout;
            break;
            case 82:
            this.labelResId = R.string.slide_ani_frame_left_right_arrow_callout;
            break;
            // Value 84 follows 82 here, while 83 is handled further down. The result is the same
            // wherever a label sits.
            case 84:
            this.labelResId = R.string.slide_ani_frame_circular_arrow_callout;
            break;
            case 86:
            this.labelResId = R.string.slide_ani_frame_equation_minus;
            break;
            case 87:
            this.labelResId = R.string.slide_ani_frame_equation_multiply;
            break;
            case 88:
            this.labelResId = R.string.slide_ani_frame_equation_division;
            break;
            // Value 89 reuses a conditional formatting string and 94 reuses the data ribbon tab
            // string. Edits to those ribbon texts change these labels too.
            case 89:
            this.labelResId = R.string.ribbon_cell_conditional_formatting_highlight_rules_equal_to;
            break;
            case 90:
            this.labelResId = R.string.slide_ani_frame_equation_not_equal;
            break;
            case 91:
            this.labelResId = R.string.slide_ani_frame_process;
            break;
            case 92:
            this.labelResId = R.string.slide_ani_frame_alternate_process;
            break;
            case 93:
            this.labelResId = R.string.slide_ani_frame_decision;
            break;
            case 94:
            this.labelResId = R.string.ribbon_category_tab_data;
            break;
            case 95:
            this.labelResId = R.string.slide_ani_frame_predefined_process;
            break;
            case 96:
            this.labelResId = R.string.slide_ani_frame_internal_storage;
            break;
            // Values 97 and 163 share the document label through fall-through. Removing 163 here
            // would send it to the default instead.
            case 97:
            case 163:
            this.labelResId = R.string.slide_ani_frame_document;
            break;
            case 98:
            this.labelResId = R.string.slide_ani_frame_multi_document;
            break;
            case 99:
            this.labelResId = R.string.slide_ani_frame_terminator;
            break;
            case 100:
            this.labelResId = R.string.slide_ani_frame_preparation;
            break;
            case 101:
            this.labelResId = R.string.slide_ani_frame_manual_input;
            break;
            case 102:
            this.labelResId = R.string.slide_ani_frame_manual_operation;
            break;
            case 103:
            this.labelResId = R.string.slide_ani_frame_connector;
            break;
            case 104:
            this.labelResId = R.string.slide_ani_frame_off_page_connector;
            break;
            case 105:
            this.labelResId = R.string.slide_ani_frame_card;
            break;
            case 106:
            this.labelResId = R.string.slide_ani_frame_punched_tape;
            break;
            case 107:
            this.labelResId = R.string.slide_ani_frame_summing_junction;
            break;
            case 108:
            this.labelResId = R.string.slide_ani_frame_or;
            break;
            case 109:
            this.labelResId = R.string.slide_ani_frame_collate;
            break;
            // Values 110 to 112 reuse dm_sort, cm_btn_extract and dm_merge from other parts of the
            // app rather than slide_ani_frame strings.
            case 110:
            this.labelResId = R.string.dm_sort;
            break;
            case 111:
            this.labelResId = R.string.cm_btn_extract;
            break;
            case 112:
            this.labelResId = R.string.dm_merge;
            break;
            case 113:
            this.labelResId = R.string.slide_ani_frame_stored_data;
            break;
            case 114:
            this.labelResId = R.string.slide_ani_frame_delay;
            break;
            case 115:
            this.labelResId = R.string.slide_ani_frame_sequential_access_storagey;
            break;
            case 116:
            this.labelResId = R.string.slide_ani_frame_magnetic_disk;
            break;
            case 117:
            this.labelResId = R.string.slide_ani_frame_direct_access_storage;
            break;
            case 118:
            this.labelResId = R.string.slide_ani_frame_display;
            break;
            case 119:
            this.labelResId = R.string.slide_ani_frame_explosion_1;
            break;
            case 120:
            this.labelResId = R.string.slide_ani_frame_explosion_2;
            break;
            case 121:
            this.labelResId = R.string.slide_ani_frame_4_point_star;
            break;
            case 122:
            this.labelResId = R.string.slide_ani_frame_5_point_star;
            break;
            case 123:
            this.labelResId = R.string.slide_ani_frame_6_point_star;
            break;
            case 124:
            this.labelResId = R.string.slide_ani_frame_7_point_star;
            break;
            case 125:
            this.labelResId = R.string.slide_ani_frame_8_point_star;
            break;
            case 126:
            this.labelResId = R.string.slide_ani_frame_10_point_star;
            break;
            case 127:
            this.labelResId = R.string.slide_ani_frame_12_point_star;
            break;
            case 128:
            this.labelResId = R.string.slide_ani_frame_16_point_star;
            break;
            case 129:
            this.labelResId = R.string.slide_ani_frame_24_point_star;
            break;
            case 130:
            this.labelResId = R.string.slide_ani_frame_32_point_star;
            break;
            case 131:
            this.labelResId = R.string.slide_ani_frame_up_ribbon;
            break;
            case 132:
            this.labelResId = R.string.slide_ani_frame_down_ribbon;
            break;
            case 133:
            this.labelResId = R.string.slide_ani_frame_curved_up_ribbon;
            break;
            case 134:
            this.labelResId = R.string.slide_ani_frame_curved_down_ribbon;
            break;
            case 135:
            this.labelResId = R.string.slide_ani_frame_vertical_scroll;
            break;
            case 136:
            this.labelResId = R.string.slide_ani_frame_horizontal_scroll;
            break;
            case 137:
            this.labelResId = R.string.slide_ani_frame_waves;
            break;
            case 138:
            this.labelResId = R.string.slide_ani_frame_double_waves;
            break;
            case 139:
            this.labelResId = R.string.slide_ani_frame_rectangular_callout;
            break;
            case 140:
            this.labelResId = R.string.slide_ani_frame_rounded_rectangular_callout;
            break;
            case 141:
            this.labelResId = R.string.slide_ani_frame_oval_callout;
            break;
            case 142:
            this.labelResId = R.string.slide_ani_frame_cloud_callout;
            break;
            case 143:
            this.labelResId = R.string.slide_ani_frame_line_callout_1;
            break;
            case 144:
            this.labelResId = R.string.slide_ani_frame_line_callout_2;
            break;
            case 145:
            this.labelResId = R.string.slide_ani_frame_line_callout_3;
            break;
            case 146:
            this.labelResId = R.string.slide_ani_frame_line_callout_1_accent_bar;
            break;
            case 147:
            this.labelResId = R.string.slide_ani_frame_line_callout_2_accent_bar;
            break;
            case 148:
            this.labelResId = R.string.slide_ani_frame_line_callout_3_accent_bar;
            break;
            case 149:
            this.labelResId = R.string.slide_ani_frame_line_callout_1_no_border;
            break;
            case 150:
            this.labelResId = R.string.slide_ani_frame_line_callout_2_no_border;
            break;
            case 151:
            this.labelResId = R.string.slide_ani_frame_line_callout_3_no_border;
            break;
            case 152:
            this.labelResId = R.string.slide_ani_frame_line_callout_1_border_and_accent_bar;
            break;
            case 153:
            this.labelResId = R.string.slide_ani_frame_line_callout_2_border_and_accent_bar;
            break;
            case 154:
            this.labelResId = R.string.slide_ani_frame_line_callout_3_border_and_accent_bar;
            break;
            case 155:
            this.labelResId = R.string.slide_ani_frame_back_or_previous;
            break;
            case 156:
            this.labelResId = R.string.slide_ani_frame_forward_or_next;
            break;
            case 157:
            this.labelResId = R.string.slide_ani_frame_beginning;
            break;
            case 158:
            this.labelResId = R.string.slide_ani_frame_end;
            break;
            // Values 159 and 160 reuse fm_root_folder_name and ribbon_information, strings owned
            // by other screens.
            case 159:
            this.labelResId = R.string.fm_root_folder_name;
            break;
            case 160:
            this.labelResId = R.string.ribbon_information;
            break;
            case 161:
            this.labelResId = R.string.slide_ani_frame_return;
            break;
            case 162:
            this.labelResId = R.string.slide_ani_frame_movie;
            break;
            // Value 83 is matched here even though it is listed out of numeric order.
            case 83:
            this.labelResId = R.string.slide_ani_frame_quad_arrow_callout;
            break;
            case 164:
            this.labelResId = R.string.slide_ani_frame_sound;
            break;
            // Values 165 to 176 mostly reuse menu and ribbon strings: help, custom, table, image,
            // chart, video, group, heading and subtitle. Only 169, 172 and 174 use slide_ani_frame
            // strings.
            case 165:
            this.labelResId = R.string.po_menu_item_help;
            break;
            case 166:
            this.labelResId = R.string.ribbon_custom;
            break;
            case 167:
            this.labelResId = R.string.ribbon_category_tab_contextual_table;
            break;
            case 168:
            this.labelResId = R.string.ribbon_category_tab_contextual_image;
            break;
            case 169:
            this.labelResId = R.string.slide_ani_frame_diagram;
            break;
            case 170:
            this.labelResId = R.string.ribbon_category_tab_contextual_chart;
            break;
            case 171:
            this.labelResId = R.string.ribbon_category_tab_contextual_video;
            break;
            case 172:
            this.labelResId = R.string.slide_ani_frame_audio;
            break;
            case 173:
            this.labelResId = R.string.ribbon_category_tab_contextual_group;
            break;
            case 174:
            this.labelResId = R.string.slide_ani_frame_object;
            break;
            case 175:
            this.labelResId = R.string.ribbon_text_style_heading;
            break;
            case 176:
            this.labelResId = R.string.ribbon_text_style_subtitle;
            break;
            case 177:
            this.labelResId = R.string.slide_ani_frame_placeholder_object;
            break;
            case 178:
            this.labelResId = R.string.slide_ani_frame_placeholder_text;
            break;
            // Values 177 to 181 are the highest handled. A new value above 181 needs its own case,
            // or it shows the default label.
            case 179:
            this.labelResId = R.string.slide_ani_frame_placeholder_picture;
            break;
            case 180:
            this.labelResId = R.string.slide_ani_frame_placeholder_vertical_title;
            break;
            case 181:
            this.labelResId = R.string.slide_ani_frame_placeholder_vertical_text;
            break;
            // Catches 0, negatives and anything above 181. For example, pageCount 0 or 200 gives
            // ribbon_category_tab_contextual_shape.
            default: this.labelResId = R.string.ribbon_category_tab_contextual_shape;
        }
        // The label switch ends with break, so this icon block must stay after it. Every matched
        // icon case returns from the constructor, and code placed after this block would be
        // skipped on those paths.
        if (B2BConfig.USE_ANIMATION_COMPONENT()) {
            // Only groups 2, 3, 4 and 6 have category tables. Any other entression, such as 1 or
            // 5, goes to the default and gets -1.
            switch (entression) {
                // Example for group 2: if getCategory returns 13, the pulse icon is chosen. If it
                // returns 25 to 30 or 41, the icon is -1. Any other result, such as 1, breaks out
                // and leaves 0.
                case 2:
                    // getCategory is called again in each group and its result is switched on
                    // directly, not stored. Each group decodes the same effect independently.
                    switch (AnimationCategoryResolver.getCategory(effect)) {
                        case 13:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha01pulse;
                            return;
                        case 14:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha02colorpulse;
                            return;
                        case 15:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha03teeter;
                            return;
                        // Category 11 gives the spin icon in this group but the swivel icon in
                        // groups 3 and 4, so the icon depends on the pair of group and category,
                        // not on the category alone.
                        case 11:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha04spin;
                            return;
                        case 16:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha05grow;
                            return;
                        case 17:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha06desaturate;
                            return;
                        case 18:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha07darken;
                            return;
                        case 19:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha08lighten;
                            return;
                        case 20:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha09trans;
                            return;
                        case 21:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha10objectcolor;
                            return;
                        case 22:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha11complecolor;
                            return;
                        case 23:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha12linecolor;
                            return;
                        case 24:
                            this.iconResId = R.drawable.p7_rb_ico_aniempha13fillcolor;
                            return;
                        // Seven categories share -1 through fall-through, so none of them ever
                        // gets a drawable in this group.
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 41:
                            this.iconResId = -1;
                            return;
                    }
                    // Reached only for categories with no case above. iconResId keeps its 0, and
                    // the outer break ends the constructor.
                    break;
                // Group 3 example: categories 42, 43, 44 and 45 all give the same shape icon. A
                // category such as 32 has no case here and leaves 0.
                case 3:
                    switch (AnimationCategoryResolver.getCategory(effect)) {
                        case 1:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance01appear;
                            return;
                        case 2:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance02fade;
                            return;
                        case 3:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance03flyin;
                            return;
                        case 4:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance04floatin;
                            return;
                        case 5:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance05split;
                            return;
                        case 6:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance06wipe;
                            return;
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance07shape;
                            return;
                        case 7:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance08wheel;
                            return;
                        case 8:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance09randombar;
                            return;
                        case 9:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance10grow;
                            return;
                        case 10:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance11zoom;
                            return;
                        case 11:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance12swivel;
                            return;
                        case 12:
                            this.iconResId = R.drawable.p7_rb_ico_anientrance13bounce;
                            return;
                        // Category 41 gives -1 in groups 2, 3 and 4, so it never shows an icon
                        // under any of them.
                        case 41:
                            this.iconResId = -1;
                            return;
                    }
                    break;
                // Group 4 reuses the category numbers 2, 5 to 8 and 10 to 12 from group 3 but
                // picks exit icons. Category 9 has no case here and leaves 0, while 32 to 35 are
                // handled only in this group.
                case 4:
                    switch (AnimationCategoryResolver.getCategory(effect)) {
                        case 2:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit02fade;
                            return;
                        case 32:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit01disappear;
                            return;
                        case 33:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit03flyout;
                            return;
                        case 34:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit04floatout;
                            return;
                        case 5:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit05split;
                            return;
                        case 6:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit06wipe;
                            return;
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit07shape;
                            return;
                        case 7:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit08wheel;
                            return;
                        case 8:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit09randombar;
                            return;
                        case 10:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit11zoom;
                            return;
                        case 11:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit12swivel;
                            return;
                        case 12:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit13bounce;
                            return;
                        // Category 35 maps to exit10shrink even though it is listed last. The
                        // drawable numbering and the category numbers follow different orders, so
                        // match them by name when editing.
                        case 35:
                            this.iconResId = R.drawable.p7_rb_ico_aniexit10shrink;
                            return;
                        case 41:
                            this.iconResId = -1;
                            return;
                    }
                    break;
                // Group 6 never assigns a drawable. Categories 36 to 40 give -1, and every other
                // category leaves 0.
                case 6:
                    switch (AnimationCategoryResolver.getCategory(effect)) {
                        case 40:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            this.iconResId = -1;
                            return;
                    }
                    break;
                // Any group without a table gets an explicit -1, unlike the unmatched categories
                // inside handled groups, which keep 0.
                default:
                    this.iconResId = -1;
                    return;
            }
        } else {
            // With the flag off, the icon is -1 whatever opts holds, while the label chosen above
            // still stands.
            this.iconResId = -1;
        }
    }
}
