/*
 * Empty object returned by StubModel.createModel; it declares no members.
 */
package app.stub;

public class StubData {
}
