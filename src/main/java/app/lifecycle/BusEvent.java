package app.lifecycle;

import androidx.annotation.Nullable;

/**
 * An event posted on the app's {@link EventBus}: a numeric type (the event code, e.g. 300 mail
 * settings changed, 302 VIP settings changed, 303 sync status of a mailbox changed) and an
 * optional payload (the email address, the mailbox id ...). Subscribers look at the type and cast
 * the payload themselves.
 */
public class BusEvent {

    private final int type;

    @Nullable
    private final Object payload;

    public BusEvent(int type) {
        this(type, null);
    }

    public BusEvent(int type, @Nullable Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    /** The type under the name some subscribers read it by. */
    public int getCode() {
        return type;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    /** The payload under the name some subscribers read it by. */
    @Nullable
    public Object getData() {
        return payload;
    }

    @Override
    public String toString() {
        return "BusEvent(type=" + type + ", payload=" + payload + ")";
    }
}
