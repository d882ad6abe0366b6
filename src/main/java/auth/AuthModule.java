package auth;

import dagger.Module;

/**
 * Module of the Graph component's authentication layer (app.email.inject.MsgraphComponent lists it).
 * No binding of the component asks for anything of it, so it declares none.
 */
@Module
public class AuthModule {
}
