/*
 * Empty object returned by LoginModel.createModel; it carries no fields.
 */
package app.login;

public class LoginData {
}
