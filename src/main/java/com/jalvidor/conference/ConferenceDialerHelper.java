/*
 * Finds dial-in phone numbers and conference passcodes in calendar event text and turns them into
 * dial strings and clickable spans. parseEventDetails joins the name, location and description,
 * collects host and participant passcodes with keyword regexes, then phone numbers with their text
 * offsets into numberLinks, and mergeAndDedupe combines the passcodes into confNumbers and drops
 * phone numbers and links that repeat a passcode. linkifyText later reads numberLinks to place
 * dial spans. dialSelected picks the passcode to append, or asks through a dialog when there are
 * several, before handing the dial string to Callbacks. The lists are shared instance state kept
 * until clearLists or reset, so parseEventDetails has to run before linkifyText and dialSelected.
 */
package com.jalvidor.conference;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import app.conference.ConferenceCodeDialog;
import app.conference.ConferenceNumber;
import dialer.NumberLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import logging.Logger;
import app.logging11.Redactor;

public class ConferenceDialerHelper {
    public final static String LOG_TAG = LogTags.prefixTag("ConferenceDialerHelper");

    /**
     * Used in two ways: parseNumbers counts only the digits of a match, while linkifyText compares
     * the character length of a link's span, separators included.
     */
    public final static int MIN_DIGITS = 7;
    /**
     * Optional whitespace around an optional colon, such as " : " or ":"; the keyword patterns
     * below inline the same text.
     */
    public final static String OPTIONAL_LABEL_SEPARATOR = "(?:\\s*:?\\s*)?";
    /**
     * Optional trailing commas followed by a hash, captured as a group, so "555 1234,,#" keeps its
     * pause and hash inside the match.
     */
    public final static String OPTIONAL_PAUSE = "(\\s*,*#)?";
    /**
     * Its leading ? is not a token of its own: appended after a group it makes that group
     * optional, and after * it makes that quantifier lazy. The rest requires a hash, optionally
     * after whitespace, or a hash followed by runs of digits and commas that each end in a hash,
     * such as "#,,22#".
     */
    public final static String EXTENSION_SUFFIX_PATTERN =  "?(\\s*#([,\\d]+#)+|\\s*#)";
    /**
     * One to four digits with an optional plus; the whole group is optional, so numbers without a
     * country prefix still match.
     */
    public final static String COUNTRY_CODE_PATTERN = "(?:\\+?\\d{1,4})?";
    /**
     * At most one hyphen, whitespace character or dot between digit groups.
     */
    public final static String SEPARATOR_PATTERN = "[-\\s\\.]?";
    /**
     * Example: "+1 (555) 123-4567" matches as country "+1", a space, "(555)", " 123", a hyphen and
     * "4567". The middle three-digit group is optional, so "555-4567" also matches.
     */
    public final static String PHONE_PATTERN = COUNTRY_CODE_PATTERN + SEPARATOR_PATTERN +
                                                           "\\(?\\d{3}\\)?(?:[-\\s\\.]?\\d{3})?" +
                                                           SEPARATOR_PATTERN + "\\d{4}";
    /**
     * Example: "555-123-4567,,123456#" matches: the phone part, then the commas as marker, then
     * the digit groups take "123456" and the suffix takes the final hash. Because the suffix
     * starts with ?, the * before it is lazy.
     */
    public final static String PHONE_WITH_EXTENSION_PATTERN = "(?:tel:\\s*)?"+ PHONE_PATTERN + "\\s?(?:x|X|,+|;)(\\s?\\d{1,10})*" + EXTENSION_SUFFIX_PATTERN;

