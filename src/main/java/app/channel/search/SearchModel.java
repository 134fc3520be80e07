/*
 * Empty model returned by SearchPresenter.createModel; it holds no state or methods.
 */
package app.channel.search;

public class SearchModel {
}
