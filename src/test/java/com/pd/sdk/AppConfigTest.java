/*
 * Exercises AppConfigManager, a singleton whose init merges a base config with an environment file
 * and with saved preferences. The environment comes from the handler set before init: with none
 * set the tests see "local", and with one set they see what it returns. Since the singleton
 * outlives each test, every test sets the handler before init, and the second test clears it again
 * afterwards.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @Test
    public void envFileAndSavedValuesOverBaseConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // Both preferences are written before init, because init is where they are read and merged
        // over the config.
        PreferenceHelper.putString(app, AppConfigManager.TEMPLATE_GROUP, AppConfigManager.KEY_WEB_URL, "http://127.0.0.1:18080/web/");
        PreferenceHelper.putInt(app, AppConfigManager.TEMPLATE_GROUP, AppConfigManager.KEY_RN_DEBUG_MODE, 1);
        AppConfigManager config = AppConfigManager.getInstance();
        config.setAppConfigHandler(null);
        config.init(app);

        // With no handler the environment resolves to local, whose file turns on debug logging,
        // the tools URL, the root flag and one allowed host.
        assertEquals("local", config.getEnv(app));
        assertEquals(true, config.getLoggerConfig().get("debugLog"));
        assertEquals("app.log", config.getLoggerConfig().get("logFile"));
        assertEquals("http://127.0.0.1:18080", config.getToolsConfig().get("toolsUrl"));
        assertEquals(true, config.getSecurityConfig().get("isRoot"));
        assertEquals("http://127.0.0.1:18080", config.getAllowedHosts().iterator().next());
        // The saved web URL shows up as mobileUrl, and the saved debug mode of 1 becomes rnDebug
        // true.
        assertEquals("http://127.0.0.1:18080/web/", config.getConfig().get("mobileUrl"));
        assertEquals(true, config.getSupportConfig().get("rnDebug"));
    }

    @Test
    public void missingEnvFileLeavesBaseConfig() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager config = AppConfigManager.getInstance();
        // An environment with no matching file keeps the base values: debug off, an empty tools
        // URL, rnDebug off and no allowed hosts.
        config.setAppConfigHandler(context -> AppConfigManager.ENV_PRODUCTION);
        config.init(app);
        // Cleared so that the next test using the singleton does not inherit the production
        // handler.
        config.setAppConfigHandler(null);

        assertEquals(false, config.getLoggerConfig().get("debugLog"));
        assertEquals("", config.getToolsConfig().get("toolsUrl"));
        assertEquals(false, config.getSupportConfig().get("rnDebug"));
        assertEquals(0, config.getAllowedHosts().size());
    }

    /** A config with no extension section keeps the hot configs set on it. */
    @Test
    public void hotConfigsAreKeptWithoutExtension() {
        AppConfigManager config = AppConfigManager.getInstance();
        config.setAppConfigHandler(null);
        config.init(RuntimeEnvironment.getApplication());

        // Removed before each setter, so each one is tested with no extension section present.
        config.getConfig().remove("extension");
        config.setHotThemeConfig(Map.of("color", "red"));
        assertEquals(Map.of("color", "red"), config.getHotThemeConfig());
        config.getConfig().remove("extension");
        config.setHotAppConfig(Map.of("tab", "home"));
        assertEquals(Map.of("tab", "home"), config.getHotAppConfig());
        config.getConfig().remove("extension");
        config.setHotAppConfigForKey(Map.of("tab", "me"), "abc");
        assertEquals(Map.of("tab", "me"), config.getHotAppConfigByKey("abc"));
    }
}
