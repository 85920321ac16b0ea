/*
 * Answers messages from a Flutter BasicMessageChannel, with the messageType fixed at construction
 * choosing which WebView operation every message runs. Types 0 to 2 call into a host that must be
 * a WebViewManager and reply with a one-element list holding the result, or with the three-element
 * list from wrapError when the call throws. Type 3 and every other type look up a registered
 * WebView by id, post work to that view, and answer through callback adapters wrapped around the
 * reply. Type 2 stores the injection config in the static a_2.n_3 and type 3 reads it back, so
 * until type 2 has run, injection reports NOT_READY.
 */
package app.webview.channel

import adapters.Function0Adapter
import adapters.Function1Adapter
import android.os.SystemClock
import android.support.v4.media.session.a_2
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.webview.WebViewManager
import app.webview.PostCallbackRunnable
import app.webview.PostLoadRunnable
import io.flutter.plugin.common.BasicMessageChannel

class WebViewMessageHandler(
    val host: WebViewManagerHost,
    val messageType: Int
) : BasicMessageChannel.MessageHandler<Any?> {

  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
    when (messageType) {
      0 -> {
        // The message is a positional argument list; a wrong shape throws here, outside the try,
        // so it is not turned into an error reply.
        val args = message as List<*>
        val viewId = args[0] as Long
        val rect = args[1] as ViewRect

        val ret: List<Any?> =
            try {
              listOf((host as WebViewManager).findWebViews(viewId, rect))
            } catch (exception: Throwable) {
              wrapError(exception)
            }
        reply.reply(ret)
      }
      1 -> {
        val ret: List<Any?> =
            try {
              listOf((host as WebViewManager).listWebViews())
            } catch (exception: Throwable) {
              wrapError(exception)
            }
        reply.reply(ret)
      }
      2 -> {
        val args = message as List<*>
        val options = args[0] as WebViewInjectionConfig

        val ret: List<Any?> =
            try {
              // The cast throws ClassCastException, caught below, when host is not a
              // WebViewManager.
              host as WebViewManager
              // The injection config is kept in a shared static field.
              a_2.n_3 = options
              // A one-element list holding null signals success with no result.
              listOf(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
        reply.reply(ret)
      }
      3 -> {
        val args = message as List<*>
        val viewId = args[0] as Long
        val bypassCache = args[1] as Boolean
        val cb = ReplyCallback(reply)
        val webViewManager = host as WebViewManager

        val registry = webViewManager.registry
        val callback = Function1Adapter(3, cb)
        // Registry keys are Int, so an id outside Int range cannot match and is answered with
        // null.
        if (viewId >= Int.MIN_VALUE && viewId <= Int.MAX_VALUE) {
          val id = viewId.toInt()
          val entry = registry.webViews[id]
          val view: WebView? = entry?.webViewRef?.get()
          if (entry != null && view != null) {
            val config = a_2.n_3
            if (config == null) {
              callback.invoke(InjectionStatus.NOT_READY)
            } else {
              // uptimeMillis is monotonic and ignores wall-clock changes; for example, last 10000
              // and now 13000 gives 3000, inside the 5000 window, so UNDEFINED is sent.
              val now = SystemClock.uptimeMillis()
              val lastInjection = entry.lastInjectionMillis
              // Another injection within 5 seconds reports UNDEFINED instead of running.
              if (lastInjection != null && now - lastInjection < 5000L) {
                callback.invoke(InjectionStatus.UNDEFINED)
              } else {
                // The time is recorded before posting, so a second request inside the window is
                // refused even if the first load has not run yet.
                entry.lastInjectionMillis = now
                // View.post runs the load on the view's UI thread, and the callback carries the
                // result back to the reply.
                view.post(PostLoadRunnable(view, config, registry, id, callback, bypassCache))
              }
            }
          } else {
            // The WebView is gone: drop its entry and close its message port.
            val removed = registry.webViews.remove(id)
            if (removed != null) {
              val port = removed.messagePort
              if (port != null) {
                removed.messagePort = null
                try {
                  // A failing close is ignored so that the null reply below is still sent.
                  port.close()
                } catch (exception: Throwable) {}
              }
            }
            callback.invoke(null)
          }
        } else {
          callback.invoke(null)
        }
      }
      else -> {
        // Reached for any messageType other than 0 to 3.
        val args = message as List<*>
        val viewId = args[0] as Long
        val cb = ReplyInvoker(reply)
        val webViewManager = host as WebViewManager

        val registry = webViewManager.registry
        val callback = Function0Adapter(4, cb)
        if (viewId >= Int.MIN_VALUE && viewId <= Int.MAX_VALUE) {
          val id = viewId.toInt()
          val entry = registry.webViews[id]
          val view: View? = entry?.webViewRef?.get()
          if (entry != null && view != null) {
            // The work runs on the view's UI thread; a missing entry, or one whose webViewRef
            // yields null, skips it and answers at once.
            view.post(PostCallbackRunnable(view, registry, id, callback, 0))
          } else {
            callback.invoke()
          }
        } else {
          callback.invoke()
        }
      }
    }
  }

  /**
   * Builds the error reply from the exception's simple class name, its toString text, and its
   * cause with the full stack trace.
   */
  private fun wrapError(exception: Throwable): List<Any?> {
    return listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
  }
}
