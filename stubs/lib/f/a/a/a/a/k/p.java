// Replacement of the object-storage client's resumable-upload result under its obfuscated name (outside code that
// can't be had): the joined object's ETag.
package f.a.a.a.a.k;

public class p extends i_2 {
    public String etag;
}
