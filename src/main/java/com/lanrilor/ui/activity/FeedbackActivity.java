/*
 * Runs a feedback form where the user picks a category from a spinner, sets a rating, and types an
 * email, a subject and a message; submit checks these and, when the text fields pass, has
 * FeedbackMailer build a message body and an Intent that goes to a one-argument method resolved by
 * name, then finishes the activity. onCreate binds the views, reads an optional text extra
 * (dropped with a toast when TextUtils2.findPattern matches), fills the spinner and attaches
 * listeners. Those listeners set categoryChosen, selectedItem and rating, which submit reads
 * later. The Window, Context and Resources objects the code uses come from no-argument methods
 * found by class and method names rebuilt at run time and invoked on this activity. onDestroy
 * tells the ShakeFeedbackDetector that feedback is no longer active.
 */
package com.lanrilor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.feedback.ChoiceAdapter;
import app.feedback.ChoiceItem;
import app.feedback.FeedbackMailer;
import app.feedback.ShakeFeedbackDetector;

import app.util2.TextUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectiveLoader;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import sharepoint.EdgeToEdgeUtils;

import app.network.ResourceIds;

public class FeedbackActivity extends Activity {

    /**
     * Prefix that turns the float rating into text, and the value extraText is reset to when it is
     * rejected.
     */
    public static final String EMPTY = "";
    /**
     * Label of the category the user picked; it stays null until the spinner listener sees a
     * second selection, and it is passed to buildMessageBody as it stands.
     */
    public String selectedItem;

    public EditText subjectField;
    public EditText emailField;
    public EditText messageField;
    public Button submitButton;
    public TextView headerView;
    public Spinner spinner;

    public RatingBar ratingBar;

    /**
     * Built by populateSpinner from a string array resource; only the last entry is created with
     * the true flag, and that entry is preselected.
     */
    public ArrayList<ChoiceItem> items;

    /**
     * Only the spinner listener sets this, and only from its second callback on, so the initial
     * selection does not count as a choice.
     */
    public boolean categoryChosen = false;
    /**
     * Set by any rating change; while it is false, submit shows a toast but does not clear valid,
     * so a missing rating does not block sending.
     */
    public boolean ratingChanged = false;
    /**
     * Set back to true at the start of each submit and cleared by any failing email, subject or
     * message check; only this flag decides whether anything is sent.
     */
    public boolean valid = true;

    public String email;
    public String subject;
    public String message;
    /**
     * Rating as text, e.g. 3.5 becomes "3.5"; stays null until the bar reports a change.
     */
    public String rating;
    public String reportText;
    public ChoiceAdapter adapter;
    public FeedbackMailer reportBuilder;
    /**
     * Counts onItemSelected callbacks so the first one can be ignored; on Android that first
     * callback normally comes from the setSelection call in populateSpinner.
     */
    public int selectionCount = 0;
    /**
     * Optional text from the launching Intent, passed to createFeedbackIntent; it is emptied if
     * findPattern flags it.
     */
    public String extraText;

