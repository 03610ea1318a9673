/*
 * Exposes chat settings and an event sink to JavaScript running in a WebView. The constructor
 * builds one Moshi instance and three adapters. Each getter serializes its config object to a JSON
 * string on every call, so JavaScript sees the current field values of the configs passed in.
 * Events posted from JavaScript are forwarded unchanged to the shared CommonBridgeComponent, which
 * logs and dispatches them.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.webkit.JavascriptInterface;

import com.google.cloud.ai.chat.messenger.ChatInterfaceConfig;
import com.google.cloud.ai.chat.messenger.ChatMessengerConfig;
import com.google.cloud.ai.chat.messenger.ChatStylesConfig;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.util.Set;

public final class ChatMessengerBridge {
    public final CommonBridgeComponent commonBridgeComponent;
    public final ChatMessengerConfig messengerConfig;
    public final JsonAdapter messengerConfigAdapter;
    public final ChatInterfaceConfig interfaceConfig;
    public final JsonAdapter interfaceConfigAdapter;
    public final ChatStylesConfig stylesConfig;
    public final JsonAdapter stylesConfigAdapter;

    public ChatMessengerBridge(CommonBridgeComponent commonBridgeComponent, ChatMessengerConfig messengerConfig,
            ChatInterfaceConfig interfaceConfig, ChatStylesConfig stylesConfig) {
        this.commonBridgeComponent = commonBridgeComponent;
        this.messengerConfig = messengerConfig;
        this.interfaceConfig = interfaceConfig;
        this.stylesConfig = stylesConfig;
        // The adapters are built once here rather than on each call. Util.NO_ANNOTATIONS asks for
        // the plain adapter of each class, with no qualifier annotations.
        Moshi converter = new Moshi.Builder().build();
        Set annotations = Util.NO_ANNOTATIONS;
        messengerConfigAdapter = converter.adapter(ChatMessengerConfig.class, annotations, null);
        interfaceConfigAdapter = converter.adapter(ChatInterfaceConfig.class, annotations, null);
        stylesConfigAdapter = converter.adapter(ChatStylesConfig.class, annotations, null);
    }

    /**
     * Called from JavaScript, and type and data are passed through as given.
     */
    @JavascriptInterface
    public void postEvent(String type, String data) {
        commonBridgeComponent.postEvent(type, data);
    }

    @JavascriptInterface
    public final String getChatMessengerConfig() {
        return messengerConfigAdapter.toJson(messengerConfig);
    }

    @JavascriptInterface
    public final String getChatInterfaceConfig() {
        return interfaceConfigAdapter.toJson(interfaceConfig);
    }

    @JavascriptInterface
    public final String getChatStylesConfig() {
        return stylesConfigAdapter.toJson(stylesConfig);
    }
}
