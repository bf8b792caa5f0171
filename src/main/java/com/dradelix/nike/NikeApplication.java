package com.dradelix.nike;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.dradelix.nike.data.db.NikeDBHelper;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.singleton.AppOnOffService;
import com.dradelix.nike.service.singleton.AppService;
import com.dradelix.nike.service.singleton.DBRefreshService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.service.singleton.NotificationBaseService;
import com.dradelix.nike.service.singleton.NotificationService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.twitter.sdk.android.core.Twitter;

import io.fabric.sdk.android.Fabric;

/**
 * Tracks app-wide foreground and background changes by counting started activities, and reports
 * them to AppOnOffService.
 */
public class NikeApplication extends Application {
   public static final String TAG = NikeApplication.class.getSimpleName();
   private AppOnOffService appOnOffService;

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      MultiDex.install(this);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      if (DConfig.isDebugMode()) {
         DLog.d(TAG,"onCreate");
      }
      // activity lifecycle 감시 . 앱 minimize, maximum 상태 관리 정보 확인용
      registerActivityLifecycleCallbacks(new NikeActivityLifecycleCallbacks());
      // DConfig is initialised ahead of the other services because isUsingFabric below reads its
      // state.
      DConfig.init(getApplicationContext());
      NikeRetrofit.init(getApplicationContext());
      AppService.init(getApplicationContext());
      NikeDBHelper.getInstance(this);
      DBRefreshService.init(this);
      FirebaseRemoteConfigService.init(this);
      FirebaseAnalyticsService.init(this);
      NotificationBaseService.init(this);
      NotificationService.init(this);
      Fresco.initialize(this);
      if (DConfig.isUsingFabric()) {
         Fabric.with(this, new Crashlytics());
      }
      // The Facebook SDK is initialised before AppEventsLogger.activateApp, which logs through it.
      FacebookSdk.sdkInitialize(this);
      AppEventsLogger.activateApp(this);
      Twitter.initialize(this);
   }

   private class NikeActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

      /**
       * Number of activities started and not yet stopped. When moving between activities the next
       * one starts before the previous one stops, so the count stays at 1 or more until the app
       * truly leaves the screen.
       */
      private int running = 0;

      @Override
      public void onActivityStarted(Activity activity) {

         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityStarted= " + running);
         }

         running++;
         // A change from 0 to 1 means the app came to the foreground.
         if(running == 1) {
            if (DConfig.isDebugMode()) {
               DLog.i(TAG,"current app status = RETURNED_TO_FOREGROUND");
            }
            // Created lazily with the first started activity, then reused for later foreground
            // changes.
            if(appOnOffService == null) {
               appOnOffService = AppOnOffService.getInstance(getApplicationContext(), activity);
            }
            appOnOffService.onAppOn();
         } else if (running > 1) {
            if (DConfig.isDebugMode()) {
               DLog.i(TAG,"current app status = FOREGROUND");
            }
         }
      }

      @Override
      public void onActivityStopped(Activity activity) {

         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityStopped= " + running);
         }

         running--;
         // A drop to 0 means no activity is visible. onAppOff is skipped if the service was never
         // created.
         if(running == 0) {
            if (DConfig.isDebugMode()) {
               DLog.i(TAG,"current app status = BACKGROUND");
            }
            if(appOnOffService != null) {
               appOnOffService.onAppOff();
            }
         }
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityCreated");
         }
         // Every activity gets the same window background.
         activity.getWindow().setBackgroundDrawableResource(R.color.color_default_bg);
      }

      @Override
      public void onActivityResumed(Activity activity) {
         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityResumed");
         }
      }

      @Override
      public void onActivityPaused(Activity activity) {
         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityPaused");
         }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivitySaveInstanceState");
         }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
         if (DConfig.isDebugMode()) {
            DLog.d(TAG,"onActivityDestroyed");
         }
      }
   }
}
