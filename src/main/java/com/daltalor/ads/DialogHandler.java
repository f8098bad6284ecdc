/*
 * Handler subclass whose handleMessage only reads the message's what code.
 */
package com.daltalor.ads;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	 @Override
     public void handleMessage(Message msg) {
         int viewState = msg.what;
     }
}
