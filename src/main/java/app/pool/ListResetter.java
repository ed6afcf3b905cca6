/*
 * Empties a pooled list on release so reuse starts with nothing.
 */
package app.pool;

import java.util.List;

class ListResetter implements FactoryPools.Resetter<List<Object>> {
    @Override
    public void reset(List<Object> object) {
        object.clear();
    }
}
