/*
 * Groups numeric sync error codes as compile-time constants in a companion object, so callers
 * refer to them as SyncErrorCodes.CODE_n. Each constant's value equals the number in its name, and
 * the class holds no state or behaviour.
 */
package app.locked.sync

class SyncErrorCodes {

    companion object {
        const val CODE_1001 = 1001
        const val CODE_1101 = 1101
        const val CODE_1905 = 1905
        const val CODE_2001 = 2001
        const val CODE_2003 = 2003
        const val CODE_2004 = 2004
        const val CODE_2005 = 2005
        const val CODE_2006 = 2006
        const val CODE_2007 = 2007
        const val CODE_2008 = 2008
        const val CODE_2009 = 2009
        const val CODE_2010 = 2010
        const val CODE_2011 = 2011
        const val CODE_2012 = 2012
        const val CODE_2013 = 2013
        const val CODE_2014 = 2014
        const val CODE_2015 = 2015
        const val CODE_2016 = 2016
        const val CODE_2017 = 2017
        const val CODE_2509 = 2509
        const val CODE_2510 = 2510
    }

}
