/*
 * Covers an activity's detail screen and its check-in screen: signing up and cancelling, the
 * participant lists, and check-in by location. Each activity is created through
 * ActivityListTest.activity at a fixed site. Locations are fed to AMap through Robolectric's
 * LocationManager. detail(), locate() and inRange() repeat fixes, and repeat button presses every
 * five seconds, until the screen reacts, because AMap may answer late, from its cache or not at
 * all. Results are checked against the backend's "signups" and "checkins" tables. backend.on(path,
 * null) and withNotFound make single paths answer 404, to check that errors leave the screens
 * usable.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.calvodex.AppTestBase;
import com.calvodex.R;
import com.calvodex.ui.dialog.CheckSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Store;

/** An activity's detail: signing up and cancelling, its participants, checking in on site. */
public class ActivityDetailTest extends AppTestBase {

    /**
     * A place outside China, where AMap hands fixes on unconverted (inside, it shifts them some
     * hundred metres to its own datum).
     */
    private static final double SITE_LAT = 1.30;
    /**
     * Offsets are added to SITE_LAT only. One degree of latitude is about 111 km, so 0.0027 is
     * about 300 m, 0.0063 about 700 m and 0.045 about 5 km.
     */
    private static final double SITE_LNG = 103.85;

    /**
     * An activity published by uid, open for sign-up, started when running, north degrees north of
     * the place.
     */
    private static Map<String, Object> activity(Object uid, boolean running, double north) {
        // The title given here is the one detail() waits to see on screen.
        Map<String, Object> a = ActivityListTest.activity(uid, 3, "关爱老人", SITE_LAT + north, SITE_LNG);
        if (running) {
            // The start time is set an hour before now, so the activity has already started when
            // the test runs.
            a.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 3600000)));
        }
        return a;
    }

    /** The detail screen of the activity, once loaded with a fix at the site. */
    private static ActivityDetailActivity detail(Map<String, Object> activity) throws Exception {
        // The screen takes the activity id from the "id" extra as an int, hence Store.integer on
        // the stored value.
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("id", Store.integer(activity.get("id")))).setup().get();
        waitFor(() -> {
            // A fix is fed on every poll so that one arrives whenever the screen's location client
            // starts. The loop ends once the title from the reply is shown.
            fix(0);
            return text(detail, R.id.active_title).equals("关爱老人");
        });
        return detail;
    }

    /** A fix north degrees north of the place, and a tenth of a second for AMap to hand it on. */
    private static void fix(double north) {
        simulateLocation(SITE_LAT + north, SITE_LNG);
        SystemClock.sleep(100);
    }

    /**
     * Asks for a fix with the button until the check-in range shows, asking again every five
     * seconds (AMap may leave a first request unanswered).
     */
    private static void locate(CheckInActivity check) throws Exception {
        // A one-element array lets the lambda update the time of the last press. -1 means no press
        // yet, so the first poll presses at once.
        long[] asked = {-1};
        waitFor(() -> {
            // For example, after a press at 1000 ms uptime the next press comes on the first poll
            // after 6000 ms.
            if (asked[0] < 0 || SystemClock.uptimeMillis() - asked[0] > 5000) {
                asked[0] = SystemClock.uptimeMillis();
                check.findViewById(R.id.check_choose_address).performClick();
            }
            fix(0);
            return check.findViewById(R.id.check_in_linear).getVisibility() == View.VISIBLE;
        });
    }

    /**
     * Asks with the button, again every five seconds, until AMap hands the screen a fix north
     * degrees north of the place (it may answer first from its cache, or with an error); true if
     * the screen took that fix as in range.
     */
    private static boolean inRange(CheckInActivity check, int button, double north) throws Exception {
        double[] got = {0};
        // Each fix this listener receives overwrites got. got starts at 0, which can never equal a
        // target latitude of 1.30 or more.
        AMapLocationListener seen = location -> got[0] = location.getLatitude();
        long[] asked = {-1};
        waitFor(() -> {
            if (asked[0] < 0 || SystemClock.uptimeMillis() - asked[0] > 5000) {
                asked[0] = SystemClock.uptimeMillis();
                check.findViewById(button).performClick();
                // The listener is set again after each press, so it receives the fixes delivered
                // after that press. It is unregistered once the awaited fix arrives, so later
                // steps are not recorded.
                check.mLocationClient.setLocationListener(seen);
            }
            fix(north);
            // The comparison allows a tolerance because the target is a sum of doubles. For
            // example, north 0.0063 waits for latitude 1.3063.
            return Math.abs(got[0] - SITE_LAT - north) < 1e-6;
        });
        check.mLocationClient.unRegisterLocationListener(seen);
        // Read after the awaited fix arrives, the visibility reports the screen's decision for
        // that very fix.
        return check.findViewById(R.id.check_in_linear).getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the AlertDialog the join button opened. */
    private static void confirm(ActivityDetailActivity detail) {
        detail.findViewById(R.id.join_button).performClick();
        // The positive button of the latest dialog confirms the action, whether that is signing up
        // or cancelling, depending on the current state.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void signUpThenCancelChangesJoinStateAndCount() throws Exception {
        Map<String, Object> user = loginAs("13700000001", 1);
        Map<String, Object> activity = activity(0, false, 0);
        ActivityDetailActivity detail = detail(activity);
        assertEquals("立即报名", text(detail, R.id.join_button));
        assertEquals("0人报名", text(detail, R.id.org_count));

        confirm(detail);
        // The count comes from the reply, so the test waits for it before checking that the button
        // now offers cancelling.
        waitFor(() -> text(detail, R.id.org_count).equals("1人报名"));
        assertEquals("取消报名", text(detail, R.id.join_button));
        assertEquals(1, backend.store.where("signups", "activeId", activity.get("id"), "uid", user.get("id")).size());

        confirm(detail);
        waitFor(() -> text(detail, R.id.org_count).equals("0人报名"));
        assertEquals("立即报名", text(detail, R.id.join_button));

        // An HTTP error on signing up or cancelling leaves the state as it was
        backend.on("/app/active/joinactive.app", null);
        confirm(detail);
        settle();
        assertEquals("立即报名", text(detail, R.id.join_button));
        // Inserting the sign-up row and reopening the screen gives a joined state without the UI,
        // so the cancel path can be failed next.
        backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", user.get("id"), "status", 1));
        ActivityDetailActivity joined = detail(activity);
        backend.on("/app/active/quiteactive.app", null);
        confirm(joined);
        settle();
        assertEquals("取消报名", text(joined, R.id.join_button));
        // After the failed cancel the row is still there, and the button still offers cancelling.
        assertEquals(1, backend.store.where("signups", "activeId", activity.get("id"), "uid", user.get("id")).size());
    }

    @Test
    public void aDetailRequestThatFailsClosesTheLoadingDialog() throws Exception {
        loginAs("13700000007", 1);
        Map<String, Object> activity = activity(0, false, 0);
        // The first load runs against the working backend. Then the app is pointed at an address
        // where nothing listens, and fixes are fed until a dialog has been recorded, so the
        // requests made during that time fail. Once they have failed, no dialog may still be
        // showing.
        Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("id", Store.integer(activity.get("id")))).setup();
        settle();
        withServer(NO_SERVER, () -> {
            waitFor(() -> {
                fix(0);
                return ShadowDialog.getLatestDialog() != null;
            });
            settle();
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void participantsListShowsWhoSignedUp() throws Exception {
        Map<String, Object> user = loginAs("13700000002", 1);
        Map<String, Object> activity = activity(0, false, 0);
        backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", user.get("id"), "status", 1));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 pixel PNG is stored as the avatar of each of the three extra participants.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        for (int i = 0; i < 3; i++) {
            Object uid = backend.store.insert("users", Store.row("userName", "参加者" + i,
                    "avatar", backend.store.saveFile("p" + i + ".png", png.toByteArray()))).get("id");
            backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", uid, "status", 1));
        }
        ActivityDetailActivity detail = detail(activity);
        // Four participants still show the first three avatars
        assertEquals("4人报名", text(detail, R.id.org_count));
        // Avatars load asynchronously, so the test waits for the fourth image view to get a
        // drawable.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.forth_image)).getDrawable() != null);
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
        // Only the status-2 row is expected in the list. Org 900 exists only through these rows
        // and reaches the screen through the "id" extra with type "org".
        backend.store.insert("members", Store.row("orgId", 900, "uid", member, "status", 2));
        backend.store.insert("members", Store.row("orgId", 900, "uid", applicant, "status", 1));
        JoinPersonActivity people = Robolectric.buildActivity(JoinPersonActivity.class,
                new Intent().putExtra("id", 900).putExtra("type", "org")).setup().get();
        waitFor(() -> texts(people.findViewById(R.id.person_recycle)).contains("成员甲"));
        assertFalse(texts(people.findViewById(R.id.person_recycle)).contains("申请人乙"));
    }

    @Test
    public void checkInSucceeds300mAwayAndIsRefused5kmAway() throws Exception {
        Map<String, Object> user = loginAs("13700000003", 1);
        // The events lie about 300 m and about 5 km north of the site, and every fix comes from
        // the site itself.
        Map<String, Object> near = activity(0, true, 0.0027);
        Map<String, Object> far = activity(0, true, 0.045);
        for (Map<String, Object> a : Arrays.asList(near, far)) {
            // A status-2 sign-up is what makes the button read 点击签到, as the next assertion checks.
            backend.store.insert("signups", Store.row("activeId", a.get("id"), "uid", user.get("id"), "status", 2));
        }
        ActivityDetailActivity detail = detail(near);
        assertEquals("点击签到", text(detail, R.id.join_button));
        detail.findViewById(R.id.join_button).performClick();
        CheckInActivity check = Robolectric.buildActivity(CheckInActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        locate(check);
        check.findViewById(R.id.check_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckSuccessDialog);
        assertEquals(1, backend.store.where("checkins", "activeId", near.get("id"), "uid", user.get("id")).size());

        // This screen is built directly, with the event's position about 5 km north of where the
        // fixes come from.
        CheckInActivity farCheck = Robolectric.buildActivity(CheckInActivity.class, new Intent()
                .putExtra("id", Store.integer(far.get("id"))).putExtra("latitude", SITE_LAT + 0.045)
                .putExtra("longitude", SITE_LNG)).setup().get();
        farCheck.findViewById(R.id.check_choose_address).performClick();
        // Ten rounds of fixes and settling give AMap time to deliver. The range must stay hidden
        // after all of them.
        for (int i = 0; i < 10; i++) {
            fix(0);
            settle();
        }
        assertEquals(View.GONE, farCheck.findViewById(R.id.check_in_linear).getVisibility());
        farCheck.findViewById(R.id.check_button).performClick();
        // Without an accepted position the press is refused with a toast, and no check-in row is
        // written.
        assertEquals("请点击获取签到位置", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(backend.store.where("checkins", "activeId", far.get("id")).isEmpty());
    }

    @Test
    public void theRangeStaysAroundTheEventServerErrorsLeaveTheScreenUsableAndLeavingStopsTheClock() throws Exception {
        Map<String, Object> user = loginAs("13700000007", 1);
        Map<String, Object> activity = activity(0, true, 0);
        backend.store.insert("signups", Store.row("activeId", activity.get("id"), "uid", user.get("id"), "status", 2));
        Intent intent = new Intent().putExtra("id", Store.integer(activity.get("id"))).putExtra("latitude", SITE_LAT)
                .putExtra("longitude", SITE_LNG);
        // An unreachable server and a 404 on checkinfo must each leave the loading dialog closed.
        withServer(NO_SERVER, () -> {
            Robolectric.buildActivity(CheckInActivity.class, intent).setup();
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        withNotFound("/app/chick/checkinfo.app", () -> {
            Robolectric.buildActivity(CheckInActivity.class, intent).setup();
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });

        ActivityController<CheckInActivity> controller = Robolectric.buildActivity(CheckInActivity.class, intent).setup();
        CheckInActivity check = controller.get();
        TextView clock = check.findViewById(R.id.checked_time);
        // The clock text appears once the screen is running, and the end of the test checks that
        // it stops writing after the screen is destroyed.
        waitFor(() -> clock.getText().length() > 0);
        // 700 m north of the event, then 700 m further on: near that fix but 1400 m from the event
        assertTrue(inRange(check, R.id.check_choose_address, 0.0063));
        assertFalse(inRange(check, R.id.check_reset_address, 0.0126));
        assertTrue(inRange(check, R.id.check_reset_address, 0.0063));
        // With the check-in path answering 404, the press must write no row.
        withNotFound("/app/chick/checkin.app", () -> {
            check.findViewById(R.id.check_button).performClick();
            settle();
        });
        assertTrue(backend.store.where("checkins", "activeId", activity.get("id")).isEmpty());

        check.findViewById(R.id.check_reset_address).performClick();
        // Destroying the screen must stop the location client. Three seconds of looper time must
        // then leave the cleared clock empty, so nothing still ticks.
        controller.pause().stop().destroy();
        settle();
        assertFalse(check.mLocationClient.isStarted());
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void checkInIsRefusedWithoutSignUp() throws Exception {
        loginAs("13700000004", 1);
        Map<String, Object> activity = activity(0, true, 0);
        CheckInActivity check = Robolectric.buildActivity(CheckInActivity.class, new Intent()
                .putExtra("id", Store.integer(activity.get("id"))).putExtra("latitude", SITE_LAT)
                .putExtra("longitude", SITE_LNG)).setup().get();
        locate(check);
        check.findViewById(R.id.check_button).performClick();
        waitFor(() -> "您未报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("checkins", "activeId", activity.get("id")).isEmpty());
    }

    @Test
    public void thePublisherGetsTheReviewScreen() throws Exception {
        Map<String, Object> user = loginAs("13700000005", 2);
        ActivityDetailActivity detail = detail(activity(user.get("id"), false, 0));
        assertEquals("活动审核", text(detail, R.id.join_button));
        detail.findViewById(R.id.join_button).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrgManageApplyActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("isActive", false));
    }
}
