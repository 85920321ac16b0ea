package app.webview.channel

/** A network type name as ConnectivityMonitor reports it ("wifi", "cellular", "none", ...). */
typealias ConnectivityType = String

enum class ViewPermission(val raw: Int) { GRANTED(0), DENIED(1) }

/** The kind of an embedded view, as EmbeddedViewTypes groups class names. */
enum class PlatformViewClass(val raw: Int) { WEBVIEW(0), VIDEO(1), MAP(2), OTHER(3) }

enum class InjectionStatus(val raw: Int) {
  UNDEFINED(0), INACTIVE(1), WAITING_CHANNEL(2), ACTIVE(3), SKIPPED(4), NOT_READY(5)
}

enum class ViewMode(val raw: Int) { VISIBLE(0), MASKED(1) }

enum class UrlFilterType(val raw: Int) { EXACT(0), PREFIX(1), CONTAINS(2), REGEX(3) }

/** A registered WebView: its registry id, class name and current URL. */
data class ViewInfo(val id: Long, val className: String?, val url: String?) {
  fun toList(): List<Any?> = listOf(className, url, id)
}

data class ScriptData(val name: String, val url: String, val script: String) {
  fun toList(): List<Any?> = listOf(name, url, script)
}

data class ConnectivityFilter(val connectivityTypes: List<ConnectivityType>) {
  fun toList(): List<Any?> = listOf(connectivityTypes)
}

data class PlatformViewData(val id: Long, val viewClass: PlatformViewClass, val visible: Boolean) {
  fun toList(): List<Any?> = listOf(id, viewClass, visible)
}

data class ViewRect(val left: Double, val top: Double, val width: Double, val height: Double) {
  fun toList(): List<Any?> = listOf(left, top, width, height)
}

data class ViewSize(val width: Long, val height: Long) {
  fun toList(): List<Any?> = listOf(width, height)
}

/** The wire puts text before third (see the codec). */
data class ViewEvent(val first: Long, val second: Long, val third: Long, val text: String) {
  fun toList(): List<Any?> = listOf(first, second, text, third)
}

data class ScriptChannel(val name: String, val script: String) {
  fun toList(): List<Any?> = listOf(name, script)
}

data class UrlFilterDto(val pattern: String, val type: UrlFilterType) {
  fun toList(): List<Any?> = listOf(pattern, type)
}

/**
 * What Dart sets with message type 2. ClarityScriptLoader reads entries and selectors, and
 * PostLoadRunnable passes excludeBody on; the other fields are kept as Dart sends them.
 */
data class WebViewInjectionConfig(
    @JvmField val entries: List<String>,
    @JvmField val selectors: List<String>,
    val option: Boolean,
    val excludeBody: Boolean,
    val urlFilters: List<UrlFilterDto>,
    val otherUrlFilters: List<UrlFilterDto>,
) {
  fun toList(): List<Any?> = listOf(entries, selectors, option, excludeBody, urlFilters, otherUrlFilters)
}
