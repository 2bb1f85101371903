/*
 * Keeps the app's data in Prefs as Gson JSON under one shared instance: getters parse their key
 * afresh, and setters overwrite it with the whole value, so a returned list reaches storage only
 * through a setter. isShippingDisabled alone lives only in memory.
 */
package app.gartatix.android.network

import android.content.Context
import app.gartatix.android.network.models.cart.CartProductItem
import app.gartatix.android.network.models.countries.CountryDataItem
import app.gartatix.android.network.models.defaultData.DefaultData
import app.gartatix.android.network.models.settings.SettingsData
import app.gartatix.android.utililty.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The app's stored state, kept as JSON under the Prefs keys default_data, settings_data,
 * cart_products, countries, billing_countries and shipping_countries.
 */
class ApiData private constructor() {
    private val gson = Gson()

    var isShippingDisabled: Boolean = false

    /**
     * Returns null without parsing when Prefs gives none; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    private fun <T> read(context: Context, key: String, type: Type): T? =
        Prefs.getString(context, key)?.let { gson.fromJson<T>(it, type) }

    private fun write(context: Context, key: String, value: Any) =
        Prefs.setString(context, key, gson.toJson(value))

    /**
     * Falls back to an empty DefaultData, so callers then find every API URL null.
     */
    fun getDefaultData(context: Context): DefaultData =
        read(context, "default_data", DefaultData::class.java) ?: DefaultData()

    fun getSettingsData(context: Context): SettingsData? =
        read(context, "settings_data", SettingsData::class.java)

    /**
     * The TypeToken keeps the element type, which erasure would drop; without it Gson would fill
     * the list with maps instead of CartProductItem.
     */
    fun getCartProducts(context: Context): ArrayList<CartProductItem> =
        read(context, "cart_products", object : TypeToken<ArrayList<CartProductItem>>() {}.type) ?: arrayListOf()

    fun setCartProducts(context: Context, products: ArrayList<CartProductItem>) =
        write(context, "cart_products", products)

    /**
     * Read, remove, write: for [A, B, C] and index 1 the stored cart becomes [A, C]; an index out
     * of range throws before anything is written.
     */
    fun removeCartProduct(context: Context, index: Int) =
        setCartProducts(context, getCartProducts(context).apply { removeAt(index) })

    fun setCountries(context: Context, countries: ArrayList<CountryDataItem>) =
        write(context, "countries", countries)

    fun getAllCountries(context: Context): ArrayList<CountryDataItem> =
        read(context, "countries", object : TypeToken<ArrayList<CountryDataItem>>() {}.type) ?: arrayListOf()

    fun setBillingCountries(context: Context, countries: ArrayList<CountryDataItem>) =
        write(context, "billing_countries", countries)

    fun setShippingCountries(context: Context, countries: ArrayList<CountryDataItem>) =
        write(context, "shipping_countries", countries)

    companion object {
        private val instance = ApiData()

        @JvmStatic
        fun getInstance(): ApiData = instance
    }
}
