/*
 * Posts comments through HttpRequestUtils to NewsServer and reads them back. setUp resets the
 * server, so every test starts from the same comment list. comments fetches one list for item 197
 * from the given maxid and unwraps the CommentData into its CommentBlock list.
 */
package com.dalbeto.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CommentBlock;
import com.dalbeto.entry.CommentData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.stub.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The stub server answers the app's comment calls from what the app posted before. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
    private HttpRequestUtils mHttp;

    @Before
    public void setUp() throws Exception {
        NewsServer.start().reset();
        mHttp = new HttpRequestUtils();
    }

    private List<CommentBlock> comments(String maxid) throws Exception {
        return ((CommentData) mHttp.getComment("197", maxid, 20, 1, false).getData()).getComments();
    }

    @Test
    public void postedCommentAndReplyAreServedBack() throws Exception {
        int before = comments("").size();
        BaseResult posted = mHttp.submitComment("197", "", "", "很有意义的报道", "", "1", "news", null);
        assertEquals(0, posted.getResult().getErrorCode());

        List<CommentBlock> after = comments("");
        assertEquals(before + 1, after.size());
        // The newly posted comment comes first in the list.
        CommentBlock mine = after.get(0);
        assertEquals("很有意义的报道", mine.getContent());
        // Older pages (maxid = the new comment) no longer hold it.
        assertEquals(before, comments(mine.getId()).size());

        // Passing the new comment's id as the second argument posts a reply to it, and
        // getCommentDetail then returns that reply first among its replies.
        mHttp.submitComment("197", mine.getId(), "", "同意", "", "1", "news", null);
        CommentBlock detail = (CommentBlock) mHttp.getCommentDetail(mine.getId(), false).getData();
        assertEquals("同意", detail.getReplies().get(0).getContent());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        int before = comments("").size();
        BaseResult posted = mHttp.submitComment("197", "", "", "", "", "1", "news", null);
        // Empty content gets a nonzero error code and is not stored.
        assertNotEquals(0, posted.getResult().getErrorCode());
        assertEquals(before, comments("").size());
    }
}
