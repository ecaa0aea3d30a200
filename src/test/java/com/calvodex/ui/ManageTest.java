/*
 * Drives the manager screens for applications and members against a shared test backend. Rows are
 * inserted into its store, and the test then checks both the screen's adapter data and the store.
 * Applications are reviewed through the screen's check mode. The share button opens a dialog that
 * picks approve or refuse, each row gets a choice box, and the commit button sends the chosen
 * rows. The helpers find a page fragment by its exact class and read names from adapter data
 * rather than from views. That lets rows scrolled off screen still count. Other tests cover error
 * statuses, an offline resume, leaving with replies pending, and choices that must survive
 * recycling but not a reload.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvodex.AppTestBase;
import com.calvodex.R;
import com.calvodex.bean.OrgPersonBean;
import com.calvodex.ui.adapter.OrgDealAdapter;
import com.calvodex.ui.adapter.OrgManageAdapter;
import com.calvodex.ui.fragment.AppliedFragment;
import com.calvodex.ui.fragment.AppliedFragment1;
import com.calvodex.ui.fragment.AppliedFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

/** Managers: reviewing applications to an organisation or an activity, and removing members. */
public class ManageTest extends AppTestBase {

    /**
     * Pending main-looper tasks run first, so the view reflects any posted update before it is
     * clicked.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * A role-1 user with only a name is added. The returned map is the stored row, so callers read
     * its id.
     */
    private static Map<String, Object> user(String name) {
        return backend.store.insert("users", Store.row("userName", name, "role", 1));
    }

