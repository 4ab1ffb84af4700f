// Stand-in for the app's mail server calls (filled in by that area).
package stubserver;

final class Mail {
    static void register(StubServer s) {
    }
}
