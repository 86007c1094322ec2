package com.zalrira.learnenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registers the call-state listener each time a broadcast arrives, using the Context of that
 * broadcast. The listener is shared, so registering it again replaces the earlier registration.
 */
public class CallReciever extends BroadcastReceiver {
	Context context;
	TelephonyManager telManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		System.out.println(".......onreceive");
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	// Pauses playback while a call rings or is active and resumes it when the call ends
	private static final PhoneStateListener phoneListener = new PhoneStateListener() {

		// Set only when a call paused playing audio, so the end of a call resumes only that.
		boolean pausedForCall;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			// RINGING and OFFHOOK both pause the playback service when it is playing. IDLE calls
			// start() on it only when a call had paused it.
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					System.out.println("....ringing");
					// The service can be absent, so each case checks for null first.
					if(PlayAllActivity.getService()!=null && PlayAllActivity.getService().isRunning()) {
						PlayAllActivity.getService().pause();
						pausedForCall = true;
					}
					break;
				} catch (Exception e) {
					break;
				}

			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					System.out.println("....ringing");
					if(PlayAllActivity.getService()!=null && PlayAllActivity.getService().isRunning()) {
						PlayAllActivity.getService().pause();
						pausedForCall = true;
					}
					break;
				} catch (Exception e) {
					break;
				}
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					
					if(PlayAllActivity.getService()!=null && pausedForCall)
					PlayAllActivity.getService().start();
					pausedForCall = false;
					break;
				} catch (Exception e) {
				}
			}

		}
	};

}
