package conversion

/**
 * Reads a constant of the enum [type] from its name (the form its toString() gives); null when no
 * constant has that name.
 */
class EnumConverter<E : Enum<E>>(private val type: Class<E>) {

    fun fromString(value: String?): E? = type.enumConstants?.firstOrNull { it.name == value }
}
