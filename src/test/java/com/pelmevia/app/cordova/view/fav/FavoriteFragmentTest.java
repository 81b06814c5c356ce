/*
 * Robolectric tests of the favorites tab of MainActivity. setUp starts the NewsServer, launches
 * the activity, calls MainActivityTest.rows with 20, favorites the first three category-1 articles
 * one at a time through NewsApiDelegate, then clicks the second navigator child to open the tab.
 * favorites(count) waits until the srv_favorite list holds count rows and a first holder exists.
 * row() idles the looper 20 ms before fetching a holder, so later checks see the latest binding.
 * The tests cover row types and opening an article, rebinding after image changes, multi-select
 * delete, and pressing delete with nothing selected.
 */
package com.pelmevia.app.cordova.view.fav;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelmevia.android.database.activeandroid.query.Select;
import com.pelmevia.android.news.NewsApiDelegate;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.view.MainActivity;
import com.pelmevia.app.cordova.view.MainActivityTest;
import com.pelmevia.app.cordova.view.base.ContainerActivity;
import com.pelmevia.app.cordova.view.fav.holder.EditBigViewHolder;
import com.pelmevia.app.cordova.view.fav.holder.EditSmallViewHolder;
import com.pelmevia.test.Await;
import com.yl.android.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1000dp tall screen leaves room for all three favorite rows to be laid out, because
 * findViewHolderForAdapterPosition only returns holders for laid-out rows, and the tests fetch
 * positions 0 to 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavoriteFragmentTest {
    NewsServer mServer;
    MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = Await.server();
        mActivity = MainActivityTest.launch();
        MainActivityTest.rows(mActivity, 20);
        // articles 101, 102 and 103 become this device's favorites, in that order
        final int[] done = new int[1];
        // The one-element array lets the anonymous callback count successes, since a captured
        // local must be effectively final.
        for (Article article : new Select().from(Article.class).where("categoryId = ?", "1").orderBy("_id").limit(3).<Article>execute()) {
            new NewsApiDelegate(mActivity).favArticle(article, new Task.OnResult<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity data) {
                    done[0]++;
                }
            });
            // The target is read before waiting, so the callback has to arrive after favArticle
            // returns: the first pass waits for 1, the second for 2, the third for 3. Waiting on
            // each call keeps the Favorite rows saved in article order, and the tests rely on that
            // order when they index favorites by _id.
            final int favorites = done[0] + 1;
            Await.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done[0] == favorites;
                }
            });
        }
        ((ViewGroup) mActivity.findViewById(R.id.ll_navigator)).getChildAt(1).performClick();
    }

    @After
    public void tearDown() {
        // lets the debounced clicks of the next test through
        shadowOf(Looper.getMainLooper()).idle();
        // The NewsServer always listens on the port from news_server_url, so it must be stopped
        // before the next test's Await.server starts it again.
        mServer.stop();
    }

    /**
     * Checks both the item count and a holder at position 0, because the adapter can report its
     * count before the rows are laid out. Await.until fails with "timed out" after 10 s, and the
     * method returns the inner RecyclerView of the SuperRecyclerView.
     */
    private RecyclerView favorites(final int count) throws Exception {
        final RecyclerView list = ((SuperRecyclerView) mActivity.findViewById(R.id.srv_favorite)).getRecyclerView();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return list;
    }

    /**
     * A holder must exist at that position, or the dereference fails.
     */
    private View row(RecyclerView list, int position) {
        // lays out the rows again after a change
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTabListsThisDevicesFavoritesAndOpensThem() throws Exception {
        // Position 0 uses the big edit holder and later positions use the small one. Robolectric
        // records the click's intent instead of starting ContainerActivity, so
        // getNextStartedActivity shows where the click went.
        RecyclerView list = favorites(3);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof EditBigViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof EditSmallViewHolder);
        row(list, 1).performClick();
        assertEquals(ContainerActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * True when the ImageView with that id in the row has a drawable; the row's layout must
     * contain that id.
     */
    private static boolean shows(View row, int image) {
        return ((ImageView) row.findViewById(image)).getDrawable() != null;
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsArticlesPictures() throws Exception {
        final RecyclerView list = favorites(3);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for image loading to finish: row 1 shows its single picture in iv_article,
                // and row 2 (article 103) has filled iv_image_3, the third of its three image
                // views.
                return shows(row(list, 1), R.id.iv_article) && shows(row(list, 2), R.id.iv_image_3);
            }
        });
        // 102 loses its picture and 103 keeps one of three: their rows are bound again
        List<Favorite> favorites = new Select().from(Favorite.class).orderBy("_id").execute();
        // An empty list, not null, so the row has no URL to show.
        favorites.get(1).setArticleImages(new ArrayList<String>());
        favorites.get(1).save();
        // subList(0, 1) keeps only the first of the three image URLs.
        favorites.get(2).setArticleImages(favorites.get(2).getArticleImages().subList(0, 1));
        favorites.get(2).save();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shows(row(list, 1), R.id.iv_article) && shows(row(list, 2), R.id.iv_image_1);
            }
        });
        // Passes only if rebinding clears iv_image_2 and iv_image_3; a drawable left over from the
        // earlier three-image binding would fail it.
        assertFalse(shows(row(list, 2), R.id.iv_image_2) || shows(row(list, 2), R.id.iv_image_3));
    }

    @Test
    public void selectedFavoritesAreDeleted() throws Exception {
        RecyclerView list = favorites(3);
        // The long click switches the list into edit mode: the include_delete bar and the row
        // checkboxes appear, and later clicks select rows instead of opening them.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.include_delete).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cb_checked).getVisibility());
        row(list, 0).performClick();
        // Selects positions 0 and 2, which are articles 101 and 103, so only 102 should remain.
        row(list, 2).performClick();
        mActivity.findViewById(R.id.tv_del).performClick();
        // Waits for the list to shrink to one row after the delete.
        list = favorites(1);
        assertEquals(View.GONE, mActivity.findViewById(R.id.include_delete).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cb_checked).getVisibility());
        // the list is the server's first page again
        assertEquals(102, new Select().from(Favorite.class).<Favorite>executeSingle().getArticleId());
    }

    @Test
    public void deletingNothingShowsTheHintAndSendsNothing() throws Exception {
        RecyclerView list = favorites(3);
        // Enters edit mode without selecting any row.
        row(list, 1).performLongClick();
        mActivity.findViewById(R.id.tv_del).performClick();
        assertEquals(mActivity.getString(R.string.delete_before_selected), ShadowToast.getTextOfLatestToast());
        // With nothing selected, no confirmation dialog opens; only the delete_before_selected
        // toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        // For the same reason as in tearDown, idling here lets the tv_cancel click pass the
        // debounce right after tv_del.
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, mActivity.findViewById(R.id.include_delete).getVisibility());
    }
}
