/*
 * Feeds XmlConfigManager an XML config from memory, then a missing asset, and checks what the
 * shared singleton keeps. Only the first item element counts, so the second item's host is
 * ignored. Loading an asset that does not exist neither throws nor clears the values parsed
 * before, and a key that no item defines gives null.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigXmlTest {

    @Test
    public void firstItemOfXmlConfigIsRead() throws Exception {
        XmlConfigManager config = XmlConfigManager.getInstance();
        config.parseConfig(new ByteArrayInputStream(("<config><item><host>127.0.0.1</host><port>18080</port></item>"
                + "<item><host>other</host></item></config>").getBytes(StandardCharsets.UTF_8)));
        assertEquals("127.0.0.1", config.getConfig("host"));
        assertEquals("18080", config.getConfig("port"));

        config.loadConfig(RuntimeEnvironment.getApplication().getAssets(), "missing");
        assertEquals("127.0.0.1", config.getConfig("host"));
        assertNull(config.getConfig("missing"));
    }
}
