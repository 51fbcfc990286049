/*
 * Static helpers shared by the drawing screens. They convert dp to pixels, read the default
 * display size and size grid cards from screen width, column counts and 8dp gutters. Many helpers
 * read the static MainActivity.CATEGORY_ID and return a matching color, name, link, icon or
 * background, with a default when no branch matches, so that id must be set before they are
 * called. Others store the user's name, email and id in the activity's private preferences and
 * load them into MainActivity's static fields. The rest tint progress bars, check connectivity,
 * gate isTimeToADD on static timestamps and apply a bundled asset font.
 */
package com.landetia.apps.LearnToDraw.draw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landetia.apps.LearnToDraw.R;
import com.landetia.apps.LearnToDraw.Utilities.Constants;

/**
 * Marks the class for lint as using API 16 calls; the only such call, setBackground, is still
 * guarded by a runtime SDK check below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Utilities {

    /**
     * Set when the class is initialized, so the first interval checked by isTimeToADD runs from
     * the first use of this class, not from app start.
     */
    public static long mCurrentTime = System.currentTimeMillis();
    public static long mLastTime;
    /**
     * Milliseconds isTimeToADD waits before its first true; it is raised to 150000 after that, so
     * later intervals are longer.
     */
    public static long mDefference = 40000;
    public static String MADE_BY_USERS_KEY = "Made By Users";

    /**
     * applyDimension multiplies dp by the display density, then the result is rounded to the
     * nearest pixel: 8dp gives 24px at density 3.0 and 12px at density 1.5.
     */
    public static int convertDpToPixel(Resources r, int dp) {
        DisplayMetrics metrics = r.getDisplayMetrics();
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return Math.round(fpixels);
    }


    public static int[] getScreenSize(Context context) {

        // get screen size
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSize follows the current rotation, so width and height swap when the device turns;
        // callers get fresh values on each call.
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Index 0 holds the width and index 1 the height; getScreenWidth, getScreenHight and the
        // card sizers depend on this order.
        int sizeStore[] = new int[2];
        sizeStore[0] = width;
        sizeStore[1] = height;

        return sizeStore;
    }

    /**
     * Each call queries the display again, so nothing is cached between rotations.
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * Both gradient stops use the same color, so the result is a solid fill with 30px rounded
     * corners; the radius is in pixels and does not scale with density.
     */
    public static void setControlBackground(View view, int color) {
        int[] colors = new int[2];
        colors[0] = color;
        colors[1] = color;

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(30f);
        // setBackground only exists from API 16; older devices fall back to setBackgroundDrawable,
        // which takes the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gd);
        } else {
            view.setBackgroundDrawable(gd);
        }

    }

    /**
     * Ids 1 to 8 each map to a category color; any other id, including unset values, falls back to
     * nuture_color, which id 5 also uses.
     */
    public static int getColor(Context context) {

        int color = ContextCompat.getColor(context.getApplicationContext(), R.color.nuture_color);
        if (MainActivity.CATEGORY_ID == 1)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.anime_color);
        else if (MainActivity.CATEGORY_ID == 2)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.cartoon_color);
        else if (MainActivity.CATEGORY_ID == 3)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.animals_color);
        else if (MainActivity.CATEGORY_ID == 4)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.human_color);
        else if (MainActivity.CATEGORY_ID == 5)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.nuture_color);
        else if (MainActivity.CATEGORY_ID == 6)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.yours_color);
        else if (MainActivity.CATEGORY_ID == 7)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.forgirls_color);
        else if (MainActivity.CATEGORY_ID == 8)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.vehicles_color);

        return color;
    }

    /**
     * Same id-to-color mapping as getColor, using the _80 variants, with nuture_color_80 as the
     * fallback.
     */
    public static int getColor80(Context context) {


        int color = ContextCompat.getColor(context.getApplicationContext(), R.color.nuture_color_80);

        if (MainActivity.CATEGORY_ID == 1)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.anime_color_80);
        else if (MainActivity.CATEGORY_ID == 2)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.cartoon_color_80);
        else if (MainActivity.CATEGORY_ID == 3)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.animals_color_80);
        else if (MainActivity.CATEGORY_ID == 4)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.human_color_80);
        else if (MainActivity.CATEGORY_ID == 5)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.nuture_color_80);
        else if (MainActivity.CATEGORY_ID == 6)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.yours_color_80);
        else if (MainActivity.CATEGORY_ID == 7)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.forgirls_color_80);
        else if (MainActivity.CATEGORY_ID == 8)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.vehicles_color_80);

        return color;
    }


    /**
     * Unlike the other color helpers, the fallback here is colorPrimaryDark, not id 5's
     * nuture_color_dark, so an unmatched id gives the app's base dark color.
     */
    public static int getColorDark(Context context) {


        int color = ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimaryDark);

        if (MainActivity.CATEGORY_ID == 1)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.anime_color_dark);
        else if (MainActivity.CATEGORY_ID == 2)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.cartoon_color_dark);
        else if (MainActivity.CATEGORY_ID == 3)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.animals_color_dark);
        else if (MainActivity.CATEGORY_ID == 4)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.human_color_dark);
        else if (MainActivity.CATEGORY_ID == 5)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.nuture_color_dark);
        else if (MainActivity.CATEGORY_ID == 6)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.yours_color_dark);
        else if (MainActivity.CATEGORY_ID == 7)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.forgirls_color_dark);
        else if (MainActivity.CATEGORY_ID == 8)
            color = ContextCompat.getColor(context.getApplicationContext(), R.color.vehicles_color_dark);

        return color;
    }

    /**
     * Only ids 1 to 5 have their own names; ids 6, 7, 8 and any other value keep app_name.
     */
    public static String getAppName(Context context) {

        String appName = context.getString(R.string.app_name);


        if (MainActivity.CATEGORY_ID == 1)

            appName = context.getString(R.string.app_name_anime);

        else if (MainActivity.CATEGORY_ID == 2)

            appName = context.getResources().getString(R.string.app_name_cartoon);

        else if (MainActivity.CATEGORY_ID == 3)

            appName = context.getResources().getString(R.string.app_name_animales);

        else if (MainActivity.CATEGORY_ID == 4)

            appName = context.getResources().getString(R.string.app_name_human);

        else if (MainActivity.CATEGORY_ID == 5)

            appName = context.getResources().getString(R.string.app_name_nature);


        return appName;
    }

    /**
     * The default equals id 1's value, so ids 6 to 8 and unknown ids also return ANIME_DRAW.
     */
    public static String getAppUrl(Context context) {

        String appUrl = Constants.ANIME_DRAW;


        if (MainActivity.CATEGORY_ID == 1)

            appUrl = Constants.ANIME_DRAW;

        else if (MainActivity.CATEGORY_ID == 2)

            appUrl = Constants.CARTOON_DRAW;

        else if (MainActivity.CATEGORY_ID == 3)

            appUrl = Constants.ANIMAL_DRAW;

        else if (MainActivity.CATEGORY_ID == 4)

            appUrl = Constants.FACE_DRAW;

        else if (MainActivity.CATEGORY_ID == 5)

            appUrl = Constants.NUTURAL_DRAW;


        return appUrl;
    }

    /**
     * Ids 1 to 5 get category drawables; every other id returns R.drawable.draw.
     */
    public static int getAppIcone(Context context){

        int linkIcone = R.drawable.draw;

        if (MainActivity.CATEGORY_ID == 1)
            linkIcone = R.drawable.draw_anime;
        else if (MainActivity.CATEGORY_ID == 2)
            linkIcone = R.drawable.c_cartoon;
        else if (MainActivity.CATEGORY_ID == 3)
            linkIcone = R.drawable.draw_animal;
        else if (MainActivity.CATEGORY_ID == 4)
            linkIcone = R.drawable.draw_face;
        else if (MainActivity.CATEGORY_ID == 5)
            linkIcone = R.drawable.nutural;
        return linkIcone;
    }

    /**
     * No else branch: for an id outside 1 to 8 the view keeps whatever background it already had.
     */
    public static void setViewColorBackground(View shap) {
        if (MainActivity.CATEGORY_ID == 1)
            shap.setBackgroundResource(R.drawable.anime_shape);
        else if (MainActivity.CATEGORY_ID == 2)
            shap.setBackgroundResource(R.drawable.cartoon_shap);
        else if (MainActivity.CATEGORY_ID == 3)
            shap.setBackgroundResource(R.drawable.animal_shap);
        else if (MainActivity.CATEGORY_ID == 4)
            shap.setBackgroundResource(R.drawable.human_shap);
        else if (MainActivity.CATEGORY_ID == 5)
            shap.setBackgroundResource(R.drawable.nuture_shap);
        else if (MainActivity.CATEGORY_ID == 6)
            shap.setBackgroundResource(R.drawable.yours_shap);
        else if (MainActivity.CATEGORY_ID == 7)
            shap.setBackgroundResource(R.drawable.for_girls_shap);
        else if (MainActivity.CATEGORY_ID == 8)
            shap.setBackgroundResource(R.drawable.vehicles_shap);
    }


    /**
     * Splits the screen width into equal columns with an 8dp gutter before, between and after
     * them. For example, with 1080px width, 3 columns and 8dp = 24px, (1080 - 4*24) / 3 = 328px;
     * integer division drops any remainder.
     */
    public static int getCardWidthDimintion(Context context) {

        int sampleNumberOfCols = context.getResources().getInteger(R.integer.number_of_col);
        return ((getScreenSize(context.getApplicationContext())[0] -
                (sampleNumberOfCols + 1) * convertDpToPixel(context.getApplicationContext().getResources(), 8))
                / sampleNumberOfCols);
    }

    public static int getScreenWidthDimintion(Context context) {
       return getScreenSize(context.getApplicationContext())[0];
    }

    /**
     * Same column formula with its own column count, then removes a fifth: a 328px cell gives 328
     * - 328/5 = 328 - 65 = 263px.
     */
    public static int getCardForMadeByDimintion(Context context) {

        int sampleNumberOfCols = context.getResources().getInteger(R.integer.number_of_col_mad_by);
        int imageWidth = ((getScreenSize(context.getApplicationContext())[0] -
                (sampleNumberOfCols + 1) * convertDpToPixel(context.getApplicationContext().getResources(), 8))
                / sampleNumberOfCols);
        return imageWidth - (imageWidth / 5);
    }

    /**
     * Same gutter formula as getCardWidthDimintion but uses the sub_col_num count.
     */
    public static int getSubCardWidthDimintion(Context context) {

        int sampleNumberOfCols = context.getResources().getInteger(R.integer.sub_col_num);
        return ((getScreenSize(context.getApplicationContext())[0] -
                (sampleNumberOfCols + 1) * convertDpToPixel(context.getApplicationContext().getResources(), 8))
                / sampleNumberOfCols);
    }


    public static void saveUserInfo(Activity activity, String userName, String email, String userId) {
        // getPreferences uses a file tied to this activity's class, so getUserInfo only sees these
        // values when called from the same activity class.
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(activity.getString(R.string.user_name_key), userName);
        editor.putString(activity.getString(R.string.user_id_key), userId);
        editor.putString(activity.getString(R.string.user_email_key), email);
        // commit writes synchronously on the calling thread; its boolean success result is not
        // checked.
        editor.commit();
    }

    public static void getUserInfo(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        // Any key never saved reads back as "anonymous", so a fresh install fills all three
        // MainActivity fields with that value.
        MainActivity.USERNAME = sharedPref.getString(activity.getString(R.string.user_name_key), "anonymous");
        MainActivity.EMAIL_ADDRESS = sharedPref.getString(activity.getString(R.string.user_email_key), "anonymous");
        MainActivity.USER_ID = sharedPref.getString(activity.getString(R.string.user_id_key), "anonymous");
    }

    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no default network is active; any non-null info is reported as
        // connected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Shows the bar as indeterminate and multiplies its spinner colors by the current category's
     * dark color; a null bar is ignored.
     */
    public static void colorProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(getColorDark(progressBar.getContext()), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Uses the fixed colorPrimary whatever CATEGORY_ID is, for screens that are not tied to a
     * category.
     */
    public static void colorProgressBarForDefult(ProgressBar progressBar) {

        if (progressBar != null) {
            int color = ContextCompat.getColor(progressBar.getContext().getApplicationContext(),
                    R.color.colorPrimary);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Same body as colorProgressBar(ProgressBar, int): the caller chooses the color directly.
     */
    public static void colorProgressBarDefult(ProgressBar progressBar, int color) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void colorProgressBar(ProgressBar progressBar, int color) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Returns true only when strictly more than mDefference ms have passed since mCurrentTime,
     * then restarts the interval. Example: class loaded at 0; a call at 30000 returns false; a
     * call at 45000 returns true, sets mCurrentTime to 45000 and the threshold to 150000, so the
     * next true comes only after 195000.
     */
    public static boolean isTimeToADD() {
        mLastTime = System.currentTimeMillis();
        if ((mLastTime - mCurrentTime) > mDefference) {
            mCurrentTime = mLastTime;
            mDefference = 150000;
            return true;
        } else
            return false;
    }

    public static void setTextViewFont(Context context,TextView textView) {


        // Path is relative to the app's assets folder; createFromAsset loads the font again on
        // every call.
        String fontPath = "fonts/lato_bol_1.ttf";

        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);

        // Applying font
        textView.setTypeface(tf);
    }
}
