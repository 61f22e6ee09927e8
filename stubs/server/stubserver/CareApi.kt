/*
 * Stand-in server, care API part (EfilCareService: care/api/v/1.0/ and v/1.1/): profile and app
 * settings, chat records and the reports computed from them, community, medical records, exercise,
 * push settings and log, notices and FAQ, and the care API's web pages. State is per user, found
 * from the access token (never from the path's recordkey). Part of the stand-in for the app's
 * servers (see StubServer.kt).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import javax.imageio.ImageIO
import kotlin.math.roundToInt

/**
 * Serves the care API for both version prefixes from state held in memory by one CareApi, each
 * handler getting its user from the access token. Chat answers come in through
 * records/{rk}/{category}, which keeps one Rec per chat by merging later answers into it, while
 * unfinished drafts wait in inquiry until that record or its chat history is saved. Rec derives
 * the texts, numbers and hashtags that the schedule, summary, activity, BMI, feedback, weekly
 * report and record pages all read back against data.json's standards and comments. Community
 * posts, comments and likes share posts and comments and write other users' push log, while
 * medical uploads, exercise progress, push settings and notice and FAQ read marks are kept per
 * user. routes() registers every handler, ending the records group with the generic record route.
 */
class Rec(
    val reportkey: Int, val userId: String, val category: Int, val createAt: String,
    val answers: JsonArray, val history: JsonArray, val foods: JsonArray, val scale: JsonObject?
) {
    /**
     * Stored paths of images attached through records/{rk}/image; since a merge rebuilds the Rec,
     * the merge copies this list into the new object.
     */
    val images = ArrayList<String>()
    /**
     * Non-blank answer strings in answer order; an answer object without an "answer" field adds
     * nothing.
     */
    val texts: List<String> = answers.objects().mapNotNull { it.str("answer") }.filter { it.isNotBlank() }
    /** Numeric answers; a blood pressure typed as "120/80" or "120/80/70" gives each of its values. */
    val numbers: List<Float> = scale?.get("weight")?.let { listOf(it.asFloat) }
        ?: texts.flatMap { t -> if (Regex("\\d{2,3}(/\\d{2,3}){1,2}").matches(t.trim())) t.trim().split("/").map { it.toFloat() } else listOfNotNull(t.trim().toFloatOrNull()) }
    /**
     * Every # followed by characters up to a space or the next #: "#tired#sore day" gives "#tired"
     * and "#sore". Duplicates stay here; searchHashTag removes them, detail does not.
     */
    val tags: List<String> = texts.flatMap { t -> Regex("#[^\\s#]+").findAll(t).map { it.value }.toList() }
    /**
     * Sums one nutrient over the food list, a missing or non-numeric value counting 0: foods with
     * protein "12.5" and "x" give 12.5.
     */
    fun food(field: String) = foods.objects().sumOf { (it.str(field)?.toDoubleOrNull() ?: 0.0) }.toFloat()
    /**
     * The first ten characters of createAt, the date; per-day filters compare these strings, and
     * the weekly report orders days with < on them.
     */
    val day get() = createAt.substring(0, 10)
}

/**
 * A community post; idx is its position in posts plus one, and status 1 means shown, 0 deleted but
 * kept so later indexes never repeat.
 */
class Post(val idx: Int, val userId: String, var title: String, var content: String, val createAt: String) {
    var images = ArrayList<String>()
    var urls = ArrayList<String>()
    /**
     * Stays "N" until a "freenote" part is sent.
     */
    var freenote = "N"
    var status = 1
    /**
     * User ids in the order they liked; being a set, a second like from the same user neither
     * counts nor notifies again.
     */
    val sympathy = LinkedHashSet<String>()
    val cheer = LinkedHashSet<String>()
}

/**
 * A comment on a post; idx is one above the largest kept comment idx.
 */
class Comment(val idx: Int, val postIdx: Int, val userId: String, var content: String, val createAt: String)

/**
 * type is a key of data.json's medicalTypes ("4" when the upload names none); createAt decides
 * when the record counts as published.
 */
class Medical(val idx: Int, val userId: String, val contentType: String, val images: List<String>, val createAt: String, val type: String)

/**
 * Keeps all care state in memory for the server's lifetime, reading users, files, the clock and
 * data.json through s.
 */
class CareApi(private val s: StubServer) {
    private val data = s.data
    /**
     * Every user's chat records in creation order, so mine() gives oldest first; a merged record
     * replaces its old entry at the same position.
     */
    private val records = ArrayList<Rec>()
    /**
     * Unfinished chat drafts keyed "userId/category", holding (answers, chat history); POST
     * surveys appends to them, and saving the category's record or its chat history removes the
     * draft.
     */
    private val inquiry = HashMap<String, Pair<JsonArray, JsonArray>>()
    private val posts = ArrayList<Post>()
    private val comments = ArrayList<Comment>()
    /**
     * Community reports, only stored.
     */
    private val reports = ArrayList<Map<String, Any>>()
    /**
     * Count of each non-blank search keyword; insertion order makes ties rank in first-searched
     * order, since sortedByDescending keeps equal entries in order.
     */
    private val searches = LinkedHashMap<String, Int>()
    private val medical = ArrayList<Medical>()
    /**
     * userId to programme idx to the (time, status) last sent for it.
     */
    private val exercise = HashMap<String, HashMap<Int, Pair<Int, Int>>>()
    /**
     * Per recipient, newest first, because notify inserts at the front.
     */
    private val pushLog = HashMap<String, ArrayList<Map<String, Any?>>>()
    /**
     * The highest notice idx each user has listed; notices above it count as unread.
     */
    private val seenNotice = HashMap<String, Int>()
    private val seenFaq = HashMap<String, Int>()
    /**
     * userId to the time of agreeing; the key being present is what marks agreement.
     */
    private val privacy = HashMap<String, String>()
    private val trackers = HashMap<String, String>()
    private val surveyed = HashSet<String>()
    /**
     * Next reportkey, shared by all users and starting at 1.
     */
    private var nextKey = 1

    /**
     * Path names of the record route mapped to category codes; a name missing here falls back to
     * the category in the chat history's first entry.
     */
    private val names = mapOf("inquiry" to 10, "meal" to 21, "pain" to 22, "side_effect" to 23, "edema" to 24, "emotion" to 26,
        "free_note" to 27, "exercise" to 30, "survey" to 41, "glucose" to 51, "blood_pressure" to 52, "temperature" to 53,
        "weight" to 54, "water" to 55)
    /**
     * Type names of report/{rk}/{type}; "exercise" and "activity" both give 30.
     */
    private val kinds = mapOf("emotion" to 26, "exercise" to 30, "activity" to 30, "pain" to 22, "sideeffect" to 23, "edema" to 24,
        "meal" to 21, "temperature" to 53, "weight" to 54, "glucose" to 51, "bloodpressure" to 52, "water" to 55, "note" to 27)
    /**
     * Weekly report fields in the order the report lists them, each filled from records of its
     * category.
     */
    private val mainFields = linkedMapOf("emotion" to 26, "pain" to 22, "sideEffect" to 23, "edema" to 24, "exercise" to 30,
        "temperature" to 53, "meal" to 21, "weight" to 54, "glucose" to 51, "bloodPressure" to 52, "water" to 55)

    /** Runs the handler for the token's user; an unknown or expired token answers 401, as the app's refresh expects. */
    private fun auth(handler: (Req, User) -> Resp): (Req) -> Resp = { r -> s.userOf(r)?.let { handler(r, it) } ?: fail(401, 2395, "Unauthorized") }

    /**
     * Registers one handler under both version prefixes behind the token check, so 1.0 and 1.1
     * answer alike.
     */
    private fun on(method: String, path: String, handler: (Req, User) -> Resp) {
        for (v in listOf("1.0", "1.1")) s.router.on(method, "care/api/v/$v/$path", auth(handler))
    }

