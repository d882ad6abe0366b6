/*
 * Recognizers for UTF-16BE, UTF-16LE, UTF-32BE and UTF-32LE, each scoring a CharsetDetector's raw
 * bytes from 0 to 100. The UTF-16 classes look only for a byte order mark at the start. The UTF-32
 * classes share one match that walks 4-byte units, using the subclass's getChar for byte order. It
 * counts valid and invalid code points and weighs them with whether a byte order mark is present.
 */
package com.privenex.util.text;

/**
 *  Derived recognizers for the Unicode family of encodings
 *
 *
*/
public abstract class CharsetRecog_Unicode extends CharsetRecognizer {

    // The existence of *ANY* byte order mark is the only criterion used
    //   for these classes when identifying the charset.

    public static class CharsetRecog_UTF_16_BE extends CharsetRecog_Unicode {
        @Override
    	public String getName() {
            return "UTF-16BE";
        }
	
        @Override
    	public int match(CharsetDetector det) {
            byte [] input = det.fRawInput;
            // Bytes FE FF at the start give 100. Any other start, or fewer than two bytes, gives
            // 0.
            if (input.length >= 2
                       && (input[0] & 0xFF) == 0xFE
                       && (input[1] & 0xFF) == 0xFF) {
                return 100;
            }

            return 0;
        }
    }

    public static class CharsetRecog_UTF_16_LE extends CharsetRecog_Unicode {
        @Override
    	public String getName() {
            return "UTF-16LE";
        }
	
        @Override
    	public int match(CharsetDetector det) {
            byte [] input = det.fRawInput;
            if (input.length >= 2
                       && (input[0] & 0xFF) == 0xFF
                       && (input[1] & 0xFF) == 0xFE) {

                // FF FE 00 00 is the UTF-32LE byte order mark, not UTF-16LE.
                if (input.length >= 4
                           && input[2] == 0
                           && input[3] == 0) {
                    // Returning 0 here leaves such input to the UTF-32LE recognizer.
                    return 0;
                } else {
                    return 100;
                }
            }

            return 0;
        }
    }

    public static abstract class CharsetRecog_UTF_32 extends CharsetRecog_Unicode {
        /**
         * Assembles the four bytes starting at index into one int; each subclass fixes the byte
         * order.
         */
        public abstract int getChar(byte [] input, int index);

        @Override
		public abstract String getName();

        @Override
		public int match(CharsetDetector det) {
            byte [] input = det.fRawInput;
            // Rounds the length down to a multiple of 4, so trailing bytes are ignored. For
            // example, 10 bytes gives limit 8, which is two units. Fewer than 4 bytes returns 0
            // below.
            int limit = (det.fRawLength / 4) * 4;
            int numValid = 0;
            int numInvalid = 0;
            boolean hasBOM = false;
            int confidence = 0;

            if (limit == 0) {
                return confidence;
            }
            if (getChar(input, 0) == 0x0000FEFF) {
                hasBOM = true;
            }

            for(int i = 0; i < limit; i += 4) {
                int ch = getChar(input, i);

                // A unit counts as invalid when it is negative (top byte 0x80 or higher), 0x10FFFF
                // or above, or in the surrogate range.
                if (ch < 0 || ch >= 0x10FFFF || (ch >= 0xD800 && ch <= 0xDFFF)) {
                    numInvalid += 1;
                } else {
                    numValid += 1;
                }
        	}


            // Cook up some sort of confidence score, based on presence of a BOM
            //    and the existence of valid and/or invalid multi-byte sequences.

            if (hasBOM && numInvalid==0) {
                // The checks apply in order. With a mark, 19 valid and 1 invalid gives 80, since
                // 19 > 10. With no mark, 3 valid units give 80 and 4 give 100. 22 valid with 2
                // invalid gives 25. Anything else stays 0.
                confidence = 100;
            } else if (hasBOM && numValid > numInvalid*10) {
                confidence = 80;
            } else if (numValid > 3 && numInvalid == 0) {
                confidence = 100;
            } else if (numValid > 0 && numInvalid == 0) {
                confidence = 80;
            } else if (numValid > numInvalid*10) {
                // Probably corrupt UTF-32 data.  Valid sequences aren't likely by chance.
                confidence = 25;
            }

            return confidence;
        }
    }

    public static class CharsetRecog_UTF_32_BE extends CharsetRecog_UTF_32 {
        @Override
    	public String getName() {
            return "UTF-32BE";
        }

        @Override
    	public int getChar(byte [] input, int index) {
            // The first byte is the most significant, so 00 00 FE FF reads as 0xFEFF.
            return (input[index+0] & 0xFF) << 24 | (input[index+1] & 0xFF) << 16 | (input[index+2] & 0xFF) << 8 | (input[index+3] & 0xFF);
        }

    }

   public static class CharsetRecog_UTF_32_LE extends CharsetRecog_UTF_32 {
        @Override
    	public String getName() {
            return "UTF-32LE";
        }

        @Override
    	public int getChar(byte [] input, int index) {
            // The last byte is the most significant, so FF FE 00 00 reads as 0xFEFF.
            return (input[index+3] & 0xFF) << 24 | (input[index+2] & 0xFF) << 16 | (input[index+1] & 0xFF) << 8 | (input[index+0] & 0xFF);
        }

    }
}
