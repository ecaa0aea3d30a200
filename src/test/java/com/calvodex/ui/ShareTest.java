/*
 * Opens the find tab with one freshly stored post, taps its share button and chooses QQ friend,
 * then checks the bundle found in TemperatureApplication.mTencent.lastParams. The share title and
 * link come from a backend request, so the second test deletes the post between listing and
 * sharing and expects the server's message with no bundle handed over. The third test feeds WeChat
 * responses straight into WXEntryActivity.onResp.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.ui.fragment.FindFragment;
import com.calvodex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;

/** Sharing a post from the find list to QQ: the share data comes from the backend. */
public class ShareTest extends AppTestBase {

    /** Lists one post of a new user on the find tab, opens its share dialog and returns the post. */
    private Map<String, Object> openShareDialog(String phone) throws Exception {
        Map<String, Object> user = loginAs(phone, 1);
        // A bare post with no pictures, so the row is easy to find by its content alone.
        Map<String, Object> post = backend.store.insert("articles", Store.row("uid", user.get("id"),
                "content", "周末去敬老院", "pics", "", "area", ",", "time", Store.now()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        Fragment find = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last FindFragment among the manager's fragments; if there is none, find
            // stays null and the next line fails.
            find = fragment instanceof FindFragment ? fragment : find;
        }
        RecyclerView list = find.getView().findViewById(R.id.active_child_recycle);
        // The list fills asynchronously from the backend, so the test polls until the first row
        // shows the stored content.
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("周末去敬老院"));
        list.getChildAt(0).findViewById(R.id.find_share).performClick();
        return post;
    }

    /** Taps the dialog's fourth target, QQ friend. */
    private static void chooseQqFriend() throws Exception {
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_type);
        // The targets load asynchronously; all five must be present before index 3 is taken.
        waitFor(() -> targets.getChildCount() == 5);
        targets.getChildAt(3).findViewById(R.id.share_item).performClick();
    }

    @Test
    public void aPostSharedToQqHandsItsTitleAndLinkToQq() throws Exception {
        Map<String, Object> post = openShareDialog("13800000001");
        chooseQqFriend();
        waitFor(() -> TemperatureApplication.mTencent.lastParams != null);
        Bundle params = TemperatureApplication.mTencent.lastParams;
        assertEquals("用户0001的动态", params.getString("title"));
        // The link is the backend's share page with type=3 and the post's id.
        assertEquals(backend.url() + "/app/share/page.app?type=3&id=" + Store.text(post.get("id")),
                params.getString("targetUrl"));
        // The test also expects the 分享出错 toast after the bundle has been handed over.
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostGoneSinceListingShowsTheServersMessage() throws Exception {
        Map<String, Object> post = openShareDialog("13800000002");
        // The post is still on screen but gone from the store, so the share request gets the 动态不存在
        // message.
        backend.store.table("articles").remove(post);
        chooseQqFriend();
        waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No share data means QQ is never called.
        assertNull(TemperatureApplication.mTencent.lastParams);
    }

    @Test
    public void weChatAnswersCloseTheirScreenAndTheLoginCodeIsNotLogged() throws Exception {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        // A distinctive code, so any log line holding it can be found.
        auth.code = "wx-code-5831";
        login.onResp(auth);
        assertTrue(login.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("wx-code-5831"));
        }

        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // A failed share also closes its screen and shows the 微信分享失败 toast.
        share.onResp(failed);
        assertTrue(share.isFinishing());
        assertEquals("微信分享失败", ShadowToast.getTextOfLatestToast());
    }
}
