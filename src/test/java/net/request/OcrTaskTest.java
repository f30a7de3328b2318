/*
 * Runs the OCR request flow end to end against a StandInServer, whose address is written into the
 * app's server_url setting before each test. OcrTask reports through the shared callback, which
 * stores [response, null] or [null, message] in answer, and await polls that field while draining
 * the main looper. The first test chains a token request, an image request carrying that token,
 * one with an unissued token, and one after the server stops; the second checks
 * JsonUtils.parseJson.
 */
package net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import app.prefs.SettingsStore;
import standin.StandInServer;

/** The OCR client (token, then image) against the stand-in server (tesseract), and the JSON reader. */
@RunWith(RobolectricTestRunner.class)
public class OcrTaskTest {
    StandInServer server;
    /**
     * Index 0 holds the success response and index 1 the error message; it stays null while a
     * request is pending.
     */
    String[] answer;

    RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String response) {
            answer = new String[]{response, null};
        }

        @Override
        public void onError(String message) {
            answer = new String[]{null, message};
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // commit writes synchronously, so the URL is stored before any OcrTask reads it.
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String[] await() throws InterruptedException {
        // Waits at most 600 × 50 ms = 30 s; each pass idles the main looper so that callbacks
        // posted to it run on the test thread.
        for (int i = 0; i < 600 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer);
        String[] result = answer;
        // Clearing the slot makes the next await wait for a fresh answer instead of returning this
        // one.
        answer = null;
        return result;
    }

    ContentValues ocrRequest(byte[] image, String token) throws Exception {
        ContentValues values = HeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication());
        values.put("DATA", new JSONObject().put("type", "text").put("image", Base64.encodeToString(image, Base64.DEFAULT))
                .put("source", "en").put("target", "es").put("token", token).toString());
        return values;
    }

    @Test
    public void tokenThenImageGivesRecognisedText() throws Exception {
        // Headers alone ask for a token, which comes back as the success response.
        new OcrTask(HeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()), callback);
        String token = await()[0];
        assertNotNull(token);

        byte[] image = Files.readAllBytes(Paths.get(getClass().getResource("hello_world.png").toURI()));
        new OcrTask(ocrRequest(image, token), callback);
        Map<String, Object> data = (Map<String, Object>) JsonUtils.parseJson(await()[0]).get("data");
        assertEquals("Hello world", data.get("input"));

        new OcrTask(ocrRequest(image, "not-issued"), callback);
        // Null at index 0 means onError ran, so a token the server never issued is refused.
        assertNull(await()[0]);

        // Once the server has stopped, the request must fail and hand onError a non-null message.
        server.stop();
        new OcrTask(HeaderBuilder.buildHeaders(RuntimeEnvironment.getApplication()), callback);
        assertNotNull(await()[1]);
    }

    @Test
    public void parseJsonGivesNestedMapsAndListsAndEmptyMapForNonJson() {
        Map<String, Object> result = JsonUtils.parseJson("{\"data\":{\"input\":\"hi\",\"n\":null},\"list\":[1,{\"a\":true}]}");
        Map<String, Object> data = (Map<String, Object>) result.get("data");
        assertEquals("hi", data.get("input"));
        // A JSON null is kept as a key mapped to Java null rather than dropped.
        assertTrue(data.containsKey("n"));
        assertNull(data.get("n"));
        List<Object> list = (List<Object>) result.get("list");
        assertEquals(1, list.get(0));
        assertEquals(true, ((Map<String, Object>) list.get(1)).get("a"));
        // Text that is not JSON gives an empty map, not an exception.
        assertTrue(JsonUtils.parseJson("No text found").isEmpty());
    }
}
