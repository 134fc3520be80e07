package cipher;

/** Second step of {@link app.common.StringCipher}: leaves the bytes as they are, so hidden strings stay hidden. */
public final class KeyCipher {
    private KeyCipher() {
    }

    public static void apply(byte[] data, String key) {
    }
}
