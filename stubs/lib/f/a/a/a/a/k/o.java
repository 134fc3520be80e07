// Replacement of the object-storage client's resumable-upload request under its obfuscated name (outside code that
// can't be had): bucket, object, file and the folder that keeps the upload's record; e = upload id (set by the client),
// g = part size, i = progress callback, j = true to upload without keeping a record (no resume).
package f.a.a.a.a.k;

public class o extends h_2 {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public String e;
    public long g = 256 * 1024L;
    public f.a.a.a.a.g.b<o> i;
    public boolean j;

    public o(String bucket, String object, String filePath, String recordDir) {
        this.a = bucket;
        this.b = object;
        this.c = filePath;
        this.d = recordDir;
    }
}
