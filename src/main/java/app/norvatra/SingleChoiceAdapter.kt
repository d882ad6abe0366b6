/*
 * Backs a list of sort choices read from the sort_options array. Each row shows the option's text
 * and a radio button, which is checked only on selectedPosition. Callers set selectedPosition and
 * refresh the list to move the check.
 */
package app.norvatra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding2.RadioItemBinding
import com.lanrilor.contentuiframework.R

class SingleChoiceAdapter(context: Context, var selectedPosition: Int) :
    BaseAdapter() {
    private val inflater: LayoutInflater

    private val options: Array<String>

    override fun getCount(): Int {
        return options.size
    }

    override fun getItem(position: Int): Any {
        return options[position]
    }

    /**
     * Ids equal positions and stay stable because options is loaded once in init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = RadioItemBinding.inflate(inflater, parent, false)
        binding.secondaryText.text = options[position]
        binding.radioButton.visibility = View.VISIBLE
        // A selectedPosition outside the array's range, such as -1, leaves every row unchecked.
        binding.radioButton.isChecked = position == selectedPosition
        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        options = context.resources.getStringArray(R.array.sort_options)
    }
}
