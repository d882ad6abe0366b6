package com.jalvidor.unified;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.contacts.contract.ContactsUris;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.emailcommon.utility.EmailAsyncTaskLoader;
import com.jalvidor.injection.ObjectGraphController;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loader that wraps an instance of {@link ContactPhotoLoader} so asynchronous contact lookup is
 * possible. If native contact loading is enabled, then, when a sender is unknown to the boxer
 * content provider, the native contact information of the sender will be looked up in the native
 * content provider.
 */
public class SenderInfoLoader extends EmailAsyncTaskLoader {

    /**
     * Maximum number of senders to query.
     */
    static final int MAX_SENDERS = 75;

    private final Set<String> senders;

    @Nullable
    @Override
    public Object doLoadInBackground() {
        return loadContactInfo();
    }

    public SenderInfoLoader(Context context, Set<String> senders) {
        super(context);
        this.senders = senders;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh load; no earlier result is reused.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load still in flight.
        cancelLoad();
    }

    /**
     * Loads contact information (meta data and photos) for the contacts in the set {@link #senders}.
     * @return A map where the keys are email addresses and the values are instances of {@link ContactInfo}.
     */
    @Nullable
    public Map<String, ContactInfo> loadContactInfo() {

        // A null or empty sender set returns null, not an empty map, so callers must check for
        // null before reading.
        if (senders == null || senders.isEmpty()) {
            return null;  // Short-circuit
        }

        return lookupContacts(this.getContext(), senders, true);
    }

    @NonNull
    public static Map<String, ContactInfo> lookupContacts(@NonNull Context context,
            @NonNull Set<String> senders,
            boolean decode) {

        // Load photos from boxer's provider.
        Set<CaseInsensitiveString> sendersCis = toCaseInsensitiveSet(senders);
        ContactPhotoLoader contactPhotoLoader = new ContactPhotoLoader(sendersCis, decode,
                ContactsUris.getBoxerAuthority());
        contactPhotoLoader.loadPhotos(context);

        // Is native contact loading enabled?
        Set<CaseInsensitiveString> unknownSenders = contactPhotoLoader.getUnmatchedSenders();
        // The native provider is queried only when the setting is on and at least one sender was
        // unmatched, so a second query is skipped when all senders are known.
        boolean loadNativeContacts = new ContactPreferences(context)
                .isAccessDeviceContactsEnabled()
                && !unknownSenders.isEmpty();
        Map<String, ContactInfo> contactInfoMap = contactPhotoLoader.getContactInfoMap();

        // If enabled, lookup native contacts for the senders we didn't find in Boxer's provider.
        if (loadNativeContacts) {
            ContactPhotoLoader nativeContactPhotoLoader = new ContactPhotoLoader(
                    unknownSenders, decode, ContactsUris.getNativeAuthority());
            nativeContactPhotoLoader.loadPhotos(context);
            for (Map.Entry<String,ContactInfo> entry :
                    nativeContactPhotoLoader.getContactInfoMap().entrySet()) {
                // Native results are merged into the map from the first lookup; a key already
                // present is replaced by the native entry.
                contactInfoMap.put(entry.getKey(), entry.getValue());
            }

        }
        // Callers get a read-only view and cannot add entries to the merged map.
        Map<String, ContactInfo> unmodifiableMap = Collections.unmodifiableMap(contactInfoMap);
        return unmodifiableMap;
    }

    @NonNull
    private static Set<CaseInsensitiveString> toCaseInsensitiveSet(@NonNull Set<String> strings) {
        // At most MAX_SENDERS are looked up. For example, 200 senders give a size of 75, and which
        // 75 are used depends on the set's iteration order.
        int size =  Math. min(strings.size(), MAX_SENDERS);
        Set<CaseInsensitiveString> result = new HashSet<>(size);
        int i = 0;
        for (String str : strings) {
            result.add(new CaseInsensitiveString(str));
            i++;
            if (i >= size) {
                break;
            }
        }
        return result;
    }
}
