/*
 * String constants used as analytics event names, categories, actions and parameter keys. In the
 * code shown, only NotificationToolManager uses them: it passes TOOL_NOTIFICATION with SHOW or
 * DISMISS_ACTION to EventTracker.sendEvent. The class has no state and no methods. Each constant
 * is a compile-time String, so Java copies its value into every class that uses it, and a changed
 * value only reaches classes that are recompiled.
 */
package com.ixvonix.lib;

public class EventNames {
    /**
     * Values are compared as exact, case-sensitive strings, and the casing does not follow the
     * constant names: CLOSE holds "CLOSE" but CREATE holds "create". Read the value of each
     * constant rather than deriving it from the name.
     */
    public static final String CLOSE ="CLOSE";
    public static final String APPLY_CLICK = "APPLY_CLICK";
    public static final String APPLY_LOCKER_CLICK = "APPLY_LOCKER_CLICK";
    public static final String DOWNLOAD_LAUNCHER_CLICK = "DOWNLOAD_LAUNCHER_CLICK";
    public static final String GO_TO_HILOCKER_GP = "GO_TO_HILOCKER_GP";
    public static final String CREATE = "create";
    public static final String THEME_APPLIED = "theme_applied";
    public static final String APPLICATION = "APPLICATION";
    public static final  String START = "START";
    public static final String LOCKER = "LOCKER";
    public static final String FONT = "FONT";
    public static final String LAUNCHER_THEME = "LAUNCHER_THEME";
    public static final String LAUNCHER_THEME_APPLIED = "LAUNCHER_THEME_APPLIED";
    public static final String ITEM_CLICK = "ITEM_CLICK";
    public static final String DOWNLOAD_CLICK = "DOWNLOAD_CLICK";
    public static final String LAUNCHER_INSTALL = "launcher_install";
    public static final String OPENING_AD = "OPENING_AD";
    public static final String GO_TO_LAUNCHER_GP = "GO_TO_LAUNCHER_GP";
    public static final String LOADING_TIME = "LOADING_TIME";
    public static final  String ENTER = "ENTER";
    public static final String CARD_TARGET = "CARD_TARGET";
    public static final String LIST_TAG = "list_tag";

    /**
     * This group uses CamelCase values, unlike the upper-case and snake_case values around it.
     */
    public static final String MAIN_LAUNCHER_LIST = "MainLauncherList";
    public static final String APPLY_LAUNCHER_LIST = "ApplyLauncherList";
    public static final String BACK_LAUNCHER_LIST = "BackLauncherList";
    public static final String TOOL_BAR_LAUNCHER_LIST = "ToolBarLauncherList";
    public static final String MORE_CLICK = "more_click";
    public static final String SHORTCUT_LAUNCHER_LIST = "ShortcutLauncherList";
    public static final String REFERRER = "Referrer";
    /**
     * These five keys use the standard lowercase UTM campaign parameter spellings.
     */
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_TERM = "utm_term";
    public static final String UTM_CONTENT = "utm_content";
    public static final String PKG_NAME = "pkgName";


    public static final String PUSH_NOTIFICATION = "push_notification";
    /**
     * Both prefixes end in an underscore, so appending another constant gives a single token, for
     * example NOTIFY_PREFIX + RECEIVE gives "notify_receive".
     */
    public static final String NOTIFY_PREFIX = "notify_";
    public static final String RECEIVE = "receive";
    public static final String SHOW_ACTION = "show";
    /**
     * CLICK_ACTION and CLICK hold the same value, as do SHOW_ACTION and SHOW, so the constants in
     * each pair compare equal to each other.
     */
    public static final String CLICK_ACTION = "click";

    public static final String THEME_NAME = "theme_name";
    public static final String THEME_PREFIX = "theme_";
    public static final String PUSH = "push";

    /**
     * The value equals the simple name of the ThemeStoreActivity class used by ShortcutHelper, but
     * it is a literal, so renaming that class does not change it.
     */
    public static final String THEME_STORE_ACTIVITY = "ThemeStoreActivity";

