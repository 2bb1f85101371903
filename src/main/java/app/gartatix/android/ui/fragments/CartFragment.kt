/*
 * Shows the shopping cart: it lists the stored cart products, works out subtotal, tax, coupon and
 * rewards amounts and a total, and sends Checkout to login, the checkout field editor, address or
 * billing screens. onViewCreated wires everything together. It reads default and settings data
 * from ApiData, starts the rewards, countries and cart-verification requests on CartViewModel, and
 * observes CartSharedViewModel for coupon, rewards and refresh changes. Amounts live only as text
 * in the bound TextViews, and calculateTotalPrice parses them back, so every step that changes an
 * amount must rewrite its view before recalculating. fetchCountriesAndStates runs once countries
 * arrive and stores billing and shipping country lists plus the shipping-disabled flag that
 * Checkout reads.
 */
package app.gartatix.android.ui.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.gartatix.android.base.BaseFragment
import app.gartatix.android.databinding.FragmentCartBinding
import app.gartatix.android.network.ApiData
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.network.Resource
import app.gartatix.android.network.models.asyncDashboard.Value
import app.gartatix.android.network.models.cart.CartProductItem
import app.gartatix.android.network.models.cart.VerifyCartItems
import app.gartatix.android.network.models.countries.CountryDataItem
import app.gartatix.android.network.models.defaultData.DefaultData
import app.gartatix.android.network.models.rewards.RewardsData
import app.gartatix.android.network.models.settings.SettingsData
import app.gartatix.android.network.models.shipping.Coupons
import app.gartatix.android.repository.CartRepository
import app.gartatix.android.ui.activities.HomeActivity
import app.gartatix.android.ui.adapters.CartAdapter
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.ui.viewmodel.CartViewModel
import app.gartatix.android.ui.viewmodel.ProductSharedViewModel
import app.gartatix.android.ui.viewmodel.ProfileSharedViewModel
import app.gartatix.android.utililty.Prefs
import app.gartatix.android.utililty.Utils
import app.gartatix.android.utililty.ViewUtils

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButtonType
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButtonType
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener

import es.dmoral.toasty.Toasty

import java.io.IOException

/**
 * Hands BaseFragment its view model class, binding and repository through the three overrides
 * below, and receives title bar clicks as the AMSTitleBarListener registered in onViewCreated.
 */
