/*
 * Runs a four-function calculator inside a dialog fragment. onCreateView inflates the layout,
 * looks up each required view and builds the binding; onViewCreated sizes the window and calls
 * onContentReady, which routes every button to onClick. onClick sends each button id to a handler,
 * and all handlers share one state: the typed number as an unformatted string, a double
 * accumulator holding the left operand, the pending operator, and three flags that decide whether
 * the next key replaces or extends the input. A press of an operator moves the input into the
 * accumulator, and the result button applies the pending operator. setDismissListener has to be
 * called before the dismiss button is pressed.
 */
package app.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.CalculatorDismissListener
import app.calculator.ui.CalculatorFloatingViewBinding
import resources.DrawableLoader
import app.viewbinding.ViewFinder
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class CalculatorDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set only through setDismissListener; being lateinit, reading it in dismissDialog before it
     * is set throws UninitializedPropertyAccessException.
     */
    private lateinit var mDismissListener : CalculatorDismissListener

    /**
     * Registers this fragment as the click listener of all 21 buttons and shows "0". It reads
     * binding, so it needs onCreateView to have built _binding first.
     */
    override fun onContentReady() {
        binding.calZeroButton.setOnClickListener(this)
        binding.calOneButton.setOnClickListener(this)
        binding.calTwoButton.setOnClickListener(this)
        binding.calThreeButton.setOnClickListener(this)
        binding.calFourButton.setOnClickListener(this)
        binding.calFiveButton.setOnClickListener(this)
        binding.calSixButton.setOnClickListener(this)
        binding.calSevenButton.setOnClickListener(this)
        binding.calEightButton.setOnClickListener(this)
        binding.calNineButton.setOnClickListener(this)
        binding.calAdditionButton.setOnClickListener(this)
        binding.calSubtractionButton.setOnClickListener(this)
        binding.calMultiplicationButton.setOnClickListener(this)
        binding.calDivisionButton.setOnClickListener(this)
        binding.calPlusMinusButton.setOnClickListener(this)
        binding.calPointButton.setOnClickListener(this)
        binding.calBackButton.setOnClickListener(this)
        binding.calCEButton.setOnClickListener(this)
        binding.calCButton.setOnClickListener(this)
        binding.calResultButton.setOnClickListener(this)
        binding.calDismissButton.setOnClickListener(this)
        resetDisplay()
    }

    /**
     * Null until onCreateView finds every required view; the binding getter throws a
     * NullPointerException through !! if it is read before then.
     */
    private var _binding : CalculatorFloatingViewBinding? = null

    private val binding : CalculatorFloatingViewBinding
        get() = _binding!!

    /**
     * True after an operator or a shown result. While it is set, the next digit replaces the
     * input, calculate does nothing, and handleOperator does not chain a calculation, so two
     * operators pressed in a row only swap the operator.
     */
    private var awaitingOperand = false

    /**
     * Holds one of the OP_ constants, or is empty; when it is empty, calculate returns through its
     * else branch without changing anything.
     */
    private var pendingOperator = ""

    /**
     * The unformatted number being typed, for example "1234.5" while the display shows it grouped.
     * It is emptied by an operator and, after a calculation, holds accumulator.toString(), such as
     * "12.0".
     */
    private var currentInput = ""

    /**
     * Left operand and running result, kept as a double, so results carry double rounding.
     */
    private var accumulator = 0.0

    /**
     * Read only by appendDecimalPoint, which acts only while this is true. resetDisplay and
     * appendDigit set it, while an operator or an added point clears it, so a point pressed
     * straight after an operator is ignored until a digit is typed.
     */
    private var replaceInput = false

    /**
     * Set when the result button shows a value; it blocks deleteLastDigit and makes a following
     * point start a new "0." entry.
     */
    private var resultShown = false

    /**
     * Builds a new formatter on every read. The pattern groups thousands and shows up to 8
     * fraction digits, dropping the point when there is no fraction, and the decimal separator is
     * forced to '.' whatever the locale. For example, 1234.5 becomes "1,234.5" where the locale
     * groups with commas.
     */
    private val integerFormat: DecimalFormat
        get() {
            val otherSymbols = DecimalFormatSymbols()
            otherSymbols.decimalSeparator = '.'
            val formatter = DecimalFormat("###,###.########")
            formatter.decimalFormatSymbols = otherSymbols
            return formatter
        }

    /**
     * Always shows at least one integer digit and one fraction digit, so "12." typed by the user
     * displays as "12.0" and "1.0" stays "1.0" instead of collapsing to "1".
     */
    private val fractionFormat: DecimalFormat
        get() {
            val otherSymbols = DecimalFormatSymbols()
            otherSymbols.decimalSeparator = '.'
            val formatter = DecimalFormat("###,##0.0#######")
            formatter.decimalFormatSymbols = otherSymbols
            return formatter
        }

    /**
     * The leading "-" is a literal in the positive pattern, so a positive magnitude comes out with
     * a minus sign: 3.0 is shown as "-3.0".
     */
    private val negativeFractionFormat: DecimalFormat
        get() {
            val otherSymbols = DecimalFormatSymbols()
            otherSymbols.decimalSeparator = '.'
            val formatter = DecimalFormat("-###,##0.0#######")
            formatter.decimalFormatSymbols = otherSymbols
            return formatter
        }

    /**
     * Converts a width of 400 dp to pixels and lets the height wrap the content; outside touches
     * do not cancel the dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setLayout(Utils.dipToPixel(this@CalculatorDialogFragment, 400f), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
        onContentReady()
        restoreStatusBar = false
    }

    /**
     * Resets only the shown entry and currentInput; the accumulator and the pending operator are
     * kept, and replaceInput is set so that a point may follow the 0.
     */
    private fun resetDisplay() {
        binding.calTextView.setText(ZERO)
        currentInput = ZERO
        replaceInput = true
        binding.calTextView.setTextIsSelectable(true)
    }

    /**
     * Does nothing for "0", for an empty input (just after an operator) or while a result is
     * shown. For example, "1234" becomes "123" and shows as "123"; "-5" becomes "-", which cannot
     * be parsed by BigDecimal, so "0" is shown while currentInput stays "-".
     */
    private fun deleteLastDigit() {
        if (currentInput != ZERO) {
            if (currentInput.isEmpty()) {
                return
            }
            if (resultShown) {
                return
            }
            currentInput = currentInput.substring(0, currentInput.length - 1)
            if (currentInput == "" || currentInput == "-") {
                binding.calTextView.setText(ZERO)
            } else {
                binding.calTextView.setText(this.integerFormat.format(BigDecimal(currentInput)))

            }
        }
    }

    /**
     * Drops the whole calculation, including the accumulator and the pending operator.
     */
    private fun clearAll() {
        this.resetDisplay()
        awaitingOperand = false
        pendingOperator = ""
        accumulator = 0.0
        resultShown = false
    }

    /**
     * Clears only the current entry, so a mistyped right operand can be retyped while the
     * accumulator and the operator survive.
     */
    private fun clearEntry() {
        this.resetDisplay()
        awaitingOperand = false
        resultShown = false
    }

    /**
     * After a result, typing a point starts a new number from "0", so it shows "0.0".
     */
    private fun appendDecimalPoint() {
        if (resultShown) {
            currentInput = ZERO
            replaceInput = true
        }
        // MAX_DIGITS counts characters of currentInput, including any sign or point.
        if (currentInput.length >= MAX_DIGITS) {
            return
        }
        if (replaceInput) {
            // BigDecimal's string form tells whether a point is already present, so a second point
            // is never added. For example, "12" becomes "12." and shows as "12.0".
            val temp = BigDecimal(if (currentInput.isEmpty()) ZERO else currentInput).toString()
            if (!temp.contains(".")) {
                if (currentInput.isEmpty()) {
                    currentInput = ZERO
                }
                val f = this.integerFormat.format(BigDecimal(currentInput))
                // For "-3", currentInput becomes "-3." and the magnitude 3 is shown through the
                // negative pattern as "-3.0".
                if (f.contains("-")) {
                    // The negative pattern adds the sign itself, so the absolute value is formatted
                    val positive = BigDecimal(currentInput).negate().toString()
                    currentInput += "."
                    binding.calTextView
                        .setText(this.negativeFractionFormat.format("$positive.".toDouble()))
                } else {
                    currentInput += "."
                    binding.calTextView.setText(this.fractionFormat.format(currentInput.toDouble()))
                }
                replaceInput = false
                awaitingOperand = false
                resultShown = false
            }
        }
    }

    /**
     * Negates the input through BigDecimal, so "12.5" becomes "-12.5" and "0" stays "0". An empty
     * input, as after an operator, becomes "0". None of the flags change.
     */
    private fun toggleSign() {
        currentInput = if (currentInput.isEmpty()) {
            ZERO
        } else {
            BigDecimal(currentInput).negate().toString()
        }
        // Strings longer than 12 characters are shown raw, without grouping.
        if (currentInput.length > 12) {
            binding.calTextView.setText(currentInput)
        } else {
            binding.calTextView.setText(this.integerFormat.format(BigDecimal(currentInput)))
        }
    }

    /**
     * Applies the pending operator to the accumulator and the typed operand. clicked is true for
     * the result button, which also shows the value; it is false when handleOperator chains a
     * calculation, which leaves the display as it is. An operand typed as exactly "0" returns at
     * once, so "5 + 0 =" changes nothing.
     */
    private fun calculate(clicked: Boolean) {
        if (currentInput == ZERO || awaitingOperand || currentInput.isEmpty()) {
            return
        }
        val operand = currentInput.toDouble()
        when (pendingOperator) {
            OP_ADD -> accumulator += operand
            OP_SUBTRACT -> accumulator -= operand
            OP_MULTIPLY -> accumulator *= operand
            OP_DIVIDE -> accumulator /= operand
            else -> return
        }
        // Values that would format wider than 12 characters fall back to Double.toString: for
        // 1e10, the grouped "10,000,000,000" has 14 characters, so "1.0E10" is shown instead.
        if (clicked) {
            if (this.integerFormat.format(accumulator).length > 12) {
                binding.calTextView.setText(accumulator.toString())
            } else {
                binding.calTextView.setText(this.integerFormat.format(accumulator))
            }
            // Because awaitingOperand is now set, a second press of the result button returns
            // early. Typing a new number and pressing it again applies the kept operator: 2 + 3 =
            // shows 5, then 4 = shows 9.
            awaitingOperand = true
            resultShown = true
        }
        // Keeps the result as the input, so an operator pressed next takes it as the left operand.
        currentInput = accumulator.toString()
    }

    /**
     * Only digit buttons reach this method, so the cast to Button holds. For example, "123456789"
     * already has 9 characters and no further digit is accepted.
     */
    private fun appendDigit(view: View) {
        if (currentInput.length >= MAX_DIGITS) {
            return
        }
        // A display of "0" or "-0", or a waiting state after an operator or result, makes the
        // pressed digit start a new number instead of being appended.
        if (binding.calTextView.text.toString() == ZERO || binding.calTextView.text.toString() == "-0" || awaitingOperand) {
            currentInput = (view as Button).text.toString()
            binding.calTextView.setText(currentInput)
        } else {
            val b = view as Button
            currentInput += b.text
            val temp = BigDecimal(currentInput).toString()
            // Inputs with a point use fractionFormat, so "1.0" keeps its trailing zero; other
            // inputs are grouped, so "12345" shows as "12,345".
            if (temp.contains(".")) {
                binding.calTextView.setText(this.fractionFormat.format(BigDecimal(currentInput)))
            } else {
                binding.calTextView.setText(this.integerFormat.format(BigDecimal(currentInput)))
            }
        }
        replaceInput = true
        awaitingOperand = false
        resultShown = false
    }

    /**
     * Chaining example, 7 + 5 ×: the operator "+" is pending and an operand was typed, so
     * calculate(false) sets the accumulator to 12, then "*" becomes pending, currentInput "12.0"
     * is copied into the accumulator and emptied. The display still shows "5".
     */
    private fun handleOperator(view: View) {
        if (pendingOperator != "" && !awaitingOperand) {
            calculate(false)
        }
        val b = view as ImageButton
        when (b.id) {
            R.id.calMultiplicationButton -> pendingOperator = OP_MULTIPLY
            R.id.calDivisionButton -> pendingOperator = OP_DIVIDE
            R.id.calAdditionButton -> pendingOperator = OP_ADD
            R.id.calSubtractionButton -> pendingOperator = OP_SUBTRACT
        }
        // When two operators are pressed in a row the input is already empty, so the accumulator
        // is kept and only the operator changes.
        if (currentInput.isNotEmpty()) {
            accumulator = currentInput.toDouble()
            currentInput = ""
        }
        replaceInput = false
        awaitingOperand = true
    }

    /**
     * Resets the display, passes this fragment through the parentFragmentManager call chain, then
     * calls the listener, which must already be set.
     */
    private fun dismissDialog() {
        resetDisplay()
        parentFragmentManager.w().x(this).m()
        mDismissListener.onCalculatorDismiss()
    }

    override fun onClick(view: View?) {
        // Every matched branch comes from a non-null view, so the !! casts cannot fail there.
        when (view?.id) {
            R.id.calZeroButton,
            R.id.calOneButton,
            R.id.calTwoButton,
            R.id.calThreeButton,
            R.id.calFourButton,
            R.id.calFiveButton,
            R.id.calSixButton,
            R.id.calSevenButton,
            R.id.calEightButton,
            R.id.calNineButton -> appendDigit(view!!)
            R.id.calAdditionButton,
            R.id.calSubtractionButton,
            R.id.calMultiplicationButton,
            R.id.calDivisionButton -> handleOperator(view!!)
            R.id.calCEButton -> clearEntry()
            R.id.calCButton -> clearAll()
            R.id.calPlusMinusButton -> toggleSign()
            R.id.calPointButton -> appendDecimalPoint()
            R.id.calBackButton -> deleteLastDigit()
            R.id.calResultButton -> calculate(true)
            R.id.calDismissButton -> {
                // Dims the dismiss button before the dialog goes away.
                view!!.alpha = 0.5f
                dismissDialog()
            }
        }
    }

    fun setDismissListener(aListener: CalculatorDismissListener) {
        mDismissListener = aListener
    }

    /**
     * Gives all five button rows the height from calculator_button_height. The same LayoutParams
     * object is assigned to every row, so the rows share one instance afterward.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)

        val params = binding.layoutLine1.layoutParams
        val height = resources.getDimension(R.dimen.calculator_button_height).toInt()
        params.height = height

        binding.layoutLine1.layoutParams = params
        binding.layoutLine2.layoutParams = params
        binding.layoutLine3.layoutParams = params
        binding.layoutLine4.layoutParams = params
        binding.layoutLine5.layoutParams = params

    }

    override fun getLayoutResId(): Int {
        return R.layout.calculator_dialog_fragment
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.string_over_calculator
    }

    /**
     * Inflates the layout itself rather than through getLayoutResId and builds the binding by
     * hand.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.calculator_dialog_fragment, container, false)
        // Every view of the layout is required; the first missing one is reported after the lookup
        var id = R.id.calAdditionButton
        run lookup@{
            val calAdditionButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calBackButton
            val calBackButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calCButton
            val calCButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calCEButton
            val calCEButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calDismissButton
            val calDismissButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calDivisionButton
            val calDivisionButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calEightButton
            val calEightButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calFiveButton
            val calFiveButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calFourButton
            val calFourButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calMainView
            // calMainView and calTopView are checked for presence but not kept.
            if (ViewFinder.findChildView(rootView, id) as LinearLayout? == null) return@lookup
            id = R.id.calMultiplicationButton
            val calMultiplicationButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calNineButton
            val calNineButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calOneButton
            val calOneButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calPlusMinusButton
            val calPlusMinusButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calPointButton
            val calPointButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calResultButton
            val calResultButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calSevenButton
            val calSevenButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calSixButton
            val calSixButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calSubtractionButton
            val calSubtractionButton = ViewFinder.findChildView(rootView, id) as ImageButton? ?: return@lookup
            id = R.id.calTextView
            val calTextView = ViewFinder.findChildView(rootView, id) as TextView? ?: return@lookup
            id = R.id.calThreeButton
            val calThreeButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calTopView
            if (ViewFinder.findChildView(rootView, id) as LinearLayout? == null) return@lookup
            id = R.id.calTwoButton
            val calTwoButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            id = R.id.calZeroButton
            val calZeroButton = ViewFinder.findChildView(rootView, id) as Button? ?: return@lookup
            // The root is cast directly; a root of another type throws ClassCastException here
            // instead of the missing-view exception. It is passed twice, as the binding root and
            // as calculatorLayout.
            val calculatorLayout = rootView as ConstraintLayout
            id = R.id.calculator_divider
            val calculatorDivider = ViewFinder.findChildView(rootView, id) ?: return@lookup
            id = R.id.calculator_top_divider
            val calculatorTopDivider = ViewFinder.findChildView(rootView, id) ?: return@lookup
            id = R.id.layout_line_1
            val layoutLine1 = ViewFinder.findChildView(rootView, id) as LinearLayout? ?: return@lookup
            id = R.id.layout_line_2
            val layoutLine2 = ViewFinder.findChildView(rootView, id) as LinearLayout? ?: return@lookup
            id = R.id.layout_line_3
            val layoutLine3 = ViewFinder.findChildView(rootView, id) as LinearLayout? ?: return@lookup
            id = R.id.layout_line_4
            val layoutLine4 = ViewFinder.findChildView(rootView, id) as LinearLayout? ?: return@lookup
            id = R.id.layout_line_5
            val layoutLine5 = ViewFinder.findChildView(rootView, id) as LinearLayout? ?: return@lookup
            id = R.id.title
            val title = ViewFinder.findChildView(rootView, id) as TextView? ?: return@lookup
            _binding = CalculatorFloatingViewBinding(
                calculatorLayout, calAdditionButton, calBackButton, calCButton,
                calCEButton, calDismissButton, calDivisionButton, calEightButton,
                calFiveButton, calFourButton, calMultiplicationButton, calNineButton,
                calOneButton, calPlusMinusButton, calPointButton, calResultButton,
                calSevenButton, calSixButton, calSubtractionButton, calTextView,
                calThreeButton, calTwoButton, calZeroButton, calculatorLayout,
                calculatorDivider, calculatorTopDivider, layoutLine1, layoutLine2, layoutLine3,
                layoutLine4, layoutLine5, title
            )
            // On tablets the dismiss button shows a close icon; onUiModeChanged repeats this
            // choice and gives other devices an arrow icon.
            if (Utils.isTablet(context)) {
                binding.calDismissButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_close_gray))
            }
            return binding.root
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Re-resolves every color and drawable from the current context and applies it again to each
     * view. Digits get the number selector, the four operators and the result button get the
     * operation selector with their icons, and the remaining function buttons get the plain
     * selector.
     */
    override fun onUiModeChanged() {
        context?.let { binding.calZeroButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calOneButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calTwoButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calThreeButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calFourButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calFiveButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calSixButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calSevenButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calEightButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calNineButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }

        binding.calZeroButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calOneButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calTwoButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calThreeButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calFourButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calFiveButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calSixButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calSevenButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calEightButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)
        binding.calNineButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_number_selector)

        binding.calAdditionButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_operation_selector)
        binding.calSubtractionButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_operation_selector)
        binding.calMultiplicationButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_operation_selector)
        binding.calDivisionButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_operation_selector)
        binding.calResultButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_operation_selector)
        binding.calAdditionButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_addition))
        binding.calSubtractionButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_subtraction))
        binding.calMultiplicationButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_multiplication))
        binding.calDivisionButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_division))
        binding.calResultButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_result))

        binding.calPlusMinusButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_btn_selector)
        binding.calPointButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_btn_selector)
        binding.calBackButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_btn_selector)
        binding.calCEButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_btn_selector)
        binding.calCButton.background = DrawableLoader.getDrawable(requireContext(), R.drawable.calculator_btn_selector)

        binding.calPlusMinusButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_plusminus))
        binding.calPointButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_point))
        binding.calBackButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_calculator_back))

        context?.let { binding.calCEButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calCButton.setTextColor(it.getColor(R.color.calculator_btn_text)) }

        context?.let { binding.calDismissButton.setBackgroundColor(it.getColor(R.color.calculator_title_bg)) }
        if (Utils.isTablet(context)) {
            binding.calDismissButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_close_gray))
        } else {
            binding.calDismissButton.setImageDrawable(DrawableLoader.getDrawable(requireContext(), R.drawable.p7_ico_line_arrow_down))
        }

        context?.let { binding.calTextView.setTextColor(it.getColor(R.color.calculator_btn_text)) }
        context?.let { binding.calTextView.setBackgroundColor(it.getColor(R.color.calculator_bg)) }

        context?.let { binding.calculatorDivider.setBackgroundColor(it.getColor(R.color.calculator_divider)) }
        context?.let { binding.calculatorTopDivider.setBackgroundColor(it.getColor(R.color.calculator_divider)) }
        context?.let { binding.calculatorLayout.setBackgroundColor(it.getColor(R.color.calculator_bg)) }

        context?.let { binding.title.setTextColor(it.getColor(R.color.calculator_title_text)) }
        context?.let { binding.title.setBackgroundColor(it.getColor(R.color.calculator_title_bg)) }

    }

    /**
     * ZERO is compared against both currentInput and the display text; the OP_ values are the only
     * non-empty values pendingOperator takes.
     */
    companion object {
        const val ZERO = "0"
        const val OP_ADD = "+"
        const val OP_SUBTRACT = "-"
        const val OP_MULTIPLY = "*"
        const val OP_DIVIDE = "/"
        const val MAX_DIGITS = 9
    }
}
