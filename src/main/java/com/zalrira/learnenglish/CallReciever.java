package com.zalrira.learnenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registers the call-state listener each time a broadcast arrives, using the Context of that
 * broadcast.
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
	private final PhoneStateListener phoneListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			// RINGING and OFFHOOK both pause the playback service. IDLE calls start() on it
			// whether or not a call had paused it.
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					System.out.println("....ringing");
					// The service can be absent, so each case checks for null first.
					if(PlayAllActivity.getService()!=null)
					PlayAllActivity.getService().pause();
					break;
				} catch (Exception e) {
					break;
				}

			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					System.out.println("....ringing");
					if(PlayAllActivity.getService()!=null)
					PlayAllActivity.getService().pause();
					break;
				} catch (Exception e) {
					break;
				}
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					
					if(PlayAllActivity.getService()!=null)
					PlayAllActivity.getService().start();
					break;
				} catch (Exception e) {
				}
			}

		}
	};

}
