/*
 * Registers an activity-result contract together with a fixed input and wraps the registered
 * launcher in a ContractLauncher, so callers launch with Unit instead of supplying the input each
 * time. One variant uses the caller's default registry and the other takes an explicit registry.
 * Both pass every parsed result unchanged to the given callback through a private helper.
 */
package app.activity

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract

fun <I, O> ActivityResultCaller.registerContractLauncher(
    contract: ActivityResultContract<I, O>,
    input: I,
    callback: (O) -> Unit
): ActivityResultLauncher<Unit> {
    val launcher = registerForActivityResult(contract) { invokeCallback(callback, it) }
    // The input is captured here and reused for every later launch of the returned launcher.
    return ContractLauncher(launcher, contract, input)
}

fun <I, O> ActivityResultCaller.registerContractLauncherWithRegistry(
    contract: ActivityResultContract<I, O>,
    input: I,
    registry: ActivityResultRegistry,
    callback: (O) -> Unit
): ActivityResultLauncher<Unit> {
    val launcher = registerForActivityResult(contract, registry) {
        invokeCallbackWithRegistry(callback, it)
    }
    return ContractLauncher(launcher, contract, input)
}

private fun <O> invokeCallback(callback: (O) -> Unit, result: O) {
    callback(result)
}

private fun <O> invokeCallbackWithRegistry(callback: (O) -> Unit, result: O) {
    callback(result)
}
