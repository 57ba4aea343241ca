package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ULAccountTaskTest extends AdvTestBase {
    /**
     * The server's handler thread adds to this queue and the test thread polls it with a timeout,
     * so it passes each request across in the order it came.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer receiver;

    @Before
    public void startReceiver() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built; a backlog of 0 takes the system default.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/record", exchange -> {
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 204 with length -1 answers with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
    }

    @After
    public void stopReceiver() {
        receiver.stop(0);
    }

    @Test
    public void bannerRecordsReachTheConfiguredAddress() throws InterruptedException {
        // The URL carries the port picked in startReceiver, so each run posts to its own receiver.
        ULConfig.getConfigJsonObject().set("s_sdk_account_url", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/record");
        start();
        send("/c/openAdv", request("banner_top").add("tag", "level1"));
        // poll waits up to 5 seconds and returns null on timeout, which fails the assertion. The
        // request record comes before the success record, and only the success record names
        // placement b_banner_1 in its last field.
        assertEquals("POST [\"3\",\"ULToponChinaAdv\",\"banner\",\"branchAdvRequest\",\"\",\"g_banner\",\"banner_top\",\"level1\",\"\",\"\"]",
                received.poll(5, TimeUnit.SECONDS));
        assertEquals("POST [\"3\",\"ULToponChinaAdv\",\"banner\",\"success\",\"\",\"g_banner\",\"banner_top\",\"level1\",\"\",\"b_banner_1\"]",
                received.poll(5, TimeUnit.SECONDS));
    }
}
