package com.galbeto.sdk.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.TestApp;
import com.galbeto.sdk.module.search.grid.SearchListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h960dp")
public class SearchTabletTest {

    private TestApp t;

    @After
    public void tearDown() {
        t.stop();
    }

    @Test
    public void onATabletTheFirstItemTakesTheRowWhileTheHeaderShows() {
        t = TestApp.start().login("anna@example.com", "anna123");
        RecyclerView grid = (RecyclerView) t.activity.findViewById(R.id.search_grid);
        t.waitUntil(() -> grid.getAdapter().getItemCount() > 2);
        assertTrue(grid.getAdapter() instanceof SearchListAdapter);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        int columns = layout.getSpanCount();
        assertEquals(columns, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        t.activity.findViewById(R.id.search_header).setVisibility(android.view.View.GONE);
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
    }
}