class CartFragment :
    BaseFragment<CartViewModel, FragmentCartBinding, CartRepository>(),
    AMSTitleBarListener {

    /**
     * Set to true only in fetchCountriesAndStates, when the ship-to-countries setting is
     * "disabled", and copied to ApiData there; Checkout reads it, so it stays false until the
     * countries response has been handled.
     */
    private var isShippingDisabled: Boolean = false
    /**
     * Assigned in onViewCreated before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Cart lines used for subtotal, rewards points, removal by index and checkout;
     * createCartAdapter replaces it with the list read from ApiData.
     */
    private var cartData: ArrayList<CartProductItem> = arrayListOf()
    /**
     * Read by fetchCountriesAndStates; onViewCreated also declares a local settingsData that
     * shadows this field inside that method and its click lambdas.
     */
    private var settingsData: SettingsData? = null

    /**
     * activityViewModels scopes these to the host activity, so coupon, rewards, refresh and
     * checkout state is shared with other fragments of the same activity.
     */
    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    /**
     * Rebuilt on every createCartAdapter call, which happens on first display, on refreshCart and
     * after each removal.
     */
    private lateinit var cartAdapter: CartAdapter
    private val homeSharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * Sum of points the cart earns; the rewards observer adds to it on each success result it
     * receives.
     */
    private var rewardsPoints: Int = 0
    /**
     * Increased by a line's points each time the adapter reports a quantity above zero for that
     * line.
     */
    private var pointsSum: Int = 0

    override fun getViewModel(): Class<CartViewModel> = CartViewModel::class.java

    // for binding the view
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCartBinding = FragmentCartBinding.inflate(inflater, container, false)

    /**
     * The repository is built on an ApiInterface that remoteDataSource creates.
     */
    override fun getFragmentRepository(): CartRepository {
        return CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Left button handling (menu or none, as set in onViewCreated) is delegated to the base class.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        super.leftButtonHandle(leftButton, this)
    }

    /**
     * Every right button click opens login; SIGN_IN is the only visible right button this fragment
     * sets, and it is switched to NONE after a login action.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(rightButton)
        openLoginScreen()
    }

    /**
     * The shared profile view model is told first, then LoginFragment is pushed onto this screen.
     */
    private fun openLoginScreen() {
        profileSharedViewModel.openLoginScreen()
        addFragment(LoginFragment())
    }

    /**
     * Order matters here: defaultData must be loaded before any request URL or currency symbol is
     * read, and the subtotal text must be written before setCartVisibility and calculateTotalPrice
     * parse it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First flag forces login before checkout, second blocks checkout with a message, third
        // hides the sign-in button; the helper loads its own copy of default data because the
        // defaultData field is not assigned yet.
        val (isLoginButtonEnabled, isLoginButtonVisible, isCartPriceVisible) = checkConditionsForLoginButton()

        // Later lines and all click handlers and observers take request URLs, the currency symbol
        // and active plugins from this object.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)

        binding.amsTitleBar.setTitleBarHeading("Cart")
        // Coupon, rewards and tax rows start hidden; the observers and setCartVisibility show a
        // row only when its amount is non-zero.
        hideCartPriceSection()

        // fetch rewards and points from api
        viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)


        // When opened from bottom navigation the left button becomes MENU if HomeActivity has its
        // menu enabled, otherwise NONE; if the activity is not a HomeActivity the cast throws and
        // the catch only logs it.
        arguments?.let { b ->
            try {
                if (b.containsKey("fromBottom") && b.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled)
                        binding.amsTitleBar.setLeftButton(LeftButtonType.MENU)
                    else
                        binding.amsTitleBar.setLeftButton(LeftButtonType.NONE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A false third flag means guests may need to log in, so the title bar offers SIGN_IN.
        if (!isCartPriceVisible)
            binding.amsTitleBar.setRightButton(RightButtonType.SIGN_IN)

        /**
         * In this fragment
         * 1. Create products Adapter in Recycle view
         * 2. Shows product details, price(subtotal), Tax, Total price
         * 3. Apply coupon to cart total
         * 4. Set Free shipping ( if cart has any one coupon which is applicable for free shipping
         * )
         * 5. Apply Rewards point to cart
         * */
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())


        // check coupon feature is enabled in app and hide layout accordingly
        if (settingsData != null) {
            // cartData is filled here only when settings exist; createCartAdapter below reloads it
            // from ApiData in every case.
            cartData = ApiData.getInstance().getCartProducts(requireContext())

            // The coupon card stays visible only when the coupons setting equals exactly "yes";
            // any other value hides it.
            if (settingsData.filter { it.id == "woocommerce_enable_coupons" }[0].value != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }

            // Sends the current cart lines to the server for stock verification; see
            // validateCartItems.
            validateCartItems(cartData)
        }

        // Must run before the Checkout and removal code, which read cartData and cartAdapter.
        createCartAdapter()

        // launch coupon fragment
        binding.cvApplyCoupon.setOnClickListener {
            // The subtotal is taken from its TextView by keeping only digits and dots, e.g.
            // "$1,250.50" becomes "1250.50" and then 1250.5.
            val fragment = ApplyCouponFragment()
            val bundle = Bundle().apply { putDouble(
                "total_price",
                binding.tvSubtotalAmount.text.toString().filter { it.isDigit() || it == '.' }
                    .toDouble()
            ) }
            fragment.arguments = bundle
            addFragment(fragment)
        }

        // Button 'Shop Now'
        with(binding.btnShopNow) {
            createButtonView("SHOP NOW")
            // checkCurrentFragmentInBottom returning -1 adds a fresh HomeFragment; any other value
            // is handed to loadFromOtherScreens.
            setOnClickListener {

                val currentFragmentId =
                    (activity as HomeActivity).checkCurrentFragmentInBottom("home")
                if (currentFragmentId == -1) {
                    addFragment(HomeFragment())
                } else {
                    (activity as HomeActivity).loadFromOtherScreens(currentFragmentId)
                }
            }
        }

        // button 'Checkout'
        with(binding.btnCheckout) {
            createButtonView("CHECKOUT")

            // Checks run in order: a true second flag only shows a toast; a true first flag with
            // no stored login opens login; otherwise checkout needs a non-empty cart and settings
            // data.
            setOnClickListener {
                if (isLoginButtonVisible)
                    Toasty.success(
                        requireContext(),
                        "Please login and proceed to checkout",
                        Toast.LENGTH_SHORT
                    ).show()
                else {
                    if (isLoginButtonEnabled && !Prefs.getBoolean(
                            requireContext(),
                            "isLoggedIn"
                        )
                    ) {
                        openLoginScreen()
                    } else {
                        // settingsData here is the local read in onViewCreated, not the field.
                        if (cartData.isNotEmpty() && settingsData != null) {

                            // check if any product is virtual (true) or not (false)
                            val isCartProductVirtual = cartData.any { it.originalProduct?.virtual!! }

                            // check if ship to countries is disabled (true) or not (false)
                            val isShipToCountryEmpty = settingsData.filter { it.id == "woocommerce_ship_to_countries" }[0].value == "disabled"

                            /**
                             * Pass manage stock value to address fragment
                             * 1. We are shipping physical products ( shipping, billing address required )
                             * 2. We are shipping virtual products ( only billing address required )
                             */
                            if (!isCartProductVirtual) {
                                // Manage stock is false only when no cart product is virtual; the
                                // ship-to and isShippingDisabled checks choose between branches
                                // that all pass true.
                                sharedViewModel.setManageStock(false)
                            } else if (isShipToCountryEmpty) {
                                // ship to countries is disabled
                                sharedViewModel.setManageStock(true)
                            } else if (!isShippingDisabled) {
                                // ship to countries is enabled
                                sharedViewModel.setManageStock(true)
                            } else {
                                // shipping is disabled
                                sharedViewModel.setManageStock(true)
                            }

                            // Carts Array
                            sharedViewModel.createCartsArray(cartData)

                            // Check is Coupon set free shipping
                            val tempFreeShippingCoupons = arrayListOf<Coupons>()
                            // The coupons applied now fill tempFreeShippingCoupons before
                            // onFreeShipping reads it.
                            sharedViewModel.couponsArray.value?.let { couponItem ->
                                val size = couponItem.size
                                // Copies amount and code of each applied coupon whose
                                // free_shipping flag is true into new Coupons objects; a null
                                // couponsArray value leaves the list empty.
                                var i = 0
                                while (i < size) {
                                    if (couponItem[i].free_shipping!!) {
                                        val freeShippingCoupon =
                                            Coupons()
                                        freeShippingCoupon.amount = couponItem[i].amount!!
                                        freeShippingCoupon.code = couponItem[i].code!!

                                        tempFreeShippingCoupons.add(freeShippingCoupon)
                                    }
                                    i++
                                }
                            }

                            // Free Shipping Coupon
                            // set in view model
                            // so shipping method won't load from api
                            sharedViewModel.onFreeShipping(tempFreeShippingCoupons)

                            // Is Checkout Field Editor installed
                            if (defaultData.active_plugins.any {
                                    // An active checkout field editor plugin sends checkout to
                                    // CheckoutFieldEditorFragment and skips the address and
                                    // billing screens.
                                    it.plugin == "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php"
                                }
                            ) {
                                addFragment(CheckoutFieldEditorFragment())
                            } else {
                                // user is logged in
                                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                                    // Logged-in users go to AddressFragment and guests to
                                    // BillingDetailsFragment, both told through "from_cart_screen"
                                    // that they were opened from the cart.
                                    val fragment = AddressFragment()
                                    val bundle = Bundle()
                                    bundle.putBoolean("from_cart_screen", true)
                                    fragment.arguments = bundle
                                    addFragment(fragment)
                                } else {
                                    // user is not logged in
                                    val fragment = BillingDetailsFragment()
                                    val bundle = Bundle()
                                    bundle.putBoolean("from_cart_screen", true)
                                    fragment.arguments = bundle
                                    addFragment(fragment)
                                }
                            }


                        } else {
                            // Also shown when settings data is null, even if the cart holds items.
                            Toasty.success(
                                requireContext(),
                                "Add Products to cart",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }

        // On success the countries are stored in ApiData first, because fetchCountriesAndStates
        // reads them back from there.
        viewModel.getCountryData(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)
        viewModel.countryData.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                ApiData.getInstance()
                    .setCountries(requireContext(), it.value)
                fetchCountriesAndStates()

            }
        }

        // A positive discount shows the coupon row as "-" plus symbol plus amount and recalculates
        // the total; zero or less only hides the row and leaves its text as it was.
        sharedViewModel.appliedCouponsPrice.observe(
            viewLifecycleOwner
        ) {
            if (it > 0) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE

                binding.tvCouponDiscountAmount.text = Html.fromHtml(
                    "-" + defaultData.currency_symbol + "${it}",
                    Html.FROM_HTML_MODE_COMPACT
                )

                calculateTotalPrice()

            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
            }
        }

        sharedViewModel.rewardsAmount.observe(
            viewLifecycleOwner
        ) {
            // The string amount is truncated to whole units, e.g. "12.9" gives 12, and the
            // truncated value is what the row shows and calculateTotalPrice subtracts.
            val rewardsAmount = it.toFloat().toInt()
            if (rewardsAmount > 0) {
                ViewUtils.show(binding.tvRewardsAmount)
                ViewUtils.show(binding.ivRewardsCancel)
                ViewUtils.show(binding.tvRewardsHeading)

                //todo change color of text
                binding.tvRewardsAmount.text = Html.fromHtml(
                    "-" + defaultData.currency_symbol + "${rewardsAmount}",
                    Html.FROM_HTML_MODE_COMPACT
                )

                calculateTotalPrice()

            } else {
                ViewUtils.gone(binding.tvRewardsAmount)
                ViewUtils.gone(binding.ivRewardsCancel)
                ViewUtils.gone(binding.tvRewardsHeading)
            }
        }

        // A true refreshCart value rebuilds the list and cartData from the stored cart; false is
        // ignored.
        sharedViewModel.refreshCart.observe(viewLifecycleOwner) {
            if (it) createCartAdapter()
        }

        // Any login action removes the sign-in button from the title bar.
        try {
            profileSharedViewModel.loginAction.observe(viewLifecycleOwner) {
                binding.amsTitleBar.setRightButton(RightButtonType.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // reset discount price on click of cancel icon
        binding.ivCouponDiscount.setOnClickListener {
            // Clears the pending coupons and publishes a zero discount, which makes the observer
            // hide the row; the text is set to a zero amount because calculateTotalPrice parses it
            // even while hidden.
            sharedViewModel.tempCouponArray.clear()
            sharedViewModel.onAppliedCouponsPrice(0.0f)
            binding.tvCouponDiscountAmount.text = Html.fromHtml(
                "-" + defaultData.currency_symbol + "0",
                Html.FROM_HTML_MODE_COMPACT
            )

            calculateTotalPrice()
        }

        // Hides the rewards row, writes a zero amount for calculateTotalPrice to read, and
        // publishes "0" so the rewards observer sees no discount.
        binding.ivRewardsCancel.setOnClickListener {
            ViewUtils.gone(binding.ivRewardsCancel)
            ViewUtils.gone(binding.tvRewardsAmount)
            ViewUtils.gone(binding.tvRewardsHeading)
            binding.tvRewardsAmount.text = Html.fromHtml(
                "-" + defaultData.currency_symbol + "0",
                Html.FROM_HTML_MODE_COMPACT
            )
            sharedViewModel.setRewardsAmount("0")
            calculateTotalPrice()
        }

        // Subtotal is each line's parsed price times its quantity, e.g. 10.5 × 2 plus 4 × 1 gives
        // 25.0; it is written only when positive, so an empty cart keeps the layout's text.
        val subtotal = cartData.map {
            Utils.getPriceFromString(it.price, requireContext()) * it.quantity.toFloat()
        }.sum()

        // subtotal price calculation
        if (subtotal > 0) {
            binding.tvSubtotalAmount.text = Html.fromHtml(
                defaultData.currency_symbol + "${subtotal}",
                Html.FROM_HTML_MODE_COMPACT
            )
        }
        // Tax depends on the subtotal text just written, and the total depends on the tax text, so
        // these two calls must stay in this order.
        if (settingsData != null) setCartVisibility(settingsData)
        calculateTotalPrice()

        // If cart is empty, hide cart, show empty message
        if (!ViewUtils.hasData(cartData)) {
            showEmptyCart()
        }

        // check for Points and Rewards button
        if (defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
            // The redeem card is visible only when the points and rewards plugin is active.
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else binding.cvRedeemRewards.visibility = View.GONE


        // Only logged-in users reach RewardsFragment; a guest's tap does nothing.
        binding.cvRedeemRewards.setOnClickListener {
            if (Prefs.getBoolean(requireContext(), "isLoggedIn"))
                addFragment(RewardsFragment())
        }

        // On success each cart line adds its product's points once, regardless of quantity, and
        // the text is rewritten each pass so the last pass shows the full sum; any other result
        // hides the points line.
        viewModel.rewardsData.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                for (i in cartData.indices) {
                    rewardsPoints += checkRewardPoints(cartData[i].originalProduct!!, it.value)
                    binding.tvRewardPoints.text = Html.fromHtml(
                        "<font color = '#a1a1a1'>Complete your order and earn</font> <font color = '#333333'>$rewardsPoints Points</font> <font color = '#a1a1a1'> for a discount on a future purchase.</font>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                }
            } else {
                ViewUtils.gone(binding.tvRewardPoints)
                ViewUtils.printLog(this@CartFragment, "Error in rewards API")
            }
        }
    }

    /**
     * Reads the count from ApiData, not cartData; zero hides the title bar badge and leaves the
     * activity's badge untouched, while a non-zero count updates both.
     */
    private fun setCartCount() {
        val count = ApiData.getInstance().getCartProducts(requireContext()).size
        if (count == 0) {
            binding.amsTitleBar.setCartText(count.toString(), View.GONE)
        } else {
            binding.amsTitleBar.setCartText(count.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount(count.toString())
        }
    }

    /**
     * The adapter callback gets a flag for the remove action, the line index and a quantity: the
     * remove action asks for confirmation, and a quantity above zero recomputes the subtotal and
     * total, while zero does nothing.
     */
    private fun createCartAdapter() {
        val listProducts = ApiData.getInstance().getCartProducts(requireContext())
        cartData = listProducts

        cartAdapter = CartAdapter(requireContext(), listProducts) { _, isMoreClicked, index, q ->
            if (isMoreClicked) {
                showAlertBox(index)
            } else {
                // Read before anything changes, so it holds the discount that was applied to the
                // old subtotal.
                var couponDiscount =
                    Utils.getPriceFromString(binding.tvCouponDiscountAmount.text.toString(), requireContext())

                if (q > 0) {
                    pointsSum += cartData[index].points

                    // Recomputed from cartData's current price and quantity values; as in
                    // onViewCreated it is written only when positive.
                    val subtotal = cartData.map {
                        Utils.getPriceFromString(it.price, requireContext()) * it.quantity.toFloat()
                    }.sum()
                    if (subtotal > 0) {
                        binding.tvSubtotalAmount.text = Html.fromHtml(
                            defaultData.currency_symbol + "${subtotal}",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    }

                    if (couponDiscount > 0) {
                        // Clicking both cancel icons zeroes coupon and rewards amounts, so no
                        // discount stays against the changed subtotal until the user applies it
                        // again.
                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()
                        Toasty.error(requireContext(), "Please reapply coupons", Toast.LENGTH_SHORT)
                            .show()
                    }
                    calculateTotalPrice()
                }
            }
        }


        // Vertical list with nested scrolling on, placed inside the nested scroll view that empty
        // carts hide.
        binding.rvCartProducts.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.isNestedScrollingEnabled = true
            it.adapter = cartAdapter
        }

        // Unlike showEmptyCart, this also brings the cart layout back when the list has items.
        if (!ViewUtils.hasData(listProducts)) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
        }
    }

    /**
     * show/hide tax price
     * Taxes section should be shown in prices only if
     * tax display in cart shop is not set to “including tax”.
     */
    private fun setCartVisibility(settingsData: SettingsData) {
        // Only the value "incl" hides the tax row; any other value shows it when the computed
        // difference allows.
        val taxDisplayCart =
            settingsData.filter { it.id == "woocommerce_tax_display_cart" }
        val isTaxDisplayIncluded =
            taxDisplayCart[0].value == "incl"

        // tax display should not be included
        if (!isTaxDisplayIncluded) {
            ViewUtils.show(binding.tvCartTaxHead)
            ViewUtils.show(binding.tvCartTaxAmount)

            // tax amount received from server
            /*
            Note : Look at product price, not at cart price.
            */
            val priceWithoutTax = cartData.map {
                // Adds each line's ams_price_to_display without quantity; tax is that sum minus
                // the subtotal text, e.g. display prices 11 and 5.5 against subtotal 15 give 1.5,
                // shown as "+" plus symbol plus the rounded value.
                it.value?.ams_price_to_display?.toFloat()!!
            }.sum()

            // subtotal amount
            val priceWithTax = binding.tvSubtotalAmount.text.toString()
                .filter { it.isDigit() || it == '.' }.toFloat()

            // 1. subtotal amount (priceWithoutTax - priceWithTax)
            val price = priceWithoutTax - priceWithTax

            // condition checking
            // price should not be zero
            if (price != 0f && priceWithoutTax != 0f && priceWithTax != 0f) {
                // 2. balance amount
                binding.tvCartTaxAmount.text = Html.fromHtml(
                    "+" + defaultData.currency_symbol + ViewUtils.roundTo(price, 2),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                // Hidden when the difference or either sum is zero; the text is left as it was,
                // and calculateTotalPrice still parses it.
                ViewUtils.gone(binding.tvCartTaxHead)
                ViewUtils.gone(binding.tvCartTaxAmount)
            }
        } else {
            ViewUtils.gone(binding.tvCartTaxHead)
            ViewUtils.gone(binding.tvCartTaxAmount)
        }
    }

    /**
     * An API call is needed to validate whether each product is still in stock or not
     * */
    private fun validateCartItems(cartItems: ArrayList<CartProductItem>) {
        // One map per line: product_id every time, quantity only when non-empty, variation_id only
        // when non-null and non-empty, e.g. id 42, quantity "3" and no variation give quantity=3
        // and product_id=42.
        var list = ArrayList<HashMap<String, String>>()
        for (i in cartItems.indices) {
            val map = HashMap<String, String>()
            if (cartItems[i].quantity.isNotEmpty())
                map["quantity"] = cartItems[i].quantity
            map["product_id"] = cartItems[i].id.toString()
            if (!cartItems[i].variationId.isNullOrEmpty())
                map["variation_id"] = cartItems[i].variationId!!
            list.add(map)
        }

        val items = VerifyCartItems(list)

        // Posts the list to the verify-cart-items URL from default data; the result observer takes
        // no action for either outcome.
        viewModel.verifyCartItems(items, defaultData.api_version_info?.api_ams_wc_post_verify_cart_items?.apiUrl!!)
        viewModel.cartItems.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is Resource.Success -> {

                    }
                    is Resource.Failure -> {

                    }
                }
            }
        )
    }

    /**
     * Calculate the reward points a product earns
     * 1. Pick the product price
     * 2. Calculate points from the earn points ratio, or take them from the product meta data
     * 3. Return 0 when @wc_points_rewards_single_product_message is empty
     */
    private fun checkRewardPoints(product: Value, rewardsData: RewardsData): Int {
        // Any missing or unparsable price leaves price at 0, which the ratio turns into zero or
        // rounded-from-zero points.
        var points = 0
        var price: Double = 0.0

        val salePrice = product.sale_price
        val regularPrice = product.regular_price
        val priceAfterSale = product.price
        val isProductOnSale = product.on_sale

        // On sale: sale_price if non-empty, then regular_price, then price; a sale_price of
        // exactly "0.0" leaves price at 0 without trying the others. Not on sale: price unless it
        // is "0.0".
        if (isProductOnSale) {
            if (!salePrice.isNullOrEmpty()) {
                if (salePrice != "0.0") try {
                    price = salePrice.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!regularPrice.isNullOrEmpty()) {
                try {
                    price = regularPrice.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!priceAfterSale.isNullOrEmpty()) {
                try {
                    price = priceAfterSale.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else print("Logic is wrong")
        } else {
            if (!priceAfterSale.isNullOrEmpty()) {
                if (priceAfterSale != "0.0") try {
                    price = priceAfterSale.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Points from the earn ratio first; a "_wc_points_earned" meta entry then overrides them,
        // as an Int directly or a String parsed with toInt, and any other value type keeps the
        // ratio result.
        points = calculateEarnedRewardPoints(
            rewardsData.wc_points_rewards_earn_points_ratio,
            rewardsData.wc_points_rewards_earn_points_rounding,
            price
        )
        product.meta_data.let {
            if (it != null) {
                val pointsEarnedMeta =
                    it.filter { z -> z.key == "_wc_points_earned" }
                if (pointsEarnedMeta.isNotEmpty()) {
                    val value = pointsEarnedMeta.first().value
                    when (value) {
                        is Int -> {
                            points = value
                        }
                        is String -> {
                            points = value.toInt()
                        }
                    }
                }
            }
        }
        // An empty single-product message makes every product earn 0 points, whatever was computed
        // above.
        if (rewardsData.wc_points_rewards_single_product_message.isNotEmpty()) {
            return points
        } else {
            return 0
        }
    }

    private fun calculateEarnedRewardPoints(
        rewardPoint: String,
        wcPointsRewardsEarnPointsRounding: String,
        price: Double
    ): Int {
        // Both ratio sides pass through ViewUtils.convertStringToDouble with a two-decimal format
        // before they are compared.
        val separatedText = rewardPoint.split(":")
        val points = ViewUtils.convertStringToDouble(separatedText[0], "%.2f")
        val cartPrice = ViewUtils.convertStringToDouble(separatedText[1], "%.2f")

        // The ratio is expected as "points:price". With "1:1" the price is rounded directly. With
        // "2:10", pricePerPoint = 10 / 2 = 5, so a price of 50 earns 50 / 5 = 10 points, rounded
        // per the rounding setting.
        return if (points == cartPrice)
            ViewUtils.roundToInt(price, wcPointsRewardsEarnPointsRounding)
        else {
            val pricePerPoint = cartPrice / points
            ViewUtils.roundToInt(price / pricePerPoint, wcPointsRewardsEarnPointsRounding)
        }
    }

    /**
     * Show, hide cart layout( product recycle view, subtotal, tax, total price details )
     * */
    private fun showEmptyCart() {
        // Swaps the cart layout for the empty-cart layout; the cart layout is not brought back
        // here.
        binding.nestedScrollView.visibility = View.GONE
        binding.rlEmptyCart.visibility = View.VISIBLE
    }


    /**
     * Total is subtotal minus coupon minus rewards plus tax, each parsed from its TextView and
     * counted as 0 when empty, e.g. 100 − 15 − 10 + 5 = 80; a negative result shows zero, and any
     * parse failure shows an error toast and leaves the old total in place.
     */
    private fun calculateTotalPrice() {
        try{
            val subTotalAmount: Float =
                Utils.getPriceFromString(binding.tvSubtotalAmount.text.toString(), requireContext())
            val couponAmount: Float = if (binding.tvCouponDiscountAmount.text.isNotEmpty()) {
                Utils.getPriceFromString(binding.tvCouponDiscountAmount.text.toString(), requireContext())
            } else 0f
            val rewardsAmount: Float = if (binding.tvRewardsAmount.text.isNotEmpty()) {
                Utils.getPriceFromString(binding.tvRewardsAmount.text.toString(), requireContext())
            } else 0f
            val taxAmount: Float = if (binding.tvCartTaxAmount.text.isNotEmpty()) {
                Utils.getPriceFromString(binding.tvCartTaxAmount.text.toString(), requireContext())
            } else 0f

            val totalAmount: Float = subTotalAmount - couponAmount - rewardsAmount + taxAmount
            if (totalAmount < 0) {
                binding.tvTotalAmount.text = Html.fromHtml(
                    defaultData.currency_symbol + "0",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else binding.tvTotalAmount.text = Html.fromHtml(
                defaultData.currency_symbol + "${ViewUtils.roundTo(totalAmount, 2)}",
                Html.FROM_HTML_MODE_COMPACT
            )
        }catch (e: Exception){
            Toasty.error(requireContext(), "Wrong Data received, Please restart", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Changes visibility only; texts are kept, and calculateTotalPrice reads them regardless.
     */
    private fun hideCartPriceSection() {
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE
    }

    /**
     * Handle login buttons
     * first: login is required before checkout
     * second: checkout is blocked with a login message
     * third: no sign in button in the title bar
     * */
    private fun checkConditionsForLoginButton(): Triple<Boolean, Boolean, Boolean> {
        // Read on its own because the defaultData field has not been assigned when onViewCreated
        // calls this.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // A value of 1 disables login and sign-up everywhere; together with a logged-in user it
        // takes the else branch, which returns false, false, true.
        val globalLoginSignUpModule: Int =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!

        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")

        val isLoginClickRequired =
            defaultData.account_settings?.any { accountSetting -> accountSetting.id == "woocommerce_enable_checkout_login_reminder" && accountSetting.value == "yes" }!!
        val isGuestCheckOut =
            defaultData.account_settings.any { accountSetting -> accountSetting.id == "woocommerce_enable_guest_checkout" && accountSetting.value == "yes" }
        val enableLoginAndSignUpFromCheckout =
            defaultData.account_settings.any { accountSetting -> accountSetting.id == "woocommerce_enable_signup_and_login_from_checkout" && accountSetting.value == "no" }

        // For a logged-out user with the module enabled, the reminder and guest-checkout settings
        // decide: reminder with guest checkout gives all false; no reminder with guest checkout
        // gives only the third true; reminder without guest checkout gives all false when signup
        // is off and only the first true when it is on.
        if (globalLoginSignUpModule != 1 && !isLoggedIn) {
            when {
                /**
                 * checkout login reminder is on
                 * guest checkout is on
                 * signup and login from checkout is off
                 * */
                (isLoginClickRequired && isGuestCheckOut && enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, false, false)
                }

                /**
                 * checkout login reminder is on
                 * guest checkout is on
                 * signup and login from checkout is on
                 * */
                (isLoginClickRequired && isGuestCheckOut && !enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, false, false)
                }

                /**
                 * checkout login reminder is off
                 * guest checkout is on
                 * signup and login from checkout is off
                 * */
                (!isLoginClickRequired && isGuestCheckOut && enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, false, true)
                }

                /**
                 * checkout login reminder is off
                 * guest checkout is on
                 * signup and login from checkout is on
                 * */
                (!isLoginClickRequired && isGuestCheckOut && !enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, false, true)
                }

                /**
                 * checkout login reminder is on
                 * guest checkout is off
                 * signup and login from checkout is off
                 * */
                (isLoginClickRequired && !isGuestCheckOut && enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, false, false)
                }

                /**
                 * checkout login reminder is on
                 * guest checkout is off
                 * signup and login from checkout is on
                 * */
                (isLoginClickRequired && !isGuestCheckOut && !enableLoginAndSignUpFromCheckout) -> {
                    return Triple(true, false, false)
                }

                /**
                 * checkout login reminder is off
                 * guest checkout is off
                 * signup and login from checkout is off
                 * */
                (!isLoginClickRequired && !isGuestCheckOut && enableLoginAndSignUpFromCheckout) -> {
                    // Without reminder or guest checkout, signup off only hides the sign-in
                    // button, while signup on also blocks checkout with the login message.
                    return Triple(false, false, true)
                }

                /**
                 * checkout login reminder is off
                 * guest checkout is off
                 * signup and login from checkout is on
                 * */
                (!isLoginClickRequired && !isGuestCheckOut && !enableLoginAndSignUpFromCheckout) -> {
                    return Triple(false, true, true)
                }

                // module disabled through server
                (globalLoginSignUpModule == 1) -> {
                    return Triple(false, false, true)
                }
            }
        } else {
            // module disabled through server or user is logged in
            return Triple(false, false, true)
        }
        return Triple(false, false, false)
    }

    /**
     * Returns early when the settings field is null, leaving billing and shipping lists and the
     * shipping flag unchanged.
     */
    private fun fetchCountriesAndStates() {
        if (settingsData == null)
            return

        // all countries saved from the API
        val countries = ApiData.getInstance().getAllCountries(requireContext())

        //check if allowed countries setting has value or not
        val allowedCountries =
            settingsData!!.filter { it.id == "woocommerce_allowed_countries" }
        // With no allowed-countries setting the billing list is every country.
        val isShipToDestinationHasValue =
            allowedCountries.isNotEmpty()

        val billingAddressCountries: ArrayList<CountryDataItem> = if (isShipToDestinationHasValue) {
            // Only "all", "all_except" and "specific" are recognised; any other value gives an
            // empty billing list.
            when (allowedCountries.first().value.toString()) {
                "all" -> {
                    // all countries
                    countries
                }
                "all_except" -> {
                    // get all except countries
                    var allExceptCountry = ""
                    var tempAllExceptCountries = arrayListOf<String>()
                    val allExceptCountriesItem =
                        settingsData!!.filter { it.id == "woocommerce_all_except_countries" }

                    // The excluded setting may be one code String or an ArrayList of codes, e.g.
                    // ["US","CA"] removes both and "US" removes one; a missing setting gives an
                    // empty billing list.
                    if (allExceptCountriesItem.isNotEmpty()) {
                        // Check country value is String or ArrayList
                        when (val temp = allExceptCountriesItem.first().value) {
                            is String -> {
                                allExceptCountry = temp
                            }

                            is ArrayList<*> -> {
                                tempAllExceptCountries = temp as ArrayList<String>
                            }
                        }

                        // From countries, remove the excluded ones
                        if (tempAllExceptCountries.isNotEmpty()) {
                            tempAllExceptCountries.forEach { code ->
                                countries.removeAll { it.code == code }
                            }
                        } else {
                            countries.removeAll { it.code == allExceptCountry }
                        }

                        countries
                    } else {
                        arrayListOf<CountryDataItem>()
                    }
                }
                "specific" -> {
                    // specific countries
                    var tempSpecificCountries = arrayListOf<String>()
                    // Keeps the countries whose code is listed, from an ArrayList or a single
                    // String; a missing setting leaves an empty String, which matches only a
                    // country whose code is empty.
                    val specificCountriesItem =
                        settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                    var specificCountriesItemString = ""
                    if (specificCountriesItem.isNotEmpty()) {
                        when (val temp = specificCountriesItem.first().value) {
                            is String -> {
                                specificCountriesItemString =
                                    temp
                            }
                            is ArrayList<*> -> {
                                tempSpecificCountries = temp as ArrayList<String>
                            }
                        }
                    }
                    // Now map array countries from api and specific Countries Item

                    if (tempSpecificCountries.isNotEmpty()) {
                        countries.filter { country -> tempSpecificCountries.contains(country.code) }
                            .toCollection(
                                ArrayList()
                            )
                    } else {
                        countries.filter { country -> country.code == specificCountriesItemString }
                            .toCollection(
                                ArrayList()
                            )
                    }
                }
                else -> {
                    arrayListOf<CountryDataItem>()
                }
            }
        } else countries

        // Billing countries are stored before shipping is worked out, because the shipping
        // fallback reuses them.
        ApiData.getInstance().setBillingCountries(requireContext(), billingAddressCountries)

        // Shipping countries
        // location: filter shipping countries item
        var shippingCountries = arrayListOf<CountryDataItem>()
        // "disabled" sets the flag and stores an empty shipping list; "all" uses countries;
        // "specific" filters by the specific ship-to setting; any other value, or no setting,
        // reuses the billing list.
        val shippingCountriesItem =
            settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }
        if (shippingCountriesItem.isNotEmpty()) {
            when (shippingCountriesItem.first().value) {
                "disabled" -> {
                    // ShipToCountry is Disabled
                    isShippingDisabled = true
                }
                "all" -> {
                    // all shipping countries
                    shippingCountries = countries
                }
                "specific" -> {
                    // specific countries
                    // location: filter shipping countries item
                    var tempSpecificCountries = arrayListOf<String>()
                    var specificCountriesItemString = ""
                    val specificCountriesItem =
                        settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                    if (specificCountriesItem.isNotEmpty()) {
                        when (val temp = specificCountriesItem.first().value) {
                            is String -> {
                                specificCountriesItemString =
                                    temp
                            }
                            is ArrayList<*> -> {
                                tempSpecificCountries = temp as ArrayList<String>
                            }
                        }
                    }

                    // get all shipping countries
                    shippingCountries =
                        if (tempSpecificCountries.isEmpty()) {
                            countries.filter {
                                it.code == specificCountriesItemString
                            }.toCollection(
                                ArrayList()
                            )
                        } else {
                            countries.filter {
                                tempSpecificCountries.contains(
                                    it.code
                                )
                            }
                                .toCollection(
                                    ArrayList()
                                )
                        }

                }
                else -> {
                    shippingCountries = billingAddressCountries
                }
            }
        } else {
            shippingCountries = billingAddressCountries
        }
        // The flag is published to ApiData together with the shipping list.
        ApiData.getInstance().isShippingDisabled = isShippingDisabled
        ApiData.getInstance().setShippingCountries(requireContext(), shippingCountries)

    }

    /**
     * Non-cancelable confirmation: Yes removes the line at index and then shows the empty layout
     * if the cart is empty; No only dismisses.
     */
    private fun showAlertBox(index: Int) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setMessage("Are you sure you want to remove this item from your cart?")
        alertDialog.setTitle("Alert !")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("Yes") { dialog, which ->
            removeCartProduct(index)
            if (!ViewUtils.hasData(cartData)) {
                showEmptyCart()
            }
        }
        alertDialog.setNegativeButton("No") { dialog, which ->
            dialog.cancel()
        }
        val alert = alertDialog.create()
        alert.show()
    }

    /**
     * Order: remove from ApiData and cartData, update badges, rebuild the adapter from stored
     * data, reprice, then notify the product view model; any exception rebuilds the list from
     * ApiData so the screen matches stored data.
     */
    private fun removeCartProduct(index: Int) {
        try {
            ApiData.getInstance().removeCartProduct(requireContext(), index)
            cartData.removeAt(index)
            setCartCount()
            createCartAdapter()
            refreshPrice()
            homeSharedViewModel.updateCartProducts()
            if (cartData.isEmpty()) {
                // The list is hidden as well once the last line is gone.
                binding.rvCartProducts.visibility = View.GONE
            }
        } catch (e: Exception) {
            //todo something wrong in saving cart data
            createCartAdapter()
        }
    }

    /**
     * Prices are parsed by keeping digits and dots, e.g. "$12.50" with quantity "2" gives 25.0,
     * and the subtotal is rounded to two places and written even when it is zero.
     */
    @Throws(IOException::class)
    private fun refreshPrice() {
        val subtotal = cartData.map {
            (it.price.filter { s -> s.isDigit() || s == '.' }).toFloat() * it.quantity.toFloat()
        }.sum()

        val roundedSubtotal = ViewUtils.roundTo(subtotal,2)

        binding.tvSubtotalAmount.text = Html.fromHtml(
            defaultData.currency_symbol + "${roundedSubtotal}",
            Html.FROM_HTML_MODE_COMPACT
        )

        // Both discounts are cancelled after any removal, and each cancel handler recalculates the
        // total from the new subtotal.
        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()

    }

}
