package textfilter

import ranges.IntegerRange

/**
 * Filter that escaping character if it's code in/not in given range.
 */
class NumericEntityFilter private constructor(
    private val range: IntegerRange,
    private val inside: Boolean
) : CharFilter() {

    /**
     * Matches every code from 0 to Integer.MAX_VALUE.
     */
    constructor() : this(IntegerRange(0, Integer.MAX_VALUE), true)

    override fun matches(c: Int, stringBuilder: StringBuilder): Boolean {
        // A code matches when its range membership equals inside.
        if (inside != range.contains(c)) return false
        // Writes a decimal entity. For example, c = 233 appends "&#233;".
        stringBuilder.append('&').append('#').append(c.toString(10)).append(';')
        return true
    }

    companion object {
        /**
         * Creates a filter that filters character if its code is _above_ given one.
         *
         * @param limit Maximum character code
         * @return [NumericEntityFilter]
         */
        fun aboveLimit(limit: Int) = notInRange(0, limit)

        /**
         * Creates a filter that filters character if its code is in specified range.
         *
         * @param from Character code lower bound.
         * @param to Character code upper bound.
         */
        fun inRange(from: Int, to: Int) = NumericEntityFilter(IntegerRange(from, to), true)

        /**
         * Creates a filter that filters character if its code is _below_ given one.
         *
         * @param limit Minimum character code
         * @return [NumericEntityFilter]
         */
        fun belowLimit(limit: Int) = notInRange(limit, Integer.MAX_VALUE)

        /**
         * Creates a filter that filters character if its code is not in specified range.
         *
         * @param from Character code lower bound.
         * @param to Character code upper bound.
         */
        fun notInRange(from: Int, to: Int) = NumericEntityFilter(IntegerRange(from, to), false)
    }
}
