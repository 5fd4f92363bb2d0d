/*
 * Cancels notification ID 10 through the assigned service's notification manager.
 */
package com.teltetro.pushsdk.service;

class CancelNotificationTask implements Runnable{
    TeltetroService service;

    @Override
    public void run() {
        service.notificationManager.cancel(10);
    }
}
