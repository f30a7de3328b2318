/*
 * Runs the main translation screen. It shows a start panel of shortcut icons over a
 * TextTranslateFragment, inside a sliding root menu whose entries open history, saved items,
 * sharing, the store page and web pages. onCreate builds everything in a fixed order: layout,
 * local broadcast receiver, keyboard popup, update check, toolbars, sliding menu, fragment, click
 * handlers, then an open-app analytics event. Other components reach the activity through local
 * broadcasts, which ask it to close the menu or request the record-audio permission. It also
 * rebroadcasts keyboard height changes reported by KeyboardPopup. The receiver and the popup
 * listener are attached in onCreate and released in onDestroy.
 */
package com.renvafen.language.TranslateAll.screens.main.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.BaseActivity;
import app.main.listeners.DrawerStateListener;
import app.main.listeners.MainMenuCloseTask;
import app.main.listeners.MainHeaderClickListener;
import app.main.listeners.MainMenuCloseListener;
import app.main.listeners.MainNavClickListener;
import app.main.listeners.TextTranslateFragment;
import app.keyboard.KeyboardHeightListener;
import app.keyboard.KeyboardPopup;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionRequest;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarViewMain;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements KeyboardHeightListener so the KeyboardPopup built in onCreate can report height
 * changes through onKeyboardChanged.
 */
public class MainActivity extends BaseActivity implements KeyboardHeightListener {
    /**
     * Created in onCreate over the content root, shown once the root view is attached, and
     * dismissed in onDestroy.
     */
    public KeyboardPopup keyboardPopup;
    public TLToolbarView toolbar;
    public TLToolbarViewMain toolbarMain;
    /**
     * Built by SlidingRootNavBuilder in onCreate before updateFragment runs, which matters because
     * updateFragment calls closeMenu on it without a null check.
     */
    public SlidingRootNav slidingMenu;
    public TextTranslateFragment translateFragment;
    public ImageView menuBarIcon;
    public TextView homeText,historyText,savedText,shareText,rateUsText,moreAppText,privacyPolicyText;
    public boolean menuOpened = false;
    /**
     * Static, so it holds the start panel of the most recently created instance; the
     * text-translate icon hides it and onBackPressed shows it again.
     */
    public static RelativeLayout startView;

