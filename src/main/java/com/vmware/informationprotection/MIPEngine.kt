/*
 * Wraps a native information-protection library: an engine can be built only after the native code
 * loads, and it accepts only whitelisted command types. Load state lives in the companion, so
 * every instance in the process shares it. The constructor checks support, which loads the library
 * on demand, then fills the command whitelist. postCmd attaches the engine to an accepted command
 * and queues it on CmdHandler.
 */
package com.vmware.informationprotection

import android.content.Context
import annotations.Keep
import com.microsoft.informationprotection.MipLibrary
import com.vmware.informationprotection.auth.IAuthProvider
import com.vmware.informationprotection.cmd.ApplyLabelCmd
import com.vmware.informationprotection.cmd.Cmd
import com.vmware.informationprotection.cmd.CmdHandler
import com.vmware.informationprotection.cmd.DeleteUserCmd
import com.vmware.informationprotection.cmd.DetectMsipLabelCmd
import com.vmware.informationprotection.cmd.GetDefaultLabelCmd
import com.vmware.informationprotection.cmd.GetLabelListCmd
import com.vmware.informationprotection.cmd.InitUserCmd
import com.vmware.informationprotection.cmd.ModifyLabelCmd
import com.vmware.informationprotection.cmd.ShutDownCmd
import java.util.HashSet
import logging.Logger

class MIPEngine(
    internal val appContext: Context,
    internal val appConfig: AppConfig,
    internal val authRequestListener: IAuthProvider) {
    /**
     * Whitelist of accepted command classes; it is filled once in init and only read afterwards.
     */
    private val cmdList: HashSet<Class<out Cmd>> = HashSet()

    init {
        // Construction fails with IllegalStateException when the native library cannot load, so no
        // engine exists without native support.
        if(!MIPEngine.isPlatformSupported(appContext)) {
            throw IllegalStateException("platform not supported")
        }
        registerCmds()
    }

    @Keep
    enum class NativeLoadState {
        NOT_LOADED, LOADED, NOT_SUPPORTED
    }

    companion object {
        /**
         * Process-wide state: once LOADED, later checks skip loading entirely.
         */
        @Keep
        var nativeLoadState = NativeLoadState.NOT_LOADED

        @JvmStatic
        private fun loadNativeLibs(context: Context) {
            try {
                System.loadLibrary("mip_wrapper")
                MipLibrary.a(context)
                nativeLoadState = NativeLoadState.LOADED
            } catch(e: UnsatisfiedLinkError) {
                Logger.errorWithThrowable("MIPEngine", e,"Unable to load library")
                nativeLoadState = NativeLoadState.NOT_SUPPORTED
            }
        }

        @JvmStatic
        fun isPlatformSupported(appContext: Context): Boolean {
            // Only LOADED skips loading, so NOT_SUPPORTED and NOT_LOADED both retry the load on
            // each call.
            if (nativeLoadState != NativeLoadState.LOADED) {
                loadNativeLibs(appContext)
            }
            return nativeLoadState == NativeLoadState.LOADED
        }
    }

    private fun isCmdRegistered(cmd: Class<out Cmd>): Boolean {
        return cmdList.contains(cmd)
    }

    private fun registerCmd(cmd: Class<out Cmd>) {
        if (!isCmdRegistered(cmd)) {
            cmdList.add(cmd)
        }
    }

    private fun registerCmds() {
        registerCmd(InitUserCmd::class.java)
        registerCmd(GetLabelListCmd::class.java)
        registerCmd(GetDefaultLabelCmd::class.java)
        registerCmd(DetectMsipLabelCmd::class.java)
        registerCmd(ApplyLabelCmd::class.java)
        registerCmd(ModifyLabelCmd::class.java)
        registerCmd(ShutDownCmd::class.java)
        registerCmd(DeleteUserCmd::class.java)
    }

    fun postCmd(cmd: Cmd) {
        // check to see if cmd has been registered
        if (!isCmdRegistered(cmd.javaClass)) {
            return
        }
        // set MIPEngine to cmd
        cmd.mipEngine = this
        CmdHandler.enqueue(cmd)
    }
}
