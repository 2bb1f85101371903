package app.gartatix.android.network.models.rewards

/**
 * The store's points-and-rewards settings; the ratios are "points:price" and "points:amount".
 */
data class RewardsData(
    val wc_points_rewards_earn_points_ratio: String = "",
    val wc_points_rewards_earn_points_rounding: String = "",
    val wc_points_rewards_single_product_message: String = "",
    val wc_points_rewards_redeem_points_ratio: String = ""
)
