package sdk.core.content.di;

import com.lanrilor.contentsdk.authenticator.repositoryAuthentication.view.RepositoryAuthenticationFragment;

import app.repository.injection.RepositoryComponentHolder;
import common.delivery.ContentManager;
import sdk.core.content.repository.auth.presenter.RepositoryAuthenticationPresenter;

/**
 * The content SDK's injector: getComponent() gives the component that injects the repository
 * sign-in screen over the repository graph (RepositoryComponentHolder's authenticator, the content
 * manager's repository store).
 */
public final class Injector {

    private static final Component COMPONENT = new Component();

    private Injector() {
    }

    public static Component getComponent() {
        return COMPONENT;
    }

    public static final class Component {

        /** Sets the fragment's presenter: a fresh authenticator of the graph, the repository store. */
        public void inject(RepositoryAuthenticationFragment fragment) {
            fragment.presenter = new RepositoryAuthenticationPresenter(
                    RepositoryComponentHolder.get().getCredentialStore(),
                    ContentManager.getInstance().getRepositoryStore());
        }
    }
}
