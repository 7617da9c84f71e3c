/*
 * Checks start-up under Robolectric: after AppHost starts its servers, the launched activity must
 * be a LoginActivity, and a WelcomeActivity that is finished right after it opens must leave
 * AppHost.next returning null.
 */
package cn.com.alrorix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.alrorix.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithNothingSavedPassesTheVersionCheckToLogin() {
        AppHost.startServers();
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
        // a user who leaves the splash at once gets no screen after it
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).finish();
        assertNull(AppHost.next(8000));
    }
}
