/*
 * Checks ViewModalFactory against every view model it handles. Each repository is built by
 * reflection from its name, and create() must return an instance of exactly the requested class. A
 * view model with no branch must throw IllegalArgumentException, and a repository of the wrong
 * type must throw ClassCastException.
 */
package app.gartatix.android.base

import androidx.lifecycle.ViewModel
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.ui.viewmodel.CartViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewModalFactoryTest {
    private val api = RemoteDataSource().buildApi(ApiInterface::class.java)

    private fun repository(name: String): BaseRepository {
        val constructor = Class.forName("app.gartatix.android.repository.${name}Repository").constructors.single()
        // A one-parameter constructor is given the api, and any other lone constructor is called
        // with no arguments. single() fails if a repository class has more than one constructor.
        return (if (constructor.parameterCount == 1) constructor.newInstance(api) else constructor.newInstance()) as BaseRepository
    }

    @Test
    fun eachBranchBuildsItsViewModelOnItsRepository() {
        val names = ("Splash MyApps Menu PageList Login ForgotPassword Profile Settings Details CustomPage CustomSearch " +
            "Home Category ProductDetails ProductList ProductCategory Reviews Billing Shipping Cart ApplyCoupon Rewards " +
            "FieldEditor Address AdditionalField Payments MyOrders").split(" ").map { it to it } +
            listOf("PostsList" to "PostList", "Web" to "Webview")
        for ((viewModel, repository) in names) {
            @Suppress("UNCHECKED_CAST")
            val modelClass = Class.forName("app.gartatix.android.ui.viewmodel.${viewModel}ViewModel") as Class<ViewModel>
            assertEquals(modelClass, ViewModalFactory(repository(repository)).create(modelClass).javaClass)
        }
    }

    @Test(expected = IllegalArgumentException::class)
    fun aViewModelWithoutBranchIsRefused() {
        ViewModalFactory(repository("Cart")).create(CartSharedViewModel::class.java)
    }

    @Test(expected = ClassCastException::class)
    fun aRepositoryOfTheWrongTypeIsRefused() {
        ViewModalFactory(repository("Login")).create(CartViewModel::class.java)
    }
}
