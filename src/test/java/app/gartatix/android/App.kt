/*
 * Seeds SharedPreferences from a JSON state, launches HomeActivity under Robolectric and drives
 * its views. state loads the sample and setting edits it, and start writes it into Prefs before
 * building the activity, so the app reads it as already stored data. Robolectric's main looper
 * runs only when told to, so taps are followed by idle, and waitFor keeps idling until network
 * results land.
 */
package app.gartatix.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.gartatix.android.ui.activities.HomeActivity
import app.gartatix.android.ui.fragments.CartFragment
import app.gartatix.android.utililty.Prefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreServer

/** Runs the app as a user would: stored state seeded, HomeActivity started, the Cart tab tapped. */
object App {
    /** The sample stored state (sample-state.json), its URLs pointed at the store stand-in. */
    fun state(server: StoreServer): JsonObject = JsonParser.parseString(
        App::class.java.getResource("/sample-state.json")!!.readText().replace("{store}", server.url)
    ).asJsonObject

    /** Sets a store setting in the state; null removes it. */
    fun setting(state: JsonObject, id: String, value: Any?) {
        val settings = state.getAsJsonArray("settings_data")
        // Removing every entry with this id first keeps one entry per setting, even when the
        // sample already has it.
        settings.removeAll { it.asJsonObject["id"].asString == id }
        if (value != null) settings.add(Gson().toJsonTree(mapOf("id" to id, "value" to value)))
    }

    /** Seeds the state (JSON values as stored JSON, plain ones as they are) and starts the app. */
    fun start(state: JsonObject): HomeActivity {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so nothing from an earlier start survives into this one.
        context.getSharedPreferences(Prefs.FILE, 0).edit().clear().commit()
        state.entrySet().forEach { (key, value) ->
            when {
                // Objects and arrays are stored as their JSON text. Numbers fall to the last
                // branch and are stored as strings.
                !value.isJsonPrimitive -> Prefs.setString(context, key, value.toString())
                value.asJsonPrimitive.isBoolean -> Prefs.setBoolean(context, key, value.asBoolean)
                else -> Prefs.setString(context, key, value.asString)
            }
        }
        // setup drives the activity through create, start and resume until it is visible, so its
        // first screen is already in place.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    fun openCart(activity: HomeActivity): CartFragment {
        activity.findViewById<View>(R.id.tabCart).performClick()
        // Runs the queued fragment transaction so the cart is in the container before it is looked
        // up.
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as CartFragment
    }

    /** HomeActivity on the sample state, changed first, with the Cart tab open; the cart's view. */
    fun cart(server: StoreServer, change: (JsonObject) -> Unit = {}): Pair<HomeActivity, View> {
        val activity = start(state(server).also(change))
        return activity to openCart(activity).requireView()
    }

    fun top(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the store's answers reach the main thread until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Sleeping gives background work time to deliver its result, and idling then runs what
            // it posted. The 10-second deadline ends the loop.
            Thread.sleep(20)
            idle()
        }
        assertTrue("timed out", condition())
    }
}
