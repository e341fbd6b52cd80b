/*
 * Stand-in for the app's backend (the real one is not here): a small HTTP server on loopback,
 * built on the JDK's com.sun.net.httpserver. It keeps its state for the run (users and session
 * tokens, catch reports and their uploaded images, chat messages, fish/port/price data, the master
 * data pages, map overlays, app version, feedback, tracking and location posts) and answers every
 * endpoint that the service/ interfaces call from that state. Its paths are the settings that
 * native-lib reads (system property lautnusantara.<name>, env LAUTNUSANTARA_<NAME>, default).
 *
 * Run it:   java -cp "target/classes:$(cat target/compile.cp)" com.sylalor.lautnusantara.backend.BackendServer [port]
 * In tests: BackendServer.start(0), then System.setProperty("lautnusantara.base_url", server.baseUrl).
 */
package com.sylalor.lautnusantara.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sylalor.lautnusantara.data.WilayahPPDI
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.abs
import kotlin.random.Random

class BackendServer private constructor(private val http: HttpServer, private val pool: ExecutorService) {

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The key every request must carry in Authorization (logout carries "Bearer <token>"). */
    private val apiKey = setting("api_key", "stand-in-api-key")
    private val gson = Gson()
    private val ids = AtomicInteger(1)
    private val lock = Any()

    // State of the run.
    private data class User(val id: Int, val name: String, val phone: String)
    private val users = HashMap<String, User>()          // by phone
    private val sessions = LinkedHashMap<String, User>() // by token
    private val fcmTokens = ArrayList<String>()
    val tracks = ArrayList<JsonObject>()
    val locations = ArrayList<JsonObject>()
    val feedback = ArrayList<JsonObject>()
    private val chats = ArrayList<JsonObject>()
    private val reports = LinkedHashMap<Int, JsonObject>()
    private val images = HashMap<String, ByteArray>()   // upload path -> bytes
    private var version = JsonObject()
    private val master = HashMap<String, List<JsonObject>>() // ww, port, pel, pfg, violation, banner, ina
    private val fishes = ArrayList<JsonObject>()
    private val overlays = ArrayList<JsonObject>()
    private data class Port(val id: Long, val name: String)
    private data class Fish(val id: Long, val name: String, val latin: String, val area: String)
    private data class Price(val day: Int, val port: Port, val fish: Fish, val price: Double, val total: Double, val producers: Int)
    private val ports = ArrayList<Port>()
    private val fishTypes = ArrayList<Fish>()
    private val prices = ArrayList<Price>()

    private class Route(val method: String, val regex: Regex, val open: Boolean, val handle: (HttpExchange, List<String>) -> Unit)
    private val routes = ArrayList<Route>()

