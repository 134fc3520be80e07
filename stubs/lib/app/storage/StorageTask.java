// Part of the replacement of the object-storage client (outside code that can't be had): the handle of a running
// upload (cancel its future to stop the upload; the record stays for a later resume).
package app.storage;

import java.util.concurrent.Future;

public class StorageTask<R> {
    public final Future<?> future;

    public StorageTask(Future<?> future) {
        this.future = future;
    }
}
