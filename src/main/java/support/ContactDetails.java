package support;

import androidx.annotation.NonNull;

/**
 * The support contact that the console gives for the organisation: an e-mail address and a
 * telephone number, each empty when not set.
 */
public class ContactDetails {

    @NonNull
    public final String email;

    @NonNull
    public final String phone;

    public ContactDetails(@NonNull final String email, @NonNull final String phone) {
        this.email = email;
        this.phone = phone;
    }
}
