// Stand-in for Flutter's loader of the app bundle; only passed along here.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
}
