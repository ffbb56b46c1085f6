/*
 * Checks when SdkManager init answers its listener. With the shipped config it answers before
 * initSdk returns. When the local config file matches its saved copy but is not JSON, init answers
 * only once the system config arrives from the server.
 */
package cn.uc.gamesdk.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.SdkTestSupport;
import cn.uc.gamesdk.core.config.SystemConfigCtrl;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.util.FileUtils;
import cn.uc.gamesdk.global.GlobalVars;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	@Test
	public void initAnswersAtOnceWithTheShippedConfig() throws Exception {
		SdkTestSupport.Recorder<String> init = SdkTestSupport.initSdk(true);
		assertEquals(Arrays.asList("0:初始化成功"), init.calls);
		assertTrue(GlobalVars.initSucceeded);
	}

	@Test
	public void initWaitsForSystemConfigWithoutAUsableLocalConfig() throws Exception {
		SdkTestSupport.initSdk(true);
		// Waits until the first init has saved config content, so the later overwrite is not
		// replaced by it.
		assertTrue(SdkTestSupport.await(() -> SdkPreferences.getConfigContent() != null, 5000));
		// a local file that matches its saved copy but is not JSON: no config can be applied
		Field path = SystemConfigCtrl.class.getDeclaredField("LOCAL_FILE_PATH");
		path.setAccessible(true);
		FileUtils.writeFile((String) path.get(null), "broken");
		SdkPreferences.setConfigContent("broken");
		final SdkTestSupport.Recorder<String> init = SdkTestSupport.initSdk(true);
		// Nothing is recorded when initSdk returns, since no usable local config exists yet.
		assertTrue(init.calls.isEmpty());
		assertTrue(SdkTestSupport.await(() -> !init.calls.isEmpty(), 5000));
		assertEquals(Arrays.asList("0:初始化成功"), init.calls);
		assertTrue(GlobalVars.initSucceeded);
	}
}
