/*
 * A country's code and name; defaults let Gson leave missing fields empty.
 */
package app.gartatix.android.network.models.countries

data class CountryDataItem(val code: String = "", val name: String = "")
