/*
 * Sorts integer codes into three groups: 14 and 16 to 19 give 3; 5 to 11, 27 and 61 give 2; every
 * other code gives 1, so for example 12 maps to 1 and 18 maps to 3.
 */
package unnamed;

public final class KeyTypeMapper implements IntMapper {
    @Override
    public final int mapIndex(int keyCode) {
        if (keyCode != 14) {
            if (keyCode != 27 && keyCode != 61) {
                switch (keyCode) {
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        break;
                    default:
                        switch (keyCode) {
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                                return 3;
                            default:
                                return 1;
                        }
                }
            }

            return 2;
        } else {
            return 3;
        }
    }
}
