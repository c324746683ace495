/*
 * Callback asking the list's owner to fetch the next page once the end of the list is reached.
 */
package app.listeners;

public interface LoadMoreListener {
	void onLoadMore();
}