    /** The list of a page of the applications screen. */
    private static RecyclerView list(OrgManageApplyActivity screen, Class<? extends AppliedFragment2> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) {
                return f.getView().findViewById(R.id.active_child_recycle);
            }
        }
        return null;
    }

    /** The names a page of the applications screen lists. */
    private static List<String> page(OrgManageApplyActivity screen, Class<? extends AppliedFragment2> type) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(screen, type);
        // A null list gives an empty result, so waitFor conditions can poll before the page
        // exists. Adapter data includes rows not currently bound to a view.
        for (int i = 0; list != null && i < ((OrgManageAdapter) list.getAdapter()).getData().size(); i++) {
            names.add(((OrgManageAdapter) list.getAdapter()).getData().get(i).getUserName());
        }
        return names;
    }

    /** Approves or refuses one applicant on the applied page in check mode. */
    private static void review(OrgManageApplyActivity screen, boolean approve, String name) throws Exception {
        click(screen.findViewById(R.id.share));
        ShadowDialog.getLatestDialog().findViewById(approve ? R.id.manage_agree : R.id.manage_unagree).performClick();
        RecyclerView list = list(screen, AppliedFragment.class);
        // The position comes from adapter data. The wait then holds until that row is bound and
        // its choice box is shown, meaning check mode is on.
        int position = page(screen, AppliedFragment.class).indexOf(name);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null && list.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.org_choose_person).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.org_choose_person).performClick();
        click(screen.findViewById(R.id.commit_text));
    }

    /**
     * This waits until the applied page lists exactly these applicants in this order.
     */
    private static OrgManageApplyActivity open(Intent intent, String... applicants) throws Exception {
        OrgManageApplyActivity screen = Robolectric.buildActivity(OrgManageApplyActivity.class, intent).setup().get();
        waitFor(() -> page(screen, AppliedFragment.class).equals(Arrays.asList(applicants)));
        return screen;
    }

    @Test
    public void approvedApplicationMovesToPassedAndRefusedOneToRefused() throws Exception {
        // The owner is logged in with role 3 and owns an organisation with status 2. Members with
        // status 1 are pending applicants, so both show on the applied page.
        Map<String, Object> owner = loginAs("13800000001", 3);
        Map<String, Object> org = backend.store.insert("orgs", Store.row("uid", owner.get("id"), "name", "助老队", "status", 2));
        for (Map<String, Object> u : Arrays.asList(user("甲"), user("乙"))) {
            backend.store.insert("members", Store.row("orgId", org.get("id"), "uid", u.get("id"), "status", 1));
        }
        OrgManageApplyActivity screen = open(new Intent().putExtra("isActive", false), "甲", "乙");
        // Check mode is entered and committed with nothing chosen. The share button must reappear,
        // and both applications must still be at status 1.
        click(screen.findViewById(R.id.share));
        ShadowDialog.getLatestDialog().findViewById(R.id.manage_agree).performClick();
        click(screen.findViewById(R.id.commit_text));
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());
        assertEquals(2, backend.store.where("members", "orgId", org.get("id"), "status", 1).size());

        // Approving the second applicant moves it to the passed page and leaves the first on the
        // applied page.
        review(screen, true, "乙");
        waitFor(() -> page(screen, AppliedFragment1.class).equals(Collections.singletonList("乙"))
                && page(screen, AppliedFragment.class).equals(Collections.singletonList("甲")));

        review(screen, false, "甲");
        waitFor(() -> page(screen, AppliedFragment2.class).equals(Collections.singletonList("甲"))
                && page(screen, AppliedFragment.class).isEmpty());
        // The refusal leaves a message for the applicant. It is found by its content and its title
        // is checked.
        assertEquals("组织申请未通过", backend.store.first("messages", "content", "你加入「助老队」的申请未通过").get("title"));
    }

    /**
     * Every dialog shown so far must be hidden again, so no loading dialog may be left on screen.
     */
    private static void noDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void thePagesHideTheirDialogOfflineOrOnAnErrorStatusAndSurviveBeingLeft() throws Exception {
        Map<String, Object> owner = loginAs("13800000004", 3);
        Map<String, Object> org = backend.store.insert("orgs", Store.row("uid", owner.get("id"), "name", "读书会", "status", 2));
        backend.store.insert("members", Store.row("orgId", org.get("id"), "uid", user("丁").get("id"), "status", 1));
        ActivityController<OrgManageApplyActivity> controller = Robolectric.buildActivity(OrgManageApplyActivity.class,
                new Intent().putExtra("isActive", false)).setup();
        OrgManageApplyActivity screen = controller.get();
        // The first load must finish before any dialog checks, or the first load's own dialog
        // could still be up.
        waitFor(() -> page(screen, AppliedFragment.class).equals(Collections.singletonList("丁")));
        noDialogShowing();
        // Offline a resume sends nothing, and its dialog goes again
        setOnline(false);
        controller.pause().resume();
        setOnline(true);
        noDialogShowing();
        // An error status is a failed load
        Backend other = Backend.start();
        other.on("/app/user/vlCheckList.app", null);
        System.setProperty("server.url", other.url());
        controller.pause().resume();
        settle();
        noDialogShowing();
        // After the failed load, the page keeps the list it had.
        assertEquals(Collections.singletonList("丁"), page(screen, AppliedFragment.class));

        // Left with the reloads of a resume, on a slow server, and a pull's reload pending
        other.on("/app/user/vlCheckList.app", r -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new ArrayList<>();
        });
        controller.pause().resume();
        // On this page the SwipeRefreshLayout is the list's direct parent.
        pull((SwipeRefreshLayout) list(screen, AppliedFragment2.class).getParent());
        controller.pause().stop().destroy();
        // later and the 1.5-second sleep outlast both the slow replies and the pull's delayed
        // reload. settle then delivers them to the destroyed screen.
        later(1100);
        Thread.sleep(1500);
        settle();
        // Pointing server.url back at the shared backend keeps later tests off the stopped one.
        System.setProperty("server.url", backend.url());
        other.stop();
    }

    @Test
    public void approvedSignUpToAnActivityMovesToPassed() throws Exception {
        // This owner has role 2. The screen is opened for an activity, with isActive true and
        // actId set.
        Map<String, Object> owner = loginAs("13800000002", 2);
        Map<String, Object> active = backend.store.insert("activities", Store.row("uid", owner.get("id"), "title", "河道清洁"));
        Map<String, Object> applicant = user("丙");
        Map<String, Object> signup = backend.store.insert("signups", Store.row("activeId", active.get("id"),
                "uid", applicant.get("id"), "status", 1));
        OrgManageApplyActivity screen = open(new Intent().putExtra("isActive", true)
                .putExtra("actId", Store.integer(active.get("id"))), "丙");

        review(screen, true, "丙");
        waitFor(() -> page(screen, AppliedFragment1.class).equals(Collections.singletonList("丙")));
        // The map returned by insert is read here, and the test expects it to show the server's
        // change to status 2.
        assertEquals(2, Store.integer(signup.get("status")));
    }

    @Test
    public void theApplicationsScreenIsNotHeldOnceClosed() throws Exception {
        loginAs("13800000004", 3);
        ActivityController<OrgManageApplyActivity> screen = Robolectric.buildActivity(OrgManageApplyActivity.class,
                new Intent().putExtra("isActive", false)).setup();
        settle();
        // While the screen is open, the static applyActivity field refers to it. Once destroyed,
        // the field must be null again.
        assertSame(screen.get(), OrgManageApplyActivity.applyActivity);
        screen.pause().stop().destroy();
        assertNull(OrgManageApplyActivity.applyActivity);
    }

    @Test
    public void removedMemberLeavesTheMembersList() throws Exception {
        Map<String, Object> owner = loginAs("13800000003", 3);
        Map<String, Object> org = backend.store.insert("orgs", Store.row("uid", owner.get("id"), "name", "环保社", "status", 2));
        Map<String, Object> leaving = user("Amy");
        for (Map<String, Object> u : Arrays.asList(leaving, user("Bob"))) {
            backend.store.insert("members", Store.row("orgId", org.get("id"), "uid", u.get("id"), "status", 2));
        }
        OrgManagePersonActivite screen = Robolectric.buildActivity(OrgManagePersonActivite.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.person_manage_recycle);
        waitFor(() -> groups.getChildCount() == 2);
        // Members are grouped by first letter. Each group gives a header with its count and then
        // its member names, so two groups yield four texts.
        assertEquals(Arrays.asList("A (1人)", "Amy", "B (1人)", "Bob"), texts(groups));

        // This enters choose mode, which shows each row's choice box.
        click(screen.findViewById(R.id.manage_text));
        waitFor(() -> groups.getChildAt(0).findViewById(R.id.org_choose_person).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 3; i++) { // chosen, taken back and chosen again
            groups.getChildAt(0).findViewById(R.id.org_choose_person).performClick();
        }
        click(screen.findViewById(R.id.commit_text));
        // The removal leaves one group in the adapter data, and the removed member's store row is
        // deleted.
        waitFor(() -> ((OrgDealAdapter) groups.getAdapter()).getData().size() == 1);
        OrgPersonBean.DataBean left = ((OrgDealAdapter) groups.getAdapter()).getData().get(0);
        assertEquals("Bob", left.getDataList().get(0).getUserName());
        assertNull(backend.store.first("members", "uid", leaving.get("id")));

        // Bob chosen, scrolled away and back, and taken back: nobody is removed
        for (String name : new String[]{"Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon"}) {
            backend.store.insert("members", Store.row("orgId", org.get("id"), "uid", user(name).get("id"), "status", 2));
        }
        OrgManagePersonActivite again = Robolectric.buildActivity(OrgManagePersonActivite.class).setup().get();
        RecyclerView all = again.findViewById(R.id.person_manage_recycle);
        waitFor(() -> ((OrgDealAdapter) all.getAdapter()).getData().size() == 9 && all.getChildCount() > 0);
        click(again.findViewById(R.id.manage_text));
        settle();
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).performClick();
        all.scrollBy(0, 100000);
        all.scrollBy(0, -100000);
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).performClick();
        click(again.findViewById(R.id.commit_text));
        // Committing with nothing chosen shows a toast and removes nobody.
        waitFor(() -> "请选择成员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, backend.store.where("members", "orgId", org.get("id")).size());

        // An error status from the server leaves the members and the list as they were (no later test removes)
        backend.on("/app/user/kickOutVL.app", null);
        click(again.findViewById(R.id.manage_text));
        settle();
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).performClick();
        click(again.findViewById(R.id.commit_text));
        settle();
        // After the failed removal, choose mode is over because the box is gone, and all nine
        // members remain.
        assertEquals(View.GONE, all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).getVisibility());
        assertEquals(9, backend.store.where("members", "orgId", org.get("id")).size());
    }

    @Test
    public void aChoiceSurvivesScrollingButNotAReload() throws Exception {
        Map<String, Object> owner = loginAs("13800000005", 3);
        Map<String, Object> org = backend.store.insert("orgs", Store.row("uid", owner.get("id"), "name", "巡河队", "status", 2));
        List<Map<String, Object>> waiting = new ArrayList<>();
        // Twelve pending applicants make the applied list long enough to scroll the first row out
        // of view.
        for (int i = 0; i < 12; i++) {
            waiting.add(backend.store.insert("members", Store.row("orgId", org.get("id"),
                    "uid", user("申请人" + i).get("id"), "status", 1)));
        }
        ActivityController<OrgManageApplyActivity> controller = Robolectric.buildActivity(OrgManageApplyActivity.class,
                new Intent().putExtra("isActive", false)).setup();
        OrgManageApplyActivity screen = controller.get();
        waitFor(() -> page(screen, AppliedFragment.class).size() == 12);
        RecyclerView list = list(screen, AppliedFragment.class);

        // Chosen, scrolled away and back, and taken back: nobody is approved
        click(screen.findViewById(R.id.share));
        ShadowDialog.getLatestDialog().findViewById(R.id.manage_agree).performClick();
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).performClick();
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_choose_person).performClick();
        click(screen.findViewById(R.id.commit_text));
        settle();
        // The choice was taken back after the scroll, so the commit approves nobody.
        assertTrue(backend.store.where("members", "orgId", org.get("id"), "status", 2).isEmpty());

        // The second one chosen; the first is approved meanwhile and the list reloads: the choice is gone
        click(screen.findViewById(R.id.share));
        ShadowDialog.getLatestDialog().findViewById(R.id.manage_agree).performClick();
        settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.org_choose_person).performClick();
        // Writing to the stored row approves the first applicant directly, without the screen.
        waiting.get(0).put("status", 2);
        // Pausing and resuming reloads the list. The wait below sees 11 rows once the approved
        // applicant is gone.
        controller.pause().resume();
        waitFor(() -> page(screen, AppliedFragment.class).size() == 11);
        click(screen.findViewById(R.id.commit_text));
        settle();
        // Only the applicant approved in the store is at status 2. The second applicant's choice
        // was dropped by the reload, so the commit approved no one.
        assertEquals(1, backend.store.where("members", "orgId", org.get("id"), "status", 2).size());
    }
}
