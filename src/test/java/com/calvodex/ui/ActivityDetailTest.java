package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvodex.AppTestBase;
import com.calvodex.R;
import com.calvodex.ui.dialog.CheckSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import backend.Store;

/** An activity's detail: signing up and cancelling, its participants, checking in on site. */
public class ActivityDetailTest extends AppTestBase {

    private static final double LAT = 30.25;
    private static final double LNG = 120.15;

    /** An activity at (LAT, LNG) published by uid, open for sign-up; started when running. */
    private static Map<String, Object> activity(Object uid, boolean running) {
        Map<String, Object> a = ActivityListTest.activity(uid, 3, "关爱老人", LAT, LNG);
        if (running) {
            a.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 3600000)));
        }
        return a;
    }

    private static ActivityDetailActivity detail(Map<String, Object> activity) throws Exception {
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("id", Store.integer(activity.get("id")))).setup().get();
        waitFor(() -> {
            simulateLocation(LAT, LNG);
            return text(detail, R.id.active_title).equals("关爱老人");
        });
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the AlertDialog the join button opened. */
    private static void confirm(ActivityDetailActivity detail) {
        detail.findViewById(R.id.join_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    /** Asks for a fix with the button and hands one at (latitude, LNG) until the range shows so. */
    private static void locate(CheckInActivity check, int button, double latitude, int inRange) throws Exception {
        check.findViewById(button).performClick();
        waitFor(() -> {
            simulateLocation(latitude, LNG);
            return check.findViewById(R.id.check_in_linear).getVisibility() == inRange;
        });
    }

    @Test
    public void signUpThenCancelChangesJoinStateAndCount() throws Exception {
        Map<String, Object> user = loginAs("13700000001", 1);
        Map<String, Object> activity = activity(0, false);
        ActivityDetailActivity detail = detail(activity);
        assertEquals("立即报名", text(detail, R.id.join_button));
        assertEquals("0人报名", text(detail, R.id.org_count));

        confirm(detail);
        waitFor(() -> text(detail, R.id.join_button).equals("取消报名"));
        assertEquals(1, backend.store.where("signups", "activeId", activity.get("id"), "uid", user.get("id")).size());

        ActivityDetailActivity again = detail(activity);
        assertEquals("1人报名", text(again, R.id.org_count));
        assertEquals("取消报名", text(again, R.id.join_button));
        confirm(again);
        waitFor(() -> text(again, R.id.join_button).equals("参加报名"));
        assertEquals("0人报名", text(detail(activity), R.id.org_count));
    }

    @Test
    public void participantsListShowsWhoSignedUp() throws Exception {
        Map<String, Object> user = loginAs("13700000002", 1);
        Map<String, Object> activity = activity(0, false);
        backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", user.get("id"), "status", 1));
        ActivityDetailActivity detail = detail(activity);
        detail.findViewById(R.id.join_relative).performClick();
        JoinPersonActivity people = Robolectric.buildActivity(JoinPersonActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(people.findViewById(R.id.person_recycle)).contains(user.get("userName")));
    }

    @Test
    public void organisationMembersAreListedButNotApplicants() throws Exception {
        loginAs("13700000006", 1);
        Object member = backend.store.insert("users", Store.row("userName", "成员甲")).get("id");
        Object applicant = backend.store.insert("users", Store.row("userName", "申请人乙")).get("id");
        backend.store.insert("members", Store.row("orgId", 900, "uid", member, "status", 2));
        backend.store.insert("members", Store.row("orgId", 900, "uid", applicant, "status", 1));
        JoinPersonActivity people = Robolectric.buildActivity(JoinPersonActivity.class,
                new Intent().putExtra("id", 900).putExtra("type", "org")).setup().get();
        waitFor(() -> texts(people.findViewById(R.id.person_recycle)).contains("成员甲"));
        assertFalse(texts(people.findViewById(R.id.person_recycle)).contains("申请人乙"));
    }

    @Test
    public void checkInSucceedsNearAndIsRefusedFar() throws Exception {
        Map<String, Object> user = loginAs("13700000003", 1);
        Map<String, Object> activity = activity(0, true);
        backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", user.get("id"), "status", 2));
        ActivityDetailActivity detail = detail(activity);
        assertEquals("点击签到", text(detail, R.id.join_button));
        detail.findViewById(R.id.join_button).performClick();
        CheckInActivity check = Robolectric.buildActivity(CheckInActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // In range first, so that leaving it shows; then 5 km away: out of range, the button refuses
        locate(check, R.id.check_choose_address, LAT + 0.0027, View.VISIBLE);
        locate(check, R.id.check_reset_address, LAT + 0.045, View.GONE);
        check.findViewById(R.id.check_button).performClick();
        assertEquals("请点击获取签到位置", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("checkins", "activeId", activity.get("id")).isEmpty());

        // 300 m away: in range, checked in
        locate(check, R.id.check_choose_address, LAT + 0.0027, View.VISIBLE);
        check.findViewById(R.id.check_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckSuccessDialog);
        assertEquals(1, backend.store.where("checkins", "activeId", activity.get("id"), "uid", user.get("id")).size());
    }

    @Test
    public void checkInIsRefusedWithoutSignUp() throws Exception {
        loginAs("13700000004", 1);
        Map<String, Object> activity = activity(0, true);
        CheckInActivity check = Robolectric.buildActivity(CheckInActivity.class, new Intent()
                .putExtra("id", Store.integer(activity.get("id"))).putExtra("latitude", LAT)
                .putExtra("longitude", LNG)).setup().get();
        locate(check, R.id.check_choose_address, LAT, View.VISIBLE);
        check.findViewById(R.id.check_button).performClick();
        waitFor(() -> "您未报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("checkins", "activeId", activity.get("id")).isEmpty());
    }

    @Test
    public void thePublisherGetsTheReviewScreen() throws Exception {
        Map<String, Object> user = loginAs("13700000005", 2);
        ActivityDetailActivity detail = detail(activity(user.get("id"), false));
        assertEquals("活动审核", text(detail, R.id.join_button));
        detail.findViewById(R.id.join_button).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrgManageApplyActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("isActive", false));
    }
}
