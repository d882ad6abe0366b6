/*
 * Turns category names into EventCategory objects that carry colour resources.
 * pickAccountCategories matches names from a backslash-separated string against the account's
 * categories. fromServerCategories looks up server categories by name and builds each
 * EventCategory. It takes both the foreground and the background resource from one preset index,
 * through presetColor and presetBackgroundColor. Indexes with no preset give -1.
 */
package app.calendar.categories

import androidx.annotation.ColorRes
import app.category.EventCategory
import app.category.ServerCategory
import com.jalvidor.email.R

object EventCategoryColorMapper {

    @JvmStatic
    fun pickAccountCategories(catStrList: String,
                              accountEventCategoryList: List<EventCategory>): List<EventCategory> {
        // Splits on each backslash, so Work\Home yields Work and Home. singleOrNull drops any name
        // that no account category has or that several share. The output keeps the string's order,
        // including repeated names.
        return catStrList.split('\\').mapNotNull { string ->
            accountEventCategoryList.singleOrNull {
                it.name == string
            }
        }
    }


    @JvmStatic
    fun fromServerCategories(serverCategories: List<ServerCategory>, eventCategoryNames: List<String>): List<EventCategory> {
        // Keeps the order of eventCategoryNames and skips names with no server category; when
        // several server categories share a name, find uses the first one.
        return eventCategoryNames.mapNotNull { name ->
            serverCategories.find { it.name == name }
        }.map {
            // color is the preset index for both tables, so they must keep the same 0..24
            // numbering.
            EventCategory(it.name,
                    presetColor(it.color),
                    presetBackgroundColor(it.color))
        }
    }


    @ColorRes
    fun presetBackgroundColor(index: Int) = when (index) {
        0 -> R.color.cat_preset0_bg
        1 -> R.color.cat_preset1_bg
        2 -> R.color.cat_preset2_bg
        3 -> R.color.cat_preset3_bg
        4 -> R.color.cat_preset4_bg
        5 -> R.color.cat_preset5_bg
        6 -> R.color.cat_preset6_bg
        7 -> R.color.cat_preset7_bg
        8 -> R.color.cat_preset8_bg
        9 -> R.color.cat_preset9_bg
        10 -> R.color.cat_preset10_bg
        11 -> R.color.cat_preset11_bg
        12 -> R.color.cat_preset12_bg
        13 -> R.color.cat_preset13_bg
        14 -> R.color.cat_preset14_bg
        15 -> R.color.cat_preset15_bg
        16 -> R.color.cat_preset16_bg
        17 -> R.color.cat_preset17_bg
        18 -> R.color.cat_preset18_bg
        19 -> R.color.cat_preset19_bg
        20 -> R.color.cat_preset20_bg
        21 -> R.color.cat_preset21_bg
        22 -> R.color.cat_preset22_bg
        23 -> R.color.cat_preset23_bg
        24 -> R.color.cat_preset24_bg
        else -> -1
    }

    @ColorRes
    fun presetColor(index: Int) = when (index) {
        0 -> com.ws1.wha.R.color.bubblegum5
        1 -> com.ws1.wha.R.color.lava6
        2 -> com.ws1.wha.R.color.tangerine7
        3 -> com.ws1.wha.R.color.amarillo
        4 -> com.ws1.wha.R.color.pine7
        5 -> com.ws1.wha.R.color.teal5
        6 -> com.ws1.wha.R.color.pine5
        7 -> com.ws1.wha.R.color.cyan6
        8 -> com.ws1.wha.R.color.ultramarine5
        9 -> com.ws1.wha.R.color.bubblegum8
        10 -> com.ws1.wha.R.color.obsidian6
        11 -> com.ws1.wha.R.color.obsidian
        12 -> com.ws1.wha.R.color.slate4
        13 -> com.ws1.wha.R.color.slate
        14 -> com.ws1.wha.R.color.obsidian1
        15 -> com.ws1.wha.R.color.habanero1
        16 -> com.ws1.wha.R.color.tangerine4
        17 -> com.ws1.wha.R.color.tangerine1
        18 -> com.ws1.wha.R.color.amarillo2
        19 -> com.ws1.wha.R.color.pine2
        20 -> com.ws1.wha.R.color.teal2
        21 -> com.ws1.wha.R.color.pine1
        22 -> com.ws1.wha.R.color.denim2
        23 -> com.ws1.wha.R.color.ultramarine3
        24 -> com.ws1.wha.R.color.violet
        else -> -1
    }

}
