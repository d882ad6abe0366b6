package logging;

import dagger.Module;

/**
 * Module of the Graph component's logging (app.email.inject.MsgraphComponent lists it). The component's
 * logger comes from app.email.inject.ModulesLogModule; no binding asks for anything of this one.
 */
@Module
public class LogModule {
}
