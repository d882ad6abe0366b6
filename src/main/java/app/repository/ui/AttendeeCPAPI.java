package app.repository.ui;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import authentication.Authenticator;

/**
 * The repository sign-in fragment that RepositoryComponent.injectRepositoryAuthenticationFragment
 * injects: it holds only the Authenticator the graph hands it (AuthFragmentInjector sets it).
 */
public class AttendeeCPAPI extends Fragment {

    @Inject
    public Authenticator authenticatorHelper;
}
