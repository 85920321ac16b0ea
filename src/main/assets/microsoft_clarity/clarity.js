// Stand-in for the page script: clarityStart keeps the settings native passes in, and once native
// posts a "clarity:port" message with a port, the page reports through that port.
(function () {
  if (!window.__clarityListening) {
    window.__clarityListening = true;
    window.addEventListener('message', function (e) {
      var state = window.__clarity;
      if (state && e.data === 'clarity:port' && e.ports && e.ports[0]) {
        state.port = e.ports[0];
        state.port.postMessage(JSON.stringify({ event: 'ready', viewId: state.viewId, url: location.href }));
      }
    });
  }
  // Example call: clarityStart(7, 7, "[\"a\"]", "[]", true)
  window.clarityStart = function (viewId, webViewId, entries, selectors, includeBody) {
    window.__clarity = {
      viewId: viewId,
      webViewId: webViewId,
      entries: JSON.parse(entries),
      selectors: JSON.parse(selectors),
      includeBody: includeBody,
      port: null
    };
    return true;
  };
})();
