package accountdb

/**
 * The app's account database as the MS Graph modules are handed it (ServiceModule provides it,
 * MsgraphDelegate / AppDependenciesImpl carry it). The modules call nothing on it yet, so it
 * declares nothing.
 */
interface AccountDbAppSource
