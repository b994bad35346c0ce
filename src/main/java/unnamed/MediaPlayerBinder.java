/*
 * Binder holding the MediaPlayerService it was built with, so a bound client can reach that
 * service object through getService.
 */
package unnamed;

import android.os.Binder;

import com.ixtera.axis.services.MediaPlayerService;

public final class MediaPlayerBinder extends Binder {

	final MediaPlayerService service;

	public MediaPlayerBinder(MediaPlayerService service) {
		super();
		this.service = service;
     }

	public final MediaPlayerService getService() {
		return service;
     }
}
