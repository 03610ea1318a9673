/*
 * Hosts a single chat fragment that is chosen and configured from the launching intent's extras.
 * On first creation, onCreate reads chatType. For the commerce type it builds a commerce agent
 * from a CommerceAgentSettings parcelable and asks it for its fragment. For any other type it
 * builds a ChatFragment whose argument bundle copies chatType, the optional instanceId and, for
 * the messenger type, three configuration parcelables. The chosen fragment then replaces the
 * activity's content view in one transaction, and the extra keys read here are what callers must
 * set when starting the activity.
 */
package com.google.cloud.ai.chat.messenger.activities;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.cloud.ai.chat.messenger.ChatInterfaceConfig;
import com.google.cloud.ai.chat.messenger.ChatMessengerConfig;
import com.google.cloud.ai.chat.messenger.ChatStylesConfig;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgent;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;
import com.google.cloud.ai.chat.messenger.internal.ChatType;
import com.google.cloud.ai.chat.messenger.internal.ChatFragment;

import java.util.UUID;

public final class ChatActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ChatType typeToLaunch;
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before any fragment is added, so the content can draw behind the
        // system bars.
        EdgeToEdge.enable(this);
        // Setup runs only on first creation: after recreation the fragment manager restores the
        // fragment it already committed, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            String chatTypeName = getIntent().getStringExtra("chatType");
            // A missing extra and a name matching no ChatType constant both end up as
            // CHAT_MESSENGER; valueOf is case-sensitive, so a lower-case name also falls back.
            if (chatTypeName == null) {
                chatTypeName = ChatType.CHAT_MESSENGER.name();
            }
            try {
                typeToLaunch = ChatType.valueOf(chatTypeName);
            } catch (IllegalArgumentException e) {
                typeToLaunch = ChatType.CHAT_MESSENGER;
            }
            if (!isFinishing()) {
                Fragment fragment = null;
                if (typeToLaunch == ChatType.COMMERCE_AGENT) {
                    String instanceId = getIntent().getStringExtra("instanceId");
                    // A missing instanceId gets a fresh random UUID before it is passed to
                    // CommerceAgent.create; the other branch below generates none.
                    if (instanceId == null) {
                        instanceId = UUID.randomUUID().toString();
                        Intrinsics.checkNotNullExpressionValue(instanceId, "toString(...)");
                    }
                    Intent intent = getIntent();
                    Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
                    CommerceAgentSettings commerceAgentSettings;
                    try {
                        // API 33 added the typed getParcelableExtra overload; older releases use
                        // the untyped call, where the instanceof check turns an extra of another
                        // type into null.
                        if (Build.VERSION.SDK_INT >= 33) {
                            commerceAgentSettings = intent.getParcelableExtra("commerceAgentSettings", CommerceAgentSettings.class);
                        } else {
                            Parcelable extra = intent.getParcelableExtra("commerceAgentSettings");
                            commerceAgentSettings = extra instanceof CommerceAgentSettings ? (CommerceAgentSettings) extra : null;
                        }
                    } catch (Exception e) {
                        // Fall back to the untyped lookup if the typed one fails.
                        Parcelable extra = intent.getParcelableExtra("commerceAgentSettings");
                        commerceAgentSettings = extra instanceof CommerceAgentSettings ? (CommerceAgentSettings) extra : null;
                    }
                    // The string with the settings is built only when debug
                    // logging is enabled for this tag.
                    if (Log.isLoggable("ChatActivity", Log.DEBUG)) {
                        Log.d("ChatActivity", "Received " + Reflection.getOrCreateKotlinClass(CommerceAgentSettings.class).getSimpleName() + ": " + commerceAgentSettings);
                    }
                    // Without settings no fragment can be built, so the activity finishes and
                    // returns before any transaction.
                    if (commerceAgentSettings == null) {
                        Log.e("ChatActivity", Reflection.getOrCreateKotlinClass(CommerceAgentSettings.class).getSimpleName() + " not provided.");
                        finish();
                        return;
                    }
                    // Unlike the other branch, this fragment comes from the agent and is given no
                    // argument bundle by this activity.
                    fragment = CommerceAgent.Companion.create(this, commerceAgentSettings, instanceId).createChatFragment();
                } else {
                    Bundle bundle = new Bundle();
                    // The fragment receives its type by name; types other than CHAT_MESSENGER get
                    // only this and the optional instanceId.
                    bundle.putString("chatType", typeToLaunch.name());
                    if (typeToLaunch == ChatType.CHAT_MESSENGER) {
                        Intent intent2 = getIntent();
                        Intrinsics.checkNotNullExpressionValue(intent2, "getIntent(...)");
                        ChatMessengerConfig chatMessengerConfig;
                        try {
                            if (Build.VERSION.SDK_INT >= 33) {
                                chatMessengerConfig = intent2.getParcelableExtra("messengerConfig", ChatMessengerConfig.class);
                            } else {
                                Parcelable extra = intent2.getParcelableExtra("messengerConfig");
                                chatMessengerConfig = extra instanceof ChatMessengerConfig ? (ChatMessengerConfig) extra : null;
                            }
                        } catch (Exception e) {
                            Parcelable extra = intent2.getParcelableExtra("messengerConfig");
                            chatMessengerConfig = extra instanceof ChatMessengerConfig ? (ChatMessengerConfig) extra : null;
                        }
                        if (Log.isLoggable("ChatActivity", Log.DEBUG)) {
                            Log.d("ChatActivity", "Received " + Reflection.getOrCreateKotlinClass(ChatMessengerConfig.class).getSimpleName() + ": " + chatMessengerConfig);
                        }
                        // finish() does not end onCreate here: the remaining extras are still read
                        // and the fragment is still committed, only without this key in its
                        // bundle. The same holds for the two configurations below.
                        if (chatMessengerConfig == null) {
                            Log.e("ChatActivity", Reflection.getOrCreateKotlinClass(ChatMessengerConfig.class).getSimpleName() + " not provided.");
                            finish();
                        }
                        if (chatMessengerConfig != null) {
                            // The bundle keys reuse the intent extra names.
                            bundle.putParcelable("messengerConfig", chatMessengerConfig);
                        }
                        Intent intent3 = getIntent();
                        Intrinsics.checkNotNullExpressionValue(intent3, "getIntent(...)");
                        ChatInterfaceConfig chatInterfaceConfig;
                        try {
                            if (Build.VERSION.SDK_INT >= 33) {
                                chatInterfaceConfig = intent3.getParcelableExtra("chatConfig", ChatInterfaceConfig.class);
                            } else {
                                Parcelable extra = intent3.getParcelableExtra("chatConfig");
                                chatInterfaceConfig = extra instanceof ChatInterfaceConfig ? (ChatInterfaceConfig) extra : null;
                            }
                        } catch (Exception e) {
                            Parcelable extra = intent3.getParcelableExtra("chatConfig");
                            chatInterfaceConfig = extra instanceof ChatInterfaceConfig ? (ChatInterfaceConfig) extra : null;
                        }
                        if (Log.isLoggable("ChatActivity", Log.DEBUG)) {
                            Log.d("ChatActivity", "Received " + Reflection.getOrCreateKotlinClass(ChatInterfaceConfig.class).getSimpleName() + ": " + chatInterfaceConfig);
                        }
                        if (chatInterfaceConfig == null) {
                            Log.e("ChatActivity", Reflection.getOrCreateKotlinClass(ChatInterfaceConfig.class).getSimpleName() + " not provided.");
                            finish();
                        }
                        if (chatInterfaceConfig != null) {
                            bundle.putParcelable("chatConfig", chatInterfaceConfig);
                        }
                        Intent intent4 = getIntent();
                        Intrinsics.checkNotNullExpressionValue(intent4, "getIntent(...)");
                        ChatStylesConfig chatStylesConfig;
                        try {
                            if (Build.VERSION.SDK_INT >= 33) {
                                chatStylesConfig = intent4.getParcelableExtra("cssConfig", ChatStylesConfig.class);
                            } else {
                                Parcelable extra = intent4.getParcelableExtra("cssConfig");
                                chatStylesConfig = extra instanceof ChatStylesConfig ? (ChatStylesConfig) extra : null;
                            }
                        } catch (Exception e) {
                            Parcelable extra = intent4.getParcelableExtra("cssConfig");
                            chatStylesConfig = extra instanceof ChatStylesConfig ? (ChatStylesConfig) extra : null;
                        }
                        if (Log.isLoggable("ChatActivity", Log.DEBUG)) {
                            Log.d("ChatActivity", "Received " + Reflection.getOrCreateKotlinClass(ChatStylesConfig.class).getSimpleName() + ": " + chatStylesConfig);
                        }
                        if (chatStylesConfig == null) {
                            Log.e("ChatActivity", Reflection.getOrCreateKotlinClass(ChatStylesConfig.class).getSimpleName() + " not provided.");
                            finish();
                        }
                        if (chatStylesConfig != null) {
                            bundle.putParcelable("cssConfig", chatStylesConfig);
                        }
                    }
                    // instanceId is forwarded only when the caller supplied one; no UUID is
                    // generated on this path.
                    String instanceId = getIntent().getStringExtra("instanceId");
                    if (instanceId != null) {
                        bundle.putString("instanceId", instanceId);
                    }
                    ChatFragment chatFragment = new ChatFragment();
                    chatFragment.setArguments(bundle);
                    fragment = chatFragment;
                }
                // android.R.id.content is the activity's root content container, so no layout is
                // inflated; replace removes anything already there, and commit schedules the
                // change asynchronously.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            }
        }
    }
}
