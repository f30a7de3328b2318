/*
 * Runs a text-translation screen. Text that is typed, dictated, pasted or recognized from a
 * cropped image goes into the origin field, and translateText sends it to the translator and to a
 * dictionary lookup. The results fill the destination field and the dictionary panel, and each
 * successful translation is written to the history folder. originLanguage and destinationLanguage
 * hold the current pair; swapLanguages and the LANGUAGE_BROADCAST receiver change them, and the
 * receiver also retranslates. onCreateView must run before anything else: it binds every view
 * field, registers four local broadcast receivers that onDestroy unregisters, loads the banner ad
 * and wires all click listeners. currentRecord keeps the latest translation so the save button can
 * toggle it in favorites and the database-change receiver can redraw the save icon.
 */
package app.main.listeners;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.language.TopLanguageBar;
import com.renvafen.language.TranslateAll.modules.overlayview.OverlayView;
import com.renvafen.language.TranslateAll.modules.saveview.SaveView;
import com.renvafen.language.TranslateAll.modules.tabbar.TabBarView;
import com.renvafen.language.TranslateAll.screens.camera.ui.Detail.ResultActivity;
import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;
import com.renvafen.language.TranslateAll.screens.dictionary.DictionaryActivity;
import com.renvafen.language.TranslateAll.screens.dictionary.fragments.concise.PosTranView;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;
import com.renvafen.language.TranslateAll.screens.language.ui.LanguageActivity;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

import ads.interstitial.InterstitialManager;
import app.database.ChatEntry;
import app.database.TextItem;
import app.database.TranslationItem;
import app.flag.model.ParcelableFlag;
import app.instance.SharedInstance;
import app.language.store.LanguageRepository;
import app.permission.PermissionCallback;
import app.speech.SpeechManager;
import app.translate.listener.ApiListener;
import app.translate.listener.TranslationListener;
import app.translate.model.DictionaryResult;
import app.translate.request.CommonApiTask;
import app.translate.service.DictionaryResponseHandler;
import app.translate.service.GoogleTranslator;
import app.translate.service.TranslatorHolder;
import app.util.ClipboardHelper;

/**
 * Implements View.OnClickListener so that one switch in onClick serves the voice, clear, speaker
 * and translate views registered near the end of onCreateView; every other view gets its own
 * anonymous listener.
 */
