/*
 * Builds the home tab's lesson grid as a bare RecyclerView. It makes one ContactInfo per entry of
 * Constants.IMAGES_LIST, pairing that thumbnail with the step count of the same row of
 * Constants.IMAGES, and hands the list to ContactAdapter with the category id that newInstance
 * stored in the arguments.
 */
package com.landetia.apps.LearnToDraw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.Utilities.Constants;
import com.landetia.apps.LearnToDraw.adapters.ContactAdapter;
import com.landetia.apps.LearnToDraw.adapters.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a grid of the built-in lessons, one card per row of Constants.IMAGES in the same
 * order, since a card's position is the lesson that DrawCashActivity opens.
 */
public class OneFragment extends Fragment {
    private static final String ARG_CATEGORY_ID = "categoryId";
    private static final String ARG_CATEGORY_NAME = "categoryName";

    /**
     * The ids travel in the arguments Bundle, which the framework keeps when it recreates the
     * fragment. A fragment made any other way has null arguments, and onCreateView fails on
     * getArguments().
     */
    public static OneFragment newInstance(int categoryId, String categoryName) {
        OneFragment fragment = new OneFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<ContactInfo> contacts = new ArrayList<>();
        // The loop runs over IMAGES_LIST, so IMAGES needs at least as many rows; a row of 24
        // images, for example, gives a card whose step count is 24.
        for (int i = 0; i < Constants.IMAGES_LIST.length; i++) {
            contacts.add(new ContactInfo(Constants.IMAGES_LIST[i], Constants.IMAGES[i].length));
        }
        RecyclerView recyclerView = new RecyclerView(getActivity());
        // The column count comes from a resource, so it can differ with the screen configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_of_col)));
        recyclerView.setAdapter(new ContactAdapter(contacts, getArguments().getInt(ARG_CATEGORY_ID), getActivity()));
        return recyclerView;
    }
}
