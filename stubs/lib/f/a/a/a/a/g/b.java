// Replacement of the object-storage client's progress callback under its obfuscated name (outside code that can't be
// had): bytes sent so far of the total.
package f.a.a.a.a.g;

public interface b<T> {
    void a(T request, long current, long total);
}
