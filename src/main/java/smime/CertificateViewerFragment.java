/*
 * Shows the properties of one certificate, found through the alias, account id and account email
 * that newInstance stores in the arguments. On start, the fragment either reuses a certificate it
 * already holds or schedules loadCertificate as a task. loadCertificate fetches the certificate by
 * account and alias, and loadCertificateProperties works out revocation and trust. The success
 * callback stores the results and calls populateView, which builds a CertificateAdapter for the
 * list. A missing certificate or a failed load shows a toast and pops the back stack.
 */
package smime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.ui.binding.SmimeCertificateInfoListBinding;

import java.security.cert.X509Certificate;
import java.util.List;

import settings.fragments.TitledFragment2;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.trust.CertificateTrustChecker;

import account.policy.SyncSettings;
import account.policy.SmimeCertificateSettingsKt;

import app.task.FullCallback;
import app.task.TaskScheduler;

import app.extensions.EdgeToEdgeExtKt;

import com.jalvidor.email.smime.storage.CertUtility;

import navigation.BackPressListener;

/**
 * A Fragment for viewing a certificate.
 */
public class CertificateViewerFragment extends TitledFragment2
    implements BackPressListener {
    // Visible view
    public ListView listView;

    // Cert information
    @Keep2
    public X509Certificate certificate = null;
    /**
     * Filled in during loading and read by populateView; they only mean something once certificate
     * is set.
     */
    public int revocationStatus;
    public EmailContent.CertTrustStatus trustStatus;

    /**
     * Argument keys for newInstance and the loaders; KEY_LOAD_TASK names the scheduled task.
     */
    public static final String KEY_CERT_ALIAS = "keyCertAlias";
    public static final String KEY_ACCOUNT_ID = "keyAccountId";
    public static final String KEY_ACCOUNT_EMAIL = "keyAccountEmail";
    public static final String KEY_LOAD_TASK = "loadCertificateTask";

    /**
     * Show the certificate details in the view.
     */
    private void populateView() {
        // The activity can already be gone when the callback arrives, and then nothing is shown.
        FragmentActivity fa = getActivity();

        if (fa == null)
            return;

        if (certificate == null) {
            Toast.makeText(fa,  R.string.smime_cert_info_could_not_load_cert, Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStackImmediate();
            return;
        }

        // The account email from the arguments goes to the key usage row. Arguments must have come
        // from newInstance, since getArguments is not null-checked here or in the loaders.
        List<CertificateProperty> properties = CertificateAdapter.buildPropertiesWithStatus(fa,
                certificate, revocationStatus, trustStatus, getArguments().getString(KEY_ACCOUNT_EMAIL));
        CertificateAdapter adapter = new CertificateAdapter(fa, R.layout.cert_property_row, properties);
        // Show an adapter view
        listView.setAdapter(adapter);
    }

    /**
     * Create a new instance of this Fragment to show a {@link X509Certificate}
     * for a given alias and account ID
     * @param alias The alias identifying the certificate to show
     * @param accountId The account ID, which is associated with the alias.
     * @param accEmailAddress email address of the account
     * @return an instance of this Fragment
     */
    public static CertificateViewerFragment newInstance(long accountId, @NonNull2 String accEmailAddress, @NonNull2 CertificateAlias alias) {
        CertificateViewerFragment f = new CertificateViewerFragment();

        Bundle args = new Bundle(1);
        // Stored as a string and rebuilt with CertificateAlias(String) in loadCertificate.
        args.putString(KEY_CERT_ALIAS, alias.toString());
        args.putLong(KEY_ACCOUNT_ID, accountId);
        args.putString(KEY_ACCOUNT_EMAIL, accEmailAddress);
        f.setArguments(args);
        return f;
    }

    /**
     * Load cert properties into {@link CertificateInfo}, including revocation status and trust status.
     * @param certificate The certificate
     * @param injectionGraph plays the role of the injected classes
     * @return the cert-information, if it was loaded properly, or null.
     */
    @Keep2
    @Nullable
    public CertificateInfo loadCertificateProperties(X509Certificate certificate,
                                                     ApplicationInjectionGraph injectionGraph) {
        // Returns null without touching revocationStatus or trustStatus when there is no
        // certificate, no context or no sync settings for the account.
        if (certificate == null)
            return null;
        final Context context = getContext();
        if(context == null)
            return null;
        final long accountId = getArguments().getLong(KEY_ACCOUNT_ID);
        SyncSettings settings = SmimeCertificateSettingsKt.getSettingsForAccount(accountId);
        if (settings == null)
            return null;

        // Writes the fragment fields before returning; onSuccess then assigns them again from the
        // returned CertificateInfo.
        revocationStatus = CertificateTrustChecker.checkRevocation(
                certificate,
                injectionGraph.getRevocationService(),
                settings);

        // The injected context, not the fragment context checked above, is used for the trust
        // lookup and the CertificateInfo.
        Context injectContext = injectionGraph.getContext();

        trustStatus = CertUtility.getCertTrustStatus(
                                injectContext,
                                certificate,
                                getArguments().getLong(KEY_ACCOUNT_ID));

        return new CertificateInfo(injectContext, certificate, revocationStatus, trustStatus);
    }

    /**
     * Loads the certificate for the alias and obtains a loaded {@link CertificateInfo}
     * @return {@link CertificateInfo} loaded, or null.
     * @throws Exception propagate everything, caller handles it
     */
    public final CertificateInfo loadCertificate() throws Exception {
        final ApplicationInjectionGraph graph = AppComponent.getInjectionGraph();
        // Reads the account id and alias from the arguments; a null certificate from the manager
        // makes loadCertificateProperties return null.
        final X509Certificate cert = graph.getCertificateManager()
                .getCertByAlias(getArguments().getLong(KEY_ACCOUNT_ID),
                        new CertificateAlias(getArguments().getString(KEY_CERT_ALIAS)));
        return loadCertificateProperties(cert, graph);
    }

    /**
     * Starting loading the certificate details in the background thread.
     */
    @Keep2
    public void startLoading() {
        TaskScheduler.getInstance().submit(KEY_LOAD_TASK, this::loadCertificate)
                .addCallback(new FullCallback<CertificateInfo>() {
                    @Override
                    public void onSuccess(final @Nullable CertificateInfo certificateInfo) {
                        // Returns when a fragment manager is present but the fragment is not
                        // added.
                        if (getFragmentManager() != null && ! isAdded())
                            return;

                        // A null result means loading found nothing usable, so the list stays
                        // empty and no toast is shown.
                        if (certificateInfo == null)
                            return;

                        certificate = certificateInfo.getCertificate();
                        revocationStatus = certificateInfo.getRevocationStatus();
                        trustStatus = certificateInfo.getTrustStatus();
                        populateView();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (getFragmentManager() != null && ! isAdded())
                            return;

                        // The toast needs an activity, but the back stack is popped either way.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(),  R.string.smime_cert_info_could_not_load_cert, Toast.LENGTH_SHORT).show();

                        getFragmentManager().popBackStackImmediate();
                    }
                });
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.smime_cert_header_label);
    }

    @Nullable
    @Override
    public View onCreateViewCompat(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        SmimeCertificateInfoListBinding smimeCertificateInfoListBinding =
            SmimeCertificateInfoListBinding.inflate(inflater, container, false);
        View rootView = smimeCertificateInfoListBinding.getRoot();
        listView = smimeCertificateInfoListBinding.certInfoList;
        // Turning off clipToPadding lets rows scroll into the padding that the edge-to-edge helper
        // adds.
        listView.setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(listView, true, true);
        return rootView;
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();
        // certificate persists across stop and start of the same instance, so a restart
        // repopulates from the fields without loading again.
        if (certificate == null) {
            startLoading();
        } else {
            populateView();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops only when there is an entry; otherwise it returns false so the back press is
        // handled elsewhere.
        return getFragmentManager().getBackStackEntryCount() != 0 && getFragmentManager().popBackStackImmediate();
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the destroyed view; onCreateViewCompat sets a new one.
        listView = null;
        super.onDestroyView();
    }
}
