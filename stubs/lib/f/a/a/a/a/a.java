// Replacement of the object-storage client's configuration under its obfuscated name (outside code that can't be had):
// e = retries, b = connect timeout, c = socket timeout (milliseconds).
package f.a.a.a.a;

public class a {
    public int b = 15000;
    public int c = 15000;
    public int e = 2;
}
