// Stand-in for the Play Billing library's telemetry event builder: an event is a line of text.
package com.android.billingclient.api;

public final class EventFactory {
  private EventFactory() {
  }

  // A failed call: the reason, the kind of call and its result.
  public static String createEvent(int reason, int callType, BillingStatus result) {
    return "reason " + reason + ", call " + callType + ": " + result.responseCode + " " + result.debugMessage;
  }

  // A call that needed no work.
  public static String createSimpleEvent(int callType) {
    return "call " + callType;
  }
}
