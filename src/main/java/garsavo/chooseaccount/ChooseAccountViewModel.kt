/*
 * Holds the chooser's account list as LiveData. setAccounts copies the array into a list and
 * assigns value directly, so it must be called on the main thread.
 */
package garsavo.chooseaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem

class ChooseAccountViewModel(
) : ViewModel() {


    private val _flag = MutableLiveData<Boolean>()
    val flag: LiveData<Boolean> = _flag

    private val _accounts = MutableLiveData<List<AccountListItem>>()
    val accounts: LiveData<List<AccountListItem>> = _accounts

    fun setAccounts(accounts: Array<AccountListItem>) {
        _accounts.value = accounts.toList()
    }
}
