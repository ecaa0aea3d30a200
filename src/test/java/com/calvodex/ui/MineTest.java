/*
 * Exercises the mine tab and the screens it opens, using activities, signups and users inserted
 * into the shared test backend. Activities are timed relative to now by hoursFromNow, which
 * decides which tab of my activities each one lands in. open asserts the next started intent's
 * target before building that screen with the intent, so navigation is checked step by step. Reads
 * go through fragment and titles, which take adapter data from a tab's list. Paging checks also
 * read request lines from the LogTrack log. Other tests cover ending and deleting, the
 * publisher-only rule, the rank screen, message read state, the version dialog and logging out.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.MyActivityBean;
import com.calvodex.ui.adapter.MineActiveAdapter;
import com.calvodex.ui.dialog.VersionDialog;
import com.calvodex.ui.fragment.MineFragment;
import com.calvodex.ui.fragment.MyActiviteEndFragment;
import com.calvodex.ui.fragment.MyActiviteExamineFragment;
import com.calvodex.ui.fragment.MyActiviteStartFragment;
import com.calvodex.ui.fragment.MyActiviteUnStartFragment;
import com.calvodex.ui.fragment.OrgRankFragment;
import com.calvodex.ui.fragment.PersonRankFragment;
import com.calvodex.ui.fragment.UnLoginFragment;
import com.calvodex.utils.ActiveDeal;
import com.calvodex.utils.MyPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

/** The mine tab: my activities, ending one, a message read, the version check, logging out. */
public class MineTest extends AppTestBase {

    private static String hoursFromNow(int hours) {
        // The long literal keeps hours times milliseconds out of int overflow. For example, -48
        // formats the time two days ago, to the minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** An activity of the publisher that starts and ends so many hours from now. */
    private static Map<String, Object> activity(Object uid, String title, int start, int end) {
        return backend.store.insert("activities", Store.row("uid", uid, "activeType", 3, "title", title,
                "signStart", hoursFromNow(-48), "signEnd", hoursFromNow(start - 1), "startTime", hoursFromNow(start),
                "endTime", hoursFromNow(end), "area", "330106", "longitude", 120.15, "latitude", 30.25));
    }

    /** The mine tab of a new MainActivity. */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        return main;
    }

