package app.di4;

import com.jalvidor.unified.providers.MailAppProvider;

/**
 * The graph's members injector for the mail provider (MailAppProvider.onCreate calls
 * AppComponent.get().getMailComponent().inject(this)).
 */
public interface MailComponent {

    void inject(MailAppProvider target);
}
