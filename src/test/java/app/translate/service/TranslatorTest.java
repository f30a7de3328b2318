/*
 * Calls the translation client and the dictionary task directly against a StandInServer whose URL
 * is stored in settings before each test. Both listeners write their three arguments into the
 * shared answer field, and await() polls the main looper until one arrives and then clears it, so
 * each request must be awaited before the next is sent. lookup() reuses one CommonApiTask per
 * holder, overwriting its action and parameters before each execute.
 */
package app.translate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TranslationItem;
import app.prefs.SettingsStore;
import app.translate.listener.ApiListener;
import app.translate.listener.TranslationListener;
import app.translate.model.DictionaryResult;
import app.translate.request.CommonApiTask;
import standin.StandInServer;

/** The translation and dictionary clients against the stand-in server (apertium, wordnet). */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    StandInServer server;
    /**
     * Holds the last listener call as result, error code and message; null means no answer yet.
     */
    Object[] answer;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    TranslationListener translationListener = new TranslationListener() {
        @Override
        public void onTranslated(TranslationItem item, String errorCode, String errorMessage) {
            answer = new Object[]{item, errorCode, errorMessage};
        }
    };

    ApiListener apiListener = new ApiListener() {
        @Override
        public void onResult(DictionaryResult results, String errorCode, String errorMessage) {
            answer = new Object[]{results, errorCode, errorMessage};
        }
    };

    /** Runs the main looper until a listener answered, which must happen on the main thread. */
    Object[] await() throws InterruptedException {
        // Up to 600 rounds of a 50 ms sleep then an idle, about 30 seconds, before failing with
        // "no answer".
        for (int i = 0; i < 600 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer);
        Object[] result = answer;
        // Cleared so the next await waits for a new answer instead of returning this one again.
        answer = null;
        return result;
    }

    CommonApiTask lookup(TranslatorHolder holder, String from, String to, String keyword) {
        // The task is created only once per holder; later calls reuse it, which the repeat lookup
        // test checks by identity.
        if (holder.apiTask == null) {
            holder.apiTask = new CommonApiTask(RuntimeEnvironment.getApplication());
        }
        holder.apiTask.action = "GET_DICTIONARY";
        // put replaces the previous values, so a reused task carries only the latest pair and
        // keyword.
        holder.apiTask.params.put("lgFrom", from);
        holder.apiTask.params.put("lgTo", to);
        holder.apiTask.params.put("keyword", keyword);
        // Each execute gets a new handler bound to the same holder and the shared listener.
        holder.apiTask.execute(new DictionaryResponseHandler(holder, apiListener));
        return holder.apiTask;
    }

    @Test
    public void translatesEnglishToSpanishWithApertium() throws Exception {
        // A supported pair answers with no error code and an item holding both languages and
        // texts.
        new GoogleTranslator().translate("Hello, how are you?", "en", "es", translationListener);
        Object[] result = await();
        assertNull(result[1]);
        TranslationItem item = (TranslationItem) result[0];
        assertEquals("en", item.originalText.language);
        assertEquals("Hello, how are you?", item.originalText.text);
        assertEquals("es", item.destinationText.language);
        assertEquals("Hola, cómo eres?", item.destinationText.text);
    }

    @Test
    public void pairWithoutApertiumModeAndUnreachableServerAnswerErrors() throws Exception {
        // The server has no mode for English to French, reported as UNSUPPORTED_PAIR with no item.
        new GoogleTranslator().translate("Hello", "en", "fr", translationListener);
        Object[] result = await();
        assertNull(result[0]);
        assertEquals("UNSUPPORTED_PAIR", result[1]);

        // With the server stopped, both the translator and a dictionary lookup fail with
        // NETWORK_ERROR, the translator also giving a message.
        server.stop();
        new GoogleTranslator().translate("Hello", "en", "es", translationListener);
        result = await();
        assertNull(result[0]);
        assertEquals("NETWORK_ERROR", result[1]);
        assertNotNull(result[2]);

        lookup(new TranslatorHolder(), "en", "es", "house");
        result = await();
        assertNull(result[0]);
        assertEquals("NETWORK_ERROR", result[1]);
    }

    @Test
    public void oneTaskLooksUpAgainAndUnknownWordIsNotFound() throws Exception {
        TranslatorHolder holder = new TranslatorHolder();
        CommonApiTask task = lookup(holder, "en", "es", "house");
        Object[] result = await();
        assertNull(result[1]);
        DictionaryResult dictionary = (DictionaryResult) result[0];
        assertEquals("house", dictionary.keyword);
        assertNotNull(dictionary.translation);
        // The dictionary answer is mapped onto the parsed fields: meanings become collinsEntry
        // entries, example sentences become blngSents entries.
        assertEquals("noun", dictionary.collinsEntry.entry.get(0).pos);
        assertEquals("a dwelling that serves as living quarters for one or more families", dictionary.collinsEntry.entry.get(0).definition);
        assertEquals("he has a house on Cape Cod", dictionary.blngSents.entry.get(0).original);
        assertTrue(dictionary.blngSents.entry.get(0).translated.contains("casa"));

        // The same holder hands back the same task for a second word, and an unknown word answers
        // NOT_FOUND with no result.
        assertTrue(task == lookup(holder, "en", "es", "xyzzy"));
        result = await();
        assertNull(result[0]);
        assertEquals("NOT_FOUND", result[1]);

        // A pair the server cannot do fails the lookup the same way as the translator, with
        // UNSUPPORTED_PAIR.
        lookup(holder, "en", "fr", "house");
        assertEquals("UNSUPPORTED_PAIR", await()[1]);
    }

    @Test
    public void handlerParsesAnswerAndReportsBadOnes() throws Exception {
        DictionaryResult result = DictionaryResponseHandler.parse("{\"keyword\":\"run\",\"lgFrom\":\"en\",\"lgTo\":\"es\","
                + "\"meanings\":[{\"pos\":\"verb\",\"definition\":\"move fast\"}],\"sentences\":[]}");
        // parse leaves translation null when the answer has none, and fills the word and target
        // language of blngSents from keyword and lgTo even with no sentences.
        assertNull(result.translation);
        assertEquals("run", result.blngSents.word);
        assertEquals("es", result.blngSents.lgTo);
        assertTrue(result.blngSents.entry.isEmpty());
        assertEquals("move fast", result.collinsEntry.entry.get(0).definition);

        DictionaryResponseHandler handler = new DictionaryResponseHandler(new TranslatorHolder(), apiListener);
        // A body that is not JSON is reported through the listener as BAD_RESPONSE with a message;
        // await is needed because the answer arrives via the main looper.
        handler.onResponse("<html>busy</html>");
        Object[] answer = await();
        assertNull(answer[0]);
        assertEquals("BAD_RESPONSE", answer[1]);
        assertFalse(((String) answer[2]).isEmpty());
    }
}
