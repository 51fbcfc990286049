/*
 * Opens CategoryPageActivity with the database empty and checks its built-in sample data: a strip
 * of six tiles named Sub Category 0 to 5 and a grid of the first sub category's items, image0 to
 * image5, with 7 to 12 steps.
 */
package com.landetia.apps.LearnToDraw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.landetia.apps.LearnToDraw.draw.CategoryPageActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryPageTest extends AppTest {

    @Test
    public void thePageShowsTheSampleSubCategoriesAndTheFirstOnesItems() {
        CategoryPageActivity page = start(CategoryPageActivity.class, new Intent());
        RecyclerView strip = page.findViewById(R.id.recycler_view_category_list);
        assertEquals(Arrays.asList("Sub Category 0", "Sub Category 1", "Sub Category 2", "Sub Category 3",
                "Sub Category 4", "Sub Category 5"), texts(strip, R.id.tvTitle));
        // The tile holder's width must be positive after layout, so each tile gets a real size.
        assertTrue(item(strip, 0).findViewById(R.id.item_holder).getLayoutParams().width > 0);
        RecyclerView grid = page.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("image0", "image1", "image2", "image3", "image4", "image5"), texts(grid, R.id.title));
        assertEquals(Arrays.asList("7 steps", "8 steps", "9 steps", "10 steps", "11 steps", "12 steps"), texts(grid, R.id.steps));
    }
}
