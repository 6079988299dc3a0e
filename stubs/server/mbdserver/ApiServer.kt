/**
 * A stand-in for the marketplace's API server, which can't be had here: a small HTTP server on a
 * loopback port (the JDK's com.sun.net.httpserver) that answers the routes the app's route
 * providers build, with the JSON its models read. Its state (reference data, users, ads, dealers)
 * is seeded from stubs/server/seed.json and kept, and changed by the requests, for the length of
 * its run. Errors are answered as the app's error parsing expects: {"message":{"message","type","code"}}.
 * Payments are a billing stand-in that answers unpaid; only a test's own call ([billingPaid]) sets
 * it otherwise. Photos are solid-colour PNGs that the server makes itself.
 *
 * Started by the tests (ApiServer.start()) and by the start command; the app reaches it through the
 * mbd.api.url system property set to [baseUrl].
 */
package mbdserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

class ApiServer(seed: Map<String, Any?>) {

    /** One request as the handlers see it: path segments after "api", query, form or JSON body, headers. */
    class Call(
        val method: String,
        val segments: List<String>,
        val query: Map<String, String>,
        val form: Map<String, String>,
        val json: Any?,
        private val headers: Map<String, String>,
        val raw: ByteArray = ByteArray(0),
    ) {
        fun header(name: String) = headers[name.lowercase()]
        fun param(name: String) = form[name] ?: query[name]
    }

    class Answer(val status: Int, val body: ByteArray, val contentType: String, val headers: Map<String, String> = emptyMap())

    private val moshi = Moshi.Builder().build()
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    private val classifiedTypes = seed.list("classifiedTypes")
    private val countries = seed.list("countries")
    private val regions = seed.map("regions")
    private val prefixes = seed.map("prefixes")
    private val towns = seed.list("towns")
    private val activityDomains = seed.list("activityDomains")
    private val translations = seed.map("translations")
    private val rubrics = seed.list("rubrics")
    private val properties = seed.list("properties")
    private val brands = seed.list("brands")
    private val sorts = seed.list("sorts")
    private val dealers = seed.list("dealers")
    private val appInfo = seed.map("appInfo")
    private val carriers = seed.list("carriers")
    private val options = seed.list("options")
    private val currencies = seed.list("currencies")
    private val plan = seed.map("accountPlan")
    private val adserver = seed.map("adserver")

    // The kept state
    private val users = seed.list("users").map { LinkedHashMap(it) }.toMutableList()
    private val ads = seed.list("ads").map { LinkedHashMap(it) }.toMutableList()
    private val sessions = HashMap<String, Int>()
    private val refreshTokens = HashMap<String, Int>()
    private val favourites = HashMap<Int, LinkedHashSet<Int>>()
    private val alerts = HashMap<Int, MutableList<MutableMap<String, Any?>>>()
    private var nextAlertId = 1
    private var nextAdId = (ads.maxOfOrNull { it.int("id") } ?: 0) + 1
    private val uploads = ArrayList<ByteArray>()
    private val messages = ArrayList<MutableMap<String, Any?>>()
    private val serviceMessages = ArrayList<Map<String, Any?>>()
    private val follows = HashMap<Int, LinkedHashSet<Int>>()
    private val orders = HashMap<Int, Int>()
    private var nextOrderId = 9001
    private val quotations = ArrayList<MutableMap<String, Any?>>()
    private val notificationSettings = HashMap<Int, MutableMap<String, Boolean>>()
    val passwordReminders = ArrayList<String>()
    /** The messages mailed again (resend): "message id to address". */
    val resentMessages = ArrayList<String>()
    /** The contact forms sent to ads and dealers, as received. */
    val contactForms = ArrayList<Map<String, Any?>>()
    /** The push registry's devices: "app/user/device token" to the device type. */
    val pushRegistrations = LinkedHashMap<String, String>()
    private val vatNumbers = HashMap<Int, String>()
    /** The free renewals each account has used. */
    private val renewalsUsed = HashMap<Int, Int>()

