/*
 * Report message for one event, handing the app package, event id and content to ReportMessage.
 */
package com.pd.sdk;

public class EventMessage extends ReportMessage {

    public EventMessage(String appPackage, String eventId, String content) {
        super(appPackage, eventId, content);
    }
}
