/*
 * Declares the component that joins the listed modules into one graph and exposes an AppGraph. Its
 * Builder takes an Android Context and a DelegateFactory<MsgraphDelegate> as bound instances,
 * which any binding in those modules can then request.
 */
package app.email.inject;

import android.content.Context;

import annotations.NonNull2;
import scope.ComponentScope;

import dagger.BindsInstance;
import dagger.Component;
import dagger.internal.DelegateFactory;

@ComponentScope
@Component(
    modules = {
        app.email.inject.DelegatingModule.class,
        app.email.inject.ModulesLogModule.class,
        app.email.inject.InteractorModule.class,
        app.email.inject.DatabaseModule.class,
        network.NetworkModule.class,
        app.graph.RepositoryModule.class,
        app.graph.GraphRepositoryModule.class,
        auth.AuthModule.class,
        logging.LogModule.class
    }
)
public interface MsgraphComponent {

    @NonNull2
    AppGraph getAppGraph();

    @Component.Builder
    interface Builder {
        @BindsInstance @NonNull2 Builder setContext(@NonNull2 Context context);
        @NonNull2 Builder setDelegate(@BindsInstance @NonNull2 DelegateFactory<MsgraphDelegate> delegate);
        @NonNull2 MsgraphComponent build();
    }

}
