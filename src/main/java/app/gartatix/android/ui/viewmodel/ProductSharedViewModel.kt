/*
 * updateCartProducts always sets true, and LiveData notifies observers on every assignment, so
 * each call is delivered.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProductSharedViewModel : ViewModel() {
    // Posted when the stored cart changes, for the screens that show its count.
    val cartProductsUpdated = MutableLiveData<Boolean>()

    fun updateCartProducts() {
        cartProductsUpdated.value = true
    }
}
