package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.alrorix.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithNothingSavedPassesTheVersionCheckToLogin() {
        AppHost.startServers();
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }
}