    /**
     * Reads offset and limit, defaulting to the start and a page of size: offset 20 with no limit
     * and size 10 gives items 20 to 29 through page.
     */
    private fun window(r: Req, size: Int) = (r.param("offset")?.toIntOrNull() ?: 0) to (r.param("limit")?.toIntOrNull() ?: size)
    private fun <T> List<T>.page(r: Req, size: Int = 10) = window(r, size).let { (o, l) -> drop(o).take(l) }
    private fun user(id: String) = s.users[id]
    private fun nick(id: String) = user(id)?.nickname ?: ""
    /**
     * The user's records oldest first, as a new filtered list.
     */
    private fun mine(u: User) = records.filter { it.userId == u.userId }
    /**
     * Today's date from the server clock, in the form Rec.day is compared with.
     */
    private fun today() = s.now().substring(0, 10)
    /** "Y" once the user has answered every question of the inquiry (or a seed user says surveyYN "Y"). */
    private fun surveyed(u: User) = if (u.userId in surveyed || u.data.str("surveyYN") == "Y") "Y" else "N"

    /**
     * Runs each group's registrations in turn; profileRoutes also puts the placeholder image into
     * s.files as it runs.
     */
    fun routes() {
        profileRoutes(); recordRoutes(); reportRoutes(); communityRoutes(); medicalRoutes(); sideRoutes()
    }

    /**
     * The profile the app reads: weight is the newest weight record's first number, else the
     * health profile's, else 0; birth and gender prefer the health profile over the seed data;
     * lifeNumber and ageStandard are always null.
     */
    private fun profile(u: User) = mapOf("userNo" to u.userNo, "recordkey" to u.recordkey, "userkey" to u.userkey, "userId" to u.userId,
        "pushToken" to u.pushToken, "lrNickname" to u.nickname, "svcNickname" to u.nickname, "image" to u.image,
        "birth" to (u.myProfile.str("birth") ?: u.data.str("birth") ?: ""), "gender" to (u.myProfile.str("gender") ?: u.data.str("gender") ?: ""),
        "email" to (u.data.str("email") ?: u.userId), "weight" to (latest(u, 54)?.numbers?.firstOrNull()?.toDouble() ?: u.myProfile.get("weight")?.asDouble ?: 0.0),
        "height" to (u.myProfile.get("height")?.asDouble ?: 0.0), "bloodType" to (u.myProfile.str("bloodType") ?: ""),
        "createAt" to (u.data.str("createAt") ?: s.now()), "updateAt" to s.now(), "serviceYn" to u.serviceYn, "lifeNumber" to null,
        "lifeNumberStatus" to -1, "surveyYN" to surveyed(u), "condition" to u.condition,
        "trackerYN" to (trackers[u.userId] ?: "N"), "ageStandard" to null, "youtubeKey" to (data.str("youtubeKey") ?: ""))

    /**
     * Two to ten digits, Latin letters or Hangul syllables, matched over the whole name: "ab" and
     * "가나다" pass, "a" and "ab_c" fail.
     */
    private val nicknameRule = Regex("[0-9a-zA-Z가-힣]{2,10}")

    /**
     * The user's newest record of one category, or null.
     */
    private fun latest(u: User, category: Int) = mine(u).lastOrNull { it.category == category }

