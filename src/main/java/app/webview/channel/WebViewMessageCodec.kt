/*
 * Extends the Flutter standard message codec with custom type tags so the WebView channel's enums
 * and data classes can cross the platform boundary. Writing emits a one-byte tag, then either the
 * enum's raw number as a Long or the object's fields as a list, both through the inherited
 * encoder; reading matches the tag and rebuilds the value. Because readValue and writeValue
 * recurse through these overrides, nested enums and objects inside a list are tagged and restored
 * too. Tags the codec does not know fall back to the standard codec.
 */
package app.webview.channel

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class WebViewMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    // Tags compare as signed bytes: the byte 129 written by writeValue reads back as -127, so each
    // tag here is the written tag minus 256.
    return when (type) {
      (-127).toByte() ->
          (readValue(buffer) as Long?)?.let { value ->
            val raw = value.toInt()
            // An unknown raw number yields null rather than an error, and a null payload also
            // yields null; a payload that is not a Long throws ClassCastException.
            ViewPermission.values().firstOrNull { it.raw == raw }
          }
      (-126).toByte() ->
          (readValue(buffer) as Long?)?.let { value ->
            val raw = value.toInt()
            PlatformViewClass.values().firstOrNull { it.raw == raw }
          }
      (-125).toByte() ->
          (readValue(buffer) as Long?)?.let { value ->
            val raw = value.toInt()
            InjectionStatus.values().firstOrNull { it.raw == raw }
          }
      (-124).toByte() ->
          (readValue(buffer) as Long?)?.let { value ->
            val raw = value.toInt()
            ViewMode.values().firstOrNull { it.raw == raw }
          }
      (-123).toByte() ->
          (readValue(buffer) as Long?)?.let { value ->
            val raw = value.toInt()
            UrlFilterType.values().firstOrNull { it.raw == raw }
          }
      (-122).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            // Fields are read by position: the Long at index 2 becomes the first constructor
            // argument, while indexes 0 and 1 are nullable strings.
            val first = it[0] as String?
            val second = it[1] as String?
            ViewInfo(
                it[2] as Long,
                first,
                second,
            )
          }
      (-121).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            ScriptData(
                it[0] as String,
                it[1] as String,
                it[2] as String,
            )
          }
      (-120).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            // The single element is the list that writeValue stored whole; its element type is not
            // checked, since generic casts are unchecked at runtime.
            ConnectivityFilter(
                it[0] as List<ConnectivityType>,
            )
          }
      (-119).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            // Index 1 is already a PlatformViewClass because the nested value carried its own tag
            // 130 and was decoded by the -126 branch during readValue.
            PlatformViewData(
                it[0] as Long,
                it[1] as PlatformViewClass,
                it[2] as Boolean,
            )
          }
      (-118).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            ViewRect(
                it[0] as Double,
                it[1] as Double,
                it[2] as Double,
                it[3] as Double,
            )
          }
      (-117).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            ViewSize(
                it[0] as Long,
                it[1] as Long,
            )
          }
      (-116).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            val first = it[0] as Long
            val second = it[1] as Long
            val text = it[2] as String
            // The Long at index 3 is passed third and the String at index 2 fourth, so argument
            // order differs from list order.
            ViewEvent(
                first,
                second,
                it[3] as Long,
                text,
            )
          }
      (-115).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            ScriptChannel(
                it[0] as String,
                it[1] as String,
            )
          }
      (-114).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            // Pattern and type come back in the order writeValue emits them: pattern first, then
            // the enum decoded through tag 133.
            UrlFilterDto(
                it[0] as String,
                it[1] as UrlFilterType,
            )
          }
      (-113).toByte() ->
          (readValue(buffer) as? List<*>)?.let {
            // The two filter lists hold UrlFilterDto values already rebuilt by the -114 branch,
            // since writeValue gave each element tag 142.
            WebViewInjectionConfig(
                it[0] as List<String>,
                it[1] as List<String>,
                it[2] as Boolean,
                it[3] as Boolean,
                it[4] as List<UrlFilterDto>,
                it[5] as List<UrlFilterDto>,
            )
          }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    // Each branch writes one tag byte and then recurses into writeValue, so enum raw values reach
    // the standard Long encoding and field lists reach the standard list encoding.
    when (value) {
      is ViewPermission -> {
        stream.write(129)
        // Raw values are widened to Long to match the Long cast on the read side; for example, raw
        // 2 goes out as Long 2 after tag 129.
        writeValue(stream, value.raw.toLong())
      }
      is PlatformViewClass -> {
        stream.write(130)
        writeValue(stream, value.raw.toLong())
      }
      is InjectionStatus -> {
        stream.write(131)
        writeValue(stream, value.raw.toLong())
      }
      is ViewMode -> {
        stream.write(132)
        writeValue(stream, value.raw.toLong())
      }
      is UrlFilterType -> {
        stream.write(133)
        writeValue(stream, value.raw.toLong())
      }
      is ViewInfo -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is ScriptData -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is ConnectivityFilter -> {
        stream.write(136)
        // Wrapping the field in a one-element list gives the read side its it[0].
        writeValue(stream, listOf(value.connectivityTypes))
      }
      is PlatformViewData -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is ViewRect -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is ViewSize -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is ViewEvent -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      is ScriptChannel -> {
        stream.write(141)
        // Fields are listed explicitly in name-then-script order, which the -115 branch reads back
        // by index.
        writeValue(stream, listOf(value.name, value.script))
      }
      is UrlFilterDto -> {
        stream.write(142)
        writeValue(stream, listOf(value.pattern, value.type))
      }
      is WebViewInjectionConfig -> {
        stream.write(143)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
