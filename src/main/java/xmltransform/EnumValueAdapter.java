package xmltransform;

import xmlbinding.ClassificationHeaders;

/**
 * Reads and writes the enum values of the repository payload: the bound class states that the
 * text is the constant's name, case included (RepositoryEntityXML's repositorytype), so a value
 * is read with Enum.valueOf and written with name().
 */
public class EnumValueAdapter<T extends Enum<T>> implements ClassificationHeaders<T> {

    private final Class<T> type;

    public EnumValueAdapter(Class<T> type) {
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
