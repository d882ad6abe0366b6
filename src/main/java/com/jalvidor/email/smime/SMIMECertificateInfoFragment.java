/*
 * Shows the properties of one S/MIME certificate belonging to one account as a list. newInstance
 * stores the certificate alias, the account id and the email in the fragment arguments. When the
 * fragment is shown, it either starts a background load or redisplays data already loaded. The
 * load resolves the certificate, the account, the flags and the trust status into one properties
 * object. On success the three cached fields (certificate, certificateFlags, trustStatus) are
 * filled and showProperties turns them into adapter rows. Those rows go into listView, which
 * createContentView must have bound first.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.accounts.info.AccountInfo;
import com.jalvidor.accounts.info.AccountInfoStore;
import com.jalvidor.crypto.certificates.util.CertificateFlags;
import app.di4.ApplicationComponent;
import app.di4.AppComponent;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.security.certificate.CertificateProperty;
import com.jalvidor.security.certificate.X509CertificateProperties;
import com.jalvidor.security.certificate.trust.TrustEvaluator;
import com.jalvidor.settings.fragments.BaseSettingsFragment;
import com.jalvidor.settings.interfaces.TitleProvider;

import h.b.z0.p;
import h.b.z0.u_2;

import java.security.cert.X509Certificate;
import java.util.List;

public class SMIMECertificateInfoFragment extends BaseSettingsFragment
        implements TitleProvider {

    /**
     * Argument keys. newInstance writes all three, and the loader and showProperties read them
     * back from getArguments().
     */
    private static final String KEY_CERT_ALIAS = "keyCertAlias";
    private static final String KEY_ACCOUNT_ID = "keyAccountId";
    private static final String KEY_ACCOUNT_EMAIL = "keyAccountEmail";

    /**
     * Name given to the background load task started in startLoadingCertificate.
     */
    private static final String LOAD_CERTIFICATE_TASK = "loadCertificateTask";

    /** Certificate we are viewing. May be null if we couldn't load the certificate. */
    private X509Certificate certificate = null;

    /** Flags from the certificate. */
    private int certificateFlags;

    /** Trust status from the certificate. */
    private EmailContent.CertTrustStatus trustStatus;

    /**
     * Filled by ButterKnife.bind in createContentView. It stays null until then, so showProperties
     * depends on the content view already existing.
     */
    @BindView(R.id.cert_info_list)
    public ListView listView;


    /**
     * Factory for the current fragment.
     * @param accountId The account the certificate belongs to.
     * @param accountEmailAddress The associated email address.  @NotNull
     * @param certificateAlias The certificate whose properties we view. @NotNull
     */
    public static SMIMECertificateInfoFragment newInstance(long accountId, @NonNull String accountEmailAddress,
        @NonNull CertificateAlias certificateAlias) {
        // The fragment carries no constructor state. Everything it needs travels in the arguments
        // so it survives recreation.
        SMIMECertificateInfoFragment certificateInfoFragment = new SMIMECertificateInfoFragment();

        CertificateAlias alias = certificateAlias;
        Bundle args = new Bundle(1);
        // The alias is stored as its string form and rebuilt with new CertificateAlias(String) in
        // loadCertificateProperties. Both sides must agree on that string format.
        args.putString(KEY_CERT_ALIAS, alias.toString());
        args.putLong(KEY_ACCOUNT_ID, accountId);
        args.putString(KEY_ACCOUNT_EMAIL, accountEmailAddress);

        certificateInfoFragment.setArguments(args);
        return certificateInfoFragment;
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.smime_cert_header_label);
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.smime_certificate_info_list_fragment,
                                     container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // This is a sub-screen.  Back should return to wherever we were.
        if (getFragmentManager().z0() != 0
                && getFragmentManager().o1()) {

            // Returning true tells the caller the back press was consumed here. Returning false
            // lets the caller handle it.
            return true;
        }
        return false;
    }

    @Override
    public void onShown() {
        super.onShown();

        // certificate is null on first display and after a load that produced nothing, so each
        // such show starts a new load. After a successful load, later shows reuse the cached
        // values.
        if (certificate == null) {
            startLoadingCertificate();

        } else {
            showProperties();
        }
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    /**
     * Launches the background task that loads the certificate properties.
     */
    private void startLoadingCertificate() {

        // The task body is loadCertificateProperties. Its result or exception comes back through
        // the anonymous listener's onSuccess or onFailure.
        u_2.f().k(LOAD_CERTIFICATE_TASK, () -> loadCertificateProperties()).g(new p<X509CertificateProperties>() {
            @Override
            public void onSuccess(final X509CertificateProperties x509CertificateProperties) {
                if (getFragmentManager() != null && !isAdded()) {
                    return;
                }
                // A null result means the certificate, the fragment context or the account was
                // missing. Nothing is shown and no message appears, and certificate stays null so
                // the next onShown retries.
                if (x509CertificateProperties == null) {
                    return;
                }

                // All three cached fields are set together before showProperties reads them, so
                // the list never mixes values from different loads.
                certificate = x509CertificateProperties.getCertificate();
                certificateFlags = x509CertificateProperties.getFlags();
                trustStatus = x509CertificateProperties.getTrustStatus();

                showProperties();
            }

            @Override
            public void onFailure(final Exception e) {
                // A fragment that is no longer added has no screen to report to, so the error is
                // dropped.
                if (getFragmentManager() == null || !isAdded()) {
                    return;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.smime_cert_info_could_not_load_cert,
                            Toast.LENGTH_SHORT).show();
                }

                getFragmentManager().o1();
            }
        });
    }

    @Nullable
    private X509CertificateProperties loadCertificateProperties() throws Exception {

        // The application component supplies the certificate store, the certificate policy and the
        // application context used below.
        ApplicationComponent appComponent = AppComponent.get();

        // Load the certificate, if it exists.
        X509Certificate certificate = appComponent.
            getCertificateStore().getCertificate(getArguments().getLong(KEY_ACCOUNT_ID), new CertificateAlias(getArguments().getString(KEY_CERT_ALIAS)));
        // The store gives null when the account has no certificate under this alias.
        if (certificate == null) {
            return null;
        }

        // Bail if the fragment has no context.
        Context context = getContext();
        // The context is only checked here. Later work uses the application context, but a missing
        // fragment context still ends the load with null.
        if (context == null) {
            return null;
        }

        // A deleted account also yields null, because flags are computed against the account.
        AccountInfo account = AccountInfoStore.load(getArguments().getLong(KEY_ACCOUNT_ID));
        // Bail if the account no longer exists.
        if (account == null) {
            return null;
        }

        // Certificate flags and bits
        int certificateFlags = CertificateFlags.compute(
                certificate,
                appComponent.getCertificatePolicy(),
                account);

        // The application context is passed to the trust evaluator and the properties object
        // instead of the fragment's context.
        Context appContext = appComponent.getApplicationContext();

        // Get the trust status
        EmailContent.CertTrustStatus trustStatus = TrustEvaluator.getTrustStatus(
                appContext, certificate, getArguments().getLong(KEY_ACCOUNT_ID));

        // Finally, return the information.
        return new X509CertificateProperties(appContext, certificate, certificateFlags, trustStatus);
    }


    /**
     * Shows the properties of the loaded certificate in the list.
     */
    private void showProperties() {
        // Without an activity there is nothing to build rows or show a message with, so the call
        // does nothing.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // If the certificate couldn't be loaded, error message
        if (certificate == null) {
            // Reached when showProperties runs with no certificate cached. The user gets the same
            // message that onFailure shows.
            Toast.makeText(activity,
                    R.string.smime_cert_info_could_not_load_cert,
                    Toast.LENGTH_SHORT).show();
            getFragmentManager().o1();
            return;
        }


        // Create the list to view.
        List<CertificateProperty> data = X509PropertiesAdapter.buildProperties(activity, certificate, certificateFlags, trustStatus, getArguments().getString(KEY_ACCOUNT_EMAIL));

        // Tell the listview to create rows.
        X509PropertiesAdapter rootAdapter = new X509PropertiesAdapter(activity, R.layout.cert_property_row, data);
        // A fresh adapter replaces any earlier one, so each call rebuilds every row from the
        // cached fields.
        listView.setAdapter(rootAdapter);
    }

}
