/*
 * Stand-in for the SMSSDK sign-in service's OnSendMessageHandler (a sign-in service: not rebuilt).
 */
package cn.smssdk;

public interface OnSendMessageHandler {
    /**
     * Returning true cancels the request.
     */
    boolean onSendMessage(String zone, String phoneNumber);
}
