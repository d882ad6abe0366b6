/*
 * Parses a binary file format into a header record. readFromFile loads the whole file into memory,
 * compares its first 16 bytes, rendered as hex, against the signature q built once in the static
 * initializer, and on a match reads a fixed run of little-endian fields followed by
 * variable-length MIME type, key hash, IV and data parts. Parsed values go into the short-named
 * fields through setters and are read back through getters. Failures never throw: they are
 * recorded in the status field p, which starts as OK. The nested enums map header codes to hash
 * and padding names.
 */
package com.lanrilor.crypto.openssl;

import com.lanrilor.core.LanriLorDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import codec.BytesTransform;

import app.loader.Launcher;
import app.loader.SecureRandomSource;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;

public class AWSEC {
    public enum Status {
        OK,
        ENC_FILE_NOT_FOUND,
        HEADER_FORMAT_INCORRECT,
        HEADERS_NOT_MATCH,
        UNKNOWN;
    }
    /**
     * Expected signature bytes, set once by the static initializer and read by
     * matchesHeaderSignature with the default charset.
     */
    public final static byte [] q;
    public short a;
    public short b;
    public short c;
    public short d;
    public byte[] e;
    public long f;
    public short g;
    public byte[] h;
    public short i;
    public short j;
    public String k;
    public short l;
    public String m;
    public short n;
    public int o;
    /**
     * Parse outcome; OK unless readFromFile records a failure.
     */
    public AWSEC.Status p;

