/*
 * Takes a coupon code, asks the store for that coupon and, on success, works out the discount,
 * hands coupon and discount to the activity-scoped CartSharedViewModel and closes. The opener must
 * supply total_price as a Double in the arguments; only percent coupons use it. Title bar BACK
 * closes the screen too.
 */
package app.gartatix.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.gartatix.android.base.BaseFragment
import app.gartatix.android.databinding.FragmentApplyCouponBinding
import app.gartatix.android.network.ApiData
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.network.Resource
import app.gartatix.android.repository.ApplyCouponRepository
import app.gartatix.android.ui.viewmodel.ApplyCouponViewModel
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.utililty.ViewUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener
import es.dmoral.toasty.Toasty

class ApplyCouponFragment :
    BaseFragment<ApplyCouponViewModel, FragmentApplyCouponBinding, ApplyCouponRepository>(),
    AMSTitleBarListener {

    private val sharedViewModel: CartSharedViewModel by activityViewModels()

    override fun getViewModel(): Class<ApplyCouponViewModel> = ApplyCouponViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentApplyCouponBinding = FragmentApplyCouponBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ApplyCouponRepository {
        return ApplyCouponRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        super.leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Apply Coupon")

        with(binding.btnApply) {
            createButtonView("APPLY")
            setOnClickListener {
                // Trimmed, so a code of only spaces counts as empty and never reaches the store.
                val code = binding.etCouponCode.text.toString().trim()
                if (code.isEmpty()) {
                    Toasty.error(requireContext(), "Please enter a coupon code", Toast.LENGTH_SHORT).show()
                } else {
                    val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                    // Needs the stored configuration to carry the coupon endpoint; the !! throws
                    // when it is absent.
                    viewModel.getCoupon(defaultData.api_version_info?.api_ams_wc_get_coupon?.apiUrl!!, code)
                }
            }
        }

        // "percent" takes that percent of the cart's total_price, "fixed_cart" its amount.
        viewModel.coupon.observe(viewLifecycleOwner) {
            // Every Failure gets the invalid-code toast and leaves the screen open, whatever went
            // wrong.
            if (it is Resource.Success) {
                // A null amount counts as 0; a total_price of 250.0 with a "10" percent coupon
                // gives 25.0, and a "15" fixed_cart coupon gives 15.
                val amount = it.value.amount?.toFloat() ?: 0f
                // Any discount_type other than "percent" is taken as a fixed amount.
                val discount = if (it.value.discount_type == "percent") {
                    // requireArguments throws when no arguments were set; a bundle without
                    // total_price gives 0.0, so the percent discount is then 0.
                    requireArguments().getDouble("total_price").toFloat() * amount / 100
                } else amount
                sharedViewModel.applyCoupon(it.value, ViewUtils.roundTo(discount, 2))
                parentFragmentManager.popBackStack()
            } else {
                Toasty.error(requireContext(), "Invalid coupon code", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
