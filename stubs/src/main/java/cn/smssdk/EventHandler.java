// Stand-in for the SMS verification SDK (cn.smssdk.EventHandler): receives the result of each
// SMSSDK call.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
