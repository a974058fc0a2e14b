/*
 * Runs the communication framework end to end against local HTTP and HTTPS servers. EchoModule
 * builds every task through IntentRequestBuilder, filling in the URL, POST, a header and a body in
 * setExtras, and hands the task intent to whichever Service class the test picks. Answer records
 * the response code and body that reach the handler's onReady. Each test starts a request with
 * executeTask, then polls through AppHost until the answer arrives or the server has counted the
 * request. Further tests cover unsubscribing, the per-request certificate switch, builder argument
 * checks and how TaskResultsObserver drops handlers.
 */
package com.quavitra.framework.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavitra.apps.radiotrek.AppHost;
import com.quavitra.apps.radiotrek.TestServer;
import com.quavitra.framework.communication.clients.TaskResultsObserver;
import com.quavitra.framework.communication.communication.CommunicationIntentService;
import com.quavitra.framework.communication.communication.CommunicationService;
import com.quavitra.framework.communication.tasks.AbstractTaskFactory;
import com.quavitra.framework.communication.tasks.TaskFactory;
import com.quavitra.framework.communication.tasks.communication.AbstractCommunicationTask;
import com.quavitra.framework.communication.tasks.communication.CommunicationTask;
import com.quavitra.framework.communication.tasks.communication.IntentRequestBuilder;
import com.quavitra.framework.communication.tasks.communication.RequestBuilder;
import com.quavitra.framework.communication.tasks.handlers.AbstractTaskHandler;
import com.quavitra.framework.communication.tasks.handlers.TaskHandlerConstants;
import com.quavitra.framework.communication.tasks.handlers.TaskResultListener;
import com.quavitra.framework.communication.utils.ParcelableEntry;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The framework as an app uses it: a module of its own with one task type, whose request comes from
 * the extras given to executeTask.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationModuleTest {
    /**
     * Task type shared by executeTask, unSubscribe and the observer test; any int works as long as
     * every call uses the same one.
     */
    private static final int ECHO = 7;
    /**
     * Fixed port shared by TestServer in setUp and every plain-HTTP request; creating the server
     * throws if another process already holds it.
     */
    private static final String URL = "http://localhost:8766/echo";

    private Application mApp;
    private AppHost mHost;
    private TestServer mServer;

    /**
     * Test module whose factory returns the same anonymous task for any type; the Service class
     * given to the constructor decides which executor runs the task.
     */
    static class EchoModule extends AbstractCommunicationModule {
        private final Class<? extends Service> mExecutor;

        EchoModule(Class<? extends Service> executor) {
            mExecutor = executor;
        }

        @Override
        protected TaskFactory<CommunicationTask> createTaskFactory() {
            return new AbstractTaskFactory() {
                @Override
                protected CommunicationTask createTaskByType(int type, Context context) {
                    return new AbstractCommunicationTask(type, context) {
                        @Override
                        protected RequestBuilder createCommunicationTaskBuilder(Context context) {
                            return new IntentRequestBuilder();
                        }

                        @Override
                        public void setExtras(Bundle args) {
                            // Reads url and the insecure flag from the extras given to
                            // executeTask; getBoolean yields false when the key is absent.
                            updateUrl(args.getString("url")).updateMethod("POST")
                                    .updateDisableCertificateValidation(args.getBoolean("insecure"));
                            ArrayList<ParcelableEntry> headers = new ArrayList<>();
                            headers.add(new ParcelableEntry("X-Station", "test"));
                            // The body holds a non-ASCII character, so the server's UTF-8 decode
                            // in TestServer also checks how the body is encoded on the way out.
                            updateHeaders(headers).updateBody("héllo");
                        }
                    };
                }
            };
        }

        @Override
        protected void startTaskInExecutor(Context context, Intent intent) {
            // Points the framework's intent at the chosen service before starting it, so the same
            // module can drive both CommunicationIntentService and CommunicationService.
            intent.setClass(context, mExecutor);
            context.startService(intent);
        }
    }

    /**
     * Handler that counts deliveries and keeps the last code and body; its listener does nothing
     * because the tests read these fields instead.
     */
    static class Answer extends AbstractTaskHandler {
        int calls;
        int code;
        String body;

        Answer() {
            super(new TaskResultListener<Object>() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onCompleted(Object result) {
                }

                @Override
                public void onError(String error) {
                }
            });
        }

        @Override
        public boolean onReady(long taskResultId, Bundle data, TaskResultListener listener) {
            calls++;
            code = data.getInt(TaskHandlerConstants.KEY_RESPONSE_CODE);
            body = data.getString(TaskHandlerConstants.KEY_RESPONSE);
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mHost = new AppHost(mApp);
        // Each test gets a fresh server whose /echo path answers 201 with body "created"; tearDown
        // closes it so the next setUp can bind the port again.
        mServer = new TestServer(URL).serve("/echo", 201, "created");
    }

    @After
    public void tearDown() {
        mServer.close();
    }

    /**
     * Returns the handler right after starting the task, before any answer, so callers must wait
     * on its calls field.
     */
    private Answer execute(CommunicationModule module, String url, boolean insecure) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("insecure", insecure);
        Answer answer = new Answer();
        module.executeTask(mApp, ECHO, args, answer);
        return answer;
    }

    private void assertRequestAnswered(Class<? extends Service> executor) {
        Answer answer = execute(new EchoModule(executor), URL, false);
        // Polls for up to 10000 ms until the single answer arrives.
        assertTrue(mHost.waitFor(() -> answer.calls == 1, 10000));
        assertEquals(201, answer.code);
        // The body reaches the handler with a "\r" after the served text, so the expected strings
        // here and in the HTTPS test carry it.
        assertEquals("created\r", answer.body);
        // lastExchange and lastBody are written by a server thread, so they are read only after
        // the answer has arrived.
        assertEquals("POST", mServer.lastExchange.getRequestMethod());
        assertEquals("test", mServer.lastExchange.getRequestHeaders().getFirst("X-Station"));
        assertEquals("héllo", mServer.lastBody);
    }

    @Test
    public void intentServiceSendsTheRequestAndTheAnswerReachesTheListener() {
        assertRequestAnswered(CommunicationIntentService.class);
    }

    @Test
    public void communicationServiceRunsTheSameRequest() {
        assertRequestAnswered(CommunicationService.class);
    }

    @Test
    public void communicationServiceRestartedWithoutAnIntentKeepsRunning() {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Background threads that throw are caught here instead of ending the run, so a crash in
        // the restarted service shows up as a non-null value.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash.set(error));
        try {
            Service service = mHost.service(CommunicationService.class.getName());
            // Delivers a start with a null intent and START_FLAG_RETRY; afterwards the service
            // must still serve a normal request.
            service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
            assertRequestAnswered(CommunicationService.class);
            // Gives any work queued by the null start another 200 ms to fail before the crash
            // check.
            mHost.runFor(200);
            assertNull(crash.get());
        } finally {
            // Restores the default handler so later tests do not report into this one's reference.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void unsubscribedListenersGetNoAnswer() {
        EchoModule module = new EchoModule(CommunicationIntentService.class);
        Answer dropped = execute(module, URL, false);
        // Unsubscribes before the answer can arrive. Waiting for the server's request count shows
        // the request still went out, and the extra 200 ms leaves time for a delivery that must
        // not come.
        module.unSubscribe(ECHO, dropped);
        assertTrue(mHost.waitFor(() -> mServer.requests == 1, 10000));
        mHost.runFor(200);
        assertEquals(0, dropped.calls);

        Answer droppedByAll = execute(module, URL, false);
        module.unSubscribeAll();
        // requests keeps counting across both calls on this server, hence 2.
        assertTrue(mHost.waitFor(() -> mServer.requests == 2, 10000));
        mHost.runFor(200);
        assertEquals(0, droppedByAll.calls);
    }

    @Test
    public void certificateCheckIsSwitchedOffOnlyOnRequest() throws Exception {
        // createTempFile only supplies a unique name; the empty file is removed so keytool creates
        // the keystore there itself.
        File keyStoreFile = File.createTempFile("station", ".p12");
        keyStoreFile.delete();
        // Makes a fresh self-signed RSA key, valid for one day, in a PKCS12 store using the
        // running JDK's keytool; any exit code other than 0 fails the test.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "station", "-keyalg", "RSA", "-dname", "CN=station", "-validity", "1",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", "secret")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only server-side key managers are given; null trust managers and a null random source
        // leave those to the defaults.
        ssl.init(keys.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        // These process-wide defaults are saved and restored in finally, so whatever the insecure
        // request changes cannot reach other tests.
        SSLSocketFactory socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            String url = "https://localhost:" + server.getAddress().getPort() + "/";
            EchoModule module = new EchoModule(CommunicationIntentService.class);
            Answer checked = execute(module, url, false);
            assertTrue(mHost.waitFor(() -> checked.calls == 1, 10000));
            // With the check on, the self-signed certificate is refused, and the handler sees
            // response code 0 instead of an exception reaching the test.
            assertEquals(0, checked.code);

            Answer unchecked = execute(module, url, true);
            assertTrue(mHost.waitFor(() -> unchecked.calls == 1, 10000));
            // With the switch on for this request, the same server is reached and answers 200 with
            // "ok".
            assertEquals(200, unchecked.code);
            assertEquals("ok\r", unchecked.body);

            // The switch covers only its own request; later ones are checked again.
            Answer checkedAgain = execute(module, url, false);
            assertTrue(mHost.waitFor(() -> checkedAgain.calls == 1, 10000));
            assertEquals(0, checkedAgain.code);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            server.stop(0);
            keyStoreFile.delete();
        }
    }

    @Test
    public void builderRejectsMissingOrInvalidArguments() {
        // Each call rejects a bad value at once: a string that is not a URL, an empty method, null
        // headers, a null body, and build given null.
        IntentRequestBuilder builder = new IntentRequestBuilder();
        assertThrows(IllegalArgumentException.class, () -> builder.setUrl("no url"));
        assertThrows(IllegalArgumentException.class, () -> builder.setMethod(""));
        assertThrows(IllegalArgumentException.class, () -> builder.setHeaders(null));
        assertThrows(IllegalArgumentException.class, () -> builder.setBody(null));
        assertThrows(IllegalArgumentException.class, () -> builder.build(ECHO, null));
    }

    @Test
    public void observerDropsAListenerOnceItHandledAResult() {
        // Tests the observer directly, without a module or network, with both handlers subscribed
        // to the same type.
        TaskResultsObserver observer = new TaskResultsObserver();
        Answer handles = new Answer();
        Answer keeps = new Answer() {
            @Override
            public boolean onReady(long taskResultId, Bundle data, TaskResultListener listener) {
                calls++;
                return false;
            }
        };
        observer.subscribe(ECHO, handles);
        observer.subscribe(ECHO, keeps);
        // The first update reaches both handlers. handles returns true and is dropped, so only
        // keeps, which returns false, sees the second update.
        observer.updateClients(ECHO, new Bundle());
        observer.updateClients(ECHO, new Bundle());
        assertEquals(1, handles.calls);
        assertEquals(2, keeps.calls);
    }
}
