/*
 * Abstract base part that holds a public header handler and returns it from a getter.
 */
package app.mail.body;

public abstract class MessagePart implements BaseConfig {

    public DocumentHandler header;

    public DocumentHandler getHeader2() {
        return header;
    }
}
