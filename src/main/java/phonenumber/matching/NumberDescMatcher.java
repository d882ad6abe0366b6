package phonenumber.matching;

import com.google.i18n.phonenumbers.Phonemetadata;

/**
 * Class for matching phone number metadata against phone numbers.
 */
public interface NumberDescMatcher {

  /**
   * Method that checks to see if a phone number string matches the phone number description
   * provided.
   *
   * @param phoneNumber String of the phone number to match against the phone number description
   * @param phoneNumberDesc Phone number description from metadata to match against
   * @param allowPartialMatch Whether to allow partial match (number can match just a prefix)
   * @return Boolean value indicating if phone number matches the phone number description
   */
  public boolean matchesNumberDesc(CharSequence phoneNumber,
      Phonemetadata.PhoneNumberDesc phoneNumberDesc, boolean allowPartialMatch);

}
