package signing;

/** First step of {@link app.common.StringCipher}: the app's hidden strings stay hidden, so nothing is decoded. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static byte[] decode(String value, int flags) {
        return new byte[0];
    }
}
