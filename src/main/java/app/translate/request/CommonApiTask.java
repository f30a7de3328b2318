package app.translate.request;

import android.content.Context;

import app.translate.service.DictionaryResponseHandler;

import net.request.HeaderBuilder;
import net.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One service request: the action and its params. It may be executed again after its params
 * change; each execute sends the values set at that moment.
 */
public class CommonApiTask {
    public final Context context;
    public String action;
    public Map<String, String> params = new HashMap<>();

    public CommonApiTask(Context context) {
        this.context = context;
    }

    /** Posts {"action":..., "params":{...}} off the main thread and hands the answer to the handler. */
    public void execute(final DictionaryResponseHandler handler) {
        // The request body is built on the calling thread, so params changed after this call do
        // not affect this request.
        final JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            request.put("params", new JSONObject(params));
        } catch (JSONException e) {
        }
        // A new thread on each call. Several calls run side by side and their answers may arrive
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The handler is called on this background thread; DictionaryResponseHandler
                    // moves the answer to the main thread.
                    handler.onResponse(HttpRequest.post("api", HeaderBuilder.buildHeaders(context), request.toString()));
                } catch (HttpRequest.ServiceException e) {
                    handler.onError(e.code, e.getMessage());
                }
            }
        }).start();
    }
}