public class TextTranslateFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced by a new instance on each translateText call with non-blank input, so it only ever
     * refers to the latest request's translator.
     */
    public GoogleTranslator textTranslator;
    public View rootView;
    public ImageView byVoiceButton;
    public TextView byVoiceLabel;
    public EditText originText;
    public EditText destinationText;
    public OverlayView overlayView;
    public TopLanguageBar topLanguageBar;
    public TextView translateLabel;
    public ImageView destSpeakerButton;
    public ImageView originSpeakerButton;
    public RelativeLayout lineTwoLayout;
    public TextView originLangLabel;
    public TextView destinationLangLabel;
    public ImageView sourceLangIcon;
    public ImageView desLangIcon;
    /**
     * Set from the repository defaults in onCreateView and later replaced by swaps or picker
     * broadcasts; selectLanguage and languageChangeReceiver compare it by reference, not with
     * equals.
     */
    public ParcelableFlag originLanguage;
    public ParcelableFlag destinationLanguage;
    public ImageView clearButton;
    public RelativeLayout originItem;
    public RelativeLayout desLangItem;
    public ImageView switchLangButton;
    public RelativeLayout dictionaryLayout;
    public ProgressBar progressBar;
    public TabBarView tabBarView;
    public SaveView saveView;
    /**
     * Created lazily on the first translateText call and then reused, so its apiTask is also
     * created once and its parameters are overwritten on each lookup.
     */
    public TranslatorHolder dictionaryManager;
    public ImageView saveButton;
    public ImageView shareButton;
    public ImageView copyButton;
    /**
     * The latest translation written to history or toggled in favorites; it is null until the
     * first translation, swap or save press, and while it is null the database-change receiver
     * leaves the save icon untouched.
     */
    public TranslationItem currentRecord;
    public PosTranView posTranView;
    /**
     * leftLangIndex (0) and rightLangIndex (1) are the side values sent as "EXTRA" to the language
     * picker and compared against the "EXTRA" int that comes back in languageChangeReceiver.
     */
    public int leftLangIndex = 0;
    public LinearLayout adContainer;
    /**
     * Created and loading in onCreateView and destroyed in onDestroy before the super call.
     */
    public com.facebook.ads.NativeBannerAd nativeBannerAd;
    public NativeAdLayout adLayout;

    /**
     * Opens the cropper with guidelines shown, a rectangular crop shape and flipping disabled;
     * because this fragment is passed to start, the crop result arrives in this fragment's
     * onActivityResult and not the activity's.
     */
    public void launchImageCrop  () {
        // When getContext() is null nothing is launched and no event is logged.
        if (getContext() == null){
            return;
        }

        Context ctx = getContext();
        // The library starts its activity with request 203, checked in onActivityResult.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Select text range")
                .setCropShape(CropImageView.CropShape.RECTANGLE).setCropMenuCropButtonTitle("Done").setAllowFlipping(false)
                .setActivityMenuIconColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setBackgroundColor(ContextCompat.getColor(ctx, R.color.background_color)).start(ctx, this);

        // The analytics event is logged once the crop activity has been started, so it counts
        // launches, not finished crops.
        MyApplication.instance.analyticsTracker.trackUserAction("action_image_translate");
    }

    /**
     * Swaps the language pair in the top bar, labels and flag icons. When both fields hold
     * non-blank text, it also swaps the texts and records the swapped pair as a new history entry
     * without calling the translator. It returns with nothing changed when either language or
     * topLanguageBar is null.
     */
    public void swapLanguages() {
        // Both languages are captured before the assignments below because originLanguage is
        // overwritten first; lgLeft still holds the old origin when the right side is set up.
        ParcelableFlag lgLeft = originLanguage;
        ParcelableFlag lgRight = destinationLanguage;
        if (originLanguage == null || destinationLanguage == null) {
            return;
        }

        if (topLanguageBar == null) {
            return;
        }

        //swap languages

        //left language
        topLanguageBar.setUpLeft(lgRight);
        originLanguage = destinationLanguage;
        originLangLabel.setText(originLanguage.getLanguageName(getContext()));
        Glide.with(sourceLangIcon).load(originLanguage.getFlagUrl()).into(sourceLangIcon);

        //right language
        topLanguageBar.setUpRight(lgLeft);
        destinationLanguage = lgLeft;
        destinationLangLabel.setText(destinationLanguage.getLanguageName(getContext()));
        Glide.with(desLangIcon).load(destinationLanguage.getFlagUrl()).into(desLangIcon);

        //swap text
        String leftText = originText.getText().toString();
        String rightText = destinationText.getText().toString();

        // Example: "hello" / "bonjour" with en→fr becomes "bonjour" / "hello" with fr→en. If
        // either field is empty or only spaces, the languages still swap but the texts stay where
        // they were and nothing is stored.
        if (leftText.trim().length() > 0 && rightText.trim().length() > 0) {
            originText.setText(rightText);
            destinationText.setText(leftText);

            // create a TranslationItem and save it to the database
            String langCode = originLanguage.code;
            // Texts are read back from the fields after setText, so the stored item holds exactly
            // what is now displayed on each side.
            String text = originText.getText().toString();

            TextItem origin = new TextItem(langCode, text);
            langCode = destinationLanguage.code;
            text = destinationText.getText().toString();
            TextItem destination = new TextItem(langCode, text);
            TranslationItem record = new TranslationItem(null, origin, destination);

            ArrayList<ChatEntry> entries = new ArrayList<>();
            entries.add(record);
            MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.historyFolder);
            // currentRecord points at the record built here, whose id argument is null, not at any
            // saved copy returned by saveEntries; the save button handler, by contrast, keeps the
            // returned item.
            currentRecord = record;

        }
    }

    /**
     * SpeechManager.isSpeaking acts as the toggle. When it is true, playback stops and the idle
     * icon returns; otherwise the recording animation shows and recognition starts in the origin
     * language. A recognized result replaces the origin text and triggers translateText, and an
     * error only restores the icon. Any exception thrown while starting is caught with nothing
     * further done, so the animated icon set just before stays.
     */
    public void toggleVoiceInput() {
        try {
            if (SpeechManager.getInstance().isSpeaking()) {
                SpeechManager.getInstance().stopSpeaking();
                byVoiceButton.setImageResource(R.drawable.ic_byvoice_home);
            } else {
                Glide.with(byVoiceButton).load(R.drawable.ic_recording_anim).into(byVoiceButton);

                SpeechManager.getInstance().startListening(originLanguage.code, new SpeechManager.RecognitionCallback() {
                    @Override
                    public void onStart() {
                        // khong lam gi ma
                    }

                    @Override
                    public void onResult(String result) {
                        // When originText is null the callback does nothing at all, including the
                        // icon reset.
                        EditText tvOrigin = originText;
                        if (tvOrigin != null) {
                            tvOrigin.setText(result);
                            byVoiceButton.setImageResource(R.drawable.ic_byvoice_home);
                            //perform translate
                            translateText();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        byVoiceButton.setImageResource(R.drawable.ic_byvoice_home);
                    }
                });

            }
        }catch (Exception e){}
    }

    /**
     * Clears the destination field first. When the origin text has any non-whitespace character,
     * it starts two independent requests: a translation, whose callback fills the destination and
     * writes history, and a dictionary lookup, whose callback shows or hides the panel. Blank
     * input leaves only the cleared destination. Both requests read originLanguage.code and
     * destinationLanguage.code, so both languages must be non-null here.
     */
    public void translateText() {
        destinationText.setText("");
        if (originText.getText().toString().trim().length() > 0) {
            MyApplication.instance.analyticsTracker.trackUserAction("action_translate_text");
            MyApplication.instance.analyticsTracker.saveAction("action_translate_text");
            MyApplication.instance.analyticsTracker.trackLanguageSetting(originLanguage.code, destinationLanguage.code);

            // A fresh translator is created for every call; the field keeps only the latest one.
            textTranslator = new GoogleTranslator();

            textTranslator.translate(originText.getText().toString(), originLanguage.code, destinationLanguage.code, new TranslationListener() {
                @Override
                public void onTranslated(TranslationItem record, String errorCode, String errorMessage) {
                    // A null errorCode means success. Any non-null code clears the destination and
                    // shows the network dialog, whatever the code is.
                    if (errorCode == null) {
                        destinationText.setText(String.valueOf(record.destinationText.text));

                        //create chat entry and store in database
                        String langCode = originLanguage.code;
                        String text = originText.getText().toString();
                        TextItem origin = new TextItem(langCode, text);

                        langCode = destinationLanguage.code;
                        text = destinationText.getText().toString();
                        TextItem destination = new TextItem(langCode, text);
                        TranslationItem finalRecord = new TranslationItem(null, origin, destination);
                        ArrayList<ChatEntry> entries = new ArrayList<>();
                        entries.add(finalRecord);
                        MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.historyFolder);
                        currentRecord = finalRecord;
                    } else {
                        destinationText.setText("");

                        // show pop up dialog
                        try {
                            // Any exception from building or showing the dialog on getActivity()
                            // is caught, and then the user sees only the cleared destination
                            // field.
                            FragmentActivity activity = getActivity();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setIcon(R.drawable.ic_warning);
                            alertDialogBuilder.setTitle("Notification");
                            alertDialogBuilder.setMessage("Please check your network connection and try again.");
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            alertDialogBuilder.show();
                        }catch (Exception e){}
                    }
                }
            });


            // The progress bar stays visible and the panel hidden until the dictionary callback
            // runs, which hides the bar on both success and failure.
            progressBar.setVisibility(View.VISIBLE);
            dictionaryLayout.setVisibility(View.GONE);
            if (dictionaryManager == null) {
                dictionaryManager = new TranslatorHolder();
            }

            TranslatorHolder holder = dictionaryManager;
            String keyword = originText.getText().toString();
            String fromCode = originLanguage.code;
            String toCode = destinationLanguage.code;
            ApiListener dictionaryListener = new ApiListener() {

                @Override
                public void onResult(DictionaryResult results, String errorCode, String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                    if (errorCode == null) {
                        // On success the results are stored in the shared singleton; on failure it
                        // is reset to null, so an earlier lookup is not left there.
                        SharedInstance.getInstance().dictionary = results;

                        try {
                            // The panel becomes visible even when results or blngSents is null; in
                            // that case only the sentence list update is skipped.
                            if (results != null && results.blngSents != null) {
                                posTranView.setDataList(results.blngSents.entry);
                            }
                        }catch (Exception e){}
                        dictionaryLayout.setVisibility(View.VISIBLE);
                    } else {
                        dictionaryLayout.setVisibility(View.GONE);
                        SharedInstance.getInstance().dictionary = null;
                    }
                }
            };

            Log.w("msg", "ApiDictionnary 111");
            // The task is created once per holder and reused. Each call overwrites its action and
            // its three params; for example, "cat" from en to es sets lgFrom=en, lgTo=es and
            // keyword=cat.
            if (holder.apiTask == null) {
                Log.w("msg", "ApiDictionnary 222");
                holder.apiTask = new CommonApiTask(MyApplication.instance.getApplicationContext());
            }
            CommonApiTask task = holder.apiTask;
            task.action = "GET_DICTIONARY";
            task.params.put("lgFrom", fromCode);
            holder.apiTask.params.put("lgTo", toCode);
            holder.apiTask.params.put("keyword", keyword);
            Log.w("msg", "ApiDictionnary 333");
            // The response handler gets both the holder and dictionaryListener, and the listener's
            // onResult drives the progress bar and panel shown above.
            holder.apiTask.execute(new DictionaryResponseHandler(holder, dictionaryListener));

        }
    }

    /**
     * Handles two chained results. The crop result, on success, forwards the cropped image URI to
     * ResultActivity under request code 1. Request 1 then delivers the recognized text, which
     * replaces the origin text and is translated. A crop error shows a toast and makes
     * MainActivity's start view visible again.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is handled only with RESULT_OK; the text comes from the
        // "TextRecognitionResultString" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            String result = data.getStringExtra("TextRecognitionResultString");
            originText.setText(result);

            translateText();
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = null;
            // The crop result is parsed only when an intent came back; otherwise result stays
            // null.
            if (data != null) {
                result = CropImage.getActivityResult(data);
            }
            if (resultCode == Activity.RESULT_OK) {
                Intent resultIntent = new Intent(this.getContext(), ResultActivity.class);
                resultIntent.setData(result.getUri());
                // Using request code 1 routes the recognized text back into the first branch of
                // this method.
                startActivityForResult(resultIntent, 1);

                // The start view is hidden while recognition runs, and the error branch below
                // shows it again.
                MainActivity.startView.setVisibility(View.GONE);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this.getContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();

                MainActivity.startView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; the voice icon and its label share one case, and ids
     * without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        String text;
        switch (id) {
            case R.id.ivByVoice:
            case R.id.tvByVoice:
                // Voice input needs getContext() to be non-null. Without record permission, a request
                // broadcast carrying the callback is sent instead of listening.
                if (getContext() != null) {
                    if (!MainActivity.hasRecordPermission()){
                        PermissionCallback listener = new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                toggleVoiceInput();
                            }

                            @Override
                            public void onDenied() {
                            }
                        };

                        Intent intent = new Intent("NOTIFY_REQUEST_RECORD_PERMISSIONS");
                        intent.putExtra("permissioncallback", listener);

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }else {
                        toggleVoiceInput();
                    }
                }
                break;
            case R.id.ivClear:
                // Clear empties both fields, hides the dictionary panel, focuses the origin field
                // and resets the save icon to unfilled; currentRecord is left unchanged.
                originText.getText().clear();
                destinationText.getText().clear();
                dictionaryLayout.setVisibility(View.GONE);
                originText.requestFocus();
                saveButton.setImageResource(R.drawable.ic_save_home);
                break;

            // The origin speaker button has two roles. With text in the field it speaks or stops
            // speaking; with an empty field it pastes the clipboard's first item instead.
            case R.id.ivOrigin:
                text = originText.getText().toString();

                if (text != null && text.length() > 0) {
                
                    String langCode = originLanguage.code;
                    // Text is known to be non-empty in this branch, so the volume icon is what
                    // gets set; the same expression in the destination case can choose the paste
                    // icon.
                    originSpeakerButton.setImageResource(originText.getText().toString().length() > 0 ? R.drawable.ic_volume1 : R.drawable.ic_paste_home);
                    destSpeakerButton.setImageResource(R.drawable.ic_volume2);

                    // The same isSpeaking toggle applies here: a tap while any speech is playing,
                    // from either side, stops it instead of starting new speech.
                    if (!SpeechManager.getInstance().isSpeaking()) {
                        SpeechManager.getInstance().speak(text, langCode, new OriginSpeakCallback(this, originSpeakerButton));
                    } else {
                        SpeechManager.getInstance().stopSpeaking();
                    }
                } else {
                    // paste the clipboard text into the origin field
                    EditText target = originText;
                    Context context = this.getContext();
                    String clipText = "";
                    // A missing clip leaves clipText empty. Any exception while reading the first
                    // item, such as a clip whose getText is null, is caught, and the origin field
                    // is then set to the empty string.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    try {
                        if (clipboard.getPrimaryClip() != null) {
                            clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                        }
                    } catch (Exception e) {}
                    target.setText(clipText);
                }

                break;

            case R.id.tvTranslate:
                translateText();
                break;

            // Unlike the origin button, the destination case has no empty-text check: it always
            // passes the destination text and language to speak, or stops playback that is already
            // running.
            case R.id.ivDestination:

                text = destinationText.getText().toString();
                String langCode = destinationLanguage.code;

                originSpeakerButton.setImageResource(originText.getText().toString().length() > 0 ? R.drawable.ic_volume1 : R.drawable.ic_paste_home);
                destSpeakerButton.setImageResource(R.drawable.ic_volume2);

                if (!SpeechManager.getInstance().isSpeaking()) {
                    SpeechManager.getInstance().speak(text, langCode, new VolumeImageCallback(this, destSpeakerButton));
                } else {
                    SpeechManager.getInstance().stopSpeaking();
                }

                break;

            default:
                break;

        }
    }

    /**
     * Redraws the save icon after a database change: filled when hasEntry finds currentRecord,
     * unfilled otherwise. It does nothing while currentRecord is null.
     */
    public BroadcastReceiver databaseChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // compareTo returning 0 is exact string equality, so only this action string passes.
            if (intent.getAction() != null && intent.getAction().compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0) {
                if (currentRecord != null) {
                    if (!MyApplication.instance.databaseManager.hasEntry(currentRecord)) {
                        saveButton.setImageResource(R.drawable.ic_save_home);
                    } else {
                        if (saveButton == null) {
                            return;
                        }
                        saveButton.setImageResource(R.drawable.ic_save_home_fill);
                    }
                }
            }
        }
    };

    /**
     * The keyboard-hide branch returns early when this value is at least the field's current
     * layout height. With 0, that happens only for a height of 0 or a negative constant such as
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2).
     */
    public int minEditTextHeight = 0;
    /**
     * Built during field initialization with this fragment, and handed to topLanguageBar near the
     * end of onCreateView.
     */
    public TopLanguageBar.TopLanguageBarListener languageBarListener = new TopBarListener(this);

    /** The top bar's listener: the bar reaches the fragment through it. */
    public static class TopBarListener implements TopLanguageBar.TopLanguageBarListener {
        public final TextTranslateFragment fragment;

        public TopBarListener(TextTranslateFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Opens the picker for the side that shows the given language. */
    public void selectLanguage(ParcelableFlag language) {
        // The comparison is by reference: only the exact origin object picks the left side, and
        // any other value, including null or an equal but distinct object, opens the right side.
        openLanguagePicker(language == originLanguage ? leftLangIndex : rightLangIndex);
    }

    public int rightLangIndex = 1;

    /**
     * Applies a language chosen in the picker. The "EXTRA" side picks which half to update, and
     * the top bar, label and flag are always refreshed. The stored language is replaced, and
     * translateText is called, only when the received object is a different reference from the
     * current one. A null language or a missing topLanguageBar makes it ignore the broadcast.
     */
    public BroadcastReceiver languageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("LANGUAGE_BROADCAST")) {
                ParcelableFlag lang = intent.getParcelableExtra("LANGUAGE");
                // A missing "EXTRA" reads as 0, which matches leftLangIndex, so the broadcast is
                // then applied to the origin side.
                int side = intent.getIntExtra("EXTRA", 0);

                if (topLanguageBar != null && lang != null) {
                    //src change language
                    if (side == leftLangIndex) {
                        topLanguageBar.setUpLeft(lang);
                        originLangLabel.setText(lang.getLanguageName(getContext()));
                        Glide.with(sourceLangIcon).load(lang.getFlagUrl()).into(sourceLangIcon);

                        // When the same instance arrives again, the display has already been
                        // refreshed and the method returns before retranslating.
                        if (originLanguage == lang) {
                            return;
                        }
                        originLanguage = lang;
                    } else {
                        //dest change language
                        topLanguageBar.setUpRight(lang);
                        destinationLangLabel.setText(lang.getLanguageName(getContext()));
                        Glide.with(desLangIcon).load(lang.getFlagUrl()).into(desLangIcon);

                        if (destinationLanguage == lang) {
                            return;
                        }
                        destinationLanguage = lang;
                    }

                    //reload data
                    translateText();
                }
            }
        }
    };

    /**
     * Mirrors the side menu state into overlayView's flag and visibility: visible while the menu
     * is open, gone when it is closed. A missing boolean key reads as false, which hides the
     * overlay.
     */
    public BroadcastReceiver leftMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().compareTo("NOTIFY_LEFT_MENU_OPENED") == 0) {
                if (intent.getExtras() == null) {
                    return;
                }

                leftMenuOpened = intent.getExtras().getBoolean("EXTRAS_LEFT_MENU_OPENED");
                overlayView.leftMenuOpen = leftMenuOpened;
                if (leftMenuOpened) {
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    overlayView.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Written only by leftMenuReceiver.
     */
    public boolean leftMenuOpened = false;
    /**
     * Set in pixels from the display metrics in onCreateView; keyboardReceiver uses it to find the
     * keyboard's top edge.
     */
    public int screenHeight = 0;

    /**
     * Animates the origin field's height when the keyboard height changes. A positive height grows
     * or shrinks the field toward the keyboard, and a height of 0 or less brings it back to the
     * editTextTranslateHeight dimension.
     */
    public BroadcastReceiver keyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().compareTo("NOTIFY_KEYBOARD_CHANGE") == 0) {
                if (intent.getExtras() == null) {
                    return;
                }

                int height = intent.getExtras().getInt("EXTRAS_KEYBOARD_HEIGHT");


                // Heights under 100 are processed whatever has focus, so the field can shrink
                // back. Taller keyboards are processed only while the origin field has focus; the
                // destination field is made non-focusable in onCreateView.
                if (height < 100 || originText.hasFocus() ) {
                    // Example: screenHeight 2000 and keyboard 800 give deltaY 1200. With
                    // lineTwoLayout's top at y = 1000, h = 200, so the field animates from its
                    // height to that height plus 200. When lineTwoLayout is already below the
                    // keyboard's edge, h is negative and the field shrinks.
                    int deltaY = screenHeight - height;
                    ValueAnimator objectanimator;
                    if (height > 0) {
                        int[] location = new int[2];
                        lineTwoLayout.getLocationOnScreen(location);

                        int h = deltaY - location[1];
                        translateLabel.setVisibility(View.VISIBLE);

                        int tempHeight = originText.getLayoutParams().height;
                        objectanimator = ValueAnimator.ofInt(tempHeight, tempHeight + h);
                        // ValueAnimator passes each intermediate value to this update listener,
                        // which receives the fragment.
                        objectanimator.addUpdateListener(new EditHeightUpdateListener(TextTranslateFragment.this));
                        objectanimator.setEvaluator(new FloatEvaluator());
                        objectanimator.setInterpolator(new DecelerateInterpolator());
                        objectanimator.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
                        objectanimator.start();
                    }else {
                        // Reached when the keyboard height is 0 or below, which means it is
                        // hidden.
                        if (minEditTextHeight >= originText.getLayoutParams().height){
                            return;
                        }
                        translateLabel.setVisibility(View.VISIBLE);
                        objectanimator = ValueAnimator.ofInt(originText.getLayoutParams().height, getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight));
                        objectanimator.addUpdateListener(new EditHeightUpdateListenerB(TextTranslateFragment.this));
                        objectanimator.setEvaluator(new FloatEvaluator());
                        objectanimator.setInterpolator(new DecelerateInterpolator());
                        objectanimator.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
                        objectanimator.start();
                    }
                }

            }
        }
    };

    /**
     * With record permission it starts the conversation screen directly. Otherwise it sends the
     * same permission-request broadcast as the voice button, carrying a callback that opens the
     * screen once permission is granted. Without a context it does nothing.
     */
    public void openConversation() {
        if (getContext() == null) {
            return;
        }

        if (MainActivity.hasRecordPermission()) {
            getContext().startActivity(new Intent(getContext(), ATConversationActivity.class));
        } else {
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Both conditions are checked again because the callback can run after the
                    // fragment has lost getContext() or without permission being granted.
                    if (TextTranslateFragment.this.getContext() != null && MainActivity.hasRecordPermission()) {
                        TextTranslateFragment.this.getContext().startActivity(new Intent(TextTranslateFragment.this.getContext(), ATConversationActivity.class));
                    }
                }

                @Override
                public void onDenied() {

                }
            };

            Intent intent = new Intent("NOTIFY_REQUEST_RECORD_PERMISSIONS");
            intent.putExtra("permissioncallback", callback);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is available here because super.onAttach has run; the screen view is
        // tracked each time the fragment attaches.
        MyApplication.instance.analyticsTracker.trackScreenView(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The native ad is destroyed before super, then the four receivers registered in view creation
     * are unregistered. When getContext() is null, unregistering is skipped.
     */
    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        super.onDestroy();

        if (getContext() == null) {
            return;
        }

        if (leftMenuReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(leftMenuReceiver);
        }

        if (keyboardReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(keyboardReceiver);
        }

        if (databaseChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(databaseChangeReceiver);
        }

        if (languageChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(languageChangeReceiver);
        }

    }

    /**
     * Builds the view, registers the receivers, runs the interstitial pacing, starts the banner
     * ad, binds every view field, loads the default language pair into the top bar, labels and
     * flags, and wires all listeners. Every other method relies on the fields bound here, so none
     * of them can work before this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_classy_fragment_text_translate, container, false);

        //register broadcast
        if (getContext() != null) {
            // These four receivers are unregistered in onDestroy; when getContext() is null none
            // of them is registered.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(leftMenuReceiver, new IntentFilter("NOTIFY_LEFT_MENU_OPENED"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(keyboardReceiver, new IntentFilter("NOTIFY_KEYBOARD_CHANGE"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(databaseChangeReceiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(languageChangeReceiver, new IntentFilter("LANGUAGE_BROADCAST"));
        }

        // Interstitial pacing uses a counter shared across the app. For example, with an interval
        // of 3, the first three view creations raise the counter 0→1→2→3, and the fourth shows a
        // loading dialog and, 1500 ms later, resets the counter and shows the interstitial. When
        // the counter matches but ads are disabled, the counter is neither reset nor raised.
        if (MyApplication.interstitialCounter == MyApplication.interstitialInterval){
            if (MyApplication.instance.enabled) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
                final View dialogView;
                dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialod_ads, viewGroup, false);
                alertDialogBuilder.setView(dialogView);
                final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // The Handler is created on the main thread during view creation, so the delayed
                // runnable runs there as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.interstitialCounter = 0;
                        InterstitialManager.getInstance(getActivity()).showAd(dialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.interstitialCounter++;
        }

        // The ad's placement id comes from a string resource, and loadAd reports back through
        // FragmentNativeAdListener.
        nativeBannerAd = new com.facebook.ads.NativeBannerAd(getActivity(), getResources().getString(R.string.fb_native_banner));

        // Request an ad
        nativeBannerAd.setAdListener(new FragmentNativeAdListener(this));
        nativeBannerAd.loadAd();

        overlayView = rootView.findViewById(R.id.overlayView);
        topLanguageBar = rootView.findViewById(R.id.topLanguageBar);

        tabBarView = rootView.findViewById(R.id.tabBarView);
        saveView = rootView.findViewById(R.id.saveView);
        originText = rootView.findViewById(R.id.etOrigin);
        clearButton = rootView.findViewById(R.id.ivClear);

        destinationText = rootView.findViewById(R.id.etDestination);
        lineTwoLayout = rootView.findViewById(R.id.itemLine2);
        translateLabel = rootView.findViewById(R.id.tvTranslate);

        byVoiceButton = rootView.findViewById(R.id.ivByVoice);
        byVoiceLabel = rootView.findViewById(R.id.tvByVoice);
        destSpeakerButton = rootView.findViewById(R.id.ivDestination);
        originSpeakerButton = rootView.findViewById(R.id.ivOrigin);
        originLangLabel = rootView.findViewById(R.id.tvOrigin);
        destinationLangLabel = rootView.findViewById(R.id.tvDestination);
        sourceLangIcon = rootView.findViewById(R.id.ivSourceLang);
        desLangIcon = rootView.findViewById(R.id.ivDesLang);
        originItem = rootView.findViewById(R.id.itemOrigin);
        desLangItem = rootView.findViewById(R.id.itemDesLang);
        switchLangButton = rootView.findViewById(R.id.ivSwitchLang);
        dictionaryLayout = rootView.findViewById(R.id.dictionary);
        progressBar = rootView.findViewById(R.id.progressBar);
        saveButton = rootView.findViewById(R.id.ivSave);
        shareButton = rootView.findViewById(R.id.ivShare);
        copyButton = rootView.findViewById(R.id.ivCopy);

        posTranView = rootView.findViewById(R.id.posTranView);

        // The default pair is read from the repository, and both languages are used right away
        // below, so neither may be null.
        originLanguage = LanguageRepository.getInstance(getContext()).getDefaultSourceLanguage();
        destinationLanguage = LanguageRepository.getInstance(getContext()).getDefaultTargetLanguage();

        topLanguageBar.setUpLeft(originLanguage);
        originLangLabel.setText(originLanguage.getLanguageName(getContext()));

        topLanguageBar.setUpRight(destinationLanguage);
        destinationLangLabel.setText(destinationLanguage.getLanguageName(getContext()));
        Glide.with(desLangIcon).load(destinationLanguage.getFlagUrl()).into(desLangIcon);
        Glide.with(sourceLangIcon).load(originLanguage.getFlagUrl()).into(sourceLangIcon);

        // The origin item opens the picker for side 0 and the destination item for side 1; these
        // values come back through languageChangeReceiver.
        originItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLanguagePicker(leftLangIndex);
            }
        });
        desLangItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLanguagePicker(rightLangIndex);
            }
        });

        switchLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLanguages();
            }
        });

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;

        // The destination field cannot take focus, so the keyboard never opens for it and
        // keyboardReceiver's focus check only matters for the origin field.
        destinationText.setFocusable(false);
        destinationText.setFocusableInTouchMode(false);
        // Copy does nothing when the destination is empty. Otherwise it lazily creates the
        // ClipboardHelper singleton, copies the text if the helper holds a clipboard manager, and
        // toasts either the copied message or the error message.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (destinationText.getText().toString().length() > 0) {
                    Context context = getContext();
                    if (ClipboardHelper.instance == null) {
                        ClipboardHelper.instance = new ClipboardHelper(context);
                    }
                    ClipboardHelper helper = ClipboardHelper.instance;
                    String text = destinationText.getText().toString();
                    ClipboardManager manager = helper.clipboardManager;
                    boolean result;
                    if (manager == null) {
                        result = false;
                    } else {
                        manager.setPrimaryClip(ClipData.newPlainText("TextModel", text));
                        result = true;
                    }
                    if (result) {
                        String msg = getString(R.string.clipboard_copied);
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The toast is posted to the UI thread and skipped when getActivity() is null.
                        activity.runOnUiThread(new ToastRunnable(TextTranslateFragment.this, activity, msg));
                    } else {
                        String msg = getString(R.string.clipboard_copy_error);
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new ToastRunnable(TextTranslateFragment.this, activity, msg));
                    }
                }
            }
        });

        // Toggles the pair in favorites. A record is built from both fields and looked up with
        // hasEntry. When it is not found, it is saved to the favorites folder, currentRecord
        // becomes the first returned saved item, and the save banner appears with its see-all
        // link. When it is found, it is deleted. This handler does not change the save icon
        // itself.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (originText.getText().toString().length() > 0 && destinationText.getText().toString().length() > 0) {
                    //first check if this item is already saved
                    String langCode = originLanguage.code;
                    String text = originText.getText().toString();
                    TextItem origin = new TextItem(langCode, text);

                    langCode = destinationLanguage.code;
                    text = destinationText.getText().toString();
                    TextItem destination = new TextItem(langCode, text);
                    currentRecord = new TranslationItem(null, origin, destination);

                    if (!MyApplication.instance.databaseManager.hasEntry(currentRecord)) {
                        //no entry has been found
                        ArrayList<ChatEntry> entries = new ArrayList<>();
                        entries.add(currentRecord);
                        List<ChatEntry> savedItems = MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.favoritesFolder);
                        // Only the first returned entry is used, cast to TranslationItem; an empty
                        // result leaves currentRecord as the unsaved record and shows no banner.
                        TranslationItem item = savedItems.size() > 0 ? (TranslationItem) savedItems.get(0) : null;
                        if (item != null) {
                            currentRecord = item;
                            saveView.show(1);
                            saveView.getButtonSeeAll().setOnClickListener(new OpenSavedClickListener(TextTranslateFragment.this));
                        }
                    } else {
                        MyApplication.instance.databaseManager.deleteEntry(currentRecord);
                    }

                }
            }
        });

        // Share does nothing for an empty destination. Otherwise it offers the destination text
        // through a chooser for ACTION_SEND with type text/plain, adding FLAG_ACTIVITY_NEW_TASK.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (destinationText.getText().toString().length() > 0) {
                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                    mIntent.setType("text/plain");
                    mIntent.putExtra(Intent.EXTRA_TEXT, destinationText.getText().toString());
                    startActivity(Intent.createChooser(mIntent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        //tab bar view
        tabBarView.getItemCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchImageCrop();
            }
        });

        // The conversation item and the conversation icon both call openConversation, so the
        // permission check applies to each of them.
        tabBarView.getItemConversation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConversation();

            }
        });

        tabBarView.getConversationIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConversation();

            }
        });

        // Saved and history open their screens only while getContext() is non-null.
        tabBarView.getItemSaved().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), SavedActivity.class);
                    getContext().startActivity(intent);

                }
            }
        });

        tabBarView.getItemHistory().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), HistoryActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });


        // These six views are routed to this fragment's onClick switch.
        byVoiceButton.setOnClickListener(this);
        byVoiceLabel.setOnClickListener(this);
        destSpeakerButton.setOnClickListener(this);
        originSpeakerButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        translateLabel.setOnClickListener(this);
        topLanguageBar.setListener(languageBarListener);

        // Returning true consumes the long press, so the destination field gets no default
        // long-press behavior such as text selection.
        destinationText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Tapping the dictionary panel opens the dictionary screen, which is shown only after a
        // successful lookup in translateText.
        dictionaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DictionaryActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * The side is sent as "EXTRA", the same key languageChangeReceiver reads back. Without a
     * context nothing opens.
     */
    public void openLanguagePicker(int side) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), LanguageActivity.class);
            intent.putExtra("EXTRA", side);
            getContext().startActivity(intent);
        }
    }
}
