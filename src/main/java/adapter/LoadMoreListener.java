/*
 * A single argument-free callback; the listener decides what the next page is.
 */
package adapter;

/** Told by a list adapter when its last item is bound, so the next page can be loaded. */
public interface LoadMoreListener {
    void onLoadMore();
}
