/*
 * Empty model object returned by AuthFactory.createModel, holding no state.
 */
package app.auth;

public class AuthPlaceholder {
}
