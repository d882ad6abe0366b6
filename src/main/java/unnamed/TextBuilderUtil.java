/*
 * Appends number, text, number, text to the builder and returns it, so 1, "a", 2, "b" adds "1a2b".
 */
package unnamed;

public abstract class TextBuilderUtil {
    public static StringBuilder appendAll(StringBuilder stringBuilder, int number, String text, int otherNumber, String otherText) {
        stringBuilder.append(number);
        stringBuilder.append(text);
        stringBuilder.append(otherNumber);
        stringBuilder.append(otherText);
        return stringBuilder;
    }
}
