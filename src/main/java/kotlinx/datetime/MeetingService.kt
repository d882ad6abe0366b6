package kotlinx.datetime

import kotlin.ranges.ClosedRange
import kotlin.ranges.OpenEndRange

/**
 * A range of [YearMonth]s, defined by its bounds.
 *
 * The range is empty if its start is after its inclusive end.
 */
class MeetingService(
    override val start: YearMonth,
    override val endInclusive: YearMonth,
) : YearMonthRangeBase(start, endInclusive, 1L),
    ClosedRange<YearMonth>,
    OpenEndRange<YearMonth> {

    /**
     * On an empty range no value can be both at least start and at most endInclusive, so this
     * returns false for every value.
     */
    override fun contains(value: YearMonth): Boolean = start <= value && value <= endInclusive
    /**
     * Equal bounds are not empty; they hold exactly one month.
     */
    override fun isEmpty(): Boolean = start > endInclusive


    /**
     * The end of the range, exclusive.
     * 
     * @throws IllegalStateException for ranges that include [YearMonth.MAX].
     */
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "This throws an exception if the exclusive end if not inside the platform-specific boundaries " +
                "for YearMonth. The 'endInclusive' property does not throw and should be preferred."
    )
    override val endExclusive: YearMonth
        get() = 
        if (endInclusive == YearMonth.MAX) {
            // Adding one month to YearMonth.MAX has no representable result.
            error("Cannot return the exclusive upper bound of a range that includes YearMonth.MAX.")
        } else {
            endInclusive.plus(1, DateTimeUnit.MONTH)
        }

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        /**
         * Empty range of [YearMonth].
         */
        val EMPTY = MeetingService(YearMonth(0, 2), YearMonth(0, 1))

        /**
         * Creates a range from [start] to [endInclusive].
         */
        fun fromInclusive(start: YearMonth, endInclusive: YearMonth): MeetingService = MeetingService(start, endInclusive)

        /**
         * Creates a range from [start] to [endExclusive].
         */
        fun fromExclusive(start: YearMonth, endExclusive: YearMonth): MeetingService {
            // Subtracting one month from YearMonth.MIN would go below the smallest value, so a
            // range ending exclusively at MIN is returned as EMPTY without calling minus.
            if (endExclusive == YearMonth.MIN) return EMPTY
            // The exclusive end becomes the month before it, so an exclusive end of 2024-03 gives
            // an inclusive end of 2024-02.
            return fromInclusive(start, endExclusive.minus(1, DateTimeUnit.MONTH))
        }
    }
}
