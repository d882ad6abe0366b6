package app.webauth;

import com.jalvidor.app.BoxerApplication;

import app.di4.ApplicationComponent;
import app.di4.DaggerBoxerComponent;
import app.email.inject.AppGraph;
import app.email.inject.DaggerMsgraphComponent;
import app.email.inject.MsgraphComponent;
import app.email.inject.MsgraphDelegate;

import dagger.internal.DelegateFactory;

/**
 * Builds the application's object graph (app.di4) for BoxerApplication.initObjectGraph.
 *
 * The application graph and the Microsoft Graph component depend on each other: the application
 * graph reads the AppGraph that the Microsoft Graph component makes, and that component reads the
 * MsgraphDelegate that the application graph provides. Each side gets a DelegateFactory when it is
 * built; both delegates are set here, before the graph is handed out, so that neither get() runs
 * on an unset delegate.
 */
public final class ComponentBuilder {

    private ComponentBuilder() {
    }

    /**
     * Builds the graph with {@code application} as its seed instance and joins it to a new
     * Microsoft Graph component built for the same application.
     */
    public static ApplicationComponent build(BoxerApplication application) {
        DelegateFactory<AppGraph> appGraph = new DelegateFactory<>();
        ApplicationComponent.ApplicationComponentBuilder builder = DaggerBoxerComponent.builder();
        builder.delegate(appGraph);
        builder.seedInstance(application);
        ApplicationComponent component = builder.build();

        DelegateFactory<MsgraphDelegate> msgraphDelegate = new DelegateFactory<>();
        DelegateFactory.setDelegate(msgraphDelegate, component::getMsgraphDelegate);
        MsgraphComponent msgraphComponent = DaggerMsgraphComponent.builder()
                .setContext(application)
                .setDelegate(msgraphDelegate)
                .build();
        DelegateFactory.setDelegate(appGraph, msgraphComponent::getAppGraph);
        return component;
    }
}
