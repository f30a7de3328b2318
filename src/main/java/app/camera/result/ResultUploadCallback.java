/*
 * Second request in the image flow of ResultActivity: when the first request succeeds, its
 * response string is sent as the token of an OcrTask upload of the captured bitmap. The body is
 * JSON holding the type, the JPEG image as Base64 and the activity's source and target language
 * codes. It is stored under "DATA" in the header values, and ResultParseCallback handles the
 * reply. On error the activity finishes with null.
 */
package app.camera.result;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Base64;

import net.request.HeaderBuilder;
import net.request.OcrTask;
import net.request.RequestCallback;

import com.renvafen.language.TranslateAll.screens.camera.ui.Detail.ResultActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUploadCallback implements RequestCallback {
    public final ResultActivity activity;
    public final Bitmap bitmap;

    public ResultUploadCallback(ResultActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(String response) {
        String source = activity.sourceLanguage.code;
        String destination = activity.targetLanguage.code;

        // Re-enables the next menu item once a response has arrived; the item may not exist yet,
        // hence the null check.
        if (activity.nextItem != null) {
            activity.nextItem.setEnabled(true);
        }

        ContentValues values = HeaderBuilder.buildHeaders(activity);

        JSONObject jsonParam = new JSONObject();
        String param = new String();

        try {
            jsonParam.put("type", "text");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality, which also gives the largest Base64
            // payload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            jsonParam.put("image", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
            jsonParam.put("source", source);
            jsonParam.put("target", destination);
            jsonParam.put("token", response);

            param = jsonParam.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        values.put("DATA", param);

        new OcrTask(values, new ResultParseCallback(activity));
    }

    @Override
    public void onError(String message) {
        activity.finishWithResult(null);
    }
}
