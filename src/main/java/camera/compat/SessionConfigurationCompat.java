/*
 * Gives camera code one session configuration type across API levels. Below 28 the settings are
 * held in plain fields by the legacy impl; from 28 on they live in a platform SessionConfiguration
 * inside the Api28 impl. Every public accessor delegates to impl, and equals and hashCode compare
 * impls, so two compat objects match exactly when their impls do. Output configurations cross
 * between the two forms through toOutputConfigurations and fromOutputConfigurations, which unwrap
 * or wrap each element in list order.
 */
package camera.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import annotation2.RequiresApi;

public final class SessionConfigurationCompat {

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface SessionType {}

    /**
     * The legacy impl compares against SESSION_HIGH_SPEED to reject input configurations, while
     * the Api28 impl hands the value to the platform constructor as given.
     */
    public static final int SESSION_REGULAR = 0;
    public static final int SESSION_HIGH_SPEED = 1;

    /**
     * Chosen once at construction and never replaced; all of the configuration's state lives
     * behind it.
     */
    public final SessionImpl impl ;

    public SessionConfigurationCompat(int sessionType,
                                      List<OutputConfigurationWrapper> outputs,
                                      Executor executor,
                                      CameraCaptureSession.StateCallback stateCallback) {
        // Picks the impl by the running SDK. In the legacy case the outputs list is copied into
        // fields; from 28 on it is converted to platform objects at once.
        if (Build.VERSION.SDK_INT < 28) {
            impl = new SessionConfigurationLegacyImpl(sessionType, outputs, executor, stateCallback);
        } else
            impl = new SessionConfigurationApi28Impl(sessionType, outputs, executor, stateCallback);
    }

    /**
     * Lets a caller supply any SessionImpl, as wrap does with an impl built around an existing
     * platform object.
     */
    public SessionConfigurationCompat(SessionImpl impl) {
        this.impl = impl;
    }

    public Executor getExecutor() {
        return impl.getExecutor();
    }

    public void setInputConfiguration(InputConfigurationCompat inputConfiguration) {
        impl.setInputConfiguration(inputConfiguration);
    }

    public InputConfigurationCompat getInputConfiguration() {
        return impl.getInputConfiguration();
    }

    public List<OutputConfigurationWrapper> getOutputConfigurations() {
        return impl.getOutputConfigurations();
    }

