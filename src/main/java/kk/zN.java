/*
 * Encrypts and decrypts two-word blocks with a table of round keys expanded from the key bytes.
 * Word reads and writes, rotations and the key schedule itself are all called through reflection,
 * on class and method names built at run time from decoded characters. The constructor stores the
 * settings and then calls a one-byte-array method on this instance, whose int[] result becomes the
 * round key table. decompress applies the keys first to last and compress applies them last to
 * first; each reads two words of halfCount bytes, writes two words and returns twice the word
 * size. reset XORs every round key with SecureRandom output.
 */
package kk;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

/**
 * A word-oriented block cipher whose key schedule and round operations are reached through reflection.
 */
public class zN implements Codec {

    /**
     * Word size and schedule parameters.
     */
    private final ParameterBlock settings;

    /**
     * The expanded round key table.
     */
    private final int[] keys;

    /**
     * Creates the cipher and expands the given key.
     *
     * @param key      The encryption key
     * @param settings The settings required by the encryption implementation
     * @throws Throwable Failed key expansion
     */
    public zN(byte[] key, ParameterBlock settings) throws Throwable {
        // Settings must be stored before the reflective call at the end, because that call runs on
        // this instance and this class's byte-array expansion reads halfCount, scheduleBase, limit
        // and delta from this field. keys is final and is set only from that call's result.
        this.settings = settings;
        short mask = (short) (SecureRandomSource.nextInt() ^ 0xffffaf62);
        short step = (short) (SecureRandomSource.nextInt() ^ 0xfffff7a0);
        int[] classChars = new int[5];
        IntCursor cursor = new IntCursor("");
        int count = 0;
        // Builds a class name one character at a time. Each cursor code point goes through the
        // IntOp chosen for it, is shifted by a position-dependent key, and is mapped back.
        // classChars holds at most five characters.
        while (cursor.hasNext()) {
            int last = cursor.nextChar();
            IntOp op = IntOp.forChar(last);
            int code = op.transform(last);
            int offset = count * step;
            // (~offset & mask | ~mask & offset) is offset XOR mask. Each character is therefore
            // code minus (mask XOR position * step), so equal input characters at different
            // positions shift by different amounts.
            classChars[count] = op.reverse(code - (~offset & mask | ~mask & offset));
            // (count | 1) + (count & 1) equals count + 1. For count 2 this is 3 + 0 = 3; for count
            // 3 it is 3 + 1 = 4.
            count = (count | 1) + (count & 1);
        }
        Class<?> clazz = Class.forName(new String(classChars, 0, count));
        Class[] paramTypes = {byte[].class};
        Object[] args = {key};
        int seed = MaskSource.nextInt();
        short base = (short) ((~seed & 0x25db3ca8 | 0xda24c357 & seed) ^ MaskSource.nextInt());
        int seed2 = MaskSource.nextInt();
        short nameStep = (short) ((~seed2 | 0x40ae) & (seed2 | 0xffffbf51));
        int[] methodChars = new int[2];
        IntCursor methodCursor = new IntCursor("");
        int methodCount = 0;
        while (methodCursor.hasNext()) {
            int last = methodCursor.nextChar();
            IntOp op = IntOp.forChar(last);
            int code = op.transform(last);
            // The shared key table is indexed by position modulo its length, so names longer than
            // the table reuse its entries cyclically.
            short[] keyTable = StringDecoder2.keyTable;
            short tableKey = keyTable[methodCount % keyTable.length];
            // carry starts equal to sum, so this XOR-and-carry loop doubles base. For base 3:
            // partial 0 and carry 6, then sum 6 and carry 0, ending at 6.
            int carry = base;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Adds methodCount * nameStep with the same carry loop, so sum becomes 2 * base +
            // position * nameStep.
            int offset = methodCount * nameStep;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            // (a | b) & (~a | ~b) is a XOR b, which mixes the cyclic table entry into the position
            // key.
            int mixed = (tableKey | sum) & (~tableKey | ~sum);
            // (mixed & code) + (code | mixed) equals code + mixed, because AND plus OR of two ints
            // always totals their sum. For 5 and 3 this is 1 + 7 = 8.
            methodChars[methodCount] = op.reverse((mixed & code) + (code | mixed));
            methodCount = (methodCount | 1) + (methodCount & 1);
        }
        // getDeclaredMethod finds private methods too; it needs an exact single byte[] parameter
        // list. setAccessible below is what allows a private method to be invoked.
        Method method = clazz.getDeclaredMethod(new String(methodChars, 0, methodCount), paramTypes);
        Object result;
        try {
            method.setAccessible(true);
            // Called on this instance with the raw key bytes. The int[] it returns is cast and
            // stored as the round key table.
            result = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
            // Unwraps the reflective wrapper so that callers see the expansion's own exception,
            // for example the IllegalArgumentException zh throws for an unsupported key length.
            throw ex.getCause();
        }
        keys = (int[]) result;
    }

    /**
     * Rotates a word left; looked up reflectively by name.
     *
     * @param value The word to rotate
     * @param shift The number of bits to rotate by
     * @return The rotated word
     */
    private int Vh(int value, int shift) {
        // Rotates left within halfCount * 8 bits: the high bits, shifted down by (width - shift),
        // are ORed with the word shifted up. With halfCount 4 and shift 8, 0x12345678 becomes
        // 0x34567812. Java masks int shift counts to five bits, so shift 0 makes value >>> 32
        // equal value, and the result is value unchanged.
        return value >>> settings.halfCount * 8 - shift | value << shift;
    }

    /**
     * Rotates a word right; looked up reflectively by name.
     *
     * @param value The word to rotate
     * @param shift The number of bits to rotate by
     * @return The rotated word
     */
    private int ih(int value, int shift) {
        // -1 - x is ~x, so the expression is ~(~a & ~b), which is a | b: the low bits moved to the
        // top ORed with the rest shifted down. This is a right rotation. With halfCount 4 and
        // shift 8, 0x78000000 | 0x00123456 gives 0x78123456.
        return -1 - (-1 - (value << settings.halfCount * 8 - shift) & -1 - (value >>> shift));
    }

