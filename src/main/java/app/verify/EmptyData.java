/*
 * Empty object returned by VerifyModel.createModel; it has no members.
 */
package app.verify;

public class EmptyData {
}
