/*
 * Robolectric tests of the floating game center. Each test runs on a new China Mobile Device.
 * Helpers pick the game center's windows out of all window views, open the panel by clicking the
 * icon, and look up resource ids by name. Tests click headers and buttons on the view, then poll
 * with Device.await while the server answers and the main looper runs. They check group expansion,
 * the arrow drawables, loading indicators and toasts. The last test parses GameCenterResponse JSON
 * directly with no device involved.
 */
package com.dj37.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj37.gamecenter.model.GameCenterResponse;
import com.welvotia.sqsy.ahcz.dj.Device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game center, shown by the server's answer, opened, its groups, closed. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    private Device device;

    @Before
    public void start() throws Exception {
        // The Device constructor resets the static pay flags and the FloatWindowManager window
        // fields, so no window from an earlier test is carried over.
        device = new Device(Device.CHINA_MOBILE);
    }

    @After
    public void stop() {
        device.stop();
    }

    /** The game center's windows over the game. */
    private static List<View> windows() {
        List<View> windows = new ArrayList<View>();
        // Only ImageView (the icon) and GameCenterView (the open panel) count, and other window
        // views are ignored. A size of 1 therefore means exactly one of the two is shown.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof ImageView || window instanceof GameCenterView) {
                windows.add(window);
            }
        }
        return windows;
    }

    private GameCenterView open() {
        // Precondition: init must leave the icon as window 0. If the server hides it, get(0)
        // throws IndexOutOfBoundsException.
        device.init();
        windows().get(0).performClick();
        device.await(() -> windows().size() == 1 && windows().get(0) instanceof GameCenterView);
        return (GameCenterView) windows().get(0);
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id makes findViewById return
        // null and the following performClick fail.
        return device.app.getResources().getIdentifier(name, type, device.app.getPackageName());
    }

    private int arrow(ImageView arrow) {
        // The shadow reports the resource the drawable was built from, which lets the arrow be
        // compared with dj37_gc_group_on or dj37_gc_group_off.
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serversAnswerShowsOrHidesTheIcon() throws Exception {
        device.init();
        assertEquals(1, windows().size());
        assertTrue(windows().get(0) instanceof ImageView);
        // The first device is stopped by hand because the field is about to be overwritten. Then
        // showGameCenter is set to 0 before init, since init sends the request whose answer
        // carries it.
        device.stop();

        device = new Device(Device.CHINA_MOBILE);
        device.server.showGameCenter = 0;
        device.init();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void opensExpandsAndCollapsesGroupsAndClosesBackToTheIcon() {
        GameCenterView view = open();
        // Expansion and the arrow change at once on click, but the games arrive later, so their
        // count is awaited.
        view.findViewById(id("dj37_gc_header1", "id")).performClick();
        assertTrue(view.firstGroupExpanded);
        assertEquals(id("dj37_gc_group_on", "drawable"), arrow(view.firstGroupArrow));
        device.await(() -> view.firstGroupLayout.getChildCount() == 3);
        assertEquals("星际跳跃", ((TextView) view.firstGroupLayout.getChildAt(0)).getText());
        assertEquals(View.GONE, view.findViewById(id("dj37_gc_loading1", "id")).getVisibility());

        view.findViewById(id("dj37_gc_header4", "id")).performClick();
        device.await(() -> view.fourthGroupLayout.getChildCount() == 2);

        // Groups expand independently: collapsing group 1 leaves group 4 open.
        view.findViewById(id("dj37_gc_header1", "id")).performClick();
        assertEquals(View.GONE, view.firstGroupLayout.getVisibility());
        assertEquals(id("dj37_gc_group_off", "drawable"), arrow(view.firstGroupArrow));
        assertEquals(View.VISIBLE, view.fourthGroupLayout.getVisibility());

        view.findViewById(id("dj37_gc_close", "id")).performClick();
        device.await(() -> windows().size() == 1 && windows().get(0) instanceof ImageView);
    }

    @Test
    public void failedLoadToastsAndStopsLoading() {
        // Set before open so that the server fails the second group's request.
        device.server.failGroup = 2;
        GameCenterView view = open();
        view.findViewById(id("dj37_gc_header2", "id")).performClick();
        device.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("是不是网络开小差，加载失败了~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(id("dj37_gc_loading2", "id")).getVisibility());
        assertEquals(0, view.secondGroupLayout.getChildCount());
    }

    @Test
    public void readsAGroupsGamesAndRefusesAnAnswerWithout() throws Exception {
        GameCenterResponse response = new GameCenterResponse("{groupId: 3, games: ['a', 'b']}");
        assertEquals(3, response.getGroupId());
        assertEquals("[a, b]", response.getGames().toString());
        // fail() throws AssertionError, which the JSONException catch does not swallow. The test
        // therefore fails if a missing games list is accepted.
        try {
            new GameCenterResponse("{groupId: 3}");
            fail();
        } catch (JSONException expected) {
        }
    }

}
