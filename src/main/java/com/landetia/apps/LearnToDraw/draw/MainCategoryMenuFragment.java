/*
 * Builds the categories tab in code as a scrolling vertical list of buttons, one per entry of
 * CATEGORY_KEYS, each drawn with the background shape at the same index. A click writes the
 * category's id and key into MainActivity's static fields and only then starts
 * SubCategoryActivity, which reads the key when it opens.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.landetia.apps.LearnToDraw.R;

/**
 * The categories tab: one button per category in its own colour. A tap selects the category
 * (MainActivity.CATEGORY_ID and CATEGORY_KEY) and opens its sub categories.
 */
public class MainCategoryMenuFragment extends Fragment {
    /** Database node of each category, in CATEGORY_ID order: index 0 is id 1. */
    public static final String[] CATEGORY_KEYS = {"Anime", "Cartoon", "Animals", "Human", "Nature", "Yours", "For Girls", "Vehicles"};
    /**
     * Must keep the same length and order as CATEGORY_KEYS. The loop indexes both arrays by i, so
     * a shorter array here throws while the view is built.
     */
    private static final int[] CATEGORY_SHAPES = {R.drawable.anime_shape, R.drawable.cartoon_shap, R.drawable.animal_shap,
            R.drawable.human_shap, R.drawable.nuture_shap, R.drawable.yours_shap, R.drawable.for_girls_shap, R.drawable.vehicles_shap};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // The same spacing goes on the left, top and right of each button. The bottom is 0, so the
        // gap between two buttons is not doubled.
        int space = getResources().getDimensionPixelSize(R.dimen.space_list_horizantal);
        for (int i = 0; i < CATEGORY_KEYS.length; i++) {
            // A final per-iteration copy lets each listener keep its own id. Ids start at 1, so
            // the button at index 0 is id 1 and maps back through categoryId - 1.
            final int categoryId = i + 1;
            Button button = new Button(getActivity());
            button.setText(CATEGORY_KEYS[i]);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(CATEGORY_SHAPES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be set before the activity starts, because
                    // SubCategoryActivity uses the key in onCreate as its title and as its
                    // database path.
                    MainActivity.CATEGORY_ID = categoryId;
                    MainActivity.CATEGORY_KEY = CATEGORY_KEYS[categoryId - 1];
                    startActivity(new Intent(getActivity(), SubCategoryActivity.class));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(space, space, space, 0);
            list.addView(button, params);
        }
        // A ScrollView holds a single child, so the buttons are first gathered in the
        // LinearLayout.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(list);
        return scrollView;
    }
}