    /**
     * Profile, terms, banner, health profile and home routes; the two app/profile routes are
     * registered without auth so their own missing-token answer applies instead of 401.
     */
    private fun profileRoutes() {
        // A plain grey image for data.json's banner and events, served under files/.
        s.files["placeholder.png"] = "image/png" to ByteArrayOutputStream().also { out ->
            ImageIO.write(BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.LIGHT_GRAY; fillRect(0, 0, 360, 120) } }, "png", out)
        }.toByteArray()
        // The profile calls take Response<T>: 367 tells the app to sign out; a refused nickname is a 200 with the code the app reads.
        for (v in listOf("1.0", "1.1")) {
            s.router.on("GET", "care/api/v/$v/app/profile") { r ->
                val u = s.userOf(r) ?: return@on fail(367, 2163, "no profile")
                // A non-empty pushToken header replaces the stored token on every read, before the
                // leaving check.
                r.header("pushToken")?.takeIf { it.isNotEmpty() }?.let { u.pushToken = it }
                if (u.status == "leaving") fail(367, 2163, "no profile") else ok("entity" to profile(u))
            }
            s.router.on("POST", "care/api/v/$v/app/profile") { r ->
                val u = s.userOf(r) ?: return@on fail(367, 2163, "no profile")
                // The nickname is checked before anything changes, so a refused nickname also
                // leaves condition and image as they were.
                val parts = r.parts()
                val name = parts.firstOrNull { it.name == "nickname" }?.text
                // Refusals answer HTTP 200 carrying the code the app reads.
                if (name != null && !nicknameRule.matches(name)) return@on fail(200, 2391, "invalid nickname")
                // The user's own current nickname is not a duplicate, because the user itself is
                // skipped; the check route answers 1110 for this case, this one 2101.
                if (name != null && s.users.values.any { it !== u && it.nickname == name }) return@on fail(200, 2101, "duplicate nickname")
                name?.let { u.nickname = it }
                // condition may arrive quoted as multipart text, so "\"3\"" gives 3; an unparsable
                // value is ignored.
                parts.firstOrNull { it.name == "condition" }?.text?.trim('"')?.toIntOrNull()?.let { u.condition = it }
                // Only the first file part becomes the profile image.
                parts.firstOrNull { it.fileName != null }?.let { u.image = s.storeFile(it) }
                ok("entity" to profile(u))
            }
            s.router.on("GET", "care/api/v/$v/app/serviceAgree") { _ -> ok("result" to data.getAsJsonObject("terms").let { mapOf("serviceMain" to it.str("serviceMain"), "serviceSub" to it.str("serviceSub")) }) }
            s.router.on("GET", "care/api/v/$v/app/banner") { _ -> ok("banner" to data.get("banner")) }
        }
        // serviceYn becomes "Y" when the body omits it.
        on("PUT", "app/{rk}/updateServiceAgree") { r, u -> u.serviceYn = r.json().str("serviceYn") ?: "Y"; ok() }
        // A body without pushToken clears the token to "".
        on("PUT", "app/refreshPushToken") { r, u -> u.pushToken = r.json().str("pushToken") ?: ""; ok() }
        on("GET", "app/nickname") { r, u ->
            val name = r.param("nickname") ?: ""
            when {
                !nicknameRule.matches(name) -> fail(200, 2391, "invalid nickname")
                s.users.values.any { it !== u && it.nickname == name } -> fail(200, 1110, "duplicate nickname")
                else -> ok()
            }
        }
        on("GET", "app/{rk}/getMyHealthProfile") { _, u -> ok("myProfile" to u.myProfile) }
        // Replaces the whole health profile with the body, so fields left out are gone; height,
        // disease, birth and gender read elsewhere all come from it.
        on("PUT", "app/{rk}/updateMyHealthProfile") { r, u -> u.myProfile = r.json(); ok("entity" to u.myProfile) }
        on("PUT", "app/trackerCheck") { r, u -> trackers[u.userId] = r.json().str("trackerYN") ?: "N"; ok() }
        // Derives activity from today's exercise records: their first numbers summed as minutes,
        // 100 steps and 5 calories a minute, distance seven tenths of the steps; 30 minutes give
        // 3000 steps, distance 2100 and 150 calories.
        on("GET", "app/getActivity") { _, u ->
            val minutes = mine(u).filter { it.category == 30 && it.day == today() }.sumOf { (it.numbers.firstOrNull() ?: 0f).toDouble() }
            val steps = (minutes * 100).toLong()
            ok("entity" to mapOf("image" to "", "distance" to steps * 7 / 10, "calories" to (minutes * 5).toLong(), "steps" to steps))
        }
        on("POST", "app/bmi") { _, u ->
            val weight = latest(u, 54)?.numbers?.firstOrNull() ?: 0f
            val height = (u.myProfile.get("height")?.asFloat ?: 0f) / 100f
            // Newest weight over height in metres squared, rounded to one decimal: weight 70 and
            // height 175 give 22.857, so 228.57 rounds to 229 and 22.9; with no height the BMI is
            // 0.
            ok("BMI" to if (height > 0) (weight / (height * height) * 10).roundToInt() / 10f else 0f)
        }
        on("GET", "app/{rk}/getSchedule") { _, u ->
            val schedules = data.getAsJsonArray("schedule").objects().map { sc ->
                val todays = mine(u).filter { it.category == sc.get("category").asInt && it.day == today() }
                // Water sums the first numbers of today's records, so entries of 3 and 2 with goal
                // 8 show "5/8"; every other category counts today's records.
                val value = if (sc.get("category").asInt == 55) todays.sumOf { (it.numbers.firstOrNull() ?: 0f).toDouble() }.toInt() else todays.size
                val goal = sc.get("goal").asInt
                mapOf("idx" to sc.get("idx").asInt, "category" to sc.get("category").asInt, "title" to sc.str("title"), "subType" to sc.str("subType"),
                    "today" to if (value >= goal) "Y" else "N", "subTitle" to sc.str("subTitle"), "displayValue" to "$value/$goal", "value" to value, "goal" to goal)
            }
            // surveyCompletePercent is the share of entries met, rounded down: 2 of 3 gives 66; no
            // entries give 0.
            val done = schedules.count { it["today"] == "Y" }
            ok("mainSchedule" to mapOf("surveyComplete" to surveyed(u), "schedules" to schedules,
                "surveyCompletePercent" to if (schedules.isEmpty()) 0 else done * 100 / schedules.size, "today" to today()))
        }
        on("GET", "app/summary") { _, u ->
            // Home's top pages, of the kinds MainTopMessageAdapter draws: today's progress (from the schedule); the summary
            // (the user's day since the first record, and today's records of users with the same disease, or of everyone
            // when the user names none); data.json's events; community; info.
            val descriptions = data.getAsJsonObject("summaryDescriptions")
            // A disease of "", ETC, NA or NONE counts as none, so alike takes every user's records
            // of today and the pages say NONE.
            val disease = u.myProfile.str("disease")?.takeIf { it !in listOf("", "ETC", "NA", "NONE") }
            // The user's own records of today are counted in alike too.
            val alike = records.filter { it.day == today() && (disease == null || s.users[it.userId]?.myProfile?.str("disease") == disease) }
            // The first record's day is day 1: a first record yesterday gives 2, no records 0.
            val days = mine(u).firstOrNull()?.let { ChronoUnit.DAYS.between(LocalDate.parse(it.day), LocalDate.parse(today())) + 1 } ?: 0L
            fun page(type: String, description: String?, image: String? = null, link: String? = null) = mapOf("disease" to (disease ?: "NONE"),
                "type" to type, "today" to today(), "count" to alike.size.toLong(), "day" to days, "description" to description, "imageLink" to image, "eventLink" to link)
            val pages = listOf(page("progress", descriptions.str("progress")), page("summary", descriptions.str("summary"))) +
                data.getAsJsonArray("events").objects().map { page("event", it.str("title"), it.str("imageLink"), it.str("eventLink")) } +
                listOf(page("community", descriptions.str("community"), s.baseUrl + "files/placeholder.png"), page("info", descriptions.str("info")))
            // seq numbers the pages from 1 in list order and goes first in each map.
            ok("summaries" to pages.mapIndexed { i, p -> mapOf("seq" to i + 1L) + p })
        }
    }

    private fun recordRoutes() {
        // Returns a copy of data.json's script for the category with the draft attached; deepCopy
        // keeps the draft arrays out of data.json's own object.
        on("GET", "records/{rk}/surveys") { r, u ->
            val category = r.param("category") ?: ""
            // An unknown category answers HTTP 200 with code 1990.
            val script = data.getAsJsonObject("surveys").getAsJsonObject(category)?.deepCopy() ?: return@on fail(200, 1990, "no survey for $category")
            val (answers, history) = inquiry[u.userId + "/" + category] ?: (JsonArray() to JsonArray())
            script.add("answers", answers); script.add("chatHistory", history)
            // isStarted turns true once the draft holds any chat history.
            script.addProperty("isStarted", history.size() > 0); script.addProperty("issued", s.now())
            ok("survey" to script)
        }
        on("POST", "records/{rk}/surveys") { r, u ->
            val body = r.json()
            // The category is read from the first chat history entry, "10" when the body has none.
            val category = body.getAsJsonArray("chatHistory")?.firstOrNull()?.asJsonObject?.str("category") ?: "10"
            val (answers, history) = inquiry.getOrPut(u.userId + "/" + category) { JsonArray() to JsonArray() }
            // Appends the sent answers and history to the draft without removing repeats.
            body.getAsJsonArray("answers")?.let { answers.addAll(it) }
            body.getAsJsonArray("chatHistory")?.let { history.addAll(it) }
            // Only questions of type 20 or above need an answer.
            val asked = data.getAsJsonObject("surveys").getAsJsonObject(category)?.getAsJsonArray("questions")?.objects()?.filter { it.get("type").asInt >= 20 }
            // The inquiry counts as done once each such question has an answer whose questionkey
            // is its id; a script with no such question counts at the first post. surveyed is
            // never cleared, so removing the draft later keeps the user surveyed.
            if (category == "10" && asked != null && asked.all { q -> answers.objects().any { it.str("questionkey") == q.str("id") } }) surveyed.add(u.userId)
            ok()
        }
        on("POST", "records/{rk}/image") { r, u ->
            val parts = r.parts()
            // reportkey comes as multipart text, possibly quoted, and 0 when absent.
            val key = parts.firstOrNull { it.name == "reportkey" }?.text?.trim('"')?.toIntOrNull() ?: 0
            val image = parts.firstOrNull { it.fileName != null } ?: return@on fail(400, 1990, "no image")
            val path = s.storeFile(image)
            // The file is stored and its path returned even when no record of the user has that
            // key; then it is attached to nothing.
            records.firstOrNull { it.reportkey == key && it.userId == u.userId }?.images?.add(path)
            ok("imgResult" to mapOf("imgPath" to path, "reportkey" to key))
        }
        on("POST", "records/{rk}/checkBloodPressure") { r, u ->
            val body = r.json()
            // The typed diastolic ("type") with the systolic already recorded in this chat.
            val rec = records.firstOrNull { it.reportkey == body.get("reportkey")?.takeIf { !it.isJsonNull }?.asInt && it.userId == u.userId }
            val dia = body.get("type")?.takeIf { !it.isJsonNull }?.asFloat
            // No matching record, no number in it yet, or no type all give a null result, the same
            // as a normal reading.
            if (rec == null || rec.numbers.isEmpty() || dia == null) return@on ok("result" to null)
            // The systolic is the record's first number.
            val sys = rec.numbers[0]
            val range = data.getAsJsonObject("standards").getAsJsonArray("bloodPressure").map { it.asFloat }
            // bloodPressure is read as [systolic low, systolic high, diastolic low, diastolic
            // high], ends inclusive; outside either range the abnormal comment names both as whole
            // numbers, under code 1990.
            if (sys > range[1] || dia > range[3] || sys < range[0] || dia < range[2])
                json(200, mapOf("responseStatus" to status(1990), "result" to String.format(data.getAsJsonObject("comments").str("bloodPressureAbnormal")!!, sys.toInt(), dia.toInt())))
            else ok("result" to null)
        }
        on("POST", "records/{rk}/side_effect_question") { r, _ ->
            val type = r.json().get("type")?.asInt ?: 0
            val comments = data.getAsJsonObject("sideEffectComments")
            ok("entity" to mapOf("efilImage" to "", "comment" to (comments.str(type.toString()) ?: comments.str("default"))))
        }
        on("POST", "records/{rk}/feedback") { r, u ->
            val body = r.json()
            // Found by reportkey among the user's records, else the user's newest record of the
            // chat's category; with neither the comment is "" and reportKey 0.
            val rec = records.firstOrNull { it.reportkey == body.get("reportkey")?.takeIf { !it.isJsonNull }?.asInt && it.userId == u.userId }
                ?: body.getAsJsonObject("chatHistory")?.get("category")?.asInt?.let { latest(u, it) }
            ok("entity" to mapOf("efilImage" to "", "comment" to (rec?.let { feedback(u, it) } ?: ""), "reportKey" to (rec?.reportkey ?: 0)))
        }
        on("POST", "records/{rk}/chathistory") { r, u ->
            val body = r.json()
            val category = body.get("category")?.asInt ?: 0
            // Removes the category's draft and echoes its last chat history entry; with no draft
            // every field is empty or 0. Nothing is stored.
            val last = inquiry.remove(u.userId + "/" + category)?.second?.lastOrNull()?.asJsonObject ?: JsonObject()
            ok("chatHistory" to mapOf("historyId" to body.str("historyId"), "recordkey" to u.recordkey, "category" to category,
                "questionId" to (last.str("questionId") ?: ""), "questionType" to (last.str("questionType") ?: ""),
                "answeredItemId" to (last.str("answeredItemId") ?: ""), "chatType" to (last.get("chatType")?.asInt ?: 0),
                "message" to (last.str("message") ?: ""), "uploadCompleted" to "Y"))
        }
        on("GET", "records/{rk}/searchHashTag") { r, u ->
            val category = r.param("category")?.toIntOrNull()
            // Distinct tags of the user's records joined by spaces; a missing or non-numeric
            // category gives all categories.
            ok("message" to mine(u).filter { category == null || it.category == category }.flatMap { it.tags }.distinct().joinToString(" "))
        }
        // The first food of each name is kept; foods without a name share one null key, so only
        // the first of them stays.
        on("GET", "records/{rk}/searchFoodTag") { _, u -> ok("foodList" to mine(u).flatMap { it.foods.objects() }.distinctBy { it.str("name") }) }
        on("GET", "records/{rk}/searchAutoFoodTag") { r, u ->
            val tag = r.param("tag") ?: ""
            // data.json's foods come first, so a name found there wins over the user's own entry.
            val known = data.getAsJsonArray("foods").objects() + mine(u).flatMap { it.foods.objects() }
            // An empty tag matches every named food; a food without a name never matches.
            ok("foodList" to known.filter { it.str("name")?.contains(tag) == true }.distinctBy { it.str("name") })
        }
        on("GET", "records/{rk}/agreement") { _, u -> ok("privacy" to agreement(u)) }
        // Agreeing again moves agreeAt to now.
        on("POST", "records/{rk}/agreement") { _, u -> privacy[u.userId] = s.now(); ok("privacy" to agreement(u)) }
        // Grades the posted measurement without storing it, comparing with the newest scale
        // measurement saved in one of the user's weight records.
        on("POST", "records/{rk}/scaleMeasureGrade") { r, u -> ok("entity" to grade(u, r.json(), s.now(), mine(u).lastOrNull { it.category == 54 && it.scale != null }?.scale)) }
        on("GET", "records/{rk}/scaleMeasureGrade/{key}") { r, u ->
            val mineWeights = mine(u).filter { it.category == 54 && it.scale != null }
            // The key is searched among the user's weight records that carry a scale measurement,
            // and the one before it in that list is the comparison; the first has none, so its
            // compare values are 0.
            val i = mineWeights.indexOfFirst { it.reportkey.toString() == r.groups[1] }
            if (i < 0) fail(404, 1990, "no measurement") else ok("entity" to grade(u, mineWeights[i].scale!!, mineWeights[i].createAt, mineWeights.getOrNull(i - 1)?.scale))
        }
        // Last: any other records/{rk}/<category name> is a record of that category.
        on("POST", "records/{rk}/{category}") { r, u ->
            val body = r.json()
            val history = body.getAsJsonArray("chatHistory") ?: JsonArray()
            // The path name wins over the history: records/{rk}/pain gives 22 whatever the first
            // history entry says; an unknown name with no history answers 400.
            val category = names[r.groups[1]] ?: history.firstOrNull()?.asJsonObject?.get("category")?.asInt ?: return@on fail(400, 1990, "unknown category")
            val answers = body.getAsJsonArray("recordAnswer") ?: JsonArray()
            val foods = body.getAsJsonArray("foodList") ?: JsonArray()
            // Later answers of a chat carry its record's key: one chat is one record.
            val key = answers.objects().firstNotNullOfOrNull { a -> a.get("reportkey")?.takeIf { !it.isJsonNull }?.asInt?.takeIf { it > 0 } }
            // A key joins a chat only with the user's record of the same category; otherwise a new
            // record is made with the next key and the current time.
            val i = records.indexOfFirst { it.reportkey == key && it.userId == u.userId && it.category == category }
            val rec = if (i < 0) Rec(nextKey++, u.userId, category, s.now(), answers, history, foods, body.getAsJsonObject("scaleMeasure")).also { records.add(it) }
            else records[i].let { old ->
                val asked = answers.objects().mapNotNull { it.str("questionkey") }.toSet()
                // Old answers whose questionkey is sent again are dropped and the new answers
                // appended, so a question answered twice keeps the later answer; old answers
                // without a questionkey always stay.
                val kept = JsonArray().apply { old.answers.objects().filter { it.str("questionkey") !in asked }.forEach { add(it) }; addAll(answers) }
                // History is appended to a copy; foods are replaced only by a non-empty list, the
                // scale measurement only when one is sent; key and createAt stay the first save's.
                Rec(old.reportkey, u.userId, category, old.createAt, kept, old.history.deepCopy().apply { addAll(history) },
                    if (foods.size() > 0) foods else old.foods, body.getAsJsonObject("scaleMeasure") ?: old.scale).also { it.images.addAll(old.images); records[i] = it }
            }
            // Saving removes the category's draft, so a later GET surveys starts empty.
            inquiry.remove(u.userId + "/" + category)
            ok("reportkey" to rec.reportkey)
        }
    }

    private fun agreement(u: User): Map<String, Any?> {
        val p = data.getAsJsonObject("privacy")
        // status is 1 once agreed, and agreeAt null before; version is read from data.json as a
        // float.
        return mapOf("version" to p.get("version").asFloat, "status" to if (privacy.containsKey(u.userId)) 1 else 0,
            "title" to p.str("title"), "content" to p.str("content"), "agreeAt" to privacy[u.userId])
    }

    /** Grades each body-composition value against data.json's ranges (0 low, 1 normal, 2 high) and compares it with the previous measurement. */
    private fun grade(u: User, m: JsonObject, time: String, before: JsonObject?): Map<String, Any?> {
        // Each key needs a [low, high] array in scaleStandards.
        val ranges = data.getAsJsonObject("scaleStandards")
        val keys = listOf("weight", "bmi", "fat", "visceralFat", "muscleVolume", "skeletaMuscle", "bmr", "water", "protein", "boneVolume")
        // Pairs with keys by position: boneVolume reports as boneCompareValue, visceralFat as
        // visceralCompareValue.
        val compareNames = listOf("weight", "bmi", "fat", "visceral", "muscle", "skeleta", "bmr", "water", "protein", "bone")
        val result = LinkedHashMap<String, Any?>()
        var outside = 0
        keys.forEachIndexed { i, k ->
            val v = m.get(k)?.asFloat ?: 0f
            val (lo, hi) = ranges.getAsJsonArray(k).let { it[0].asFloat to it[1].asFloat }
            // Both ends count as normal.
            val g = if (v < lo) 0 else if (v > hi) 2 else 1
            if (g != 1) outside++
            result[k + "Measure"] = g.toString()
            // The value over lo + hi, clamped to 0..1, so mid-range sits near 0.5: weight 60 with
            // range 50 to 70 gives 0.5.
            result[k + "Value"] = if (lo + hi > 0) (v / (lo + hi)).coerceIn(0f, 1f) else 0f
            val prev = before?.get(k)?.asFloat
            // Below, equal or above the previous gives -1, 0 or 1; no previous value gives 0 as
            // well.
            result[compareNames[i] + "CompareValue"] = if (prev == null) 0 else v.compareTo(prev).coerceIn(-1, 1)
        }
        val texts = data.getAsJsonObject("comments")
        result["valid"] = (m.get("weight")?.asFloat ?: 0f) > 0f
        // outside counts graded values outside their range: three give scaleOutside formatted with
        // 3.
        result["totalMeasureResult"] = if (outside == 0) texts.str("scaleGood") else String.format(texts.str("scaleOutside")!!, outside)
        // A missing weight or BMI is formatted as 0.
        result["totalMeasureContents1"] = String.format(texts.str("scaleContents1")!!, u.nickname, m.get("weight")?.asFloat ?: 0f)
        result["totalMeasureContents2"] = String.format(texts.str("scaleContents2")!!, m.get("bmi")?.asFloat ?: 0f)
        result["beforeWeight"] = before?.get("weight")?.asFloat ?: 0f
        return mapOf("time" to time, "scaleMeasureDto" to m, "scaleMeasureResultDto" to result)
    }

    /** A comment on one record from its values and data.json's standards. */
    private fun feedback(u: User, rec: Rec): String {
        val texts = data.getAsJsonObject("comments")
        val v = rec.numbers
        // Counts the user's records of this category on the record's day, this one included.
        fun recorded() = String.format(texts.str("recorded")!!, mine(u).count { it.category == rec.category && it.day == rec.day })
        return when (rec.category) {
            54 -> {
                // The scale's own BMI, else one from the profile's height; with neither, no BMI sentence.
                val height = (u.myProfile.get("height")?.asFloat ?: 0f) / 100f
                // The scale's BMI when above 0, else the first number over height in metres
                // squared: 70 at 175 gives about 22.86.
                val bmi = rec.scale?.get("bmi")?.asFloat?.takeIf { it > 0f } ?: if (height > 0 && v.isNotEmpty()) v[0] / (height * height) else 0f
                // 18.5 to 23 inclusive is normal; with no BMI, the count sentence instead.
                if (bmi > 0f) String.format(texts.str(if (bmi in 18.5f..23f) "weightNormal" else "weightOutside")!!, bmi) else recorded()
            }
            // Glucose, blood pressure and temperature name all their numbers joined by "/", such
            // as "120/80", and level picks the normal or outside text.
            51, 52, 53 -> String.format(texts.str(if (level(rec.category, v) == 1) "valueNormal" else "valueOutside")!!, v.joinToString("/") { num(it) })
            else -> recorded()
        }
    }

    /**
     * The standard stored under the category code as a string, read as ints; a missing one gives
     * an empty list, which level treats as no standard.
     */
    private fun standard(category: Int): List<Int> = data.getAsJsonObject("standards").getAsJsonArray(category.toString())?.map { it.asInt } ?: emptyList()

    /** 1 within the standard (blue), 3 outside it (red); 1 when the category has none. */
    private fun level(category: Int, values: List<Float>): Int {
        // Blood pressure reads the four-value bloodPressure array, other categories their own
        // [low, high].
        val st = if (category == 52) data.getAsJsonObject("standards").getAsJsonArray("bloodPressure").map { it.asInt } else standard(category)
        // With no standard or no number the reading counts as normal.
        if (st.size < 2 || values.isEmpty()) return 1
        // Ends inclusive. A pressure with one number takes its diastolic as the range's low end,
        // so the systolic alone decides: 150 against 90 to 140 gives 3.
        val ok = if (category == 52) values[0] in st[0].toFloat()..st[1].toFloat() && values.getOrElse(1) { st[2].toFloat() } in st[2].toFloat()..st[3].toFloat()
        else values[0] in st[0].toFloat()..st[1].toFloat()
        return if (ok) 1 else 3
    }

    private fun reportRoutes() {
        on("GET", "report/{rk}") { r, u ->
            val year = r.param("year")?.toIntOrNull() ?: 0
            // A missing month or week is 1, a missing year 0.
            val month = r.param("month")?.toIntOrNull() ?: 1
            val week = r.param("week")?.toIntOrNull() ?: 1
            // Cleared first so no time of day carries over; the month's first day is moved to the
            // given week and its first weekday in the default locale, so week 1 of a month
            // beginning midweek starts in the previous month.
            val cal = Calendar.getInstance().apply { clear(); set(year, month - 1, 1); set(Calendar.WEEK_OF_MONTH, week); set(Calendar.DAY_OF_WEEK, firstDayOfWeek) }
            val fmt = java.text.SimpleDateFormat("yyyy-MM-dd")
            // Formats each day and then advances one day, giving seven consecutive dates.
            val days = (0 until 7).map { fmt.format(cal.time).also { cal.add(Calendar.DATE, 1) } }
            val recs = mine(u).filter { it.day in days }
            val comments = data.getAsJsonObject("reportComments")
            val report = linkedMapOf<String, Any?>("reportYn" to if (recs.isEmpty()) "N" else "Y",
                "nextYn" to if (days.last() < today()) "Y" else "N", "prevYn" to if (mine(u).any { it.day < days.first() }) "Y" else "N",
                "day" to days, "total" to mapOf("profile" to listOf(u.nickname), "comment" to comments.str("total"),
                    "chat" to String.format(comments.str("chat")!!, recs.size)))
            for ((field, category) in mainFields) {
                val own = recs.filter { it.category == category }
                // A field is null when the week has none of its records, else a one-element list.
                report[field] = if (own.isEmpty()) null else listOf(weekData(category, own, days, comments.getAsJsonObject(field)))
            }
            ok("report" to report)
        }
        on("GET", "report/{rk}/{type}") { r, u ->
            val category = kinds[r.groups[1]] ?: return@on fail(404, 1990, "unknown report type")
            // limit is the page from 0 (the app sends 0, then its count of pages added). Meal, water and exercise pages
            // list days (ten a page, each with all its records), the others records.
            val pageNo = (r.param("limit")?.toIntOrNull() ?: 0).coerceAtLeast(0)
            // Newest first.
            val own = mine(u).filter { it.category == category }.reversed()
            // groupBy keeps encounter order, so days and the records in each stay newest first.
            val units = if (category in listOf(21, 30, 55)) own.groupBy { it.day }.values.toList() else own.map { listOf(it) }
            // Ten units a page: page 1 of a day-listed category holds days 11 to 20 with all their
            // records.
            val pageRecs = units.drop(pageNo * 10).take(10).flatten()
            val items = pageRecs.map { detail(u, it) }
            val byDay = pageRecs.groupBy { it.day }.values.map { day -> day.map { detail(u, it) } }
            // nextYn when units remain past this page: 25 units give Y on pages 0 and 1, N on page
            // 2.
            ok("report" to mapOf("reportYn" to if (pageRecs.isEmpty()) "N" else "Y", "nextYn" to if (units.size > (pageNo + 1) * 10) "Y" else "N",
                "data" to items, "dataMeal" to if (category == 21) byDay else emptyList<Any>(), "dataWater" to if (category == 55) byDay else emptyList<Any>(),
                "dataExercise" to if (category == 30) pageRecs.groupBy { it.day.substring(0, 7) }.values.map { m -> m.groupBy { it.day }.values.map { d -> d.map { detail(u, it) } } } else emptyList<Any>(),
                // The water page reads its daily goal in millilitres (150 ml a cup).
                "standard" to ((standard(category).lastOrNull() ?: 0) * if (category == 55) 150 else 1).toString(), "limit" to pageNo))
        }
        on("DELETE", "report/{rk}/{type}/{key}") { r, u ->
            if (records.removeIf { it.userId == u.userId && it.reportkey.toString() == r.groups[2] }) ok() else fail(404, 1990, "no such record")
        }
    }

    private fun weekData(category: Int, recs: List<Rec>, days: List<String>, texts: JsonObject?): Map<String, Any?> {
        // One list per report day, so the per-day values always have seven entries.
        val perDay = days.map { d -> recs.filter { it.day == d } }
        // Averages the i-th number of the records having one: 120 and 130 give 125; none gives 0.
        fun avg(list: List<Rec>, i: Int) = list.mapNotNull { it.numbers.getOrNull(i) }.let { if (it.isEmpty()) 0f else it.sum() / it.size }
        // The blood charts draw value and value2 as two lines: blood sugar after meals and fasting (the chat's first
        // choice), blood pressure diastolic and systolic. Water and exercise add up a day's cups and minutes.
        val value = if (category == 21) listOf(recs.sumOf { it.food("carbohydrate").toDouble() }.toFloat(), recs.sumOf { it.food("protein").toDouble() }.toFloat(), recs.sumOf { it.food("fat").toDouble() }.toFloat())
            else perDay.map { when (category) {
                // Water and exercise add up the first numbers of the day.
                55, 30 -> it.sumOf { r -> (r.numbers.firstOrNull() ?: 0f).toDouble() }.toFloat()
                // A glucose record with no first choice counts in value, never in value2.
                51 -> avg(it.filter { r -> choice(r) != 1 }, 0)
                52 -> avg(it, 1)
                else -> avg(it, 0)
            } }
        // Other categories take the day's average second number as value2, 0 when records have
        // only one.
        val value2 = perDay.map { when (category) { 51 -> avg(it.filter { r -> choice(r) == 1 }, 0); 52 -> avg(it, 0); else -> avg(it, 1) } }
        // recs must not be empty, since last() needs an element; reportRoutes only calls with one
        // or more. type is the level of the week's newest record.
        return mapOf("type" to level(category, recs.last().numbers), "count" to listOf(recs.size.toString()),
            "fcount" to listOf(perDay.count { it.isNotEmpty() }.toString()), "value" to value, "value2" to value2,
            // The blood charts take the upper standard first (it seeds the axis maximum, the second the minimum).
            "standard" to if (category == 52) data.getAsJsonObject("standards").getAsJsonArray("bloodPressure").map { it.asInt }.let { listOf(it[1], it[3]) } else standard(category).sortedDescending(),
            "comment" to (texts?.str("comment") ?: ""), "feedback" to (texts?.str("feedback") ?: ""))
    }

    /** The item chosen for a chat's first question (its num), if any. */
    private fun choice(rec: Rec) = rec.answers.objects().firstOrNull()?.get("num")?.takeIf { !it.isJsonNull }?.asInt

    /** The mood chosen in the emotion chat (1 best to 5 worst) as a score out of 100. */
    private fun mood(rec: Rec) = ((6 - (choice(rec) ?: 3)) * 20).coerceIn(0, 100)

    /** A value as it was recorded: 120 stays 120, 36.7 stays 36.7. */
    private fun num(f: Float?) = f?.let { if (it % 1f == 0f) it.toInt().toString() else it.toString() } ?: "0"

    /** A card's detail, read by each category's page at fixed places; the other pages show the chat's answers. */
    private fun cells(u: User, rec: Rec): List<String> {
        val n = rec.numbers
        // Emotion gives three rounded scores where choice 1 scores 100, 5 scores 20 and no choice
        // 60; the third averages this record with every earlier emotion record in list order, of
        // any day.
        return when (rec.category) {
            // Food names joined by ", " and total calories cut to a whole number.
            21 -> listOf(rec.foods.objects().joinToString(", ") { it.str("name") ?: "" }, rec.food("calorie").toInt().toString())
            // This mood, the day's average and the average of the emotion records up to this one.
            26 -> mine(u).filter { it.category == 26 }.let { all ->
                listOf(mood(rec).toDouble(), all.filter { it.day == rec.day }.map(::mood).average(), (all.takeWhile { it !== rec } + rec).map(::mood).average())
            }.map { it.roundToInt().toString() }
            // Minutes rounded, with the first answer text as the exercise.
            30 -> listOf(n.firstOrNull()?.roundToInt()?.toString() ?: "0", rec.texts.firstOrNull() ?: "")
            // Always systolic and diastolic, missing ones as "0", and a third value only when
            // recorded: "120/80" gives "120" and "80".
            52 -> (listOf(n.getOrNull(0), n.getOrNull(1)) + listOfNotNull(n.getOrNull(2))).map { (it ?: 0f).roundToInt().toString() }
            // Temperature and weight keep their decimals, so 36.7 stays "36.7".
            53, 54 -> listOf(num(n.firstOrNull()))
            55 -> listOf((n.firstOrNull() ?: 0f).roundToInt().toString())
            else -> rec.texts
        }
    }

    /**
     * fcount is the number of answer texts; value holds the four meal totals for meals, else the
     * numbers; imageUrl and thumbnailUrl are the first image, null with none; tag is null without
     * tags.
     */
    private fun detail(u: User, rec: Rec): Map<String, Any?> = mapOf("fcount" to listOf(rec.texts.size.toString()), "comment" to "", "feedback" to "",
        "value" to if (rec.category == 21) listOf(rec.food("carbohydrate"), rec.food("protein"), rec.food("fat"), rec.food("calorie")) else rec.numbers,
        "createAt" to rec.createAt, "title" to rec.texts.firstOrNull(), "communityIdx" to null, "detail" to cells(u, rec),
        "meal" to if (rec.category == 21) rec.foods.objects().joinToString(", ") { it.str("name") ?: "" } else null,
        "exercise" to if (rec.category == 30) rec.texts.firstOrNull() ?: "" else "", "idx" to rec.reportkey,
        "tag" to rec.tags.joinToString(" ").ifEmpty { null }, "imageUrl" to rec.images.firstOrNull(), "reportkey" to rec.reportkey.toString(),
        "code" to rec.reportkey.toString(), "isOpen" to false, "status" to 1, "thumbnailUrl" to rec.images.firstOrNull(),
        "imageCount" to rec.images.size, "imageList" to rec.images, "scaleMeasureDto" to rec.scale)

    /**
     * "Y" when the viewer's id is in the set.
     */
    private fun likeOf(p: Post, set: Set<String>, u: User) = if (u.userId in set) "Y" else "N"

    /**
     * reply counts comments on the post; the first image fills path, image and thumbPath; a poster
     * missing from s.users gives an empty recordkey and nickname and condition 0.
     */
    private fun postJson(p: Post, u: User) = mapOf("idx" to p.idx, "recordkey" to (user(p.userId)?.recordkey ?: ""), "title" to p.title,
        "content" to p.content, "path" to p.images.firstOrNull(), "image" to p.images.firstOrNull(), "profileImage" to user(p.userId)?.image,
        "svcNickname" to nick(p.userId), "condition" to (user(p.userId)?.condition ?: 0), "cheer" to p.cheer.size, "sympathy" to p.sympathy.size,
        "reply" to comments.count { it.postIdx == p.idx }, "createAt" to p.createAt, "sympathyCheck" to likeOf(p, p.sympathy, u),
        "cheerCheck" to likeOf(p, p.cheer, u), "freenoteCheck" to p.freenote, "thumbPath" to p.images.firstOrNull(), "count" to p.images.size)

    /**
     * The post whose idx equals the i-th path group, only while it is not deleted.
     */
    private fun postOf(r: Req, i: Int = 0) = posts.firstOrNull { it.idx.toString() == r.groups[i] && it.status == 1 }

    private fun listPage(r: Req, u: User, list: List<Post>): Resp {
        // Visible posts newest first; count is all of them before paging, with 30 a page by
        // default.
        val shown = list.filter { it.status == 1 }.reversed()
        return ok("entity" to mapOf("count" to shown.size, "list" to shown.page(r, 30).map { postJson(it, u) }))
    }

    private fun notify(to: String, from: User, post: Post, subType: String, title: String) {
        // Acting on one's own post notifies nobody.
        if (to == from.userId) return
        // pushType carries the post's idx, and the post's title goes in as the content.
        pushLog.getOrPut(to) { ArrayList() }.add(0, mapOf("idx" to post.idx, "recordkey" to user(to)?.recordkey, "title" to title,
            "content" to post.title, "sendAt" to s.now(), "type" to "community", "subType" to subType, "pushType" to post.idx))
    }

    private fun savePost(r: Req, p: Post) {
        val parts = r.parts()
        // Reads text parts by name only; a file part of the same name is ignored.
        fun text(name: String) = parts.firstOrNull { it.name == name && it.fileName == null }?.text
        text("title")?.let { p.title = it }
        text("content")?.let { p.content = it }
        text("freenote")?.let { p.freenote = it }
        // oldImage is names separated by "/", each removing every stored path ending with it:
        // "a.png/b.png" removes paths ending in a.png or b.png.
        text("oldImage")?.split("/")?.filter { it.isNotEmpty() }?.let { old -> p.images.removeAll { img -> old.any { img.endsWith(it) } } }
        // oldUrl and url are separated by "|". Removals run before additions, so an image or link
        // removed and added in one request is present afterwards.
        text("oldUrl")?.split("|")?.filter { it.isNotEmpty() }?.let { p.urls.removeAll(it.toSet()) }
        p.images.addAll(parts.filter { it.fileName != null }.map { s.storeFile(it) })
        text("url")?.split("|")?.filter { it.isNotEmpty() }?.let { p.urls.addAll(it) }
    }

    private fun likers(p: Post, set: Set<String>) = mapOf("community" to mapOf("title" to p.title, "svcNickname" to nick(p.userId), "profileImage" to user(p.userId)?.image),
        "list" to set.map { id -> mapOf("communityIdx" to p.idx, "recordkey" to (user(id)?.recordkey ?: ""), "svcNickname" to nick(id), "condition" to (user(id)?.condition ?: 0), "profileImage" to user(id)?.image) })

    private fun communityRoutes() {
        on("GET", "community/list") { r, u -> listPage(r, u, posts) }
        on("GET", "community/searchList") { r, u ->
            val keyword = r.param("keyword") ?: ""
            // Only non-blank keywords are counted; a blank one matches every post, since
            // contains("") is true.
            if (keyword.isNotBlank()) searches[keyword] = (searches[keyword] ?: 0) + 1
            listPage(r, u, posts.filter { it.title.contains(keyword) || it.content.contains(keyword) })
        }
        on("GET", "community/recommendation") { _, _ ->
            val ranked = searches.entries.sortedByDescending { it.value }.map { it.key }.ifEmpty { data.getAsJsonArray("recommendKeywords").map { it.asString } }
            ok("entity" to ranked.take(10).mapIndexed { i, k -> mapOf("groupIdx" to 1, "rank" to i + 1, "keyword" to k) })
        }
        on("POST", "community/register") { r, u ->
            val p = Post(posts.size + 1, u.userId, "", "", s.now())
            savePost(r, p)
            posts.add(p); ok()
        }
        on("GET", "community/detail/{idx}") { r, u ->
            val p = postOf(r) ?: return@on fail(404, 1990, "no such post")
            ok("entity" to postJson(p, u) + mapOf("status" to p.status, "imageList" to p.images, "pathList" to p.images, "urlList" to p.urls))
        }
        on("POST", "community/update/{idx}") { r, u ->
            val p = postOf(r)?.takeIf { it.userId == u.userId } ?: return@on fail(403, 1990, "not your post")
            savePost(r, p); ok()
        }
        on("PUT", "community/delete/{idx}") { r, u ->
            val p = postOf(r)?.takeIf { it.userId == u.userId } ?: return@on fail(403, 1990, "not your post")
            // Hides the post from lists and postOf; its comments stay in comments.
            p.status = 0; ok()
        }
        on("GET", "community/url/{idx}") { r, _ ->
            val p = postOf(r) ?: return@on fail(404, 1990, "no such post")
            ok("entity" to mapOf("shortLink" to s.baseUrl + "og/post" + p.idx))
        }
        // Registered without auth so the shared link opens without a token; groups[0] is the idx
        // following "og/post".
        s.router.on("GET", "og/post{idx}") { r ->
            val p = postOf(r) ?: return@on fail(404, 1990, "no such post")
            s.ogPage(mapOf("title" to p.title, "description" to p.content, "image" to (p.images.firstOrNull() ?: ""), "url" to s.baseUrl + "og/post" + p.idx))
        }
        on("GET", "community/event") { _, _ -> ok("entity" to data.get("events")) }
        on("PUT", "community/like") { r, u ->
            val body = r.json()
            val p = posts.firstOrNull { it.idx == body.get("communityIdx")?.asInt } ?: return@on fail(404, 1990, "no such post")
            // likeType 1 is sympathy, anything else cheer.
            val sympathy = body.get("likeType")?.asInt == 1
            val set = if (sympathy) p.sympathy else p.cheer
            // status 1 adds the like and notifies only the first time; any other status removes
            // it.
            if (body.get("status")?.asInt == 1) { if (set.add(u.userId)) notify(p.userId, u, p, if (sympathy) "sympathy" else "cheer", data.getAsJsonObject("comments").str(if (sympathy) "pushSympathy" else "pushCheer")!!) }
            else set.remove(u.userId)
            ok()
        }
        on("GET", "community/sympathy/{idx}") { r, _ -> postOf(r)?.let { ok("entity" to likers(it, it.sympathy)) } ?: fail(404, 1990, "no such post") }
        on("GET", "community/cheer/{idx}") { r, _ -> postOf(r)?.let { ok("entity" to likers(it, it.cheer)) } ?: fail(404, 1990, "no such post") }
        on("GET", "community/reply/{idx}") { r, _ ->
            val p = postOf(r) ?: return@on fail(404, 1990, "no such post")
            // Comments in the order posted, 50 a page by default; the community part reuses likers
            // with no likers.
            val list = comments.filter { it.postIdx == p.idx }
            ok("entity" to mapOf("count" to list.size, "community" to likers(p, emptySet())["community"], "list" to list.page(r, 50).map {
                mapOf("idx" to it.idx, "communityIdx" to p.idx, "recordkey" to (user(it.userId)?.recordkey ?: ""), "content" to it.content,
                    "svcNickname" to nick(it.userId), "condition" to (user(it.userId)?.condition ?: 0), "createAt" to it.createAt, "profileImage" to (user(it.userId)?.image ?: ""))
            }))
        }
        on("POST", "community/reply") { r, u ->
            val body = r.json()
            val p = posts.firstOrNull { it.idx == body.get("communityIdx")?.asInt && it.status == 1 } ?: return@on fail(404, 1990, "no such post")
            // idx is one above the largest kept comment idx; the post must be shown.
            comments.add(Comment((comments.maxOfOrNull { it.idx } ?: 0) + 1, p.idx, u.userId, body.str("content") ?: "", s.now()))
            notify(p.userId, u, p, "reply", data.getAsJsonObject("comments").str("pushReply")!!)
            ok()
        }
        on("PUT", "community/reply") { r, u ->
            val body = r.json()
            // Only the author's own comment; content left out keeps the old text.
            val c = comments.firstOrNull { it.idx == body.get("replyIdx")?.asInt && it.userId == u.userId } ?: return@on fail(403, 1990, "not your comment")
            c.content = body.str("content") ?: c.content; ok()
        }
        on("PUT", "community/reply/{idx}") { r, u ->
            if (comments.removeIf { it.idx.toString() == r.groups[0] && it.userId == u.userId }) ok() else fail(403, 1990, "not your comment")
        }
        on("POST", "community/notify") { r, u ->
            val body = r.json()
            // Type defaults to 1 and communityIdx to 0; reports are kept and not read by any
            // route.
            reports.add(mapOf("by" to u.userId, "idx" to (body.get("communityIdx")?.asInt ?: 0), "type" to (body.get("type")?.asInt ?: 1), "content" to (body.str("content") ?: "")))
            ok()
        }
        on("GET", "community/{rk}/profile") { r, _ ->
            val other = s.users.values.firstOrNull { it.recordkey == r.groups[0] } ?: return@on fail(404, 1990, "no such user")
            ok("entity" to mapOf("userNo" to other.userNo, "recordkey" to other.recordkey, "svcNickname" to other.nickname,
                "birth" to (other.myProfile.str("birth") ?: ""), "ageStandard" to null, "gender" to other.myProfile.str("gender"),
                "image" to other.image, "condition" to other.condition))
        }
    }

    private fun medicalRoutes() {
        val types = data.getAsJsonObject("medicalTypes")
        // A user's own medicalApprovalSeconds (a test user's) goes before data.json's.
        fun published(m: Medical) = System.currentTimeMillis() - java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.createAt).time >=
            ((s.users[m.userId]?.data?.get("medicalApprovalSeconds") ?: data.get("medicalApprovalSeconds"))?.asLong ?: 60) * 1000
        // Type "0" is every type: the menu's "all" entry.
        fun typeCount(list: List<Medical>) = (mapOf("0" to list) + list.groupBy { it.type }).map { (t, l) -> mapOf("type" to t, "description" to types.str(t), "count" to l.size) }
        // "kor" sorts by type description, null descriptions first; "pub" newest first by
        // createAt; anything else reverses upload order.
        fun sorted(r: Req, list: List<Medical>) = when (r.param("sort")) { "kor" -> list.sortedBy { types.str(it.type) }; "pub" -> list.sortedByDescending { it.createAt }; else -> list.reversed() }
        on("POST", "healthRecord/{rk}/regist") { r, u ->
            val parts = r.parts()
            // Every file part is stored, and at least one is needed; the type part defaults to
            // "4".
            val images = parts.filter { it.fileName != null }.map { s.storeFile(it) }
            if (images.isEmpty()) return@on fail(400, 1990, "no image")
            medical.add(Medical((medical.maxOfOrNull { it.idx } ?: 0) + 1, u.userId, parts.firstOrNull { it.name == "contentType" }?.text ?: "", images, s.now(),
                parts.firstOrNull { it.name == "type" }?.text ?: "4"))
            ok()
        }
        on("GET", "healthRecord/{rk}/waitingList") { r, u ->
            val waiting = medical.filter { it.userId == u.userId && !published(it) }
            // images.first() always finds one, since regist refuses uploads without an image.
            ok("result" to mapOf("healthRecordWaitingList" to sorted(r, waiting).page(r).map {
                mapOf("idx" to it.idx, "type" to it.type, "createAt" to it.createAt, "publicationDate" to null, "description" to types.str(it.type),
                    "contentType" to it.contentType, "medicalInstitution" to null, "path" to it.images.first(), "status" to 0)
            }, "typeCount" to typeCount(waiting), "waitingCount" to waiting.size))
        }
        on("GET", "healthRecord/{rk}/list") { r, u ->
            val all = medical.filter { it.userId == u.userId && published(it) }
            // Type "0" or none lists every type; typeCount always covers all published records.
            val type = r.param("type") ?: "0"
            ok("result" to mapOf("healthRecordList" to sorted(r, all.filter { type == "0" || it.type == type }).page(r).map {
                mapOf("idx" to it.idx, "type" to it.type, "publicationDate" to it.createAt.substring(0, 10), "description" to types.str(it.type),
                    "contentType" to it.contentType, "medicalInstitution" to null, "status" to 1)
            }, "typeCount" to typeCount(all), "waitingCount" to medical.count { it.userId == u.userId && !published(it) }))
        }
        on("GET", "healthRecord/{rk}/detail/{idx}") { r, u ->
            val m = medical.firstOrNull { it.idx.toString() == r.groups[1] && it.userId == u.userId } ?: return@on fail(404, 1990, "no such record")
            // Publication date, status and status text all follow published at the time of the
            // request.
            ok("result" to mapOf("idx" to m.idx, "recordkey" to u.recordkey, "publicationDate" to if (published(m)) m.createAt.substring(0, 10) else null,
                "contentType" to m.contentType, "medicalInstitution" to null, "status" to if (published(m)) 1 else 0,
                "statusValue" to if (published(m)) "등록 완료" else "등록 대기 중", "createAt" to m.createAt, "type" to m.type, "description" to types.str(m.type),
                "reason" to null, "kcdcode" to null, "kcdcodeUrl" to null, "contentList" to m.images.mapIndexed { i, p -> mapOf("idx" to i + 1, "path" to p) }))
        }
        on("PUT", "healthRecord/{rk}/delete") { r, u ->
            val idx = r.json().get("idx")?.asInt
            if (medical.removeIf { it.idx == idx && it.userId == u.userId }) ok() else fail(404, 1990, "no such record")
        }
    }

    private fun sideRoutes() {
        val programme = data.getAsJsonObject("exercise")
        on("GET", "exercise/{rk}/info") { _, u ->
            val progress = exercise[u.userId] ?: emptyMap<Int, Pair<Int, Int>>()
            ok("exercise" to programme.getAsJsonArray("programme").objects().sortedBy { it.get("seq").asInt }.map { e ->
                e.deepCopy().apply { progress[e.get("idx").asInt]?.let { addProperty("time", it.first); addProperty("status", it.second) } }
            })
        }
        on("GET", "exercise/{rk}") { _, _ -> ok("main" to programme.get("main")) }
        on("PUT", "exercise/{rk}") { r, u ->
            val progress = exercise.getOrPut(u.userId) { HashMap() }
            // Each sent entry overwrites its idx's (time, status); entries not sent stay as they
            // were.
            r.json().getAsJsonArray("entry")?.objects()?.forEach { progress[it.get("idx").asInt] = it.get("time").asInt to it.get("status").asInt }
            ok()
        }
        on("GET", "app/{rk}/pushCheck") { _, u -> ok("mainSchedule" to u.push) }
        on("PUT", "app/{rk}/updatePush") { r, u ->
            val body = r.json()
            // The app names a setting as "health_Yn"; its check answers "healthYn".
            val name = (body.str("name") ?: "").replace("_Yn", "Yn")
            // Only a setting already in the user's push map and a value of Y or N are taken;
            // anything else answers HTTP 200 with code 1990.
            if (name !in u.push || body.str("value") !in listOf("Y", "N")) fail(200, 1990, "unknown setting") else { u.push[name] = body.str("value")!!; ok() }
        }
        on("GET", "push/{rk}/list") { r, u ->
            val log = pushLog[u.userId] ?: emptyList<Map<String, Any?>>()
            ok("entity" to mapOf("count" to log.size, "list" to log.page(r)))
        }
        // Lists a data.json array newest idx first, flagging under the array's own name each item
        // above what the user had seen before this call, then marks all as seen: a second call
        // flags nothing.
        fun listed(name: String, seen: HashMap<String, Int>, r: Req, u: User): Resp {
            val items = data.getAsJsonArray(name).objects().sortedByDescending { it.get("idx").asInt }
            val last = seen[u.userId] ?: 0
            seen[u.userId] = maxOf(last, items.maxOfOrNull { it.get("idx").asInt } ?: 0)
            return ok(name to items.page(r).map { it.deepCopy().apply { addProperty(name, if (get("idx").asInt > last) 1 else 0) } })
        }
        // Counts notices above the user's seen mark without moving it.
        on("GET", "side/notice") { _, u -> ok("notice" to data.getAsJsonArray("notice").count { it.asJsonObject.get("idx").asInt > (seenNotice[u.userId] ?: 0) }) }
        on("GET", "side/notice/list") { r, u -> listed("notice", seenNotice, r, u) }
        on("GET", "side/faq/list") { r, u -> listed("faq", seenFaq, r, u) }
        // The care API's web pages, which the app opens in its web view with the user's token.
        fun page(title: String, rows: List<Pair<String, Any?>>) = html("<h1>${s.esc(title)}</h1>" + rows.joinToString("") { (k, v) -> "<p><b>${s.esc(k)}</b> ${s.esc(v?.toString() ?: "")}</p>" })
        // Item found by idx as a string; the title is escaped and the content goes in as stored
        // HTML; an unknown idx gives an empty 404 page.
        fun detail(name: String, r: Req) = data.getAsJsonArray(name).objects().firstOrNull { it.get("idx").asString == r.groups[0] }
            ?.let { html("<h1>${s.esc(it.str("title") ?: "")}</h1><p>${it.str("createAt")?.take(10)}</p>${it.str("content") ?: ""}") } ?: html("", 404)
        on("GET", "side/notice/detail/{idx}") { r, _ -> detail("notice", r) }
        on("GET", "side/faq/detail/{idx}") { r, _ -> detail("faq", r) }
        on("GET", "side/{rk}/healthProfile") { _, u ->
            val p = profile(u)
            page("나의 건강 정보", listOf("닉네임" to p["svcNickname"], "생년월일" to p["birth"], "성별" to p["gender"], "키" to p["height"], "몸무게" to p["weight"], "혈액형" to p["bloodType"]))
        }
        // Same value as the schedule's for the entry whose subType is the path part, water summed
        // and other categories counted; an unknown subType gives an empty 404 page.
        on("GET", "side/healthInfo/{rk}/{subType}") { r, u ->
            val sc = data.getAsJsonArray("schedule").objects().firstOrNull { it.str("subType") == r.groups[1] } ?: return@on html("", 404)
            val todays = mine(u).filter { it.category == sc.get("category").asInt && it.day == today() }
            val value = if (sc.get("category").asInt == 55) todays.sumOf { (it.numbers.firstOrNull() ?: 0f).toDouble() }.toInt() else todays.size
            page(sc.str("title") ?: "", listOf("목표" to sc.str("subTitle"), "오늘" to "$value/${sc.get("goal").asInt}"))
        }
        on("GET", "side/api/list") { _, _ -> page("오픈소스 라이선스", data.getAsJsonArray("licenses").objects().map { (it.str("name") ?: "") to it.str("license") }) }
    }
}
