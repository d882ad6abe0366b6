package converter;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converts an entity property to the value stored in its database column and back; the entity
 * stores use it as greenDAO's property converter.
 *
 * @param <P> the property type of the entity
 * @param <D> the type of the database column
 */
public interface DatabaseConverter<P, D> extends PropertyConverter<P, D> {

    @Override
    P convertToEntityProperty(D databaseValue);

    @Override
    D convertToDatabaseValue(P entityProperty);
}
