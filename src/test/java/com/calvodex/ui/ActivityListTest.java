/*
 * Robolectric tests of the activities tab in MainActivity and of the activity search screen, run
 * against the backend store that AppTestBase provides. Each test inserts rows with activity(),
 * builds the screen, and polls in waitFor. While polling it feeds location fixes with
 * simulateLocation and reads the lists through their adapters with rows() and titles(). page() and
 * spinner() find one list page among the tab's child fragments, so that paging, pulls, a failed
 * fix and an offline pull can be driven on it. The last steps remove the whole tab while work is
 * still pending.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.bean.ActiveBean;
import com.calvodex.ui.adapter.ActiveAdapter;
import com.calvodex.ui.adapter.ActiveViewPageAdapter;
import com.calvodex.ui.fragment.ActivityAllFragment;
import com.calvodex.ui.fragment.ActivityFragment;
import com.calvodex.ui.fragment.ActivityHelpFragment;
import com.calvodex.ui.fragment.ActivityOrgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The activities tab: its four lists by kind, and the search by title. */
public class ActivityListTest extends AppTestBase {

    /** An activity as PublishRoutes stores it, open for sign-up from yesterday, running tomorrow. */
    static Map<String, Object> activity(Object uid, int type, String title, double latitude, double longitude) {
        // Minute precision is enough for these fields. A day is 24 × 60 × 60 × 1000 = 86400000 ms.
        // With now at 10:00, sign-up opens at 10:00 the day before and closes at 10:00 the next
        // day, the start falls at that same moment, and the end comes one day later.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long day = 86400000L;
        long now = System.currentTimeMillis();
        // The inserted row is returned so callers can read back its id, as the search test does
        // with river.
        return backend.store.insert("activities", Store.row("uid", uid, "activeType", type, "title", title,
                "content", "内容", "signStart", format.format(new Date(now - day)),
                "signEnd", format.format(new Date(now + day)), "startTime", format.format(new Date(now + day)),
                "endTime", format.format(new Date(now + 2 * day)), "area", "330106", "address", "西湖边",
                "latitude", latitude, "longitude", longitude, "contact", "王五", "contactPhone", "13900000000",
                "ended", 0, "deleted", 0));
    }

    private static List<ActiveBean.DataBean.ActivesBean.RecordsBean> rows(RecyclerView list) {
        // Assumes the list's adapter is an ActiveAdapter; any other adapter fails here with a
        // ClassCastException.
        return ((ActiveAdapter) list.getAdapter()).getData();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Titles come out in adapter order, so an equals check on the result also checks the order
        // of the rows.
        for (ActiveBean.DataBean.ActivesBean.RecordsBean record : rows(list)) {
            titles.add(record.getTitle());
        }
        return titles;
    }

