// Stand-in for the Bluetooth-lock SDK's EventBean (the SDK is not served): the common type of every
// event the SDK posts on EventBus, so one onEvent(EventBean) subscriber receives them all.
package com.flsmart.app.blelibrary.EventBean;

public class EventBean {
}
