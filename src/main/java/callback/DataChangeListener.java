package callback;

/**
 * Owner of a CMS data change handler.
 */
public interface DataChangeListener {
}
