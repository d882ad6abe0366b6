/*
 * Turns a TCP port into uppercase hex padded to four digits and a uid into a decimal string, then
 * passes both, with the two proc paths, to a native check from the uidverify library.
 */
package com.lanrilor.proxy.utils.clientverifier;

public class RemotePortUidVerifier {

    private native boolean verifyRemotePortUid(String remotePortHex, String uid, String tcpPath, String tcp6Path);

    public boolean verifyRemotePortUid(int remotePort, int connMadeByUid, String tcpPath, String tcp6Path) {
        //pad with leading zeros
        String paddedRemotePortHex = padHex(Integer.toHexString(remotePort).toUpperCase());
        return verifyRemotePortUid(paddedRemotePortHex, Integer.toString(connMadeByUid), tcpPath, tcp6Path);
    }

    /**
     * For example, 80 becomes "50" and then "0050", and 443 becomes "01BB"; four or more digits
     * pass through, so 65535 stays "FFFF".
     */
    public final String padHex(final String unpaddedRemotePortHex) {
        final int length = unpaddedRemotePortHex.length();
        switch (length) {
            case 1: {
                return "000" + unpaddedRemotePortHex;
            }
            case 2: {
                return "00" + unpaddedRemotePortHex;
            }
            case 3: {
                return "0" + unpaddedRemotePortHex;
            }
            default: {
                return unpaddedRemotePortHex;
            }
        }
    }

    static {
        // Runs when the class loads, before any native call; a missing library fails class
        // initialization.
        System.loadLibrary("uidverify");
    }
}
