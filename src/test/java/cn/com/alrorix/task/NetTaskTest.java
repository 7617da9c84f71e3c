package cn.com.alrorix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.alrorix.AppHost;
import cn.com.alrorix.data.QResult;
import cn.com.alrorix.http.QHttpClient;
import cn.com.alrorix.http.QResponse;
import cn.com.alrorix.utils.C;

@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {
    private QResult result;

    @Before
    public void setUp() {
        AppHost.startServers();
    }

    private QResult checkVersion(String softVersion) {
        result = null;
        C.SOFT_VERSION = softVersion;
        Map<String, String> map = new HashMap<String, String>();
        map.put("act", "2029");
        NetTask.executeRequestByPost(RuntimeEnvironment.getApplication(), "check_version", map, new QHttpClient.RequestHandler() {
            @Override
            public void onFinish(QResult r, String reqId) {
                assertEquals("check_version", reqId);
                result = r;
            }

            @Override
            public void onFail(QResponse response, String reqId) {
                throw new AssertionError(response.getErrmsg());
            }
        });
        assertTrue(AppHost.until(() -> result != null, 10000));
        return result;
    }

    @Test
    public void versionCheckReachesTheServerForCurrentAndOutdatedVersions() throws Exception {
        assertEquals("1", checkVersion("2").getResult());
        QResult outdated = checkVersion("1");
        assertEquals("15", outdated.getResult());
        assertTrue(new JSONObject(outdated.getData()).getString("version_url").length() > 0);
        assertEquals("17", checkVersion("0").getResult());
    }
}