    /**
     * Loads the category labels and installs them in the spinner through a ChoiceAdapter,
     * preselecting the last label. The Resources object and the Context for the adapter both come
     * from no-argument methods found by name and invoked on this activity. onCreate calls it after
     * spinner is bound; called earlier, setAdapter would hit a null field.
     */
    public final void populateSpinner() throws Throwable {
        // Names are rebuilt from encoded strings one code point at a time and resolved reflectively
        short classKey = (short) (SeedMixer.nextInt() ^ 0xffffd85c);
        // Fixed buffer; a rebuilt name longer than 23 code points would throw
        // ArrayIndexOutOfBoundsException.
        int[] classChars = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int encoded = classCursor.next();
            // The codec is picked per code point, so the same scheme both decodes and re-encodes
            // that point.
            IntCodec2 codec = IntCodec2.forCodePoint(encoded);
            classChars[classLength] = codec.encode(classKey + classKey + classLength + codec.decode(encoded));
            classLength++;
        }
        // Class.forName throws ClassNotFoundException if the rebuilt name matches no class.
        Class<?> owner = Class.forName(new String(classChars, 0, classLength));
        short nameKey = (short) (Random2.nextInt() ^ 0xffffdc73);
        // In the loop below each point becomes decoded minus (key plus index) plus offset, e.g.
        // key 3, offset 10, index 1 adds 6.
        short nameOffset = (short) (Random2.nextInt() ^ 0xffffb4ad);
        int[] nameChars = new int[12];
        StringCursor2 nameCursor = new StringCursor2("");
        int nameLength = 0;
        while (nameCursor.hasNext()) {
            int encoded = nameCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(encoded);
            nameChars[nameLength] = codec.encode(codec.decode(encoded) - (nameKey + nameLength) + nameOffset);
            nameLength++;
        }
        // A null parameter list asks for the no-argument overload; getMethod sees only public
        // methods, inherited ones included.
        Method method = owner.getMethod(new String(nameChars, 0, nameLength), null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(this, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The invoked result must be a Resources object, or the cast throws ClassCastException.
        String[] items = ((Resources) result).getStringArray(ResourceIds.Array.categories);
        this.items = new ArrayList<>();
        // Every entry but the last gets the false flag; the array needs at least one entry, since
        // with none the index on the next line is -1 and throws.
        for (int i = 0; i < items.length - 1; i++) this.items.add(new ChoiceItem(items[i], false));
        this.items.add(new ChoiceItem(items[items.length - 1], true));
        short secondClassKey = (short) (SecureRandomSource2.nextInt() ^ 0xfffffcea);
        int[] secondClassChars = new int[23];
        StringCursor2 secondClassCursor = new StringCursor2("");
        int secondClassLength = 0;
        while (secondClassCursor.hasNext()) {
            int encoded = secondClassCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(encoded);
            // Shift is three times the key plus the index, e.g. key 2 at index 1 adds 7.
            secondClassChars[secondClassLength] = codec.encode(secondClassKey + secondClassKey + secondClassKey + secondClassLength + codec.decode(encoded));
            secondClassLength++;
        }
        Class<?> secondOwner = Class.forName(new String(secondClassChars, 0, secondClassLength));
        short secondNameKey = (short) (RandomSource.nextInt() ^ 0xffffb6ee);
        int[] secondNameChars = new int[21];
        StringCursor2 secondNameCursor = new StringCursor2("");
        int secondNameLength = 0;
        while (secondNameCursor.hasNext()) {
            int encoded = secondNameCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(encoded);
            // Shift is the key plus the index.
            secondNameChars[secondNameLength] = codec.encode(secondNameKey + secondNameLength + codec.decode(encoded));
            secondNameLength++;
        }
        Method secondMethod = secondOwner.getMethod(new String(secondNameChars, 0, secondNameLength), null);
        Object secondResult;
        try {
            secondMethod.setAccessible(true);
            secondResult = secondMethod.invoke(this, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context context = (Context) secondResult;
        // The adapter shares the items list itself, so later changes to that list reach the
        // spinner once the adapter is notified.
        adapter = new ChoiceAdapter(context, 0, this.items);
        spinner.setAdapter(adapter);
        // Preselects the last item; the callback this usually triggers is the one the listener
        // skips through selectionCount.
        spinner.setSelection(this.items.size() - 1);
    }

    /**
     * Click handler attached in onCreate by method reference; it only forwards to submit.
     */
    public final void onSubmitClicked(View v) {
        submit();
    }

    /**
     * Marks the rating as set whether or not fromUser is true, so a change made in code also
     * satisfies the check in submit.
     */
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ratingChanged = true;
        this.rating = EMPTY + rating;
    }

    /**
     * Binds the layout and views, vets the optional extra, fills the spinner and attaches
     * listeners; any throwable from these steps leaves through sneakyThrow unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Activity requires super.onCreate before anything else touches the window or views.
            super.onCreate(savedInstanceState);
            // The object returned by this lookup is cast to Window and handed to EdgeToEdgeUtils
            // before the layout is set.
            Class<?> owner = Class.forName(ReflectUtil.decodePair("", (short) (MersenneRandom.nextInt() ^ 0xffffb93a),
                    (short) (MersenneRandom.nextInt() ^ 0xffffa83b)));
            short key = (short) (SecureRandomSource2.nextInt() ^ 0xffffb279);
            int[] nameChars = new int[9];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int encoded = cursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                int decoded = codec.decode(encoded);
                short[] table = StringDecoder2.keyTable;
                // Java gives + higher precedence than ^, so this subtracts tableEntry ^ (key +
                // index); the table index wraps with the modulo.
                nameChars[length] = codec.encode(decoded - (table[length % table.length] ^ key + length));
                length++;
            }
            Method method = owner.getMethod(new String(nameChars, 0, length), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            EdgeToEdgeUtils.apply((Window) result);
            // Must come before the findViewById calls below, which would return null without the
            // inflated layout.
            setContentView(ResourceIds.Layout2.feedback);

            // getExtras is null when the Intent carries no extras, so the lookup is guarded.
            if (this.getIntent().getExtras() != null) {
                extraText = this.getIntent().getExtras().getString(CertUtils.decodeName("", (short) (RandomSource.nextInt() ^ 0xffffac67), (short) (RandomSource.nextInt() ^ 0xffffb2bd)));
                // A match discards the text: a toast is shown from the resource id and extraText
                // is reset to EMPTY so it is never sent.
                if (TextUtils2.findPattern(extraText)) {
                    short classKey = (short) (SeedMixer.nextInt() ^ 0xffffb3d9);
                    int[] classChars = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int encoded = classCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                        // Subtracts twice the key plus the index from each decoded point.
                        classChars[classLength] = codec.encode(codec.decode(encoded) - (classKey + classKey + classLength));
                        classLength++;
                    }
                    Method secondMethod = Class.forName(new String(classChars, 0, classLength))
                            .getMethod(StringDecoder3.decode("", (short) (Random2.nextInt() ^ 0xffffac46)), null);
                    Object secondResult;
                    try {
                        secondMethod.setAccessible(true);
                        secondResult = secondMethod.invoke(this, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Toast.makeText((Context) secondResult, ResourceIds.Ids.extraRejected, Toast.LENGTH_SHORT).show();
                    extraText = EMPTY;
                }
            }

            // Created before any submit can run, because submit uses it both to build the body and
            // to create the Intent.
            reportBuilder = new FeedbackMailer();

            headerView = findViewById(ResourceIds.Id.header);
            emailField = findViewById(ResourceIds.Id.emailField);
            subjectField = findViewById(ResourceIds.Id.subjectField);
            messageField = findViewById(ResourceIds.Id.messageField);
            submitButton = findViewById(ResourceIds.Id.submitButton);
            ratingBar = findViewById(ResourceIds.Id.ratingBar);
            spinner = findViewById(ResourceIds.Id.categorySpinner);

            // Runs after spinner is bound and before its listener is attached.
            populateSpinner();
            submitButton.setOnClickListener(this::onSubmitClicked);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Counts every callback; only from the second on is a category taken as
                    // chosen.
                    selectionCount++;
                    if (selectionCount > 1) {
                        categoryChosen = true;
                        // Bounds check so a position past the list leaves selectedItem unchanged.
                        if (position < FeedbackActivity.this.items.size()) selectedItem = FeedbackActivity.this.items.get(position).getText();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Clears the flag but keeps the old selectedItem, which submit would still
                    // pass on.
                    categoryChosen = false;
                }
            });

            ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw here lets the compiler accept the method as
            // complete.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the form and sends it. A missing category or rating only shows a toast; an empty
     * email, subject or message, or an email that fails the pattern, sets an error on its field
     * and clears valid. Only when valid stays true does it build the body, create an Intent, pass
     * it to a method found by name and finish.
     */
    public final void submit() {
        try {
            // Reset so a failed earlier attempt does not block this one; each check below can only
            // clear it.
            valid = true;

            if (!categoryChosen) {
                Class<?> owner = Class.forName(StringDecoder2.decodeWithOffset("",
                        (short) (RandomSource.nextInt() ^ 0xffffb4bc)));
                short base = (short) (SecureRandomSource2.nextInt() ^ 0xffffbc9f);
                // The loop subtracts (index * step) ^ base, e.g. step 2, base 1, index 3 gives 6 ^
                // 1 = 7.
                short step = (short) (SecureRandomSource2.nextInt() ^ 0xffff92ec);
                int[] nameChars = new int[21];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    nameChars[length] = codec.encode(codec.decode(encoded) - (length * step ^ base));
                    length++;
                }
                Method method = owner.getMethod(new String(nameChars, 0, length), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // This Context is used for the toast; the Resources object for its text is
                // resolved separately below.
                Context context = (Context) result;
                short classBase = (short) (LazyState.nextInt() ^ 0x96);
                short classStep = (short) (LazyState.nextInt() ^ 0x6fec);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int encoded = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    int decoded = codec.decode(encoded);
                    short[] table = StringDecoder2.keyTable;
                    // Precedence makes this tableEntry ^ (2*base + index*step), and the decoded
                    // point is then added to that.
                    classChars[classLength] = codec.encode((table[classLength % table.length] ^ classBase + classBase + classLength * classStep) + decoded);
                    classLength++;
                }
                Method secondMethod = Class.forName(new String(classChars, 0, classLength))
                        .getMethod(SdkProbe.decodeSingle("", (short) (LazyState.nextInt() ^ 0x1125)), null);
                Object secondResult;
                try {
                    secondMethod.setAccessible(true);
                    secondResult = secondMethod.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Both category and rating toasts can appear in one submit, since the checks are
                // independent.
                Toast.makeText(context, ((Resources) secondResult).getString(ResourceIds.Ids.categoryRequired), Toast.LENGTH_SHORT).show();
            }
            if (!ratingChanged) {
                Class<?> owner = Class.forName(ReflectUtils.decodePair("",
                        (short) (MersenneRandom.nextInt() ^ 0xffffb5b4), (short) (MersenneRandom.nextInt() ^ 0xffff8bcc)));
                short key = (short) (Random2.nextInt() ^ 0xffffd95e);
                int[] nameChars = new int[21];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    // Adds three times the key plus the index to each decoded point.
                    nameChars[length] = codec.encode(key + key + key + length + codec.decode(encoded));
                    length++;
                }
                Method method = owner.getMethod(new String(nameChars, 0, length), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Context context = (Context) result;
                short classKey = (short) (SecureRandomSource.nextInt() ^ 0xfffffe7d);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int encoded = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    // Adds the key plus the index.
                    classChars[classLength] = codec.encode(classKey + classLength + codec.decode(encoded));
                    classLength++;
                }
                Class<?> secondOwner = Class.forName(new String(classChars, 0, classLength));
                short secondKey = (short) (Random2.nextInt() ^ 0xffffe907);
                short secondOffset = (short) (Random2.nextInt() ^ 0xffff9a8e);
                int[] secondNameChars = new int[12];
                StringCursor2 secondCursor = new StringCursor2("");
                int secondLength = 0;
                while (secondCursor.hasNext()) {
                    int encoded = secondCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    // Adds the key and index and subtracts the offset, e.g. key 4, offset 9, index
                    // 2 gives -3.
                    secondNameChars[secondLength] = codec.encode(secondKey + secondLength + codec.decode(encoded) - secondOffset);
                    secondLength++;
                }
                Method secondMethod = secondOwner.getMethod(new String(secondNameChars, 0, secondLength), null);
                Object secondResult;
                try {
                    secondMethod.setAccessible(true);
                    secondResult = secondMethod.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Toast.makeText(context, ((Resources) secondResult).getString(ResourceIds.Ids.ratingRequired), Toast.LENGTH_SHORT).show();
            }

            email = emailField.getText().toString();
            // The empty check runs first, so the format check below only sees text that is not
            // empty.
            if (email == null || email.isEmpty()) {
                valid = false;
                Class<?> owner = Class.forName(StringDecoder2.decodeMasked("",
                        (short) (SecureRandomSource2.nextInt() ^ 0xfffff470)));
                short key = (short) (SecureRandomSource2.nextInt() ^ 0xfffff6d1);
                int[] nameChars = new int[12];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    int decoded = codec.decode(encoded);
                    short[] table = StringDecoder2.keyTable;
                    // Precedence makes this tableEntry ^ (2*key + index), added to the decoded
                    // point.
                    nameChars[length] = codec.encode((table[length % table.length] ^ key + key + length) + decoded);
                    length++;
                }
                Method method = owner.getMethod(new String(nameChars, 0, length), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                emailField.setError(((Resources) result).getString(ResourceIds.Ids.emailRequired));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                valid = false;
                Class<?> owner = Class.forName(ReflectUtils.decodeSingle("",
                        (short) (LazyState.nextInt() ^ 0x34ee)));
                short key = (short) (SecureRandomSource2.nextInt() ^ 0xffffced6);
                short offset = (short) (SecureRandomSource2.nextInt() ^ 0xffffed2d);
                int[] nameChars = new int[12];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    // Subtracts key plus index, then the offset.
                    nameChars[length] = codec.encode(codec.decode(encoded) - (key + length) - offset);
                    length++;
                }
                Method method = owner.getMethod(new String(nameChars, 0, length), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                emailField.setError(((Resources) result).getString(ResourceIds.Ids.invalidEmail));
            }

            subject = subjectField.getText().toString();
            // An empty subject sets a field error; emailField and subjectField errors can both
            // show after one submit.
            if (subject == null || subject.isEmpty()) {
                valid = false;
                short key = (short) (RuntimeSeeds.nextInt() ^ 0x6277);
                int[] classChars = new int[23];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    // Subtracts three times the key plus the index.
                    classChars[length] = codec.encode(codec.decode(encoded) - (key + key + key + length));
                    length++;
                }
                Method method = Class.forName(new String(classChars, 0, length))
                        .getMethod(SharedUtils.decode("", (short) (RandomSource.nextInt() ^ 0xffffd4c4),
                        (short) (RandomSource.nextInt() ^ 0xffffb4ff)), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                subjectField.setError(((Resources) result).getString(ResourceIds.Ids.subjectRequired));
            }

            message = messageField.getText().toString();
            if (message == null || message.isEmpty()) {
                valid = false;
                // Both the class name and the method name come from decoder helpers here; the
                // result must be Resources.
                Method method = Class.forName(ReflectUtil2.decode("",
                        (short) (Random2.nextInt() ^ 0xffffd8a4), (short) (Random2.nextInt() ^ 0xffff88e5)))
                        .getMethod(ReflectUtil.decodeSingle("", (short) (RuntimeSeeds.nextInt() ^ 0x4ef1)), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                messageField.setError(((Resources) result).getString(ResourceIds.Ids.messageRequired));
            }

            if (valid) {
                // rating is still null if the bar never changed and selectedItem if no category
                // was chosen; both are passed on as they are.
                reportText = reportBuilder.buildMessageBody(rating, email, subject, selectedItem, message);
                Method method = Class.forName(Launcher.decode("", (short) (RandomSource.nextInt() ^ 0xffff99ac)))
                        .getMethod(SdkProbe.decodePair("", (short) (Random2.nextInt() ^ 0xffffb0d6),
                        (short) (Random2.nextInt() ^ 0xffffa863)), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Combines the Context with extraText, which may be empty after the check in
                // onCreate, and the body just built.
                Intent intent = reportBuilder.createFeedbackIntent((Context) result, extraText, reportText);

                ReflectiveLoader.restartWorkers();
                Class<?> owner = Class.forName(StringDecoder2.decodeWithOffset("",
                        (short) (MersenneRandom.nextInt() ^ 0xffff8bd8)));
                short base = (short) (RuntimeSeeds.nextInt() ^ 0x2a2c);
                short step = (short) (RuntimeSeeds.nextInt() ^ 0x7feb);
                // Buffer for the name of the receiving method's single parameter type.
                int[] classChars = new int[22];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                    classChars[length] = codec.encode(codec.decode(encoded) - (length * step ^ base));
                    length++;
                }
                // getMethod needs this exact parameter type; a mismatch throws
                // NoSuchMethodException before anything is sent.
                Class[] parameterTypes = {Class.forName(new String(classChars, 0, length))};
                Object[] arguments = {intent};
                Method secondMethod = owner.getMethod(CertUtils.decodeForward("",
                        (short) (RandomSource.nextInt() ^ 0xffffbbab), (short) (RandomSource.nextInt() ^ 0xffff8471)), parameterTypes);
                try {
                    secondMethod.setAccessible(true);
                    // The return value, if any, is ignored.
                    secondMethod.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // Reached only if the call above returns normally; an exception skips finish and
                // the form stays open.
                finish();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls super first, then resolves a Context and tells the ShakeFeedbackDetector instance for
     * it that feedback is no longer active.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            short key = (short) (Random2.nextInt() ^ 0xfffff613);
            int[] classChars = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int encoded = cursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                // Subtracts three times the key plus the index.
                classChars[length] = codec.encode(codec.decode(encoded) - (key + key + key + length));
                length++;
            }
            Class<?> owner = Class.forName(new String(classChars, 0, length));
            short base = (short) (SecureRandomSource.nextInt() ^ 0xffff8fc1);
            short step = (short) (SecureRandomSource.nextInt() ^ 0xffffe3cc);
            int[] nameChars = new int[21];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int encoded = nameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(encoded);
                int decoded = codec.decode(encoded);
                short[] table = StringDecoder2.keyTable;
                // Precedence makes this tableEntry ^ (index*step + base), subtracted from the
                // decoded point.
                nameChars[nameLength] = codec.encode(decoded - (table[nameLength % table.length] ^ nameLength * step + base));
                nameLength++;
            }
            Method method = owner.getMethod(new String(nameChars, 0, nameLength), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ShakeFeedbackDetector.getInstance((Context) result).setFeedbackActive(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static accessors that read or write the fields of a given activity directly, skipping the
     * listener logic; e.g. setSelectionCount(activity, 1) makes the next selection count as a
     * choice.
     */
    public static int getSelectionCount(FeedbackActivity activity) {
        return activity.selectionCount;
    }

    /**
     * Returns the list field itself as a raw ArrayList, so callers can change the items the
     * adapter shows.
     */
    public static ArrayList getItems(FeedbackActivity activity) {
        return activity.items;
    }

    public static void setSelectionCount(FeedbackActivity activity, int count) {
        activity.selectionCount = count;
    }

    /**
     * Setting true stops submit from showing the category toast even if the user picked nothing.
     */
    public static void setCategoryChosen(FeedbackActivity activity, boolean chosen) {
        activity.categoryChosen = chosen;
    }

    /**
     * The stored label goes straight into buildMessageBody on the next valid submit.
     */
    public static void setSelectedItem(FeedbackActivity activity, String item) {
        activity.selectedItem = item;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is unchecked and the original throwable leaves unchanged; the
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}