    /**
     * This consumes the next started intent and fails unless it targets the given class. The
     * screen is then built from that intent so its extras arrive.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * isInstance matches subclasses too. The first match in fragment-manager order is returned, or
     * null when none is attached.
     */
    private static Fragment fragment(FragmentActivity host, Class<?> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The titles a tab of my activities lists, once its reply has come. */
    private static List<String> titles(FragmentActivity host, Class<?> tab) {
        RecyclerView list = fragment(host, tab).getView().findViewById(R.id.active_child_recycle);
        List<String> titles = new ArrayList<>();
        for (MyActivityBean.DataBean row : ((MineActiveAdapter) list.getAdapter()).getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void aJoinedActivityShowsUnderItsTab() throws Exception {
        Map<String, Object> publisher = backend.store.insert("users", Store.row("role", 1, "userName", "发布者"));
        Map<String, Object> passed = activity(publisher.get("id"), "周末敬老院探访", 24, 27);
        Map<String, Object> pending = activity(publisher.get("id"), "河道清洁", 30, 33);
        Map<String, Object> user = loginAs("13700000021", 1);
        // A status-2 signup is expected under the not-started tab, and a status-1 signup under the
        // review tab.
        backend.store.insert("signups", Store.row("activeId", passed.get("id"), "uid", user.get("id"), "status", 2));
        backend.store.insert("signups", Store.row("activeId", pending.get("id"), "uid", user.get("id"), "status", 1));

        MainActivity main = mineTab();
        // The name shows once the profile reply has come. Tapping before that would race the tab's
        // load.
        waitFor(() -> "用户0021".equals(((TextView) main.findViewById(R.id.mine_name)).getText().toString()));
        main.findViewById(R.id.mine_join).performClick();
        MyActiveActivity mine = open(MyActiveActivity.class, main);
        waitFor(() -> titles(mine, MyActiviteUnStartFragment.class).contains("周末敬老院探访"));
        assertEquals(1, titles(mine, MyActiviteUnStartFragment.class).size());
        waitFor(() -> titles(mine, MyActiviteExamineFragment.class).contains("河道清洁"));
        assertEquals(1, titles(mine, MyActiviteExamineFragment.class).size());
    }

    @Test
    public void theReviewAndEndedTabsLoadOnePageAFlingRetryAFailedPageAndSurviveBeingLeft() throws Exception {
        Map<String, Object> publisher = backend.store.insert("users", Store.row("role", 1, "userName", "发布者"));
        Map<String, Object> user = loginAs("13700000028", 1);
        List<String> review = new ArrayList<>();
        List<String> ended = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            backend.store.insert("signups", Store.row("activeId", activity(publisher.get("id"), "审核" + i, 30, 33).get("id"),
                    "uid", user.get("id"), "status", 1));
            backend.store.insert("signups", Store.row("activeId", activity(publisher.get("id"), "结束" + i, -5, -2).get("id"),
                    "uid", user.get("id"), "status", 2));
            // Adding at index 0 keeps the expected lists newest first. With 25 rows, pages of 10
            // give 10, then 20, then all 25.
            review.add(0, "审核" + i);
            ended.add(0, "结束" + i);
        }
        Intent joined = new Intent().putExtra("join", true);
        MyActiveActivity mine = Robolectric.buildActivity(MyActiveActivity.class, joined).setup().get();
        List<List<String>> expected = Arrays.asList(review, ended);
        List<Class<?>> tabs = Arrays.asList(MyActiviteExamineFragment.class, MyActiviteEndFragment.class);
        for (int t = 0; t < 2; t++) {
            Class<?> tab = tabs.get(t);
            List<String> rows = expected.get(t);
            View page = fragment(mine, tab).getView();
            RecyclerView list = page.findViewById(R.id.active_child_recycle);
            SwipeRefreshLayout refresh = page.findViewById(R.id.refresh);
            waitFor(() -> titles(mine, tab).size() == 10);
            // A pull while the next page is on its way ends with page 1 alone, in order
            fling(list);
            pull(refresh);
            settle();
            later(1100);
            settle();
            assertEquals(rows.subList(0, 10), titles(mine, tab));
            // One fling at the bottom loads the next page once
            fling(list);
            settle();
            assertEquals(rows.subList(0, 20), titles(mine, tab));
            // A page that fails, or is skipped offline, is asked for again
            flingPastAFailedAndASkippedPage(list);
            assertEquals(rows, titles(mine, tab));
            // A pull offline stops its spinner
            setOnline(false);
            pull(refresh);
            later(1100);
            setOnline(true);
            assertFalse(refresh.isRefreshing());
        }

        // Left with a page and a pull's reload pending
        MyActiveActivity left = Robolectric.buildActivity(MyActiveActivity.class, joined).setup().get();
        waitFor(() -> titles(left, tabs.get(0)).size() == 10 && titles(left, tabs.get(1)).size() == 10);
        // Both tabs get a fling and a pull and are then removed in one transaction committed at
        // once. The pending page and reload therefore come back to detached fragments.
        FragmentTransaction leave = left.getSupportFragmentManager().beginTransaction();
        for (Class<?> tab : tabs) {
            View page = fragment(left, tab).getView();
            fling((RecyclerView) page.findViewById(R.id.active_child_recycle));
            pull((SwipeRefreshLayout) page.findViewById(R.id.refresh));
            leave.remove(fragment(left, tab));
        }
        leave.commitNow();
        later(1100);
        settle();
        // The ended tab must stay removed after the delayed work ran.
        assertNull(fragment(left, MyActiviteEndFragment.class));
    }

    /** Opens the share dialog of the tab's only row and taps the action there. */
    private static void manage(MyActiveActivity mine, Class<?> tab, int action) throws Exception {
        RecyclerView list = fragment(mine, tab).getView().findViewById(R.id.active_child_recycle);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.my_share) != null);
        list.getChildAt(0).findViewById(R.id.my_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        waitFor(() -> titles(mine, tab).isEmpty());
    }

    @Test
    public void thePublisherDeletesAWaitingActivityAndEndsARunningOneWhichMovesToTheEndedTab() throws Exception {
        Map<String, Object> user = loginAs("13700000022", 1);
        Map<String, Object> waiting = activity(user.get("id"), "植树活动", 48, 50);
        // Moving sign-up start two hours ahead means sign-up has not opened, which is the case the
        // delete action is used for.
        waiting.put("signStart", hoursFromNow(2));
        // Starting an hour ago and ending in three puts this activity under way, so it goes to the
        // started tab.
        Map<String, Object> running = activity(user.get("id"), "社区义诊", -1, 3);
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_publish).performClick();
        MyActiveActivity mine = open(MyActiveActivity.class, main);

        manage(mine, MyActiviteUnStartFragment.class, R.id.active_del);
        // The server's deleted and ended flags are read from the maps insert returned.
        assertEquals(1, Store.integer(waiting.get("deleted")));
        manage(mine, MyActiviteStartFragment.class, R.id.active_end);
        assertEquals(1, Store.integer(running.get("ended")));

        MyActiveActivity again = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        waitFor(() -> titles(again, MyActiviteEndFragment.class).contains("社区义诊"));
    }

