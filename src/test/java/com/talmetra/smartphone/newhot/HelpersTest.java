/*
 * Tests DeviceInfoUtil's readers of system properties and files, and HttpFetcher's reading of a
 * URL, using Robolectric's property shadow, a temp file and the local settings server.
 */
package com.talmetra.smartphone.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talmetra.smartphone.newhot.ads.HttpFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void systemPropertyByName() {
        ShadowSystemProperties.override("ro.bootloader", "G950FXXU1AQC9");

        // The value comes back exactly as set in the shadowed properties.
        assertEquals("G950FXXU1AQC9", DeviceInfoUtil.getSystemProperty("ro.bootloader"));
    }

    @Test
    public void firstLineOfAFileTrimmedAndEmptyWhenMissing() throws Exception {
        File file = File.createTempFile("count", ".txt");
        // Leading and trailing spaces and every line after the first are dropped; a missing file
        // gives an empty string instead of an error.
        Files.writeString(file.toPath(), "  42 \nsecond\n");

        assertEquals("42", DeviceInfoUtil.readFile(file.getPath()));
        assertEquals("", DeviceInfoUtil.readFile(file.getPath() + ".missing"));
    }

    @Test
    public void urlBodyAsTextAndNullOnHttpError() throws Exception {
        HttpServer server = Screens.serveSettings("app.time_min=1\n");
        // The server listens on a free port picked at start, and this URL goes straight to that
        // port.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/setting/fan/time_seting.php?app_id=";
        try {
            // The body comes back as text with its trailing newline; an app id the server has no
            // settings for gives an HTTP error, so null.
            assertEquals("{\"time_min\":1}\n", new HttpFetcher().fetchUrl(base + "app"));
            assertNull(new HttpFetcher().fetchUrl(base + "other"));
        } finally {
            Screens.stopSettings(server);
        }
    }
}
