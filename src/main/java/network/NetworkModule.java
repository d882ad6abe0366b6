package network;

import dagger.Module;

/**
 * The network module of MsgraphComponent's module list. No binding of the graph is asked of it:
 * it provides nothing.
 */
@Module
public final class NetworkModule {
}
