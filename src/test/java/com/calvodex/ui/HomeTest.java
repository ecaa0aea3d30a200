/*
 * Checks the home tab against the seeded news and against user rows added to the test backend. One
 * test checks the volunteer count, the banner and the list order, and one follows a news row into
 * its detail screen. The third test adds extra news so the list needs a second page. It then
 * exercises leaving the tab early, loading pages offline and online, and a pull offline. Each test
 * waits on the asynchronous loads through waitFor before it asserts anything.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvodex.AppStart;
import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.ui.fragment.TempFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The home tab: banner, volunteer count and the seeded news, newest first, and a news item's page. */
public class HomeTest extends AppTestBase {

    /**
     * These are the seeded titles in the order the list shows them. newsList waits until there is
     * one row per entry, and the detail test uses an entry's index as its row position.
     */
    private static final List<String> NEWS = Arrays.asList("河道清洁行动圆满结束", "年度优秀志愿者名单公布",
            "社区图书角招募周末管理员", "冬季关爱老人志愿服务启动");

    /**
     * This returns only once every seeded row is laid out, so callers can index children without
     * racing the first load.
     */
    private static RecyclerView newsList(Activity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.temp_recycle);
        waitFor(() -> list.getChildCount() == NEWS.size());
        return list;
    }

    @Test
    public void launchShowsBannerVolunteerCountAndNews() throws Exception {
        // Two role-1 users and one role-3 user are added, and the count asserted below is 2. The
        // role-3 row is the case the expected count leaves out.
        backend.store.insert("users", Store.row("phone", "13500000001", "role", 1));
        backend.store.insert("users", Store.row("phone", "13500000002", "role", 1));
        backend.store.insert("users", Store.row("phone", "13500000003", "role", 3));
        Activity main = AppStart.launch();
        RecyclerView list = newsList(main);
        TextView count = main.findViewById(R.id.volunteer_count);
        // The count is filled in after its own reply, so the test waits for any text before
        // comparing.
        waitFor(() -> count.length() > 0);

        assertEquals("2名志愿者", count.getText().toString());
        assertEquals("冬季关爱老人志愿服务启动", ((TextView) main.findViewById(R.id.banner_title)).getText().toString());
        List<String> texts = texts(list);
        // texts yields two strings per row, the title and then its time. Titles therefore sit at
        // indexes 0, 2, 4 and 6, and the first row's time is at index 1.
        assertEquals(NEWS, Arrays.asList(texts.get(0), texts.get(2), texts.get(4), texts.get(6)));
        assertEquals("2026-12-12", texts.get(1));
    }

    @Test
    public void aNewsRowOpensItsDetail() throws Exception {
        Activity main = AppStart.launch();
        // indexOf gives 2, so this clicks the third row.
        View row = newsList(main).getChildAt(NEWS.indexOf("社区图书角招募周末管理员"));
        row.performClick();
        // The click only records the intent under Robolectric. The detail screen is built from
        // that same intent, so its extras reach it unchanged.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), open.getComponent().getClassName());

        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.new_content);
        // The body arrives after the detail's own request. Waiting on it also means the title and
        // time have been set.
        waitFor(() -> content.length() > 0);
        assertEquals("社区图书角招募周末管理员", ((TextView) detail.findViewById(R.id.new_title)).getText().toString());
        assertEquals("2026-12-05 10:30", ((TextView) detail.findViewById(R.id.new_time)).getText().toString());
        assertTrue(content.getText().toString().startsWith("图书角每周六、周日开放"));
    }
    @Test
    public void theHomeTabRetriesAPageSkippedOfflineStopsItsSpinnerOfflineAndMindsLeaving() throws Exception {
        // The inserted rows are kept so the finally block removes exactly these from the shared
        // store.
        List<Map<String, Object>> added = new ArrayList<>();
        // Twelve added rows plus the four seeded ones make 16. That is 10 on the first page and 6
        // on the second, matching the waits below.
        for (int i = 0; i < 12; i++) {
            added.add(backend.store.insert("news", Store.row("title", "志愿快讯" + i, "area", "",
                    "createTime", "2026-11-" + (10 + i) + " 09:00:00", "imgs", new ArrayList<>())));
        }
        try {
            // The tab left before its first replies, and left during a pull's one-second wait.
            leaveBeforeReply(Robolectric.buildActivity(MainActivity.class).create().start().resume().get(), new TempFragment());
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            pull(left.get().findViewById(R.id.temp_refresh));
            left.pause().stop().destroy();
            // Idling two seconds runs the pull's pending reload after the activity is destroyed.
            // The test fails if that throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = main.findViewById(R.id.temp_recycle);
            NestedScrollView scroll = main.findViewById(R.id.temp_scroll);
            waitFor(() -> list.getChildCount() == 10);
            // Scrolled to the end offline, page 2 is skipped; online, the next scroll loads it.
            for (boolean online : new boolean[]{false, true}) {
                setOnline(online);
                // The scroll goes back to the top first, because View.scrollTo reports no change
                // when the position is unchanged. A second scroll to the bottom would otherwise
                // not trigger a load.
                scroll.scrollTo(0, 0);
                // The bottom offset is the content height minus the viewport height.
                scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
                settle();
            }
            waitFor(() -> list.getChildCount() == 16);
            setOnline(false);
            SwipeRefreshLayout refresh = main.findViewById(R.id.temp_refresh);
            // This pull is made offline after both pages are in. One second covers the pull's
            // delay, after which the spinner must be off.
            pull(refresh);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(refresh.isRefreshing());
        } finally {
            // This runs even when an assertion fails, so the extra news never stays in the store.
            backend.store.table("news").removeAll(added);
        }
    }
}
