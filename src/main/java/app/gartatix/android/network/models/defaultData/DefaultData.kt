/*
 * Parsed from the stored default_data JSON; nullable nests let a missing branch stay null, so
 * callers reach each endpoint through safe calls, as in
 * api_version_info?.api_ams_wc_get_coupon?.apiUrl.
 */
package app.gartatix.android.network.models.defaultData

/**
 * The store configuration: API URLs, theme settings, account settings and active plugins.
 */
data class DefaultData(
    val api_version_info: ApiVersionInfo? = null,
    val theme: Theme? = null,
    val account_settings: List<Setting>? = null,
    val active_plugins: List<Plugin> = listOf(),
    val currency_symbol: String? = null
) {
    data class Api(val apiUrl: String? = null)
    /**
     * One entry per store endpoint used by ApiInterface; an endpoint absent from the JSON stays
     * null.
     */
    data class ApiVersionInfo(
        val api_ams_wc_get_pr_settings: Api? = null,
        val api_ams_wc_get_countries: Api? = null,
        val api_ams_wc_post_verify_cart_items: Api? = null,
        val api_ams_wc_post_login: Api? = null,
        val api_ams_wc_get_coupon: Api? = null,
        val api_ams_wc_get_customer_points: Api? = null
    )
    data class Theme(val app_settings: AppSettings? = null)
    data class AppSettings(val general_settings: GeneralSettings? = null)
    data class GeneralSettings(val disable_login_signup_module: Int? = null)
    data class Setting(val id: String = "", val value: String = "")
    data class Plugin(val plugin: String = "")
}
