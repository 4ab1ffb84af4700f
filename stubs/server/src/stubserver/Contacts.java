// Stand-in for the app's contacts server calls (filled in by that area).
package stubserver;

final class Contacts {
    static void register(StubServer s) {
    }
}