    @Test
    public void eachTabListsOnlyItsKind() throws Exception {
        activity(0, 1, "个人活动", 30.25, 120.15);
        activity(0, 2, "组织活动", 30.25, 120.15);
        activity(0, 3, "帮扶活动", 30.25, 120.15);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_activity).performClick();
        ActiveViewPageAdapter adapter = (ActiveViewPageAdapter) ((ViewPager) main.findViewById(R.id.active_viewPager)).getAdapter();
        RecyclerView[] lists = new RecyclerView[4];
        // Each poll feeds a fresh fix at the rows' coordinates and reads all four pages again,
        // because a page's view may not exist yet. The wait ends only when the all page holds the
        // three titles and every kind page holds at least one row.
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            for (int i = 0; i < 4; i++) {
                if (adapter.getItem(i).getView() == null) {
                    return false;
                }
                lists[i] = adapter.getItem(i).getView().findViewById(R.id.active_child_recycle);
            }
            return titles(lists[0]).containsAll(Arrays.asList("个人活动", "组织活动", "帮扶活动"))
                    && !rows(lists[1]).isEmpty() && !rows(lists[2]).isEmpty() && !rows(lists[3]).isEmpty();
        });
        // Tab titles in order, each list of its own kind: help 3, organisation 2, person 1
        assertEquals("全部", adapter.getPageTitle(0));
        // Slot 0 is a filler that is never read: the loop starts at 1, because the all tab mixes
        // every kind.
        int[] kinds = {0, 3, 2, 1};
        List<String> tabs = Arrays.asList("全部", "帮扶", "组织", "个人");
        for (int i = 1; i < 4; i++) {
            assertEquals(tabs.get(i), adapter.getPageTitle(i));
            // Each tab's title plus 活动 is the title of the row inserted for its kind; for example
            // 组织 gives 组织活动.
            assertTrue(titles(lists[i]).contains(tabs.get(i) + "活动"));
            for (ActiveBean.DataBean.ActivesBean.RecordsBean record : rows(lists[i])) {
                assertEquals(kinds[i], record.getActiveType());
            }
        }
    }

    /** A list page of the activities tab, once its view is built. */
    private static Fragment page(MainActivity main, Class<?> type) {
        // Only added top-level fragments are searched, and an unadded tab contributes an empty
        // list. The class must match exactly and the view must be built; if no page qualifies the
        // result is null.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (f.getClass() == type && f.getView() != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static SwipeRefreshLayout spinner(MainActivity main, Class<?> type) {
        // Throws a NullPointerException if the page is not found, so callers look it up only after
        // it has loaded.
        return page(main, type).getView().findViewById(R.id.refresh);
    }

    @Test
    public void theAllListLoadsOnePageAFlingRetriesAFailedPageReloadsPageOneAndSurvivesBeingLeft() throws Exception {
        // 25 rows make two full pages of 10 and a last page of 5.
        for (int i = 0; i < 25; i++) {
            activity(0, 1, "活动" + i, 30.25, 120.15);
        }
        List<String> all = new ArrayList<>();
        // Prepending reverses the table order, so all holds the last stored title first, which is
        // the order the list is expected to page in.
        for (Map<String, Object> row : backend.store.table("activities")) {
            all.add(0, String.valueOf(row.get("title")));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_activity).performClick();
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            return page(main, ActivityAllFragment.class) != null
                    && rows(page(main, ActivityAllFragment.class).getView().findViewById(R.id.active_child_recycle)).size() == 10;
        });
        ActivityAllFragment page = (ActivityAllFragment) page(main, ActivityAllFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.active_child_recycle);
        SwipeRefreshLayout refresh = spinner(main, ActivityAllFragment.class);
        // A pull while the next page is on its way ends with page 1 alone
        fling(list);
        pull(refresh);
        settle();
        later(1100);
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            return titles(list).equals(all.subList(0, 10));
        });
        // One fling at the bottom loads the next page once
        fling(list);
        settle();
        // subList(0, 20) is pages 1 and 2; flingPastAFailedAndASkippedPage must then bring in the
        // last 5 so that the list equals all.
        assertEquals(all.subList(0, 20), titles(list));
        // A page that fails, or is skipped offline, is asked for again
        flingPastAFailedAndASkippedPage(list);
        assertEquals(all, titles(list));
        // A pull whose location fix fails still reloads page 1 alone
        pull(refresh);
        later(1100);
        // A location carrying error code 12 is handed straight to the page's listener as this
        // pull's fix. The spinner must still stop, and the list must end as page 1 only.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(12);
        page.onLocationChanged(failed);
        waitFor(() -> !refresh.isRefreshing());
        settle();
        assertEquals(all.subList(0, 10), titles(list));
        // A pull offline stops its spinner
        setOnline(false);
        pull(refresh);
        later(1100);
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            return !refresh.isRefreshing();
        });
        setOnline(true);

        // Left with a location fix, a page and a pull's reload pending; then the fix comes
        ActivityOrgFragment org = (ActivityOrgFragment) page(main, ActivityOrgFragment.class);
        pull(spinner(main, ActivityOrgFragment.class));
        later(1100);
        fling(list);
        pull(spinner(main, ActivityHelpFragment.class));
        // commitNow removes the tab's fragment at once, while the org pull, the all page's next
        // page and the help pull are all pending. The test has no assertions: it passes if the
        // fix, later and settle then run without throwing.
        main.getSupportFragmentManager().beginTransaction().remove(ActivityFragment.fragment).commitNow();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        org.onLocationChanged(fix);
        later(1100);
        settle();
    }

    @Test
    public void searchFindsByTitleAndOpensTheDetail() throws Exception {
        Map<String, Object> river = activity(0, 2, "河道清洁", 30.25, 120.15);
        activity(0, 3, "关爱老人", 30.25, 120.15);
        SearchActivityActivity search = Robolectric.buildActivity(SearchActivityActivity.class).setup().get();
        search.findViewById(R.id.search_image).performClick();
        // Tapping search with no text only shows this toast.
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_text)).setText("河道");
        search.findViewById(R.id.search_image).performClick();
        RecyclerView list = search.findViewById(R.id.searchRecycle);
        // Waits for exactly one row, both in the adapter and laid out, so getChildAt(0) is the
        // 河道清洁 row and 关爱老人 has not matched 河道.
        waitFor(() -> titles(list).equals(Collections.singletonList("河道清洁")) && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the stored row's id as an int extra; a missing extra gives -1, which
        // fails the match.
        assertEquals(Store.integer(river.get("id")), detail.getIntExtra("id", -1));
    }
}
