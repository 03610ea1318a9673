/*
 * A ContentProvider used only as a start-up hook: Android creates declared providers before
 * Application.onCreate, and onCreate here passes the Application to ShoppingAgentManager.setup.
 * Every data operation is a no-op that returns 0 or null.
 */
package com.garlanex.reactnativeshoppingagent;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ReactNativeShoppingAgentInitProvider extends ContentProvider {
   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   // Runs at application start-up and hands the Application to the shopping agent manager.
   @Override
   public boolean onCreate() {
      Context context = this.getContext();
      Context app = null;
      // getContext can be null, and setup is skipped unless the application context is an
      // Application instance.
      if (context != null) {
         app = context.getApplicationContext();
      }
      if (app instanceof Application) {
         ShoppingAgentManager.INSTANCE.setup((Application) app);
      }
      // Returning true tells Android the provider loaded, even when setup was skipped.
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return null;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
