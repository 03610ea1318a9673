/*
 * Connects the WebView's console and file inputs to the hosting ChatFragment. Console messages are
 * logged at debug level, with a prefix for errors and warnings. A file request stores the
 * WebView's callback on the fragment and may prepare a camera capture into a cached file. It then
 * launches a chooser through the fragment's launcher, and the fragment's onFileChosen answers the
 * callback. Every path that cannot show a chooser answers the callback with null and returns
 * false.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.google.cloud.ai.chat.messenger.AppResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChatWebChromeClient extends WebChromeClient {
  /**
   * The fragment whose fields carry the pending callback and the camera URI from this client to
   * onFileChosen.
   */
  public final ChatFragment host;

  public ChatWebChromeClient(ChatFragment chatFragment) {
    this.host = chatFragment;
  }

  @Override
  public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    Intrinsics.checkNotNullParameter(consoleMessage, "consoleMessage");
    String formattedMessage = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();
    ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
    // A missing level is logged without a prefix, the same as the default branch.
    if (level == null) {
      Log.d("ChatMessengerWebSdk", formattedMessage);
      // Returning true marks the message as handled by this client.
      return true;
    }
    switch (level) {
      case ERROR:
        // Errors and warnings are also logged at debug level; only the prefix sets them apart.
        Log.d("ChatMessengerWebSdk", "ERROR: " + formattedMessage);
        return true;
      case WARNING:
        Log.d("ChatMessengerWebSdk", "WARNING: " + formattedMessage);
        return true;
      default:
        Log.d("ChatMessengerWebSdk", formattedMessage);
        return true;
    }
  }

  @Override
  public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    // The WebView waits for one answer per callback, so a pending one gets null before it is
    // replaced.
    ValueCallback<Uri[]> previousCallback = host.filePathCallback;
    if (previousCallback != null) previousCallback.onReceiveValue(null);
    host.filePathCallback = valueCallback;
    String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
    List<String> nonEmptyTypes;
    // Blank accept types are dropped. With no types, or only blank ones, the list is empty and the
    // camera is offered.
    if (acceptTypes != null) {
      nonEmptyTypes = new ArrayList<>();
      for (String type : acceptTypes) {
        if (!StringsKt.isBlank(type)) {
          nonEmptyTypes.add(type);
        }
      }
    } else {
      nonEmptyTypes = CollectionsKt.emptyList();
    }
    boolean openCamera = nonEmptyTypes.isEmpty() ||
        !nonEmptyTypes.isEmpty() && nonEmptyTypes.stream().anyMatch(str ->
            Intrinsics.areEqual(str, "*/*") || StringsKt.startsWith(str, "image/", false));
    List cameraIntents = new ArrayList();
    if (openCamera) {
      // A fixed file name in the cache dir means each capture overwrites the previous one.
      File tempFile = new File(host.requireContext().getCacheDir(), "captured_image.jpg");
      // The authority must match the FileProvider declared for this package. The URI is kept on
      // the host for reading after capture.
      host.cameraImageUri = FileProvider.getUriForFile(host.requireContext(),
          host.requireContext().getPackageName() + ".fileprovider", tempFile);
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, host.cameraImageUri);
      // This lets the camera app write the photo to the URI.
      cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      cameraIntents.add(cameraIntent);
    }
    Intent intent;
    if (fileChooserParams != null) {
      // createIntent builds the picker intent from the page's accept types and options.
      intent = fileChooserParams.createIntent();
    } else {
      intent = null;
    }
    // With no chooser intent, the callback is answered at once and false tells the WebView nothing
    // is shown.
    if (intent == null) {
      if (host.filePathCallback != null) host.filePathCallback.onReceiveValue(null);
      host.filePathCallback = null;
      return false;
    }
    try {
      // The camera intent is added as an extra choice beside the file pickers.
      Intent chooser = Intent.createChooser(intent, host.getString(AppResources.string.select_source));
      if (!cameraIntents.isEmpty()) {
        // EXTRA_INITIAL_INTENTS takes a Parcelable array, hence the cast of the Intent array.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) cameraIntents.toArray(new Intent[0]));
      }
      // The result reaches ChatFragment.onFileChosen, which answers the stored callback.
      host.fileChooserLauncher.launch(chooser);
    } catch (ActivityNotFoundException e) {
      // If no activity can show the chooser, the stored callback is released with null, as when
      // there is no intent.
      if (host.filePathCallback != null) host.filePathCallback.onReceiveValue(null);
      host.filePathCallback = null;
      return false;
    }
    // true tells the WebView that the callback will be answered later.
    return true;
  }
}
