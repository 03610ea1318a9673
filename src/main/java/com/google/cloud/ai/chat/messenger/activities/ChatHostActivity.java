/*
 * An empty abstract class: it declares no members and extends only Object.
 */
package com.google.cloud.ai.chat.messenger.activities;

public abstract class ChatHostActivity {
}
