/*
 * Builds a category screen from generated sample data: a horizontal list of sub categories above a
 * two-column grid of items. onCreate colours the status bar and toolbar, creates the data, then
 * wires both RecyclerViews. The horizontal list uses the first main category, and the grid uses
 * the first sub category inside it, so the data must exist before either adapter is built. Both
 * lists share the same spacing decoration and turn off nested scrolling.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.adapters.ItemListAdapter;
import com.landetia.apps.LearnToDraw.adapters.SectionListDataAdapter;
import com.landetia.apps.LearnToDraw.models.CategoryDataModel;
import com.landetia.apps.LearnToDraw.models.ItemModel;
import com.landetia.apps.LearnToDraw.models.SubCategoryItemModel;

import java.util.ArrayList;

public class CategoryPageActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView mSubCategoriesRecyclerView;
    ArrayList<CategoryDataModel> allSampleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_page_activity);

        // The status bar colour can only be set from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be on for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Utilities.getColor(this));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Utilities.getColor(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mSubCategoriesRecyclerView = findViewById(R.id.recycler_view_category_list);

        allSampleData = new ArrayList<>();
        // Must run before the adapters below, which read index 0 of the data.
        createDummyData();

        // Horizontal list of the sub categories of the first main category
        SectionListDataAdapter sectionListDataAdapter = new SectionListDataAdapter(CategoryPageActivity.this, allSampleData.get(0).getAllItemsInSection());
        mSubCategoriesRecyclerView.setHasFixedSize(true);
        mSubCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(CategoryPageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        int horizantalPadding = getResources().getDimensionPixelSize(R.dimen.space_list_horizantal);
        mSubCategoriesRecyclerView.addItemDecoration(new SpacesItemDecoration(horizantalPadding));
        mSubCategoriesRecyclerView.setAdapter(sectionListDataAdapter);
        mSubCategoriesRecyclerView.setNestedScrollingEnabled(false);


        // Grid of the items in the first sub category
        ItemListAdapter itemListDataAdapter = new ItemListAdapter(CategoryPageActivity.this, allSampleData.get(0).getAllItemsInSection().get(0).getAllItemsInCategory());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(CategoryPageActivity.this, 2));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(horizantalPadding));
        mRecyclerView.setAdapter(itemListDataAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * Fills allSampleData with 5 main categories. Each holds 6 sub categories (series 0 to 5
     * inclusive), and each of those holds 6 items (k 0 to 5) named image0 to image5, with k+7 as
     * the last constructor argument.
     */
    public void createDummyData() {
        for (int i = 1; i <= 5; i++) {
            CategoryDataModel dm = new CategoryDataModel();
            dm.setHeaderTitle("Main Category " + i);
            ArrayList<SubCategoryItemModel> singleItems = new ArrayList<SubCategoryItemModel>();
            for (int series = 0; series <= 5; series++) {

                ArrayList<ItemModel> allItemsInCategory = new ArrayList<>();
                for (int k = 0; k <= 5; k++) {


                    ItemModel singleItem = new ItemModel(k, "image"+k, "", k+7);
                    allItemsInCategory.add(singleItem);
                }
                singleItems.add(new SubCategoryItemModel(0, "Sub Category " + series, "URL " + series,allItemsInCategory));
            }
            dm.setAllItemsInSection(singleItems);
            allSampleData.add(dm);

        }
    }

    /**
     * Gives each item half the spacing on every side, so two neighbours end up a full space apart.
     * It also pads the list by half a space so the outer edges match, e.g. space 16 px gives 8 px
     * per item side, 16 px between items and 16 px at the edges. Odd spaces round down, e.g. 15
     * gives 7.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        public SpacesItemDecoration(int space) {
            this.halfSpace = space / 2 ;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Padding is applied once, on the first offset query whose parent left padding
            // differs, and not on every item.
            if (parent.getPaddingLeft() != halfSpace) {
                parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
                // Without this, items would be clipped at the padding instead of scrolling through
                // it.
                parent.setClipToPadding(false);
            }
            outRect.top = halfSpace;
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }
}
