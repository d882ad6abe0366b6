/*
 * Declares an abstract string table with Add and Get overloads that take either a whole string or
 * a char-array slice given by offset and length.
 */
package microsoft.exchange.webservices.data.security;

public abstract class XmlNameTable {

    public abstract String Add(String array);

    public abstract String Add(char[] array, int offset, int length);

    public abstract String Get(String array);

    public abstract String Get(char[] array, int offset, int length);
}
