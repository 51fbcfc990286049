/*
 * Seeds three drawings under MADE_BY_USERS_KEY and opens SearchResultsActivity with a search
 * intent. The tests check the toolbar title, the name-prefix filter, the newest-first order and
 * that a tapped result opens in UserDrawImage.
 */
package com.landetia.apps.LearnToDraw;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.landetia.apps.LearnToDraw.draw.SearchResultsActivity;
import com.landetia.apps.LearnToDraw.draw.UserDrawImage;
import com.landetia.apps.LearnToDraw.draw.Utilities;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTest {

    /**
     * Anna is written last, so she is the newest; Bob shares no prefix with either query.
     */
    private static SearchResultsActivity search(String query) {
        drawing(Utilities.MADE_BY_USERS_KEY, "Annie", 1);
        drawing(Utilities.MADE_BY_USERS_KEY, "Bob", 1);
        drawing(Utilities.MADE_BY_USERS_KEY, "Anna", 2);
        return start(SearchResultsActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    @Test
    public void theResultsAreTheDrawingsWhoseNameStartsWithTheQueryAndOpen() {
        SearchResultsActivity results = search("Ann");
        assertEquals("Ann", title(results));
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // Annie and Anna both start with Ann, and Anna leads as the newest while Bob is left out;
        // tapping position 0 opens Anna's two-step drawing.
        assertEquals(Arrays.asList("Draw by Anna", "Draw by Annie"), texts(list, R.id.title));
        item(list, 0).performClick();
        UserDrawImage drawing = startNext(results, UserDrawImage.class);
        assertEquals("Anna", title(drawing));
        assertEquals("2", text(drawing.getWindow().getDecorView(), R.id.all_numbers));
    }

    @Test
    public void aQueryThatMatchesNoNameListsNothing() {
        RecyclerView list = search("Zed").findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
