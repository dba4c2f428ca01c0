package com.daltabex.feed;

import static com.daldevel.presenter.ui.discover.ActivityDiscoverTest.server;
import static com.daldevel.presenter.ui.discover.ActivityDiscoverTest.serveNews;
import static com.daldevel.presenter.ui.discover.ActivityDiscoverTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedNewsEntity;
import com.daltabex.feed.support.FeedJsonParser;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the stand-alone feed screen (reached by its manifest entry) shows the channels and their news. */
@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheChannelsAndTheirNews() throws Exception {
        serveNews(tmp.getRoot());
        try (StandInServer news = server(tmp.getRoot(), 8083); StandInServer ads = server(tmp.getRoot(), 7701)) {
            FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
            waitFor(() -> feed.findViewById(R.id.tvNewsTitle) != null && feed.findViewById(R.id.tvNewsTitle).isShown());
            assertEquals("Bridge opens", ((TextView) feed.findViewById(R.id.tvNewsTitle)).getText().toString());
            assertEquals("Top", ((ViewPager) feed.findViewById(R.id.vpFeed)).getAdapter().getPageTitle(0));
        }
    }

    @Test
    public void newsWithoutPicturesIsSavedSoThatItParsesBack() throws Exception {
        FeedNewsEntity plain = new FeedNewsEntity();
        plain.setTitle("No picture");
        FeedJsonParser parser = new FeedJsonParser();
        List<BaseEntity> back = parser.parseNews(parser.toNewsJson(Collections.singletonList(plain)));
        assertEquals("No picture", ((FeedNewsEntity) back.get(0)).getTitle());
    }
}
