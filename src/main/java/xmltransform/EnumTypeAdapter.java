package xmltransform;

import xmlbinding.ClassificationHeaders;

/** Reads and writes an enum constant by its name (Enum.valueOf / name()), case included. */
public class EnumTypeAdapter<T extends Enum<T>> implements ClassificationHeaders<T> {

    private final Class<T> type;

    public EnumTypeAdapter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T read(String value) throws Exception {
        return Enum.valueOf(type, value);
    }

    @Override
    public String write(T value) throws Exception {
        return value.name();
    }
}
