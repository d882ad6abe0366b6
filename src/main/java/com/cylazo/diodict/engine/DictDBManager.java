package com.cylazo.diodict.engine;

/**
 * This class contains common methods for differentiating various dictionary databases
 * according to dp_type of them.
 *
 */
public class DictDBManager {
    // GROUP_ONE consists of 2560, 2561, 294, 295, 296
    public static boolean isGroupOne(int dp_type)
    {
	// Exact matches only. Neighbouring values such as 293 or 2562 return false.
	if((dp_type == DBTypes.DB_TYPE_2560) ||
		(dp_type == DBTypes.DB_TYPE_2561) ||
		(dp_type == DBTypes.DB_TYPE_294) ||
		(dp_type == DBTypes.DB_TYPE_295) ||
		(dp_type == DBTypes.DB_TYPE_296))
	    return true;
	else
	    return false;
    }
    
    // 1280 <= GROUP_TWO <= 1535
    public static boolean isInGroupTwoRange(int dp_type)
    {
	// Inclusive at both ends: 1280 and 1535 pass, 1279 and 1536 fail. Values with no constant,
	// such as 1400, also pass.
	return ((dp_type >= DBTypes.DB_TYPE_1280) && (dp_type <= DBTypes.DB_TYPE_1535));
    }
    
    // GROUP_THREE consists of 2607, 2609, 2608, 2606
    public static boolean isGroupThree(int dp_type)
    {
	// Only these four values from the 2592 to 2609 block match. The order of the comparisons does
	// not affect the result.
	if( (dp_type == DBTypes.DB_TYPE_2607) ||
		(dp_type == DBTypes.DB_TYPE_2609) ||
		(dp_type == DBTypes.DB_TYPE_2608) ||
		(dp_type == DBTypes.DB_TYPE_2606))
	    return true;
	else
	    return false;
    }
}
