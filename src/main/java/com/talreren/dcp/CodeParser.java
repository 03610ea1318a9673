package com.talreren.dcp;

import app.camera.wrapper.LoadedResourceRegistry;
import app.camera.wrapper.NativeLibLoader;

import android.content.Context;

import com.talreren.internal.ContextProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds a native parser handle. The constructor hands the bundled parser resources to the engine
 * before it creates the handle.
 */
public class CodeParser {
  static {
    // Referencing the loader class triggers loading of the native library.
    int loaded = NativeLibLoader.DEFAULT_FLAGS;
  }

  private long mInstance;
  static native void nativeAppendResourceBuffer(String name, byte[] buffer, int length, String password, int flags);
  private native long nativeCreateCodeParser();
  private native long nativeDestroyCodeParser(long instance);
  private native ParsedResultItem nativeParse(long instance, byte[] data, String codeType);
  private native void nativeInitSettings(long instance, String settings);
  private native void nativeInitSettingsFromFile(long instance, String filePath);
  private native void nativeResetSettings(long instance);

  public CodeParser(){
    Context context = ContextProvider.appContext;
    // The registry is shared by all instances and with the router's parser-resource loader, so a
    // resource appended by an earlier parser or by the router is skipped here.
    List<String> loadedNames = LoadedResourceRegistry.loadedNames;
    // Hand every bundled parser resource to the native engine once per process.
    String[] names = null;
    try {
      names = context.getAssets().list("ParserResources");
    } catch (IOException e) {
      e.printStackTrace();
    }
    // If listing the assets fails, nothing is appended but the native parser is still created.
    if (names != null) {
      for (String name : names) {
        // Only assets ending in ".data" are sent, under their name without it as the router's loader
        // sends them; other files in the folder are ignored.
        String spec = name.endsWith(".data") ? name.substring(0, name.length() - 5) : null;
        if (spec != null && !loadedNames.contains(spec)) {
          String path = "ParserResources/".concat(name);
          byte[] buffer;
          try {
            InputStream stream = context.getAssets().open(path);
            buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
          } catch (IOException e) {
            e.printStackTrace();
            // A resource that cannot be read is still appended as an empty buffer and marked as
            // loaded, so later instances never retry it.
            buffer = new byte[0];
          }
          nativeAppendResourceBuffer(spec, buffer, buffer.length, null, 0);
          loadedNames.add(spec);
        }
      }
    }
    // The handle is created only after every resource has been appended.
    this.mInstance = this.nativeCreateCodeParser();
  }

  /**
   * Deprecated. Please use default constructor.
   */
  @Deprecated
  public CodeParser(Context context){
    this();
  }
  
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    // Releases the native parser when the object is collected. The value returned by the destroy
    // call replaces the handle.
    this.mInstance = this.nativeDestroyCodeParser(this.mInstance);
  }

  public void initSettings(String settings){
    this.nativeInitSettings(this.mInstance, settings);
  }

  public void initSettingsFromFile(String filePath){
    this.nativeInitSettingsFromFile(this.mInstance, filePath);
  }

  public ParsedResultItem parse(byte[] codeData, String codeType){
    return this.nativeParse(this.mInstance, codeData, codeType);
  }

  public void resetSettings(){
    this.nativeResetSettings(this.mInstance);
  }
}
