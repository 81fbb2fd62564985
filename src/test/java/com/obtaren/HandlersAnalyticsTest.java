/*
 * Drives the analytics module through DLAnalyUtil and ObtarenAgent and reads what the backend
 * recorded. One test tracks a single event and advances the main looper by the flush interval. The
 * other first points uploads at an unreachable address and then back at the backend. It fills the
 * queue to FLUSH_BULK_SIZE and checks that the kept record and the new ones go up in one request,
 * in order.
 */
package com.obtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lornelia.backend.HandlerRoutes;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.obtaren.easdk.ObtarenEaConfig;
import com.obtaren.easdk.ObtarenEaManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The analytics module: events the screens track are stored and uploaded to the analytics service. */
public class HandlersAnalyticsTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private List<Map<String, Object>> recorded() {
        return HandlerRoutes.analyticsRecords(backend);
    }

    @Test
    public void anAnalyticsEventIsRecordedByTheService() {
        DLAnalyUtil.put(app(), "tab_mine_event", "mine_event_position", "8");
        // Advancing by FLUSH_INTERVAL fires the timed flush; the wait then covers the upload
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ObtarenEaConfig.FLUSH_INTERVAL));
        waitFor(() -> !recorded().isEmpty());
        Map<String, Object> record = recorded().get(0);
        assertEquals("track", record.get("type"));
        assertEquals("tab_mine_event", record.get("event"));
        assertEquals("8", ((Map<?, ?>) record.get("properties")).get("mine_event_position"));
        // Without an alias, records carry the distinct id the agent generated.
        assertEquals(ObtarenAgent.getDistinctId(app()), record.get("distinct_id"));
    }

    @Test
    public void recordsStayWhileTheServiceIsUnreachableAndTwentyUploadByThemselves() throws Exception {
        // Loopback port 1 refuses the connection, so the flush of "first" cannot upload and the
        // record stays stored.
        ObtarenEaConfig.setServerUrl(app(), "http://127.0.0.1:1/");
        ObtarenAgent.track(app(), "first");
        ObtarenAgent.flush(app());
        CountDownLatch triedUpload = new CountDownLatch(1);
        // The latch task is queued on ObtarenEaManager after the flush; once it runs, the test
        // goes on with the upload attempt made.
        ObtarenEaManager.execute(triedUpload::countDown);
        assertTrue(triedUpload.await(20, TimeUnit.SECONDS));
        ObtarenEaConfig.setServerUrl(app(), backend.url());
        ObtarenAgent.alias(app(), "u10001", "");
        // Records now total FLUSH_BULK_SIZE: "first", the $SignUp from alias, and FLUSH_BULK_SIZE
        // - 2 page views. Reaching that size starts an upload without a flush call.
        for (int i = 0; i < ObtarenEaConfig.FLUSH_BULK_SIZE - 2; i++) {
            ObtarenAgent.pageView(app(), "page" + i);
        }
        waitFor(() -> !backend.requests("obtaren/track").isEmpty());
        assertEquals(ObtarenEaConfig.FLUSH_BULK_SIZE, recorded().size());
        assertEquals("first", recorded().get(0).get("event"));
        assertEquals("$SignUp", recorded().get(1).get("event"));
        assertEquals("u10001", recorded().get(1).get("distinct_id"));
        // The $SignUp record's original_id is the anonymous id "first" was recorded with, which
        // links that id to u10001.
        assertEquals(recorded().get(0).get("distinct_id"), recorded().get(1).get("original_id"));
        assertEquals("u10001", recorded().get(2).get("distinct_id"));
        // A single request means the size-triggered upload took every record, including the one
        // kept from the failed attempt.
        assertTrue(backend.requests("obtaren/track").size() == 1);
    }
}
