/*
 * Robolectric tests of commenting, checked on screen and in the backend store. Comments on an
 * activity detail go through a dialog, comments on a post detail through an inline box, and
 * replies through the reply screen. openActivity() logs in and opens a detail page, comment() and
 * reply() type text and tap send, and shown() reads the reply adapter. The tests also drive reply
 * paging, an offline pull, a failed page, a not-found answer to saving a reply and an error answer
 * to saving a comment. They also check that empty or blank text is never stored.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvodex.AppTestBase;
import com.calvodex.R;
import com.calvodex.bean.CommentDetailBean;
import com.calvodex.ui.adapter.CommentDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Comments on an activity and a post, and replies to a comment. */
public class CommentTest extends AppTestBase {

    /** An activity's detail, logged in as a new user, with its first comment page loaded. */
    private static ActivityDetailActivity openActivity(String phone) throws Exception {
        Map<String, Object> user = loginAs(phone, 1);
        // The logged-in user's id becomes the activity's uid. Type 3 with ended and deleted at 0
        // gives an open activity to comment on.
        Map<String, Object> activity = backend.store.insert("activities", Store.row("uid", user.get("id"),
                "activeType", 3, "title", "社区清扫", "content", "打扫小区", "ended", 0, "deleted", 0));
        Intent intent = new Intent().putExtra("id", Store.integer(activity.get("id")));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        // settle lets the detail's first loads finish before the screen is returned.
        settle();
        return detail;
    }

