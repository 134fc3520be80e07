/*
 * Empty object returned by PlaceholderModel.createModel; it defines no members.
 */
package app.placeholder;

public class PlaceholderData {

}
