/*
 * Appends prefix, value1, separator, value2 and suffix in that order, and returns the builder for
 * further appends. For example, buildMessage(3, "a=", 5, " b=", ";") gives "a=3 b=5;".
 */
package unnamed;

public abstract class LogFormatter
{
    public static StringBuilder buildMessage(int value1, String prefix, int value2, String separator, String suffix)
    {
        StringBuilder result = new StringBuilder(prefix);
        result.append(value1);
        result.append(separator);
        result.append(value2);
        result.append(suffix);
        return result;
    }
}