    /**
     * Keywords that introduce a host passcode, each with an optional colon separator; buildPattern
     * appends the digit forms and findNumbers prunes the keyword letters away. CPC and LPC must
     * start at a word boundary.
     */
    public final static String HOST_PASSCODE_PATTERN = "(\\bCPC(?:\\s*:?\\s*)?|Leader(\\s*passcode|\\s*code)?(?:\\s*:?\\s*)?|chair\\s*person(\\s*passcode|\\s*code)?(?:\\s*:?\\s*)?|moderator(\\s*passcode|\\s*?code)?(?:\\s*:?\\s*)?|\\bLPC(?:\\s*:?\\s*)?)"; //moderator passcode etc
    /**
     * The bare code alternative also matches inside host phrases such as Leader code, so the same
     * digits can be found as both host and participant code; mergeAndDedupe removes such copies
     * from participantCodes unless it promotes a code instead.
     */
    public final static String PARTICIPANT_PASSCODE_PATTERN = "(PPC(?:\\s*:?\\s*)?|participant(\\s*passcode|\\s*code)?(?:\\s*:?\\s*)?|Meeting\\sId(?:\\s*:?\\s*)?|code(?:\\s*:?\\s*)?|\\(?Access\\scode\\)?(?:\\s*:?\\s*)?|Meeting\\sNumber(?:\\s*:?\\s*)?|Conference\\sID(?:\\s*:?\\s*)?|\\bPIN(?:\\s*:?\\s*)?|\\bPC(?:\\s*:?\\s*)?|passcode)";
    //Alternatives for the supported local and international phone number layouts, most allowing a trailing pause and hash
    public final static String PHONE_NUMBER_PATTERN = PHONE_WITH_EXTENSION_PATTERN + "|[\\(?\\+\\)]\\d{7,12}|" +
                                                       "[\\(?\\+\\)](\\d{1,3}[-\\.\\s]){4}(\\d){1,3}" + OPTIONAL_PAUSE + "|"  +
                                                       "\\d{1,3}[-\\.\\s](\\d{1,4}[-\\.\\s])?+(\\d{1,5}[-\\.\\s])?+\\d{1,7}[-\\.\\s]\\d{1,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{1,3}-\\d{1,4}-\\d{1,4}\\s(x|(ext))\\d{1,5}" + OPTIONAL_PAUSE  + "|" +
                                                       "([?\\+])\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,7}" + OPTIONAL_PAUSE + "|" +
                                                       "[+]\\d{1,3}[-\\.\\s][?\\(]\\d{1,4}[?\\)]\\s?[-\\.\\s]\\d{1,7}[-\\.\\s]\\d{1,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{1,3}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,7}" + OPTIONAL_PAUSE + "|" +
                                                       "[?\\(][?\\+][?\\)][?\\s]\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,7}?([-\\.\\s]\\d{1,7})" + OPTIONAL_PAUSE + "|" +
                                                       "([?\\+])\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{2,7}" + OPTIONAL_PAUSE + "|" +
                                                       "([?\\+])\\d{1,4}[-\\.\\s]\\d{1,4}[-\\.\\s]\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{3,4}[-\\.\\s]\\d{3,4}[-\\.\\s]\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\(\\d{3}\\)-\\d{3,4}-\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{1,5}\\s\\d{1,6}(\\s\\d{1,7})?+" + OPTIONAL_PAUSE + "|" +
                                                       "[?\\(]\\d{3}[?\\)]\\s?[-\\.\\s]\\d{3}[-\\.\\s]\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{3}\\s?[-\\.\\s]\\d{3}[-\\.\\s]\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{0,2}[(]\\d{3}[)]\\d{3}[-\\s.]*\\d{3,7}" + OPTIONAL_PAUSE + "|" +
                                                       "\\d{1,6}[-.\\d]*\\d{4,7}" + OPTIONAL_PAUSE + "|" +
                                                       "(?<!=)\\b\\d{7,14}" + OPTIONAL_PAUSE;

    public final static String WHITESPACE_PATTERN = "\\s*";
    public final static String HASH = "#";
    /**
     * Prepended by formatPasscode when a code has no pause of its own; in a tel: dial string each
     * comma is a pause.
     */
    public final static String WAIT_PREFIX = ",,,";
    public final static String COMMA = ",";

    //Passcode layouts; the first two require a trailing hash sequence
    public final static String[] CONF_NUMBER_PATTERNS = new String[] {
            "\\d{5,14}#?(\\,*#)" + EXTENSION_SUFFIX_PATTERN,
            ":?\\d{3,4}[-\\.\\s]\\d{3,4}[-\\.\\s]\\d{3,4}\\s*#?(\\,*#)" + EXTENSION_SUFFIX_PATTERN,
            "\\d{5,14}#?(\\,*#)?",
            ":?\\d{3,4}[-\\.\\s]\\d{3,4}[-\\.\\s]\\d{3,4}\\s*#?(\\,*#)?"
    };

    /**
     * Null when the no-argument constructor is used; dialWithPasscode, showCodeDialog and
     * dismissCodeDialog check for null and then do nothing.
     */
    public Callbacks callbacks;

    /**
     * All passcodes, built by mergeAndDedupe; dialSelected decides from its size whether to dial
     * directly or show the chooser. mergeAndDedupe replaces this list rather than clearing it.
     */
    @NonNull
    public List<ConferenceNumber> confNumbers = new ArrayList<>();
    /**
     * Tagged CPC by parseEventDetails, replaced on each parse, and may receive a promoted
     * participant code in mergeAndDedupe.
     */
    @NonNull
    public List<ConferenceNumber> hostCodes   = new ArrayList<>();
    /**
     * Tagged PC by findNumbers, then extended by parseNumbers with access codes split from
     * combined numbers, which carry an empty tag.
     */
    @NonNull
    public List<ConferenceNumber> participantCodes = new ArrayList<>();
    /**
     * Dial-in numbers whose label has no passcode keyword; updateNumber edits entries by position
     * and removeDuplicates drops those equal to a passcode.
     */
    @NonNull
    public List<ConferenceNumber> phoneNumbers = new ArrayList<>();

