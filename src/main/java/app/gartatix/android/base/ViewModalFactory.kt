/*
 * Builds the screen-level ViewModel instances for the androidx lifecycle library, handing each one
 * the single repository given to the factory. A ViewModelProvider calls create with the requested
 * class. The when chain tests its branches from top to bottom, and the first branch whose view
 * model class is assignable to the requested one builds that view model, after downcasting the
 * stored repository to the matching repository type. The factory keeps no state beyond that
 * repository, so one factory instance can only serve view models whose repository type that object
 * actually has. A class that matches no branch ends in an IllegalArgumentException.
 */
package app.gartatix.android.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gartatix.android.repository.AdditionalFieldRepository
import app.gartatix.android.repository.AddressRepository
import app.gartatix.android.repository.ApplyCouponRepository
import app.gartatix.android.repository.BillingRepository
import app.gartatix.android.repository.CartRepository
import app.gartatix.android.repository.CategoryRepository
import app.gartatix.android.repository.CustomPageRepository
import app.gartatix.android.repository.CustomSearchRepository
import app.gartatix.android.repository.DetailsRepository
import app.gartatix.android.repository.FieldEditorRepository
import app.gartatix.android.repository.ForgotPasswordRepository
import app.gartatix.android.repository.HomeRepository
import app.gartatix.android.repository.LoginRepository
import app.gartatix.android.repository.MenuRepository
import app.gartatix.android.repository.MyAppsRepository
import app.gartatix.android.repository.MyOrdersRepository
import app.gartatix.android.repository.PageListRepository
import app.gartatix.android.repository.PaymentsRepository
import app.gartatix.android.repository.PostListRepository
import app.gartatix.android.repository.ProductCategoryRepository
import app.gartatix.android.repository.ProductDetailsRepository
import app.gartatix.android.repository.ProductListRepository
import app.gartatix.android.repository.ProfileRepository
import app.gartatix.android.repository.ReviewsRepository
import app.gartatix.android.repository.RewardsRepository
import app.gartatix.android.repository.SettingsRepository
import app.gartatix.android.repository.ShippingRepository
import app.gartatix.android.repository.SplashRepository
import app.gartatix.android.repository.WebviewRepository
import app.gartatix.android.ui.viewmodel.AdditionalFieldViewModel
import app.gartatix.android.ui.viewmodel.AddressViewModel
import app.gartatix.android.ui.viewmodel.ApplyCouponViewModel
import app.gartatix.android.ui.viewmodel.BillingViewModel
import app.gartatix.android.ui.viewmodel.CartViewModel
import app.gartatix.android.ui.viewmodel.CategoryViewModel
import app.gartatix.android.ui.viewmodel.CustomPageViewModel
import app.gartatix.android.ui.viewmodel.CustomSearchViewModel
import app.gartatix.android.ui.viewmodel.DetailsViewModel
import app.gartatix.android.ui.viewmodel.FieldEditorViewModel
import app.gartatix.android.ui.viewmodel.ForgotPasswordViewModel
import app.gartatix.android.ui.viewmodel.HomeViewModel
import app.gartatix.android.ui.viewmodel.LoginViewModel
import app.gartatix.android.ui.viewmodel.MenuViewModel
import app.gartatix.android.ui.viewmodel.MyAppsViewModel
import app.gartatix.android.ui.viewmodel.MyOrdersViewModel
import app.gartatix.android.ui.viewmodel.PageListViewModel
import app.gartatix.android.ui.viewmodel.PaymentsViewModel
import app.gartatix.android.ui.viewmodel.PostsListViewModel
import app.gartatix.android.ui.viewmodel.ProductCategoryViewModel
import app.gartatix.android.ui.viewmodel.ProductDetailsViewModel
import app.gartatix.android.ui.viewmodel.ProductListViewModel
import app.gartatix.android.ui.viewmodel.ProfileViewModel
import app.gartatix.android.ui.viewmodel.ReviewsViewModel
import app.gartatix.android.ui.viewmodel.RewardsViewModel
import app.gartatix.android.ui.viewmodel.SettingsViewModel
import app.gartatix.android.ui.viewmodel.ShippingViewModel
import app.gartatix.android.ui.viewmodel.SplashViewModel
import app.gartatix.android.ui.viewmodel.WebViewModel

/**
 * repository is typed as BaseRepository, but every branch downcasts it to a concrete repository.
 * The caller must therefore build the factory with the repository subtype that pairs with the view
 * model it will request. For example, a factory used for the cart screen must be given a
 * CartRepository. Extending NewInstanceFactory leaves create as the only entry point used here.
 */
class ViewModalFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {
    /**
     * ViewModelProvider calls this when no instance for modelClass is already held in the owner's
     * ViewModelStore. The provider then keeps the returned object, so this runs once per owner and
     * key, not on every lookup.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The branches are checked in order and the first true one wins. isAssignableFrom is true
        // when the listed class equals modelClass or is a subtype of it. A request for a broad
        // supertype such as ViewModel itself would therefore match the first branch and yield a
        // SplashViewModel. Trace: create(CartViewModel::class.java) passes over the earlier
        // checks, provided none of those classes is a subtype of CartViewModel, and reaches the
        // CartViewModel branch.
        return when {
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                // The cast to SplashRepository throws ClassCastException if the factory holds a
                // different repository type. The outer cast to T is unchecked and depends on the
                // branch test having matched.
                SplashViewModel(repository as SplashRepository) as T
            }
             modelClass.isAssignableFrom(MyAppsViewModel::class.java) -> {
                MyAppsViewModel(repository as MyAppsRepository) as T
            }
            modelClass.isAssignableFrom(MenuViewModel::class.java) -> {
                MenuViewModel(repository as MenuRepository) as T
            }
            modelClass.isAssignableFrom(PageListViewModel::class.java) -> {
                PageListViewModel(repository as PageListRepository) as T
            }
            // PostsListViewModel is paired with PostListRepository, so the names of the view model
            // and its repository do not line up one to one here.
            modelClass.isAssignableFrom(PostsListViewModel::class.java) -> {
                PostsListViewModel(repository as PostListRepository) as T
            }
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                LoginViewModel(repository as LoginRepository) as T
            }
            modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) -> {
                ForgotPasswordViewModel(repository as ForgotPasswordRepository) as T
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as ProfileRepository) as T
            }
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                SettingsViewModel(repository as SettingsRepository) as T
            }
            // DetailsViewModel and ProductDetailsViewModel are separate branches with separate
            // repository types. A DetailsRepository cannot serve a product-details screen, and a
            // ProductDetailsRepository cannot serve this one.
            modelClass.isAssignableFrom(DetailsViewModel::class.java) -> {
                DetailsViewModel(repository as DetailsRepository) as T
            }
            modelClass.isAssignableFrom(WebViewModel::class.java) -> {
                // WebViewModel takes a WebviewRepository. The two names differ in capitalisation,
                // so a search for one spelling will miss the other.
                WebViewModel(repository as WebviewRepository) as T
            }
            modelClass.isAssignableFrom(CustomPageViewModel::class.java) -> {
                CustomPageViewModel(repository as CustomPageRepository) as T
            }
            modelClass.isAssignableFrom(CustomSearchViewModel::class.java) -> {
                CustomSearchViewModel(repository as CustomSearchRepository) as T
            }
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                HomeViewModel(repository as HomeRepository) as T
            }
            modelClass.isAssignableFrom(CategoryViewModel::class.java) -> {
                CategoryViewModel(repository as CategoryRepository) as T
            }
            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> {
                ProductDetailsViewModel(repository as ProductDetailsRepository) as T
            }
            modelClass.isAssignableFrom(ProductListViewModel::class.java) -> {
                ProductListViewModel(repository as ProductListRepository) as T
            }
            modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) -> {
                ProductCategoryViewModel(repository as ProductCategoryRepository) as T
            }
            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> {
                ReviewsViewModel(repository as ReviewsRepository) as T
            }
            modelClass.isAssignableFrom(BillingViewModel::class.java) -> {
                BillingViewModel(repository as BillingRepository) as T
            }
            modelClass.isAssignableFrom(ShippingViewModel::class.java) -> {
                ShippingViewModel(repository as ShippingRepository) as T
            }
            modelClass.isAssignableFrom(CartViewModel::class.java) -> {
                CartViewModel(repository as CartRepository) as T
            }
            // The coupon screen gets its own ApplyCouponRepository, not the CartRepository of the
            // branch above, even though both deal with the cart flow.
            modelClass.isAssignableFrom(ApplyCouponViewModel::class.java) -> {
                ApplyCouponViewModel(repository as ApplyCouponRepository) as T
            }
            modelClass.isAssignableFrom(RewardsViewModel::class.java) -> {
                RewardsViewModel(repository as RewardsRepository) as T
            }
            modelClass.isAssignableFrom(FieldEditorViewModel::class.java) -> {
                FieldEditorViewModel(repository as FieldEditorRepository) as T
            }
            modelClass.isAssignableFrom(AddressViewModel::class.java) -> {
                AddressViewModel(repository as AddressRepository) as T
            }
            // AdditionalFieldViewModel needs an AdditionalFieldRepository, which is a different
            // type from the FieldEditorRepository used by the branch above.
            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> {
                AdditionalFieldViewModel(repository as AdditionalFieldRepository) as T
            }
            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> {
                AdditionalFieldViewModel(repository as AdditionalFieldRepository) as T
            }
            modelClass.isAssignableFrom(PaymentsViewModel::class.java) -> {
                PaymentsViewModel(repository as PaymentsRepository) as T
            }
            // This is the last branch before the else. Any class that matches no branch throws
            // IllegalArgumentException, including a view model added to the project without a
            // branch here. Each new view model therefore needs its own branch and a matching
            // repository cast.
            modelClass.isAssignableFrom(MyOrdersViewModel::class.java) -> {
                MyOrdersViewModel(repository as MyOrdersRepository) as T
            }


            else ->
                throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }
}