    // Header signature expected at the start of an AWSEC file
    static {
        // Each character of the literal is transformed using a seed that is XORed with the
        // character's index, and the resulting string goes to LanriLorDevice.getSeedValue, whose
        // bytes become q; the 15-slot array must be at least as long as the literal.
        short seed = (short) (LazyState.getSeed() ^ 0x640c);
        int[] codePoints = new int[15];
        StringCursor2 cursor = new StringCursor2("r`pgueWffhXVjm_");
        int count = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.of(encoded);
            codePoints[count] = codec.encode((seed ^ count) + codec.decode(encoded));
            count++;
        }
        q = LanriLorDevice.getSeedValue(new String(codePoints, 0, count));
    }

    public enum AWSECHashAlgorithmType {
        SHA256(0x45, "SHA-256"),
        SHA512(0x51, "SHA-512"),
        KECCAK(0xAF, "keccak"),
        BCRYPT(0xB5, "bcrypt");

        public final int code;
        public final String value;

        private AWSECHashAlgorithmType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        /**
         * Only the SHA512 code 0x51 gives "SHA-512"; 0x45, 0xAF, 0xB5 or any other value gives
         * "SHA-256".
         */
        public static String nameForCode(short c) {
            AWSECHashAlgorithmType at = SHA256;

            if (c == SHA512.code) {
                at = SHA512;
            }
            return at.value;
        }
    }

    public enum AWSECPaddingType {
        PKCS7(0x01, "PKCS7"),
        ZeroByte(0x02, "NO PADDING"),
        X923(0x03, "X923");

        public final int code;
        public final String value;

        private AWSECPaddingType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        /**
         * Codes 0x02 and 0x03 map to their names; any other value, including 0x01, gives "PKCS7".
         */
        public static String nameForCode(short c) {
            AWSECPaddingType result = PKCS7;
            if (c == ZeroByte.code) {
                result = ZeroByte;
            } else if (c == X923.code) {
                result = X923;
            }

            return result.value;

        }
    }

    public static AWSEC readFromFile(File f) {
        AWSEC awsec = new AWSEC();
        // The RandomAccessFile mode string is produced at runtime by Launcher.decodeKeyed instead
        // of being written as a literal.
        String mode = Launcher.decodeKeyed("L", (short)(0xffffe67f ^ SecureRandomSource.nextInt2()));
        try {
            RandomAccessFile fb = new RandomAccessFile(f, mode);
            // The whole file is read into a single array whose size is the file length cast to
            // int.
            int size = (int) fb.length();
            byte[] fc = new byte[size];
            fb.read(fc);
            fb.close();
            // Read cursor into fc; every copy loop advances it, so the fields below must be read
            // in exactly this order.
            int dummy = 0;

            byte[] hb = new byte[16];
            for (int i = 0; i < hb.length; i++) {
                hb[i] = fc[dummy++];
            }
            // BigInteger treats the 16 bytes as a signed big-endian number, and toString(16) gives
            // lowercase hex without leading zeros and with a minus sign when the top bit is set;
            // for example fifteen zero bytes followed by 0x01 give "1", and q must be stored in
            // this same form.
            String keyHash = new BigInteger(hb).toString(16);
            if (matchesHeaderSignature(keyHash)) {
                byte[] cb = new byte[2];
                for (int i = 0; i < cb.length; i++) {
                    cb[i] = fc[dummy++];
                }
                // Header length sits at offsets 16-17; little-endian means bytes 0x10 0x00 read as
                // 16.
                ByteBuffer bbHeaderLength = ByteBuffer.wrap(cb);
                bbHeaderLength.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setHeaderLength(bbHeaderLength.getShort());

                byte[] vb = new byte[2];
                for (int i = 0; i < vb.length; i++) {
                    vb[i] = fc[dummy++];
                }
                ByteBuffer bbVersion = ByteBuffer.wrap(vb);
                bbVersion.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setVersion(bbVersion.getShort());

                // File size occupies offsets 20-27 as a little-endian long, after version at
                // 18-19.
                byte[] lb = new byte[8];
                for (int i = 0; i < lb.length; i++) {
                    lb[i] = fc[dummy++];
                }
                ByteBuffer bbFileSize = ByteBuffer.wrap(lb);
                bbFileSize.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setFileSize(bbFileSize.getLong());

                byte[] tb = new byte[2];
                for (int i = 0; i < tb.length; i++) {
                    tb[i] = fc[dummy++];
                }
                ByteBuffer bbTypeLength = ByteBuffer.wrap(tb);
                bbTypeLength.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setMimeLength(bbTypeLength.getShort());

                byte[] ab = new byte[2];
                for (int i = 0; i < ab.length; i++) {
                    ab[i] = fc[dummy++];
                }
                ByteBuffer bbAlgorithm = ByteBuffer.wrap(ab);
                bbAlgorithm.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setAlgorithm(bbAlgorithm.getShort());

                byte[] ekb = new byte[2];
                for (int i = 0; i < ekb.length; i++) {
                    ekb[i] = fc[dummy++];
                }
                ByteBuffer bbEncKeyLength = ByteBuffer.wrap(ekb);
                bbEncKeyLength.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setEncKeyLength(bbEncKeyLength.getShort());

                // Padding type is at offsets 34-35, after MIME length at 28-29, algorithm at 30-31
                // and encrypted-key length at 32-33.
                byte[] ptb = new byte[2];
                for (int i = 0; i < ptb.length; i++) {
                    ptb[i] = fc[dummy++];
                }
                ByteBuffer bbPaddingType = ByteBuffer.wrap(ptb);
                bbPaddingType.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setPaddingType(bbPaddingType.getShort());

                byte[] hba = new byte[2];
                for (int i = 0; i < hba.length; i++) {
                    hba[i] = fc[dummy++];
                }
                ByteBuffer bbKeyHashAlgorithm = ByteBuffer.wrap(hba);
                bbKeyHashAlgorithm.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setKeyHashAlgorithm(bbKeyHashAlgorithm.getShort());

                byte []b2 = new byte[2];
                for(int i = 0; i < b2.length; i++){
                    b2[i] = fc[dummy++];
                }
                ByteBuffer bbKeyHashSize = ByteBuffer.wrap(b2);
                bbKeyHashSize.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setKeyHashSize(bbKeyHashSize.getShort());

                b2 = new byte[2];
                for(int i = 0; i < b2.length; i++){
                    b2[i] = fc[dummy++];
                }

                // IV size is at offsets 40-41, after key hash algorithm at 36-37 and key hash size
                // at 38-39.
                ByteBuffer bbIvSize = ByteBuffer.wrap(b2);
                bbIvSize.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setIvSize(bbIvSize.getShort());

                // Four bytes at offsets 42-45 are held back and only decoded into the permission
                // mask after the variable parts.
                byte[] pmb = new byte[4];
                for (int i = 0; i < pmb.length; i++) {
                    pmb[i] = fc[dummy++];
                }

                // MIME Type of the Original File
                byte[] mimeTypeBytes = new byte[awsec.getMimeLength()];
                // The MIME text starts at offset 46 and is as long as the MIME length field; a
                // negative length makes the array allocation throw and the status becomes UNKNOWN.
                for(int i= 0; i< mimeTypeBytes.length; i++){
                    mimeTypeBytes[i] = fc[dummy++];
                }
                // Bytes are decoded with the platform default charset.
                awsec.setMimeType(new String(mimeTypeBytes));
                byte[] b3 = new byte[awsec.getKeyHashSize()];
                for(int i = 0; i < b3.length; i++){
                    b3[i] = fc[dummy++];
                }
                // The key hash is stored as the string returned by BytesTransform.encode, not as
                // raw bytes.
                awsec.setKeyHashValue(BytesTransform.encode(b3));
                byte[] b4 = new byte[awsec.getIvSize()];
                for(int i = 0; i < b4.length; i++){
                    b4[i] = fc[dummy++];
                }
                awsec.setIvValue(b4);
                // Data length is the total file length minus the declared header length, copied
                // from wherever the cursor now stands; if the variable parts end past that header
                // length, the copy runs off the array and the catch-all sets UNKNOWN.
                byte[] b5 = new byte[fc.length - awsec.getHeaderLength()];
                for(int i = 0; i < b5.length; i++){
                    b5[i] = fc[dummy++];
                }
                awsec.setEncryptedData(b5);

                // The mask is read little-endian from the first four bytes of
                // BytesTransform.combine(b3, pmb), so its value depends on how combine orders
                // those inputs.
                ByteBuffer bbPermissionMask = ByteBuffer.wrap(BytesTransform.combine(b3, pmb));
                bbPermissionMask.order(ByteOrder.LITTLE_ENDIAN);
                awsec.setPermissionMask(bbPermissionMask.getInt());
            } else {
                // On a signature mismatch only the status changes; every header field keeps its
                // default value.
                awsec.setResultStatus(Status.HEADERS_NOT_MATCH);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass; index
            // and allocation errors from a short or malformed file fall through to UNKNOWN.
            awsec.setResultStatus(Status.ENC_FILE_NOT_FOUND);
        } catch (IOException e) {
            awsec.setResultStatus(Status.HEADER_FORMAT_INCORRECT);
        } catch (Exception e) {
            awsec.setResultStatus(Status.UNKNOWN);
        }
        return awsec;
    }

    public static boolean matchesHeaderSignature(String keyHash) {
        // Exact, case-sensitive comparison of q, decoded with the default charset, against the
        // lowercase hex built in readFromFile.
        return new java.lang.String(q, java.nio.charset.Charset.defaultCharset()).equals(keyHash);
    }

    public AWSEC() {
        this.p = Status.OK;
    }

    public short getHeaderLength() {
        return this.a;
    }

    public short getVersion() {
        return this.b;
    }

    public short getAlgorithm() {
        return this.c;
    }

    public short getEncKeyLength() {
        return this.d;
    }

    public byte[] getEncryptedData() {
        return this.e;
    }

    public long getFileSize() {
        return this.f;
    }

    public short getIvSize() {
        return this.g;
    }

    public byte[] getIvValue() {
        return this.h;
    }

    public short getKeyHashAlgorithm() {
        return this.i;
    }

    public short getKeyHashSize() {
        return this.j;
    }

    public String getKeyHashValue() {
        return this.k;
    }

    public short getMimeLength() {
        return this.l;
    }

    public String getMimeType() {
        return this.m;
    }

    public short getPaddingType() {
        return this.n;
    }

    public int getPermissionMask() {
        return this.o;
    }

    /**
     * Check this before using the other getters: after an exception mid-parse, fields set before
     * the failure keep their values while later ones stay at their defaults.
     */
    public AWSEC.Status getResultStatus() {
        return this.p;
    }

    public void setHeaderLength(short headerLength) {
        this.a = headerLength;
    }

    public void setVersion(short version) {
        this.b = version;
    }

    public void setAlgorithm(short a) {
        this.c = a;
    }

    public void setEncKeyLength(short b) {
        this.d = b;
    }

    public void setEncryptedData(byte[] b) {
        this.e = b;
    }

    public void setFileSize(long fileSize) {
        this.f = fileSize;
    }

    public void setIvSize(short a) {
        this.g = a;
    }

    public void setIvValue(byte[] b) {
        this.h = b;
    }

    public void setKeyHashAlgorithm(short b) {
        this.i = b;
    }

    public void setKeyHashSize(short b) {
        this.j = b;
    }

    public void setKeyHashValue(String b) {
        this.k = b;
    }

    public void setMimeLength(short t) {
        this.l = t;
    }

    public void setMimeType(String t) {
        this.m = t;
    }

    public void setPaddingType(short p) {
        this.n = p;
    }

    public void setPermissionMask(int p) {
        this.o = p;
    }

    public void setResultStatus(AWSEC.Status rs) {
        this.p = rs;
    }
}
