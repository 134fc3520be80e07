/*
 * Empty model object returned by PreviewAuthFactory.createModel, holding no state.
 */
package app.preview;

public class PreviewPlaceholder {
}
