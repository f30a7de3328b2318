/*
 * Shows a picked image and sends it for text recognition, then returns the recognised text to the
 * calling activity. onCreate reads the image size from the intent's data path and puts it in the
 * toolbar title. It then starts an ImageCropTask bounded by the screen size. The task's callback
 * either shows the bitmap behind a non-cancelable progress dialog and starts an OcrTask, or, on
 * failure, ends the screen through finishWithResult. Leaving by back or by the home arrow sets
 * RESULT_CANCELED, while finishWithResult sets RESULT_OK only when it is given text.
 */
package com.renvafen.language.TranslateAll.screens.camera.ui.Detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.imaging.crop.callback.CropCallback;
import app.imaging.crop.task.ImageCropTask;
import app.camera.result.CameraBaseActivity;
import app.camera.result.ResultUploadCallback;
import app.flag.model.ParcelableFlag;
import app.language.store.LanguageRepository;

import com.renvafen.language.TranslateAll.R;

import java.io.File;

import net.request.HeaderBuilder;
import net.request.OcrTask;

public class ResultActivity extends CameraBaseActivity {
    public ImageView imageView;
    public ProgressDialog progressDialog;
    public MenuItem nextItem;

    public ParcelableFlag sourceLanguage;
    public ParcelableFlag targetLanguage;

    /**
     * Non-null text is returned under the extra key TextRecognitionResultString with RESULT_OK.
     * Null text, as sent by onFailure, shows a toast and sets no result, so the caller gets the
     * default RESULT_CANCELED. In both cases the dialog is dismissed after finish().
     */
    public void finishWithResult(String text) {
        if (text != null) {
            Intent intent = new Intent();
            intent.putExtra("TextRecognitionResultString", text);
            setResult(RESULT_OK, intent);
        } else {
            Toast.makeText(getApplicationContext(), "No text found", Toast.LENGTH_LONG).show();
        }

        finish();
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the dispatcher handles the back press, so the caller sees a
        // cancel rather than any result set earlier.
        setResult(RESULT_CANCELED);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_classy_activity_image_cropping_result);

        Uri imageUri = getIntent().getData();

        sourceLanguage = LanguageRepository.getInstance(this).getDefaultSourceLanguage();
        targetLanguage = LanguageRepository.getInstance(this).getDefaultTargetLanguage();

        imageView = findViewById(R.id.image_view);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated. outWidth and outHeight receive
        // the file's pixel size for the title, or -1 if the file can't be decoded.
        options.inJustDecodeBounds = true;

        File imgFile = new  File(getIntent().getData().getPath());
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.format_crop_result_d_d, options.outWidth, options.outHeight));
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The full display size is handed to the crop task as its maximum width and height.
        int maxWidth = size.x;
        int maxHeight = size.y;
        CropCallback cropCallback = new CropCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                progressDialog.show();
                // The token request carries the headers alone; its answer starts the OCR request.
                new OcrTask(HeaderBuilder.buildHeaders(ResultActivity.this), new ResultUploadCallback(ResultActivity.this, bitmap));
            }

            @Override
            public void onFailure(Exception e) {
                finishWithResult(null);
            }
        };
        new ImageCropTask(this, imageUri, null, maxWidth, maxHeight, cropCallback).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        nextItem = menu.findItem(R.id.menu_next);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            // This ends the screen without setting a result, whereas the home arrow goes through
            // onBackPressed, which sets RESULT_CANCELED.
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
