package app.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

class ContractLauncher<I, O>(
    val launcher: ActivityResultLauncher<I>,
    val callerContract: ActivityResultContract<I, O>,
    val input: I
) : ActivityResultLauncher<Unit>() {

    val adapter: ActivityResultContract<Unit, O> by lazy { createAdapter(this) }

    /**
     * This eager assignment forces the lazy adapter during construction, after the constructor
     * properties it reads are already set.
     */
    private val resultContract: ActivityResultContract<Unit, O> = adapter

    override fun unregister() {
        launcher.unregister()
    }

    override val contract: ActivityResultContract<Unit, O> get() = resultContract

    override fun launch(input: Unit, options: ActivityOptionsCompat?) {
        // The Unit argument is ignored; the input given at construction is always the one
        // launched.
        launcher.launch(this.input, options)
    }

    companion object {
        fun <I, O> createAdapter(launcher: ContractLauncher<I, O>): ActivityResultContract<Unit, O> =
            object : ActivityResultContract<Unit, O>() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return launcher.callerContract.createIntent(context, launcher.input)
                }

                override fun parseResult(resultCode: Int, intent: Intent?): O {
                    return launcher.callerContract.parseResult(resultCode, intent)
                }
            }
    }
}
