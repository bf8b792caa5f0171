/*
 * Shows a TSnackbar whose content is a custom layout inflated into the snackbar's own view on a
 * white background. showSnackBar anchors on the activity's content root and can show a message, an
 * image or both. showSnackBarLiveQuiz anchors on a caller-given view and shows only a message.
 * Both return silently on a missing or finishing activity. Any exception while building or showing
 * is passed to DException.onTracking instead of being thrown.
 */
package com.dradelix.nike.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.dradelix.nike.R;
import com.dradelix.nike.debug.DException;

public class SnackBarUtil {

    public static final String TAG = SnackBarUtil.class.getSimpleName();

    public static void showSnackBar(
            Context context, Activity activity
            , String message
            , int resourceImage){
        // Nothing is shown without a usable activity, or when there is neither a message nor an
        // image; -1 is the value meaning no image.
        if(context == null
                || activity == null || activity.isFinishing()
                || (!ObjectUtil.checkNotNull(message) && resourceImage == -1)
        ){
            return;
        }

        try {
            // Created with empty text because the visible text comes from the inflated layout
            // below.
            TSnackbar snackbar = TSnackbar.make(
                    activity.findViewById(android.R.id.content), "", TSnackbar.LENGTH_LONG);

            //snackbar部分
            // 取得SnackBar
            ViewGroup contentViewGroup = (ViewGroup) snackbar.getView();
            contentViewGroup.setBackgroundColor(Color.WHITE);

            //設置layout
            LayoutInflater inflater = activity.getLayoutInflater(); //取得LayoutInflater
            // With a non-null root, inflate attaches the layout to the snackbar view and returns
            // that root, so the lookups below search the whole snackbar view.
            View customeView = inflater.inflate(R.layout.snack_bar_notify, contentViewGroup); //連接剛剛在xml建的Custom layout , 當成一個View

            //初始化view
            TextView textViewText = (TextView) customeView.findViewById(R.id.text_snack_bar_notify__text);
            ImageView imageViewImage = (ImageView) customeView.findViewById(R.id.image_snack_bar_notify__image);

            //set
            if (ObjectUtil.checkNotNull(message)) {
                textViewText.setText(message);
            }
            // The image is set only when a resource was passed; otherwise the ImageView is left as
            // the layout defines it.
            if (resourceImage != -1){
                GraphicUtil.setDefaultImage(context, imageViewImage, resourceImage);
            }

            //show
            snackbar.setDuration(TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
        catch (Exception ex){
            DException.onTracking(TAG, "showSnackBar", ex);
        }
    }

    public static void showSnackBarLiveQuiz(
            Activity activity, View snackBarView
            , String message){
        // Unlike showSnackBar, this one requires a message, since only a text view is filled here.
        if(activity == null || activity.isFinishing()
                || snackBarView == null
                || !ObjectUtil.checkNotNull(message)
        ){
            return;
        }

        try {
            TSnackbar snackbar = TSnackbar.make(
                    snackBarView, "", TSnackbar.LENGTH_LONG);

            //snackbar部分
            // 取得SnackBar
            ViewGroup contentViewGroup = (ViewGroup) snackbar.getView();
            contentViewGroup.setBackgroundColor(Color.WHITE);

            //設置layout
            LayoutInflater inflater = activity.getLayoutInflater(); //取得LayoutInflater
            View customeView = inflater.inflate(R.layout.snack_bar_notify_live_quiz_result, contentViewGroup); //連接剛剛在xml建的Custom layout , 當成一個View

            //初始化view
            TextView textViewText = (TextView) customeView.findViewById(R.id.text_snack_bar_notify_live_quiz_result__text);

            //set
            if (ObjectUtil.checkNotNull(message)) {
                textViewText.setText(message);
            }

            //show
            snackbar.setDuration(TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
        catch (Exception ex){
            DException.onTracking(TAG, "showSnackBarLiveQuiz", ex);
        }
    }
}
