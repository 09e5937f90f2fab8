/*
 * Stand-in for the SMSSDK sign-in service's EventHandler (a sign-in service: not rebuilt).
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