    /**
     * Final, so it is never swapped: parseNumbers appends and removeDuplicates prunes, and links
     * from successive parses pile up until clearLists or reset empties it. Offsets refer to the
     * joined text built in parseEventDetails.
     */
    @NonNull
    public final List<NumberLink> numberLinks = new ArrayList<>();


    /**
     * onDialRequested receives the number with any formatted passcode appended; the fragment
     * manager is used to show and later find the passcode dialog.
     */
    public interface Callbacks {
        void onDialRequested(@NonNull String phoneNumber);
        FragmentManager getSupportFragmentManager();
    }


    public ConferenceDialerHelper(@NonNull final Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Leaves callbacks null, so dialing and the passcode dialog do nothing until the public field
     * is set.
     */
    @Keep
    public ConferenceDialerHelper() {
    }

    /**
     * Prefixes the passcode with a dial pause and terminates it with a hash.
     */
    @NonNull
    public static String formatPasscode(@NonNull String accessCode) {

        //Make sure the code starts with a pause
        if (!accessCode.startsWith(COMMA)) {
            // Example: "123456" becomes ",,,123456"; a code already starting with a comma, such as
            // one from the strip path of parseCombined, keeps its own pauses.
            accessCode = WAIT_PREFIX + accessCode;
        }

       //Make sure last character is hash
        if (!accessCode.endsWith(HASH)) {
            // A code that already ends in a hash is left alone, so ",,123#,,456#" comes back
            // unchanged.
            accessCode = accessCode + HASH;
        }

        return accessCode;
    }


    /**
     * Rewrites only strings starting with lower-case tel:; anything else, including a bare number,
     * is returned as given.
     */
    public static String normalizeTelUri(@NonNull final String telUri) {

        String decodedNum = null;

        if (telUri.startsWith("tel:")) {
            decodedNum = telUri.substring(4);
        }

        if (decodedNum != null) {
            // Replaces a few percent escapes, then turns every hash into %23 so that Uri.parse
            // does not read it as the start of a fragment. The final character class keeps digits,
            // plus, hyphen, %, comma and semicolon, so %23 survives while spaces, dots, letters
            // and brackets go. Example: "tel:555 123-4567,,123#" becomes
            // "tel:555123-4567,,123%23".
            decodedNum = decodedNum.replaceAll("\\%2[bB]", "+")
                       .replaceAll("\\%2[cC]", "-")
                       .replaceAll("#", "\\%23")
                       .replaceAll("\\%2[eE]", ".")
                       .replaceAll("[^0-9\\+\\-\\%23\\,\\;]", ""); //Strip everything but the number characters
            decodedNum = "tel:" + decodedNum;
        }

        if (decodedNum == null) {
            return telUri;
        }
        else {
            return decodedNum;
        }
    }


    /**
     * Adds a tel: scheme when missing (checked case-insensitively), normalizes it and builds an
     * ACTION_CALL intent, which places the call directly instead of opening the dialer. The logged
     * number goes through Redactor.
     */
    @NonNull
    static public Intent createDialIntent(@NonNull String phoneNumber) {

        if (!phoneNumber.toLowerCase().startsWith("tel:")) {
            phoneNumber = "tel:" + phoneNumber;
        }

        Uri number = Uri.parse(normalizeTelUri(phoneNumber));
        Logger.debug(LOG_TAG, "Dialing: " + Redactor.redactNullableString(number.toString()));
        return new Intent(Intent.ACTION_CALL, number);
    }


    /**
     * Without a colon the label is the line minus every copy of the number, trimmed: "Dial-in 555
     * 123 4567" gives "Dial-in". With a colon only the text before the first copy is used, split
     * on colons and searched from the end for the nearest piece with a letter: "Phone:
     * 555-123-4567" splits into "Phone" and " " and yields "Phone"; with no such piece the label
     * is empty. In that branch the line must contain the number, or substring gets -1 and throws.
     */
    public final String extractLabel(@NonNull final String line, @NonNull final String number) {
        String result;

        if (!line.contains(":")) {
            result = line.replace(number,"").trim();
        }
        else {
            String keys[] = line.substring(0, line.indexOf(number)).split(":");
            result = "";
            //Iterate from the end
            for (int idx = keys.length-1; idx >= 0; --idx) {
                String key = keys[idx];
                if (!key.contains(number) && key.matches(".*[a-zA-Z]+.*")) {
                    result = key.trim();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * For every passcode, removes phone numbers equal to it under isSameNumber and links whose
     * number equals its number, so digits already found as a passcode are neither offered nor
     * linked as a phone number. Iterator.remove is used because the lists are edited while being
     * walked.
     */
    public final void removeDuplicates() {
        for (ConferenceNumber conferenceNumber: confNumbers) {
            for (Iterator<ConferenceNumber> phoneNumberIter = phoneNumbers.iterator(); phoneNumberIter.hasNext(); ) {
                final ConferenceNumber number = phoneNumberIter.next();
                if (isSameNumber(conferenceNumber, number)) {
                    phoneNumberIter.remove();
                }
            }

            for (Iterator<NumberLink> numberLinkIterator = numberLinks.iterator(); numberLinkIterator.hasNext();) {
                final NumberLink link = numberLinkIterator.next();
                if (numbersMatch(link.number, conferenceNumber.getNumber())) {
                    numberLinkIterator.remove();
                }
            }
        }
    }

    //Parse text and find possible conference dial numbers
    public final List<ConferenceNumber> findNumbers(@NonNull final String text,
                                               @NonNull final String tag,
                                               @NonNull final String matchPattern) {
        // The pattern is the keyword regex followed by the passcode forms from buildPattern,
        // matched case-insensitively.
        Matcher matcher = Pattern.compile(buildPattern(matchPattern), Pattern.CASE_INSENSITIVE).matcher(text);
        List<ConferenceNumber> numbers = new ArrayList<>();

        while (matcher.find()) {
            final String matched = matcher.group();
            Logger.debug(LOG_TAG, "Pattern number:" + Redactor.redactNullableString(matched) + " tag: " + tag);

            // Keeps only digits, hash, comma, hyphen, plus and whitespace, so keyword and colon
            // drop out: "PIN: 123456#" becomes " 123456#", then "123456#" after trim.
            String prunedNumber = matched.replaceAll("[^0-9#,\\-\\+\\s]", "");
            prunedNumber = prunedNumber.trim();
            ConferenceNumber conferenceNumber = new ConferenceNumber(prunedNumber, tag);
            // Skips empty results and repeats within this call only; the instance lists are not
            // consulted.
            if (!TextUtils.isEmpty(prunedNumber) && !containsNumber(numbers, conferenceNumber)) {
                numbers.add(conferenceNumber);
            }
        }

        return numbers;
    }

    /**
     * Shows the dialog under the tag that dismissCodeDialog looks up.
     */
    public final void showCodeDialog(@NonNull final String confNumber) {
        if (callbacks != null) {
            DialogFragment dialog = ConferenceCodeDialog.newInstance(confNumber);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Dialog_NoActionBar);
            dialog.show(callbacks.getSupportFragmentManager(), "conf_code_dialog_tag");
        }
    }

    /**
     * Moves every entry with a non-empty tag or a trailing hash to the front in their original
     * order and appends the rest. The passed list is modified, and listPos is decremented after
     * each removal so the element shifted into that slot is not skipped. Example: [A tagged "", B
     * tagged "PC", C ending in #] gives [B, C, A].
     */
    public final List<ConferenceNumber> moveExtensionsFirst(@NonNull final List<ConferenceNumber> numbers) {
        List<ConferenceNumber> orderedNumbers = new ArrayList<>();

        for (int listPos = 0; listPos < numbers.size(); ++listPos) {
            final ConferenceNumber number = numbers.get(listPos);
            if (!TextUtils.isEmpty(number.getTag()) || number.getNumber().endsWith(HASH)) {
                orderedNumbers.add(numbers.remove(listPos--));
            }
        }
        orderedNumbers.addAll(numbers);

        return orderedNumbers;
    }

    /**
     * Removes every copy of the phone number, every x, X and semicolon, and every space, leaving
     * commas and hashes: "5551234567,,123#,,456#" with phone "5551234567" gives ",,123#,,456#".
     */
    public final String stripNumber(@NonNull String line, String phoneNumber) {
        return line.replace(phoneNumber,"").
                replaceAll("x|X|;", "").
                replaceAll(" ", "");
    }


    /**
     * The span dials numberToDial and carries the call dialog title from the listener's activity;
     * exclusive-exclusive flags keep text inserted at either edge outside the link.
     */
    public final void addDialSpan(@NonNull final ConferenceDialerUrlSpan.ConferenceDialerHelper listener, @NonNull final String numberToShow, @NonNull final String numberToDial, final int spanStart, final int spanEnd, @NonNull final Spannable spanText) {
        final String phoneString = listener.getActivity().getResources().getString(R.string.call_dialog_title);
        spanText.setSpan(new ConferenceDialerUrlSpan(numberToDial, phoneString, listener), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Empties the lists in place, so getter views see the change, whereas parseEventDetails swaps
     * in new lists.
     */
    public final void clearLists() {
        confNumbers.clear();
        hostCodes.clear();
        participantCodes.clear();
        phoneNumbers.clear();
        numberLinks.clear();
    }

    /**
     * A combined number carries its own code and is dialed with it; otherwise the code comes from
     * confNumbers: none dials the bare number, exactly one is appended automatically, and two or
     * more open the chooser dialog.
     */
    public void dialSelected(@NonNull final String dialNumber) {
        if (isCombinedNumber(dialNumber)) {
            final ConferenceNumber conferenceNumber = parseCombined(dialNumber);
            if (conferenceNumber != null) {
                dialWithPasscode(conferenceNumber.getNumber(), conferenceNumber.getAccessCode());
            } else {
                Logger.error(LOG_TAG, "Error occurred while dialing a combined number that is '%s'", Redactor.redactNullableString(dialNumber));
            }
        }
        else if (confNumbers.isEmpty()) {
            dialWithPasscode(dialNumber, "");
        }
        else if (confNumbers.size() == 1) {
            dialWithPasscode(dialNumber, confNumbers.get(0).getNumber());
        }
        else {
            showCodeDialog(dialNumber);
        }
    }

    /**
     * Example: number "5551234567" with code "123456" dials "5551234567,,,123456#"; a null or
     * empty code dials the number unchanged.
     */
    public final void dialWithPasscode(@NonNull final String number, final @Nullable String code) {
        if (callbacks != null) {
            String numberToDial = number +  (TextUtils.isEmpty(code) ? "" : formatPasscode(code));
            callbacks.onDialRequested(numberToDial);
        }
    }

    /**
     * Only the upper bound is checked, so position must not be negative; the entry changes in
     * place and is not checked against the other lists again.
     */
    public void updateNumber(final int position, @NonNull final String number) {
        if (position < phoneNumbers.size()) {
            phoneNumbers.get(position).setNumber(number);
        }
    }

    /**
     * Same alternatives as PARTICIPANT_PASSCODE_PATTERN. Since find searches anywhere and every
     * suffix is optional, this is a case-insensitive substring test for the keywords; "Conference
     * code" and "passcode" both contain code and return true. Null or empty input returns false,
     * so a number without a label still counts as a phone number.
     */
    @Keep
    public boolean hasPasscodeKeyword(@Nullable final String input) {

        final String PASSCODE_PATTERN = "(PPC(?:\\s*:?\\s*)?|participant(\\s*passcode|\\s*code)?(?:\\s*:?\\s*)?|Meeting\\sId(?:\\s*:?\\s*)?|code(?:\\s*:?\\s*)?|\\(?Access\\scode\\)?(?:\\s*:?\\s*)?|Meeting\\sNumber(?:\\s*:?\\s*)?|Conference\\sID(?:\\s*:?\\s*)?|\\bPIN(?:\\s*:?\\s*)?|\\bPC(?:\\s*:?\\s*)?|passcode)";

        return (!TextUtils.isEmpty(input) &&  Pattern.compile(PASSCODE_PATTERN, Pattern.CASE_INSENSITIVE).matcher(input).find());
    }

    /**
     * Takes the label from the first line that contains the raw matched number; null when none
     * does. Scanner does not treat the zero width spaces from parseEventDetails as line breaks, so
     * the event name, location and first description line form one line here.
     */
    @Nullable
    public final String findLabel(@NonNull String line, @NonNull final String phoneNumber) {
        String label = null;
        Scanner scanner = new Scanner(line);
        while (scanner.hasNextLine()) {
            line = (scanner.nextLine());
            Logger.debug(LOG_TAG, "LINE: " + Redactor.redactNullableString(line));
            if (line.contains(phoneNumber)) {
                label = extractLabel(line, phoneNumber);
                break;
            }
        }
        scanner.close();
        return label;
    }

    /**
     * Each match becomes a link holding the cleaned number and its offsets in text; it is kept
     * only if its label lacks a passcode keyword and it has at least MIN_DIGITS digits.
     */
    public final List<ConferenceNumber> parseNumbers(@NonNull String text, @NonNull List<NumberLink> numberLinks) {

        Matcher mtch = Pattern.compile(PHONE_NUMBER_PATTERN, Pattern.CASE_INSENSITIVE).matcher(text);

        List<ConferenceNumber> numbers = new ArrayList<>();
        while (mtch.find()) {
            Logger.debug(LOG_TAG, "Number: " + Redactor.redactNullableString(mtch.group()));
            String phoneNumber = mtch.group();
            NumberLink link = new NumberLink();
            link.number = cleanNumber(phoneNumber);
            link.telUri = "tel:" + link.number;
            link.start = mtch.start();
            link.end   = mtch.end();

            Logger.debug(LOG_TAG, "Recognized number:" + Redactor.redactNullableString(phoneNumber));

            // Looked up across the whole text, so a repeated number takes the label of the first
            // line containing it.
            final String label = findLabel(text, phoneNumber);

            if (!hasPasscodeKeyword(label) && phoneNumber.trim().replaceAll("[^0-9]", "").length() >= MIN_DIGITS) {
                ConferenceNumber conferenceNumber;
                if (isCombinedNumber(phoneNumber)) {
                    conferenceNumber = parseCombined(phoneNumber);
                    if (conferenceNumber == null) {
                        Logger.error(LOG_TAG, "Parsed combined phone number returned null, skipping entry.");
                        // This comes before the link is recorded, so an unparsable match gets no
                        // dial span.
                        continue;
                    }
                    final String accessCode = conferenceNumber.getAccessCode();
                    // The access code goes into the participantCodes field, not the returned list;
                    // parseEventDetails assigns that field before calling here, so swapping those
                    // calls would lose these codes.
                    if (accessCode != null) {
                        final ConferenceNumber accessCodeNumber = new ConferenceNumber(accessCode, "");
                        if (!containsNumber(participantCodes, accessCodeNumber)) {
                            participantCodes.add(accessCodeNumber);
                        }
                    }
                } else {
                    //Hash will reach this because of loose number pattern
                    if (phoneNumber.endsWith("#")) {
                        Logger.error(LOG_TAG, "Invalid phone number '" + Redactor.redactNullableString(phoneNumber) +"' matched, skipping entry'");
                        continue;
                    }
                    // Non-combined entries keep the raw match text, not the cleaned number stored
                    // in the link.
                    conferenceNumber = new ConferenceNumber(phoneNumber, label);
                }


                //Remember the position of the number so that linkifyText can link it
                numberLinks.add(link);

                //Skip numbers that were already found
                if (!containsNumber(numbers,conferenceNumber)) {
                    // The link was recorded for every accepted occurrence, so repeats still get
                    // dial spans while only the first copy enters the returned list.
                    numbers.add(conferenceNumber);
                }
            }
        }

        return numbers;
    }

    /**
     * Example: buildPattern("PIN") yields PIN, optional whitespace, then one group with the four
     * CONF_NUMBER_PATTERNS joined by |, where the earlier hash-terminated forms are tried first at
     * each position.
     */
    public final String buildPattern(@NonNull final String regex) {
        final StringBuilder builder = new StringBuilder();
        builder.append(regex).append(WHITESPACE_PATTERN).append("(");
        for (int idx = 0; idx < CONF_NUMBER_PATTERNS.length; ++idx) {
            final String pattern = CONF_NUMBER_PATTERNS[idx];
            if (idx > 0) {
                builder.append("|");
            }
            builder.append(pattern);
        }
        builder.append(")");

        Logger.debug(LOG_TAG, "Regex: " + builder);

        return builder.toString();
    }

    /**
     * The getters wrap whichever list the field holds when called; parseEventDetails and
     * mergeAndDedupe assign new lists, so a view taken earlier keeps showing the old one.
     */
    @NonNull
    public List<ConferenceNumber> getConfNumbers() {
        return Collections.unmodifiableList(confNumbers);
    }

    @NonNull
    public List<ConferenceNumber> getPhoneNumbers() {
        return Collections.unmodifiableList(phoneNumbers);
    }

    @Keep
    @NonNull
    public List<ConferenceNumber> getParticipantCodes() {
        return Collections.unmodifiableList(participantCodes);
    }

    @NonNull
    public List<ConferenceNumber> getHostCodes() {
        return Collections.unmodifiableList(hostCodes);
    }

    /**
     * Linear search with isSameNumber, so the dedupe loops that call it grow quadratically with
     * list size.
     */
    public final boolean containsNumber(@NonNull List<ConferenceNumber> numbers, @NonNull ConferenceNumber numberToFind) {
        boolean result = false;
        for (ConferenceNumber number : numbers) {
            if (isSameNumber(number, numberToFind)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when an x, X, semicolon or comma appears anywhere and the text ends with a hash, as in
     * "555 123 4567 x 123456#"; "5551234567,," is false for lack of the final hash.
     */
    public final boolean isCombinedNumber(@NonNull final String number) {
        return ((number.contains("x") || number.contains("X")) ||
                (number.contains(";") || number.contains(","))) &&
                number.endsWith("#");
    }

    /**
     * Either side null gives false, even both; otherwise number and access code must both match
     * under numbersMatch, where two null access codes count as equal.
     */
    public final boolean isSameNumber(@Nullable final ConferenceNumber conferenceNum1, @Nullable final ConferenceNumber conferenceNum2) {
        boolean sameNumber = false;
        if (conferenceNum1 != null && conferenceNum2 != null) {
            sameNumber  = numbersMatch(conferenceNum1.getNumber(), conferenceNum2.getNumber()) &&
                          numbersMatch(conferenceNum1.getAccessCode(), conferenceNum2.getAccessCode());
        }
        return sameNumber;
    }

    /**
     * Ignores hyphens, dots and whitespace: "555-123 4567" matches "555.1234567". Two nulls match;
     * one null does not.
     */
    public final boolean numbersMatch(@Nullable final String num1, @Nullable final String num2) {
        boolean numbersMatch = false;

        if (num1 == null) {
            numbersMatch = num2 == null;
        } else if (num2 != null) {
            numbersMatch = num1.replaceAll("[-\\.\\s]","").
                    equals(num2.replaceAll("[-\\.\\s]",""));
        }

        return numbersMatch;
    }

    public final void mergeAndDedupe() {

        // Filled from the host and participant lists before they are adjusted below, so it holds
        // every code found, including one found as both.
        confNumbers = new ArrayList<>();

        confNumbers.addAll(hostCodes);
        confNumbers.addAll(participantCodes);

        // With no host code and several participant codes, the first participant code is promoted
        // to host; otherwise participant codes equal to a host code are dropped. Example: hosts []
        // and participants [11111, 22222] become hosts [11111] and participants [22222].
        if (hostCodes.isEmpty() && participantCodes.size() > 1) {
            hostCodes.add(participantCodes.remove(0));
        } else {
            final List<ConferenceNumber> uniquePCodes = new ArrayList<>();
            for (ConferenceNumber conferenceNumber : participantCodes) {
                if (!containsNumber(hostCodes, conferenceNumber)) {
                    uniquePCodes.add(conferenceNumber);
                }
            }
            participantCodes = uniquePCodes;
        }

        // Runs once confNumbers is filled, since it removes phone numbers and links matching any
        // passcode.
        removeDuplicates();

        // Codes with a tag, which covers all found by findNumbers, or with a trailing hash go
        // ahead of untagged access codes taken from combined numbers.
        confNumbers = moveExtensionsFirst(confNumbers);
    }

    public void parseEventDetails(@NonNull final String eventName,
                                  @NonNull final String location,
                                  @NonNull final String descriptionText) {

        //Parts are joined with zero width spaces
        final StringBuilder text = new StringBuilder(eventName);
        // Each separator takes one char, so in the offsets stored in numberLinks the location
        // starts at eventName.length() + 1 and the description at eventName.length() +
        // location.length() + 2; linkifyText's startOffset refers to these positions.
        text.append(Character.toString ((char)8203));
        text.append(location);
        text.append(Character.toString ((char)8203));
        text.append(descriptionText);

        // Each search runs over the whole joined text on its own, so the same digits can land in
        // several lists until mergeAndDedupe reconciles them.
        hostCodes = findNumbers(text.toString(), "CPC", HOST_PASSCODE_PATTERN);
        participantCodes = findNumbers(text.toString(), "PC", PARTICIPANT_PASSCODE_PATTERN);
        // Appends into the shared numberLinks and into participantCodes, so it must follow the two
        // assignments above.
        phoneNumbers = parseNumbers(text.toString(), numberLinks);


        mergeAndDedupe();
    }

    public void reset() {
        clearLists();
    }

    /**
     * Links web urls, e-mail and map addresses in the text and adds dial links for the numbers
     * recognized while parsing the event details.
     * @return text with the links set as spans
     */
    public Spannable linkifyText(@NonNull final ConferenceDialerUrlSpan.ConferenceDialerHelper uriCallback,
                                 @Nullable final String text, int startOffset) {

        if (text == null) {
           return SpannableString.valueOf("");
        }

        final SpannableString spanText = SpannableString.valueOf(text);

        // Phone numbers are not among these Linkify flags; they are linked later from numberLinks.
        Linkify.addLinks(spanText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);

        final URLSpan[] spans = spanText.getSpans(0, text.length(), URLSpan.class);
        // Each Linkify span is replaced by a ConferenceDialerUrlSpan on the same range with the
        // same flags, so clicks go through uriCallback.
        for(int i = spans.length - 1; i >= 0; i--) {

            final String url = spans[i].getURL();

            //Default url handling
            final String phoneString = uriCallback.getActivity().getResources().getString(R.string.call_dialog_title);

            ConferenceDialerUrlSpan urlSpan = new ConferenceDialerUrlSpan(url, phoneString, uriCallback);

            int start = spanText.getSpanStart(spans[i]);
            int end = spanText.getSpanEnd(spans[i]);
            int flags = spanText.getSpanFlags(spans[i]);
            spanText.removeSpan(spans[i]);
                //Do not link numbers with extensions
            if (end + 1 < spanText.length()) {
                if (spanText.charAt(end + 1) != '#') {
                    spanText.setSpan(urlSpan, start, end, flags);
                }
            } else {
                spanText.setSpan(urlSpan, start, end, flags);
            }
        }

        //Link the numbers recognized while parsing
        for(final NumberLink link : numberLinks) {
            // Link offsets refer to the joined text from parseEventDetails, and text is taken to
            // start at startOffset in it. Example: with startOffset 20 and text length 50, a link
            // at 25 to 37 gets a span at 5 to 17, while one ending at 75 is skipped.
            if (link.start >= startOffset && link.end <= spanText.length() + startOffset) {
                // Compares the span's character length, separators included, not its digit count.
                if (link.end - link.start >= MIN_DIGITS) {
                    addDialSpan(uriCallback, link.number, link.telUri, link.start - startOffset, link.end - startOffset, spanText);
                }
            }
        }

        return spanText;
    }

    @Nullable
    public final ConferenceNumber parseCombined(@NonNull String numberToSplit) {
        ConferenceNumber result = null;

        if (isCombinedNumber(numberToSplit)) {
            final String number = cleanNumber(numberToSplit);
            String phoneNumber=null, conferenceCode=null;
            // Splits at every x, X, semicolon or comma; the first piece is the phone number.
            // Example: "555-123-4567,,123456#" gives ["555-123-4567", "", "123456#"], the pause
            // commas leaving an empty piece.
            String[] numAndCode = number.split("[xX;,]");
            if (numAndCode.length > 1) {
                phoneNumber = numAndCode[0];
                boolean shouldStrip = false;
                // Parsing continues after this log with an empty phone number.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Logger.error(LOG_TAG, "Unable to parse combined number due to phone number not being recognized during parsing...");
                }

                //Two hashes in the middle?
                int numCodeCount = 0;
                for(String subString : numAndCode) {
                    if (subString.contains(HASH)) {
                        ++numCodeCount;
                    }
                }

                // With at most one piece holding a hash, the last piece minus its hashes is the
                // code: "123456#" gives "123456". With two or more, as in
                // "5551234567,,123#,,456#", stripNumber keeps the whole tail with its pauses,
                // ",,123#,,456#", which formatPasscode then leaves as is.
                if (numCodeCount < 2) {
                    conferenceCode = numAndCode[numAndCode.length-1];
                    if (conferenceCode.contains(HASH)) {
                        conferenceCode = conferenceCode.replace(HASH, "");
                    }
                    // A last piece that was only hashes also falls back to stripNumber:
                    // "5551234567,#" gives the code ",#".
                    if (TextUtils.isEmpty(conferenceCode)) {
                        shouldStrip = true;
                    }
                } else {
                    shouldStrip = true;
                }

                if (shouldStrip) {
                    conferenceCode = stripNumber(number, phoneNumber);
                }

                result = new ConferenceNumber(phoneNumber.trim(), "");
                result.setAccessCode(conferenceCode.trim());
            }
        }
        return result;
    }

    public void dismissCodeDialog() {
        if (callbacks != null) {
            FragmentManager supportFragmentManager = callbacks.getSupportFragmentManager();
            // The cast expects the fragment under this tag to be the one added by showCodeDialog;
            // dismissAllowingStateLoss lets this run after the activity state is saved, where
            // plain dismiss would throw.
            ConferenceCodeDialog dialog = (ConferenceCodeDialog)supportFragmentManager.findFragmentByTag("conf_code_dialog_tag");

            if (dialog != null && dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Keep
    public String cleanNumber(@NonNull String phoneNumber) {
        // Keeps digits, plus, hyphen, semicolon, comma, x, X, dot, hash and whitespace other than
        // newline, tab and carriage return. Example: "Tel: +1 (555) 123-4567 ext 12" becomes "+1
        // 555 123-4567 x 12" after trim, since only the x of ext survives.
        phoneNumber = phoneNumber.replaceAll("(\\n|\\t|\\r|[^\\d\\s\\+\\-;,xX\\.#])","");
        phoneNumber = phoneNumber.trim();
        return phoneNumber;
    }
}
