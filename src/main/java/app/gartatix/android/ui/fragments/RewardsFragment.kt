/*
 * Shows the stored customer's reward points and their money value, and lets them be spent on the
 * cart. onViewCreated asks RewardsViewModel for the store's redeem ratio and the customer's
 * balance at the same time and observes both. Each arrival calls showBalance, which draws only
 * when both have succeeded, so the order of the answers does not matter. showBalance also fills
 * the points and worth fields that the Redeem button reads. A redeem hands the worth to the
 * activity-scoped CartSharedViewModel and then returns to the previous screen.
 */
package app.gartatix.android.ui.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.gartatix.android.base.BaseFragment
import app.gartatix.android.databinding.FragmentRewardsBinding
import app.gartatix.android.network.ApiData
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.network.Resource
import app.gartatix.android.repository.RewardsRepository
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.ui.viewmodel.RewardsViewModel
import app.gartatix.android.utililty.Prefs
import app.gartatix.android.utililty.ViewUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener
import es.dmoral.toasty.Toasty

class RewardsFragment :
    BaseFragment<RewardsViewModel, FragmentRewardsBinding, RewardsRepository>(),
    AMSTitleBarListener {

    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Both fields stay 0 until showBalance has seen both results succeed, so a Redeem tap before
     * then shows the no-points toast.
     */
    private var points: Int = 0
    private var worth: Float = 0f

    override fun getViewModel(): Class<RewardsViewModel> = RewardsViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRewardsBinding = FragmentRewardsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): RewardsRepository {
        // Builds the repository on an ApiInterface created by remoteDataSource.
        return RewardsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        super.leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Rewards")

        // fetch the customer's points and the store's redeem ratio
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        viewModel.getCustomerPoints(
            defaultData.api_version_info.api_ams_wc_get_customer_points?.apiUrl!!,
            Prefs.getString(requireContext(), "customer_id") ?: ""
        )
        // Both observers redraw from the latest value of both LiveData, so the second result to
        // arrive is the one that fills the text.
        viewModel.rewardsData.observe(viewLifecycleOwner) { showBalance(defaultData.currency_symbol) }
        viewModel.customerPoints.observe(viewLifecycleOwner) { showBalance(defaultData.currency_symbol) }

        with(binding.btnRedeem) {
            createButtonView("REDEEM")
            setOnClickListener {
                if (points > 0) {
                    // The cart's rewards row shows this string, for example "12.5", and popping
                    // the back stack returns to that screen.
                    sharedViewModel.setRewardsAmount(worth.toString())
                    parentFragmentManager.popBackStack()
                } else {
                    Toasty.error(requireContext(), "You have no points to redeem", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The balance and its worth by the redeem ratio "points:amount", once both calls are back.
     */
    private fun showBalance(currencySymbol: String?) {
        val rewards = viewModel.rewardsData.value
        val balance = viewModel.customerPoints.value
        if (rewards is Resource.Success && balance is Resource.Success) {
            val ratio = rewards.value.wc_points_rewards_redeem_points_ratio.split(":")
            // The points may arrive as any Number, and toInt drops a fraction, so 12.7 becomes 12.
            points = (balance.value["points"] as Number).toInt()
            // Example: a ratio of "100:5" and 250 points give 250 * 5 / 100 = 12.5, which roundTo
            // keeps at two decimals.
            worth = ViewUtils.roundTo(points * ratio[1].toFloat() / ratio[0].toFloat(), 2)
            // Html.fromHtml renders a currency symbol that is given as an HTML entity as its
            // character.
            binding.tvPointsBalance.text = Html.fromHtml(
                "You have $points Points worth $currencySymbol$worth",
                Html.FROM_HTML_MODE_COMPACT
            )
        } else if (rewards is Resource.Failure || balance is Resource.Failure) {
            // Reached when either call failed. While one call is still pending and neither has
            // failed, the text is left as it was.
            binding.tvPointsBalance.text = "Your points could not be loaded"
        }
    }
}
