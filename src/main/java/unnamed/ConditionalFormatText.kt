/*
 * Turns a conditional-format rule from EV.SHEET_EDIT_C_F into a one-line localized description for
 * display. The single function switches on eRuleType and reads the property group that matches it.
 * It loads a string resource and, for rule types that carry values, fills the resource's
 * placeholders with operands, ranks or standard deviations. Rule types or operator codes with no
 * branch produce null, so callers must handle a missing description.
 */
package unnamed

import android.content.Context

import com.privenex.office.evengine.EV
import com.privenex.branovex.R

object ConditionalFormatText {

	/**
	 * Returns null when eRuleType has no branch, when a cell-value or text rule has an unhandled
	 * nOperatorType, or when a date rule's period string is not in the list.
	 */
	fun getRuleDescription(context: Context, c :EV.SHEET_EDIT_C_F): String? {
		var strResult : String? = null

		when (c.eRuleType) {
			// cell value
			3 -> {
				var condOp = c.containFormatOptionProperty
				var operand0 = condOp.szCFRuleFormula1
				var operand1 = condOp.szCFRuleFormula2
				// A leading equals sign is dropped, so a stored formula such as "=5" becomes "5"
				// and can pass the numeric test below.
				if (operand0.indexOf("=") == 0) {
					operand0 = operand0.substring(1)
				}
				if (operand1.indexOf("=") == 0) {
					operand1 = operand1.substring(1)
				}

				// The pattern accepts an optional minus, digits and an optional fraction: "-12.5"
				// and "7" match, "1e3" and "abc" do not. Only non-numeric operands that already
				// start with a quote get an extra pair of quotes around them; other text is left
				// bare.
				if (!Regex("^(?:(?:\\-{1})?\\d+(?:\\.{1}\\d+)?)$").matches(operand0)) {
					if (operand0.indexOf("\"") == 0) {
						operand0 = "\"$operand0\""
					}
				}
				if (!Regex("^(?:(?:\\-{1})?\\d+(?:\\.{1}\\d+)?)$").matches(operand1)) {
					if (operand1.indexOf("\"") == 0) {
						operand1 = "\"$operand1\""
					}
				}

				// Each operator code selects one resource. The two range resources take both
				// operands and the rest take only the first, so operand1 is read but unused in the
				// single-operand cases.
				when(c.containFormatOptionProperty.nOperatorType) {
					264 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_less_than)
						strResult = String.format(strResult, operand0)
					}
					265 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_less_than_or_equal)
						strResult = String.format(strResult, operand0)
					}
					262 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_greater_than)
						strResult = String.format(strResult, operand0)
					}
					263 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_greater_than_or_equal)
						strResult = String.format(strResult, operand0)
					}
					258 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_between)
						strResult = String.format(strResult, operand0, operand1)
					}
					261 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_equal)
						strResult = String.format(strResult, operand0)
					}
					266 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_not_between)
						strResult = String.format(strResult, operand0, operand1)
					}
					268 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_not_equal)
						strResult = String.format(strResult, operand0)
					}
					else -> {
						// An unrecognised operator ends the call early with null, since strResult
						// has not been assigned yet.
						return strResult
					}
				}
			}

			4 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_color_scale)
			}
			12 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_icon_set)
			}
			8 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_data_bar)
			}
			// formula expression
			11 -> {
				val operand = c.expressionProperty.szCFRuleExpression
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_expression)
				strResult = String.format(strResult, operand)
			}

			// top / bottom ranking
			17 -> {
				if (c.top10Property.bBottom) {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_bottom)
				} else {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_top)
				}
				// The rank is appended after a space, giving for example "<label> 10". A percent
				// rule with rank 10 becomes "<label> 10%".
				strResult += " " + c.top10Property.nRank

				if (c.top10Property.bPercent) {
					strResult += "%"
				}
			}
			// above / below average
			1 -> {
				val aveProp = c.aboveAverageProperty

				// A standard-deviation count of 1 to 3 takes precedence over the equal-average
				// flag and is substituted into the chosen resource. With nStdDev 0 the two flags
				// pick one of four fixed texts; for example, above true and equal true gives the
				// above-or-equal text.
				if (aveProp.nStdDev in 1..3) {
					if (aveProp.bAboveAverage) {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_above_average)
					} else {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_below_average)
					}
					strResult = String.format(strResult!!, c.aboveAverageProperty.nStdDev)
				} else if (aveProp.bAboveAverage && aveProp.bEqualAverage) {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_above_equal_average)
				} else if (aveProp.bAboveAverage) {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_above_not_equal_average)
				} else if (aveProp.bEqualAverage) {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_below_equal_average)
				} else {
					strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_below_not_equal_average)
				}
			}
			6 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_contains_error)
			}
			5 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_contains_blank)
			}
			18 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_unique_value)
			}
			9 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_duplicate_value)
			}
			// date occurring
			16 -> {
				// timePeriod and desIds are parallel arrays: the index of the matching period name
				// picks the resource, so both lists must keep the same order and length.
				val timePeriod = arrayOf(
					"yesterday",
					"today",
					"tomorrow",
					"last7Days",
					"lastWeek",
					"thisWeek",
					"nextWeek",
					"lastMonth",
					"thisMonth",
					"nextMonth"
				)
				val condTime = c.containFormatOptionProperty.szCFRuleTimePeriod

				var desIds = intArrayOf(
					R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_yesterday, R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_today,
					R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_tomorrow, R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_seven_days,
					R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_week, R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_this_week,
					R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_next_week, R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_month,
					R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_this_month, R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_next_month
				)

				for (ti in timePeriod.indices) {
					// compareTo == 0 is an exact, case-sensitive match, so a period not in the
					// list leaves strResult null.
					if (timePeriod[ti].compareTo(condTime) == 0) {
						strResult = context.getString(desIds[ti])
						break
					}
				}
			}
			// text conditions
			7, 15 -> {
				val condOp = c.containFormatOptionProperty
				// Text rules use only the first formula and, unlike cell-value rules, keep any
				// leading equals sign or quotes as stored.
				val operand1 = condOp.szCFRuleFormula1

				when(c.containFormatOptionProperty.nOperatorType) {
					257 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_begin_with)
						strResult = String.format(strResult!!, operand1)
					}
					260 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_end_with)
						strResult = String.format(strResult!!, operand1)
					}
					267 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_not_contains_text)
						strResult = String.format(strResult!!, operand1)
					}
					259 -> {
						strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_contains_text)
						strResult = String.format(strResult!!, operand1)
					}
					else -> {
						// Other operator codes for these rule types also yield null.
						return strResult
					}
				}
			}
			13 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_not_contains_blank)
			}
			14 -> {
				strResult = context.getString(R.string.sheet_conditional_formatting_manage_rules_not_contains_error)
			}
		}

		return strResult
	}
}