    init {
        seed()
        val paged = listOf("ww", "port", "pel", "pfg", "violation", "banner", "ina")
        route("POST", path("url_login", "api/login")) { ex, _ -> login(ex) }
        route("GET", path("url_check_session", "api/session")) { ex, _ -> wrap(ex, true) }
        route("POST", path("url_logout", "api/logout"), open = true) { ex, _ -> logout(ex) }
        route("POST", path("url_fcm_token", "api/fcm-token")) { ex, _ ->
            val token = body(ex).str("token")
            if (token.isNullOrEmpty()) wrap(ex, null, false, "Token kosong")
            else { synchronized(lock) { fcmTokens.add(token) }; wrap(ex, token) }
        }
        route("POST", path("url_track", "api/track")) { ex, _ -> wrap(ex, store(tracks, body(ex))) }
        route("POST", path("url_location", "api/location")) { ex, _ -> postLocation(ex) }
        route("POST", path("url_feedback", "api/feedback")) { ex, _ -> postFeedback(ex) }
        route("GET", path("url_version", "api/version")) { ex, _ -> wrap(ex, synchronized(lock) { version.deepCopy() }) }
        route("GET", path("url_map_data", "api/map")) { ex, _ -> wrap(ex, synchronized(lock) { JsonArray().also { a -> overlays.forEach(a::add) } }) }
        route("GET", path("url_fish_data", "api/fish")) { ex, _ -> send(ex, 200, fishData()) }
        route("GET", path("url_chat", "api/chat")) { ex, _ -> wrap(ex, synchronized(lock) { JsonArray().also { a -> chats.forEach(a::add) } }) }
        route("POST", path("url_chat", "api/chat")) { ex, _ -> postChat(ex) }
        route("GET", path("url_catch", "api/catch")) { ex, _ -> listReports(ex) }
        route("POST", path("url_catch", "api/catch")) { ex, _ -> saveReport(ex, null) }
        route("PUT", path("url_catch_update", "api/catch/%s")) { ex, g -> saveReport(ex, g[0].toIntOrNull()) }
        route("POST", path("url_catch_upload", "api/catch/%s/image")) { ex, g -> upload(ex, g[0].toIntOrNull()) }
        route("GET", path("url_fishes", "api/master/fishes")) { ex, _ -> wrap(ex, synchronized(lock) { JsonArray().also { a -> fishes.forEach(a::add) } }) }
        route("GET", path("url_online", "api/master/online")) { ex, _ ->
            val online = synchronized(lock) { sessions.values.distinct().size }
            send(ex, 200, JsonObject().apply { addProperty("status", true); addProperty("message", "Success"); addProperty("online", online) })
        }
        for (name in paged) route("GET", path("url_$name", "api/master/$name?page=%s")) { ex, _ -> page(ex, name) }
        route("GET", Regex("/files/pelikan/(\\d+)/(\\w+)\\.kml"), open = true) { ex, g -> kml(ex, g[0], g[1]) }
        route("GET", Regex("/files/([\\w-]+)\\.png"), open = true) { ex, g -> sendBytes(ex, "image/png", png(g[0].hashCode())) }
        route("GET", Regex("/uploads/.+"), open = true) { ex, _ ->
            val bytes = synchronized(lock) { images[ex.requestURI.path] }
            if (bytes == null) send(ex, 404, error("Berkas tidak ditemukan")) else sendBytes(ex, "application/octet-stream", bytes)
        }
        http.createContext("/") { ex -> dispatch(ex) }
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** The app's newest version as the version endpoint reports it. */
    fun setAppVersion(code: Int, name: String, message: String?) = synchronized(lock) {
        version = JsonObject().apply {
            addProperty("version_code", code); addProperty("version_name", name)
            addProperty("message", message); addProperty("download_url", "${baseUrl}files/app-$code.apk")
        }
    }

    /** A message from the operator, answered into the chat. */
    fun operatorReply(message: String) = synchronized(lock) {
        chats.add(JsonObject().apply {
            addProperty("id", ids.getAndIncrement()); addProperty("cs_id", 1)
            addProperty("message", message); addProperty("created", now())
        })
    }

    // ---- routing ----

    /** A setting's path as a regex on the request path; "%s" is one path segment, "?" starts the query. */
    private fun path(name: String, fallback: String): Regex {
        val value = setting(name, fallback).substringBefore('?').trimStart('/')
        return Regex("/" + value.split("%s").joinToString("([^/]+)") { Regex.escape(it) })
    }

    private fun route(method: String, regex: Regex, open: Boolean = false, handle: (HttpExchange, List<String>) -> Unit) {
        routes.add(Route(method, regex, open, handle))
    }

    private fun dispatch(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val method = if (ex.requestMethod == "HEAD") "GET" else ex.requestMethod
            val matching = routes.filter { it.regex.matches(path) }
            val r = matching.firstOrNull { it.method == method }
            when {
                matching.isEmpty() -> send(ex, 404, error("Tidak ditemukan"))
                r == null -> send(ex, 405, error("Metode tidak didukung"))
                !r.open && ex.requestHeaders.getFirst("Authorization") != apiKey -> send(ex, 403, error("Sesi telah berakhir"))
                else -> r.handle(ex, r.regex.matchEntire(path)!!.groupValues.drop(1))
            }
        } catch (e: Exception) {
            send(ex, 500, error(e.toString()))
        } finally {
            ex.close()
        }
    }

