/*
 * Pages through a list of image locations in a ViewPager, one zoomable image per page, loaded by
 * Glide. Each page is inflated when the pager asks for it, attached to the pager container, and
 * returned as its own key. Removing that same view destroys the page. The image size is worked out
 * from the screen size minus fixed dp margins, and it is passed both to the view and to Glide's
 * override.
 */
package com.landetia.apps.LearnToDraw.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.landetia.apps.LearnToDraw.Controls.ZoomableImageView;
import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.draw.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImagesList;

    public CustomPagerAdapter(Context context, List<String> imageList) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 and the pager shows no pages.
        if (imageList != null) {
            mImagesList = imageList;
        } else {
            mImagesList = new ArrayList<>();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_pager_image, collection, false);
        ZoomableImageView imageView = layout.findViewById(R.id.image_pager);

        int paddingLeftRight = 8;
        // The bottom margin totals 8+8+36+38+8+76+6+30 = 210 dp, converted to pixels for the
        // current display.
        int paddingBottom = Utilities.convertDpToPixel(imageView.getContext().getApplicationContext().getResources(), paddingLeftRight + paddingLeftRight + 36 + 38 + 8 + 76 + 6 + 30);
        // The side margin is 8 dp on each side, 16 dp in all.
        int horizontalPadding = Utilities.convertDpToPixel(imageView.getContext().getApplicationContext().getResources(), paddingLeftRight + paddingLeftRight);

        // Subtracting the margins leaves the space the image may fill, and the zoom view is told
        // the same bounds that Glide scales to.
        int reqWidth = Utilities.getScreenWidth(imageView.getContext()) - horizontalPadding;
        int reqHeight = Utilities.getScreenHight(imageView.getContext()) - paddingBottom;
        imageView.setDimintion(reqWidth, reqHeight);

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .override(reqWidth, reqHeight)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.no_internet_connection_logo)
                .priority(Priority.HIGH);

        Glide.with(imageView.getContext())
                .load(mImagesList.get(position))
                .apply(options)
                .into(imageView);
        // The layout must be added to the container and returned, because isViewFromObject matches
        // a page to its key by identity.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The key returned by instantiateItem is the page layout itself, so it is removed
        // directly.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the raw image string for that position.
        return mImagesList.get(position);
    }
}
