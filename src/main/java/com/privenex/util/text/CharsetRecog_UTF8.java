/*
 * Scores how likely raw input is UTF-8 by walking multi-byte sequences and counting well-formed
 * characters and invalid bytes. Those counts, plus whether the input starts with the UTF-8 byte
 * order mark, map to a confidence from 0 to 100.
 */
package com.privenex.util.text;

public class CharsetRecog_UTF8 extends CharsetRecognizer {

	@Override
	public String getName() {
		return "UTF-8";
	}

	@Override
	public int match(CharsetDetector det) {
		byte[] input = det.fRawInput;
		int rawLen = det.fRawLength;

		int coincidenceCount = 0;
		int multiByteCharCount = 0;
		boolean commandScheme = false;
		if (rawLen >= 3 && (input[0] & 0x00FF) == 0xef
				&& (input[1] & 0x00FF) == 0xbb && (input[2] & 0x00FF) == 0xbf) {
			commandScheme = true;
		}

		int trailBytes = 0;
		int cntInvalid = 0;
		for (int i = 0; i < det.fRawLength; i++) {
			int b;
			b = input[i];

			if ((b & 0x80) == 0) {
				continue; // Single byte UTF-8 char.
			}

			// Multi byte UTF-8.
			// Validate # of trail bytes for this char.
			if ((b & 0xe0) == 0xc0) {
				trailBytes = 1;
			} else if ((b & 0xf0) == 0xe0) {
				trailBytes = 2;
			} else if ((b & 0xf8) == 0xf0) {
				trailBytes = 3;
			} else {
				// Scanning stops after the sixth invalid lead byte, and the score then uses the
				// counts gathered so far.
				if (++cntInvalid > 5)
					break;
				trailBytes = 0;
			}

			for (;;) {
				i++;
				if (i >= det.fRawLength)
					break;
				b = input[i];
				if ((b & 0xc0) != 0x80) {
					++cntInvalid;
					break;
				}

				// A character counts only when all its trail bytes are continuation bytes; for
				// example, 0xE4 followed by two 10xxxxxx bytes adds one.
				if (--trailBytes == 0) {
					multiByteCharCount++;
					break;
				}
			}
		}

		// adjust confidence: command scheme & number of multi byte characters
		if (commandScheme) {
			if (cntInvalid == 0)
				return 100;
			else if (multiByteCharCount > cntInvalid * 10)
				return 80;
		}

		if (multiByteCharCount > 3 && cntInvalid == 0) {
			return 100;
		}

		if (multiByteCharCount > 0 && cntInvalid == 0) {
			return 80;
		}
		
		if(multiByteCharCount == 0 && cntInvalid == 0) {
			return 10;
		}

		// Reached only with invalid bytes. For example, without the byte order mark, 40 multi-byte
		// characters and 3 invalid bytes give 40 > 30, so the score is 25; with 4 invalid bytes it
		// is 0.
		if (multiByteCharCount > cntInvalid * 10.0)
			coincidenceCount = 25;

		return coincidenceCount;
	}
}