    /**
     * Expands a key into the round key table; looked up reflectively by name.
     * Key lengths not among the allowed sizes are rejected.
     *
     * @param key The key
     * @return The expanded key
     * @throws Throwable Failed key expansion
     */
    private int[] zh(byte[] key) throws Throwable {
        ParameterBlock block = settings;
        StringChecks.track(Settings8.label);
        int seed = SeedMixer.nextInt();
        int mixedSeed = ~seed & 0x8ba7eb5d | 0x745814a2 & seed;
        int seed2 = Random2.getCount();
        short mask = (short) ((~mixedSeed | ~seed2) & (seed2 | mixedSeed));
        int[] classChars = new int[5];
        IntCursor cursor = new IntCursor("");
        int count = 0;
        // Decodes a class name as the constructor does, but with a different key per character.
        while (cursor.hasNext()) {
            int last = cursor.nextChar();
            IntOp op = IntOp.forChar(last);
            int code = op.transform(last);
            // carry starts equal to sum, so this loop doubles mask; adding count then gives 2 *
            // mask + position for each character.
            int carry = mask;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int total = sum + count;
            // Adds code into total with the XOR-and-carry addition, so the decoded character is
            // code + 2 * mask + position.
            while (code != 0) {
                int partial = total ^ code;
                code = (code & total) << 1;
                total = partial;
            }
            classChars[count] = op.reverse(total);
            count = (count | 1) + (count & 1);
        }
        Class<?> clazz = Class.forName(new String(classChars, 0, count));
        int maskA = Counter3.getCount() ^ 0x42403224;
        int maskB = SecureRandomSource2.nextInt() ^ 0xaa8577fc;
        int seed3 = SeedMixer.nextInt();
        // Looks up a public method with no parameters and invokes it on the settings block. Its
        // int[] result lists the key lengths, in bytes, that expansion accepts.
        Method method = clazz.getMethod(ReflectUtils.decodeShifted("", (short) (maskA & ~seed3 | ~maskA & seed3),
                (short) (maskB ^ SeedMixer.nextInt())), null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(block, null);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        int[] keySizes = (int[]) result;
        int sizeCount = keySizes.length;
        int sizeIndex = 0;
        // Scans the accepted sizes in order. The first one equal to key.length expands the key and
        // returns from inside the loop. If the list is exhausted, control falls through to the
        // exception built after the loop. Duplicate sizes do no harm, because the first match
        // returns.
        while (true) {
            // Updates shared static counters and scale only. The schedule arithmetic below reads
            // none of these values.
            int abs = Math.abs(Tally.value);
            int addend = 1;
            while (addend != 0) {
                int partial = abs ^ addend;
                addend = (abs & addend) << 1;
                abs = partial;
            }
            if (abs > Options2.count * 2) {
                float scaled = (float) (StaticDefaults.scale * 1.01023);
                StaticDefaults.scale = scaled;
                StaticDefaults.scale = scaled > 0.0F ? scaled - SharedUtils.ts.length() : scaled * -1.0F;
            }
            // Stops scanning once every accepted size has been compared without a match.
            if (sizeIndex >= sizeCount) {
                break;
            }
            int keySize = keySizes[sizeIndex];
            int keyLength = key.length;
            int dc = Flags.dc;
            if (keyLength == keySize) {
                ParameterBlock params = settings;
                // halfCount is the word size in bytes. wordCount = key.length / wordSize, so a
                // 16-byte key with 4-byte words gives 4 words. Integer division drops any leftover
                // bytes.
                int wordSize = params.halfCount;
                int wordCount = key.length / wordSize;
                int scheduleBase = params.scheduleBase;
                // (a & b) + (a | b) equals a + b, so baseSum = scheduleBase + wordCount.
                int baseSum = (scheduleBase & wordCount) + (scheduleBase | wordCount);
                // Gives baseSum - 2. The OR with 0xfffffffe is -2 when bit 0 is clear and -1 when
                // it is set, and the AND clears that bit, so both cases total baseSum - 2. For
                // scheduleBase 27 and 4 words: baseSum 31 gives 30 + (-1) = 29 entries.
                int tableLength = (baseSum & ~1) + (baseSum | 0xfffffffe);
                int[] table = new int[tableLength];
                int lastWord = wordCount - 1;
                FloatAccumulator.addNegative(0.0F);
                int seed4 = SecureRandomSource2.nextInt();
                Class<?> readerClass = Class.forName(StringDecoder3.decodeName("",
                        (short) ((seed4 | 0xffffb5f1) & (~seed4 | 0x4a0e))));
                Class[] readTypes = new Class[3];
                Class byteArrayType = readTypes[0] = byte[].class;
                Class<Integer> intType = int.class;
                readTypes[1] = intType;
                readTypes[2] = intType;
                // The static reader gets the key, the byte offset of the last key word (lastWord *
                // wordSize, which is 12 for four 4-byte words) and the byte count. The word it
                // returns becomes table[0].
                Object[] readArgs = {key, lastWord * wordSize, wordSize};
                int seed5 = SecureRandomSource.nextInt();
                Method readMethod = readerClass.getDeclaredMethod(SharedUtils.decodeWithShift("",
                        (short) (0x21ec & seed5 | ~seed5 & ~0x21ec)), readTypes);
                Object word;
                try {
                    readMethod.setAccessible(true);
                    word = readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                table[0] = (Integer) word;
                // words is a circular buffer of wordCount entries. The reads below fill its first
                // lastWord slots from the key; the schedule's step 0 fills the remaining last
                // slot.
                int[] words = new int[wordCount];
                int wordIndex = 0;
                // Each pass reads one more key word. Once wordIndex reaches lastWord, the nested
                // schedule loop runs and returns the finished table, so the read for that pass
                // never happens.
                while (true) {
                    int ticker = Ticker.value;
                    String label = Settings8.label;
                    int pos = 0;
                    // labelLength >= 0 always holds, so this loop breaks on its first pass and pos
                    // is never advanced. It only hands the label to the shared helpers.
                    while (pos < label.length()) {
                        int labelLength = label.length();
                        Settings6.label = label;
                        ReflectUtil2.note(label);
                        if (StringChecks.matches(label) || labelLength >= 0) {
                            break;
                        }
                        int carry = 2;
                        while (carry != 0) {
                            int partial = pos ^ carry;
                            carry = (pos & carry) << 1;
                            pos = partial;
                        }
                    }
                    if (wordIndex >= lastWord) {
                        int step = 0;
                        while (true) {
                            // Adds -1 with the carry loop, so limit = tableLength - 1. Steps 0
                            // through limit - 1 each fill table[step + 1], which sets every entry
                            // after table[0]. With 29 entries, steps 0 to 27 fill table[1] to
                            // table[28].
                            int decrement = -1;
                            int limit = tableLength;
                            while (decrement != 0) {
                                int partial = limit ^ decrement;
                                decrement = (decrement & limit) << 1;
                                limit = partial;
                            }
                            if (SharedUtils.ts != null) {
                                Flags.dc = Defaults2.label.hashCode();
                            }
                            // The only normal exit from expansion: the table is complete once step
                            // reaches tableLength - 1.
                            if (step >= limit) {
                                return table;
                            }
                            // (step & n) + (step | n) is step + n, so wordSlot = (step + wordCount
                            // - 1) % wordCount, the slot just behind step in the circular buffer.
                            // With 4 words, step 0 writes slot 3, step 1 slot 0 and step 5 slot 0,
                            // while step 5 reads words[1].
                            int wordSlot = ((step & wordCount) + (step | wordCount) - 1) % wordCount;
                            int currentWord = words[step % wordCount];
                            int rotation = settings.limit;
                            // Shared scale and limit bookkeeping only; it does not touch the table
                            // or words.
                            float scale = StaticDefaults.scale;
                            FloatAccumulator.addPositive(scale + scale);
                            float currentScale = StaticDefaults.scale;
                            SharedUtils.adjustLimit(new Float(currentScale).intValue() % 34);
                            int seed6 = SeedMixer.nextInt();
                            short rotateMask = (short) (~seed6 & ~0x59c3 | 0x59c3 & seed6);
                            short rotateBias = (short) (SeedMixer.nextInt() ^ 0xffffca3b);
                            int[] rotateClassChars = new int[5];
                            IntCursor rotateCursor = new IntCursor("");
                            int rotateCount = 0;
                            while (rotateCursor.hasNext()) {
                                int last = rotateCursor.nextChar();
                                IntOp op = IntOp.forChar(last);
                                // Each class-name character is code - (mask + position) - bias,
                                // using (a & b) + (a | b) for the addition.
                                rotateClassChars[rotateCount] = op.reverse(op.transform(last)
                                        - ((rotateMask & rotateCount) + (rotateMask | rotateCount)) - rotateBias);
                                int carry = 1;
                                while (carry != 0) {
                                    int partial = rotateCount ^ carry;
                                    carry = (rotateCount & carry) << 1;
                                    rotateCount = partial;
                                }
                            }
                            Class<?> rotateClass = Class.forName(new String(rotateClassChars, 0, rotateCount));
                            Class[] rotateTypes = {intType, intType};
                            // The resolved two-int method runs on this instance with the current
                            // buffer word and settings.limit as the rotation amount.
                            Object[] rotateArgs = {currentWord, rotation};
                            int seed7 = Random2.getCount();
                            short rotateNameMask = (short) (~seed7 & 0x6c29 | ~0x6c29 & seed7);
                            int[] rotateNameChars = new int[2];
                            IntCursor rotateNameCursor = new IntCursor("");
                            int rotateNameCount = 0;
                            while (rotateNameCursor.hasNext()) {
                                int last = rotateNameCursor.nextChar();
                                IntOp op = IntOp.forChar(last);
                                int code = op.transform(last);
                                // Doubles rotateNameMask with the carry loop. The subtraction
                                // below then removes 2 * mask + position from each character.
                                int carry = rotateNameMask;
                                int sum = carry;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (sum & carry) << 1;
                                    sum = partial;
                                }
                                rotateNameChars[rotateNameCount] = op.reverse(code
                                        - ((sum & rotateNameCount) + (sum | rotateNameCount)));
                                int increment = 1;
                                while (increment != 0) {
                                    int partial = rotateNameCount ^ increment;
                                    increment = (rotateNameCount & increment) << 1;
                                    rotateNameCount = partial;
                                }
                            }
                            Method rotateMethod = rotateClass.getDeclaredMethod(
                                    new String(rotateNameChars, 0, rotateNameCount), rotateTypes);
                            Object rotated;
                            try {
                                rotateMethod.setAccessible(true);
                                rotated = rotateMethod.invoke(this, rotateArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            int mixed = (Integer) rotated;
                            int tableWord = table[step];
                            // Adds table[step] to the rotated word with the XOR-and-carry loop;
                            // the result wraps like ordinary int addition.
                            while (tableWord != 0) {
                                int partial = mixed ^ tableWord;
                                tableWord = (mixed & tableWord) << 1;
                                mixed = partial;
                            }
                            // XORing in the step number makes equal words give different results
                            // at different steps. The value goes into the slot behind the current
                            // one. Example: rotated 0x10 plus table[step] 0x05 at step 3 gives
                            // 0x15 ^ 3 = 0x16.
                            words[wordSlot] = mixed ^ step;
                            int nextStep = step + 1;
                            // previous is the current round key. The shift method receives it
                            // together with settings.delta.
                            int previous = table[step];
                            int shift = settings.delta;
                            int counterValue = Counter.value;
                            String ts = Prefs2.ts;
                            // tsLength >= 0 always holds, so this loop breaks on its first pass.
                            // The step of (i | 2) + (i & 2), which is i + 2, is never reached.
                            for (int charIndex = 0; charIndex < ts.length();
                                 charIndex = (charIndex | 2) + (charIndex & 2)) {
                                int tsLength = ts.length();
                                Settings6.label = ts;
                                ReflectUtil2.note(ts);
                                if (StringChecks.matches(ts) || tsLength >= 0) {
                                    break;
                                }
                            }
                            int seed8 = NoiseSource.nextInt();
                            short shiftClassMask = (short) (~seed8 & 0x4448 | ~0x4448 & seed8);
                            int[] shiftClassChars = new int[5];
                            IntCursor shiftClassCursor = new IntCursor("");
                            int shiftClassCount = 0;
                            while (shiftClassCursor.hasNext()) {
                                int last = shiftClassCursor.nextChar();
                                IntOp op = IntOp.forChar(last);
                                int code = op.transform(last);
                                short[] keyTable = StringDecoder2.keyTable;
                                short tableKey = keyTable[shiftClassCount % keyTable.length];
                                // mask + mask plus the position gives 2 * mask + position. It is
                                // XORed with the cyclic table entry and added to each character.
                                int sum = shiftClassMask + shiftClassMask;
                                int carry = shiftClassCount;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (sum & carry) << 1;
                                    sum = partial;
                                }
                                int mixedKey = ~tableKey & sum | ~sum & tableKey;
                                shiftClassChars[shiftClassCount] = op.reverse((mixedKey & code) + (mixedKey | code));
                                shiftClassCount++;
                            }
                            Class<?> shiftClass = Class.forName(new String(shiftClassChars, 0, shiftClassCount));
                            Class[] shiftTypes = {intType, intType};
                            Object[] shiftArgs = {previous, shift};
                            int seed9 = NoiseSource.nextInt();
                            short shiftNameMask = (short) ((~seed9 | 0xffffb57a) & (seed9 | 0x4a85));
                            int[] shiftNameChars = new int[2];
                            IntCursor shiftNameCursor = new IntCursor("");
                            int shiftNameCount = 0;
                            while (shiftNameCursor.hasNext()) {
                                int last = shiftNameCursor.nextChar();
                                IntOp op = IntOp.forChar(last);
                                int code = op.transform(last);
                                // sum starts at 2 * mask and the carry loop adds mask once more,
                                // so each character is code - (3 * mask + position).
                                int sum = shiftNameMask + shiftNameMask;
                                int carry = shiftNameMask;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (sum & carry) << 1;
                                    sum = partial;
                                }
                                shiftNameChars[shiftNameCount] = op.reverse(code - (sum + shiftNameCount));
                                shiftNameCount++;
                            }
                            Method shiftMethod = shiftClass.getDeclaredMethod(
                                    new String(shiftNameChars, 0, shiftNameCount), shiftTypes);
                            Object shifted;
                            try {
                                shiftMethod.setAccessible(true);
                                shifted = shiftMethod.invoke(this, shiftArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            int shiftedValue = (Integer) shifted;
                            int slotWord = words[wordSlot];
                            // (~a & b | ~b & a) is a XOR b. The next round key is therefore the
                            // shifted previous key XOR the buffer word written just above, which
                            // is why the buffer write must come first.
                            table[nextStep] = ~shiftedValue & slotWord | ~slotWord & shiftedValue;
                            // step + 1 via the carry loop; the while condition above tests it
                            // against limit.
                            int increment = 1;
                            while (increment != 0) {
                                int partial = step ^ increment;
                                increment = (step & increment) << 1;
                                step = partial;
                            }
                            int seed10 = MaskSource.nextInt();
                            short noteMask = (short) (~seed10 & ~0x3bcc | 0x3bcc & seed10);
                            int seed11 = MaskSource.nextInt();
                            short noteStep = (short) (~seed11 & ~0x42d | 0x42d & seed11);
                            int[] noteChars = new int[1];
                            IntCursor noteCursor = new IntCursor("");
                            int noteCount = 0;
                            while (noteCursor.hasNext()) {
                                int last = noteCursor.nextChar();
                                IntOp op = IntOp.forChar(last);
                                int code = op.transform(last);
                                short[] keyTable = StringDecoder2.keyTable;
                                noteChars[noteCount] = op.reverse(code
                                        - (keyTable[noteCount % keyTable.length] ^ noteCount * noteStep + noteMask));
                                noteCount++;
                            }
                            // The decoded string is used only for its length, which goes to a
                            // shared flag when it exceeds 25.
                            String note = new String(noteChars, 0, noteCount);
                            if (note.length() > 25) {
                                StringDecoder3.setFlag(note.length());
                            }
                        }
                    }
                    // Key words are taken from the front of the key in reverse order: words[0]
                    // comes from offset (wordCount - 2) * wordSize and words[lastWord - 1] from
                    // offset 0. With four 4-byte words the offsets are 8, 4 and 0, after table[0]
                    // took offset 12.
                    int offset = (wordCount - wordIndex - 2) * wordSize;
                    int round = 0;
                    // Polls shared counters; round moves by 129 per pass (128, then 1 via the
                    // carry loop). A decoded text that does not parse as a float makes parseFloat
                    // throw NumberFormatException, which ends expansion.
                    while (round < Pulse.value % 16 || round > round + round) {
                        int seed12 = TweakSource.nextInt();
                        String text = CertUtils.decodeForward("", (short) (~seed12 & ~0x675c | 0x675c & seed12),
                                (short) (TweakSource.nextInt() ^ 0xffffd152));
                        float parsed = Float.parseFloat(text);
                        FloatAccumulator.addNegative(parsed);
                        if (parsed > 0.0F || parsed < round * 5628 || CertUtils.isNullOrEmpty(text)) {
                            FloatAccumulator.clearLabelIfInvalid(parsed);
                        }
                        round += 128;
                        int carry = 1;
                        while (carry != 0) {
                            int partial = round ^ carry;
                            carry = (carry & round) << 1;
                            round = partial;
                        }
                    }
                    int seed13 = SecureRandomSource2.nextInt();
                    short readMask = (short) ((~seed13 | 0x506b) & (seed13 | 0xffffaf94));
                    short readBias = (short) (SecureRandomSource2.nextInt() ^ 0xffffa003);
                    int[] wordReaderChars = new int[5];
                    IntCursor wordReaderCursor = new IntCursor("");
                    int wordReaderCount = 0;
                    while (wordReaderCursor.hasNext()) {
                        int last = wordReaderCursor.nextChar();
                        IntOp op = IntOp.forChar(last);
                        // Each reader class character is mask + position + code - bias.
                        wordReaderChars[wordReaderCount] = op.reverse(readMask + wordReaderCount + op.transform(last)
                                - readBias);
                        wordReaderCount = (wordReaderCount & 1) + (wordReaderCount | 1);
                    }
                    Class<?> wordReaderClass = Class.forName(new String(wordReaderChars, 0, wordReaderCount));
                    Class[] wordReadTypes = {byteArrayType, intType, intType};
                    Object[] wordReadArgs = {key, offset, wordSize};
                    int seed14 = Random2.getCount();
                    short readNameMask = (short) (~seed14 & 0x1418 | ~0x1418 & seed14);
                    int[] readNameChars = new int[2];
                    IntCursor readNameCursor = new IntCursor("");
                    int readNameCount = 0;
                    while (readNameCursor.hasNext()) {
                        int last = readNameCursor.nextChar();
                        IntOp op = IntOp.forChar(last);
                        int code = op.transform(last);
                        short[] keyTable = StringDecoder2.keyTable;
                        // Subtracts the cyclic table entry XOR (mask + position) from each
                        // method-name character.
                        readNameChars[readNameCount] = op.reverse(code
                                - (keyTable[readNameCount % keyTable.length] ^ readNameMask + readNameCount));
                        readNameCount = (readNameCount & 1) + (readNameCount | 1);
                    }
                    Method wordReadMethod = wordReaderClass.getDeclaredMethod(
                            new String(readNameChars, 0, readNameCount), wordReadTypes);
                    Object readWord;
                    try {
                        wordReadMethod.setAccessible(true);
                        // A static read of wordSize bytes from key at offset; the int it returns
                        // becomes words[wordIndex].
                        readWord = wordReadMethod.invoke(null, wordReadArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    words[wordIndex] = (Integer) readWord;
                    // (i & 1) + (i | 1) is i + 1, so the next pass reads the next key word.
                    wordIndex = (wordIndex & 1) + (wordIndex | 1);
                    String prefix = Settings5.prefix;
                    if (prefix != null) {
                        SharedUtils.adjustLimit(prefix.indexOf(99));
                    }
                }
            }
            // Moves to the next accepted size after a mismatch; a match never reaches here,
            // because expansion returns from inside.
            sizeIndex++;
            String name = Config2.name;
            if (name != null) {
                Counter.value = name.hashCode();
            }
        }
        // Reached only when no accepted size equals key.length. Everything below builds the
        // message for the exception at the end.
        int gauge = Gauge.value;
        StringBuilder builder = new StringBuilder();
        short messageMask = (short) (Random2.getCount() ^ 0x5bb7);
        int[] messageChars = new int[19];
        IntCursor messageCursor = new IntCursor("");
        int messageCount = 0;
        while (messageCursor.hasNext()) {
            int last = messageCursor.nextChar();
            IntOp op = IntOp.forChar(last);
            int code = op.transform(last);
            // ~a & b | ~b & a is a XOR b, so each message character is code + (position XOR mask).
            int mixedKey = ~messageCount & messageMask | ~messageMask & messageCount;
            messageChars[messageCount] = op.reverse((mixedKey & code) + (code | mixedKey));
            messageCount = (messageCount | 1) + (messageCount & 1);
        }
        String message = new String(messageChars, 0, messageCount);
        String stateLabel = StateHolder.label;
        if (stateLabel.isEmpty()) {
            stateLabel.concat(Launcher.decodeKeyed("", (short) (MaskSource.nextInt() ^ 0xffffb229)));
            Launcher.checkAndStore(stateLabel);
        }
        // The decoded prefix comes first in the message, then the sizes list, then the suffix.
        StringBuilder builder1 = builder.append(message);
        // The labelled block lets the inner loop leave the whole check with break check. It only
        // rewrites shared strings and limits.
        check: {
            if (Settings6.label != null) {
                String label = Settings8.label;
                short labelMask = (short) (Random2.getCount() ^ 0x49cf);
                short labelStep = (short) (Random2.getCount() ^ 0x177b);
                int[] labelChars = new int[10];
                IntCursor labelCursor = new IntCursor("");
                int labelCount = 0;
                while (labelCursor.hasNext()) {
                    int last = labelCursor.nextChar();
                    IntOp op = IntOp.forChar(last);
                    int code = op.transform(last);
                    int offset = labelCount * labelStep;
                    labelChars[labelCount] = op.reverse(((~offset | ~labelMask) & (offset | labelMask)) + code);
                    int carry = 1;
                    while (carry != 0) {
                        int partial = labelCount ^ carry;
                        carry = (labelCount & carry) << 1;
                        labelCount = partial;
                    }
                }
                new String(labelChars, 0, labelCount);
                int turns = (int) Math.ceil(Math.abs(StaticDefaults.scale * 1.0 / 3.141592653589793));
                if (turns < 0) {
                    double sin = Math.sin(Math.random());
                    double bound = -3.140000104904175;
                    do {
                        if (!(bound > sin) && turns * bound < sin) {
                            break check;
                        }
                        short tsMask = (short) (SecureRandomSource.nextInt() ^ 0xffff882c);
                        int[] tsChars = new int[8];
                        IntCursor tsCursor = new IntCursor("");
                        int tsCount = 0;
                        while (tsCursor.hasNext()) {
                            int last = tsCursor.nextChar();
                            IntOp op = IntOp.forChar(last);
                            int code = op.transform(last);
                            int sum = tsMask;
                            int carry = tsCount;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            tsChars[tsCount] = op.reverse(code - sum);
                            int increment = 1;
                            while (increment != 0) {
                                int partial = tsCount ^ increment;
                                increment = (increment & tsCount) << 1;
                                tsCount = partial;
                            }
                        }
                        Prefs2.ts = new String(tsChars, 0, tsCount);
                        bound -= 1.0;
                    } while (!(sin > bound) || !StringDecoder3.isMatch(Counter4.enabled));
                    SharedUtils.adjustLimit((int) sin);
                }
            }
        }
        // Arrays.toString lists the accepted lengths in order; for example, sizes 16, 24 and 32
        // print as [16, 24, 32].
        String sizes = Arrays.toString(keySizes);
        if (Math.random() * 100.0 < 0.0) {
            FloatAccumulator.addNegative(Flags.dc * StaticDefaults.scale);
        }
        StringBuilder builder2 = builder1.append(sizes);
        int seed15 = SecureRandomSource.nextInt();
        int seed16 = SecureRandomSource.nextInt();
        String suffix = StringChecks.decodePair("", (short) (~seed15 & ~0x506e | 0x506e & seed15),
                (short) (~seed16 & ~0x3b22 | 0x3b22 & seed16));
        String currentLabel = Settings6.label;
        if (currentLabel != null) {
            SharedUtils.adjustLimit(currentLabel.indexOf(99));
        }
        StringBuilder builder3 = builder2.append(suffix);
        int marker = Marker.value;
        StringDecoder3.setFlag(marker);
        // Clears shared counters when both shared checks pass; the message text does not depend on
        // them.
        if (SharedUtils.isInRange(Counter4.enabled) && StringDecoder3.isMatch(marker)) {
            Flags.dc = 0;
            Pulse.value = 0;
            Config2.code = 0;
        }
        String text = builder3.toString();
        FloatAccumulator.addPositive(StaticDefaults.scale);
        FloatAccumulator.clearLabelIfInvalid(StaticDefaults.scale);
        // Rejection always ends here: a key whose length matches none of the accepted sizes
        // produces this exception, with the accepted sizes in its message.
        throw new IllegalArgumentException(text);
    }

    /**
     * Runs the rounds in reverse order over one block of two words.
     *
     * @param input  The source buffer
     * @param index  The source starting index
     * @param output The destination buffer
     * @param pos    The destination starting index
     * @return The number of bytes processed
     */
    @Override
    public int compress(byte[] input, int index, byte[] output, int pos) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        // Everything runs in one try, so any Throwable, including checked exceptions unwrapped
        // from reflective calls, leaves unchanged through sneakyThrow.
        try {
            int wordSize = settings.halfCount;
            if (Math.random() * Double.longBitsToDouble(4636737291354636288L) < 0.0) {
                FloatAccumulator.addNegative(Flags.dc * StaticDefaults.scale);
            }
            int seed = Counter3.getCount();
            short mask = (short) (~seed & ~0x1d8a | 0x1d8a & seed);
            int[] readerChars = new int[5];
            IntCursor cursor = new IntCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int last = cursor.nextChar();
                IntOp op = IntOp.forChar(last);
                int code = op.transform(last);
                // Doubles mask with the carry loop and adds the position. Each reader class
                // character is then code plus that offset, with (a & b) + (a | b) as the addition.
                int carry = mask;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int offset = sum + count;
                readerChars[count] = op.reverse((offset & code) + (code | offset));
                count++;
            }
            Class<?> readerClass = Class.forName(new String(readerChars, 0, count));
            int seed1 = NoiseSource.nextInt();
            Class[] readTypes = new Class[(~seed1 | 0x2335fce4) & (0xdcca031b | seed1)];
            Class byteArrayType = byte[].class;
            readTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            readTypes[1] = intType;
            readTypes[2] = intType;
            int seed2 = Random2.getCount();
            Object[] readArgs = new Object[~seed2 & 0xb8592f8d | 0x47a6d072 & seed2];
            readArgs[0] = input;
            readArgs[1] = index;
            readArgs[2] = wordSize;
            int seed3 = SecureRandomSource.nextInt();
            int nameMask = (~seed3 | 0xbf9f9c3) & (0xf406063c | seed3);
            int seed4 = MaskSource.nextInt();
            int seed5 = MaskSource.nextInt();
            Method readMethod = readerClass.getDeclaredMethod(ReflectUtils.decodeShifted("",
                    (short) ((~seed4 | 0x448b) & (seed4 | 0xffffbb74)),
                    (short) (nameMask & ~seed5 | ~nameMask & seed5)), readTypes);
            Object first;
            try {
                readMethod.setAccessible(true);
                // A static call with (input, index, wordSize) reads the block's first word
                // starting at input[index].
                first = readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int left = (Integer) first;
            // The second word starts directly after the first, at index + wordSize.
            int secondOffset = index + wordSize;
            // This block changes only shared counters and scale; left and right are not involved.
            String label = Defaults2.label;
            int seed6 = SecureRandomSource.nextInt();
            int length = (label + StringDecoder3.decodeName("", (short) (~seed6 & ~0x487a | 0x487a & seed6))).length();
            int shiftedLength = length << 3;
            int hashCode = Defaults2.label.hashCode();
            int dc = Flags.dc;
            int difference = hashCode + 254 - (hashCode | 0xfe) - (dc + 255 - (dc | 0xff));
            int mixed = (shiftedLength | difference) & (~shiftedLength | ~difference);
            if (mixed % 256 > length) {
                int carry = mixed & 0xf;
                while (carry != 0) {
                    int partial = dc ^ carry;
                    carry = (carry & dc) << 1;
                    dc = partial;
                }
                Options2.count = dc;
            } else {
                StaticDefaults.scale -= length / 100.0F;
            }
            int seed7 = NoiseSource.nextInt();
            short secondMask = (short) ((~seed7 | 0xffffe0f1) & (seed7 | 0x1f0e));
            int[] secondChars = new int[5];
            IntCursor secondCursor = new IntCursor("");
            int secondCount = 0;
            while (secondCursor.hasNext()) {
                int last = secondCursor.nextChar();
                IntOp op = IntOp.forChar(last);
                // Each character of the second reader's class name is (mask + position) + code.
                secondChars[secondCount] = op.reverse((secondMask & secondCount) + (secondMask | secondCount)
                        + op.transform(last));
                secondCount = (secondCount | 1) + (secondCount & 1);
            }
            Class<?> secondClass = Class.forName(new String(secondChars, 0, secondCount));
            Class[] secondTypes = {byteArrayType, intType, intType};
            Object[] secondArgs = {input, secondOffset, wordSize};
            int seed8 = SecureRandomSource.nextInt();
            int seed9 = SecureRandomSource.nextInt();
            Method secondMethod = secondClass.getDeclaredMethod(ReflectUtil.decodeShifted("",
                    (short) (~seed8 & ~0x3d21 | 0x3d21 & seed8),
                    (short) (~seed9 & ~0x2df3 | 0x2df3 & seed9)), secondTypes);
            Object second;
            try {
                secondMethod.setAccessible(true);
                second = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int right = (Integer) second;
            // Adds -1 with the carry loop, so the rounds start at the last key: 26 keys start at
            // 25. An empty table gives -1, so no rounds run and the two words are written back
            // unchanged.
            int round = this.keys.length;
            int decrement = -1;
            while (decrement != 0) {
                int partial = round ^ decrement;
                decrement = (round & decrement) << 1;
                round = partial;
            }
            // Rounds run from keys.length - 1 down to 0. The exit test follows the shared-state
            // call, so the loop ends once round goes negative.
            while (true) {
                FloatAccumulator.clearLabelIfInvalid(StaticDefaults.scale);
                if (round < 0) {
                    break;
                }
                int notRight = ~right;
                // ~left & right | left & ~right is left XOR right. On a block produced by
                // decompress with the same keys, this equals the shifted word that decompress
                // XORed into left.
                int xored = left & notRight | ~left & right;
                int shift = settings.delta;
                short nameTableMask = (short) (TweakSource.nextInt() ^ 0xffffd887);
                int[] nameChars = new int[4];
                IntCursor nameCursor = new IntCursor("");
                int nameCount = 0;
                while (nameCursor.hasNext()) {
                    int last = nameCursor.nextChar();
                    IntOp op = IntOp.forChar(last);
                    int code = op.transform(last);
                    short[] keyTable = StringDecoder2.keyTable;
                    short tableKey = keyTable[nameCount % keyTable.length];
                    int offset = (nameTableMask & nameCount) + (nameTableMask | nameCount);
                    // Each name character is code - (table entry XOR (mask + position)). The
                    // decoded name is only stored in shared config and passed to a check.
                    nameChars[nameCount] = op.reverse(code - ((tableKey | offset) & (~tableKey | ~offset)));
                    int carry = 1;
                    while (carry != 0) {
                        int partial = nameCount ^ carry;
                        carry = (carry & nameCount) << 1;
                        nameCount = partial;
                    }
                }
                Launcher.checkAndStore(Config2.name = new String(nameChars, 0, nameCount));
                int seed10 = TweakSource.nextInt();
                Class<?> rotateClass = Class.forName(CertUtils.decodeReverse("",
                        (short) ((~seed10 | 0x7698) & (seed10 | 0xffff8967)),
                        (short) (TweakSource.nextInt() ^ 0xffff88d8)));
                Class[] rotateTypes = {intType, intType};
                // The resolved two-int method gets the XOR result and settings.delta; its result
                // becomes the new left word.
                Object[] rotateArgs = {xored, shift};
                Method rotateMethod = rotateClass.getDeclaredMethod(StringDecoder2.decodeWithDoubling("",
                        (short) (SecureRandomSource2.nextInt() ^ 0xffff809b)), rotateTypes);
                Object rotated;
                try {
                    rotateMethod.setAccessible(true);
                    rotated = rotateMethod.invoke(this, rotateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                left = (Integer) rotated;
                int roundKey = this.keys[round];
                // (~k | ~right) & (k | right) is k XOR right, using the right word from before
                // this round. Subtracting the new left gives the value rotated back into right.
                // Example: k 0x0F, right 0x3C, left 0x10 give 0x33 - 0x10 = 0x23.
                int keyDifference = ((~roundKey | notRight) & (roundKey | right)) - left;
                int rotation = settings.limit;
                // Only polls shared state while the pulse check holds; left and right are
                // untouched.
                if (SharedUtils.ts == null) {
                    while (ReflectUtil.isActive(Pulse.value)) {
                        StringDecoder3.isMatch(Config2.code);
                    }
                }
                short classMask = (short) (TweakSource.nextInt() ^ 0xfffff853);
                int[] classChars = new int[5];
                IntCursor classCursor = new IntCursor("");
                int classCount = 0;
                while (classCursor.hasNext()) {
                    int last = classCursor.nextChar();
                    IntOp op = IntOp.forChar(last);
                    int code = op.transform(last);
                    short[] keyTable = StringDecoder2.keyTable;
                    short tableKey = keyTable[classCount % keyTable.length];
                    int sum = classMask + classMask;
                    int carry = classCount;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // Each class character is code + (table entry XOR (2 * mask + position)).
                    classChars[classCount] = op.reverse(((tableKey | sum) & (~tableKey | ~sum)) + code);
                    classCount = (classCount | 1) + (classCount & 1);
                }
                Class<?> rotateBackClass = Class.forName(new String(classChars, 0, classCount));
                Class[] rotateBackTypes = {intType, intType};
                // The second rotation uses settings.limit, while the first used settings.delta,
                // which mirrors the two shift amounts decompress uses.
                Object[] rotateBackArgs = {keyDifference, rotation};
                int seed11 = SecureRandomSource2.nextInt();
                Method rotateBackMethod = rotateBackClass.getDeclaredMethod(StringDecoder2.decodeWithTable("",
                        (short) ((~seed11 | 0x2fd2) & (seed11 | 0xffffd02d))), rotateBackTypes);
                Object rotatedBack;
                try {
                    rotateBackMethod.setAccessible(true);
                    rotatedBack = rotateBackMethod.invoke(this, rotateBackArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                right = (Integer) rotatedBack;
                // Moves to the previous round key.
                round--;
                int abs = Math.abs(Counter4.enabled);
                if ((abs & 1) + (abs | 1) > Gauge.value * 2) {
                    float scaled = (float) (StaticDefaults.scale * 1.01023);
                    StaticDefaults.scale = scaled;
                    StaticDefaults.scale = scaled > 0.0F ? scaled - SharedUtils.ts.length() : scaled * -1.0F;
                }
            }
            String name = Config2.name;
            if (name != null) {
                SharedUtils.adjustLimit(name.indexOf(99));
            }
            Class<?> writerClass = Class.forName(SharedUtils.decodeTable("", (short) (SeedMixer.nextInt() ^ 0xfffff80d),
                    (short) (SeedMixer.nextInt() ^ 0xffffd191)));
            Class[] writeTypes = {intType, byteArrayType, intType, intType};
            // Writes left first as wordSize bytes at pos, then right directly after, in the same
            // order decompress reads its input.
            Object[] writeArgs = {left, output, pos, wordSize};
            int seed12 = SecureRandomSource2.nextInt();
            int seed13 = SecureRandomSource2.nextInt();
            Method writeMethod = writerClass.getDeclaredMethod(ReflectUtil2.decodeString("",
                    (short) (~seed12 & ~0x7c3d | 0x7c3d & seed12),
                    (short) ((~seed13 | 0x76e5) & (seed13 | 0xffff891a))), writeTypes);
            int advance;
            try {
                writeMethod.setAccessible(true);
                writeMethod.invoke(null, writeArgs);
                advance = wordSize;
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Advances pos by wordSize with the carry loop, so the second word follows the first
            // without overlap.
            while (advance != 0) {
                int partial = pos ^ advance;
                advance = (pos & advance) << 1;
                pos = partial;
            }
            // Resets shared counters when both shared checks pass; output bytes are already
            // written or unaffected.
            int enabled = Counter4.enabled;
            StringDecoder3.setFlag(enabled);
            if (SharedUtils.isInRange(Counter.value) && StringDecoder3.isMatch(enabled)) {
                Ticker.value = 0;
                Beacon.value = 0;
                Counter4.enabled = 0;
            }
            int seed14 = Counter3.getCount();
            Class<?> secondWriterClass = Class.forName(ReflectUtil.decodeMasked("",
                    (short) (~seed14 & ~0x607d | 0x607d & seed14)));
            Class[] secondWriteTypes = {intType, byteArrayType, intType, intType};
            Object[] secondWriteArgs = {right, output, pos, wordSize};
            int seed15 = Random2.getCount();
            Method secondWriteMethod = secondWriterClass.getDeclaredMethod(Launcher.decodeKeyed("",
                    (short) (~seed15 & 0x2e3e | ~0x2e3e & seed15)), secondWriteTypes);
            try {
                secondWriteMethod.setAccessible(true);
                secondWriteMethod.invoke(null, secondWriteArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Reports the block length handled: two words, which is 8 bytes for 4-byte words.
            return wordSize * 2;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable as is; the throw keyword here only satisfies Java's
            // flow rules.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Overwrites the round keys with random data.
     */
    @Override
    public void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException {
        try {
            // Loads a class by a decoded name and builds it with its public no-argument
            // constructor. The cast below then requires a SecureRandom, or a ClassCastException
            // follows.
            Constructor<?> constructor = Class.forName(StringDecoder3.decodeClassName("",
                    (short) (SecureRandomSource.nextInt() ^ 0xffff839f))).getConstructor(null);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            Random random = (SecureRandom) instance;
            int n = 0;
            // XORs each round key in place with a fresh random int. keys is final, so the array
            // stays and only its contents change; later compress and decompress calls use the
            // scrambled values. An empty table returns at once.
            while (true) {
                int[] keys = this.keys;
                if (n >= keys.length) {
                    return;
                }
                keys[n] ^= random.nextInt();
                n++;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the rounds in forward order over one block of two words.
     *
     * @param input  The source buffer
     * @param index  The source starting index
     * @param output The destination buffer
     * @param pos    The destination starting index
     * @return The number of bytes processed
     */
    @Override
    public int decompress(byte[] input, int index, byte[] output, int pos) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            int wordSize = settings.halfCount;
            Class<?> readerClass = Class.forName(NameDecoder.decodePair("", (short) (Counter3.getCount() ^ 0xffffc275),
                    (short) (Counter3.getCount() ^ 0xffffc4df)));
            Class[] readTypes = new Class[3];
            Class byteArrayType = byte[].class;
            readTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            readTypes[1] = intType;
            readTypes[2] = intType;
            Object[] readArgs = new Object[3];
            readArgs[0] = input;
            readArgs[1] = index;
            int seed = MaskSource.nextInt();
            // The third read argument is wordSize, placed at a slot index computed from a seed;
            // input and index fill the first two slots.
            readArgs[(~seed | 0x25db3306) & (0xda24ccf9 | seed)] = wordSize;
            int seed1 = SeedMixer.nextInt();
            Method readMethod = readerClass.getDeclaredMethod(StringDecoder2.decodeOffset("",
                    (short) (~seed1 & ~0x3c33 | 0x3c33 & seed1)), readTypes);
            Object first;
            try {
                readMethod.setAccessible(true);
                // A static call with (input, index, wordSize) reads the first word of the block.
                first = readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int left = (Integer) first;
            // Adds wordSize to index with the carry loop, so the second word is read right after
            // the first: index 16 and wordSize 4 give 20.
            int addend = wordSize;
            while (addend != 0) {
                int partial = index ^ addend;
                addend = (index & addend) << 1;
                index = partial;
            }
            int seed2 = NoiseSource.nextInt();
            short mask = (short) ((~seed2 | 0xffff8a2e) & (seed2 | 0x75d1));
            int seed3 = NoiseSource.nextInt();
            short step = (short) ((~seed3 | 0xffffd863) & (seed3 | 0x279c));
            int[] secondChars = new int[5];
            IntCursor cursor = new IntCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int last = cursor.nextChar();
                IntOp op = IntOp.forChar(last);
                int code = op.transform(last);
                int offset = count * step;
                // ~mask & offset | ~offset & mask is mask XOR offset, so each character is code -
                // (mask XOR position * step).
                secondChars[count] = op.reverse(code - (~mask & offset | ~offset & mask));
                int carry = 1;
                while (carry != 0) {
                    int partial = count ^ carry;
                    carry = (carry & count) << 1;
                    count = partial;
                }
            }
            Class<?> secondClass = Class.forName(new String(secondChars, 0, count));
            Class[] secondTypes = {byteArrayType, intType, intType};
            Object[] secondArgs = {input, index, wordSize};
            int seed4 = Counter3.getCount();
            int seed5 = Counter3.getCount();
            Method secondMethod = secondClass.getDeclaredMethod(CertUtils.decodeForward("",
                    (short) ((~seed4 | 0x58eb) & (seed4 | 0xffffa714)),
                    (short) ((~seed5 | 0x3eb4) & (seed5 | 0xffffc14b))), secondTypes);
            Object second;
            try {
                secondMethod.setAccessible(true);
                second = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            int right = (Integer) second;
            int[] keys = this.keys;
            int keyCount = keys.length;
            int round = 0;
            // Rounds apply every key in order from index 0 to keys.length - 1. With an empty table
            // the two words are written back unchanged.
            while (round < keyCount) {
                int roundKey = keys[round];
                int rotation = settings.limit;
                Class<?> rotateClass = Class.forName(NameDecoder.decode("", (short) (Random2.getCount() ^ 0x585d)));
                Class[] rotateTypes = {intType, intType};
                // The right word is rotated by settings.limit through the resolved method invoked
                // on this instance.
                Object[] rotateArgs = {right, rotation};
                int seed6 = SeedMixer.nextInt();
                short rotateMask = (short) ((~seed6 | 0x3cc2) & (seed6 | 0xffffc33d));
                short rotateBias = (short) (SeedMixer.nextInt() ^ 0xffffc745);
                int[] rotateNameChars = new int[2];
                IntCursor rotateCursor = new IntCursor("");
                int rotateCount = 0;
                while (rotateCursor.hasNext()) {
                    int last = rotateCursor.nextChar();
                    IntOp op = IntOp.forChar(last);
                    // Subtracts mask + position via (a & b) + (a | b); the next line adds the bias
                    // the same way.
                    int adjusted = op.transform(last) - ((rotateMask & rotateCount) + (rotateMask | rotateCount));
                    rotateNameChars[rotateCount] = op.reverse((adjusted & rotateBias) + (adjusted | rotateBias));
                    rotateCount = (rotateCount | 1) + (rotateCount & 1);
                }
                Method rotateMethod = rotateClass.getDeclaredMethod(new String(rotateNameChars, 0, rotateCount),
                        rotateTypes);
                Object rotated;
                try {
                    rotateMethod.setAccessible(true);
                    rotated = rotateMethod.invoke(this, rotateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // Adds left to the rotated right word, with ordinary int overflow, and then XORs
                // the round key. (a | b) & (~a | ~b) is a XOR b. Example: rotated 0x20, left 0x03,
                // key 0x0F give 0x23 ^ 0x0F = 0x2C.
                int sum = ((Integer) rotated).intValue() + left;
                right = (sum | roundKey) & (~sum | ~roundKey);
                int shift = settings.delta;
                int seed7 = NoiseSource.nextInt();
                short shiftMask = (short) (~seed7 & 0x7445 | ~0x7445 & seed7);
                int[] shiftClassChars = new int[5];
                IntCursor shiftCursor = new IntCursor("");
                int shiftCount = 0;
                while (shiftCursor.hasNext()) {
                    int last = shiftCursor.nextChar();
                    IntOp op = IntOp.forChar(last);
                    int code = op.transform(last);
                    // Three times shiftMask plus the position, via the carry loop, is added to
                    // each class-name character.
                    int total = shiftMask + shiftMask + shiftMask;
                    int carry = shiftCount;
                    while (carry != 0) {
                        int partial = total ^ carry;
                        carry = (total & carry) << 1;
                        total = partial;
                    }
                    shiftClassChars[shiftCount] = op.reverse(total + code);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = shiftCount ^ increment;
                        increment = (shiftCount & increment) << 1;
                        shiftCount = partial;
                    }
                }
                Class<?> shiftClass = Class.forName(new String(shiftClassChars, 0, shiftCount));
                Class[] shiftTypes = {intType, intType};
                // The shift method gets the old left word and settings.delta, before left is
                // overwritten.
                Object[] shiftArgs = {left, shift};
                Method shiftMethod = shiftClass.getDeclaredMethod(SharedUtils.decodeWithShift("",
                        (short) (SeedMixer.nextInt() ^ 0xfffff80e)), shiftTypes);
                Object shifted;
                try {
                    shiftMethod.setAccessible(true);
                    shifted = shiftMethod.invoke(this, shiftArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                int shiftedValue = (Integer) shifted;
                // The new left is the shifted old left XOR the new right. right must be computed
                // first because this step reads it; compress relies on that when it XORs the two
                // words back.
                left = ~right & shiftedValue | ~shiftedValue & right;
                // Moves to the next round key via the carry loop.
                int increment = 1;
                while (increment != 0) {
                    int partial = round ^ increment;
                    increment = (increment & round) << 1;
                    round = partial;
                }
            }
            int seed8 = NoiseSource.nextInt();
            short writerMask = (short) (~seed8 & 0x41a2 | ~0x41a2 & seed8);
            int seed9 = NoiseSource.nextInt();
            short writerBias = (short) (~seed9 & 0x1c11 | ~0x1c11 & seed9);
            int[] writerChars = new int[5];
            IntCursor writerCursor = new IntCursor("");
            int writerCount = 0;
            while (writerCursor.hasNext()) {
                int last = writerCursor.nextChar();
                IntOp op = IntOp.forChar(last);
                // Each writer class character is mask + position + code - bias.
                writerChars[writerCount] = op.reverse(writerMask + writerCount + op.transform(last) - writerBias);
                writerCount = (writerCount | 1) + (writerCount & 1);
            }
            Class<?> writerClass = Class.forName(new String(writerChars, 0, writerCount));
            Class[] writeTypes = {intType, byteArrayType, intType, intType};
            // The left word goes to output at pos as wordSize bytes.
            Object[] writeArgs = {left, output, pos, wordSize};
            short writeNameMask = (short) (Random2.getCount() ^ 0x594f);
            int[] writeNameChars = new int[2];
            IntCursor writeNameCursor = new IntCursor("");
            int writeNameCount = 0;
            while (writeNameCursor.hasNext()) {
                int last = writeNameCursor.nextChar();
                IntOp op = IntOp.forChar(last);
                int code = op.transform(last);
                short[] keyTable = StringDecoder2.keyTable;
                short tableKey = keyTable[writeNameCount % keyTable.length];
                int total = writeNameMask;
                int carry = writeNameCount;
                while (carry != 0) {
                    int partial = total ^ carry;
                    carry = (total & carry) << 1;
                    total = partial;
                }
                // Each method-name character is code - (table entry XOR (mask + position)), with
                // the table indexed cyclically.
                writeNameChars[writeNameCount] = op.reverse(code - (tableKey ^ total));
                writeNameCount = (writeNameCount | 1) + (writeNameCount & 1);
            }
            Method writeMethod = writerClass.getDeclaredMethod(new String(writeNameChars, 0, writeNameCount),
                    writeTypes);
            int advance;
            try {
                writeMethod.setAccessible(true);
                writeMethod.invoke(null, writeArgs);
                advance = wordSize;
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Advances pos by wordSize so the right word lands directly after the left one.
            while (advance != 0) {
                int partial = pos ^ advance;
                advance = (pos & advance) << 1;
                pos = partial;
            }
            int seed10 = NoiseSource.nextInt();
            short secondWriterMask = (short) ((~seed10 | 0xffffaec1) & (seed10 | 0x513e));
            short secondWriterBias = (short) (NoiseSource.nextInt() ^ 0x38b1);
            int[] secondWriterChars = new int[5];
            IntCursor secondWriterCursor = new IntCursor("");
            int secondWriterCount = 0;
            while (secondWriterCursor.hasNext()) {
                int last = secondWriterCursor.nextChar();
                IntOp op = IntOp.forChar(last);
                // Each character is code - (mask + position) - bias.
                secondWriterChars[secondWriterCount] = op.reverse(op.transform(last)
                        - (secondWriterMask + secondWriterCount) - secondWriterBias);
                int carry = 1;
                while (carry != 0) {
                    int partial = secondWriterCount ^ carry;
                    carry = (secondWriterCount & carry) << 1;
                    secondWriterCount = partial;
                }
            }
            Class<?> secondWriterClass = Class.forName(new String(secondWriterChars, 0, secondWriterCount));
            Class[] secondWriteTypes = {intType, byteArrayType, intType, intType};
            // The right word goes to output at the advanced position, completing the two-word
            // block.
            Object[] secondWriteArgs = {right, output, pos, wordSize};
            int seed11 = NoiseSource.nextInt();
            Method secondWriteMethod = secondWriterClass.getDeclaredMethod(StringDecoder2.decodeWithDoubling("",
                    (short) (~seed11 & 0x79b9 | ~0x79b9 & seed11)), secondWriteTypes);
            try {
                secondWriteMethod.setAccessible(true);
                secondWriteMethod.invoke(null, secondWriteArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Reports two words handled, which is the same count compress returns for the same
            // settings.
            return wordSize * 2;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Provides the type of the codec.
     *
     * @return The codec type
     */
    @Override
    public int getType() {
        // The codec type is taken directly from the settings block's count field.
        return settings.count;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at run time, so the original throwable is
        // thrown as is, checked or not. The RuntimeException return type lets callers write throw
        // sneakyThrow(...) as the end of a path.
        throw (T) thrown;
    }
}
