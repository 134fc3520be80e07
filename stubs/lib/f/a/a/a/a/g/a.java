// Replacement of the object-storage client's completion callback under its obfuscated name (outside code that can't
// be had): a = failure (client or service exception), b = success.
package f.a.a.a.a.g;

public interface a<T extends f.a.a.a.a.k.h_2, R extends f.a.a.a.a.k.i_2> {
    void a(T request, f.a.a.a.a.b clientException, f.a.a.a.a.f_2 serviceException);

    void b(T request, R result);
}
