package app.webview.channel

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/** What Dart can ask of the WebView plugin; WebViewMessageHandler serves each call. */
interface WebViewManagerHost {
  fun findWebViews(viewId: Long, rect: ViewRect): List<ViewInfo>

  fun listWebViews(): List<ViewInfo>

  companion object {
    /** The channel of message type i is PREFIX + METHODS[i]. */
    const val PREFIX = "app.webview.WebViewManagerHost."
    val METHODS = listOf("findWebViews", "listWebViews", "setInjectionConfig", "injectScript", "resetWebView")

    @JvmStatic
    fun setUp(messenger: BinaryMessenger, api: WebViewManagerHost) {
      METHODS.forEachIndexed { type, method ->
        BasicMessageChannel<Any?>(messenger, PREFIX + method, WebViewMessageCodec())
            .setMessageHandler(WebViewMessageHandler(api, type))
      }
    }
  }
}

/** Answers a channel call with one value, as the one-element success list. */
class ReplyCallback(private val reply: BasicMessageChannel.Reply<Any?>) : (Any?) -> Unit {
  override fun invoke(value: Any?) = reply.reply(listOf(value))
}

/** Answers a channel call that has no result. */
class ReplyInvoker(private val reply: BasicMessageChannel.Reply<Any?>) : () -> Unit {
  override fun invoke() = reply.reply(listOf(null))
}
