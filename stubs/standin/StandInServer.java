/*
 * Stands in for the app's translation, dictionary and OCR web services: a loopback HTTP server
 * (the JDK's com.sun.net.httpserver) that hands the work on to Debian's apertium (translation),
 * wordnet's wn (dictionary) and tesseract (OCR). Requests are the app's own wire format:
 *   POST /translate {"text","from","to"}            -> {"text"}
 *   POST /api {"action":"GET_DICTIONARY","params":{"lgFrom","lgTo","keyword"}}
 *                                                   -> {"keyword","lgFrom","lgTo","translation"?,
 *                                                       "meanings":[{"pos","definition"}],
 *                                                       "sentences":[{"original","translated"}]}
 *   POST /token (headers only)                      -> a token (the whole body)
 *   POST /ocr {"image" (Base64 JPEG),"token",...}  -> {"data":{"input"}}
 *   GET /store/apps/details?id=...                  -> the store page, naming the store version in
 *                                                       itemprop="softwareVersion"; 404 when none is given
 * Errors answer a 4xx/5xx status with {"error":{"code","message"}}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** A request that fails with a status, code and message. */
    static class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    interface Action {
        String answer(HttpExchange exchange, String body) throws Exception;
    }

    static final Pattern OVERVIEW = Pattern.compile("^Overview of (\\w+) .*$");
    static final Pattern SENSE = Pattern.compile("^\\d+\\. (?:\\(\\d+\\) )?.*? -- \\((.*)\\)$");
    static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    final HttpServer server;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    /** storeVersion: the version the store page names; null when the store is unreachable. */
    StandInServer(int port, final String storeVersion) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        route("/translate", new Action() {
            public String answer(HttpExchange exchange, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                String text = apertium(request.getString("from"), request.getString("to"), request.getString("text"));
                return new JSONObject().put("text", text.trim()).toString();
            }
        });
        route("/api", new Action() {
            public String answer(HttpExchange exchange, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                if (!"GET_DICTIONARY".equals(request.optString("action"))) {
                    throw new Failure(400, "UNKNOWN_ACTION", "Unknown action " + request.optString("action"));
                }
                JSONObject params = request.getJSONObject("params");
                return dictionary(params.getString("lgFrom"), params.getString("lgTo"), params.getString("keyword")).toString();
            }
        });
        route("/token", new Action() {
            public String answer(HttpExchange exchange, String body) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return token;
            }
        });
        route("/ocr", new Action() {
            public String answer(HttpExchange exchange, String body) throws Exception {
                JSONObject request = new JSONObject(body);
                if (!tokens.contains(request.optString("token"))) {
                    throw new Failure(401, "BAD_TOKEN", "Unknown token");
                }
                String text = ocr(Base64.getMimeDecoder().decode(request.getString("image")));
                if (text.isEmpty()) {
                    throw new Failure(422, "NO_TEXT", "No text found");
                }
                return new JSONObject().put("data", new JSONObject().put("input", text)).toString();
            }
        });
        route("/store/apps/details", new Action() {
            public String answer(HttpExchange exchange, String body) throws Exception {
                if (storeVersion == null) {
                    throw new Failure(404, "NOT_FOUND", "No store page");
                }
                return "<html><body><div itemprop=\"softwareVersion\">" + storeVersion + "</div></body></html>";
            }
        });
    }

    /** The store version comes from the system property standin.storeVersion, if set. */
    public static StandInServer start(int port) throws IOException {
        return start(port, System.getProperty("standin.storeVersion"));
    }

    public static StandInServer start(int port, String storeVersion) throws IOException {
        StandInServer standIn = new StandInServer(port, storeVersion);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        // Arguments: the port, then the store version (else the system property).
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StandInServer standIn = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("StandInServer on http://127.0.0.1:" + standIn.port() + "/");
        Thread.currentThread().join();
    }

    void route(String path, final Action action) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String answer;
                try {
                    answer = action.answer(exchange, new String(readAll(exchange.getRequestBody()), "UTF-8"));
                } catch (Failure e) {
                    status = e.status;
                    answer = error(e.code, e.getMessage());
                } catch (JSONException e) {
                    status = 400;
                    answer = error("BAD_REQUEST", e.getMessage());
                } catch (Exception e) {
                    status = 500;
                    answer = error("SERVER_ERROR", String.valueOf(e));
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json; charset=utf-8"
                        : answer.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    static String error(String code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keyword's WordNet senses and examples (English only), each example translated to lgTo. */
    JSONObject dictionary(String lgFrom, String lgTo, String keyword) throws Exception {
        JSONObject answer = new JSONObject().put("keyword", keyword).put("lgFrom", lgFrom).put("lgTo", lgTo);
        JSONArray meanings = new JSONArray();
        List<String> examples = new ArrayList<>();
        if (iso3(lgFrom).equals("eng")) {
            String pos = null;
            String word = keyword.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
            for (String line : run(null, "wn", word, "-over").split("\n")) {
                Matcher overview = OVERVIEW.matcher(line);
                Matcher sense = SENSE.matcher(line.trim());
                if (overview.matches()) {
                    pos = overview.group(1);
                } else if (sense.matches()) {
                    String inner = sense.group(1);
                    int quote = inner.indexOf("; \"");
                    meanings.put(new JSONObject().put("pos", pos).put("definition", quote < 0 ? inner : inner.substring(0, quote)));
                    for (Matcher example = QUOTED.matcher(inner.substring(Math.max(quote, 0))); example.find(); ) {
                        examples.add(example.group(1));
                    }
                }
            }
        }
        JSONArray sentences = new JSONArray();
        if (meanings.length() > 0) {
            // One apertium run: the keyword on the first line, one example a line.
            StringBuilder lines = new StringBuilder(keyword.trim());
            for (String example : examples) {
                lines.append('\n').append(example);
            }
            String[] translated = apertium(lgFrom, lgTo, lines.toString()).split("\n");
            answer.put("translation", translated[0].trim());
            for (int i = 0; i < examples.size(); i++) {
                sentences.put(new JSONObject().put("original", examples.get(i)).put("translated", i + 1 < translated.length ? translated[i + 1].trim() : ""));
            }
        }
        return answer.put("meanings", meanings).put("sentences", sentences);
    }

    /** Translates with the apertium mode of the pair (e.g. eng-spa); unknown words pass unmarked. */
    static String apertium(String from, String to, String text) throws Exception {
        String mode = iso3(from) + "-" + iso3(to);
        try {
            return run(text, "apertium", "-u", mode);
        } catch (Failure e) {
            throw new Failure(400, "UNSUPPORTED_PAIR", "No translation from " + from + " to " + to);
        }
    }

    static String ocr(byte[] image) throws Exception {
        File file = File.createTempFile("ocr", ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(image);
            out.close();
            return run(null, "tesseract", file.getPath(), "stdout", "-l", "eng").trim();
        } finally {
            file.delete();
        }
    }

    /** ISO 639-1 code (e.g. "en", "zh-CN") to the three-letter code apertium names its modes with. */
    static String iso3(String code) {
        try {
            return new Locale(code.split("-")[0]).getISO3Language();
        } catch (MissingResourceException e) {
            return code;
        }
    }

    /** Runs a command with the given standard input; its output, or a Failure when it exits non-zero. */
    static String run(String input, String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        OutputStream stdin = process.getOutputStream();
        try {
            if (input != null) {
                stdin.write(input.getBytes("UTF-8"));
            }
            stdin.close();
        } catch (IOException e) {
            // The command quit before reading its input (apertium with an unknown mode): its exit code tells.
        }
        String output = new String(readAll(process.getInputStream()), "UTF-8");
        // wn exits with a count of what it found, so only apertium and tesseract are held to 0.
        if (process.waitFor() != 0 && !command[0].equals("wn")) {
            throw new Failure(500, "COMMAND_FAILED", command[0] + " failed");
        }
        return output;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
