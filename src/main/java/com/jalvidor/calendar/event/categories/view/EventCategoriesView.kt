/*
 * Adds one CategoryItemView per category to the inflated container and to its categoriesFlow, and
 * leaves out names that are already shown.
 */
package com.jalvidor.calendar.event.categories.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.category.EventCategory
import app.ui.binding.EventCategoriesBinding

class EventCategoriesView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val binding: EventCategoriesBinding =
        EventCategoriesBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCategories(categories: List<EventCategory>, color: Int) {
        categories.forEach { category ->
            val categoryView = CategoryItemView(context, null).apply {
                // The id is the hash of the name, so a name shown earlier can be found with
                // findViewById. The text comparison then confirms the match.
                id = category.name.hashCode()
            }
            // Skip categories that are already shown
            val existingCategory =
                binding.eventCategoriesContainer.findViewById<CategoryItemView>(categoryView.id)
            if (existingCategory?.text == category.name) {
                return@forEach
            }
            binding.eventCategoriesContainer.addView(categoryView)
            // Each new view is registered with both the container and categoriesFlow, and only
            // then filled with its name and colors.
            binding.categoriesFlow.addView(categoryView)
            categoryView.setCategory(category, color)
        }
    }
}
