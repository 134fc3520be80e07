/*
 * Empty object returned by CreateLiveModel.createModel; it holds no data.
 */
package app.createlive;

public class CreateLiveEmptyData {
}
