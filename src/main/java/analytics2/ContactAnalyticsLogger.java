/*
 * Logs contact analytics events describing which parts of a contact are filled in.
 * buildContactEvent is the shared core: it takes a map from contact data MIME type to data items
 * and produces an Impression builder with counts and has-value flags, which the form and detail
 * loggers send after adding any extra attributes. logContactFormEdited builds that map itself from
 * raw contacts, while logContactDetailViewed takes one from the caller; the added and updated
 * loggers send plain Event entries with no attributes. Each method fetches the tracker from the
 * AppComponent singleton at call time.
 */
package analytics2;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.jalvidor.contacts.model.RawContact;
import com.jalvidor.contacts.model.account.AccountType;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;
import analytics.AnalyticsTracker;

import app.di4.AppComponent;

import annotation2.NonNull2;
import annotation2.Nullable;

import accounttype.DataKindRegistry;

import dataitem.ContactDataItem;
import dataitem.DataKind;
import dataitem.NameDataItem;
import dataitem.OrganizationDataItem;

public class ContactAnalyticsLogger {

    /**
     * Puts false for every name and organization flag first, then puts the same keys again from
     * the first organization and first name item when present. A list present in the map must be
     * non-empty, since get(0) is called on it. Yomi is put only when a name item is found: true if
     * any of the three phonetic parts is non-empty.
     */
    public static AnalyticsEventBuilder buildContactEvent(@NonNull2 final String eventTitle,
            @NonNull2 final Map<String, List<ContactDataItem>> itemsMap) {
        final List<ContactDataItem> phones = itemsMap.get(Phone.CONTENT_ITEM_TYPE);
        final List<ContactDataItem> emails = itemsMap.get(Email.CONTENT_ITEM_TYPE);
        final List<ContactDataItem> addresses = itemsMap.get(StructuredPostal.CONTENT_ITEM_TYPE);
        final List<ContactDataItem> organizations = itemsMap.get(Organization.CONTENT_ITEM_TYPE);
        final List<ContactDataItem> notes = itemsMap.get(Note.CONTENT_ITEM_TYPE);
        final List<ContactDataItem> names = itemsMap.get(StructuredName.CONTENT_ITEM_TYPE);

        AnalyticsEventBuilder builder = new AnalyticsEventBuilder(
                "Impression", eventTitle);
        builder.put("Number Of Emails", countItems(emails))
               .put("Number of Addresses", countItems(addresses))
               .put("Number of Phones", countItems(phones))
               .put("First Name", Boolean.FALSE)
               .put("Middle Name", Boolean.FALSE)
               .put("Last Name", Boolean.FALSE)
               .put("Title", Boolean.FALSE)
               .put("Department", Boolean.FALSE)
               .put("Company", Boolean.FALSE)
               .put("Office Location", Boolean.FALSE)
               .put("Notes", countItems(notes) > 0);
        if (organizations != null && organizations.get(0) instanceof OrganizationDataItem) {
            final OrganizationDataItem organization = (OrganizationDataItem) organizations.get(0);
            builder.put("Title", !TextUtils.isEmpty(organization.getTitle()))
                   .put("Department", !TextUtils.isEmpty(organization.getDepartment()))
                   .put("Office Location", !TextUtils.isEmpty(organization.getOfficeLocation()));
        }
        if (names != null && names.get(0) instanceof NameDataItem) {
            final NameDataItem name = (NameDataItem) names.get(0);
            final boolean yomi;
            if (!TextUtils.isEmpty(name.getPhoneticGivenName())) {
                yomi = true;
            } else if (!TextUtils.isEmpty(name.getPhoneticMiddleName())) {
                yomi = true;
            } else if (!TextUtils.isEmpty(name.getPhoneticFamilyName())) {
                yomi = true;
            } else {
                yomi = false;
            }
            builder.put("First Name", !TextUtils.isEmpty(name.getGivenName()))
                   .put("Middle Name", !TextUtils.isEmpty(name.getMiddleName()))
                   .put("Last Name", !TextUtils.isEmpty(name.getFamilyName()))
                   .put("Yomi", yomi);
        }

        return builder;
    }

    /**
     * Null and empty both give 0, so a missing MIME type counts as zero; a list of three items
     * gives 3.
     */
    public static int countItems(@Nullable final List<ContactDataItem> items) {
        return items == null || items.isEmpty() ? 0 : items.size();
    }


