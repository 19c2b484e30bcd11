package com.pd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.platform.mingonghui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @Test
    public void envFileAndSavedValuesOverBaseConfig() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString(app, AppConfigManager.TEMPLATE_GROUP, AppConfigManager.KEY_WEB_URL, "http://127.0.0.1:18080/web/");
        PreferenceHelper.putInt(app, AppConfigManager.TEMPLATE_GROUP, AppConfigManager.KEY_RN_DEBUG_MODE, 1);
        AppConfigManager config = AppConfigManager.getInstance();
        config.setAppConfigHandler(null);
        config.init(app);

        assertEquals("local", config.getEnv(app));
        assertEquals(true, config.getLoggerConfig().get("debugLog"));
        assertEquals("app.log", config.getLoggerConfig().get("logFile"));
        assertEquals("http://127.0.0.1:18080", config.getToolsConfig().get("toolsUrl"));
        assertEquals(true, config.getSecurityConfig().get("isRoot"));
        assertEquals("http://127.0.0.1:18080", config.getAllowedHosts().iterator().next());
        assertEquals("http://127.0.0.1:18080/web/", config.getConfig().get("mobileUrl"));
        assertEquals(true, config.getSupportConfig().get("rnDebug"));
    }

    @Test
    public void missingEnvFileLeavesBaseConfig() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager config = AppConfigManager.getInstance();
        config.setAppConfigHandler(context -> AppConfigManager.ENV_PRODUCTION);
        config.init(app);
        config.setAppConfigHandler(null);

        assertEquals(false, config.getLoggerConfig().get("debugLog"));
        assertEquals("", config.getToolsConfig().get("toolsUrl"));
        assertEquals(false, config.getSupportConfig().get("rnDebug"));
        assertEquals(0, config.getAllowedHosts().size());
    }

    @Test
    public void hotConfigFromSplashReachesRnOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().init(app);
        AppConfigManager.getInstance().setHotAppConfig(Collections.singletonMap("title", (Object) "hot"));
        SdkBootstrap.getInstance().setMainModuleName("src/index").setMainComponentName("RN").setRnFileName("android-rn.zip")
                .setUseDeveloperSupport(false).init(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ReactContext reactContext = ((ReactRootView) content.getChildAt(0)).getReactInstanceManager().getCurrentReactContext();

        ConfigUpdateManager.getInstance().setFromSplash(true);
        ConfigUpdateManager.getInstance().sendConfigUpdateEvents();
        ConfigUpdateManager.getInstance().sendConfigUpdateEvents();

        List<Map.Entry<String, Object>> events = reactContext.getEmittedEvents();
        int n = events.size();
        assertEquals("AppConfigUpdateEvent", events.get(n - 2).getKey());
        assertEquals("hot", ((ReadableMap) events.get(n - 2).getValue()).getString("title"));
        assertEquals("ThemesConfigUpdateEvent", events.get(n - 1).getKey());
        assertEquals(2, events.stream().filter(e -> e.getKey().endsWith("ConfigUpdateEvent")).count());
    }
}