    /** The pages the tab of my published activities in this status asked the backend for. */
    private static List<String> pagesAsked(int status) {
        List<String> pages = new ArrayList<>();
        // Only request lines logged under LogTrack for useractive.app with this exact status line
        // count. The page value is the text after the page line's key, trimmed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogTrack")) {
            if (item.msg.contains("useractive.app") && item.msg.contains("\nstatus=" + status + "\n")) {
                pages.add(item.msg.substring(item.msg.indexOf("\npage=") + 6).trim());
            }
        }
        return pages;
    }

    @Test
    public void myActivityTabsAskEachPageOnceStopAfterAShortOneAndMindOfflineAndLeaving() throws Exception {
        Map<String, Object> user = loginAs("13700000028", 1);
        // Fifteen rows per tab give a full page of 10 and then a short page of 5, after which no
        // more pages are asked for.
        for (int i = 0; i < 15; i++) {
            activity(user.get("id"), "报名中" + i, 48, 50);
            activity(user.get("id"), "进行中" + i, -1, 3);
        }
        List<Class<?>> tabs = Arrays.asList(MyActiviteUnStartFragment.class, MyActiviteStartFragment.class);
        // Each tab left before its first reply, and left during a pull's one-second wait.
        MyActiveActivity host = Robolectric.buildActivity(MyActiveActivity.class).create().start().resume().get();
        ActivityController<MyActiveActivity> left = Robolectric.buildActivity(MyActiveActivity.class).setup();
        for (Class<?> tab : tabs) {
            waitFor(() -> titles(left.get(), tab).size() == 10);
            // Each copy reuses the live tab's arguments, so it asks for the same list.
            Fragment copy = (Fragment) tab.newInstance();
            copy.setArguments(fragment(left.get(), tab).getArguments());
            leaveBeforeReply(host, copy);
            pull(fragment(left.get(), tab).getView().findViewById(R.id.refresh));
        }
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clearing the log leaves pagesAsked with only the requests of the screen opened next.
        ShadowLog.reset();

        MyActiveActivity mine = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        for (Class<?> tab : tabs) {
            waitFor(() -> titles(mine, tab).size() == 10);
            SwipeRefreshLayout refresh = fragment(mine, tab).getView().findViewById(R.id.refresh);
            RecyclerView list = refresh.findViewById(R.id.active_child_recycle);
            setOnline(false);
            pull(refresh);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(refresh.isRefreshing());
            // A fling at the end while offline skips page 2, the next one online asks for it, and
            // the one after that finds the last page loaded.
            for (boolean online : new boolean[]{false, true, true}) {
                setOnline(online);
                list.scrollBy(0, 100000);
                list.fling(0, 8000);
                waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
                // Offline, nothing is awaited. Online, the wait holds until the short page has
                // brought the tab to 15.
                waitFor(() -> !online || titles(mine, tab).size() == 15);
            }
            settle();
        }
        // Each status saw page 1 and then page 2 once. The offline fling asked nothing, and the
        // fling after the short page asked nothing more.
        assertEquals(Arrays.asList("1", "2"), pagesAsked(4));
        assertEquals(Arrays.asList("1", "2"), pagesAsked(5));
    }

    @Test
    public void theLoveRankMindsEarlyTapsAnEmptyOrgRankARefusedReloadAndLeaving() throws Exception {
        // Four logged-in users give the person rank rows to show.
        for (int i = 0; i < 4; i++) {
            loginAs("1370000004" + i, 1);
        }
        // Both tabs, their circles tapped before their replies come, and left before them.
        LoveRankActivity host = Robolectric.buildActivity(LoveRankActivity.class).create().start().resume().get();
        leaveBeforeReply(host, new PersonRankFragment());
        leaveBeforeReply(host, new OrgRankFragment());
        // Taps made before the replies, on tabs that are then left, must start no screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        LoveRankActivity rank = Robolectric.buildActivity(LoveRankActivity.class).setup().get();
        PersonRankFragment person = (PersonRankFragment) fragment(rank, PersonRankFragment.class);
        RecyclerView rows = person.getView().findViewById(R.id.rank_recycle);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.rank_linear) != null);
        // No organisation is ranked, so its podium shows no circle to tap.
        OrgRankFragment org = (OrgRankFragment) fragment(rank, OrgRankFragment.class);
        // With no organisation ranked, the first-place block is INVISIBLE, so it offers nothing to
        // tap.
        waitFor(() -> org.getView().findViewById(R.id.gold_linear).getVisibility() == View.INVISIBLE);
        for (int i = 0; i < 4; i++) {
            backend.store.insert("orgs", Store.row("uid", i + 1, "name", "组织" + i, "status", 2));
        }
        // getPersonRank is called on the organisation tab to reload it after the four
        // organisations are inserted.
        org.getPersonRank();
        RecyclerView orgRows = org.getView().findViewById(R.id.rank_recycle);
        waitFor(() -> orgRows.getChildCount() > 0 && orgRows.getChildAt(0).findViewById(R.id.rank_linear) != null);

        // A refused reload keeps the rows shown and their taps.
        backend.on("/app/user/getLoveList.app", r -> {
            // A Refused carries the message the screen shows as a toast. Two reloads give two
            // toasts.
            throw new Backend.Refused("排行暂不可用");
        });
        int toasts = ShadowToast.shownToastCount();
        person.getPersonRank();
        org.getPersonRank();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("排行暂不可用", ShadowToast.getTextOfLatestToast());
        for (RecyclerView list : new RecyclerView[]{rows, orgRows}) {
            // After the refused reloads, the first row of each list still opens the personal
            // centre.
            list.getChildAt(0).findViewById(R.id.rank_linear).performClick();
            assertEquals(PersonalCenterActivity.class.getName(),
                    shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void onlyThePublisherMayEndAnActivity() throws Exception {
        Map<String, Object> publisher = backend.store.insert("users", Store.row("role", 1, "userName", "发布者"));
        Map<String, Object> running = activity(publisher.get("id"), "图书角整理", -1, 3);
        loginAs("13700000023", 1);
        boolean[] success = {false};
        // ActiveDeal is given a context and a success callback. A user who did not publish the
        // activity gets the toast, and the callback never runs.
        new ActiveDeal(RuntimeEnvironment.getApplication(), () -> success[0] = true).endActive(Store.integer(running.get("id")));
        waitFor(() -> "只有发布者可以操作该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(success[0]);
        assertNull(running.get("ended"));
    }

    @Test
    public void anApprovedApplicationLeavesAnUnreadMessageThatTheDetailMarksRead() throws Exception {
        Map<String, Object> publisher = loginAs("13700000027", 1);
        Map<String, Object> active = activity(publisher.get("id"), "敬老院包饺子", 24, 27);
        Map<String, Object> user = loginAs("13700000024", 1);
        backend.store.insert("signups", Store.row("activeId", active.get("id"), "uid", user.get("id"), "status", 1));
        // The publisher's token approves the signup through the API directly. The applicant,
        // logged in last, should then see one unread message.
        TempApiFactory.getInstance().getApi().checkActPerson("13700000027", String.valueOf(publisher.get("token")),
                Store.text(user.get("id")), Store.integer(active.get("id")), 1).execute();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        TextView count = main.findViewById(R.id.mine_message_count);
        waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));

        main.findViewById(R.id.mine_message).performClick();
        MessageActivity messages = open(MessageActivity.class, main);
        RecyclerView list = messages.findViewById(R.id.active_child_recycle);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.message_title) != null);
        // The row's image is visible while the message is unread.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.message_img).getVisibility());

        list.getChildAt(0).findViewById(R.id.message_linear).performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class, messages);
        waitFor(() -> "你报名的「敬老院包饺子」已通过审核".equals(((TextView) detail.findViewById(R.id.message_content)).getText().toString()));
        // Opening the detail sets the message's read flag in the store to 1.
        assertEquals(1, Store.integer(backend.store.first("messages", "uid", user.get("id")).get("read")));

        // Resuming reloads the count, which hides the badge once nothing is unread.
        controller.pause().resume();
        waitFor(() -> count.getVisibility() == View.GONE);
    }

    @Test
    public void aNewerSeededVersionOpensTheVersionDialog() throws Exception {
        loginAs("13700000025", 1);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_version).performClick();
        // The seeded version is newer, so the check opens a VersionDialog whose message names it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).get(0).contains("1.1"));
    }

    @Test
    public void loggingOutReturnsTheMineTabToUnLoginFragment() throws Exception {
        loginAs("13700000026", 1);
        MainActivity main = mineTab();
        assertTrue(fragment(main, MineFragment.class) != null);
        main.findViewById(R.id.mine_set).performClick();
        SetActivity set = open(SetActivity.class, main);
        set.findViewById(R.id.set_logout).performClick();
        // Confirming logout clears the login preference and starts MainActivity. There the mine
        // tab must show UnLoginFragment instead of MineFragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertFalse(MyPreferencesManager.getLogin());

        MainActivity home = open(MainActivity.class, set);
        home.findViewById(R.id.tab_mine).performClick();
        assertTrue(fragment(home, UnLoginFragment.class) != null);
        assertTrue(fragment(home, MineFragment.class) == null);
    }
}
