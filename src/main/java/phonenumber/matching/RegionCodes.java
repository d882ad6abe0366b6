package phonenumber.matching;

import java.util.List;

/**
 * Utility contstants and methods for help in accessing region code information.
 */

public final class RegionCodes {

  /**
   * Region code that does not name a specific region.
   */
  public static final String WORLD_REGION_CODE = "001";

  /**
   * Determine whether a calling code maps only to specific regions.
   *
   * @param callingCode the calling code
   * @return Whether the calling code has regions and none of them is the world region code.
   * */
  public static boolean hasSpecificRegions(int callingCode) {
    // A null list counts as having no specific regions.
    List<String> callingCodeToRegionList =
        fj0.b_2.a().get(callingCode);
    // A list containing "001" anywhere makes the whole calling code non-specific.
    return (callingCodeToRegionList != null) &&
        !callingCodeToRegionList.contains(WORLD_REGION_CODE);
  }

  /**
   * Determine whether a region code names a specific region.
   *
   * @param regionCode String corresponding to the region code
   * @return Whether the region code differs from the world region code.
   * */
  public static boolean isSpecificRegion(String regionCode) {
    // Throws NullPointerException for a null regionCode; the comparison is exact and
    // case-sensitive.
    return !regionCode.equals(WORLD_REGION_CODE);
  }

}
