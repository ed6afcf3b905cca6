/*
 * Supplies a new, empty ArrayList each time a pool has none to reuse.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

class ArrayListFactory implements FactoryPools.Factory<List<Object>> {
    @Override
    public List<Object> create() {
        return new ArrayList<>();
    }
}
