/*
 * Stand-in for the app's two servers, which can't be had here: the care API (EfilCareService, under
 * care/api/v/1.0/ and v/1.1/, CareApi.kt) and the login SDK's server (EfilAPI: authentication/ and
 * resource/, this file). Own code written from the app's callers. It keeps users, tokens and what
 * the app posts in memory; content that no call creates (surveys, exercise programme, notices, FAQ,
 * events, banner, terms, app version) comes from data.json beside it. Images it stores it serves
 * back under files/. It also serves pages with og: tags under og/ for link previews.
 * Start: StubServer.start(port) in-process, or `main` (port from BuildConfig.STUB_SERVER_URL).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

class User(
    val userNo: Int, val userId: String, var password: String?, var nickname: String,
    var status: String, val sns: String?, val data: JsonObject
) {
    val recordkey = "RK%06d".format(userNo)
    val userkey = "UK%06d".format(userNo)
    var serviceYn = data.str("serviceYn") ?: "N"
    var image: String? = null
    var condition = 0
    var pushToken = ""
    var loggedInBefore = false
    val push = linkedMapOf("emotionYn" to "Y", "healthYn" to "Y", "mealYn" to "Y", "tempYn" to "Y",
        "weightYn" to "Y", "glucoseYn" to "Y", "pressureYn" to "Y", "waterYn" to "Y")
    var myProfile: JsonObject = data.getAsJsonObject("myProfile") ?: JsonObject()
}

fun JsonObject.str(name: String): String? = get(name).str()

class StubServer(val data: JsonObject) {
    val router = Router()
    val users = LinkedHashMap<String, User>()
    private val accessTokens = HashMap<String, Pair<String, Long>>()
    private val refreshTokens = HashMap<String, String>()
    val files = HashMap<String, Pair<String, ByteArray>>()
    var baseUrl = ""
    private var server: HttpServer? = null
    private val tokenSeconds = data.get("accessTokenSeconds")?.asLong ?: 1800

    init {
        data.getAsJsonArray("users").forEach { addUser(it.asJsonObject) }
        loginRoutes()
        CareApi(this).routes()
        router.on("GET", "files/{name}") { r ->
            files[r.groups[0]]?.let { Resp(200, it.second, it.first) } ?: fail(404, 1990, "no file")
        }
        router.on("GET", "og/{name}") { r ->
            val page = data.getAsJsonObject("ogPages").getAsJsonObject(r.groups[0]) ?: return@on html("", 404)
            ogPage(page.entrySet().associate { it.key to it.value.asString })
        }
    }

    /** A page whose og: tags carry the given values, for the app's link previews. */
    fun ogPage(tags: Map<String, String>): Resp {
        val meta = tags.entries.joinToString("") { "<meta property=\"og:${it.key}\" content=\"${esc(it.value)}\">" }
        return Resp(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">$meta<title>${esc(tags["title"] ?: "")}</title></head><body></body></html>".toByteArray(), "text/html; charset=utf-8")
    }

    fun addUser(u: JsonObject): User {
        val user = User(users.size + 1, u.str("userId")!!, u.str("password"), u.str("nickname") ?: "", u.str("status") ?: "active", u.str("sns"), u)
        users[user.userId] = user
        return user
    }

    fun start(port: Int): StubServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { router.handle(it) }
        s.executor = Executors.newCachedThreadPool()
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return this
    }

    fun stop() = server?.stop(0)

    /** Moves the clock the stand-in stamps what is posted with (a test posts in an earlier week with it). */
    var clockShiftMillis = 0L

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() + clockShiftMillis))

    fun issueToken(user: User): Map<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.userId to System.currentTimeMillis() + tokenSeconds * 1000
        refreshTokens[refresh] = user.userId
        return mapOf("token_type" to "Bearer", "access_token" to access, "refresh_token" to refresh)
    }

    /** The user behind an Authorization header ("<type> <token>" or "<token>"), or null when unknown or expired. */
    fun userOf(r: Req): User? {
        val header = r.header("Authorization") ?: return null
        val entry = accessTokens.entries.firstOrNull { header.substringAfterLast(' ') == it.key } ?: return null
        if (entry.value.second < System.currentTimeMillis()) return null
        return users[entry.value.first]
    }

    fun storeFile(part: Part): String {
        val name = UUID.randomUUID().toString().substring(0, 8) + "-" + (part.fileName ?: "image").replace(Regex("[^A-Za-z0-9._-]"), "_")
        files[name] = (part.contentType ?: "application/octet-stream") to part.data
        return baseUrl + "files/" + name
    }

    private fun loginStatus(code: Int, addition: Int = 0, comment: String = "") = mapOf("code" to code, "addition" to addition, "comment" to comment)

    /** A LoginResponse for this user: the app accepts code 1000 and branches on addition. */
    fun loginResult(user: User): Map<String, Any?> {
        val addition = when {
            user.status == "dormant" -> 2180
            user.status == "leaving" -> 3500
            user.sns != null && !user.loggedInBefore -> 2111
            user.sns != null && user.password == null -> 2194
            else -> 0
        }
        user.loggedInBefore = true
        val comment = if (addition == 3500) user.data.str("leaveAt") ?: "" else ""
        return mapOf("responseStatus" to loginStatus(1000, addition, comment), "token" to issueToken(user))
    }

    private fun loginRoutes() {
        router.on("POST", "authentication/login") { r ->
            val user = users[r.param("username") ?: ""]
            when {
                user == null -> json(200, mapOf("responseStatus" to loginStatus(2191, 0, "invalid id")))
                user.password == null || user.password != r.param("password") -> json(200, mapOf("responseStatus" to loginStatus(2292, 0, "invalid password")))
                else -> json(200, loginResult(user))
            }
        }
        router.on("POST", "authentication/token/refresh") { r ->
            val user = refreshTokens.remove(r.param("refresh_token") ?: "")?.let { users[it] }
            if (user == null) json(401, mapOf("responseStatus" to loginStatus(2395, 0, "invalid refresh token")))
            else json(200, mapOf("responseStatus" to loginStatus(1000), "token" to issueToken(user)))
        }
        router.on("GET", "resource/app/version") { _ ->
            json(200, mapOf("responseStatus" to status(1000), "version" to data.get("appVersion")))
        }
        router.on("PUT", "resource/user/password") { r ->
            val user = userOf(r) ?: return@on fail(401, 2395, "token expired")
            if (user.password != r.param("password")) json(200, mapOf("responseStatus" to loginStatus(2292, 0, "invalid password")))
            else { user.password = r.param("newPassword"); json(200, mapOf("responseStatus" to loginStatus(1000))) }
        }
        router.on("POST", "resource/user/password") { r ->
            val user = userOf(r) ?: return@on fail(401, 2395, "token expired")
            user.password = r.param("newPassword")
            json(200, mapOf("responseStatus" to loginStatus(1000)))
        }
        webPages()
    }

    fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun script(js: String) = "<script>$js</script>"

    private fun form(action: String, vararg fields: String, button: String) =
        "<form method=\"post\" action=\"$action\">" + fields.joinToString("") { "<p><input name=\"$it\" placeholder=\"$it\"></p>" } +
            "<p><button type=\"submit\">$button</button></p></form>"

    private fun socialPage(sns: String, account: String): Resp {
        val user = users[account] ?: addUser(JsonObject().apply {
            addProperty("userId", account); addProperty("sns", sns); addProperty("nickname", account.substringBefore("@"))
        })
        return html(script("efil.socialLogin(${gson.toJson(gson.toJson(loginResult(user)))});"))
    }

    private fun webPages() {
        val terms = data.getAsJsonObject("terms")
        router.on("GET", "authentication/member/join") { _ -> html("<h1>회원가입</h1>" + form("join", "username", "password", "nickname", button = "가입")) }
        router.on("POST", "authentication/member/join") { r ->
            val id = r.param("username") ?: ""
            if (id.isEmpty() || users.containsKey(id)) html("<p>사용할 수 없는 아이디입니다.</p>" + script("efil.showToastMessage('이미 있는 아이디입니다.');"))
            else {
                addUser(JsonObject().apply { addProperty("userId", id); addProperty("password", r.param("password")); addProperty("nickname", r.param("nickname")) })
                html("<p>가입되었습니다.</p>" + script("efil.moveLogin();"))
            }
        }
        router.on("GET", "authentication/member/findId") { _ -> html("<h1>아이디 찾기</h1>" + form("findId", "nickname", button = "찾기")) }
        router.on("POST", "authentication/member/findId") { r ->
            val found = users.values.filter { it.nickname == r.param("nickname") && it.sns == null }.map { it.userId }
            html(if (found.isEmpty()) "<p>찾는 아이디가 없습니다.</p>" else "<p>${found.joinToString("<br>") { esc(it) }}</p>" + script("efil.showToastMessage('${found.size}');"))
        }
        router.on("GET", "authentication/member/findPassword") { _ -> html("<h1>비밀번호 찾기</h1>" + form("findPassword", "username", "newPassword", button = "변경")) }
        router.on("POST", "authentication/member/findPassword") { r ->
            val user = users[r.param("username") ?: ""]
            if (user == null) html("<p>찾는 아이디가 없습니다.</p>")
            else { user.password = r.param("newPassword"); html("<p>비밀번호를 바꾸었습니다.</p>" + script("efil.moveLogin();")) }
        }
        router.on("GET", "authentication/terms/privacy") { _ -> html(terms.str("privacy") ?: "") }
        router.on("GET", "authentication/terms/service") { _ -> html(terms.str("service") ?: "") }
        router.on("GET", "authentication/member/withdraw/service") { r ->
            html("<h1>서비스 탈퇴</h1>" + form("service?userId=${esc(r.param("userId") ?: "")}", "password", button = "탈퇴"))
        }
        router.on("POST", "authentication/member/withdraw/service") { r ->
            val user = users[r.param("userId") ?: ""]
            if (user == null || user.password != r.param("password")) html("<p>비밀번호가 맞지 않습니다.</p>")
            else {
                user.status = "leaving"; user.data.addProperty("leaveAt", now().substring(0, 10))
                html(script("efil.serviceWithsraw();"))
            }
        }
        router.on("GET", "authentication/member/withdraw") { r ->
            html("<h1>회원 탈퇴</h1>" + form("withdraw?userId=${esc(r.param("userId") ?: "")}", "password", button = "탈퇴"))
        }
        router.on("POST", "authentication/member/withdraw") { r ->
            val user = users[r.param("userId") ?: ""]
            if (user == null || (user.password != null && user.password != r.param("password"))) html("<p>비밀번호가 맞지 않습니다.</p>")
            else { users.remove(user.userId); html(script("efil.unJoin();efil.moveLogin();")) }
        }
        for (sns in listOf("kakao", "naver")) {
            router.on("GET", "authentication/sns/$sns") { _ -> html("<h1>$sns</h1>" + form(sns, "account", button = "로그인")) }
            router.on("POST", "authentication/sns/$sns") { r -> socialPage(sns, r.param("account") ?: "") }
        }
        router.on("GET", "authentication/sns/google/join") { r ->
            googleAccount(r.param("token") ?: "")?.let { socialPage("google", it) } ?: html("<p>Google 계정을 읽을 수 없습니다.</p>", 400)
        }
    }

    /** The account a Google ID token (a JWT) names: its "email" claim, else its "sub"; null when unreadable. */
    private fun googleAccount(token: String): String? = runCatching {
        val claims = JsonParser().parse(String(Base64.getUrlDecoder().decode(token.split(".")[1]), Charsets.UTF_8)).asJsonObject
        claims.str("email") ?: claims.str("sub")
    }.getOrNull()

    companion object {
        /** Starts the stand-in on 127.0.0.1:port with data.json, whose "{base}" becomes this server's address. */
        fun start(port: Int, file: File = File("stubs/server/data.json")): StubServer =
            StubServer(JsonParser().parse(file.readText().replace("{base}", "http://127.0.0.1:$port/")).asJsonObject).start(port)

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 18480
            start(port)
            println("stand-in servers on http://127.0.0.1:$port/")
        }
    }
}

fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
