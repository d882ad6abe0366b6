/*
 * Sends impressions describing the contact detail and contact form screens, and plain events for
 * added and updated contacts, all through the object graph's AnalyticsV2. Every impression goes
 * through buildContactImpression, which turns a map from MIME type to data items into counts and
 * presence flags. The detail view passes a ready map and the add form passes an empty one. The
 * edit form first builds its map from raw contacts, keeping only items of six contact detail types
 * that have a known DataKind and a non-empty display string.
 */
package com.jalvidor.analytics;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.contacts.model.AccountTypeManager;
import com.jalvidor.contacts.model.RawContact;
import com.jalvidor.contacts.model.account.AccountType;
import com.jalvidor.contacts.model.dataitem.DataItem;
import com.jalvidor.contacts.model.dataitem.DataKind;
import com.jalvidor.contacts.model.dataitem.OrganizationDataItem;
import com.jalvidor.contacts.model.dataitem.StructuredNameDataItem;
import com.jalvidor.injection.ObjectGraphController;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactEntryTracker {
    /**
     * Private constructor, because the class holds only static methods.
     */
    private ContactEntryTracker(){}

    /**
     * Screen names used as the event names of impressions.
     */
    private final static String VIEW_NAME_DETAIL = "Contact Detail View";
    private final static String VIEW_NAME_FORM = "Contact Form View";
    /**
     * Values for the "Contact Form Mode" attribute.
     */
    private final static String CONTEXT_ACTION_ADD = "Add";
    private final static String CONTEXT_ACTION_EDIT = "Edit";

    /**------------
     * IMPRESSIONS
     -------------*/
    public static void trackContactDetailView(@NonNull Map<String, List<DataItem>> dataItems) {

        // Counts and flags come straight from the caller's map, with no filtering here.
        final AnalyticsContext.Builder builder = buildContactImpression(VIEW_NAME_DETAIL, dataItems);

        //submit the impression
        ObjectGraphController.getObjectGraph().getAnalyticsV2().track(builder.build());
    }

    public static void trackContactFormAdd() {

        // An empty map makes every count 0 and every name and work flag false, and leaves out the
        // Yomi attribute.
        final AnalyticsContext.Builder builder = buildContactImpression(VIEW_NAME_FORM, Collections.emptyMap());
        builder.putAttribute("Contact Form Mode", CONTEXT_ACTION_ADD);

        //submit the impression
        ObjectGraphController.getObjectGraph().getAnalyticsV2().track(builder.build());
    }

    public static void trackContactFormEdit(@NonNull Context context, @NonNull ImmutableList<RawContact> rawContacts) {

        final Context appContext = context.getApplicationContext();

        // MIME types whose items are kept; data items of any other type are skipped.
        final List<String> contactDetailTypes = new ArrayList<>(6);
        contactDetailTypes.add(StructuredName.CONTENT_ITEM_TYPE);
        contactDetailTypes.add(Phone.CONTENT_ITEM_TYPE);
        contactDetailTypes.add(Email.CONTENT_ITEM_TYPE);
        contactDetailTypes.add(StructuredPostal.CONTENT_ITEM_TYPE);
        contactDetailTypes.add(Organization.CONTENT_ITEM_TYPE);
        contactDetailTypes.add(Note.CONTENT_ITEM_TYPE);

        final Map<String, List<DataItem>> dataItems = new HashMap<>();

        //loop through the Raw Contacts
        for(final RawContact rawContact: rawContacts) {
            //loop through the DataItems
            for(final DataItem dataItem: rawContact.getDataItems()) {
                // Runs for every data item before any filtering, so items of skipped types are
                // also tagged with their raw contact id.
                dataItem.setRawContactId(rawContact.getId());

                String mimeType = dataItem.getMimeType();

                // Null MIME types are skipped here, before the list lookup.
                if(mimeType != null && contactDetailTypes.contains(mimeType)) {
                    //get the data kind for dataItem with account type and mimeType
                    final AccountType accountType = rawContact.getAccountType(appContext);
                    final AccountTypeManager accountTypes = AccountTypeManager.getInstance(appContext);
                    // The kind depends on the raw contact's account type, and a null kind drops
                    // the item.
                    DataKind dataKind = accountTypes.getKind(accountType, mimeType);

                    if(dataKind != null) {
                        dataItem.setDataKind(dataKind);
                        // Items whose display string is null or empty are left out, so they affect
                        // neither the counts nor the flags.
                        String detail = dataItem.buildDataString(appContext, dataKind);

                        if(!TextUtils.isEmpty(detail)) {
                            // Groups items by MIME type and creates each list on first use. Items
                            // keep the order in which raw contacts and their items are visited,
                            // and that order decides which item comes first for the name and
                            // organization flags.
                            List<DataItem> eventItems = dataItems.get(mimeType);
                            if(eventItems == null) {
                                eventItems = new ArrayList<>();
                                dataItems.put(mimeType, eventItems);
                            }
                            eventItems.add(dataItem);
                        }
                    }
                }
            }
        }

        final AnalyticsContext.Builder builder = buildContactImpression(VIEW_NAME_FORM, dataItems);

        // Add action specific data
        builder.putAttribute("Contact Form Mode", CONTEXT_ACTION_EDIT);

        //submit the impression
        ObjectGraphController.getObjectGraph().getAnalyticsV2().track(builder.build());
    }

    private static AnalyticsContext.Builder buildContactImpression(@NonNull String view,
                                                                   @NonNull Map<String, List<DataItem>> dataItems) {

        // A missing key gives null, which countItems treats as zero.
        final List<DataItem> phones = dataItems.get(Phone.CONTENT_ITEM_TYPE);
        final List<DataItem> emails = dataItems.get(Email.CONTENT_ITEM_TYPE);
        final List<DataItem> addrs = dataItems.get(StructuredPostal.CONTENT_ITEM_TYPE);
        final List<DataItem> orgs =  dataItems.get(Organization.CONTENT_ITEM_TYPE);
        final List<DataItem> notes = dataItems.get(Note.CONTENT_ITEM_TYPE);
        final List<DataItem> names = dataItems.get(StructuredName.CONTENT_ITEM_TYPE);

        // Name and work flags start as false and may be overwritten below, since putAttribute
        // replaces the value of an existing key.
        final AnalyticsContext.Builder builder = new AnalyticsContext.Builder(AnalyticsContext.typeImpression, view)
                .putAttribute("Number Of Emails", countItems(emails))
                .putAttribute("Number of Addresses", countItems(addrs))
                .putAttribute("Number of Phones", countItems(phones))
                        // Name fields
                .putAttribute("First Name", false)
                .putAttribute("Middle Name", false)
                .putAttribute("Last Name",  false)
                        // Work details
                .putAttribute("Title",  false)
                .putAttribute("Department", false)
                .putAttribute("Company", false)
                .putAttribute("Office Location", false)
                        // Notes
                .putAttribute("Notes", countItems(notes) > 0);

        // Only the first organization item is read, so further items of that type do not affect
        // Title, Department or Office Location.
        if(orgs != null && orgs.get(0) instanceof OrganizationDataItem) {
            OrganizationDataItem orgDataItem = (OrganizationDataItem) orgs.get(0);
            builder.putAttribute("Title", !TextUtils.isEmpty(orgDataItem.getTitle()))
                    .putAttribute("Department", !TextUtils.isEmpty(orgDataItem.getDepartment()))
                    .putAttribute("Office Location", !TextUtils.isEmpty(orgDataItem.getOfficeLocation()));
        }

        // Only the first structured name is read. Yomi is set only here, so it is absent when
        // there is no name item, and true when any of the three phonetic parts is non-empty.
        if(names != null && names.get(0) instanceof StructuredNameDataItem) {
            StructuredNameDataItem nameDataItem = (StructuredNameDataItem) names.get(0);
            final boolean yomiSet = !TextUtils.isEmpty(nameDataItem.getPhoneticFamilyName())
                    || !TextUtils.isEmpty(nameDataItem.getPhoneticMiddleName())
                    || !TextUtils.isEmpty(nameDataItem.getPhoneticGivenName());
            builder.putAttribute("First Name", !TextUtils.isEmpty(nameDataItem.getGivenName()))
                    .putAttribute("Middle Name", !TextUtils.isEmpty(nameDataItem.getMiddleName()))
                    .putAttribute("Last Name",  !TextUtils.isEmpty(nameDataItem.getFamilyName()))
                    .putAttribute("Yomi", yomiSet);
        }

        return builder;
    }

    private static int countItems(@Nullable List<DataItem> items) {
        // Null and empty lists both give 0; otherwise the result is the list size.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    public static void trackContactAdded() {
        // Carries no attribute beyond the "Type" one that the Builder sets.
        ObjectGraphController.getObjectGraph().getAnalyticsV2().track(new AnalyticsContext.Builder(AnalyticsContext.typeEvent, "Contact Added").build());
    }

    public static void trackContactUpdated() {
        ObjectGraphController.getObjectGraph().getAnalyticsV2().track(new AnalyticsContext.Builder(AnalyticsContext.typeEvent, "Contact Updated").build());
    }
}
