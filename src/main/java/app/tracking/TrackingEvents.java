/*
 * Builds a fixed run of tracking codes when the class loads, and keeps two of them in static
 * fields, wrapped as event names for SMS-code login and its success. trackAccountEvent sends any
 * such event through AnalyticsBridge with a fixed set of arguments.
 */
package app.tracking;

import java.util.HashMap;

import app.stat.AnalyticsBridge;
import app.statdef.EventNameBuilder;
import app.statdef.TrackingCode;

public class TrackingEvents {

    public static final EventNameBuilder smsLoginEvent;

    public static final EventNameBuilder smsLoginSuccessEvent;

    // Builds the tracking codes of the login pages in order
    static {
        // Only the codes passed to EventNameBuilder.define are kept; the results of the other
        // create calls are not stored anywhere in this class.
        TrackingCode.create("12518198", "loginin", "type");
        TrackingCode.create("12518198", "0", "0");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("12518198", "quark_login", "quark_login_cellphone");
        TrackingCode.create("12518198", "quark_login", "quark_login_qq");
        TrackingCode.create("12518198", "quark_login", "quark_login_wechat");
        TrackingCode.create("12518198", "quark_login", "quark_login_weibo");
        TrackingCode.create("12518198", "login", "useragreement_click");
        TrackingCode.create("12518198", "login", "type");
        TrackingCode.create("12518198", "loginin", "type");
        TrackingCode.create("12518198", "loginin", "type");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        TrackingCode.create("", "", "");
        // Each event builder pairs the page name with its event name and a code of three empty
        // strings.
        smsLoginEvent = EventNameBuilder.define("Page_quark_login", "quark_auth_login_with_sms_code", TrackingCode.create("", "", ""));
        smsLoginSuccessEvent = EventNameBuilder.define("Page_quark_login", "quark_auth_login_with_sms_code_success", TrackingCode.create("", "", ""));
        TrackingCode.create("", "", "");
        TrackingCode.create("12518198", "middile", "other");
        TrackingCode.create("12518198", "loginin", "verification_code");
        TrackingCode.create("12518198", "loginin", "verification_code");
        // createExtended takes four strings where create takes three.
        TrackingCode.createExtended("visual", "scan_king", "login_view", "show");
        TrackingCode.create("12518198", "loginpop", "agree");
        TrackingCode.create("12518198", "loginin", "type");
        TrackingCode.create("12518198", "loginin", "type");
        TrackingCode.create("12518198", "cooling_off", "popup_login");
        TrackingCode.create("12518198", "cooling_off", "popup_cancel");
        TrackingCode.create("12518198", "cooling_off", "popup_show");
    }

    /**
     * Every call sends event id 19999 with the same three arguments: ev_ct, ev_sub and an empty
     * msg.
     */
    public static void trackAccountEvent(EventNameBuilder eventName) {
        HashMap<String, String> args = new HashMap();
        args.put("msg", "");
        HashMap<String, String> extraArgs = new HashMap();
        extraArgs.put("ev_ct", "quark_selfcenter");
        extraArgs.put("ev_sub", "account");
        // putAll runs last, so any key in args would replace the matching fixed value; here no
        // keys overlap.
        extraArgs.putAll(args);
        AnalyticsBridge.trackEvent(19999, eventName, extraArgs);
    }
}