    private fun body(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) return JsonObject()
        val element = JsonParser.parseString(text)
        return if (element.isJsonObject) element.asJsonObject else JsonObject()
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun send(ex: HttpExchange, code: Int, json: JsonElement) =
        sendBytes(ex, "application/json; charset=utf-8", gson.toJson(json).toByteArray(Charsets.UTF_8), code)

    private fun sendBytes(ex: HttpExchange, type: String, bytes: ByteArray, code: Int = 200) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") {
            ex.sendResponseHeaders(code, -1)
        } else {
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }

    /** The ApiWrapper envelope: status, message, data. */
    private fun wrap(ex: HttpExchange, data: Any?, status: Boolean = true, message: String = "Success") {
        send(ex, 200, JsonObject().apply {
            addProperty("status", status); addProperty("message", message)
            add("data", if (data is JsonElement) data else gson.toJsonTree(data))
        })
    }

    private fun error(message: String) = JsonObject().apply { addProperty("status", false); addProperty("message", message) }

    private fun store(list: MutableList<JsonObject>, item: JsonObject): Int = synchronized(lock) {
        val id = ids.getAndIncrement()
        item.addProperty("id", id); item.addProperty("received", now())
        list.add(item)
        id
    }

    // ---- endpoints ----

    private fun login(ex: HttpExchange) {
        val req = body(ex)
        val name = req.str("name")?.trim().orEmpty()
        val phone = req.str("phone")?.trim().orEmpty()
        val reply = JsonObject()
        synchronized(lock) {
            val known = users[phone]
            when {
                name.isEmpty() -> { reply.addProperty("status", false); reply.addProperty("message", "Nama wajib diisi") }
                !phone.matches(Regex("\\+?[0-9]{8,15}")) -> { reply.addProperty("status", false); reply.addProperty("message", "Nomor telepon tidak valid") }
                known != null && !known.name.equals(name, ignoreCase = true) ->
                    { reply.addProperty("status", false); reply.addProperty("message", "Nomor telepon sudah terdaftar atas nama lain") }
                else -> {
                    val user = known ?: User(ids.getAndIncrement(), name, phone).also { users[phone] = it }
                    val token = UUID.randomUUID().toString()
                    sessions[token] = user
                    reply.addProperty("status", true); reply.addProperty("message", "Login berhasil"); reply.addProperty("token", token)
                }
            }
        }
        send(ex, 200, reply)
    }

    private fun logout(ex: HttpExchange) {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = synchronized(lock) { token?.let { sessions.remove(it) } }
        if (user == null) send(ex, 403, error("Sesi telah berakhir")) else wrap(ex, user.name, message = "Logout berhasil")
    }

    private fun postLocation(ex: HttpExchange) {
        val req = body(ex)
        val lat = req.num("lat")
        val lon = req.num("lon")
        if (lat == null || lon == null || abs(lat) > 90 || abs(lon) > 180) wrap(ex, null, false, "Lokasi tidak valid")
        else wrap(ex, store(locations, req))
    }

    private fun postFeedback(ex: HttpExchange) {
        val req = body(ex)
        val rate = req.num("rate")
        if (req.str("source").isNullOrEmpty() || rate == null || rate < 0 || rate > 5) wrap(ex, null, false, "Penilaian tidak valid")
        else wrap(ex, store(feedback, req))
    }

    private fun postChat(ex: HttpExchange) {
        val text = body(ex).str("message")?.trim()
        if (text.isNullOrEmpty()) return wrap(ex, null, false, "Pesan kosong")
        val id = synchronized(lock) {
            ids.getAndIncrement().also { id ->
                chats.add(JsonObject().apply {
                    addProperty("id", id); addProperty("cs_id", 0); addProperty("message", text); addProperty("created", now())
                })
            }
        }
        wrap(ex, id)
    }

    private fun listReports(ex: HttpExchange) {
        val q = query(ex)
        val from = q["from"].orEmpty()
        val to = q["to"]?.takeIf { it.isNotEmpty() } ?: "9999"
        val list = JsonArray()
        synchronized(lock) {
            reports.values.filter {
                val day = it.str("created").orEmpty().take(10)
                day >= from && day <= to
            }.forEach { list.add(it.deepCopy()) }
        }
        wrap(ex, list)
    }

    private fun saveReport(ex: HttpExchange, id: Int?) {
        val req = body(ex)
        val items = req.get("items")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        if (items.size() == 0) return wrap(ex, null, false, "Laporan tanpa tangkapan")
        for (item in items) {
            val o = item.asJsonObject
            if (o.str("fish").isNullOrEmpty() || (o.num("weight") ?: -1.0) <= 0) return wrap(ex, null, false, "Data tangkapan tidak lengkap")
            if (!o.has("id") || o.get("id").isJsonNull) o.addProperty("id", ids.getAndIncrement())
            if (o.str("created") == null) o.addProperty("created", now())
        }
        synchronized(lock) {
            val old = if (id != null) reports[id] else null
            if (id != null && old == null) return send(ex, 404, error("Laporan tidak ditemukan"))
            val key = id ?: ids.getAndIncrement()
            req.addProperty("id", key)
            req.addProperty("created", req.str("created") ?: old?.str("created") ?: now())
            if (req.str("image") == null) req.add("image", old?.get("image") ?: JsonNull.INSTANCE)
            reports[key] = req
            wrap(ex, key)
        }
    }

    private fun upload(ex: HttpExchange, id: Int?) {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"')
        val part = if (boundary.isEmpty()) null else multipartFile(ex.requestBody.readBytes(), boundary, "image")
        synchronized(lock) {
            val report = id?.let { reports[it] } ?: return send(ex, 404, error("Laporan tidak ditemukan"))
            if (part == null || part.second.isEmpty()) return wrap(ex, null, false, "Gambar tidak ada")
            val path = "/uploads/$id/${part.first.replace(Regex("[^\\w.-]"), "_")}"
            images[path] = part.second
            val url = baseUrl.trimEnd('/') + path
            report.addProperty("image", url)
            wrap(ex, url)
        }
    }

    /** The named file part of a multipart/form-data body: (file name, bytes). */
    private fun multipartFile(body: ByteArray, boundary: String, field: String): Pair<String, ByteArray>? {
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val headerStart = start + delimiter.size + 2
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), headerStart)
            val next = indexOf(body, delimiter, headerStart)
            if (headerEnd < 0 || next < 0) return null
            val headers = String(body, headerStart, headerEnd - headerStart, Charsets.UTF_8)
            if (Regex("name=\"$field\"").containsMatchIn(headers)) {
                val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: field
                return fileName to body.copyOfRange(headerEnd + 4, next - 2)
            }
            start = next
        }
        return null
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    /** One page of a master list: {finish, next, list}. */
    private fun page(ex: HttpExchange, name: String) {
        val page = query(ex)["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val all = synchronized(lock) { master[name].orEmpty() }
        val from = (page - 1) * PAGE_SIZE
        val list = JsonArray()
        all.drop(from).take(PAGE_SIZE).forEach { list.add(it) }
        val finish = from + PAGE_SIZE >= all.size
        wrap(ex, JsonObject().apply {
            addProperty("finish", finish); addProperty("next", if (finish) page else page + 1); add("list", list)
        })
    }

    /** The price report: three activity days; a port's first fish row (ParentId 0) opens the port, its other fish rows name it as parent. */
    private fun fishData(): JsonObject = synchronized(lock) {
        val out = JsonObject()
        listOf("", "_sebelum", "_sebelumnya").forEachIndexed { d, suffix ->
            val rows = JsonArray()
            val today = prices.filter { it.day == d }
            for (port in ports) {
                val atPort = today.filter { it.port == port }
                if (atPort.isEmpty()) continue
                for ((i, p) in atPort.withIndex()) {
                    val others = JsonArray()
                    today.filter { it.fish == p.fish && it.port != port }.forEach { o ->
                        others.add(JsonObject().apply {
                            addProperty("id_jenis_ikan", o.fish.id); addProperty("id_pelabuhan", o.port.id)
                            addProperty("nama_pelabuhan", o.port.name); addProperty("harga_produsen_avg", o.price)
                            addProperty("total_ikan", o.total); addProperty("jumlah_produsen", o.producers.toDouble())
                        })
                    }
                    rows.add(fishRow(port, p.fish, listOf(p), others, i == 0))
                }
            }
            out.addProperty("tanggal_aktivitas$suffix", day(-d))
            out.add("data_ikan$suffix", rows)
        }
        out
    }

    private fun fishRow(port: Port, fish: Fish?, of: List<Price>, others: JsonArray, parent: Boolean) = JsonObject().apply {
        addProperty("id_pelabuhan", port.id)
        addProperty("ParentId", if (parent) 0L else port.id)
        addProperty("nama_pelabuhan", port.name)
        addProperty("id_jenis_ikan", fish?.id ?: 0L)
        addProperty("nama_jenis_ikan", fish?.name)
        addProperty("harga_produsen_avg", of.map { it.price }.average())
        addProperty("total_ikan", of.sumOf { it.total })
        addProperty("jumlah_produsen", of.sumOf { it.producers }.toDouble())
        add("data_jenis_ikan", others)
    }

    private fun kml(ex: HttpExchange, id: String, species: String) {
        val pel = synchronized(lock) { master["pel"].orEmpty().firstOrNull { it.str("id") == id } }
        if (pel == null || !pel.has("${species}_png")) return send(ex, 404, error("Berkas tidak ditemukan"))
        val kml = """<?xml version="1.0" encoding="UTF-8"?>
<kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>$species</name><Folder><name>${pel.str("updated")}</name>
<GroundOverlay><name>$species</name><Icon><href>${pel.str("${species}_png")}</href></Icon>
<LatLonBox><north>6.0</north><south>-11.0</south><east>141.0</east><west>95.0</west></LatLonBox></GroundOverlay>
<Placemark><name>$species</name><Point><coordinates>118.0,-2.5</coordinates></Point></Placemark>
</Folder></Document></kml>"""
        sendBytes(ex, "application/vnd.google-earth.kml+xml", kml.toByteArray(Charsets.UTF_8))
    }

    // ---- state of a new run ----

    private fun seed() {
        val rnd = Random(11)
        setAppVersion(11, "1.0", null)
        val portNames = listOf("PPS Nizam Zachman", "PPN Pelabuhanratu", "PPN Pengambengan", "PPS Bitung", "PPN Ambon", "PPS Belawan")
        portNames.forEachIndexed { i, n -> ports.add(Port(100L + i, n)) }
        listOf(
            Fish(1, "Cakalang", "Katsuwonus pelamis", "WPP 572,WPP 573,WPP 715"),
            Fish(2, "Tongkol", "Euthynnus affinis", "WPP 712,WPP 573"),
            Fish(3, "Tuna Sirip Kuning", "Thunnus albacares", "WPP 573,WPP 714,WPP 715"),
            Fish(4, "Lemuru", "Sardinella lemuru", "WPP 573"),
            Fish(5, "Kembung", "Rastrelliger kanagurta", "WPP 711,WPP 712"),
            Fish(6, "Layang", "Decapterus russelli", "WPP 712,WPP 713"),
        ).forEach { f ->
            fishTypes.add(f)
            fishes.add(JsonObject().apply { addProperty("name", f.name); addProperty("latin_name", f.latin); addProperty("area", f.area) })
        }
        for (day in 0..2) for (port in ports) for (fish in fishTypes) if (rnd.nextInt(3) > 0) {
            prices.add(Price(day, port, fish, (15 + rnd.nextInt(40)) * 1000.0, 100.0 + rnd.nextInt(5000), 1 + rnd.nextInt(30)))
        }
        fun point(n: Int) = List(n) { Pair(-10.5 + rnd.nextDouble() * 16, 95.5 + rnd.nextDouble() * 45) }
        // Each list's region_id is an id of the app's region table for it (the map's port, nasional and perairan pages).
        val regions = mapOf("port" to WilayahPPDI.Category.PELABUHAN, "pfg" to WilayahPPDI.Category.PERAIRAN, "ina" to WilayahPPDI.Category.NASIONAL)
        for ((name, count) in listOf("port" to 25, "pfg" to 15, "ina" to 12)) {
            master[name] = point(count).mapIndexed { i, (lat, lon) ->
                JsonObject().apply {
                    addProperty("id", 1000L * (1 + listOf("ina", "port", "pfg").indexOf(name)) + i)
                    addProperty("region_id", 1 + rnd.nextInt(WilayahPPDI.get(regions.getValue(name)).size)); addProperty("lat", lat); addProperty("lon", lon)
                    dms(lon).let { (d, m, s) -> addProperty("x_d", d); addProperty("x_m", m); addProperty("x_s", s) }
                    dms(lat).let { (d, m, s) -> addProperty("y_d", d); addProperty("y_m", m); addProperty("y_s", s) }
                    addProperty("last_update", day(0))
                }
            }
        }
        master["ww"] = point(30).mapIndexed { i, (lat, lon) ->
            JsonObject().apply {
                addProperty("id", 5000L + i); addProperty("lat", lat); addProperty("lon", lon)
                addProperty("wave", (rnd.nextInt(40) / 10.0)); addProperty("wind_direc", rnd.nextInt(360).toDouble())
                addProperty("wind_speed", rnd.nextInt(300) / 10.0)
            }
        }
        val flags = listOf("Vietnam", "Malaysia", "Filipina", "Indonesia")
        master["violation"] = point(8).mapIndexed { i, (lat, lon) ->
            JsonObject().apply {
                addProperty("id", 7000L + i); addProperty("latitude", lat); addProperty("longitude", lon)
                addProperty("tgl", day(-rnd.nextInt(60))); addProperty("nama_kapal", "KM Bahari ${i + 1}")
                addProperty("sumber", "PSDKP"); addProperty("jenis_pelanggaran", if (i == 0) "Perampokan" else if (i % 2 == 0) "Illegal fishing" else "Alat tangkap terlarang")
                addProperty("lokasi_kejadian", "WPP ${711 + i % 8}"); addProperty("jumlah_muatan", "${1 + rnd.nextInt(20)} ton")
                addProperty("bendera", flags[i % flags.size]); addProperty("asal", "Pelabuhan asal ${i + 1}"); addProperty("tujuan", "Pelabuhan tujuan ${i + 1}")
            }
        }
        // A piracy point as the app reads one: all offsets zero, latitude and longitude the other way
        // round, region_id naming the "Perampokan" violation.
        val piracy = master.getValue("violation")[0]
        master["ina"] = master.getValue("ina") + JsonObject().apply {
            addProperty("id", 1999L); addProperty("region_id", piracy.get("id").asLong)
            addProperty("lat", piracy.get("longitude").asDouble); addProperty("lon", piracy.get("latitude").asDouble)
            for (key in listOf("x_d", "x_m", "x_s", "y_d", "y_m", "y_s")) addProperty(key, 0.0)
            addProperty("last_update", day(0))
        }
        master["banner"] = List(3) { i ->
            JsonObject().apply {
                addProperty("id", "${i + 1}"); addProperty("name", "Info Laut Nusantara ${i + 1}")
                addProperty("images", "{base}files/banner-${i + 1}.png"); addProperty("link", if (i == 0) null else "{base}files/banner-${i + 1}.png")
                addProperty("created_at", day(-i)); addProperty("updated_at", day(0))
            }
        }
        master["pel"] = List(1) { i ->
            JsonObject().apply {
                addProperty("id", "${i + 1}")
                for (s in listOf("cakalang", "lemuru", "tuna", "albakore", "yellowfin", "bluefin")) {
                    addProperty("${s}_kml", "{base}files/pelikan/${i + 1}/$s.kml"); addProperty("${s}_png", "{base}files/pelikan-$s.png")
                }
                addProperty("updated", day(0))
            }
        }
        point(6).forEachIndexed { i, (lat, lon) ->
            overlays.add(JsonObject().apply {
                addProperty("id", 9000 + i); addProperty("type", i % 3 + 1); addProperty("name", "Rumpon ${i + 1}")
                addProperty("lat", lat); addProperty("lon", lon)
            })
        }
    }

    /** Fills the server's own address into the seeded links once it is bound. */
    private fun bindLinks() = synchronized(lock) {
        for (list in master.values) for (o in list) for ((k, v) in o.entrySet().toList()) {
            if (v.isJsonPrimitive && v.asJsonPrimitive.isString && v.asString.startsWith("{base}")) o.addProperty(k, v.asString.replace("{base}", baseUrl))
        }
        setAppVersion(version.get("version_code").asInt, version.str("version_name").orEmpty(), version.str("message"))
    }

    companion object {
        private const val PAGE_SIZE = 10

        /** Starts a server on 127.0.0.1:port (0 picks a free port). */
        @JvmStatic
        fun start(port: Int): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            http.executor = pool
            val server = BackendServer(http, pool)
            server.bindLinks()
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: Regex(":(\\d+)").find(setting("base_url", "http://127.0.0.1:8765/"))?.groupValues?.get(1)?.toInt() ?: 8765
            val server = start(port)
            println("Backend stand-in on ${server.baseUrl}")
            Thread.currentThread().join()
        }

        /** The same lookup as native-lib: property lautnusantara.<name>, env LAUTNUSANTARA_<NAME>, fallback. */
        private fun setting(name: String, fallback: String): String =
            System.getProperty("lautnusantara.$name") ?: System.getenv("LAUTNUSANTARA_" + name.uppercase(Locale.ROOT)) ?: fallback

        private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

        private fun day(offset: Int): String {
            val c = Calendar.getInstance()
            c.add(Calendar.DAY_OF_MONTH, offset)
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)
        }

        private fun dms(value: Double): Triple<Double, Double, Double> {
            val a = abs(value)
            val d = a.toInt()
            val m = ((a - d) * 60).toInt()
            val s = Math.round(((a - d) * 60 - m) * 60 * 100) / 100.0
            return Triple(if (value < 0) -d.toDouble() else d.toDouble(), m.toDouble(), s)
        }

        /** A small solid PNG whose colour follows the seed. */
        private fun png(seed: Int): ByteArray {
            val size = 16
            val raw = ByteArrayOutputStream()
            for (y in 0 until size) {
                raw.write(0)
                repeat(size) { raw.write(seed shr 16 and 0xff); raw.write(seed shr 8 and 0xff); raw.write(seed and 0xff) }
            }
            val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
            val buf = ByteArray(4096)
            val compressed = ByteArrayOutputStream()
            while (!deflater.finished()) compressed.write(buf, 0, deflater.deflate(buf))
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, data: ByteArray) {
                val t = type.toByteArray(Charsets.US_ASCII)
                out.write(int(data.size)); out.write(t); out.write(data)
                out.write(int(CRC32().apply { update(t); update(data) }.value.toInt()))
            }
            chunk("IHDR", int(size) + int(size) + byteArrayOf(8, 2, 0, 0, 0))
            chunk("IDAT", compressed.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

        private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
        private fun JsonObject.num(key: String): Double? =
            get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble
    }

    /** The FCM tokens posted so far, oldest first. */
    fun fcmTokens(): List<String> = synchronized(lock) { ArrayList(fcmTokens) }
}
