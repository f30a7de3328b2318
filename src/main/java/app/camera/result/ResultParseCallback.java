/*
 * Handles the reply to the OcrTask request for ResultActivity: on success it extracts the "input"
 * text from the JSON and passes it to finishWithResult, and on error it finishes with null.
 */
package app.camera.result;

import android.util.Log;

import com.renvafen.language.TranslateAll.screens.camera.ui.Detail.ResultActivity;

import net.request.JsonUtils;
import net.request.RequestCallback;

import java.util.Map;

public class ResultParseCallback implements RequestCallback {
    public final ResultActivity activity;

    public ResultParseCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("Result: ", response);

        Map<String, Object> result = JsonUtils.parseJson(response);
        Map<String, Object> data = (Map<String, Object>) (result.containsKey("data") ? result.get("data") : null);
        // Gives null when there is no "data" object and an empty string when "data" has no "input"
        // key, so the activity can tell the two cases apart.
        String source = (data != null ? (String) (data.containsKey("input") ? data.get("input") : "") :null);

        activity.finishWithResult(source);
    }

    @Override
    public void onError(String message) {
        activity.finishWithResult(null);
    }
}