    /**
     *  Logs that a contact was added.
     */
    public static void logContactAdded() {
    // Category Event with no attributes, the same shape as logContactUpdated.
    AnalyticsTracker analytics = AppComponent.getInstance().getAnalyticsTracker();
      analytics.logEvent(new AnalyticsEventBuilder(
              "Event",
              AnalyticsEventNames.contactAdded).build());
    }

    /**
     *  Logs that a contact was updated.
     */
    public static void logContactUpdated() {
    AnalyticsTracker analytics = AppComponent.getInstance().getAnalyticsTracker();
      analytics.logEvent(new AnalyticsEventBuilder(
              "Event",
              AnalyticsEventNames.contactUpdated).build());
    }

    /**
     *  Logs the contact form opened in add mode.
     */
    public static void logContactFormAdded() {
        // With an empty map every count is 0, every flag is false and no Yomi key is added; the
        // mode is then set to Add.
        AnalyticsEventBuilder builder = buildContactEvent(
                AnalyticsEventNames.contactFormView, Collections.<String, List<ContactDataItem>>emptyMap());
        builder.put("Contact Form Mode", "Add");
        AnalyticsTracker analytics = AppComponent.getInstance().getAnalyticsTracker();
        analytics.logEvent(builder.build());
    }

    /**
     *  Logs the contact form opened in edit mode, counting the non-empty data items of the given raw contacts.
     */
    public static void logContactFormEdited(@NonNull2 final Context context,
            @NonNull2 final ImmutableList<RawContact> rawContacts) {
        final Context applicationContext = context.getApplicationContext();
        // Only these six MIME types are kept, matching the ones buildContactEvent reads.
        final List<String> dataKindIds = new ArrayList<>(6);
        dataKindIds.add(StructuredName.CONTENT_ITEM_TYPE);
        dataKindIds.add(Phone.CONTENT_ITEM_TYPE);
        dataKindIds.add(Email.CONTENT_ITEM_TYPE);
        dataKindIds.add(StructuredPostal.CONTENT_ITEM_TYPE);
        dataKindIds.add(Organization.CONTENT_ITEM_TYPE);
        dataKindIds.add(Note.CONTENT_ITEM_TYPE);
        final Map<String, List<ContactDataItem>> dataItemsMap = new HashMap<>();
        for (final RawContact contact : rawContacts) {
            for (final ContactDataItem item : contact.getDataItems()) {
                // The raw contact id is set on every item, including items skipped below.
                item.setRawContactId(contact.getId());
                final String dataKindId = item.getMimeType();
                if (dataKindId == null || !dataKindIds.contains(dataKindId)) {
                    continue;
                }
                // The data kind comes from the registry for the contact's account type; items
                // whose kind that account type lacks are skipped.
                final AccountType accountType = contact.getAccountType(applicationContext);
                final DataKind dataKind = DataKindRegistry.getInstance(applicationContext).getDataKind(accountType, dataKindId);
                if (dataKind == null) {
                    continue;
                }
                // The kind is set before buildDataString is called; items whose built text is
                // empty are not counted, so a contact with two phone rows, one blank, reports one
                // phone.
                item.setDataKind(dataKind);
                if (TextUtils.isEmpty(item.buildDataString(applicationContext, dataKind))) {
                    continue;
                }
                // Items from all raw contacts are merged per MIME type in iteration order, so the
                // first organization or name read by buildContactEvent comes from the earliest raw
                // contact that has a non-empty one; lists are created only when an item is added,
                // which keeps them non-empty.
                List<ContactDataItem> items = dataItemsMap.get(dataKindId);
                if (items == null) {
                    items = new ArrayList<>();
                    dataItemsMap.put(dataKindId, items);
                }
                items.add(item);
            }
        }
        AnalyticsEventBuilder builder = buildContactEvent(
                AnalyticsEventNames.contactFormView, dataItemsMap);
        builder.put("Contact Form Mode", "Edit");
        AnalyticsTracker analytics = AppComponent.getInstance().getAnalyticsTracker();
        analytics.logEvent(builder.build());
    }

    /**
     *  Logs the contact detail view.
     */
    public static void logContactDetailViewed(@NonNull2 final Map<String, List<ContactDataItem>> itemsMap) {
        // The caller's map must follow the buildContactEvent rule that any list present is
        // non-empty.
        AnalyticsEventBuilder builder = buildContactEvent(
                AnalyticsEventNames.contactDetailView, itemsMap);
        AnalyticsTracker analytics = AppComponent.getInstance().getAnalyticsTracker();
        analytics.logEvent(builder.build());
    }
}
