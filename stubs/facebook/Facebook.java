// Stand-in for the Facebook sign-in service (its SDK and the Graph API's "my photos" request), which
// can't be had here: the signed-in user's Facebook photos are the image files in stubs/facebook/photos.
package facebook;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Facebook {

    /** The folder that holds the user's photos, relative to the working directory. */
    static final String PHOTOS = "stubs/facebook/photos";

    private Facebook() {
    }

    /** One photo of the user: its Facebook id (the file name without extension) and its image file. */
    public static class Photo {
        public final String id;
        public final File file;

        Photo(String id, File file) {
            this.id = id;
            this.file = file;
        }
    }

    public interface Callback {
        void onPhotos(List<Photo> photos);
    }

    /** Lists the user's photos off the main thread; the callback runs on the main thread, as the SDK's does. */
    public static void requestUserPhotos(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = new ArrayList<>();
                File[] files = new File(PHOTOS).getAbsoluteFile().listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) {
                        String name = file.getName();
                        if (file.isFile() && name.indexOf('.') > 0) {
                            photos.add(new Photo(name.substring(0, name.lastIndexOf('.')), file));
                        }
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotos(photos);
                    }
                });
            }
        }, "facebook-photos").start();
    }
}
