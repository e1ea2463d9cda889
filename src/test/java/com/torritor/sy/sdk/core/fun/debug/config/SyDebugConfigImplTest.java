/*
 * Checks that SyDebugConfigImpl lists the release environment from ConfigParams ahead of the debug
 * environments, starts on the release hosts, and that a choice made with setConfig is read back by
 * a new instance built from the same UtilFactory and inputs.
 */
package com.torritor.sy.sdk.core.fun.debug.config;

import static org.junit.Assert.assertEquals;

import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SyDebugConfigImplTest {

    @Test
    public void environmentsAndChoiceSurviveRestart() {
        Map<ReqServer, String> hosts = new EnumMap<>(ReqServer.class);
        hosts.put(ReqServer.SY_SERVER, "https://release.example/");
        UtilFactory uf = new UtilFactory(RuntimeEnvironment.getApplication(),
                new ConfigParams(false, hosts, new EnumMap<>(WebUrlSuffix.class)), new MetaDataNameFactory() {
        });
        // Debug entries are keyed by an entry name; each inner map carries CONFIG_NAME, used for
        // listing and choosing, plus host URLs keyed by ReqServer name.
        Map<String, Map<String, String>> debug = new HashMap<>();
        Map<String, String> test = new HashMap<>();
        test.put("CONFIG_NAME", "测试");
        test.put("SY_SERVER", "https://test.example/");
        debug.put("configTest", test);

        SyDebugConfigImpl config = new SyDebugConfigImpl(uf, debug, "configRelease");
        List<String> names = config.getConfigList().stream().map(m -> m.get("CONFIG_NAME")).collect(Collectors.toList());
        // The release entry comes first and is named by the third constructor argument; the debug
        // entry is listed under its CONFIG_NAME, not its key "configTest".
        assertEquals(Arrays.asList("configRelease", "测试"), names);
        assertEquals("https://release.example/", config.getConfig().get("SY_SERVER"));

        // The choice is made by CONFIG_NAME ("测试"), not by the map key.
        config.setConfig("测试");
        // A fresh instance with the same arguments must start on the chosen test host, so the
        // choice outlives the object that made it.
        assertEquals("https://test.example/", new SyDebugConfigImpl(uf, debug, "configRelease").getConfig().get("SY_SERVER"));
    }
}
