// Stand-in for the app's web server calls (filled in by that area).
package stubserver;

final class Web {
    static void register(StubServer s) {
    }
}
