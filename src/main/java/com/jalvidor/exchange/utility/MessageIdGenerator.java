package com.jalvidor.exchange.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;

/**
 * Helper class to maintain all message id related utilities at one place.
 */
public final class MessageIdGenerator {
    // Tag for logs
    private static final String TAG = Logging.subTag("MsgUtility");


    // message-id format that will be created by this utility for each message stored locally.
    //
    // format: H(user, sender, subject, timestamp)
    // - H is the hash function used (SHA-256)
    // - user - id of the user who owns the message
    // - sender - sender of the message
    // - subject - subject for the message
    // - timestamp - timestamp of the message

    private static final String ID_WRAPPER_FORMAT = "<%s>";

    /**
     * The field order and wording are part of the hash input. Any change here changes every
     * generated id, so new ids stop matching ids generated earlier.
     */
    private static final String MESSAGE_ID_FORMAT = "user:%s, from:%s, sub:%s, time:%s";

    // Subject is truncated to this length before hashing.
    private static final int MAX_SUBJECT_LENGTH = 200;

    /**
     * {@code Private} helper constructor.
     */
    private MessageIdGenerator() {}

    /**
     * Return message-id for a message given it's unique parameters.
     * @param userId Unique id of the user who this message belongs to.
     * @param sender Message sender field.
     * @param subject Subject of the message.
     * @param timestamp Timestamp of the message.
     * @return Generated message id for the message.
     */
    public static String generate(final long userId, @Nullable final String sender,
            @Nullable final String subject, final long timestamp) {

        // Lowercasing makes sender and subject case-insensitive. Locale.US keeps the result
        // independent of the device locale. A null and an empty value hash the same.
        final String normalizedSender = normalize(sender);
        final String normalizedSubject = normalize(subject);

        // Truncation counts UTF-16 chars. Subjects that share their first 200 chars hash
        // identically, for example two 250-char subjects that differ only at the end.
        final String truncatedSubject = (normalizedSubject.length() > MAX_SUBJECT_LENGTH) ?
                normalizedSubject.substring(0, MAX_SUBJECT_LENGTH) : normalizedSubject;

        // For example, user 7, sender "A@x", subject "Hi" and time 100 give "user:7, from:a@x,
        // sub:hi, time:100".
        final String hashMaterial = String.format(Locale.US, MESSAGE_ID_FORMAT,
                String.valueOf(userId), normalizedSender, truncatedSubject, String.valueOf(timestamp));
        final String hashValue = sha256Hex(hashMaterial);
        // A SHA-256 digest is 32 bytes, so the result is 64 hex chars inside angle brackets.
        return String.format(Locale.US, ID_WRAPPER_FORMAT, hashValue);
    }

    /**
     * Null becomes the empty string, so callers never see a null here.
     */
    private static String normalize(@Nullable String input) {
        return (input == null) ? "" : input.toLowerCase(Locale.US);
    }

    /**
     * @param data String to be hashed.
     * @return Hex string of the SHA-256 digest, or null on failure.
     */
    @Nullable
    private static String sha256Hex(@NonNull final String data) {
        String returnValue = null;
        try {
            // A new digest instance is taken on every call, so no instance is shared between
            // threads.
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();

            final byte[] dataBytes = data.getBytes("UTF-8");
            final byte[] digest = messageDigest.digest(dataBytes);
            // Hex.encodeHex produces lowercase digits, two per byte.
            returnValue = new String(Hex.encodeHex(digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // On failure this returns null.
            LogUtils.e(TAG, e, "Error in generating message id.");
        }

        return returnValue;
    }
}
