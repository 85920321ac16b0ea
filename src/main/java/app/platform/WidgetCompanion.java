package app.platform;

/** The quick-capture provider's companion; it holds nothing. */
public final class WidgetCompanion {
}