    /** Opens the comment dialog, types the text and taps send. */
    private static Dialog comment(ActivityDetailActivity detail, String text) {
        // On the detail screen, search_text only opens the dialog. The dialog has its own
        // search_text box and image_search send button, which are used next.
        detail.findViewById(R.id.search_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_text)).setText(text);
        dialog.findViewById(R.id.image_search).performClick();
        // Returned so callers can check whether the dialog closed after sending.
        return dialog;
    }

    private static void reply(CommentDetailActivity replies, String text) {
        ((EditText) replies.findViewById(R.id.search_text)).setText(text);
        // Sends from the reply screen's inline box. Whether the reply targets the comment or a
        // reply depends on which reply button was tapped before.
        replies.findViewById(R.id.image_search).performClick();
    }

    @Test
    public void aCommentAndItsRepliesShowUnderTheActivity() throws Exception {
        ActivityDetailActivity detail = openActivity("13700000001");
        TextView count = detail.findViewById(R.id.comment_count);
        // The count starts at 0 and must read 1 once the new comment is listed.
        assertEquals("0", count.getText().toString());
        comment(detail, "一起来");
        RecyclerView list = detail.findViewById(R.id.comment_recycle);
        waitFor(() -> texts(list).contains("一起来"));
        assertEquals("1", count.getText().toString());

        list.getChildAt(0).performClick();
        // The started intent is built into a real CommentDetailActivity, so the reply screen gets
        // the extras the detail put in it.
        Intent toReplies = shadowOf(detail).getNextStartedActivity();
        CommentDetailActivity replies = Robolectric.buildActivity(CommentDetailActivity.class, toReplies).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.comment_recycle);
        // The reply screen first shows the comment itself in comment_describe.
        waitFor(() -> texts(replies.findViewById(R.id.comment_describe)).contains("一起来"));
        reply(replies, "我也去");
        waitFor(() -> texts(replyList).contains("我也去"));
        assertEquals("1条回复", ((TextView) replies.findViewById(R.id.comment_count)).getText().toString());

        // Tapping reply on the first reply row makes the next send target that reply. The store
        // check below proves that 好的 was saved with the id of 我也去 as its targetId.
        replyList.getChildAt(0).findViewById(R.id.comment_reply).performClick();
        reply(replies, "好的");
        waitFor(() -> texts(replyList).contains("好的"));
        Map<String, Object> first = backend.store.first("replies", "content", "我也去");
        assertTrue(Store.same(first.get("id"), backend.store.first("replies", "content", "好的").get("targetId")));
    }

    /** The replies a reply screen holds, in order. */
    private static List<String> shown(CommentDetailActivity replies) {
        List<String> shown = new ArrayList<>();
        RecyclerView list = replies.findViewById(R.id.comment_recycle);
        for (CommentDetailBean.DataBean.ResultListBean reply : ((CommentDetailAdapter) list.getAdapter()).getData()) {
            shown.add(reply.getContent());
        }
        return shown;
    }

    @Test
    public void repliesPageOnePageAtATimeAgainAfterAFailureAndARefreshOfflineStops() throws Exception {
        Map<String, Object> user = loginAs("13700000005", 1);
        // The comment and its 25 replies are written straight into the store; objType 2 is the
        // kind used here for activity comments.
        Map<String, Object> comment = backend.store.insert("comments", Store.row("objType", 2, "objId", 1,
                "uid", user.get("id"), "content", "一起来", "time", Store.now()));
        List<String> all = new ArrayList<>();
        // all keeps insertion order, oldest first, because the reply screen is expected to list
        // replies in that order.
        for (int i = 1; i <= 25; i++) {
            all.add("回复" + i);
            backend.store.insert("replies", Store.row("commentId", comment.get("id"), "uid", user.get("id"),
                    "content", "回复" + i, "time", Store.now()));
        }
        CommentDetailActivity replies = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("id", Store.text(comment.get("id")))).setup().get();
        waitFor(() -> shown(replies).size() == 10);
        SwipeRefreshLayout refresh = replies.findViewById(R.id.refresh);
        // Offline, the pull must have stopped its spinner after later(1500); online is restored
        // before paging.
        setOnline(false);
        pull(refresh);
        later(1500);
        assertFalse(refresh.isRefreshing());
        setOnline(true);

        RecyclerView list = replies.findViewById(R.id.comment_recycle);
        // Drives paging past a failed page. The next page must then arrive once, giving exactly
        // the first 20 replies in order.
        swipePastAFailedPage(list);
        waitFor(() -> shown(replies).size() >= 20);
        settle();
        assertEquals(all.subList(0, 20), shown(replies));

        // With saveReply answered as not found, the reply is not added, so the list keeps its 20
        // rows.
        withNotFound("/app/comment/saveReply.app", () -> {
            reply(replies, "好的");
            settle();
        });
        assertEquals(20, shown(replies).size());
    }

    @Test
    public void anEmptyCommentSendsNothing() throws Exception {
        ActivityDetailActivity detail = openActivity("13700000002");
        int id = detail.getIntent().getIntExtra("id", -1);
        // An empty send closes the dialog and stores nothing.
        Dialog dialog = comment(detail, "");
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(backend.store.where("comments", "objType", 2, "objId", id).isEmpty());

        // Whitespace alone is handled differently: it shows a toast instead, and still nothing is
        // stored.
        comment(detail, "   ");
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("comments", "objType", 2, "objId", id).isEmpty());
    }

    @Test
    public void aCommentOnAPostLeavesItsAuthorAMessage() throws Exception {
        Map<String, Object> author = loginAs("13700000003", 1);
        Map<String, Object> post = backend.store.insert("articles", Store.row("uid", author.get("id"),
                "content", "今天去敬老院", "pics", new ArrayList<String>(), "time", Store.now()));
        // The second login makes the commenter someone other than the author, so a message row for
        // the author can be checked.
        loginAs("13700000004", 1);
        // The detail opens with comment set to true; here the box and send button sit on the
        // screen itself, not in a dialog.
        Intent intent = new Intent().putExtra("id", Store.integer(post.get("id"))).putExtra("comment", true);
        FindDetailActivity find = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        ((EditText) find.findViewById(R.id.search_text)).setText("辛苦了");
        find.findViewById(R.id.image_search).performClick();
        // Waits both for the author's message and for the box to clear, so the send has finished
        // before anything is checked.
        waitFor(() -> !backend.store.where("messages", "uid", author.get("id")).isEmpty()
                && ((EditText) find.findViewById(R.id.search_text)).getText().length() == 0);
        assertTrue(String.valueOf(backend.store.first("messages", "uid", author.get("id")).get("content")).contains("辛苦了"));
        boolean logged = false;
        // Every LogTrack entry is scanned, since any of them may be the request-body line carrying
        // the commenter's phone.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogTrack")) {
            logged |= item.msg.contains("请求体") && item.msg.contains("phone=13700000004");
        }
        assertTrue("the posted form is logged", logged);

        // An error status from the server: the text stays for another try
        backend.on("/app/comment/save.app", null);
        ((EditText) find.findViewById(R.id.search_text)).setText("再说一句");
        find.findViewById(R.id.image_search).performClick();
        settle();
        assertEquals("再说一句", ((EditText) find.findViewById(R.id.search_text)).getText().toString());
    }
}
