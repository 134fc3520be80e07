// Replacement of the object-storage client interface under its obfuscated name (outside code that can't be had):
// the resumable upload.
package f.a.a.a.a;

public interface c_2 {
    f.a.a.a.a.j.h_2<f.a.a.a.a.k.p> a(f.a.a.a.a.k.o request,
                                     f.a.a.a.a.g.a<f.a.a.a.a.k.o, f.a.a.a.a.k.p> callback);
}
