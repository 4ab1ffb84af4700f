// Stand-in for the app's push server calls (filled in by that area).
package stubserver;

final class Push {
    static void register(StubServer s) {
    }
}
