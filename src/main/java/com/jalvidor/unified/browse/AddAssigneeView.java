/*
 * Shows a picker for choosing one assignee for a set of conversations. It offers a list of people
 * taken from the latest message of each conversation, and a search field that autocompletes over
 * device contacts. onFinishInflate wires the views, onAttachedToWindow installs an empty list
 * adapter and queues the contact load, and setConversations queues a task whose MatrixCursor of
 * correspondents is swapped into that adapter. Choices from the list, the search dropdown or the
 * clear button reach the Listener as Contact objects, and dismiss cancels both pending loads and
 * reports onDismiss at most once. The queued tasks share state with the view through the contacts,
 * conversations and selectedItem fields.
 */
package com.jalvidor.unified.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.IFutureCallback;
import com.jalvidor.R;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements both click interfaces itself: button clicks go to onClick and list row clicks go to
 * onItemClick, while the search dropdown uses its own lambda set in onFinishInflate.
 */
public final class AddAssigneeView extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = Logging.subTag("AddAssigneeView");

    // column names in the cursor we return
    private static final String ID_COLUMN = "_id";

    private static final String NAME_COLUMN = "name";

    private static final String EMAIL_COLUMN = "emailAddress";

    private static final String SELECTED_COLUMN = "isSelected";

    /**
     * Column order here is relied on by AssigneeCursorAdapter's fixed indices 1 to 3 and by the
     * row arrays built in buildCursor, so reordering one without the others mislabels rows.
     */
    private static final String[] PROJECTION = {ID_COLUMN, NAME_COLUMN, EMAIL_COLUMN,
            SELECTED_COLUMN};

    /**
     * Upper bound for the correspondent list: once more than this many distinct people are found,
     * buildCursor falls back to senders only, or to no rows at all.
     */
    private static final int MAX_ROWS = 10;

    /**
     * Static class that represents a placeholder contact with empty name and empty address.
     */
    public static final class EmptyContact extends Contact {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public String getEmail() {
            return "";
        }

        @Override
        public boolean isPlaceholder() {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Cancel only closes the view. The ok button, relabelled as clear in onFinishInflate,
        // drops any preselected contact and reports an EmptyContact before closing.
        if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.ok_button) {
            if (selectedItem != null) {
                selectedItem = null;
            }
            listener.onContactSelected(new EmptyContact());
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilds the contact from the text the row view shows rather than from the cursor,
        // packing name and email back into one address string. The listener must already be set,
        // since it is called here without a null check.
        final AssigneeItemView i = (AssigneeItemView) view;
        final Contact contact = new ConversationContact(
                ConversationContact.packAddress(i.getName(), i.getEmail()));
        contact.setSelected(true);
        listener.onContactSelected(contact);
    }

    /**
     * Copy of the list passed to setConversations; both loops in LoadMessagesCallable read it.
     */
    private List<Conversation> conversations;
    /**
     * Current assignee supplied by setSelectedItem. The message task reads it when it runs and
     * puts it first if it is marked selected, so it should be set before setConversations queues
     * that task.
     */
    private Contact selectedItem;


    private ListView listView;

    private AutoCompleteTextView searchView;

    /**
     * Filled by LoadContactEmailsTaskCallable and read by the contacts callback to build the
     * search adapter; it is null until that task has run.
     */
    private List<Contact> contacts;

    /**
     * Held so dismiss can cancel the pending load.
     */
    private CallbackFuture<Cursor> messagesFuture;

    private CallbackFuture<Object> contactsFuture;

    private final Context context;

    public AddAssigneeView(Context c) {
        super(c);
        context =  c;
    }

    public AddAssigneeView(Context context, AttributeSet attribs) {
        super(context, attribs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        listView = (ListView) findViewById(android.R.id.list);

        searchView = (AutoCompleteTextView) findViewById(R.id.search_for_contact);
        // Dropdown items come from ContactSearchAdapter.getItem, so they are Contact objects; a
        // null item is still passed on to the listener.
        searchView.setOnItemClickListener((parent, view, position, id) -> {
            Contact item = (Contact) parent.getItemAtPosition(position);
            if (item != null) {
                item.setSelected(true);
            }
            listener.onContactSelected(item);
        });

        listView.setOnItemClickListener(this);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        final Button okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        // The ok button acts as a clear action, as handled in onClick.
        okButton.setText(R.string.action_grid_assignee_button_bar_clear);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Search stays disabled until the contact list exists, because the search adapter is built
        // from it.
        searchView.setEnabled(false);
        // A cursor-less adapter is installed up front so that the messages callback in
        // setConversations has an adapter to swap a cursor into; setConversations therefore relies
        // on attachment having happened first.
        listView.setAdapter(new AssigneeCursorAdapter(context));
        // The contact task returns null and writes the contacts field instead. The callback's
        // result overload reads that field, and its Exception overload only logs.
        contactsFuture = ObjectGraphController.getObjectGraph().getTaskQueue()
                .a(0, new LoadContactEmailsTaskCallable());
        contactsFuture.a(new IFutureCallback() {
            @Override
            public void a(final Exception e) {
                LogUtils.e(TAG, e, "Failed to load contacts");
            }

            @Override
            public void a(final Object result) {
                if (searchView != null) {
                    searchView.setEnabled(true);
                    searchView.setAdapter(new ContactSearchAdapter(context, contacts));
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Passing null to changeCursor closes the cursor built by buildCursor and leaves the
        // adapter empty.
        final CursorAdapter adapter = (CursorAdapter) listView.getAdapter();
        adapter.changeCursor(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final Resources res = context.getResources();
        // With both bases set to 1, getFraction yields the plain fraction. A view 800 pixels tall
        // with a 50% resource therefore gets a 400 pixel dropdown, so the dropdown follows the
        // view's own height.
        final float percentage = res.getFraction(
                R.fraction.assignee_itemview_autocomplete_dropdown_height, 1, 1);

        searchView.setDropDownHeight(Math.round(h * percentage));
    }

    /**
     * Container for the email address of a person that present in the messages of a particular
     * conversation.
     */
    public final static class ConversationContact extends Contact {
        /** Email address packed like "Foo Bar" &lt;foo@bar.example&gt; */
        private final String packedAddress;

        /** Cached name of the contact to avoid doing unpacking of {@link #packedAddress}. */
        private String cachedName;

        /** Cached email of the contact to avoid doing unpacking of {@link #packedAddress}. */
        private String cachedEmail;

        /**
         * Constructs a contact using specified packed email address.
         * @param packedEmailAddress Email address packed with
         * {@link com.jalvidor.emailcommon.mail.Address#pack()}.
         */
        public ConversationContact(String packedEmailAddress) {
            packedAddress = packedEmailAddress;
        }

        @Override
        public String getName() {
            // Name and email are parsed lazily from the packed string and cached. A missing or
            // empty name falls back to the email; if parsing fails, both stay null and are parsed
            // again on each call.
            if (cachedName == null) {
                Address a = Address.getEmailAddress(packedAddress);
                cachedName = a == null ? null : a.getName();

                if (TextUtils.isEmpty(cachedName)) {
                    cachedName = getEmail();
                }
            }

            return cachedName;
        }

        @Override
        public String getEmail() {
            if (cachedEmail == null) {
                Address a = Address.getEmailAddress(packedAddress);
                cachedEmail = a == null ? null : a.getAddress();
            }

            return cachedEmail;
        }

        /**
         * Builds the packed email address from specified arguments.
         * @param name Name of the contact.
         * @param email Email of the contact.
         * @return An email address packed with {@link com.jalvidor.emailcommon.mail.Address#pack()}.
         */
        public static String packAddress(String name, String email) {
            // Used by onItemClick to turn a row's name and email back into one packed string for
            // the constructor above.
            return new com.jalvidor.emailcommon.mail.Address(email, name).pack();
        }

    }

    /**
     * This version of the contact represents a normal contact from the contacts provider.
     */
    private final static class ProviderContact extends Contact {

        private final String name;

        private final String email;

        /**
         * The loader only builds these from rows with a non-empty name and an email that passes
         * isValidEmail.
         */
        public ProviderContact(String name, String email) {
            this.name = name;
            this.email = email;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getEmail() {
            return email;
        }

    }

    /**
     * Representation of a person to show in the list that can be added to the list of assignees
     * of a particular conversation. Contains name and email of the person.
     */
    public static abstract class Contact implements TodoView.TodoItem {

        /**
         * buildCursor writes this as 1 or 0 into the isSelected column, which
         * AssigneeCursorAdapter shows on each row.
         */
        private boolean selected;

        /**
         * Name of the person to be shown in the text view.
         */
        public abstract String getName();

        /**
         * Email of the person to be shown in the text view.
         */
        public abstract String getEmail();

        /**
         * Specifies if this contact is a placeholder item, default is false.
         */
        @Override
        public boolean isPlaceholder() {
            return false;
        }

        /**
         * Sets whether this contact was chosen as assignee and is displayed as one of the
         * assignees.
         */
        public void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        /**
         * Checks if this assignee was chosen and is displayed as one of the assignees.
         */
        public boolean isSelected() {
            return selected;
        }

        @Override
        public CharSequence getText(Context context) {
            final CharSequence out;
            final String contact = getName();

            // Returns null for an empty name, which is always the case for EmptyContact. Otherwise
            // it returns the assignee prefix string, a space, and the name tinted with the accent
            // color.
            if (TextUtils.isEmpty(contact)) {
                out = null;
            } else {
                final String prefix = context.getString(R.string.action_grid_assignee);

                final SpannableStringBuilder boldPrefix = new SpannableStringBuilder(prefix);

                // Values containing @ are shown as they are, since getName can fall back to an
                // email address; other names go through Utility.formatName, as in bindView.
                final String displayName = contact.contains("@") ? contact
                        : Utility.formatName(contact);
                final SpannableStringBuilder nameBlueString = new SpannableStringBuilder(
                        displayName);
                final Resources res = context.getResources();
                final int accentColor = res.getColor(R.color.boxer_blue);
                Utils.applyForegroundColor(nameBlueString, 0, displayName.length(),
                        accentColor);
                out = TextUtils.concat(boldPrefix, " ", nameBlueString);
            }
            return out;
        }

        @Override
        public Type getType() {
            return Type.ASSIGNEE;
        }

        /**
         * Builds a string containing email address of the person packed with
         * {@link com.jalvidor.emailcommon.mail.Address#pack()}.
         */
        public String toPackedAddress() {
            return new com.jalvidor.emailcommon.mail.Address(getName(), getEmail()).pack();
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o == this) {
                result = true;
            } else if (o instanceof Contact) {
                final Contact c = (Contact) o;
                final String name = getName();

                // ignore case, since we can't be sure that two people typed the same case
                if (name != null ? name.equalsIgnoreCase(c.getName()) : c.getName() == null) {
                    result = TextUtils.equals(getEmail(), c.getEmail());
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            final String name = getName();
            // Lowercases the name so that contacts equal under equalsIgnoreCase hash alike, which
            // the LinkedHashSets in both loaders depend on to drop duplicates.
            return Objects.hashCode(name != null ? name.toLowerCase(Locale.US) : name, getEmail());
        }

        @Override
        public String toString() {
            final StringBuilder b = new StringBuilder();
            b.append("Name: ");
            b.append(getName());
            b.append(", Email: ");
            b.append(getEmail());
            b.append(", isSelected: ");
            b.append(Boolean.toString(isSelected()));

            return b.toString();
        }
    }

    public void setConversations(List<Conversation> conversations) {
        // Copies the list, then queues LoadMessagesCallable; on success its cursor replaces the
        // list adapter's cursor. Each call overwrites messagesFuture, so dismiss cancels only the
        // latest load.
        this.conversations = new ArrayList<>(conversations);

        messagesFuture = ObjectGraphController.getObjectGraph().getTaskQueue()
                .a(0, new LoadMessagesCallable());
        messagesFuture.a(new IFutureCallback<Cursor>() {
            @Override
            public void a(Exception exception) {
                LogUtils.e(TAG, exception, "Failed to load messages");
            }

            @Override
            public void a(Cursor result) {
                ((AssigneeCursorAdapter) listView.getAdapter()).changeCursor(result);
            }
        });
    }

    public void setSelectedItem(Contact contact) {
        selectedItem = contact;
    }

    /**
     * Task to load names and addresses of all contacts from the provider.
     */
    private final class LoadContactEmailsTaskCallable implements Callable<Object> {

        /**
         * Indexes 0 and 1 in call read these columns in this order.
         */
        private final String[] PROJECTION = new String[] {
                "display_name",
                "data1"
        };

        /**
         * Sorting by name makes the search list alphabetical, since the LinkedHashSet keeps query
         * order.
         */
        private static final String SORT_ORDER = "display_name ASC";

        @Override
        public Object call() throws Exception {
            // Keeps insertion order and drops rows equal under Contact.equals, such as the same
            // name and email stored twice.
            final Set<ProviderContact> contactSet = new LinkedHashSet<>();

            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = ContactsContract.CommonDataKinds.NativeEmail.getContentUri();
            final Cursor cursor = resolver.query(uri, PROJECTION, null, null, SORT_ORDER);

            // A null cursor leaves contacts as an empty list rather than null.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final String name = cursor.getString(0);
                        if (!TextUtils.isEmpty(name)) {
                            final String email = cursor.getString(1);
                            if (isValidEmail(email)) {
                                contactSet.add(new ProviderContact(name, email));
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            // Published through the field rather than the return value; the callback in
            // onAttachedToWindow reads it.
            contacts = new ArrayList<>(contactSet);
            return null;
        }

        /**
         * Default implementation of email address validation: allows any non-empty address
         * that doesn't begin with a number.
         */
        private boolean isValidEmail(String address) {
            // For example, an empty string or "4abc" is rejected while "abc4" passes; no other
            // format check is made.
            return !TextUtils.isEmpty(address) && !address.matches("^[0-9].*");
        }
    }

    /**
     * Used to search for contacts added using {@link #setConversations(List)}.
     */
    private final class LoadMessagesCallable implements Callable {

        /**
         * Lowercased addresses of the accounts behind the conversations. collectOwnAddresses fills
         * it before any message is read, so that addAddresses can skip them.
         */
        private final Set<String> ownAddresses = new HashSet<>();

        @Override
        public Object call() throws Exception {
            return buildCursor();
        }

        public Cursor buildCursor() throws Exception {
            final ContentResolver resolver = context.getContentResolver();
            final Set<Contact> contactSet = new LinkedHashSet<>();
            final Set<Contact> fromContactSet = new LinkedHashSet<>();

            // A selected current assignee goes first into both sets. It then heads whichever list
            // is shown, and a later equal correspondent is not added a second time, so its
            // selected flag survives.
            if (selectedItem != null && selectedItem.isSelected()) {
                contactSet.add(selectedItem);
                fromContactSet.add(selectedItem);
            }

            collectOwnAddresses();

            for (Conversation conversation : conversations) {
                final Uri uri = conversation.messageListUri;
                final Cursor cursor = resolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null,
                        null);

                if (cursor != null) {
                    try {
                        // only the latest message is important to us here
                        if (cursor.moveToLast()) {
                            // From addresses feed both sets; To and Cc addresses feed only the
                            // full set.
                            final Message message = new Message(context, cursor);
                            addAddresses(message.getFromAddresses(), contactSet, fromContactSet);
                            addAddresses(message.getToAddresses(), contactSet, null);
                            addAddresses(message.getCcAddresses(), contactSet, null);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            final MatrixCursor matrixCursor = new MatrixCursor(PROJECTION);

            // Worked case: 14 distinct people of whom 6 were senders gives a list of those 6. With
            // 14 people and 11 senders, neither set fits within MAX_ROWS and the cursor has no
            // rows.
            if (contactSet.size() <= MAX_ROWS) {
                // Row ids start at 1 and follow the set's insertion order.
                int counter = 1;
                for (Contact contact : contactSet) {
                    matrixCursor.addRow(
                            new Object[]{
                                    counter++,
                                    contact.getName(),
                                    contact.getEmail(),
                                    contact.isSelected() ? 1 : 0}
                    );
                }
            } else if (fromContactSet.size() <= MAX_ROWS) {
                int counter = 1;
                for (Contact contact : fromContactSet) {
                    matrixCursor.addRow(new Object[]{
                            counter++,
                            contact.getName(),
                            contact.getEmail(),
                            contact.isSelected() ? 1 : 0}
                    );
                }
            }

            return matrixCursor;
        }

        /**
         * Parses the specified array of packed email address and adds results to the set.
         *
         * @param addresses Packed email addresses to process.
         * @param contactSet Collection to add corresponding {@link Contact} objects to. If this
         * argument is null, the matched contacts will not be added to this collection.
         * @param fromContactSet Same as {@code contactSet} but it's supposed to be only used for
         * addresses of "From" field.
         */
        private void addAddresses(
                String[] addresses, Set<Contact> contactSet, Set<Contact> fromContactSet) {
            if (addresses != null && addresses.length > 0) {
                for (String s : addresses) {
                    // strip single quotes before parsing
                    String packed = null;
                    if (s.contains("'")) {
                        packed = s.replace("'", "");
                    } else {
                        packed = s;
                    }
                    // A string that fails to parse gives a null email and is skipped. The stripped
                    // string, not the original, is what the contact keeps.
                    final Address addr = Address.getEmailAddress(packed);
                    // Lowercasing is only for the ownAddresses check. The contact keeps the
                    // original case, and equals compares email exactly, so one address seen in two
                    // cases can yield two entries.
                    final String email = addr == null ? null
                            : addr.getAddress().toLowerCase(Locale.US);

                    // exclude ourselves
                    if (email != null && !ownAddresses.contains(email)) {
                        final ConversationContact contact = new ConversationContact(packed);

                        if (contactSet != null) {
                            contactSet.add(contact);
                        }

                        if (fromContactSet != null) {
                            fromContactSet.add(contact);
                        }
                    }
                }
            }
        }

        private void collectOwnAddresses() {
            // Get the addresses of the accounts. We cache accounts to avoid
            // repetitive lookups
            final Map<Uri, Account> accounts = new HashMap<Uri, Account>();
            Account account = null;

            for (Conversation conversation : conversations) {
                account = accounts.get(conversation.accountUri);

                if (account == null) {
                    // Accounts are cached per URI, so conversations sharing an account look it up
                    // once.
                    account = MailAppProvider.getAccountForUri(conversation.accountUri);
                    accounts.put(conversation.accountUri, account);
                }

                // Both the sending address and the reply-to address of every reply-from identity
                // count as own addresses.
                for (ReplyFromAccount from : account.getReplyFroms()) {
                    if (!TextUtils.isEmpty(from.address)) {
                        ownAddresses.add(from.address.toLowerCase(Locale.US));
                    }

                    if (!TextUtils.isEmpty(from.replyTo)) {
                        ownAddresses.add(from.replyTo.toLowerCase(Locale.US));
                    }
                }
            }
        }
    }

    private static final class AssigneeCursorAdapter extends CursorAdapter {

        /**
         * Indices follow PROJECTION; column 0 holds the _id that CursorAdapter needs.
         */
        private static final int NAME_INDEX = 1;

        private static final int EMAIL_INDEX = 2;

        private static final int SELECTED_INDEX = 3;

        public AssigneeCursorAdapter(Context context) {
            // autoRequery is off; the cursor is an in-memory MatrixCursor replaced only through
            // changeCursor.
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String name = cursor.getString(NAME_INDEX);
            if (name != null && !name.contains("@")) {
                name = Utility.formatName(name);
            }

            final AssigneeItemView itemView = (AssigneeItemView) view;
            itemView.setText(name, cursor.getString(EMAIL_INDEX));
            // A value of 1 marks the selected assignee, as written by buildCursor.
            itemView.setIsSelected(cursor.getInt(SELECTED_INDEX) == 1);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return new AssigneeItemView(context);
        }
    }

    /**
     * Adapter class used to search by specified contacts list.
     */
    private static final class ContactSearchAdapter extends ArrayAdapter {

        private final Context context;
        /**
         * What the dropdown shows; publishResults replaces it with each filter result, possibly
         * null.
         */
        private List<Contact> displayedContacts;
        /**
         * Snapshot of the full list that every filter pass starts from; it is taken lazily and
         * guarded by lock, since Filter runs performFiltering off the main thread.
         */
        private List<Contact> allContacts;
        private final Object lock = new Object();

        public ContactSearchAdapter(Context context, List<Contact> contacts) {
            // The list is also handed to ArrayAdapter, but count, items and views are served from
            // displayedContacts by the overrides below.
            super(context, 0, contacts);
            this.context = context;
            displayedContacts = contacts;
        }

        @Override
        public int getCount() {
            final int i;

            // A null list, as published for an empty constraint, counts as empty.
            if (displayedContacts != null) {
                i = displayedContacts.size();
            } else {
                i = 0;
            }

            return i;
        }

        public Contact getContact(int position) {
            return displayedContacts != null ? displayedContacts.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Contact contact = getContact(position);
            AssigneeItemView view;

            // Reuses the recycled row when there is one; rows are always AssigneeItemView
            // instances created here.
            if (convertView == null) {
                view = new AssigneeItemView(context);
            } else {
                view = (AssigneeItemView) convertView;
            }

            view.setText(contact.getName(), contact.getEmail());
            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final FilterResults results = new FilterResults();

                    // The first pass copies the full list before any publishResults has narrowed
                    // displayedContacts; later passes reuse that copy.
                    if (allContacts == null) {
                        synchronized (lock) {
                            allContacts = new ArrayList<>(displayedContacts);
                        }
                    }

                    // A null or empty constraint leaves values null and count zero, so
                    // publishResults empties the dropdown.
                    if (constraint != null && constraint.length() > 0) {
                        final String filter = constraint.toString().toLowerCase(Locale.US);
                        final List<Contact> allContacts;

                        synchronized (lock) {
                            allContacts = new ArrayList<>(ContactSearchAdapter.this.allContacts);
                        }

                        final List<Contact> matched = new ArrayList<>();

                        for (Contact contact : allContacts) {
                            final String name = contact.getName().toLowerCase(Locale.US);

                            // Matching is a case-insensitive prefix test against the whole name or
                            // any space-separated word. Typing "lov" matches "Ada Lovelace"
                            // through its second word, while "ove" matches nothing.
                            if (name.startsWith(filter)) {
                                // if the name starts with text, then add this contact
                                // to the results
                                matched.add(contact);
                            } else {
                                // if the name contains several words separated by spaces,
                                // need to check each word separately
                                final String[] tokens = name.split(" ");
                                for (String t : tokens) {
                                    if (t.startsWith(filter)) {
                                        matched.add(contact);
                                        break;
                                    }
                                }
                            }
                        }

                        results.values = matched;
                        results.count = matched.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    displayedContacts = (List<Contact>) results.values;

                    // A count above zero refreshes the dropdown with the new list; zero marks the
                    // data as invalid.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }


    /**
     * Receives selections and the dismiss event; it should be set through setListener before the
     * user can click.
     */
    private Listener listener;

    /**
     * Never reset, so onDismiss is reported at most once per view instance.
     */
    private boolean dismissed;

    public void setListener(Listener l) {
        listener = l;
    }

    private void dismiss() {
        // Cancels both pending loads and drops the references, so a second call skips them.
        if (messagesFuture != null) {
            messagesFuture.cancel(true);
            messagesFuture = null;
        }

        if (contactsFuture != null) {
            contactsFuture.cancel(true);
            contactsFuture = null;
        }

        if (!dismissed) {
            if (listener != null) {
                listener.onDismiss();
            }
            dismissed = true;
        }
    }

    /**
     * onContactSelected may receive a real contact marked selected, an EmptyContact meaning clear,
     * or null from the search dropdown.
     */
    public interface Listener {
        void onDismiss();

        void onContactSelected(Contact c);
    }
}