    /**
     * The one permission checked by hasRecordPermission and requested by hasRecordPermissions.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_classy_activity_main);

        // One receiver handles both actions: closing the left menu and running the
        // record-permission request on this activity.
        IntentFilter intentFilter = new IntentFilter("NOTIFY_LEFT_MENU_CLOSED");
        intentFilter.addAction("NOTIFY_REQUEST_RECORD_PERMISSIONS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        View activityRootView = findViewById(android.R.id.content);
        // The popup measures the keyboard against the content root; setting listener to this
        // routes each height change to onKeyboardChanged.
        keyboardPopup = new KeyboardPopup(getBaseContext(), activityRootView);
        keyboardPopup.listener = this;


        // Store dialog; either button closes the activity.
        new AppUpdater(this)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .setDisplay(Display.NOTIFICATION)
                .setDisplay(Display.DIALOG)
                .setCancelable(false)
                .setButtonDismissClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setButtonDoNotShowAgain("")
                .setButtonDoNotShowAgainClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .showAppUpdated(false)
                .start();



        startView = findViewById(R.id.rlMainStartView);
        toolbar = findViewById(R.id.toolbarView);
        toolbar.getBackView().setVisibility(View.GONE);
        toolbar.getLeftMenuView().setVisibility(View.VISIBLE);
        toolbar.getLeftMenuView().setOnClickListener(new MainNavClickListener(MainActivity.this));

        toolbar.getTitleView().setText(getString(R.string.app_name));
        toolbar.getLeftMenuView().setOnClickListener(new MainMenuCloseListener(this));

        // A second toolbar carries the same title; its left menu view goes to
        // MainHeaderClickListener instead.
        toolbarMain = findViewById(R.id.toolbarView1);
        toolbarMain.getBackView().setVisibility(View.GONE);
        toolbarMain.getLeftMenuView().setVisibility(View.VISIBLE);
        toolbarMain.getTitleView().setText(getString(R.string.app_name));
        toolbarMain.getLeftMenuView().setOnClickListener(new MainHeaderClickListener(this));


        // Wrap the activity content in the sliding root menu layout.
        // Tablets get a root scale of 0.6 and phones 0.7.
        float rootScale = getResources().getBoolean(R.bool.isTablet) ? 0.6f : 0.7f;
        // Receives the menu's drag state changes while the user slides it.
        DrawerStateListener drawerStateListener = new DrawerStateListener(MainActivity.this);
        // withContentClickableWhenMenuOpened(true) keeps the scaled content tappable while the
        // menu is open, and withSavedState restores the open or closed state after recreation.
        slidingMenu = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withRootViewScale(rootScale)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.l_classy_layout_left_menu2)
                .addDragStateListener(drawerStateListener)
                .inject();


        // Removes the navigation icon from the toolbar, which withToolbarMenuToggle sets for its
        // toggle, so the toolbar's own left menu view is the visible menu button.
        toolbar.setNavigationIcon(null);
        // A new fragment is made only when none is held; updateFragment then replaces whatever
        // sits in fragmentContainer with it.
        if(translateFragment==null){
            translateFragment=new TextTranslateFragment();
        }

        updateFragment(translateFragment);
        // PopupWindow.showAtLocation needs a window token, which the root view has only once
        // attached, so the call is posted to run after the view is laid out.
        findViewById(R.id.rootView).post(new Runnable() {
            @Override
            public void run() {
                showKeyboardPopup();
            }
        });

        menuBarIcon=findViewById(R.id.ivMenuBar);
        homeText=findViewById(R.id.tvHome);
        historyText=findViewById(R.id.tvHistory);
        savedText=findViewById(R.id.tvSaved);
        shareText=findViewById(R.id.tvShare);
        rateUsText=findViewById(R.id.tvRateUs);
        moreAppText=findViewById(R.id.tvMoreApp);
        privacyPolicyText=findViewById(R.id.tvPrivacyPolicy);


        // Only hides the start panel; the fragment that is already in place stays as it is.
        findViewById(R.id.ivTextTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startView.setVisibility(View.GONE);

            }
        });
        // These shortcut handlers delegate to translateFragment, which onCreate has already set to
        // a non-null fragment.
        findViewById(R.id.ivVoiceConversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateFragment.openConversation();
            }
        });
        findViewById(R.id.ivCameraTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateFragment.launchImageCrop();

            }
        });
        findViewById(R.id.ivBookMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSaved();

            }
        });
        findViewById(R.id.ivBistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });



        menuBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.openMenu();
            }
        });
        // Each menu entry calls closeMenuDelayed first, so the menu closes 250 ms after the tap
        // while the chosen action starts at once; Home only closes the menu.
        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);

            }
        });

        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);

                openHistory();

            }
        });

        savedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);
                openSaved();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND with the name from getAppName and a store link
                // for this package; if getAppName fails it returns an empty string and the text
                // just lacks the name.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Download " +
                        getAppName(MainActivity.this) +
                        " application.Share it with your friends.\n " +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            }
        });


        rateUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the web store page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        moreAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);
                try{
                    // Opens the address held in the R.string.more resource in whatever app handles
                    // ACTION_VIEW.
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                    startActivity(intent);
                }

            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuDelayed(MainActivity.this);
                try{
                    // Opens the address held in the R.string.privacy_policy resource with
                    // ACTION_VIEW.
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy)));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy)));
                    startActivity(intent);
                }

            }
        });



        try {
            // Runs on every onCreate, including recreation after a configuration change, so one
            // visit can log my_user_open_app more than once, each time with the device ANDROID_ID
            // and the current time in milliseconds.
            String android_id = Settings.Secure.getString(MainActivity.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Bundle params = new Bundle();
            params.putString("device_id", android_id);
            params.putLong("time_open", System.currentTimeMillis());
            FirebaseAnalytics.getInstance(MyApplication.instance.getApplicationContext())
                    .logEvent("my_user_open_app", params);
        } catch (Exception e) {
            // Analytics failures are ignored.
        }


    }





    /**
     * Shows the popup at the window origin with a transparent background, but only when it is not
     * already showing and its parent view is attached, so repeated calls and calls before attach
     * do nothing.
     */
    private void showKeyboardPopup(){
        if (!keyboardPopup.isShowing() && keyboardPopup.parentView.getWindowToken() != null) {
            keyboardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            keyboardPopup.showAtLocation(keyboardPopup.parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Ignores null, closes the menu, then replaces the content of fragmentContainer; commit only
     * schedules the transaction, so the fragment is not yet attached when this returns.
     */
    private void updateFragment(TextTranslateFragment fragment){
        if(fragment==null){
            return;
        }
        slidingMenu.closeMenu();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();

    }

    /**
     * Unregisters the receiver and clears the popup listener before dismissing it, so later
     * keyboard changes no longer reach this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        keyboardPopup.listener = null;
        keyboardPopup.dismiss();

    }

    /**
     * Logs its_dau on every onStart, so each return to the foreground sends one event with the
     * deviceId from MyApplication and the current time.
     */
    @Override
    public void onStart() {
        super.onStart();
        String deviceId = MyApplication.instance.deviceInfo.deviceId;
        try {
            Bundle params = new Bundle();
            params.putString("device_id", deviceId);
            params.putLong("date", System.currentTimeMillis());
            FirebaseAnalytics.getInstance(MyApplication.instance.getApplicationContext())
                    .logEvent("its_dau", params);
        } catch (Exception e) {
            // Analytics failures are ignored.
        }
    }

    /**
     * Passes the height on to other components as a local NOTIFY_KEYBOARD_CHANGE broadcast under
     * EXTRAS_KEYBOARD_HEIGHT; the orientation argument is not forwarded.
     */
    @Override
    public void onKeyboardChanged(int keyboardHeight, int mOrientation) {
        Intent intent = new Intent("NOTIFY_KEYBOARD_CHANGE");
        intent.putExtra("EXTRAS_KEYBOARD_HEIGHT", keyboardHeight);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Static and checked against the application instance, so any code can call it without holding
     * an activity.
     */
    public static boolean hasRecordPermission() {
        return PermissionHelper.hasPermissions(MyApplication.instance, requiredPermissions);
    }

    /**
     * Actions are matched by compareTo returning 0, which is exact string equality. The permission
     * action expects a Serializable PermissionCallback under the permissioncallback extra; if that
     * extra is missing the callback is null and hasRecordPermissions does nothing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo("NOTIFY_LEFT_MENU_CLOSED") == 0) {
                if (slidingMenu != null) {
                    slidingMenu.closeMenu();

                }

            }
            if (intent.getAction().compareTo("NOTIFY_REQUEST_RECORD_PERMISSIONS") == 0) {
                MainActivity.this.hasRecordPermissions((PermissionCallback)
                        intent.getSerializableExtra("permissioncallback"));
            }
        }

    };

    /**
     * On each ACTION_DOWN, focus is cleared and the keyboard hidden when an EditText has focus and
     * the touch lands outside its visible rectangle. For example, with the field at rect
     * (0,200)-(1080,400), a tap at y=600 hides the keyboard, while a tap at y=300 keeps it open.
     * With any other focused view the keyboard is hidden, with nothing focused nothing happens,
     * and the event always goes on to super.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null && v!=null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event );
    }

    /**
     * Acts only when the permission is missing and a callback is given. If the activity-context
     * check reports it granted, onGranted runs at once. Otherwise a PermissionRequest is queued in
     * PermissionHelper.pendingRequests and its code is used as the request code, so
     * onRequestPermissionsResult can match the answer back to this callback.
     */
    private void hasRecordPermissions(PermissionCallback permissionCallback) {
        if (!hasRecordPermission()) {
            if (permissionCallback != null) {
                if (PermissionHelper.hasPermissions(this, requiredPermissions)) {
                    permissionCallback.onGranted();
                } else {
                    PermissionRequest request = new PermissionRequest(new ArrayList<String>(Arrays.asList(requiredPermissions)), permissionCallback);
                    PermissionHelper.pendingRequests.add(request);
                    ActivityCompat.requestPermissions(this, requiredPermissions, request.code);
                }
            }
        }

    }
    /**
     * Resolves the label resource id from this package's ApplicationInfo. If the label was set as
     * a literal string, labelRes is 0 and getString throws; that case, like any other failure,
     * yields an empty string.
     */
    private  String getAppName(Context context){
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo installedPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo installedAppInfo = installedPackageInfo.applicationInfo;
            name = context.getResources().getString(installedAppInfo.labelRes);

        }catch (Exception ex){
            name = "";
            ex.printStackTrace();

        }
        return name;
    }
    /**
     * Started from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to succeed.
     */
    public void openHistory(){

        if(getApplicationContext()!=null){
            getApplicationContext().startActivity(new Intent(getApplicationContext(), HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK ));
        }

    }
    /**
     * Same launch pattern as openHistory, targeting SavedActivity.
     */
    public void openSaved(){
        if(getApplicationContext()!=null){
            getApplicationContext().startActivity(new Intent(getApplicationContext(),
                    SavedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * Back order: if the menu is open, closing it handles the press. Otherwise a
     * hidden start view is shown again. Only after that does a second press within 2000 ms call
     * finishAffinity. Any other press shows a toast and sets this flag, which is cleared 2 s
     * later.
     */
    public boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuOpened()){
            slidingMenu.closeMenu();
            return;
        }
        else if (startView.getVisibility()==View.GONE){
            startView.setVisibility(View.VISIBLE);
            return;
        }

        // With the menu closed and the start panel showing: a press at 0 ms sets the flag and
        // shows the toast, a press at 1500 ms exits, and a press at 2500 ms only shows the toast
        // again.
        if (backPressedOnce) {
            finishAffinity();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT)
                .show();
        // Created on the main thread, so the reset runs on the main looper 2000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper matches requestCode against the requests queued by hasRecordPermissions
        // and reports through their callbacks; the permissions array is not passed on.
        PermissionHelper.handleResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Static and taking the activity so the menu click handlers can call it. It does nothing if
     * the menu is not built, otherwise it posts MainMenuCloseTask to run 250 ms later. new
     * Handler() needs a Looper on the calling thread, so callers must be on the UI thread.
     */
    public static void closeMenuDelayed(MainActivity mainActivity) {
        if (mainActivity.slidingMenu != null) {
            new Handler().postDelayed(new MainMenuCloseTask(mainActivity), 250);
        }

    }
}
