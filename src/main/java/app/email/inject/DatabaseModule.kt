package app.email.inject

import dagger.Module

/**
 * The database module of MsgraphComponent's module list. Nothing the component hands out
 * (AppGraph) or any of the tree's factories asks for a binding of it: the Graph component's
 * stored state (pending read-receipt suppressions, attachment content) comes from the app through
 * MsgraphDelegate, so it provides nothing.
 */
@Module
object DatabaseModule
