// Replacement of the object-storage client's result base under its obfuscated name (outside code that can't be had).
package f.a.a.a.a.k;

public class i_2 {
    public int statusCode;
    public String requestId;
}
