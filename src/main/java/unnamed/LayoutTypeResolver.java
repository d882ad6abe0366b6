/*
 * Maps an index to 3 when it is 14, 887 or 16 through 19, and to 1 for any other value.
 */
package unnamed;

public final class LayoutTypeResolver implements IntMapper {
    @Override
    public final int mapIndex(int index) {
        // The result starts at 3 and only the default branch lowers it, so 17 gives 3 while 20
        // gives 1.
        int result = 3;
        if (index != 14) {
            if (index != 887) {
                switch (index) {
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        break;
                    default:
                        result = 1;
                        break;
                }
            }
        }
        return result;
    }
}
