// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

/** A refused request: answered as {code, msg}. */
class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final String code;

    Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
