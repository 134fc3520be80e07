// Replacement of the object-storage client's request base under its obfuscated name (outside code that can't be had).
package f.a.a.a.a.k;

public class h_2 {
}
