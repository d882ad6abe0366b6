/*
 * Runs escrow key rotation in the background for the context and escrow data packed in a Params.
 * It resolves a class and a method by name at run time and invokes the method on the given
 * context. The result is cast to AppComponent to obtain the escrow provider. The task logs the
 * current escrow state and asks the provider for a new escrow result only when SDK preferences
 * exist and nothing is escrowed yet. Otherwise it returns SUCCESS.
 */
package app.auth.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;

import component.AppComponent;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import loader.CharDecoder;
import loader.CharIterator;
import loader.ClassNames;
import app.loader.RandomSource;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import loader.StringSeed;
import loader.TextSeed;
import logging.Log2;
import app.preferences.secure.SDKContextHolder;
import app.task.BackgroundTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The async call for the escrow key rotation process.
 */

public class EscrowRotationTask extends BackgroundTask<EscrowRotationTask.Params, Integer, DefaultEscrowKeyManager.Result> {

    public EscrowRotationTask(String logTag) {
        super(logTag);
    }

    @Override
    public DefaultEscrowKeyManager.Result doInBackground(Params... params) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            // The default is SUCCESS, so a run that is already escrowed, or that finds no
            // preferences, still reports success.
            DefaultEscrowKeyManager.Result result = DefaultEscrowKeyManager.Result.SUCCESS;

            // With no Params, the task fails before any reflection or logging.
            if (params == null || params.length == 0) {
                return DefaultEscrowKeyManager.Result.FAILURE;
            }

            final Params param = params[0];

            final Context context = Params.getContext(param);
            // The class is loaded first, and the method is then looked up on it by its built name,
            // with no parameters.
            Class<?> contextClass = Class.forName(ClassNames.decode("", (short) (StringSeed.get() ^ 0xffffe6cc)));
            short methodSeed = (short) (TextSeed.get() ^ 0xffffa35f);
            short methodOffset = (short) (TextSeed.get() ^ 0xffff84ed);
            int[] methodCodes = new int[21];
            CharIterator methodIterator = new CharIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int ch = methodIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // Each code is shifted by methodSeed + index and then reduced by methodOffset.
                methodCodes[methodLength] = decoder.fromCode(methodSeed + methodLength + decoder.toCode(ch) - methodOffset);
                methodLength++;
            }
            // Reflective call on the passed context
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object invoked;
            try {
                method.setAccessible(true);
                invoked = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // The unwrapped cause reaches the catch below and is rethrown unchanged by
                // rethrow.
                throw e.getCause();
            }
            Context applicationContext = (Context) invoked;
            // The object returned by the reflective call must also implement AppComponent, or this
            // cast throws.
            AppComponent appComponent = (AppComponent) applicationContext;
            EscrowKeyProvider escrowKeyManager = appComponent.getEscrowHandler();
            // These preferences come from the shared SDK context holder, not from the Context
            // passed in Params.
            SharedPreferences preferences = SDKContextHolder.getSDKContext().getPreferences();

            // The debug message ends with the current isEscrowed value, so the log shows the state
            // before any request.
            String message = ReflectUtils.decodeTable("", (short) (RuntimeSeeds.getHash() ^ 0x4036)) + escrowKeyManager.isEscrowed();
            short tagSeed = (short) (RandomSource.nextInt() ^ 0xfffff356);
            short tagOffset = (short) (RandomSource.nextInt() ^ 0xffff9613);
            int[] tagCodes = new int[15];
            CharIterator tagIterator = new CharIterator("");
            int tagLength = 0;
            while (tagIterator.hasNext()) {
                int ch = tagIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // The codes are shifted down by seed + index and by the offset, the reverse
                // direction of the additive loops.
                tagCodes[tagLength] = decoder.fromCode(decoder.toCode(ch) - (tagSeed + tagLength) - tagOffset);
                tagLength++;
            }
            Log2.debug(new String(tagCodes, 0, tagLength), message);

            // isEscrowed is read again here, so a change between the log line and this check is
            // honoured.
            if ((preferences != null) && (!escrowKeyManager.isEscrowed())) {
                result = escrowKeyManager.requestEscrowResult(applicationContext, Params.getEscrowDataModel(param));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes any throwable out without wrapping it, through an unchecked cast to the inferred
     * type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the context and escrow data for one run, read back through the static getters.
     */
    public static class Params {
        public final EscrowDataModel escrowDataModel;
        public final Context context;

        public Params(Context context, EscrowDataModel escrowDataModel) {
            this.context = context;
            this.escrowDataModel = escrowDataModel;
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static EscrowDataModel getEscrowDataModel(Params params) {
            return params.escrowDataModel;
        }
    }
}
