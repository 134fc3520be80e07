/*
 * Empty object returned by PublishModel.createModel; it has no fields.
 */
package app.publish;

public class PublishEmptyData {

}
