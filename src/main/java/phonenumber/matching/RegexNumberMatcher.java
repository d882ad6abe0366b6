package phonenumber.matching;

import com.google.i18n.phonenumbers.Phonemetadata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a phone number against phone number metadata using regular expressions.
 */
public final class RegexNumberMatcher implements NumberDescMatcher {
  /**
   * Holds up to 100 compiled patterns per matcher. create() makes a new matcher each time, so
   * caches are not shared.
   */
  public final PatternCache patternCache = new PatternCache(100);

  public static NumberDescMatcher create() {
    return new RegexNumberMatcher();
  }

  /**
   * Check to see if a phone number string matches a regular expression exactly or partially.
   * This will also match patterns such as <code>123 456</code> against the
   * regex <code>123\x20*456</code>
   */
  public static boolean matchesPattern(CharSequence phoneNumber, Pattern regex,
      boolean allowPartialMatch) {
    Matcher matcher = regex.matcher(phoneNumber);
    // lookingAt anchors at the start only, while matches needs the whole input. With regex \d{3}
    // and input 1234, only a partial match succeeds.
    return matcher.lookingAt() && (allowPartialMatch || matcher.matches());
  }

  @Override
  public boolean matchesNumberDesc(CharSequence phoneNumber, Phonemetadata.PhoneNumberDesc numberDesc,
                                   boolean allowPartialMatch) {
    String nationalNumberPattern = numberDesc.getNationalNumberPattern();
    // An empty pattern matches nothing and is never compiled or cached.
    if (nationalNumberPattern.length() == 0) {
      return false;
    }

    Pattern pattern = patternCache.getPattern(nationalNumberPattern);
    return matchesPattern(phoneNumber, pattern, allowPartialMatch);
  }
}
