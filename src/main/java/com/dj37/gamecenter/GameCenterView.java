/*
 * Builds the full-screen game-center panel from the dj37_gc_view layout, with four collapsible
 * groups wired up by a resource-name rule. Each group's views have ids named as a base name plus
 * the group number, such as dj37_gc_list1 or dj37_gc_arrow3. Header taps go to one toggle listener
 * per group. Expanding clears the list, shows the loading view and asks Danji37 for that group's
 * games. GroupRequestCallback, given this view and the group id, is the one handed the reply;
 * hideLoading and showGameCenter take a group id or a reply for that step.
 */
package com.dj37.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj37.Danji37;
import com.dj37.common.ResourceUtil;
import com.dj37.gamecenter.model.GameCenterResponse;

/**
 * The big window: four groups of games, each with its header and arrow, its list and its id,
 * and a close control.
 */
public class GameCenterView extends LinearLayout {

    final Context context;

    /**
     * These numbers are both the suffixes of the layout's view ids and the groupId sent to the
     * server, so they must match the layout.
     */
    final int firstGroupId = 1, secondGroupId = 2, thirdGroupId = 3, fourthGroupId = 4;
    LinearLayout firstGroupLayout, secondGroupLayout, thirdGroupLayout, fourthGroupLayout;
    ImageView firstGroupArrow, secondGroupArrow, thirdGroupArrow, fourthGroupArrow;
    boolean firstGroupExpanded, secondGroupExpanded, thirdGroupExpanded, fourthGroupExpanded;

    public GameCenterView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout's root as this view's first child, which
        // the close animation later targets.
        LayoutInflater.from(context).inflate(resourceId("dj37_gc_view", "layout"), this);

        // Ids are resolved by name at run time; getIdentifier gives 0 for a name the layout lacks,
        // and findViewById then finds no view.
        firstGroupLayout = (LinearLayout) groupView("dj37_gc_list", firstGroupId);
        secondGroupLayout = (LinearLayout) groupView("dj37_gc_list", secondGroupId);
        thirdGroupLayout = (LinearLayout) groupView("dj37_gc_list", thirdGroupId);
        fourthGroupLayout = (LinearLayout) groupView("dj37_gc_list", fourthGroupId);
        firstGroupArrow = (ImageView) groupView("dj37_gc_arrow", firstGroupId);
        secondGroupArrow = (ImageView) groupView("dj37_gc_arrow", secondGroupId);
        thirdGroupArrow = (ImageView) groupView("dj37_gc_arrow", thirdGroupId);
        fourthGroupArrow = (ImageView) groupView("dj37_gc_arrow", fourthGroupId);
        groupView("dj37_gc_header", firstGroupId).setOnClickListener(
                new ToggleFirstGroupListener(this));
        groupView("dj37_gc_header", secondGroupId).setOnClickListener(
                new ToggleSecondGroupListener(this));
        groupView("dj37_gc_header", thirdGroupId).setOnClickListener(
                new ToggleThirdGroupListener(this));
        groupView("dj37_gc_header", fourthGroupId).setOnClickListener(
                new ToggleFourthGroupListener(this));

        findViewById(resourceId("dj37_gc_close", "id")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The panel fades out; the listener then brings the small icon back.
                        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                        // A 300 ms fade; GameCenterAnimationListener is given this view so it can
                        // act once the fade ends.
                        animation.setDuration(300);
                        animation.setAnimationListener(
                                new GameCenterAnimationListener(GameCenterView.this));
                        // Child 0 is the inflated root, so the whole visible panel fades; this
                        // method itself does not remove the window.
                        getChildAt(0).startAnimation(animation);
                    }
                });
    }

    private int resourceId(String name, String type) {
        return ResourceUtil.getResourceId(name, type, context.getPackageName(), context);
    }

    /**
     * For name dj37_gc_list and group 2 this looks up the view whose id is named dj37_gc_list2.
     */
    private View groupView(String name, int groupId) {
        return findViewById(resourceId(name + groupId, "id"));
    }

    void expandGroup(int groupId, LinearLayout groupLayout) {
        // Clearing first keeps a re-expanded group from showing the previous reply's games twice,
        // because showGameCenter only appends.
        groupLayout.removeAllViews();
        groupLayout.setVisibility(View.VISIBLE);
        groupView("dj37_gc_loading", groupId).setVisibility(View.VISIBLE);
        // The request is asynchronous, so this returns while the loading view is still shown; the
        // callback carries groupId to tie the reply to this group.
        Danji37.getInstance().requestGames(groupId,
                new GroupRequestCallback(this, groupId, context));
    }

    void collapseGroup(LinearLayout groupLayout) {
        groupLayout.setVisibility(View.GONE);
    }

    void hideLoading(int groupId) {
        groupView("dj37_gc_loading", groupId).setVisibility(View.GONE);
    }

    /**
     * Picks the list by the reply's own groupId, not by which header was tapped; each game name
     * becomes a plain TextView in reply order, and an empty games array adds nothing.
     */
    void showGameCenter(GameCenterResponse response) {
        LinearLayout groupLayout = (LinearLayout) groupView("dj37_gc_list",
                response.getGroupId());
        for (String game : response.getGames()) {
            TextView item = new TextView(context);
            item.setText(game);
            groupLayout.addView(item);
        }
    }

}
