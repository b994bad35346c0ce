/*
 * On each timer tick, when AppUtils.isOnlineAllowed permits, reports device information through
 * BackGroundContentReciever and then sleeps for the receiver's interval. Any exception, including
 * an interrupted sleep, is only logged.
 */
package unnamed;

import android.util.Log;

import com.ixtera.axis.services.BackGroundContentReciever;

import java.util.TimerTask;

public final class ContentRefreshTimerTask extends TimerTask {

	final BackGroundContentReciever receiver;
	
	public ContentRefreshTimerTask(BackGroundContentReciever receiver) {
		super();
		this.receiver = receiver;
	}
	 @Override
	 public final void run() {
	    try{
		    if(AppUtils.isOnlineAllowed(receiver)){
		        	BackGroundContentReciever.reportDeviceInfo(receiver);
		            // A java.util.Timer runs its tasks on one thread, so this sleep also delays
		            // every later task scheduled on the same Timer.
		            Thread.sleep(BackGroundContentReciever.getInterval(receiver));
		    }
	    }catch(Exception e){
	    	Log.e(getClass().getSimpleName(), "ContentIntervalTimer InterruptedException" + e.toString());
	    }
     }	

}