    /**
     * Returns null for null input and on every SDK below 28, because no legacy impl can be made
     * from an existing object. On 28 and later, an argument that is not a SessionConfiguration
     * fails with ClassCastException in the impl constructor.
     */
    public static SessionConfigurationCompat wrap(Object sessionConfig) {
        if (sessionConfig == null) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT < 28) {
            return null;
        }
        return new SessionConfigurationCompat(new SessionConfigurationApi28Impl(sessionConfig));
    }

    @RequiresApi(24)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static List<OutputConfiguration> toOutputConfigurations(List<OutputConfigurationWrapper> configs) {
        // Presized to the input and keeps its order. Each unwrap() result must be an
        // OutputConfiguration or the cast throws ClassCastException. An empty input gives an empty
        // list.
        List<OutputConfiguration> result = new ArrayList<>(configs.size());
        for (OutputConfigurationWrapper config : configs) {
            result.add((OutputConfiguration) config.unwrap());
        }
        return result;
    }

    @RequiresApi(24)
    public static List<OutputConfigurationWrapper> fromOutputConfigurations(List<OutputConfiguration> configs) {
        // Wraps each platform object with OutputConfigurationWrapper.wrap in order; the Api28 impl
        // builds its wrapper list this way.
        List<OutputConfigurationWrapper> result = new ArrayList<>(configs.size());
        for (OutputConfiguration config : configs) {
            result.add(OutputConfigurationWrapper.wrap(config));
        }
        return result;
    }

    public CaptureRequest getSessionParameters() {
        return impl.getSessionParameters();
    }

    public void setSessionParameters(CaptureRequest captureRequest) {
        impl.setSessionParameters(captureRequest);
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return impl.getStateCallback();
    }

    public int getSessionType() {
        return impl.getSessionType();
    }

    public Object getUnderlyingSession() {
        return impl.getUnderlyingSession();
    }

    /**
     * Agrees with equals because both delegate to impl.
     */
    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    /**
     * Both impls implement this; getUnderlyingSession yields the platform SessionConfiguration for
     * the Api28 impl and null for the legacy impl.
     */
    public interface SessionImpl {
        int getSessionType();

        Executor getExecutor();

        void setInputConfiguration(InputConfigurationCompat inputConfiguration);

        InputConfigurationCompat getInputConfiguration();

        List<OutputConfigurationWrapper> getOutputConfigurations();

        void setSessionParameters(CaptureRequest parameters);

        CaptureRequest getSessionParameters();

        CameraCaptureSession.StateCallback getStateCallback();

        Object getUnderlyingSession();
    }

    @Override
    public boolean equals(Object obj) {
        // Also false for null, since instanceof rejects null.
        if (!(obj instanceof SessionConfigurationCompat)) {
            return false;
        }

        SessionConfigurationCompat other = (SessionConfigurationCompat) obj;
        return impl.equals(other.impl);
    }

    /**
     * Every getter reads the platform object except getOutputConfigurations, which returns the
     * wrapper list built once in the constructor.
     */
    @RequiresApi(28)
    public static final class SessionConfigurationApi28Impl implements SessionImpl {
        public final SessionConfiguration sessionConfiguration;
        public final List<OutputConfigurationWrapper> outputConfigurations;

        public SessionConfigurationApi28Impl(int sessionType,
                                      List<OutputConfigurationWrapper> outputs,
                                      Executor executor,
                                      CameraCaptureSession.StateCallback stateCallback) {
            // Converts the wrappers to platform objects, builds the SessionConfiguration, then
            // delegates to the Object constructor. That constructor re-wraps the platform's output
            // list, so getOutputConfigurations returns wrappers from
            // OutputConfigurationWrapper.wrap, not the list passed in.
            this(new SessionConfiguration(sessionType,
                    toOutputConfigurations(outputs), executor,
                    stateCallback));

        }

        public SessionConfigurationApi28Impl(Object sessionConfig) {
            sessionConfiguration = (SessionConfiguration) sessionConfig;

            // Unmodifiable, so a caller that tries to add or remove gets
            // UnsupportedOperationException.
            outputConfigurations = Collections.unmodifiableList(
                    SessionConfigurationCompat.fromOutputConfigurations(
                            sessionConfiguration.getOutputConfigurations()));
        }

        @Override
        public int getSessionType() {
            return sessionConfiguration.getSessionType();
        }

        @Override
        public Executor getExecutor() {
            return sessionConfiguration.getExecutor();
        }

        @Override
        public void setInputConfiguration(InputConfigurationCompat inputConfiguration) {
            // The compat input is unwrapped and cast to the platform InputConfiguration before
            // being stored in the platform object.
            sessionConfiguration.setInputConfiguration(
                    (InputConfiguration) inputConfiguration.unwrap());
        }

        @Override
        public InputConfigurationCompat getInputConfiguration() {
            // Wraps the platform value on each call instead of caching a wrapper.
            return InputConfigurationCompat.wrap(sessionConfiguration.getInputConfiguration());
        }

        @Override
        public List<OutputConfigurationWrapper> getOutputConfigurations() {
            return outputConfigurations;
        }

        @Override
        public void setSessionParameters(CaptureRequest parameters) {
            sessionConfiguration.setSessionParameters(parameters);
        }

        @Override
        public CaptureRequest getSessionParameters() {
            return sessionConfiguration.getSessionParameters();
        }

        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return sessionConfiguration.getStateCallback();
        }

        @Override
        public Object getUnderlyingSession() {
            return sessionConfiguration;
        }

        @Override
        public int hashCode() {
            // Hash and equality both come from the platform object, so two impls around equal
            // SessionConfigurations match whatever wrapper lists they hold.
            return sessionConfiguration.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SessionConfigurationApi28Impl)) {
                return false;
            }

            SessionConfigurationApi28Impl other = (SessionConfigurationApi28Impl) obj;
            return Objects.equals(sessionConfiguration, other.sessionConfiguration);
        }

    }

    /**
     * Keeps everything in fields. Session type, executor, callback and outputs are fixed at
     * construction, while the input configuration and session parameters can be changed and start
     * as null.
     */
    public static final class SessionConfigurationLegacyImpl implements SessionImpl {
        public final int sessionType;
        public final Executor executor;
        public final List<OutputConfigurationWrapper> outputConfigurations;
        public CaptureRequest sessionParameters;
        public final CameraCaptureSession.StateCallback stateCallback;
        public InputConfigurationCompat inputConfiguration;

        public SessionConfigurationLegacyImpl(int sessionType,
                                       List<OutputConfigurationWrapper> outputs,
                                       Executor executor,
                                       CameraCaptureSession.StateCallback stateCallback) {
            inputConfiguration = null;
            sessionParameters = null;
            this.sessionType = sessionType;
            // Copies the caller's list before making it unmodifiable, so later changes to that
            // list do not show up here; a null list throws NullPointerException.
            this.outputConfigurations = Collections.unmodifiableList(
                    new ArrayList<>(outputs));
            this.stateCallback = stateCallback;
            this.executor = executor;
        }

        @Override
        public int getSessionType() {
            return sessionType;
        }

        @Override
        public Executor getExecutor() {
            return executor;
        }

        @Override
        public void setInputConfiguration(InputConfigurationCompat inputConfiguration) {
            // Only high-speed sessions reject an input configuration; every other type value,
            // including ones other than 0 and 1, is accepted.
            if (this.sessionType == SESSION_HIGH_SPEED) {
                throw new UnsupportedOperationException(
                        "Method not supported for high speed session " +
                                "types");
            }

            this.inputConfiguration = inputConfiguration;
        }

        @Override
        public InputConfigurationCompat getInputConfiguration() {
            return inputConfiguration;
        }

        @Override
        public List<OutputConfigurationWrapper> getOutputConfigurations() {
            return outputConfigurations;
        }

        @Override
        public void setSessionParameters(CaptureRequest parameters) {
            sessionParameters = parameters;
        }

        @Override
        public CaptureRequest getSessionParameters() {
            return sessionParameters;
        }

        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return stateCallback;
        }

        @Override
        public Object getUnderlyingSession() {
            // No platform object exists below 28, so callers get null.
            return null;
        }

        @Override
        public int hashCode() {
            // Mixes the output list, the input configuration and the session type, the same fields
            // that equals compares; executor, callback and session parameters are left out of
            // both. Each (h << 5) - h equals h * 31. Example: with an output list whose hashCode
            // is 0 and a null input, 0 ^ 31 = 31, then 0 ^ 961 = 961, then 961 * 31 = 29791, and
            // SESSION_HIGH_SPEED gives 29791 ^ 1 = 29790.
            int hashCode = outputConfigurations.hashCode() ^ 0x1F;
            hashCode = (inputConfiguration == null ? 0 : inputConfiguration.hashCode()) ^
                    ((hashCode << 5) - hashCode);

            hashCode = (hashCode << 5) - hashCode;
            return sessionType ^ hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            // First compares input configurations with Objects.equals, where two nulls match. Then
            // it checks session type and list size, and then the outputs element by element in
            // order, stopping at the first mismatch. Any other class, type or size gives false.
            if (obj instanceof SessionConfigurationLegacyImpl) {
                SessionConfigurationLegacyImpl other = (SessionConfigurationLegacyImpl) obj;
                if (!Objects.equals(inputConfiguration, other.inputConfiguration)) {
                    return false;
                }

                if (sessionType == other.sessionType &&
                        outputConfigurations.size() == other.outputConfigurations.size()) {
                    for (int i = 0; i < outputConfigurations.size(); i++) {
                        if (!outputConfigurations.get(i).equals(other.outputConfigurations.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            }

            return false;
        }

    }
}
