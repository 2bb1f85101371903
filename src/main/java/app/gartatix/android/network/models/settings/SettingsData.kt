/*
 * Extends ArrayList, so Gson reads the settings JSON array straight into it.
 */
package app.gartatix.android.network.models.settings

/**
 * The store's settings; a value is a String or a list of Strings.
 */
class SettingsData : ArrayList<SettingsData.Item>() {
    data class Item(val id: String = "", val value: Any = "")
}
