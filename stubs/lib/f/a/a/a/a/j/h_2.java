// Replacement of the object-storage client's task handle under its obfuscated name (outside code that can't be had):
// a_4 is the running task (cancel it to stop the upload; the record stays for a later resume).
package f.a.a.a.a.j;

import java.util.concurrent.Future;

public class h_2<R> {
    public final Future<?> a_4;

    public h_2(Future<?> future) {
        this.a_4 = future;
    }
}
