/*
 * Keeps a small table of UtdidEntry rows through the SDK's database. A lazily created singleton
 * appends new entries, first trimming the lowest-_id rows once the table holds more than a set
 * count.
 */
package app.utdid2;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkManager;

public class UtdidEntryStore {
    private static UtdidEntryStore instance;

    private UtdidEntryStore() {
    }

    /**
     * Deletes the i rows with the lowest _id, chosen by a subquery ordered by _id ascending.
     */
    private int deleteOldest(int i) {
        return SdkManager.getInstance().getDatabase().delete(
                UtdidEntry.class,
                " _id in ( select _id from "
                        + SdkManager.getInstance().getDatabase().getTableName(UtdidEntry.class)
                        + " ORDER BY _id ASC LIMIT " + i + " )",
                null
        );
    }

    public static synchronized UtdidEntryStore getInstance() {
        UtdidEntryStore utdidEntryStore;
        synchronized (UtdidEntryStore.class) {
            if (instance == null) {
                instance = new UtdidEntryStore();
            }
            utdidEntryStore = instance;
        }
        return utdidEntryStore;
    }

    public synchronized void addUtdids(List<String> list) {
        int i = 0;
        if (list != null) {
            if (list.size() >= 1) {
                int size = list.size();
                // Two rows are removed only when more than four are stored, and then all new
                // entries are added; with five stored and three added, the table ends at six.
                if (SdkManager.getInstance().getDatabase().count(UtdidEntry.class) > 4) {
                    deleteOldest(2);
                }
                ArrayList arrayList = new ArrayList();
                int size2 = list.size();
                while (i < size2) {
                    arrayList.add(new UtdidEntry(list.get(i)));
                    i++;
                }
                SdkManager.getInstance().getDatabase().insert(arrayList);
            }
        }
    }
}
