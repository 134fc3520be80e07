package app.support;

/**
 * Marker type of the tagged {@code Configuration} constructor; it carries nothing.
 */
public final class AccessTag {
}
