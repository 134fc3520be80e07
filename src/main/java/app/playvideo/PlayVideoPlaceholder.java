/*
 * Empty model object returned by PlayVideoPlaceholderFactory, holding no state.
 */
package app.playvideo;

public class PlayVideoPlaceholder {
}
