/*
 * Exercises NewsApiDelegate end to end against a local stub NewsServer, then reads what each call
 * stored in the database. Result collects one callback, and await blocks until either onSuccess or
 * onError has run. The helpers category, page and call wrap the common requests. The tests cover
 * category and article storage, paging offsets, praise and favorite toggles, removing several
 * favorites at once, and a request with a wrong sign.
 */
package com.pelmevia.android.news;

import com.pelmevia.android.database.activeandroid.query.Select;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.news.task.GetCategoryTask;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.test.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsApiDelegateTest {
    NewsServer mServer;
    Await.HostActivity mActivity;
    NewsApiDelegate mApi;

    /**
     * Records a single outcome; mDone turns true from either callback, so await also returns on
     * errors.
     */
    static class Result<R> extends Task.OnResult<R> {
        R mData;
        Throwable mError;
        boolean mDone;

        @Override
        public void onSuccess(R data) {
            mData = data;
            mDone = true;
        }

        @Override
        public void onError(Throwable e) {
            mError = e;
            mDone = true;
        }

        /**
         * Polls through Await.until until a callback has arrived, then returns itself, so a call
         * reads as result.await().mData.
         */
        Result<R> await() throws Exception {
            Await.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return mDone;
                }
            });
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Await.server() starts the stub before each test, and tearDown stops it after each one.
        mServer = Await.server();
        mActivity = Robolectric.buildActivity(Await.HostActivity.class).setup().get();
        mApi = new NewsApiDelegate(mActivity);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Fetches the category list, which also stores it, and returns the category with this server
     * id, or null when none matches.
     */
    private Category category(String id) throws Exception {
        Result<List<Category>> categories = new Result<>();
        mApi.getCategoryList(categories);
        for (Category category : categories.await().mData) {
            if (category.getCategoryId().equals(id)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Asks for the given page at 20 per page and returns the count the callback reports, which the
     * tests treat as the category's total.
     */
    private int page(Category category, int page) throws Exception {
        Result<Integer> count = new Result<>();
        mApi.getArticleList(category, page, 20, count);
        return count.await().mData;
    }

    /**
     * true calls goodArticle and false calls favArticle. Each one toggles its state on the server,
     * and the call must succeed.
     */
    private void call(Article article, boolean praise) throws Exception {
        Result<BaseEntity> result = new Result<>();
        if (praise) {
            mApi.goodArticle(article, result);
        } else {
            mApi.favArticle(article, result);
        }
        assertNull(result.await().mError);
    }

    @Test
    public void categoriesAreStoredAndMapped() throws Exception {
        Category sports = category("3");
        assertEquals("Sports", sports.getName());
        List<Category> rows = new Select().from(Category.class).execute();
        // Three categories are stored, in server order, with Headlines first.
        assertEquals(3, rows.size());
        assertEquals("Headlines", rows.get(0).getName());
    }

    @Test
    public void articlePagesAreStoredAtTheirOffset() throws Exception {
        Category headlines = category("1");
        // Page 0 reports 25 in total but stores only its 20 rows.
        assertEquals(25, page(headlines, 0));
        assertEquals(20, new Select().from(Article.class).execute().size());
        // Page 1 stores the remaining 5 at offset 20, giving 25 rows for this category.
        assertEquals(25, page(headlines, 1));
        // A page of another category must leave category 1's rows alone.
        page(category("2"), 0);
        List<Article> rows = new Select().from(Article.class).where("categoryId = ?", "1").orderBy("_id").execute();
        assertEquals(25, rows.size());
        // The rows run in order, from article 101 through 125.
        assertEquals(101, rows.get(0).getArticleId());
        assertEquals(125, rows.get(24).getArticleId());
        // Image paths are stored as full URLs on the stub's port.
        assertEquals(Arrays.asList("http://127.0.0.1:" + Await.port() + "/images/101_0.png"), rows.get(0).getArticleImages());
        // reloading page 0 replaces everything from row 0 on
        page(headlines, 0);
        // Back to 20: the rows from offset 0 on were replaced by the new page.
        assertEquals(20, new Select().from(Article.class).where("categoryId = ?", "1").execute().size());
    }

    @Test
    public void praiseAndFavoriteTogglesReachTheFavorites() throws Exception {
        page(category("2"), 0);
        // Ordering by _id gives the stored page order, so index 0 is the first article of the
        // page.
        List<Article> articles = new Select().from(Article.class).orderBy("_id").execute();
        Article first = articles.get(0);
        int praises = first.getPraiseCount();
        // The first article is praised and favorited, and the second is only favorited.
        call(first, true);
        call(first, false);
        call(articles.get(1), false);
        Result<Integer> count = new Result<>();
        mApi.getFavoriteList(0, 20, count);
        // Two favorites are reported: the first and the second article.
        assertEquals(Integer.valueOf(2), count.await().mData);
        List<Favorite> favorites = new Select().from(Favorite.class).orderBy("_id").execute();
        assertEquals(first.getArticleId(), favorites.get(0).getArticleId());
        assertTrue(favorites.get(0).isFavorite() && favorites.get(0).isPraised());
        // The praise raised the stored count by one.
        assertEquals(praises + 1, favorites.get(0).getPraiseCount());
        // toggled again: the praise and the favorite are taken back
        call(favorites.get(0), true);
        call(favorites.get(0), false);
        // Reloading the page brings back the server's current state for the article.
        page(category("2"), 0);
        Article again = new Select().from(Article.class).orderBy("_id").executeSingle();
        assertFalse(again.isPraised() || again.isFavorite());
        // The count is back to what it was before the first praise.
        assertEquals(praises, again.getPraiseCount());
    }

    @Test
    public void unfavoritingSeveralReloadsTheFirstPage() throws Exception {
        page(category("1"), 0);
        List<Article> articles = new Select().from(Article.class).orderBy("_id").execute();
        // Favorites articles 101, 102 and 103, the first three rows of category 1.
        for (int i = 0; i < 3; i++) {
            call(articles.get(i), false);
        }
        Result<Integer> left = new Result<>();
        // Removes 101 and 103 by their id strings; the callback reports what remains, here 1.
        mApi.unFavArticle(Arrays.asList("101", "103"), left);
        assertEquals(Integer.valueOf(1), left.await().mData);
        // After the reload of the first favorites page, only 102 is stored.
        List<Favorite> favorites = new Select().from(Favorite.class).execute();
        assertEquals(1, favorites.size());
        assertEquals(102, favorites.get(0).getArticleId());
    }

    @Test
    public void aWrongSignIsRefusedAndReachesOnError() throws Exception {
        Result<List<Category>> result = new Result<>();
        // Calls the task through Caller directly, with a subclass whose app key differs, so the
        // request's sign does not match.
        new Caller(mActivity).call(new GetCategoryTask() {
            @Override
            protected String getAppKey() {
                return "not the key";
            }
        }, result);
        assertNotNull(result.await().mError);
        assertNull(result.mData);
        // A refused request stores nothing.
        assertEquals(0, new Select().from(Category.class).execute().size());
    }
}
