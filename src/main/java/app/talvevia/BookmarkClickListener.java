/*
 * Handles a tap on a post row's bookmark icon. It shows the row's progress bar and installs a
 * BookmarkRequestCallback for this row on the shared TalveViaApi. It then sends either a bookmark
 * or an unbookmark request for the post at the captured position. The callback reads this
 * listener's holder, adapter and position to update the row once the result arrives.
 */
package app.talvevia;

import android.view.View;

import com.welvibex.retailexperienceapp.components.talvevia.models.SEBookmarkModel;

import app.api.TalveViaApi;

public class BookmarkClickListener implements View.OnClickListener {

    final PostListAdapter.PostViewHolder holder;
    /**
     * Captured when the row was bound; it indexes adapter.mPosts here and again in the callback.
     */
    final int position;
    final PostListAdapter adapter;

    public BookmarkClickListener(PostListAdapter adapter, PostListAdapter.PostViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.getProgressBar().setVisibility(View.VISIBLE);
        // Replaces the shared TalveViaApi listener; the bookmark request sent below answers this
        // row's callback even when another row is tapped before the reply.
        TalveViaApi.getInstance().setListener(new BookmarkRequestCallback(this));
        SEBookmarkModel bookmarkModel = new SEBookmarkModel();
        bookmarkModel.setmPostId(adapter.mPosts.get(position).get_id());
        // A null or empty bookmarkedBy list means not bookmarked, so a bookmark request goes out;
        // any entry means bookmarked, so an unbookmark request goes out, matching how bind picks
        // the icon.
        if (adapter.mPosts.get(position).getBookmarkedBy() != null) {

            if (adapter.mPosts.get(position).getBookmarkedBy().size() != 0) {

                TalveViaApi.getInstance().postUnbookmark(bookmarkModel, "unbookmark_post");
            } else {

                TalveViaApi.getInstance().postBookmark(bookmarkModel, "bookmark_post");
            }
        } else {

            TalveViaApi.getInstance().postBookmark(bookmarkModel, "bookmark_post");
        }
    }
}
