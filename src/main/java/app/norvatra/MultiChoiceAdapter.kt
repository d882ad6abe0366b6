/*
 * Backs a list of checkable options read from two parallel string-array resources. Each row shows
 * an option with its description below it, plus a check box ticked when that row's position is in
 * selectedOptions. toggleOption adds or removes a position in that caller-owned list, so callers
 * toggle and then refresh the list to redraw the rows.
 */
package app.norvatra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding2.RadioItemBinding
import com.lanrilor.contentuiframework.R

class MultiChoiceAdapter(
    context: Context,
    val selectedOptions: ArrayList<Int>
) :
    BaseAdapter() {

    private val inflater: LayoutInflater
    private val options: Array<String>

    private val subtitles: Array<String>
    /**
     * Treats option as a row position held by value. A second toggle of the same position removes
     * it again, so a position is never listed twice.
     */
    fun toggleOption(option: Int) {
        if (selectedOptions.contains(option)) {
            selectedOptions.remove(option)
        } else {
            selectedOptions.add(option)
        }
    }

    override fun getCount(): Int {
        return options.size
    }

    override fun getItem(position: Int): Any {
        return options[position]
    }

    /**
     * Ids equal positions and stay stable because both arrays are fixed once init has run.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = RadioItemBinding.inflate(inflater, parent, false)
        binding.secondaryText.text = options[position]
        binding.checkBox.visibility = View.VISIBLE
        binding.checkBox.isChecked = selectedOptions.contains(position)
        binding.primaryText.visibility = View.VISIBLE
        // The descriptions array must be at least as long as the options array, or this throws for
        // the last rows.
        binding.primaryText.text = subtitles[position]
        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        options = context.resources.getStringArray(R.array.multi_choice_options)
        subtitles = context.resources.getStringArray(R.array.multi_choice_descriptions)
    }
}
