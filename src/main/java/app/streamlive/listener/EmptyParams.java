/*
 * An empty placeholder type returned as the presenter model by AdmireRequest.createModel.
 */
package app.streamlive.listener;

public class EmptyParams {
}
