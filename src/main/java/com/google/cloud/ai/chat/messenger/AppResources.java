/*
 * Holds integer resource identifiers grouped by kind into nested holder classes for ids, layouts,
 * strings and xml. Each holder, like the outer class, has a private constructor, so none is ever
 * instantiated and only the static fields are read.
 */
package com.google.cloud.ai.chat.messenger;

public final class AppResources {
    private AppResources() {
    }

    public static final class id {
        public static int statusComposeView = 2131296837;
        public static int web_view = 2131296923;

        private id() {
        }
    }

    public static final class layout {
        public static int chat_main_layout = 2131492897;

        private layout() {
        }
    }

    public static final class string {
        public static int dismiss = 2131820702;
        public static int select_source = 2131820955;
        public static int session_login_timeout = 2131820957;
        public static int something_went_wrong = 2131820960;
        public static int try_again = 2131820984;

        private string() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132017152;

        private xml() {
        }
    }
}
