/*
 * Stand-in for the SMSSDK sign-in service (not rebuilt): it sends no SMS; a code request is
 * reported complete to every registered handler. The backend stand-in takes the phone number's
 * last four digits as the code.
 */
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int RESULT_COMPLETE = 0;

    static final List<EventHandler> eventHandlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        eventHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        eventHandlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phoneNumber, OnSendMessageHandler handler) {
        if (handler != null && handler.onSendMessage(zone, phoneNumber)) {
            return;
        }
        for (EventHandler eventHandler : new ArrayList<>(eventHandlers)) {
            eventHandler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
