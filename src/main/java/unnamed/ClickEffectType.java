/*
 * Names three click effect modes, CLICKEFFECT, WITHEFFECT and AFTETEFFECT, with no fields or
 * behavior.
 */
package unnamed;

public enum ClickEffectType
{
    CLICKEFFECT, 
    WITHEFFECT, 
    AFTETEFFECT;
}
