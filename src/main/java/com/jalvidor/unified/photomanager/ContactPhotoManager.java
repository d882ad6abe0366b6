/*
 * Serves contact avatars keyed by lowercase email address. Cached bitmaps are read from the shared
 * BitmapCache, and misses go to BatchLoader, which looks up contacts for addresses with no cached
 * contact id and wraps each photo, or null, in a PhotoContent. EmailIdentifier normalises name and
 * email and supplies the key used for cache lookups and request keys. The receiver, built with
 * this manager as its listener, is attached by register and detached by unregister; a selected
 * avatar option is saved and then every cache is cleared.
 */
package com.jalvidor.unified.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.jalvidor.unified.ui.BitmapLoader;

import image.AvatarIntentFilter;
import app.image.BitmapCache;
import app.logging11.Redactor;
import app.prefs.HashUtils;
import com.jalvidor.unified.ContactInfo;
import com.jalvidor.unified.SenderInfoLoader;

import annotations.Keep;
import annotations.NonNull;

import broadcast.LocalBroadcaster;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages the avatars of contacts, looked up and cached by email address.
 */
public class ContactPhotoManager extends AipLabelViewModel implements AvatarBroadcastReceiver.AvatarOptionListener {

    public static final int CACHE_SIZE = 500;

    /**
     * Maps an email to a contact id, holding at most CACHE_SIZE entries; BatchLoader only reads
     * it, treating a null entry as an address that still needs a contact lookup.
     */
    @Keep public final LruCache<String, Long> idCache = new LruCache<>(CACHE_SIZE);

    @Keep public final AppType appType;

    @Keep public AvatarBroadcastReceiver receiver;


    /**
     * Creates a new manager for the given context.
     */
    public static synchronized ContactPhotoManager create(Context context) {
        return new ContactPhotoManager(context);
    }

    public ContactPhotoManager(Context context) {
        super(context.getApplicationContext());
        appType = new AppType(context);
        receiver = new AvatarBroadcastReceiver(this);
    }

    /**
     * Hashes the loader view, a width and a name together; getRequestKey passes the identifier's
     * position as the width and its email as the name.
     */
    public static int requestKey(BitmapLoader view, int width, Object name) {
        return HashUtils.hash(view, width, name);
    }

    @Override
    public ImageProvider getImageProvider() {
        return appType;
    }

    @Override
    public Bitmap getCachedBitmap(PhotoIdentifier id, TargetKey key,
                                            BitmapLoader view) {
        // Only email identifiers can hit the bitmap cache; every other identifier type, or a null
        // email key, yields null.
        if (!(id instanceof EmailIdentifier)) {
            return null;
        }

        final Object obj = id.getKey();
        if (obj == null) {
            return null;
        }

        // The key is the email as lowercased by EmailIdentifier, so a bitmap stored through
        // cacheBitmap is found only if it was stored under the lowercase address.
        return BitmapCache.INSTANCE.get(obj.toString());
    }

    @Override
    public int getRequestKey(PhotoIdentifier id, BitmapLoader view) {
        // Unchecked cast: an identifier that is not an EmailIdentifier throws ClassCastException
        // here.
        final EmailIdentifier emailIdentifier = (EmailIdentifier) id;
        return requestKey(view, emailIdentifier.position, emailIdentifier.getKey());
    }

    public class BatchLoader extends PhotoLoader {
        @Override
        public Map<String, PhotoContent> loadPhotos(
                Collection<Request> letterTileRequests) {
            final Map<String, PhotoContent> contents = new HashMap<String, PhotoContent>(letterTileRequests.size());

            final Set<String> addressesNeeded = new HashSet<String>();
            // Requests whose email already has a cached id get no entry in the result; with
            // requests for a and b and idCache holding a, only b is looked up and returned.
            for (final Request request : letterTileRequests) {
                String email = (String) request.getKey();
                final Long contactId = idCache.get(email);
                // Only null means we couldn't find a corresponding contactId for an email address
                if (contactId == null) {
                    addressesNeeded.add(email);
                }
            }

            final Map<String, ContactInfo> contactInfos =
                    SenderInfoLoader.lookupContacts(getContext(), addressesNeeded, false);

            // Even when the lookup returns null, each needed address still gets an entry with a
            // null photo, so every looked-up address appears in the returned map.
            if (contactInfos != null) {
                for (final String email : addressesNeeded) {
                    final ContactInfo contactInfo = contactInfos.get(email);
                    contents.put(email, new PhotoContent(
                            (contactInfo != null ? contactInfo.photo : null), -1, -1));
                }
            } else {
                for (final String email : addressesNeeded) {
                    contents.put(email, new PhotoContent(
                            null, -1, -1));
                }
            }

            return contents;
        }
    }

    @Override
    public PhotoLoader createPhotoLoader() {
        return new BatchLoader();
    }

    public static class EmailIdentifier extends PhotoIdentifier {
        public final String name;
        public final String email;
        public final int position;

        public EmailIdentifier(final String name, final String email, final int position) {
            // Lowercasing makes differently cased addresses equal and gives them the same cache
            // key.
            this.name = name != null ? name.toLowerCase() : null;
            this.email = email != null ? email.toLowerCase() : null;
            this.position = position;
        }

        @Override
        public Object getKey() {
            return email;
        }

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(email);
        }

        @Override
        public int compareTo(final PhotoIdentifier another) { return 0; }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final EmailIdentifier other = (EmailIdentifier) obj;
            // Position is part of equality, so the same address at two positions gives two
            // distinct identifiers.
            return HashUtils.areEqual(email, other.email) &&
                    HashUtils.areEqual(name, other.name) &&
                    HashUtils.areEqual(position, other.position);
        }

        @Override
        public int hashCode() {
            // Combines email, name and position, the same fields equals compares, so equal
            // identifiers hash alike.
            return ((((527 + (email != null ? email.hashCode() : 0))
                    * 31) + (name != null ? name.hashCode() : 0))
                    * 31) + position;
        }

        @Override
        @NonNull
        public String toString() {
            // Name and email pass through the redactor, so log output carries neither in plain
            // form.
            return "{" + super.toString() + " name=" + Redactor.redactName(name)
                    + " email=" + Redactor.redactEmail(email)
                    + " pos=" + position + "}";
        }
    }

    public static ContactPhotoManager from(@NonNull final Context context)
    {
        // create builds a new instance on every call, so each call returns a separate manager
        // bound to the application context.
        return create(context.getApplicationContext());
    }

    public static void evictEmails(@NonNull final Set<String> emailAddressSet)
    {
        evict(emailAddressSet);
    }

    public void cacheBitmap(@NonNull final String contactEmail, @NonNull final Bitmap bitmap)
    {
        BitmapCache.INSTANCE.put(contactEmail, bitmap);
    }

    public void register(@NonNull final Context context)
    {
        LocalBroadcaster.getInstance(context)
                .registerReceiver(receiver, AvatarIntentFilter.create());
    }

    public void unregister(@NonNull final Context context)
    {
        LocalBroadcaster.getInstance(context)
                .unregisterReceiver(receiver);
    }

    @Override
    public void onOptionSelected(final int optionCode) {
        Context context = getContext();
        // The option is saved before the caches are cleared.
        appType.saveSelectedAvatar(context, optionCode);
        clearCache();
    }

    @Override
    public void clearCache(){
        // Also empties the shared BitmapCache.INSTANCE, which drops bitmaps for every user of that
        // cache, not only this manager.
        super.clearCache();
        idCache.evictAll();
        BitmapCache.INSTANCE.clear();
    }
}
