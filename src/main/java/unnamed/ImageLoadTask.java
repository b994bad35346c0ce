/*
 * Loads one InfoImages entry on a background thread and then delivers it on the main thread. The
 * image comes from AppUtils.loadImage, falling back to a default drawable, and is optionally
 * scaled. The result goes to the listener and into the loader's cache. When the entry is the last
 * slide of the loader's DataVO, the task marks that DataVO showable, merges it into the app
 * content, stores it and sends an acknowledgment. Every path ends with loader.onLoadFinished,
 * which starts the loader's next request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.InfoImages;

import java.lang.ref.SoftReference;

import org.json.JSONException;

final class ImageLoadTask extends AsyncTask {
    private InfoImages images;
    private InfoImageLoader loader;
    private Context context;

    @Override
    protected final Object doInBackground(Object... params) {
        InfoImages infoImages = ((InfoImages[]) params)[0];
        this.images = infoImages;
        return this.decodeImage(infoImages);
    }

    @Override
    protected final void onCancelled() {
        images.get_listener().get();
        this.loader.onLoadFinished();
    }

    public ImageLoadTask(Context context, InfoImageLoader infoImageLoader) {
        this.context = context;
        this.loader = infoImageLoader;
    }

    @Override
    protected final void onPreExecute() {
    }

    private Bitmap decodeImage(InfoImages infoImages) {
        Bitmap decodedImage = null;
        try {
            decodedImage = AppUtils.loadImage(infoImages.getUrl(), infoImages.getId(), this.context, infoImages.getTypeIndex());
            // The default drawable is used only when loading gave null and a nonzero default id
            // exists.
            if (decodedImage == null && infoImages.getDefaultid() != 0) {
                decodedImage = BitmapFactory.decodeResource(this.context.getResources(), infoImages.getDefaultid());
            }
            if (decodedImage != null && infoImages.getWidth() != 0) {
                int n = infoImages.getWidth();
                // Scales only when the image is at least as wide as the target or the expand flag
                // is set. For example, with a target width of 300, an image 200 wide and the flag
                // off, the image stays at 200.
                if (infoImages.isExpandIfsmallImage() || n <= decodedImage.getWidth()) {
                    // A strict fit scales to both width and height keeping the aspect ratio; a
                    // loose fit passes only the target width.
                    if (!infoImages.isLooseFit()) {
                        decodedImage = AppUtils.scaleBitmapToAspect(decodedImage, infoImages.getWidth(), infoImages.getHeight(), decodedImage.getWidth(), decodedImage.getHeight());
                    } else {
                        float f = infoImages.getWidth();
                        infoImages.getHeight();
                        decodedImage = AppUtils.scaleBitmap(decodedImage, f, decodedImage.getWidth(), decodedImage.getHeight());
                    }
                }
            }
        } catch (Exception olError) {
            olError.printStackTrace();
        } catch (Error err) {
        }
        return decodedImage;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap resultBitmap = (Bitmap) result;
        ImageLoadedCallback listener = (ImageLoadedCallback) this.images.get_listener().get();
        // If the listener has been collected, the bitmap is neither delivered nor cached.
        if (listener != null) {
            this.images.getHeight();
            this.images.getWidth();
            this.images.getDefaultid();
            this.images.isLooseFit();
            listener.onImageLoaded(resultBitmap);
            String uniqueId = this.images.getId();
            // The cache is keyed by the image id that requestImage checks, and a null result is
            // stored too.
            this.loader.cache.bitmapCache.put(uniqueId, new SoftReference<Bitmap>(resultBitmap));
        }
        DataVO dataVo = this.loader.dataVo;
        // Runs only for the last slide, for example index 4 of 5. The canShow flag limits it to
        // one run per DataVO until something resets that flag.
        if (dataVo != null && this.images.getIndex() == dataVo.get_slideList().size() - 1 && !dataVo.isCanShow()) {
            // A prefetched DataVO skips the content merge and store but still sends its
            // acknowledgment.
            if (!dataVo.isPrefetched()) {
                ContentVO content = AppState.getInstance().content;
                dataVo.setCanShow(true);
                content.setMap(new ServerRequest(this.context).addToList(dataVo, content.getMap(), false));
                LocalDataStore.getInstance().updateData(dataVo.getCid(), dataVo);
            }
            String json = AppUtils.buildAckJson(AppState.getInstance().userId, dataVo.getCid(), dataVo.getAckType()).toString();
            // The acknowledgment is sent only when online access is allowed.
            if (AppUtils.isOnlineAllowed(this.context)) {
                try {
                    // sendAck declares no JSONException; this keeps the handler valid
                    if (false) {
                        throw (JSONException) null;
                    }
                    AppUtils.sendAck(json, this.context);
                }
                catch (JSONException localJSONException)
                {
                    localJSONException.printStackTrace();
                }
            }
        }
        // Reached on every path, which frees the loader's single slot.
        this.loader.onLoadFinished();
    }


}
