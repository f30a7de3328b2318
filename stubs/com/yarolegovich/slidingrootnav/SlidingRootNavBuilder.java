// Stand-in for SlidingRootNav's com.yarolegovich.slidingrootnav.SlidingRootNavBuilder: wraps the activity's content
// view in a SlidingRootNavLayout with the menu under it.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int menuLayoutRes;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private float rootScale = 0.65f;
    private Bundle savedState;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutResId) {
        menuLayoutRes = layoutResId;
        return this;
    }

    /** The toolbar's navigation button opens and closes the menu. */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        savedState = state;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() != 1) {
            throw new IllegalStateException("The content view must hold exactly one child: call setContentView first");
        }
        if (menuLayoutRes == 0) {
            throw new IllegalStateException("No menu layout given");
        }
        View oldRoot = contentView.getChildAt(0);
        contentView.removeAllViews();
        final SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        layout.menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.rootView = oldRoot;
        layout.rootScale = rootScale;
        layout.maxDragDistance = Math.round(180 * activity.getResources().getDisplayMetrics().density);
        layout.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        layout.dragStateListeners.addAll(dragStateListeners);
        layout.addView(layout.menuView);
        layout.addView(oldRoot);
        contentView.addView(layout);
        layout.menuView.setVisibility(View.INVISIBLE);
        if (toolbar != null) {
            // The icon stays a static hamburger here, unlike the library, which drives an
            // ActionBarDrawerToggle from the drag so the icon turns into an arrow as the menu
            // opens.
            toolbar.setNavigationIcon(new DrawerArrowDrawable(activity));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.isMenuOpened()) {
                        layout.closeMenu();
                    } else {
                        layout.openMenu();
                    }
                }
            });
        }
        if (savedState == null && menuOpened) {
            layout.moveTo(true, false);
        }
        return layout;
    }
}
