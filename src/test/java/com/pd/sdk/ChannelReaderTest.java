/*
 * Builds tiny APK files on disk and checks that MarketChannelReader and ChannelReader read the
 * channel JSON from the APK Signing Block. apk(payload) writes a plain zip; with a payload, it
 * splices a signing block in front of the central directory and moves the directory offset in the
 * end record to match. The tests point the application's sourceDir at such a file, so the readers
 * see it as the installed APK.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A small zip; with a payload, an APK Signing Block holding it under id 0x71777777 goes before the central directory. */
    private String apk(String payload) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
        }
        byte[] zip = out.toByteArray();
        if (payload != null) {
            byte[] value = payload.getBytes(StandardCharsets.UTF_8);
            // The zip has no comment, so the end-of-central-directory record is its last 22 bytes.
            // The central directory's offset is the 4-byte field at offset 16 within that record.
            int eocd = zip.length - 22;
            int cd = ByteBuffer.wrap(zip, eocd + 16, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // One ID-value pair is an 8-byte length, a 4-byte id and the value, so 12 plus the
            // payload bytes.
            int pairs = 12 + value.length;
            // The whole block is an 8-byte size, the pairs, the 8-byte size again and the 16-byte
            // magic, hence pairs + 32. Each size field holds pairs + 24, the block minus its first
            // size field. For a 10-byte payload the three values are 22, 54 and 46.
            ByteBuffer block = ByteBuffer.allocate(pairs + 32).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(pairs + 24).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(pairs + 24)
                    .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // Writes the zip entries, then the block, then the central directory and end record,
            // which are shifted by the block's length.
            apk.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
            // The directory now starts block.capacity() bytes later, and the end record moved by
            // the same amount, so both positions are shifted.
            apk.putInt(eocd + block.capacity() + 16, cd + block.capacity());
            zip = apk.array();
        }
        File file = tmp.newFile();
        Files.write(file.toPath(), zip);
        return file.getPath();
    }

    @Test
    public void channelFromSigningBlockOfInstalledApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"huawei\",\"campaign\":\"spring\"}");
        assertEquals("huawei", MarketChannelReader.getChannelName(app));
        assertEquals("spring", MarketChannelReader.getChannelExtra(app, "campaign"));
    }

    @Test
    public void noSigningBlockOrNoChannelGivesDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk(null);
        assertEquals("internal", MarketChannelReader.getChannelOrDefault(app, "internal"));
        // A block whose payload is not JSON yields null rather than a channel.
        assertNull(ChannelReader.readChannelInfo(new File(apk("not json"))));
    }
}
