/*
 * Manages the two game-center overlays as static singletons added straight to the WindowManager: a
 * small icon at the left edge and a full-screen panel. Tapping the icon swaps it for the panel.
 * Each create call returns early when its window already exists, and each remove call does nothing
 * when it is absent, so repeated show or hide calls are tolerated. The views live in static
 * fields, so this class, not the caller, holds them between calls.
 */
package com.dj37.gamecenter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dj37.common.ResourceUtil;

/**
 * The game center's two windows over the game: the small floating icon, whose tap opens the big
 * window (GameCenterView).
 */
public class FloatWindowManager {

    /**
     * Non-null exactly while the view is attached; the remove methods clear them right after
     * removeView.
     */
    private static ImageView smallWindow;
    private static GameCenterView bigWindow;

    public static void createSmallWindow(final Context context) {
        if (smallWindow != null) {
            return;
        }
        smallWindow = new ImageView(context);
        smallWindow.setImageResource(ResourceUtil.getResourceId("dj37_gc_icon", "drawable",
                context.getPackageName(), context));
        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the icon before adding the panel keeps only one overlay on screen at a
                // time.
                removeSmallWindow(context);
                createBigWindow(context);
            }
        });
        // WRAP_CONTENT on both sides keeps the icon at its drawable's size, pinned to the left
        // edge and centred vertically.
        getWindowManager(context).addView(smallWindow, layoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static void createBigWindow(Context context) {
        if (bigWindow != null) {
            return;
        }
        bigWindow = new GameCenterView(context);
        // MATCH_PARENT on both sides makes the panel cover the whole window area.
        getWindowManager(context).addView(bigWindow, layoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            getWindowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams layoutParams(int size, int gravity) {
        // TYPE_APPLICATION needs an activity's window token, so callers pass an Activity context;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // TRANSLUCENT allows a see-through background.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

}
