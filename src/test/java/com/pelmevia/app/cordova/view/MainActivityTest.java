/*
 * Drives MainActivity and the article screens in Robolectric against the stub NewsServer, with the
 * h1000dp screen qualifier. launch, categories and rows are shared helpers: they start the
 * activity and use Await.until to wait for the pager or the list to reach a given size. launch and
 * rows are public static, so other tests can reuse them. The tests cover the tab bar, category
 * tabs loaded from the server or, when it is down, from the database, row types and paging,
 * opening an article and toggling its praise and favorite, and the manifest entry of
 * WXEntryActivity.
 */
package com.pelmevia.app.cordova.view;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelmevia.android.database.activeandroid.query.Select;
import com.pelmevia.android.news.NewsApiDelegate;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.view.article.ArticleListFragment;
import com.pelmevia.app.cordova.view.article.detail.ArticleDetailFragment;
import com.pelmevia.app.cordova.view.article.holder.BigViewHolder;
import com.pelmevia.app.cordova.view.article.holder.SmallViewHolder;
import com.pelmevia.app.cordova.view.article.holder.ThreeViewHolder;
import com.pelmevia.app.cordova.view.base.ContainerActivity;
import com.pelmevia.test.Await;
import com.yl.android.news.R;
import com.yl.android.news.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    NewsServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Await.server();
    }

    @After
    public void tearDown() {
        // lets the debounced clicks of the next test through
        shadowOf(Looper.getMainLooper()).idle();
        mServer.stop();
    }

    public static MainActivity launch() {
        // setup() runs create, start and resume, so the views exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The category pager of the home tab, once it shows the given number of pages.
     */
    static ViewPager categories(final MainActivity activity, final int count) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = activity.findViewById(R.id.vp_category);
                // The pager is looked up again on each poll, and the wait ends once its adapter
                // count matches.
                return pager.getAdapter().getCount() == count;
            }
        });
        return activity.findViewById(R.id.vp_category);
    }

    /**
     * The list of the first category page, once it shows the given number of rows.
     */
    public static RecyclerView rows(final MainActivity activity, final int count) throws Exception {
        // A one-slot array lets the anonymous callable hand back the list it found.
        final RecyclerView[] list = new RecyclerView[1];
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ArticleListFragment that Await.fragment picks from the activity's fragments,
                // or null before one has been added.
                ArticleListFragment page = Await.fragment(activity.getSupportFragmentManager().getFragments(), ArticleListFragment.class);
                list[0] = page == null || page.getView() == null ? null
                        : ((SuperRecyclerView) page.getView().findViewById(R.id.srv_article)).getRecyclerView();
                // Also waits for laid-out children, so view holders can be looked up as soon as
                // this returns.
                return list[0] != null && list[0].getAdapter().getItemCount() == count
                        && list[0].getChildCount() > 0;
            }
        });
        return list[0];
    }

    @Test
    public void theTabBarSelectsItsPages() {
        MainActivity activity = launch();
        ViewGroup tabs = activity.findViewById(R.id.ll_navigator);
        // There are three tabs; the middle one reads Favorites, and the first starts out selected.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Favorites", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // Clicking tab 2 moves the navigator pager to page 2 and moves the selection to that tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_navigator)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
    }

    @Test
    public void categoryTabsComeFromTheServerAndThenFromTheDatabase() throws Exception {
        MainActivity activity = launch();
        // First launch: the titles come from the server.
        assertEquals("Technology", categories(activity, 3).getAdapter().getPageTitle(1));
        // The strip's first child holds one view per tab title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pst_category)).getChildAt(0);
        assertEquals("Sports", ((TextView) strip.getChildAt(2)).getText().toString());

        // down: the request is refused at once, before the stored categories are loaded
        mServer.stop();
        // The same titles are loaded from the database that the first launch filled.
        assertEquals("Sports", categories(launch(), 3).getAdapter().getPageTitle(2));
        // down: the port takes each request and drops it unanswered a little later
        final ServerSocket down = new ServerSocket(Await.port(), 50, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                // Loops until close() in the finally block; accept then throws, the catch absorbs
                // it, and the loop test ends the thread.
                while (!down.isClosed()) {
                    try (Socket socket = down.accept()) {
                        // Each connection is held for 300 ms and then closed by the
                        // try-with-resources.
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
        try {
            assertEquals("Sports", categories(launch(), 3).getAdapter().getPageTitle(2));
        } finally {
            // Frees the port before a new stub is started on it, which tearDown then stops.
            down.close();
            mServer = Await.server();
        }
    }

    @Test
    public void aCategoryPageShowsARowPerArticleTypeAndLoadsMore() throws Exception {
        MainActivity activity = launch();
        // 20 rows: the first page of the first category.
        RecyclerView list = rows(activity, 20);
        // articles 101 to 103 have the types 4, 1 and 2
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof BigViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof SmallViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof ThreeViewHolder);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().startsWith("Headlines:"));
        final ImageView image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_article);
        // The image loads asynchronously; a non-null drawable shows that its URL was fetched and
        // shown.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        list.scrollToPosition(19);
        // Scrolling to the last row makes the list load the next page; rows waits for all 25.
        rows(activity, 25);
    }

    @Test
    public void aRowOpensItsArticleWhosePraiseAndFavoriteToggle() throws Exception {
        MainActivity activity = launch();
        // Row 1 is article 102, the second of the first page.
        rows(activity, 20).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // ContainerActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        final ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        assertNotNull(Await.fragment(detail.getSupportFragmentManager().getFragments(), ArticleDetailFragment.class));
        // Read from the database filled by the list load, to compare against the title shown.
        Article article = new Select().from(Article.class).where("articleId = ?", 102).executeSingle();
        assertEquals(article.getTitle(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.btn_praise).performClick();
        // a click is taken once the one before it has been handled
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_favorite).performClick();
        // The expected button text is the praise count plus one, formatted with R.string.praised.
        final String praised = detail.getString(R.string.praised, article.getPraiseCount() + 1);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both results: the praise button shows the new count and the favorite
                // button is selected.
                return praised.equals(((Button) detail.findViewById(R.id.btn_praise)).getText().toString())
                        && detail.findViewById(R.id.btn_favorite).isSelected();
            }
        });
        // the server keeps both for this device
        final Favorite[] favorite = new Favorite[1];
        // Fetching favorites stores them; onSuccess then reads the single stored row.
        new NewsApiDelegate(detail).getFavoriteList(0, 20, new Task.OnResult<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                favorite[0] = new Select().from(Favorite.class).executeSingle();
            }
        });
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favorite[0] != null;
            }
        });
        assertEquals(102, favorite[0].getArticleId());
        assertTrue(favorite[0].isPraised());
    }

    @Test
    public void theWeChatCallbackIsDeclaredAndStarts() throws Exception {
        // Found only when the manifest declares the activity; otherwise getActivityInfo throws.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0));
        // Not finishing right after setup shows that the activity started and stayed open.
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
