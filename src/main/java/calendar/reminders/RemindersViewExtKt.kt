/*
 * Builds the radio-button option lists for the reminders screen. addRadioOptions inflates one
 * button per label with dividers between them. bindTypeRadioGroup fills the type group from the
 * view model only when it has custom minutes, and maps the checked button back to a label index.
 */
package calendar.reminders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.jalvidor.email.R
import com.google.android.material.radiobutton.MaterialRadioButton

import app.ui.binding.ReminderTypeRadioGroupBinding
import app.mvvm.setGoneUnless

private fun addDivider(context: Context, group: RadioGroup) {
    val divider = View(context, null, 0, R.style.DefaultDividerStyle)

    // The divider fills the width, takes its height from the divider dimension, and is inset at
    // the start by the margin_72dp dimension.
    val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(com.ws1.wha.R.dimen.divider_height),
            1f)
    params.marginStart = context.resources.getDimensionPixelSize(R.dimen.margin_72dp)
    divider.layoutParams = params
    group.addView(divider)
}

fun addRadioOptions(context: Context, radioGroup: RadioGroup, labels: List<String>) {
    val inflater = LayoutInflater.from(context)
    labels.forEachIndexed { index, item ->
        val radioButton = inflater.inflate(R.layout.reminder_option_radio_button, radioGroup, false)
                as MaterialRadioButton
        with(radioButton) {
            // radio button ids are one-based
            id = index + 1
            text = item
            radioGroup.addView(this)
        }
        // Dividers go only between buttons, so three labels give three buttons and two dividers.
        if (index < labels.size - 1) {
            addDivider(context, radioGroup)
        }
    }
}

fun bindTypeRadioGroup(context: Context, viewModel: RemindersViewModel,
                       typeRadioGroupLayout: ReminderTypeRadioGroupBinding) {
    with(typeRadioGroupLayout) {
        val check = viewModel.hasCustomMinutes()
        if (check) {
            val reminderMethods = viewModel.getReminderMethodLabels()
            // Clearing the check can fire an earlier listener with -1, which the guard ignores;
            // rebuilding keeps ids 1 to n matched to the current labels.
            typesRadioGroup.clearCheck()
            typesRadioGroup.removeAllViews()
            addRadioOptions(context, typesRadioGroup, reminderMethods)
            typesRadioGroup.setOnCheckedChangeListener { group, checked ->
                if (checked > -1) {
                    // radio button ids are one-based, convert back to the label index
                    viewModel.selectCustomInterval(checked - 1)
                }
            }
        }

        // Label, group and divider are hidden when there are no custom minutes, and any earlier
        // buttons stay in the group, out of view.
        reminderTypeLabel.setGoneUnless(check)
        typesRadioGroup.setGoneUnless(check)
        typesRadioGroupDivider.setGoneUnless(check)
    }
}
