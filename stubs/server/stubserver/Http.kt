/*
 * Stand-in server, HTTP layer: a small router over the JDK's HttpServer, with the request parsing
 * the app's calls need (query, JSON and form bodies, multipart uploads). Part of the stand-in for
 * the app's care API and login server (see StubServer.kt).
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

val gson: Gson = GsonBuilder().create()

class Part(val name: String, val fileName: String?, val contentType: String?, val data: ByteArray) {
    val text get() = String(data, Charsets.UTF_8)
}

class Req(val ex: HttpExchange, val path: String, val groups: List<String>) {
    val method: String = ex.requestMethod
    val body: ByteArray = ex.requestBody.readBytes()
    val query: Map<String, String> = parseForm(ex.requestURI.rawQuery)
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun json(): JsonObject = if (body.isEmpty()) JsonObject() else JsonParser().parse(String(body, Charsets.UTF_8)).asJsonObject
    fun form(): Map<String, String> = parseForm(String(body, Charsets.UTF_8))
    /** Text values of the request: the query, then a form or JSON body, then multipart text parts. */
    fun param(name: String): String? = query[name] ?: bodyParams()[name]
    private val bodyParamsCache by lazy {
        val type = header("Content-Type") ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> form()
            type.startsWith("multipart/") -> parts().filter { it.fileName == null }.associate { it.name to it.text.trim('"') }
            type.contains("json") && body.isNotEmpty() -> json().entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
            else -> emptyMap()
        }
    }
    fun bodyParams(): Map<String, String> = bodyParamsCache
    fun parts(): List<Part> {
        val type = header("Content-Type") ?: return emptyList()
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val delimiter = "--$boundary".toByteArray()
        val result = ArrayList<Part>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val headerStart = start + delimiter.size + 2
            val next = indexOf(body, delimiter, headerStart)
            if (next < 0 || headerStart > body.size) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), headerStart)
            if (headerEnd < 0 || headerEnd > next) break
            val headers = String(body, headerStart, headerEnd - headerStart, Charsets.UTF_8)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val contentType = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(":")?.trim()
            result.add(Part(name, fileName, contentType, body.copyOfRange(headerEnd + 4, next - 2)))
            start = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}

class Resp(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

fun parseForm(raw: String?): Map<String, String> =
    raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    } ?: emptyMap()

fun json(status: Int, value: Any?): Resp = Resp(status, gson.toJson(value).toByteArray())

fun html(body: String, status: Int = 200): Resp =
    Resp(status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")

fun status(code: Int, message: String = if (code == 1000) "success" else "failure") = mapOf("code" to code, "message" to message)

/** A body with responseStatus code 1000 and the given payload fields. */
fun ok(vararg fields: Pair<String, Any?>): Resp = json(200, linkedMapOf<String, Any?>("responseStatus" to status(1000)).apply { putAll(fields) })

fun fail(http: Int, code: Int, message: String): Resp = json(http, mapOf("responseStatus" to status(code, message)))

fun JsonElement?.str(): String? = if (this == null || isJsonNull) null else asString

class Route(val method: String, val pattern: Regex, val handler: (Req) -> Resp)

class Router {
    val routes = ArrayList<Route>()
    fun on(method: String, path: String, handler: (Req) -> Resp) {
        routes.add(Route(method, Regex(path.replace(Regex("\\{[a-zA-Z]+\\}"), "([^/]*)")), handler))
    }

    fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val resp = try {
            val match = routes.firstNotNullOfOrNull { r -> r.pattern.matchEntire(path)?.takeIf { r.method == ex.requestMethod }?.let { r to it } }
            if (match == null) fail(404, 1990, "no such call: ${ex.requestMethod} $path")
            else match.first.handler(Req(ex, path, match.second.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }))
        } catch (e: Exception) {
            e.printStackTrace()
            fail(500, 1990, e.toString())
        }
        ex.responseHeaders.add("Content-Type", resp.type)
        ex.sendResponseHeaders(resp.status, if (resp.body.isEmpty()) -1 else resp.body.size.toLong())
        if (resp.body.isNotEmpty()) ex.responseBody.use { it.write(resp.body) } else ex.close()
    }
}
