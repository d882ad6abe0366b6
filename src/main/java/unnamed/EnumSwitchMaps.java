/*
 * Abstract class declaring no members, usable only as a type.
 */
package unnamed;

public abstract class EnumSwitchMaps {

}
