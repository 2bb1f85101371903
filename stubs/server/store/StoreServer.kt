// Stand-in for the store's web API (the shop's own server, not to be had here): a small HTTP server
// on 127.0.0.1, on a free port, that computes each answer from store.json and the request.
package store

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StoreServer(
    val data: JsonObject = JsonParser.parseString(File("stubs/server/store.json").readText()).asJsonObject
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        route("/wc/points-and-rewards-settings") { _, _ -> data["points_and_rewards_settings"] }
        route("/wc/countries") { _, _ -> data["countries"] }
        route("/wc/coupon") { query, _ ->
            find("coupons") { it["code"].asString.equals(query["code"], ignoreCase = true) }
        }
        route("/wc/customer-points") { query, _ ->
            find("customers") { it["id"].asString == query["customer_id"] }
                ?.let { customer -> JsonObject().apply { add("points", customer["points"]) } }
        }
        route("/wc/login") { _, body ->
            find("customers") {
                it["username"] == body?.get("username") && it["password"] == body?.get("password")
            }?.let { customer -> JsonObject().apply { add("id", customer["id"]); add("username", customer["username"]) } }
        }
        // Each cart line is in stock when the product's stock covers its quantity.
        route("/wc/verify-cart-items") { _, body ->
            JsonArray().apply {
                body?.getAsJsonArray("products")?.map { it.asJsonObject }?.forEach { line ->
                    val stock = find("products") { it["id"].asString == line["product_id"].asString }
                        ?.get("stock_quantity")?.asInt ?: 0
                    add(JsonObject().apply {
                        add("product_id", line["product_id"])
                        addProperty("in_stock", stock >= (line["quantity"]?.asInt ?: 1))
                        addProperty("stock_quantity", stock)
                    })
                }
            }
        }
        server.start()
    }

    private fun find(list: String, match: (JsonObject) -> Boolean): JsonObject? =
        data.getAsJsonArray(list).map { it.asJsonObject }.firstOrNull(match)

    private fun route(path: String, answer: (Map<String, String>, JsonObject?) -> JsonElement?) {
        server.createContext(path) { exchange ->
            val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                val (key, value) = (it.split("=", limit = 2) + "").map { part -> URLDecoder.decode(part, "UTF-8") }
                key to value
            } ?: emptyMap()
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject
            val result = answer(query, body)
            val bytes = (result ?: JsonObject().apply { addProperty("message", "not found") }).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (result == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    override fun close() = server.stop(0)
}