    public static final String TOOL_NOTIFICATION = "tool_notification";
    public static final String LUCKY_BOX_ACTIVITY = "LuckyBoxActivity";
    public static final String LUCKY_BOX_RECOMMEND_THEME_ACTIVITY = "LuckyBoxRecommendThemeActivity";
    public static final String EMOJI_SENDING_ACTIVITY = "EmojiSendingActivity";
    public static final String FLASHLIGHT_ON = "flashlight_on";
    public static final String FLASHLIGHT_OFF = "flashlight_off";
    public static final String WIFI_ON = "wifi_on";
    public static final String WIFI_OFF = "wifi_off";

    public static final String THEME_KEY = "theme";

    public static final String ITEM_MORE_OPEN_APP = "item_more_open_app";
    public static final String PAGE_SPLASH = "page_splash";
    public static final String PAGE_MAIN = "page_main";
    public static final String PAGE_ENTER  = "page_enter";
    public static final String THEME_INSTALL = "theme_install";
    public static final String BACK_DIALOG_SHOW = "back_dialog_show";
    public static final String BACK_DIALOG_OK = "back_dialog_ok";
    public static final String BACK_DIALOG_NOT = "back_dialog_not";
    public static final String BACK_DIALOG_CLOSE = "back_dialog_close";
    public static final String BACK_DIALOG_CANCEL = "back_dialog_cancel";
    public static final String BACK_CLICK = "BACK_CLICK";
    public static final String STORE_PAGE_GUIDE_INSTALL_DIALOG = "store_page_guide_install_dialog";

    /**
     * DISMISS_EVENT holds the same "dismiss" as DISMISS_ACTION further down.
     */
    public static final String DISMISS_EVENT = "dismiss";
    public static final String DISMISS_REASON = "dismiss_reason";

    public static final String KIKA_KB_UPDATED = "kika_kb_updated";
    public static final String KIKA_KB_ADDED = "kika_kb_added";
    public static final String KIKA_KB_REMOVED = "kika_kb_removed";

    public static final String APP_NOT_INSTALL_PAGE = "APP_NOT_INSTALL_PAGE";
    public static final String LOADING_AD_PAGE = "LOADING_AD_PAGE";
    public static final String MAIN_PAGE = "MAIN_PAGE";
    public static final String MAIN_PAGE_LOCKER = "MAIN_PAGE_LOCKER";
    public static final String MAIN_PAGE_THEME = "MAIN_PAGE_THEME";
    public static final String MAIN_PAGE_KEYBOARD = "MAIN_PAGE_KEYBOARD";
    public static final String MAIN_PAGE_FONT = "MAIN_PAGE_FONT";

    /**
     * SHOW_EVENT is upper-case "SHOW", so String.equals treats it as different from SHOW ("show"),
     * and the two cannot be swapped.
     */
    public static final String SHOW_EVENT = "SHOW";
    public static final String BTN_INSTALL = "btn_install";
    public static final String BTN_PLAY_AGAIN = "btn_play_again";
    public static final String SKIP = "skip";
    public static final String BTN_SYSTEM_BACK = "btn_system_back";
    public static final String LUCKY_BOX_AD = "lucky_box_ad";
    public static final String AD = "ad";
    public static final String BTN_GO = "btn_go";
    /**
     * ENTER_ALT is lower-case "enter", so it does not equal ENTER ("ENTER").
     */
    public static final String ENTER_ALT = "enter";

    public static final String THEME_DETAIL = "theme_detail";
    public static final String THEME_DIALOG = "theme_dialog";
    public static final String THEME_DIALOG_CANCEL = "theme_dialog_cancel";

    public static final String EMPTY_VALUE = "";
    public static final String CLICK = "click";
    /**
     * NotificationToolManager sends SHOW when it posts the tool notification with tracking on, and
     * DISMISS_ACTION when it cancels it.
     */
    public static final String SHOW = "show";
    public static final String DISMISS_ACTION = "dismiss";

    public static final String EMOJI = "emoji";
    public static final String LUCKY_BOX = "lucky_box";
    public static final String EMOJI_SENDING = "emoji_sending";


}
