/*
 * Checks the stand-alone helpers, one area per test. StreamReader must read a stream that arrives
 * in short pieces. FileLogger appends to one file in the temp directory. Then come the app label,
 * the blank check, PropertyReader and the error-code table, and Gson reading a play-address answer
 * into PlayAddressBean.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvizo.wmylink.bean.PlayAddressBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.errors.ErrorMessages;
import app.util2.PropertyReader;
import app.util2.StreamReader;

/**
 * The stand-alone helpers as their code says: stream and property readers, file log, app label, blank check,
 * error table, play-address bean.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

    /** A stream that hands out at most 100 bytes per read, as a socket does. */
    static class ChunkedStream extends InputStream {
        final ByteArrayInputStream data;

        ChunkedStream(byte[] bytes) {
            data = new ByteArrayInputStream(bytes);
        }

        @Override
        public int read() {
            return data.read();
        }

        @Override
        public int read(byte[] b, int off, int len) {
            // Caps each bulk read at 100 bytes, so a reader that stopped after one read would
            // return only part of the text.
            return data.read(b, off, Math.min(len, 100));
        }
    }

    @Test
    public void streamIsReadToItsEndThroughShortReads() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            // Each "ab正c" is 6 UTF-8 bytes, since 正 takes 3, so 400 repeats give 2400 bytes.
            text.append("ab正c");
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);

        // Neither 64 nor 100 is a multiple of 6, so pieces end inside a 正 (bytes 62–64 and
        // 98–100). The reader must decode across those seams to match the text.
        String read = StreamReader.readAll(new BufferedInputStream(new ChunkedStream(bytes), 64));

        assertEquals(text.toString(), read);
    }

    @Test
    public void fileLoggerAppendsEntryToItsLogFile() throws Exception {
        // writeInfo returns the file it wrote to. writeTagged has to append to that same file for
        // the last assertion to hold.
        File file = FileLogger.writeInfo("tag", "entry one");
        FileLogger.writeTagged("tag", "entry two");

        assertEquals(new File(System.getProperty("java.io.tmpdir")), file.getParentFile());
        List<String> lines = Files.readAllLines(file.toPath());
        // Checks only the last two lines, since the file in the temp directory may already hold
        // earlier entries.
        assertTrue(lines.get(lines.size() - 2).endsWith("entry one"));
        assertTrue(lines.get(lines.size() - 1).endsWith("entry two"));
    }

    @Test
    public void appLabelAndBlankCheck() {
        // The label comes from the application's resources as Robolectric loads them.
        assertEquals("WMY Link", AppLabel.getAppLabel(RuntimeEnvironment.getApplication()));

        // null and "" count as blank, while a single letter does not.
        assertTrue(Strings.isBlank(null));
        assertTrue(Strings.isBlank(""));
        assertFalse(Strings.isBlank("x"));
    }

    @Test
    public void propertyReaderAndErrorTableAsTheirCodeSays() {
        // the property class and method are hidden names (""): the lookup fails and the reader answers null
        assertNull(new PropertyReader().readProperty("ro.build.version.sdk"));

        // 822 pins the table's size. Code 1003 has an entry, while 1004 has none, so get returns
        // null for it.
        assertEquals(822, ErrorMessages.codeMessages.size());
        assertEquals("", ErrorMessages.codeMessages.get(1003));
        assertNull(ErrorMessages.codeMessages.get(1004));
    }

    @Test
    public void playAddressBeanReadsVodAnswer() {
        // Gson fills fields by their JSON names: playInfoList becomes a list of entries and
        // videoBase a nested object.
        PlayAddressBean bean = new Gson().fromJson("{\"playInfoList\":[{\"videoId\":\"v1\",\"duration\":\"12.5\"}],"
                + "\"videoBase\":{\"coverURL\":\"http://127.0.0.1/c.jpg\"}}", PlayAddressBean.class);

        assertEquals("v1", bean.getPlayInfoList().get(0).videoId);
        // duration stays the string "12.5" exactly as sent, with no number parsing.
        assertEquals("12.5", bean.getPlayInfoList().get(0).duration);
        assertEquals("http://127.0.0.1/c.jpg", bean.getVideoBase().getCoverURL());
    }
}