    /** Billing stand-in: every order is unpaid unless a test sets this. */
    @Volatile var billingPaid = false

    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: error("the server is not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    fun start(port: Int = 0): ApiServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-server").apply { isDaemon = true } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // HTTP plumbing

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            route(read(exchange))
        } catch (e: BadRequest) {
            error(400, e.code, e.message ?: e.code)
        } catch (e: Exception) {
            error(500, "server_error", e.toString())
        }
        System.getProperty("mbd.server.log")?.let { println("[api] ${exchange.requestMethod} ${exchange.requestURI} -> ${answer.status}") }
        answer.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", answer.contentType)
        if (answer.status == 204 || answer.body.isEmpty()) {
            exchange.sendResponseHeaders(answer.status, -1)
        } else {
            exchange.sendResponseHeaders(answer.status, answer.body.size.toLong())
            exchange.responseBody.use { it.write(answer.body) }
        }
        exchange.close()
    }

    private fun read(exchange: HttpExchange): Call {
        val uri = exchange.requestURI
        val segments = uri.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
            .let { if (it.firstOrNull() == "api") it.drop(1) else it }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val raw = exchange.requestBody.use { it.readBytes() }
        val body = raw.toString(Charsets.UTF_8)
        val contentType = headers["content-type"] ?: ""
        val form = if (contentType.startsWith("application/x-www-form-urlencoded")) parsePairs(body) else emptyMap()
        val json = if (body.isNotBlank() && !contentType.startsWith("application/x-www-form-urlencoded") && !contentType.startsWith("multipart/")) {
            try { whole(anyAdapter.fromJson(body)) } catch (e: Exception) { throw BadRequest("invalid_json", "The body is not JSON") }
        } else null
        return Call(exchange.requestMethod.uppercase(), segments, parsePairs(uri.rawQuery ?: ""), form, json, headers, raw)
    }

    private fun parsePairs(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private class BadRequest(val code: String, message: String) : Exception(message)

    private fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
        Answer(status, anyAdapter.toJson(value).toByteArray(), "application/json; charset=utf-8", headers)

    /** A 401 carries no code, so the app sees the HTTP status (its session handling reads it). */
    private fun error(status: Int, code: String, message: String) =
        json(mapOf("message" to mapOf("message" to message, "type" to "error", "code" to code.takeIf { status != 401 })), status)

    private fun noContent() = Answer(204, ByteArray(0), "application/json")

    // Routes, as the app's route providers build them

    fun route(call: Call): Answer {
        val s = call.segments
        val get = call.method == "GET"
        val post = call.method == "POST"
        return when {
            // The start-up load (sync)
            get && s == listOf("classified-types") -> json(classifiedTypes)
            get && s == listOf("countries.json") -> json(countries)
            get && s == listOf("rubrics-home.json") -> json(homeRubrics())
            get && s == listOf("translations.json") -> json(translations)
            // The consent console (stand-in): the consent configuration, which a TV reads only from a console.
            get && s == listOf("consent-console", "config.json") -> Answer(200, File("src/main/assets/didomi_config.json").readBytes(), "application/json")
            get && s.size == 3 && s[0] == "rubrics" -> json(normalizedRubrics())
            get && s.size == 2 && s[0] == "rubrics" -> publishRubric(s[1].removeSuffix(".json"), currencyOf(call))
            get && s.size == 3 && s[0] == "brands" -> json(normalizedBrands())
            get && s.size == 2 && s[0] == "brands" -> syncBrands(s[1].removeSuffix(".json"))
            get && s == listOf("activity-domains", "site.json") -> json(activityDomains)
            get && s == listOf("app-info.json") -> json(appInfo)
            get && s == listOf("home.json") -> json(mapOf("interstitiel" to mapOf("params" to homeAdParams(call))))
            // Sign-in
            post && s == listOf("login.json") -> login(call)
            post && s == listOf("autologin.json") -> autoLogin(call)
            post && s == listOf("forgotten.json") -> forgotten(call)
            // Sign-up
            get && s == listOf("registration", "form") -> json(signUpForm())
            post && s == listOf("registration", "form") -> signUp(call)
            post && s == listOf("registration", "email", "confirmation") -> confirm(call)
            post && s == listOf("registration", "email", "resend-activation") -> resend(call)
            // The price list of the paid options (for a draft being posted or edited)
            post && s == listOf("options", "list.json") -> draftOptions(call)
            // Shipping: carriers of an ad and quotation requests
            s.firstOrNull() == "transport" -> shipping(call)
            // Comparator rows of chosen ads
            post && s == listOf("comparator") -> json(comparator(call))
            // Location look-ups
            get && s.size == 3 && s[0] == "countries" && s[2] == "regions.json" -> json(regions[s[1]] ?: emptyList<Any>())
            get && s == listOf("autocomplete", "address.json") -> json(addressLookup(call))
            get && s == listOf("registration", "prefix-by-country") -> prefix(call)
            // Search and ads
            get && s == listOf("search.json") -> json(search(call, visibleAds()))
            get && s == listOf("filters.json") -> json(filters(call))
            get && s == listOf("search", "autocomplete.json") -> json(autocomplete(call.param("text") ?: ""))
            get && s.size == 2 && s[0] == "classified" && s[1].endsWith(".json") -> classified(call, s[1].removeSuffix(".json"))
            get && s.size == 2 && s[0] == "images" -> image(s[1].removeSuffix(".png"))
            // Dealers
            get && s == listOf("dealers", "search.json") -> json(dealerSearch(call))
            get && s == listOf("dealers", "filters.json") -> json(dealerFilters(call))
            // A dealer's page: the dealer with its ads (the app reads the one answer as either)
            get && s.size == 2 && s[0] == "dealers" && !s[1].endsWith(".json") -> json((dealers.firstOrNull { it.int("account").toString() == s[1].substringBefore('-') }?.let { dealerJson(it, currentUser(call)) } ?: emptyMap()) +
                search(call, visibleAds().filter { it.int("account").toString() == s[1].substringBefore('-') }))
            get && s.size == 3 && s[0] == "dealers" && s[2] == "filters.json" -> json(filters(call))
            // Contact forms
            // classified/<ad>/contact/<the seller's contact>.json, as the ad page sends it
            post && s.size == 4 && s[0] == "classified" && s[2] == "contact" -> contact(call, s[1])
            post && s.size == 4 && s[0] == "dealer" && s[2] == "contact" -> contact(call, s[3].removeSuffix(".json"))
            post && s.size == 3 && s[0] == "service" && s[2] == "contact.json" -> serviceMessage(call)
            get && s == listOf("service", "contact.json") -> json(mapOf("activity_domains" to activityDomains, "countries" to countries))
            // Posting and the signed-in user's own data
            // Photos: the app sends them with its own signature but no user session (ClassifiedApiClient's
            // uploads skip the session): a temporary upload, then the list attached to the new ad
            post && s.firstOrNull() == "classified-image" -> photos(call)
            s == listOf("classified.json") || s.firstOrNull() == "front" || s.firstOrNull() == "user" ->
                signedIn(call) { user -> accountRoute(call, user) }
            // Favourites (selection) and alerts: signed-in users only
            s.firstOrNull() == "selection" || s.firstOrNull() == "alert" -> signedIn(call) { user -> userRoute(call, user) }
            // Billing stand-in
            s.firstOrNull() == "order" || s.firstOrNull() == "melrarex" -> billing(call)
            post && s == listOf("tva", "save") -> signedIn(call) { user -> saveVat(call, user) }
            // The posting price list of a rubric and offer type
            post && s == listOf("prices") -> insertionPrices(call)
            // A property's help page, named by the property's helpName in the reference data
            post && s.size == 3 && s[0] == "property" && s[1] == "help" -> propertyHelp(s[2])
            // The push registry (PongRegistrar): <app>/registration/user/<user>/device/<token>[/type/<type>]
            s.size >= 6 && s[1] == "registration" && s[2] == "user" && s[4] == "device" -> pushRegistration(call)
            else -> error(404, "not_found", "No route for ${call.method} /${s.joinToString("/")}")
        }
    }

    // Reference data

    private fun rubric(id: Int) = rubrics.firstOrNull { it.int("id") == id }
    private fun children(id: Int) = rubrics.filter { it.int("parent") == id }
    private fun rootId() = rubrics.first { it.int("parent") == 0 }.int("id")

    /** The rubric and every rubric above it. */
    private fun ancestry(id: Int): List<Int> = generateSequence(id) { rubric(it)?.int("parent")?.takeIf { p -> p != 0 } }.toList()

    private fun rubricModel(id: Int) = mapOf("id" to id, "title" to (rubric(id)?.str("title") ?: ""))

    private fun homeRubrics(): Map<String, Any?> {
        val top = children(rootId()).map { rubricModel(it.int("id")) }
        val latest = visibleAds().sortedByDescending { it.str("created") }.map { it.int("rubric") }.distinct().take(4).map { rubricModel(it) }
        return mapOf("top" to top, "latest" to latest)
    }

    private fun brandValueId(brandId: Int) = 1000 + brandId

    private fun propertiesFor(rubricId: Int): List<Int> {
        val top = ancestry(rubricId).let { it.getOrNull(it.size - 2) ?: rubricId }
        val usage = when (top) {
            910 -> "hours"
            567 -> null
            else -> "mileage"
        }
        return properties.filter { p -> p.str("code") !in listOf("hours", "mileage") || p.str("code") == usage }.map { it.int("id") }
    }

    private fun normalizedRubrics(): Map<String, Any?> {
        val values = brands.map { mapOf("id" to brandValueId(it.int("id")), "title" to it.str("title"), "value" to it.int("id").toString()) }
        val props = properties.map { p ->
            LinkedHashMap(p).apply { if (p.str("code") == "facet_make") put("values", brands.map { brandValueId(it.int("id")) }) }
        }
        val graph: List<Map<String, Any?>> = rubrics.map { r ->
            val id = r.int("id")
            mapOf<String, Any?>(
                "id" to id, "parent_id" to r.int("parent"), "rubric_id" to id, "title" to r.str("title"),
                "property_catalogs" to if (r.int("parent") == 0) emptyList<Any>() else classifiedTypes.map { t ->
                    // a catalog's property: its id, with the property's help (the sync model reads the help here)
                    mapOf("type" to t.int("id"), "properties" to propertiesFor(id).map { pid -> properties.first { it.int("id") == pid }.filterKeys { it.startsWith("help") } + ("id" to pid) })
                },
            )
        }
        val facets = rubrics.filter { children(it.int("id")).isNotEmpty() }.associate { r ->
            r.int("id").toString() to children(r.int("id")).map { c ->
                mapOf("rubric_id" to c.int("id"), "title" to c.str("title"), "property_code" to "rubric_id",
                    "value" to visibleAds().count { c.int("id") in ancestry(it.int("rubric")) })
            }
        }
        return mapOf("property_values" to values, "properties" to props, "rubrics" to graph, "rubric_facets" to facets)
    }

    private fun normalizedBrands() = brands.map { b ->
        mapOf("id" to b.int("id"), "value" to b.str("title"),
            "rubrics" to b.items("rubrics").map { r -> mapOf("id" to (r as Number).toInt(), "types" to classifiedTypes.map { it.int("id") }) })
    }

    /** The brands of one rubric per catalog type, for the posting form's make field. */
    private fun syncBrands(id: String): Answer {
        val rubricId = id.toIntOrNull() ?: return error(404, "not_found", "Unknown rubric $id")
        val inRubric = brands.filter { b -> b.items("rubrics").any { rubricId in ancestry((it as Number).toInt()) } }
        if (inRubric.isEmpty()) return noContent()
        return json(mapOf("id" to rubricId, "syncDate" to null, "brand_catalogs" to classifiedTypes.map { t ->
            mapOf("type" to t.str("code"), "brands" to inRubric.map { mapOf("id" to it.int("id"), "title" to it.str("title")) })
        }))
    }

    /** One rubric with the form properties of each catalog type, as posting an ad asks for them. */
    private fun publishRubric(id: String, currency: String): Answer {
        val r = id.toIntOrNull()?.let { rubric(it) } ?: return error(404, "not_found", "Unknown rubric $id")
        val inRubric = brands.filter { b -> b.items("rubrics").any { r.int("id") in ancestry((it as Number).toInt()) } }
        val props = propertiesFor(r.int("id")).map { pid -> propertyJson(properties.first { it.int("id") == pid }, null, inRubric) }
        return json(mapOf("id" to r.int("id"), "title" to r.str("title"),
            "property_catalogs" to classifiedTypes.map { mapOf("type" to it.int("id"), "properties" to props) },
            "xiti" to xiti("description", "saisie_annonce", r.int("id"), null, currency)))
    }

    private fun propertyJson(p: Map<String, Any?>, ad: Map<String, Any?>?, makes: List<Map<String, Any?>> = brands): Map<String, Any?> {
        val code = p.str("code")
        val values: List<Map<String, Any?>>? = when {
            code == "facet_make" && ad == null -> makes.map { mapOf("title" to it.str("title"), "value" to it.int("id").toString()) }
            ad == null -> null
            code == "facet_make" -> listOf(mapOf("title" to brandTitle(ad.int("brand")), "value" to ad.int("brand").toString()))
            code == "modele" -> listOf(mapOf("title" to ad.str("model"), "value" to ad.str("model")))
            ad[code] != null -> listOf(mapOf("title" to display(ad[code]), "value" to display(ad[code])))
            else -> null
        }
        return LinkedHashMap(p).apply { put("values", values); if (ad == null) put("mandatory", code in listOf("facet_make", "price")) }
    }

    private fun display(v: Any?): String = when (v) {
        is Double -> if (v == Math.floor(v)) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    // Currencies: an ad's price is kept in its own currency, the price lists in euros; amounts are answered in
    // the currency the app asks for (X-Currency), converted at the seed's rates (units for one euro).

    private fun currencyOf(call: Call) = call.header("X-Currency")?.takeIf { c -> currencies.any { it.str("code") == c } } ?: "EUR"

    private fun rate(code: String) = currencies.firstOrNull { it.str("code") == code }?.dbl("rate")?.takeIf { it > 0 } ?: 1.0

    private fun symbol(code: String) = currencies.firstOrNull { it.str("code") == code }?.str("symbol") ?: code

    /** [amount] in [from] converted to [to], to the cent. */
    private fun convert(amount: Number?, from: String, to: String): Double? =
        amount?.let { Math.round(it.toDouble() / rate(from) * rate(to) * 100) / 100.0 }

    private fun price(ad: Map<String, Any?>, to: String) = convert(ad["price"] as? Number, ad.str("currency").ifEmpty { "EUR" }, to)

    private fun eur(amount: Number?, to: String) = convert(amount, "EUR", to)

    /** The option price list with its items' prices in [to]. */
    private fun optionsIn(to: String, list: List<Map<String, Any?>> = options) = list.map { o -> LinkedHashMap(o).apply {
        put("items", o.list("items").map { LinkedHashMap(it).apply { put("price", eur(it["price"] as? Number, to)) } })
        put("start_price_label", o.list("items").minOfOrNull { it.dbl("price") }?.let { "${display(eur(it, to))} $to" })
    } }

    // The account plan (seed's accountPlan): how many ads an account may have and how many renewals are free

    private fun isPro(accountId: Int) = dealers.any { it.int("account") == accountId } ||
        users.any { it.map("account").int("id") == accountId && it.map("account")["is_pro"] == true }

    private fun planValue(key: String, accountId: Int) = plan.map(key).int(if (isPro(accountId)) "pro" else "private")

    /** The ads the account may still post: its allowance less the ads it has. */
    private fun remainingAds(accountId: Int) = synchronized(this) { maxOf(0, planValue("allowance", accountId) - ads.count { it.int("account") == accountId }) }

    private fun freeRenewalsLeft(accountId: Int) = synchronized(this) { maxOf(0, planValue("free_renewals", accountId) - (renewalsUsed[accountId] ?: 0)) }

    // Tracking: a screen's xiti block as ModelXiti reads it, its header (screen name, chapters) and its data
    // by custom variable slot (5 advertiser, 6 ad, 7-9 rubric family, mother, rubric, 10 make, 11 currency,
    // 12 rubric id, 13 price, 14 country, 16 city, 17 url, 18 model, 19 account type, 20 offer type)

    private fun xiti(screen: String, chapter: String, rubricId: Int?, ad: Map<String, Any?>?, currency: String, search: Map<String, String> = emptyMap()): Map<String, Any?> {
        // The rubric, its parents, then the root: the family is the one under the root
        val line = rubricId?.let { ancestry(it) }.orEmpty()
        val title = { id: Int? -> id?.let { rubric(it)?.str("title") } }
        val first = { key: String -> search[key]?.split(';')?.firstOrNull { it.isNotBlank() } }
        val account = ad?.int("account")
        val activity = account?.let { a -> dealers.firstOrNull { it.int("account") == a }?.get("activity") ?: users.firstOrNull { it.map("account").int("id") == a }?.map("account")?.get("activity") }
        val type = ad?.str("type") ?: first("facet_type")
        val data = mapOf(
            "5" to account?.toString(), "6" to ad?.int("id")?.toString(),
            "7" to title(line.getOrNull(line.size - 2)), "8" to title(line.getOrNull(1)?.takeIf { line.size > 2 }), "9" to title(rubricId),
            "10" to (ad?.let { brandTitle(it.int("brand")) } ?: first("facet_make")?.let { m -> brands.firstOrNull { it.int("id").toString() == m }?.str("title") ?: m }),
            "11" to currency, "12" to rubricId?.toString(), "13" to ad?.let { price(it, currency) }?.let { display(it) },
            "14" to (ad?.str("country") ?: first("facet_country")), "16" to ad?.str("city"), "17" to ad?.let { "${baseUrl}ad/${it.int("id")}" },
            "18" to ad?.str("model"), "19" to activityDomains.firstOrNull { it["id"] == activity }?.str("xiti_x19"),
            "20" to classifiedTypes.firstOrNull { it.str("code") == type || it.int("id").toString() == type }?.str("title"),
        ).filterValues { !it.isNullOrEmpty() }
        return mapOf("header" to mapOf("name" to screen, "chapter1" to chapter, "chapter2" to title(line.getOrNull(line.size - 2)), "chapter3" to title(rubricId)),
            "data" to data)
    }

    /** The home's interstitial: the seed's ad server unit, aimed at the rubrics of the latest ads and the signed-in user's country. */
    private fun homeAdParams(call: Call): Map<String, Any?> {
        val target = linkedMapOf<String, Any?>("page" to "home", "rubrics" to homeRubrics()["latest"].let { it as List<*> }.joinToString(",") { (it as Map<*, *>)["id"].toString() })
        currentUser(call)?.let { target["country"] = it.map("account")["country"] }
        return mapOf("adserverFormats" to mapOf("interstitial" to mapOf("code" to "${adserver.str("network")}/home_interstitial",
            "formatSizes" to adserver.str("interstitialSizes"), "adserverSasTarget" to target)))
    }

    // Sign-in

    private fun mainUser(u: Map<String, Any?>, currency: String): Map<String, Any?> {
        val account = u.map("account")
        return mapOf(
            "user_id" to u.int("id"), "last_name" to u.str("last_name"), "first_name" to u.str("first_name"),
            "email" to u.str("email"), "phone" to u["phone"],
            // A user may also manage other accounts ("other_accounts" in the seed): the app asks which one to use.
            "account_users" to (listOf(account.int("id")) + u.items("other_accounts").map { (it as Number).toInt() }).map { id ->
                mapOf("id" to id, "account" to accountJson(id, currency), "types" to classifiedTypes.map { it.str("code") }) },
            "languages" to listOf(mapOf("code" to "en", "name" to "English")),
            "alerts" to (alerts[u.int("id")] ?: emptyList<Any>()),
            "is_classified_manager" to (account["is_pro"] == true),
        )
    }

    private fun accountJson(accountId: Int, currency: String): Map<String, Any?> {
        val dealer = dealers.firstOrNull { it.int("account") == accountId }
        val owner = users.firstOrNull { it.map("account").int("id") == accountId }?.map("account")
        val place = dealer ?: owner ?: emptyMap()
        val person = users.firstOrNull { it.map("account").int("id") == accountId }
        return mapOf(
            "id" to accountId, "company" to dealer?.str("company"),
            // What the account choice lists: the company, else its user, and the place.
            "description" to "${dealer?.str("company") ?: "${person?.str("first_name")} ${person?.str("last_name")}"} (${place["city"]})", "is_pro" to (dealer != null || owner?.get("is_pro") == true),
            "country_code" to place["country"], "currency_code" to currency, "activity_domain_id" to place["activity"],
            "remaining_classifieds" to remainingAds(accountId), "has_package" to (dealer != null || owner?.get("is_pro") == true),
            // Posting is granted (2) to professional accounts only, private ones have it off (0)
            "is_classified_publication_granted" to (if (dealer != null || owner?.get("is_pro") == true) 2 else 0),
            // The site the account was opened on (this app's, "cm"): only such an account manages its ads in the app.
            "origin_site_brand_code" to "cm",
            // The account's address and its users: what its ads can show as place and contacts.
            "addresses" to listOf(mapOf("id" to accountId, "street" to place["street"], "town" to place["city"], "zip_code" to place["zip"], "country_code" to place["country"],
                "country" to countries.firstOrNull { it.str("code") == place["country"] }?.str("name"))),
            "account_users" to users.filter { it.map("account").int("id") == accountId }.map { u -> mapOf("id" to accountId,
                "user" to mapOf("id" to u.int("id"), "first_name" to u.str("first_name"), "last_name" to u.str("last_name"), "email" to u.str("email"), "phone" to u["phone"])) },
        )
    }

    /** Lets the user tokens given so far expire (and the refresh tokens too, with [refreshTokensToo]), as a server's session lifetime would. */
    fun expireSessions(refreshTokensToo: Boolean = false) = synchronized(this) {
        sessions.clear()
        if (refreshTokensToo) refreshTokens.clear()
    }

    private fun issueTokens(userId: Int): Map<String, String> {
        val token = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        synchronized(this) { sessions[token] = userId; refreshTokens[refresh] = userId }
        return mapOf("X-User-Token" to token, "X-User-Refresh-Token" to refresh)
    }

    private fun login(call: Call): Answer {
        val email = call.param("email")?.trim().orEmpty()
        val password = call.param("password").orEmpty()
        if (email.isEmpty() || password.isEmpty()) return error(400, "mandatory_field", "Email and password are required")
        val user = users.firstOrNull { it.str("email").equals(email, ignoreCase = true) }
        if (user == null || user.str("password") != password) return error(400, "invalid_credentials", "Wrong email or password")
        return json(mainUser(user, currencyOf(call)), headers = issueTokens(user.int("id")))
    }

    private fun autoLogin(call: Call): Answer {
        val userId = synchronized(this) { call.header("X-User-Refresh-Token")?.let { refreshTokens.remove(it) } }
            ?: return error(401, "invalid_token", "The session has expired")
        return json(mainUser(users.first { it.int("id") == userId }, currencyOf(call)), headers = issueTokens(userId))
    }

    private fun forgotten(call: Call): Answer {
        val email = call.param("email")?.trim().orEmpty()
        if (email.isEmpty()) return error(400, "mandatory_field", "Email is required")
        users.firstOrNull { it.str("email").equals(email, ignoreCase = true) }
            ?: return error(400, "unknown_email", "No account uses this email")
        synchronized(this) { passwordReminders.add(email) }
        return json(emptyMap<String, Any>())
    }

    /** Registers a device (POST, with its type) or removes it (DELETE); removing an unknown device is a 404. */
    private fun pushRegistration(call: Call): Answer = synchronized(this) {
        val s = call.segments
        val key = "${s[0]}/${s[3]}/${s[5]}"
        when {
            call.method == "POST" && s.size == 8 && s[6] == "type" -> { pushRegistrations[key] = s[7]; json(emptyMap<String, Any>()) }
            call.method == "DELETE" && s.size == 6 -> if (pushRegistrations.remove(key) != null) json(emptyMap<String, Any>()) else error(404, "not_found", "No such device")
            else -> error(404, "not_found", "No route for ${call.method} /${s.joinToString("/")}")
        }
    }

    private fun currentUser(call: Call): Map<String, Any?>? {
        val userId = synchronized(this) { call.header("X-User-Token")?.let { sessions[it] } } ?: return null
        val user = users.firstOrNull { it.int("id") == userId } ?: return null
        // The account the app chose among the user's other accounts (X-AccountUserId) is the one it acts for.
        val chosen = call.header("X-AccountUserId")?.toIntOrNull()?.takeIf { id -> user.items("other_accounts").any { (it as Number).toInt() == id } }
            ?: return user
        return LinkedHashMap(user).apply { put("account", user.map("account") + ("id" to chosen)) }
    }

    private fun signedIn(call: Call, block: (Map<String, Any?>) -> Answer): Answer =
        currentUser(call)?.let(block) ?: error(401, "unauthorized", "Sign in first")

    // Location

    private fun addressLookup(call: Call): List<Map<String, Any?>> {
        val country = call.param("countryId").orEmpty()
        val value = call.param("value").orEmpty().lowercase()
        return towns.filter { it.str("country").equals(country, true) || country.isEmpty() }
            .filter { value.isNotEmpty() && (it.str("zip").lowercase().startsWith(value) || it.str("town").lowercase().startsWith(value)) }
            .map { mapOf("title" to "${it.str("zip")} ${it.str("town")}", "value" to it.str("zip")) }
    }

    private fun prefix(call: Call): Answer {
        val country = call.param("id").orEmpty().uppercase()
        val prefix = prefixes[country] ?: return error(400, "unknown_country", "Unknown country $country")
        return json(listOf(prefix.toString()))
    }

    // Search

    private fun visibleAds() = synchronized(this) { ads.filter { it["status"] == "online" } }

    private fun brandTitle(id: Int) = brands.firstOrNull { it.int("id") == id }?.str("title") ?: ""

    private fun filterParams(call: Call): Map<String, String> =
        call.query.filterKeys { it.startsWith("filter[") && it.endsWith("]") }.mapKeys { it.key.removePrefix("filter[").removeSuffix("]") }

    /** Whether [ad] matches a filter; a price is compared in the [currency] the app asks in. */
    private fun matches(ad: Map<String, Any?>, key: String, raw: String, currency: String): Boolean {
        if (raw.isEmpty()) return true
        val values = raw.split(';').map { it.trim() }.filter { it.isNotEmpty() }
        return when (key) {
            "rubric_id" -> values.mapNotNull { it.toIntOrNull() }.any { it in ancestry(ad.int("rubric")) }
            "facet_type" -> values.any { v -> v == ad.str("type") || classifiedTypes.any { it.str("code") == ad.str("type") && it.int("id").toString() == v } }
            "full_text", "keyword" -> raw.lowercase().split(' ').filter { it.isNotBlank() }.all { word ->
                listOf(ad.str("title"), ad.str("description"), brandTitle(ad.int("brand")), ad.str("city")).any { it.lowercase().contains(word) }
            }
            "id" -> values.mapNotNull { it.toIntOrNull() }.contains(ad.int("id"))
            "facet_make" -> values.any { it == ad.int("brand").toString() || it.equals(brandTitle(ad.int("brand")), true) }
            "facet_country" -> values.any { it.equals(ad.str("country"), true) }
            "modele" -> ad.str("model").contains(raw, ignoreCase = true)
            "city" -> ad.str("city").equals(raw, ignoreCase = true) || ad.str("zip") == raw
            // The home's "near you" search: radius (km)|latitude|longitude; the distance on the sphere
            "geoloc" -> raw.split('|').mapNotNull { it.trim().toDoubleOrNull() }.takeIf { it.size == 3 }?.let { g ->
                val (lat1, lat2, dLat, dLon) = listOf(g[1], ad.dbl("lat"), ad.dbl("lat") - g[1], ad.dbl("lon") - g[2]).map { Math.toRadians(it) }
                val a = Math.sin(dLat / 2).let { it * it } + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2).let { it * it }
                2 * 6371 * Math.asin(Math.sqrt(a)) <= g[0]
            } ?: false
            else -> {
                val field = (if (key == "price") price(ad, currency) else ad[key]) ?: return true
                val range = Regex("^(-?[0-9.]*)-([0-9.]*)$").find(raw)
                if (field is Number && range != null) {
                    val (min, max) = range.destructured
                    (min.toDoubleOrNull()?.let { field.toDouble() >= it } ?: true) && (max.toDoubleOrNull()?.let { field.toDouble() <= it } ?: true)
                } else values.any { display(field).equals(it, true) }
            }
        }
    }

    private fun sorted(list: List<Map<String, Any?>>, sort: String?) = when (sort) {
        "price_asc" -> list.sortedBy { price(it, "EUR") ?: 0.0 }
        "price_desc" -> list.sortedByDescending { price(it, "EUR") ?: 0.0 }
        "year_desc" -> list.sortedByDescending { it.dbl("year") }
        else -> list.sortedByDescending { it.str("created") }
    }

    private fun search(call: Call, from: List<Map<String, Any?>>, user: Map<String, Any?>? = currentUser(call)): Map<String, Any?> {
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 55
        val filters = filterParams(call)
        val currency = currencyOf(call)
        val found = sorted(from.filter { ad -> filters.all { (k, v) -> matches(ad, k, v, currency) } }, call.param("sort"))
        return mapOf(
            "offset" to offset, "limit" to limit,
            "classifieds" to found.drop(offset).take(limit).map { summary(it, user, currency) },
            "xiti" to xiti("liste", "ad_search", filters["rubric_id"]?.split(';')?.firstOrNull()?.toIntOrNull(), null, currency, filters),
            "sorts" to sorts, "nb_results" to found.size, "nb_classifieds" to found.size, "create_alert" to true,
            // The list's ad slots: a leaderboard on top and a native ad from the second row
            "pub" to mapOf("params" to mapOf("adserverFormats" to mapOf(
                "leaderboard" to mapOf("code" to "/1234/list_leaderboard", "formatSizes" to "[320, 50]", "adserverSasTarget" to mapOf("page" to "list")),
                "native_top" to mapOf("code" to "/1234/list_native", "adserverSasTarget" to mapOf("page" to "list"), "starts" to 2),
            ))),
        )
    }

    private fun photoUrl(adId: Int, index: Int): String {
        val photo = synchronized(this) { ads.firstOrNull { it.int("id") == adId } }?.items("photos")?.getOrNull(index)?.toString() ?: ""
        return if (photo.startsWith("http")) photo else "${baseUrl}images/$adId-$index.png"
    }

    private fun summary(ad: Map<String, Any?>, user: Map<String, Any?>?, currency: String): MutableMap<String, Any?> {
        val id = ad.int("id")
        val photos = ad.items("photos")
        val details = listOfNotNull(ad["year"]?.let { display(it) }, ad["mileage"]?.let { "${display(it)} km" }, ad["hours"]?.let { "${display(it)} h" })
        return linkedMapOf(
            "id" to id, "title" to ad.str("title"), "price" to price(ad, currency), "display_ht" to false,
            "origin_price" to ad["price"], "origin_currency_code" to ad.str("currency").ifEmpty { "EUR" },
            "rubric" to rubricModel(ad.int("rubric")), "type" to ad.str("type"),
            "str_properties" to details.joinToString(" - ").ifEmpty { null },
            "location" to "${ad.str("city")} (${ad.str("country")})",
            "image" to (if (photos.isEmpty()) null else photoUrl(id, 0)), "nb_images" to photos.size,
            "favorite" to (user != null && favourites[user.int("id")]?.contains(id) == true),
            "account" to accountJson(ad.int("account"), currency), "creation_date" to shownDate(ad.str("created")),
            "comparable" to true, "transportable" to true,
        )
    }

    /** The ad page's button to the seller's ads: its label, with how many ads the seller has online. */
    private fun otherAdsLabel(ad: Map<String, Any?>): String =
        visibleAds().count { it.int("account") == ad.int("account") }.let { n -> if (n == 1) "See the seller's ad" else "See the seller's $n ads" }

    private fun classified(call: Call, id: String): Answer {
        val ad = visibleAds().firstOrNull { it.int("id").toString() == id } ?: return error(404, "not_found", "No ad $id")
        val adId = ad.int("id")
        val currency = currencyOf(call)
        return json(summary(ad, currentUser(call), currency).apply {
            put("xiti", xiti("detail", "ad_view", ad.int("rubric"), ad, currency))
            val images = ad.items("photos").indices.map { photoUrl(adId, it) }
            put("images", images)
            put("original_images", images)
            put("properties", propertiesFor(ad.int("rubric")).map { pid -> propertyJson(properties.first { it.int("id") == pid }, ad) }
                .filter { it["values"] != null })
            put("url", "${baseUrl}ad/$adId")
            put("see_other_ads", otherAdsLabel(ad))
            put("address", mapOf("town" to ad.str("city"), "zip_code" to ad.str("zip"), "country_code" to ad.str("country"),
                "short_description" to "${ad.str("zip")} ${ad.str("city")} (${ad.str("country")})",
                "description" to "${ad.str("zip")} ${ad.str("city")} - ${ad.str("country")}", "company" to dealers.firstOrNull { it.int("account") == ad.int("account") }?.str("company")))
            // The seller's contacts: the users of the ad's account
            put("account_users", accountUsers(ad.int("account")))
        })
    }

    /** An account's contacts (an ad's seller, a dealer): the users of the account. */
    private fun accountUsers(account: Int) = users.filter { u -> u.map("account").int("id") == account || account in u.items("other_accounts").map { (it as Number).toInt() } }
        .map { u -> mapOf("id" to u.int("id"), "user" to mapOf("id" to u.int("id"), "first_name" to u.str("first_name"), "last_name" to u.str("last_name"),
            "email" to u.str("email"), "phone" to u["phone"])) }

    private fun filters(call: Call, from: List<Map<String, Any?>> = visibleAds()): Map<String, Any?> {
        val chosen = filterParams(call)
        val currency = currencyOf(call)
        val found = from.filter { ad -> chosen.all { (k, v) -> matches(ad, k, v, currency) } }
        val rubricId = chosen["rubric_id"]?.split(';')?.firstOrNull()?.toIntOrNull()
        val rubricValues = (children(rubricId ?: rootId()) + rubrics.filter { it.int("id") == rubricId }).map { r ->
            mapOf("title" to "${r.str("title")} (${found.count { r.int("id") in ancestry(it.int("rubric")) }})", "value" to r.int("id").toString())
        }
        val list = { id: String, title: String, multiple: Boolean, values: List<Map<String, Any?>> ->
            // A selected filter lists the values chosen: the app reads them as the filter's value.
            val picked = chosen[id]?.split(';')
            mapOf("id" to id, "type" to if (multiple) "list_multiple" else "list_unique", "title" to title,
                "values" to (picked?.let { p -> values.filter { it["value"] in p } } ?: values),
                "advanced" to multiple, "editable" to true, "selected" to chosen.containsKey(id))
        }
        val range = { id: String, title: String -> found.mapNotNull { (if (id == "price") price(it, currency) else it[id]) as? Number }.map { it.toLong() }.let { v ->
            mapOf("id" to id, "type" to "integer_range", "title" to title, "min" to (v.minOrNull() ?: 0), "max" to (v.maxOrNull() ?: 0),
                "editable" to true, "currency" to (id == "price"), "selected" to chosen.containsKey(id))
        } }
        return mapOf("filters" to listOf(
            mapOf("id" to "full_text", "type" to "string", "title" to "Keywords", "editable" to true, "selected" to chosen.containsKey("full_text")),
            list("rubric_id", "Category", false, rubricValues),
            list("facet_type", "Offer", false, classifiedTypes.map { mapOf("title" to it.str("title"), "value" to it.str("code")) }),
            list("facet_make", "Make", true, found.map { it.int("brand") }.distinct().map { mapOf("title" to brandTitle(it), "value" to it.toString()) }),
            list("facet_country", "Country", true, found.map { it.str("country") }.distinct().map { c ->
                mapOf("title" to (countries.firstOrNull { it.str("code") == c }?.str("name") ?: c), "value" to c) }),
            range("price", "Price"), range("year", "Year"),
        ))
    }

    private fun autocomplete(text: String): List<String> {
        if (text.isBlank()) return emptyList()
        val words = visibleAds().map { it.str("title") } + brands.map { it.str("title") }
        return words.filter { it.contains(text, ignoreCase = true) }.distinct().sorted().take(10)
    }

    // Favourites and alerts

    private fun bodyIds(call: Call): List<Int> = (call.json as? List<*>).orEmpty().mapNotNull {
        when (it) {
            is Number -> it.toInt()
            is Map<*, *> -> (it["id"] as? Number)?.toInt()
            else -> null
        }
    }

    private fun userRoute(call: Call, user: Map<String, Any?>): Answer {
        val userId = user.int("id")
        val s = call.segments
        return synchronized(this) {
            val favs = favourites.getOrPut(userId) { LinkedHashSet() }
            val own = alerts.getOrPut(userId) { ArrayList() }
            when {
                s == listOf("selection", "list.json") -> json(search(call, visibleAds().filter { it.int("id") in favs }, user))
                s == listOf("selection", "add.json") -> {
                    val ids = bodyIds(call)
                    if (ids.isEmpty()) return@synchronized error(400, "mandatory_field", "No ad given")
                    ids.firstOrNull { id -> visibleAds().none { it.int("id") == id } }?.let { return@synchronized error(404, "not_found", "No ad $it") }
                    favs.addAll(ids)
                    json(mapOf("ids" to favs.toList()))
                }
                s == listOf("selection", "delete.json") -> { favs.removeAll(bodyIds(call).toSet()); noContent() }
                s == listOf("alert", "sync.json") -> {
                    (call.json as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().forEach { sent ->
                        val alert = LinkedHashMap<String, Any?>(); sent.forEach { (k, v) -> alert[k.toString()] = v }
                        val id = (alert["id"] as? Number)?.toInt()
                        val index = own.indexOfFirst { (it["id"] as? Number)?.toInt() == id }
                        if (id != null && index >= 0) own[index] = alert else { alert["id"] = nextAlertId++; own.add(alert) }
                    }
                    json(mapOf("alerts" to own))
                }
                s == listOf("alert", "delete.json") -> { val ids = bodyIds(call).toSet(); own.removeAll { (it["id"] as Number).toInt() in ids }; json(emptyMap<String, Any>()) }
                s.size == 2 && s[0] == "alert" -> own.firstOrNull { it["id"].toString() == s[1].removeSuffix(".json") }?.let { json(it) }
                    ?: error(404, "not_found", "No alert ${s[1]}")
                else -> error(404, "not_found", "No route for ${call.method} /${s.joinToString("/")}")
            }
        }
    }

    // Sign-up

    private fun signUpForm(): Map<String, Any?> {
        val field = { code: String, type: String, title: String, values: List<Map<String, Any?>>? ->
            mapOf("code" to code, "type" to type, "title" to title, "mandatory" to true, "values" to values)
        }
        return mapOf("fields" to listOf(
            field("email", "email", "Email", null),
            field("password", "password", "Password", null),
            field("first_name", "string", "First name", null),
            field("last_name", "string", "Last name", null),
            field("country_code", "list_unique", "Country", countries.mapIndexed { i, c ->
                mapOf("id" to i + 1, "value" to c.str("code"), "title" to c.str("name"), "country_code" to c.str("code")) }),
            field("activity_domain_id", "list_unique", "Activity", activityDomains.map {
                mapOf("id" to it.int("id"), "value" to it.int("id").toString(), "title" to it.str("value"), "is_pro" to it["is_pro"]) }),
        ))
    }

    private fun signUp(call: Call): Answer {
        val form = ((call.json as? Map<*, *>)?.get("form") as? Map<*, *>).orEmpty()
        val value = { code: String -> form[code]?.let { display(it) }?.trim().orEmpty() }
        val missing = listOf("email", "password", "first_name", "last_name", "country_code", "activity_domain_id").firstOrNull { value(it).isEmpty() }
        // Each error names its field by its code: the sign-up form shows it under that field.
        if (missing != null) return error(400, missing, "The field $missing is required")
        val email = value("email")
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) return error(400, "email", "The email is not valid")
        if (value("password").length < 6) return error(400, "password", "The password needs at least 6 characters")
        val domain = activityDomains.firstOrNull { it.int("id").toString() == value("activity_domain_id") }
            ?: return error(400, "activity_domain_id", "Unknown activity")
        return synchronized(this) {
            if (users.any { it.str("email").equals(email, true) }) return@synchronized error(400, "email", "An account already uses this email")
            val userId = (users.maxOfOrNull { it.int("id") } ?: 0) + 1
            val accountId = 700 + userId
            users.add(linkedMapOf("id" to userId, "email" to email, "password" to value("password"),
                "first_name" to value("first_name"), "last_name" to value("last_name"), "phone" to form["phone"]?.toString(),
                "account" to mapOf("id" to accountId, "is_pro" to (domain["is_pro"] == true), "country" to value("country_code"), "activity" to domain.int("id")),
                "confirmed" to false, "activation_uid" to activationUid()))
            json(mapOf("userId" to userId, "accountUserId" to accountId))
        }
    }

    /** The code of an activation link, as the sign-up mail (and a resent one) would carry it. */
    private fun activationUid() = UUID.randomUUID().toString().take(8)

    /** Activates the account of an activation link: its uid and the activation code made at sign-up or at the last resend. */
    private fun confirm(call: Call): Answer {
        val body = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "Nothing to confirm")
        val user = synchronized(this) { users.firstOrNull { it.int("id").toString() == body["uid"]?.let { u -> display(u) } } }
            ?.takeIf { it["activation_uid"] != null && it["activation_uid"] == body["activationUid"] }
            ?: return error(400, "invalid_activation", "Unknown account or activation code")
        synchronized(this) { user["confirmed"] = true }
        return json(emptyMap<String, Any>())
    }

    private fun resend(call: Call): Answer {
        val body = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "No email given")
        return synchronized(this) {
            val user = users.firstOrNull { it.str("email").equals(body["currentEmail"]?.toString(), true) }
                ?: return@synchronized error(400, "unknown_email", "No account uses this email")
            (body["newEmail"] as? String)?.takeIf { it.isNotBlank() }?.let { newEmail ->
                if (users.any { it !== user && it.str("email").equals(newEmail, true) }) return@synchronized error(400, "email_taken", "An account already uses this email")
                user["email"] = newEmail
            }
            // A new activation mail: only its code activates the account now
            if (user["confirmed"] != true) user["activation_uid"] = activationUid()
            json(emptyMap<String, Any>())
        }
    }

    // Comparator: one header per chosen ad and one row per property, with whether all values are equal

    private fun comparator(call: Call): Map<String, Any?> {
        val ids = ((call.json as? Map<*, *>)?.get("classifiedIds") as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }
        val found = visibleAds().filter { it.int("id") in ids }.sortedBy { ids.indexOf(it.int("id")) }
        val user = currentUser(call)
        val currency = currencyOf(call)
        val headers = found.associate { ad ->
            ad.int("id").toString() to mapOf("id" to ad.int("id"), "title" to ad.str("title"), "accountId" to ad.int("account"),
                "displayHt" to false, "currencyCode" to currency, "currencySymbol" to symbol(currency), "price" to price(ad, currency),
                "picture" to (if (ad.items("photos").isEmpty()) null else photoUrl(ad.int("id"), 0)),
                "favorite" to (user != null && favourites[user.int("id")]?.contains(ad.int("id")) == true))
        }
        val rows = properties.filter { it.str("code") != "description" }.mapNotNull { p ->
            val code = p.str("code")
            val values = found.mapNotNull { ad ->
                val v = when (code) { "facet_make" -> brandTitle(ad.int("brand")); "modele" -> ad.str("model"); "price" -> price(ad, currency)?.let { display(it) }; else -> ad[code]?.let { display(it) } }
                v?.let { ad.int("id").toString() to it }
            }.toMap()
            if (values.isEmpty()) null else code to mapOf("isPrice" to (code == "price"), "values" to values, "equal" to (values.values.toSet().size == 1 && values.size == found.size),
                "propertyName" to p.str("title"), "unitName" to p["unit"], "currencySymbol" to if (code == "price") symbol(currency) else null, "currencyCode" to if (code == "price") currency else null)
        }.toMap()
        return mapOf("classifieds" to mapOf("headerInfos" to headers, "properties" to rows, "classifiedIds" to found.map { it.int("id") },
            "existPropertyEqual" to rows.values.any { it["equal"] == true }, "nbDeleted" to ids.size - found.size))
    }

    // Shipping

    private fun carriersFor(country: String) = carriers.filter { c -> c.str("geographical_area").split(';').any { it.equals(country, true) } }

    private fun shipping(call: Call): Answer {
        val s = call.segments.drop(1)
        val get = call.method == "GET"
        return when {
            get && s.size == 2 && s[0] == "carriers" -> {
                val ad = visibleAds().firstOrNull { it.int("id").toString() == s[1].removeSuffix(".json") } ?: return error(404, "not_found", "No ad ${s[1]}")
                json(mapOf("classified_id" to ad.int("id"), "carriers" to carriersFor(ad.str("country"))))
            }
            get && s.size == 3 && s[0] == "quotation" && s[1] == "form" -> {
                val ad = visibleAds().firstOrNull { it.int("id").toString() == s[2].removeSuffix(".json") } ?: return error(404, "not_found", "No ad ${s[2]}")
                val countryValues = countries.mapIndexed { i, c -> mapOf("id" to i + 1, "value" to c.str("code"), "title" to c.str("name"), "country_code" to c.str("code")) }
                val field = { code: String, type: String, title: String, values: List<Map<String, Any?>>? ->
                    mapOf("code" to code, "type" to type, "title" to title, "mandatory" to (code != "comment" && type != "title"), "values" to values,
                        "selected_value" to if (code == "from_country") countryValues.firstOrNull { it["value"] == ad.str("country") }?.get("id") else null)
                }
                // Title rows split the form: the equipment and pick-up part, then from "deliveryTitle" the
                // delivery part, and the contact details after "endTitle".
                json(mapOf("fields" to listOf(
                    field("EquipmentDetailsTitle", "title", "Equipment", null), field("from_country", "list_unique", "From", countryValues),
                    field("deliveryTitle", "title", "Delivery", null), field("to_country", "list_unique", "To", countryValues),
                    field("to_zip_code", "zip_code", "Delivery post code", null),
                    field("endTitle", "title", "Your details", null), field("name", "string", "Name", null), field("email", "email", "Email", null),
                    field("phone", "string", "Phone", null), field("comment", "text", "Comment", null),
                )))
            }
            call.method == "POST" && s.size == 3 && s[0] == "quotation" && s[1] == "form" -> {
                val adId = s[2].removeSuffix(".json")
                val ad = visibleAds().firstOrNull { it.int("id").toString() == adId } ?: return error(404, "not_found", "No ad $adId")
                val form = ((call.json as? Map<*, *>)?.get("form") as? Map<*, *>).orEmpty()
                val missing = listOf("name", "email", "phone", "from_country", "to_country", "to_zip_code").firstOrNull { form[it]?.let { v -> display(v) }.isNullOrBlank() }
                if (missing != null) return error(400, "mandatory_field", "The field $missing is required")
                synchronized(this) {
                    val quotation = linkedMapOf<String, Any?>("id" to quotations.size + 1, "classified_id" to ad.int("id"),
                        "form" to form.entries.associate { it.key.toString() to it.value }, "carriers" to emptyList<Int>(), "finished" to false)
                    quotations.add(quotation)
                    json(mapOf("id" to quotation["id"]))
                }
            }
            s.size == 3 && s[0] == "quotation" -> {
                val quotation = synchronized(this) { quotations.firstOrNull { it["id"].toString() == s[1] } } ?: return error(404, "not_found", "No quotation ${s[1]}")
                val ad = synchronized(this) { ads.firstOrNull { it.int("id") == quotation.int("classified_id") } } ?: return error(404, "not_found", "The ad is gone")
                when {
                    get && s[2] == "choice.json" -> json(mapOf("carriers" to carriersFor(ad.str("country")).map { mapOf("transport_id" to it.int("transport_id"), "description" to it.str("description")) }))
                    s[2] == "choice.json" -> {
                        val chosen = ((call.json as? Map<*, *>)?.get("carriers") as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }
                        if (chosen.isEmpty()) return error(400, "mandatory_field", "Choose at least one carrier")
                        val known = carriersFor(ad.str("country")).map { it.int("transport_id") }
                        chosen.firstOrNull { it !in known }?.let { return error(400, "invalid_carrier", "Carrier $it does not serve this ad") }
                        synchronized(this) { quotation["carriers"] = chosen }
                        val user = currentUser(call)
                        json(mapOf("message" to "Your request goes to ${chosen.size} carrier(s)", "need_login" to (user == null)))
                    }
                    s[2] == "finish.json" -> {
                        if (quotation.items("carriers").isEmpty()) return error(400, "mandatory_field", "Choose the carriers first")
                        synchronized(this) { quotation["finished"] = true; quotation["account"] = call.param("accountId") }
                        json(mapOf("message" to "Your quotation request is sent", "need_login" to false))
                    }
                    else -> error(404, "not_found", "No route")
                }
            }
            else -> error(404, "not_found", "No route for ${call.method} /transport/${s.joinToString("/")}")
        }
    }

    // Contact forms and the inbox

    private fun contact(call: Call, itemId: String): Answer {
        val form = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "The message is empty")
        val missing = listOf("name", "email", "content").firstOrNull { (form[it] as? String).isNullOrBlank() }
        if (missing != null) return error(400, "mandatory_field", "The field $missing is required")
        val ad = visibleAds().firstOrNull { it.int("id").toString() == itemId } ?: return error(404, "not_found", "No ad $itemId")
        synchronized(this) {
            contactForms.add(form.entries.associate { it.key.toString() to it.value })
            messages.add(linkedMapOf(
                "id" to messages.size + 1, "account" to ad.int("account"), "classified_id" to ad.int("id").toString(),
                "classified_title" to ad.str("title"), "email" to form["email"], "sender_name" to form["name"],
                "sender_company" to form["company"], "sender_phone" to form["phone_1"], "comment" to form["content"],
                "creation_date" to java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), "is_read" to false, "status" to "main",
            ))
        }
        return json(emptyMap<String, Any>())
    }

    private fun serviceMessage(call: Call): Answer {
        val form = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "The message is empty")
        val missing = listOf("name", "email", "content").firstOrNull { (form[it] as? String).isNullOrBlank() }
        if (missing != null) return error(400, "mandatory_field", "The field $missing is required")
        synchronized(this) { serviceMessages.add(form.entries.associate { it.key.toString() to it.value }) }
        return json(emptyMap<String, Any>())
    }

    private fun inbox(call: Call, accountId: Int, status: String): Map<String, Any?> {
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 55
        val mine = messages.filter { it.int("account") == accountId }
        val shown = mine.filter { it["status"] == status }.sortedByDescending { it.int("id") }
        return mapOf(
            "offset" to offset, "limit" to limit, "current_status" to status,
            "classified_responses" to shown.drop(offset).take(limit).map { m ->
                mapOf("id" to m["id"], "classified_title" to m["classified_title"], "classified_id" to m["classified_id"],
                    "creation_date" to m["creation_date"], "email" to m["email"], "is_read" to m["is_read"])
            },
            "sorts" to sorts, // the list's sort choices; with some, the messages screen's bar enables its actions
            "nb_results" to shown.size, "nb_main_unread" to mine.count { it["status"] == "main" && it["is_read"] == false }.toString(),
            "filters" to emptyList<Any>(),
        )
    }

    // Dealers

    private fun dealerJson(d: Map<String, Any?>, user: Map<String, Any?>?): Map<String, Any?> {
        val own = visibleAds().filter { it.int("account") == d.int("account") }
        return mapOf(
            "id" to d.int("account"), "name" to d.str("company"),
            "activity" to activityDomains.firstOrNull { it.int("id") == d.int("activity") }?.str("value"),
            "country_name" to countries.firstOrNull { it.str("code") == d.str("country") }?.str("name"), "city" to d.str("city"),
            "brands" to own.map { brandTitle(it.int("brand")) }.distinct(), "nb_classifieds" to own.size,
            "address" to mapOf("town" to d.str("city"), "zip_code" to d.str("zip"), "country_code" to d.str("country"), "company" to d.str("company")),
            "location" to "${d.str("city")} (${d.str("country")})",
            "is_follower" to (user != null && follows[user.int("id")]?.contains(d.int("account")) == true),
            "account_users" to accountUsers(d.int("account")),
        )
    }

    /** The dealer search's filters: its text, the dealers' countries and activities. */
    private fun dealerFilters(call: Call): Map<String, Any?> {
        val chosen = filterParams(call)
        val list = { id: String, title: String, values: List<Map<String, Any?>> ->
            mapOf("id" to id, "type" to "list_unique", "title" to title, "values" to values, "editable" to true, "selected" to chosen.containsKey(id))
        }
        return mapOf("filters" to listOf(
            mapOf("id" to "full_text", "type" to "string", "title" to "Keywords", "editable" to true, "selected" to chosen.containsKey("full_text")),
            list("facet_country", "Country", dealers.map { it.str("country") }.distinct().map { c ->
                mapOf("title" to (countries.firstOrNull { it.str("code") == c }?.str("name") ?: c), "value" to c) }),
            list("facet_activity", "Activity", activityDomains.map { mapOf("title" to it.str("value"), "value" to it.int("id").toString()) }),
        ))
    }

    private fun dealerSearch(call: Call): Map<String, Any?> {
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 55
        val filters = filterParams(call)
        val text = (filters["full_text"] ?: filters["all_company"] ?: "").lowercase()
        val countriesWanted = filters["facet_country"]?.split(';')?.filter { it.isNotBlank() }.orEmpty()
        val found = dealers.filter { d ->
            (text.isEmpty() || d.str("company").lowercase().contains(text) || d.str("city").lowercase().contains(text)) &&
                (countriesWanted.isEmpty() || countriesWanted.any { it.equals(d.str("country"), true) }) &&
                (filters["facet_activity"]?.let { it.isEmpty() || it == d.int("activity").toString() } ?: true)
        }
        val user = currentUser(call)
        return mapOf("offset" to offset, "limit" to limit, "dealers" to found.drop(offset).take(limit).map { dealerJson(it, user) },
            "nb_results" to found.size, "nb_results_label" to "${found.size} results", "sorts" to emptyList<Any>())
    }

    // Posting and the signed-in user's account

    private fun accountOf(user: Map<String, Any?>) = user.map("account").int("id")

    private fun ownAd(user: Map<String, Any?>, id: String) = ads.firstOrNull { it.int("id").toString() == id && it.int("account") == accountOf(user) }

    /** Reads a posted draft (the app's draft JSON) into the ad's fields; a missing required value is an error. */
    private fun applyDraft(ad: MutableMap<String, Any?>, draft: Map<*, *>) {
        val rubricId = (draft["rubricId"] as? Number)?.toInt() ?: throw BadRequest("mandatory_field", "The category is required")
        if (rubric(rubricId) == null || children(rubricId).isNotEmpty()) throw BadRequest("invalid_rubric", "Choose a category at the last level")
        val type = draft["type"] as? String ?: throw BadRequest("mandatory_field", "The offer type is required")
        if (classifiedTypes.none { it.str("code") == type }) throw BadRequest("invalid_type", "Unknown offer type $type")
        val address = draft["address"] as? Map<*, *> ?: throw BadRequest("mandatory_field", "The address is required")
        val props = (draft["properties"] as? Map<*, *>).orEmpty()
        val make = props["facet_make"]?.toString()?.split(';')?.firstOrNull()?.toIntOrNull()
            ?: throw BadRequest("mandatory_field", "The make is required")
        val price = props["price"]?.toString()?.toDoubleOrNull() ?: throw BadRequest("mandatory_field", "The price is required")
        val model = props["modele"]?.toString().orEmpty()
        ad["rubric"] = rubricId; ad["type"] = type; ad["brand"] = make; ad["model"] = model; ad["price"] = price
        ad["title"] = listOf(brandTitle(make), model).filter { it.isNotBlank() }.joinToString(" ")
        ad["country"] = address["country_code"] ?: ad["country"]; ad["city"] = address["town"] ?: ad["city"]; ad["zip"] = address["zip_code"] ?: ad["zip"]
        listOf("year", "mileage", "hours").forEach { code -> props[code]?.toString()?.toDoubleOrNull()?.let { ad[code] = it.toInt() } }
        props["description"]?.let { ad["description"] = it.toString() }
        // The account users the ad shows as its contacts (its edit form reads them back)
        (draft["account_users"] as? List<*>)?.let { users -> ad["contacts"] = users.mapNotNull { (it as? Number)?.toInt() } }
    }

    /** The answer to a posted or edited ad: paid options make an order (which the billing stand-in leaves unpaid). */
    private fun savedAnswer(ad: Map<String, Any?>, options: List<*>, currency: String): Map<String, Any?> {
        val free = options.isEmpty()
        val answer = linkedMapOf<String, Any?>("id" to ad["id"], "is_free" to free)
        if (!free) {
            val orderId = nextOrderId++
            orders[orderId] = ad.int("id")
            // The order lists the chosen option items at their price list's prices, in the app's currency, taxed at 20 %.
            val chosen = options.mapNotNull { o -> this.options.flatMap { it.list("items") }.firstOrNull { it["id"] == (o as? Map<*, *>)?.get("item_id") } }
            val net = chosen.sumOf { eur(it["price"] as Number, currency) ?: 0.0 }
            fun amount(et: Double) = (Math.round(et * 20) / 100.0).let { tax -> val total = Math.round((et + tax) * 100) / 100.0
                mapOf("amount_et" to et, "label_amount_et" to "${display(et)} $currency", "amount_it" to total, "label_amount_it" to "${display(total)} $currency", "amount_tax" to tax, "label_amount_tax" to "${display(tax)} $currency") }
            answer["order"] = mapOf("order_id" to orderId, "tax_rate" to "VAT 20 %", "items" to chosen.map {
                mapOf("label" to it["label"], "price" to eur(it["price"] as Number, currency), "text" to "${display(eur(it["price"] as Number, currency))} $currency", "hide" to false) })
            answer["amounts"] = mapOf("amounts_without_fees" to amount(net), "amounts_with_fees" to amount(net))
            answer["payment_modes"] = listOf(mapOf("id" to 1, "label" to "Card"), mapOf("id" to 2, "label" to "Bank transfer"))
        }
        return answer
    }

    private fun accountRoute(call: Call, user: Map<String, Any?>): Answer {
        val s = call.segments
        val m = call.method
        val account = accountOf(user)
        return synchronized(this) {
            when {
                m == "POST" && s == listOf("classified.json") -> {
                    val draft = call.json as? Map<*, *> ?: return@synchronized error(400, "mandatory_field", "The ad is empty")
                    val ad = linkedMapOf<String, Any?>("id" to nextAdId, "account" to account, "currency" to currencyOf(call), "photos" to emptyList<Any>(),
                        "created" to java.time.OffsetDateTime.now().withNano(0).toString())
                    applyDraft(ad, draft)
                    nextAdId++
                    // Paid options make an order; the billing stand-in leaves it unpaid, so the ad waits offline.
                    val options = (draft["options"] as? List<*>).orEmpty()
                    val free = options.isEmpty()
                    ad["status"] = if (free) "online" else "pending"
                    ads.add(ad)
                    json(savedAnswer(ad, options, currencyOf(call)))
                }
                s == listOf("user", "contact-infos.json") -> json(mapOf("name" to "${user.str("first_name")} ${user.str("last_name")}",
                    "email" to user.str("email"), "phone" to user["phone"], "activity_domain_id" to user.map("account")["activity"],
                    "country_code" to user.map("account")["country"]))
                s.size >= 2 && s[0] == "front" && s[1] == "admin" -> adminRoute(call, user, s.drop(2))
                else -> error(404, "not_found", "No route for $m /${s.joinToString("/")}")
            }
        }
    }

    private fun photos(call: Call): Answer = synchronized(this) {
        val s = call.segments
        when {
            s == listOf("classified-image", "tmp.json") -> {
                val bytes = multipartFile(call) ?: return@synchronized error(400, "mandatory_field", "No image sent")
                uploads.add(bytes)
                json(mapOf("url" to "${baseUrl}images/up${uploads.size - 1}.png"))
            }
            s.size == 2 -> {
                val ad = ads.firstOrNull { it.int("id").toString() == s[1].removeSuffix(".json") } ?: return@synchronized error(404, "not_found", "No ad ${s[1]}")
                val images = ((call.json as? Map<*, *>)?.get("images") as? Map<*, *>).orEmpty()
                // Each photo goes to its position (from 1); the places of an edited ad's kept photos stay as they are
                val placed = images.entries.mapNotNull { (k, v) -> k.toString().toIntOrNull()?.let { it to v.toString() } }.toMap()
                ad["photos"] = (1..maxOf(ad.items("photos").size, placed.keys.maxOrNull() ?: 0)).map { placed[it] ?: ad.items("photos").getOrNull(it - 1)?.toString() ?: "" }
                    .filter { it.isNotEmpty() }
                json(emptyMap<String, Any>())
            }
            else -> error(404, "not_found", "No route for POST /${s.joinToString("/")}")
        }
    }

    private fun adminRoute(call: Call, user: Map<String, Any?>, s: List<String>): Answer {
        val m = call.method
        val account = accountOf(user)
        return when {
            s.size == 4 && s[0] == "classified" && s[1] == "response" && s[2] == "list" -> json(inbox(call, account, s[3]))
            s.size == 4 && s[0] == "classified" && s[1] == "response" && s[2] == "infos" -> {
                val msg = messages.firstOrNull { it["id"].toString() == s[3] && it.int("account") == account } ?: return error(404, "not_found", "No message ${s[3]}")
                msg["is_read"] = true
                json(LinkedHashMap(msg).apply { put("domain", ""); put("to_translate", false); remove("account"); remove("status"); remove("is_read") })
            }
            s.size == 5 && s[0] == "classified" && s[1] == "response" && s[2] == "action" && m == "PUT" -> {
                // action/{spam|deleted|resend}/{1: do it, 0: undo it (not spam, restore)}, the messages' ids (or all of a folder) in the body.
                val body = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "No message chosen")
                val ids = (body["classifiedResponseIds"] as? List<*>).orEmpty().map { (it as Number).toInt() }
                val folder = (body["filters"] as? Map<*, *>)?.get("status")
                val chosen = messages.filter { it.int("account") == account && (it.int("id") in ids || body["all"] == true && it["status"] == folder) }
                if (chosen.isEmpty()) return error(404, "not_found", "No message chosen")
                // A resend mails the messages again to the signed-in user; the others move them between folders.
                if (s[3] == "resend") chosen.forEach { resentMessages.add("${it["id"]} to ${user.str("email")}") }
                else chosen.forEach { it["status"] = if (s[4] == "1") s[3] else "main" }
                json(emptyMap<String, Any>())
            }
            s.size == 3 && s[0] == "classified" && s[1] == "list" -> json(ownAds(call, account, s[2]))
            s == listOf("classifieds", "renew") && m == "POST" -> {
                // Renewing puts the account's online ads back at the top (a new date), as many as its plan renews
                // free; the others are left for a paid renewal (which the billing stand-in leaves unpaid).
                val online = ads.filter { it.int("account") == account && it["status"] == "online" }
                val renewed = online.take(freeRenewalsLeft(account))
                renewalsUsed[account] = (renewalsUsed[account] ?: 0) + renewed.size
                val now = java.time.OffsetDateTime.now().withNano(0).toString()
                renewed.forEach { it["created"] = now }
                json(mapOf("count_classified" to renewed.size, "done" to true, "classified_free" to renewed.size, "classified_not_free" to online.size - renewed.size,
                    "messages" to if (online.size > renewed.size) listOf("${online.size - renewed.size} ad(s) not renewed: no free renewal left, a renewal costs ${display(eur(plan.dbl("renewal_price"), currencyOf(call)))} ${currencyOf(call)}") else null))
            }
            s == listOf("classified", "types") -> json(mapOf("types" to classifiedTypes.associate { t ->
                t.str("code") to mapOf("label" to t.str("title"), "count" to ads.count { it.int("account") == account && it.str("type") == t.str("code") })
            }))
            s.size == 3 && s[0] == "classified" && s[2] in listOf("offline", "online") && m == "PUT" -> {
                val ad = ownAd(user, s[1]) ?: return error(404, "not_found", "No ad ${s[1]}")
                if (s[2] == "online" && ad["status"] == "pending") return error(402, "unpaid", "The ad's order is not paid")
                ad["status"] = s[2]
                json(emptyMap<String, Any>())
            }
            s.size == 3 && s[0] == "classified" && s[2] == "delete" -> {
                val ad = ownAd(user, s[1]) ?: return error(404, "not_found", "No ad ${s[1]}")
                ads.remove(ad)
                favourites.values.forEach { it.remove(ad.int("id")) }
                noContent()
            }
            s.size == 3 && s[0] == "classified" && s[2] == "edit" && m == "PATCH" -> {
                val ad = ownAd(user, s[1]) ?: return error(404, "not_found", "No ad ${s[1]}")
                val draft = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "The ad is empty")
                // The price is sent in the app's currency, which becomes the ad's
                val edited = LinkedHashMap(ad).apply { put("currency", currencyOf(call)) }
                applyDraft(edited, draft)
                // The photos kept, by their new position (1-based, out of count_images); the new ones' places stay blank until they are uploaded
                val kept = (draft["images"] as? Map<*, *>).orEmpty().mapNotNull { (k, url) -> k.toString().toIntOrNull()?.let { pos ->
                    ad.items("photos").indices.firstOrNull { photoUrl(ad.int("id"), it) == url }?.let { pos to ad.items("photos")[it] } } }.toMap()
                edited["photos"] = (1..((draft["count_images"] as? Number)?.toInt() ?: 0)).map { kept[it] ?: "" }
                ad.putAll(edited)
                // Options added to the ad are paid for like a new ad's
                json(savedAnswer(ad, (draft["options"] as? List<*>).orEmpty(), currencyOf(call)))
            }
            s.size == 3 && s[0] == "classified" && s[2] == "edit" -> {
                val ad = ownAd(user, s[1]) ?: return error(404, "not_found", "No ad ${s[1]}")
                json(editForm(ad, currencyOf(call)))
            }
            s.size == 2 && s[0] == "notification" -> {
                // The push types a user gets (alert results, messages): all on until changed.
                val settings = notificationSettings.getOrPut(user.int("id")) { linkedMapOf("alert" to true, "message" to true) }
                if (s[1] == "update" && m == "PUT") {
                    (call.json as? Map<*, *>).orEmpty().forEach { (k, v) -> if (v is Boolean) settings[k.toString()] = v }
                    json(settings)
                } else if (s[1] == user.int("id").toString()) json(settings) else error(404, "not_found", "No user ${s[1]}")
            }
            s.size == 2 && (s[0] == "follow" || s[0] == "unfollow") -> {
                val dealer = s[1].toIntOrNull()?.takeIf { id -> dealers.any { it.int("account") == id } } ?: return error(404, "not_found", "No dealer ${s[1]}")
                val mine = follows.getOrPut(user.int("id")) { LinkedHashSet() }
                if (s[0] == "follow") mine.add(dealer) else mine.remove(dealer)
                json(emptyMap<String, Any>())
            }
            // The account's own ads: their filters, one ad's preview, their options and their place and contacts
            s.size == 3 && s[0] == "classified" && s[1] == "filters" -> json(filters(call, ads.filter { it.int("account") == account &&
                (classifiedTypes.none { t -> t.str("code") == s[2] } || it.str("type") == s[2]) }))
            s.size == 3 && s[0] == "classified" && s[1] == "preview" ->
                ownAd(user, s[2].removeSuffix(".json"))?.let { json(ownAdPreview(it, user, currencyOf(call))) } ?: error(404, "not_found", "No ad ${s[2]}")
            s == listOf("classifieds", "options", "infos") && m == "POST" -> optionsInfos(call, account)
            s == listOf("classifieds", "option", "activate") && m == "POST" -> activateOptions(call, account)
            s == listOf("classifieds", "option", "desactivate") && m == "POST" -> {
                val pairs = ((call.json as? Map<*, *>)?.get("classified_options") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().flatMap { it.entries }
                if (pairs.isEmpty()) return error(400, "mandatory_field", "No option to turn off")
                pairs.forEach { (adId, optionId) -> ownAd(user, adId.toString())?.let { ad ->
                    ad["options"] = ad.items("options").filter { (it as? Map<*, *>)?.get("option") != (optionId as? Number)?.toInt() } } }
                json(emptyMap<String, Any>())
            }
            s == listOf("classifieds", "update", "personal", "details") && m == "POST" -> {
                val body = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "Nothing chosen")
                val address = accountJson(account, currencyOf(call)).items("addresses").filterIsInstance<Map<*, *>>()
                    .firstOrNull { it["id"] == (body["addressId"] as? Number)?.toInt() } ?: return error(400, "invalid_address", "Unknown address")
                val chosen = chosenOwnAds(call, account)
                if (chosen.isEmpty()) return error(400, "mandatory_field", "Choose at least one ad")
                chosen.forEach { it["city"] = address["town"]; it["zip"] = address["zip_code"]; it["country"] = address["country_code"]; it["contacts"] = body["accountUserIds"] }
                json(mapOf("messages" to listOf("${chosen.size} ad(s) updated")))
            }
            s.size == 4 && s[0] == "classified" && s[1] == "response" && s[2] == "translate" -> {
                val msg = messages.firstOrNull { it["id"].toString() == s[3] && it.int("account") == account } ?: return error(404, "not_found", "No message ${s[3]}")
                // No translation service here: a message is given back only in the language it is written in.
                if (call.param("fromLanguage") != call.param("toLanguage")) return error(501, "translation_unavailable", "Messages can't be translated here")
                json(mapOf("value" to msg["comment"]))
            }
            else -> error(404, "not_found", "No route for $m /front/admin/${s.joinToString("/")}")
        }
    }

    /** An own ad as its owner previews it: the ad page's fields with its status, its options and the toolbar's texts. */
    private fun ownAdPreview(ad: Map<String, Any?>, user: Map<String, Any?>, currency: String): Map<String, Any?> {
        val adId = ad.int("id")
        val images = ad.items("photos").indices.map { photoUrl(adId, it) }
        val active = ad.items("options").filterIsInstance<Map<*, *>>()
        val (icon, label, colour) = when (ad["status"]) {
            "online" -> Triple("publie", "Online", "success")
            "pending" -> Triple("paiement", "Awaiting payment", "warning")
            else -> Triple("suspendue", "Offline", "grey")
        }
        return summary(ad, user, currency).apply {
            put("images", images); put("original_images", images); put("url", "${baseUrl}ad/$adId"); put("see_other_ads", otherAdsLabel(ad))
            put("properties", propertiesFor(ad.int("rubric")).map { pid -> propertyJson(properties.first { it.int("id") == pid }, ad) }.filter { it["values"] != null })
            put("address", mapOf("town" to ad.str("city"), "zip_code" to ad.str("zip"), "country_code" to ad.str("country")))
            put("status", mapOf("icon" to icon, "label" to label, "color" to colour))
            put("options", active.mapNotNull { a -> options.firstOrNull { it["id"] == a["option"] }?.let { o -> mapOf("picto" to o["picto"], "color" to "success",
                "label" to o.str("title"), "description" to o.list("items").firstOrNull { it["id"] == a["item"] }?.str("label"), "statusOption" to "active") } })
            put("active_tool_bar", true); put("is_follower", false); put("sticky", ownAdActions(ad))
            put("no_option", mapOf("text" to "${active.size} option(s) on this ad", "button" to "Add options"))
            put("no_price", mapOf("text" to (price(ad, currency)?.let { "${display(it)} $currency" } ?: "No price"), "button" to "Edit the price"))
            put("no_image", mapOf("text" to "${images.size} photo(s)", "button" to "Add photos"))
        }
    }

    /** The own ads a query names: its classifiedIds, or with "all" every own ad that its filters (and "type") match. */
    private fun chosenOwnAds(call: Call, account: Int): List<MutableMap<String, Any?>> {
        val body = call.json as? Map<*, *> ?: throw BadRequest("mandatory_field", "Nothing chosen")
        val ids = (body["classifiedIds"] as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }
        val filters = (body["filters"] as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to it.value.toString() }
        return ads.filter { it.int("account") == account }.filter { ad ->
            if (body["all"] == true) filters.all { (k, v) -> if (k == "type") ad.str("type") == v else matches(ad, k, v, currencyOf(call)) } else ad.int("id") in ids }
    }

    /** The option price list for chosen own ads, with the options some of them carry already (to turn off first). */
    private fun optionsInfos(call: Call, account: Int): Answer {
        val chosen = chosenOwnAds(call, account)
        if (chosen.isEmpty()) return error(400, "mandatory_field", "Choose at least one ad")
        val toDisable = options.associate { o -> o.int("id").toString() to chosen.filter { ad -> ad.items("options").any { (it as? Map<*, *>)?.get("option") == o["id"] } } }
            .filterValues { it.isNotEmpty() }.mapValues { (id, carrying) -> mapOf("title" to options.first { it.int("id").toString() == id }.str("title"),
                "description" to "${carrying.size} ad(s) carry it already", "classifieds" to carrying.associate { it.int("id").toString() to id.toInt() }) }
        return json(mapOf("page_info" to mapOf("title" to "Options", "description1" to "Options for ${chosen.size} ad(s)",
            "description2" to (if (toDisable.isEmpty()) null else "Turn these off first"), "description3" to "Choose the options to add",
            "button_label" to "Activate", "confirm_message" to "Activate the chosen options?"),
            "options" to optionsIn(currencyOf(call)), "options_to_disable" to toDisable, "remaining_credits" to 0, "remaining_credits_label" to "0 credits"))
    }

    /** The option price list for a draft being posted or edited: the items offered for a new ad or for an edit, to a
     *  professional or a private account, priced in the app's currency. */
    private fun draftOptions(call: Call): Answer {
        val draft = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "The ad is empty")
        val r = (draft["rubricId"] as? Number)?.toInt()?.let { rubric(it) } ?: return error(400, "invalid_rubric", "Unknown rubric")
        val creation = draft["isForCreation"] != false
        val pro = currentUser(call)?.let { isPro(accountOf(it)) } ?: false
        val offered = options.map { o -> LinkedHashMap(o).apply { put("items", o.list("items").filter { i ->
            i[if (creation) "for_creation" else "for_edition"] != false && i[if (pro) "for_pro" else "for_not_pro"] != false }) } }
            .filter { it.list("items").isNotEmpty() }
        val make = (draft["properties"] as? Map<*, *>)?.get("facet_make")?.toString()?.toIntOrNull()?.let { brandTitle(it) }
        return json(mapOf("title_page" to "Options", "description_page" to listOfNotNull(make, r.str("title")).joinToString(", "),
            "options" to optionsIn(currencyOf(call), offered), "remaining_credits" to 0, "remaining_credits_label" to "0 credits", "credits" to emptyList<Any>()))
    }

    /** Puts options on chosen own ads; paid ones go through billing, which the stand-in leaves unpaid unless a test sets [billingPaid]. */
    private fun activateOptions(call: Call, account: Int): Answer {
        val chosen = chosenOwnAds(call, account)
        val wanted = ((call.json as Map<*, *>)["options"] as? Map<*, *>).orEmpty().entries.mapNotNull { (k, v) -> k.toString().toIntOrNull()?.let { it to (v as? Number)?.toDouble() } }
        if (chosen.isEmpty() || wanted.isEmpty()) return error(400, "mandatory_field", "Choose ads and options")
        // Each option is sent with its chosen item (by id, or by its price).
        val items = wanted.map { (o, v) -> o to (options.firstOrNull { it.int("id") == o }?.list("items")?.firstOrNull { it.dbl("id") == v || eur(it.dbl("price"), currencyOf(call)) == v }
            ?: return error(400, "invalid_option", "Unknown option $o")) }
        if (items.any { it.second.dbl("price") > 0 } && !billingPaid) return error(402, "unpaid", "The options are not paid")
        chosen.forEach { ad -> ad["options"] = ad.items("options").filter { a -> items.none { it.first == (a as? Map<*, *>)?.get("option") } } +
            items.map { mapOf("option" to it.first, "item" to it.second.int("id")) } }
        return json(emptyMap<String, Any>())
    }

    /** The posting price list of a rubric and offer type as label cells: posting is free within the account's allowance and
     *  renewing while it has free renewals (the plan's prices after that), the paid options are listed by price. */
    private fun insertionPrices(call: Call): Answer {
        val body = call.json as? Map<*, *> ?: return error(400, "mandatory_field", "No rubric given")
        val r = (body["rubric_id"] as? Number)?.toInt()?.let { rubric(it) } ?: return error(400, "rubric_id", "Unknown rubric")
        if (classifiedTypes.none { it.str("code") == body["classified_type"] }) return error(400, "classified_type", "Unknown offer type")
        val currency = currencyOf(call)
        val account = currentUser(call)?.let { accountOf(it) }
        val posting = if (account != null && remainingAds(account) > 0) 0.0 else eur(plan.dbl("posting_price"), currency) ?: 0.0
        val renewal = if (account != null && freeRenewalsLeft(account) > 0) 0.0 else eur(plan.dbl("renewal_price"), currency) ?: 0.0
        val cell = { text: String -> mapOf("type" to "label", "properties" to mapOf("content" to text)) }
        val amount = { value: Double -> cell(if (value > 0) "${display(value)} $currency" else "Free") }
        return json(mapOf("has_non_free_price" to (posting > 0 || renewal > 0), "title_price_list" to cell("Prices: ${r.str("title")}"),
            "prices" to listOf(listOf(cell("Posting"), amount(posting))) + options.flatMap { o ->
                o.list("items").map { listOf(cell("${o.str("title")}, ${it.str("label")}"), amount(eur(it["price"] as? Number, currency) ?: 0.0)) } },
            "renew_prices" to listOf(listOf(cell("Renewal"), amount(renewal)))))
    }

    /** The help page of the property that names it (helpName): its title and its help text, as text cells. */
    private fun propertyHelp(name: String): Answer {
        val p = properties.firstOrNull { it.str("helpName") == name } ?: return error(404, "not_found", "No help $name")
        return json(listOf(mapOf("type" to "page_title", "properties" to mapOf("content" to p.str("title"))),
            mapOf("type" to "text", "properties" to mapOf("content" to p.str("helpText")))))
    }

    /** Billing stand-in: keeps the VAT number given for one of the user's orders (which stays unpaid). */
    private fun saveVat(call: Call, user: Map<String, Any?>): Answer = synchronized(this) {
        val body = call.json as? Map<*, *> ?: return@synchronized error(400, "mandatory_field", "No VAT number given")
        val number = (body["tva_number"] as? String)?.trim().orEmpty()
        if (number.isEmpty()) return@synchronized error(400, "tva_number", "The VAT number is required")
        val orderId = (body["order_id"] as? Number)?.toInt() ?: -1
        orders[orderId]?.takeIf { adId -> ads.any { it.int("id") == adId && it.int("account") == accountOf(user) } }
            ?: return@synchronized error(404, "not_found", "No order $orderId")
        vatNumbers[orderId] = number
        json(mapOf("success" to true, "message" to "VAT number saved", "order" to null, "amounts" to null))
    }

    /** An own ad as its edit form reads it: rubric (kept: a posted ad's rubric is not changed), property values by code, photos, address, contacts and options. */
    private fun editForm(ad: Map<String, Any?>, currency: String): Map<String, Any?> {
        val props = linkedMapOf<String, Any?>("facet_make" to ad["brand"], "modele" to ad["model"], "price" to price(ad, currency)?.let { display(it) })
        listOf("year", "mileage", "hours").forEach { code -> ad[code]?.let { props[code] = display(it) } }
        ad["description"]?.let { props["description"] = mapOf("default" to "en", "en" to it) }
        return mapOf("id" to ad.int("id"), "rubric_id" to ad.int("rubric"), "tree_id" to ad.int("rubric"), "type" to ad.str("type"),
            "count_images" to ad.items("photos").size.toString(), "images" to ad.items("photos").indices.map { photoUrl(ad.int("id"), it) },
            "properties" to props.filterValues { it != null }, "account_users" to (ad["contacts"] as? List<*> ?: listOf(ad.int("account"))),
            "address_id" to ad.int("account"), "allow_to_modify_rubric" to false,
            "options" to ad.items("options").filterIsInstance<Map<*, *>>().map { mapOf("option_type_id" to it["option"], "item_id" to it["item"]) })
    }

    /** The signed-in account's own ads of one offer type, paged, as its ad list shows them. */
    private fun ownAds(call: Call, account: Int, type: String): Map<String, Any?> {
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 55
        val filters = filterParams(call)
        val currency = currencyOf(call)
        val mine = sorted(ads.filter { it.int("account") == account && (classifiedTypes.none { t -> t.str("code") == type } || it.str("type") == type) }
            .filter { ad -> filters.all { (k, v) -> matches(ad, k, v, currency) } }, call.param("sort"))
        return mapOf("offset" to offset, "limit" to limit, "current_type" to type, "nb_results" to mine.size, "sorts" to sorts, "sticky_multi_select" to listOf("contacts", "options"),
            "classifieds" to mine.drop(offset).take(limit).map { ad ->
                val summary = summary(ad, null, currency)
                mapOf("id" to ad.int("id"), "title" to ad.str("title"), "rubric" to rubric(ad.int("rubric"))?.str("title"),
                    "str_properties" to summary["str_properties"], "nb_images" to summary["nb_images"], "creation_date" to shownDate(ad.str("created")),
                    "str_price" to "${display(price(ad, currency))} $currency", "display_ht" to false, "image" to summary["image"],
                    "status" to ownAdStatus(ad), "sticky" to ownAdActions(ad))
            })
    }

    /** The actions an own ad's sticky bar offers, by its status. */
    private fun ownAdActions(ad: Map<String, Any?>) = listOf("edit", "delete") + when (ad["status"]) {
        "online" -> listOf("offline", "options"); "pending" -> emptyList(); else -> listOf("online") }

    /** An own ad's status as its list shows it, and the actions its sticky bar offers for it. */
    private fun ownAdStatus(ad: Map<String, Any?>) = when (ad["status"]) {
        "online" -> mapOf("icon" to "publie", "label" to "Online", "color" to "success")
        "pending" -> mapOf("icon" to "paiement", "label" to "Awaiting payment", "color" to "warning")
        else -> mapOf("icon" to "pause", "label" to "Offline", "color" to "grey")
    }

    /** The first file part of a multipart body. */
    private fun multipartFile(call: Call): ByteArray? {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val raw = call.raw
        val text = String(raw, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary")).takeIf { it >= 0 }?.plus(4) ?: return null
        val end = text.indexOf("\r\n--$boundary", start).takeIf { it >= 0 } ?: return null
        return raw.copyOfRange(start, end).takeIf { it.isNotEmpty() }
    }

    // Billing stand-in: orders stay unpaid unless a test sets billingPaid

    private fun billing(call: Call): Answer {
        val s = call.segments
        return when {
            s.size == 3 && s[0] == "order" && s[1] == "status" -> json(mapOf("id" to s[2], "is_paid" to billingPaid))
            s.size == 3 && s[0] == "order" && s[2] == "finish" -> if (billingPaid) {
                synchronized(this) { orders[s[1].toIntOrNull()]?.let { id -> ads.firstOrNull { it.int("id") == id }?.set("status", "online") } }
                json(emptyMap<String, Any>())
            } else if ((call.json as? Map<*, *>)?.get("paymentModeId") == 2) {
                // A bank transfer leaves the order unpaid until the transfer arrives: its details are answered.
                json(mapOf("info" to "Your ad goes online once your transfer is received", "transfer_detail" to mapOf(
                    "iban" to mapOf("label" to "IBAN", "value" to "FR76 0000 0000 0000 0000 0000 000"),
                    "reference" to mapOf("label" to "Reference", "value" to "ORDER-${s[1]}"))), status = 402)
            } else json(mapOf("info" to "Payment not taken", "confirmation_message" to mapOf("text1" to "Payment not taken")), status = 402)
            else -> error(402, "payment_unavailable", "Payments are not taken here")
        }
    }

    /** A stored ISO date as the app shows it: it prints an ad's creation_date unparsed. */
    private fun shownDate(iso: String): String =
        java.time.LocalDate.parse(iso.take(10)).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    // Photos: a solid-colour PNG per ad photo

    private fun image(name: String): Answer {
        if (name.startsWith("up")) {
            val bytes = synchronized(this) { uploads.getOrNull(name.removePrefix("up").toIntOrNull() ?: -1) } ?: return error(404, "not_found", "No image $name")
            return Answer(200, bytes, "image/jpeg")
        }
        val (adId, index) = name.split('-').mapNotNull { it.toIntOrNull() }.takeIf { it.size == 2 }?.let { it[0] to it[1] }
            ?: return error(404, "not_found", "No image $name")
        val colour = synchronized(this) { ads.firstOrNull { it.int("id") == adId } }?.items("photos")?.getOrNull(index)?.toString()
            ?: return error(404, "not_found", "No image $name")
        return Answer(200, solidPng(colour.removePrefix("#").toInt(16), 64, 48), "image/png")
    }

    companion object {
        /** The seed file: -Dmbd.server.seed, else stubs/server/seed.json under the working directory. */
        fun seedFile() = File(System.getProperty("mbd.server.seed") ?: "stubs/server/seed.json")

        @Suppress("UNCHECKED_CAST")
        fun fromSeed(file: File = seedFile()): ApiServer =
            ApiServer(whole(Moshi.Builder().build().adapter(Any::class.java).fromJson(file.readText())) as Map<String, Any?>)

        /** JSON numbers come as doubles: whole ones become ints, so ids are written as 7, not 7.0. */
        private fun whole(value: Any?): Any? = when (value) {
            is Double -> if (value == Math.floor(value) && Math.abs(value) < Int.MAX_VALUE) value.toInt() else value
            is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to whole(it.value) }
            is List<*> -> value.map { whole(it) }
            else -> value
        }

        /** Starts a server with the seed on a free loopback port. */
        fun start(): ApiServer = fromSeed().start()

        fun solidPng(rgb: Int, width: Int, height: Int): ByteArray {
            val row = ByteArray(1 + width * 3)
            for (x in 0 until width) {
                row[1 + x * 3] = (rgb shr 16).toByte(); row[2 + x * 3] = (rgb shr 8).toByte(); row[3 + x * 3] = rgb.toByte()
            }
            val raw = ByteArrayOutputStream().apply { repeat(height) { write(row) } }.toByteArray()
            val deflater = Deflater().apply { setInput(raw); finish() }
            val compressed = ByteArrayOutputStream().apply {
                val buf = ByteArray(4096)
                while (!deflater.finished()) write(buf, 0, deflater.deflate(buf))
            }.toByteArray()
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, data: ByteArray) {
                out.write(int32(data.size))
                val typed = type.toByteArray() + data
                out.write(typed)
                out.write(int32(CRC32().apply { update(typed) }.value.toInt()))
            }
            chunk("IHDR", int32(width) + int32(height) + byteArrayOf(8, 2, 0, 0, 0))
            chunk("IDAT", compressed)
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        private fun int32(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())

        /** Runs the server on its own: java mbdserver.ApiServer [port]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = fromSeed().start(args.firstOrNull()?.toInt() ?: 0)
            println("API server: ${server.baseUrl}")
        }
    }
}

// Reading the seed's JSON values (Moshi gives maps, lists, strings, doubles and booleans)

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.items(key: String): List<Any?> = (this[key] as? List<Any?>).orEmpty()

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.list(key: String): List<Map<String, Any?>> = (this[key] as? List<Map<String, Any?>>).orEmpty()

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.map(key: String): Map<String, Any?> = (this[key] as? Map<String, Any?>).orEmpty()

private fun Map<String, Any?>.int(key: String): Int = (this[key] as? Number)?.toInt() ?: 0
private fun Map<String, Any?>.dbl(key: String): Double = (this[key] as? Number)?.toDouble() ?: 0.0
private fun Map<String, Any?>.str(key: String): String = this[key]?.toString() ?: ""
