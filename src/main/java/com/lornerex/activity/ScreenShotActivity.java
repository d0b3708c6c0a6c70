/*
 * Captures one screenshot through MediaProjection. onCreate asks the user for capture consent, and
 * a granted result is stored and used 250 ms later to build a projection and a virtual display
 * that renders the screen into an ImageReader. The first frame delivered is cropped, written as a
 * PNG under external storage, announced in a notification and passed to the media scanner; the
 * display and projection are then torn down. An orientation listener rebuilds the virtual display
 * at the new size while capture runs.
 */
package com.lornerex.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.widget.Toast;

import com.lornerex.service.LorneRexService;
import com.lornerex.util.ToastUtils;
import com.lornerex.util.Utils;
import com.teen.asasitivetouch.lornerex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * MediaProjection and ImageReader need API level 21, which this annotation declares.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotActivity extends Activity {
    private static final int REQUEST_MEDIA_PROJECTION = 100;
    private static final int NOTIFICATION_ID = 123;
    /**
     * Frame counter: a frame is saved only while the counter is zero. It is reset to zero when a
     * virtual display is set up and after each saved file.
     */
    private int IMAGES_PRODUCED = 0;
    private final String SCREENCAP_NAME = "screencap";
    private int mWidth;
    private int mHeight;
    private int mRotation;
    private OrientationChangeCallback mOrientationChangeCallback;
    private int mDensity;
    private int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
    /**
     * Stays 0 until a granted consent result arrives. startCaptureScreen treats 0 or missing data
     * as consent not yet given.
     */
    private int mResultCode = 0;
    private Intent mResultData = null;
    private Display mDisplay;
    private VirtualDisplay mVirtualDisplay;
    private DisplayMetrics metrics;
    private String STORE_DIRECTORY;
    private MediaProjectionManager mMediaProjectionManager;
    private ImageReader mImageReader;
    private MediaProjection mMediaProjection;
    private NotificationManager mNotificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = getResources().getDisplayMetrics();
        mDensity = metrics.densityDpi;
        mDisplay = getWindowManager().getDefaultDisplay();
        mOrientationChangeCallback = new OrientationChangeCallback(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Consent is requested only when Utils.isAndroid21() holds; otherwise the activity does
        // nothing further.
        if (Utils.isAndroid21()) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activeScreenCapture();
        }
    }

    private void setUpMediaProjection() {
        // Creates a projection only if none exists, using the stored consent result.
        // startCaptureScreen tears down any old projection first, so each capture gets a fresh
        // one.
        if (mMediaProjection == null)
            mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
    }

    private void activeScreenCapture() {
        Log.i("TEST", "Requesting confirmation");
        startActivityForResult(
                mMediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_MEDIA_PROJECTION);
    }

    /**
     * Sizes the reader and the virtual display to the current display size, so width and height
     * swap after a rotation. The previous reader is closed first. The new reader holds at most 2
     * RGBA_8888 images, and a null handler delivers frames on the calling thread's looper.
     */
    public void setUpVirtualDisplay() {
        Point screenSize = new Point();
        mDisplay.getSize(screenSize);
        mWidth = screenSize.x;
        mHeight = screenSize.y;
        Log.d("TEST", "Size: " + mWidth + " " + mHeight);
        if (mImageReader != null) mImageReader.close();
        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);

        mVirtualDisplay = mMediaProjection.createVirtualDisplay(SCREENCAP_NAME, mWidth, mHeight,
                mDensity, VIRTUAL_DISPLAY_FLAGS, mImageReader.getSurface(), null, null);

        IMAGES_PRODUCED = 0;
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
    }

    public String getDateTime() {
        Calendar c = Calendar.getInstance();
        // Builds file-name timestamps as hyphen-separated year, month, day, hour (24-hour clock),
        // minute and second, so the names sort by capture time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return df.format(c.getTime());
    }

    private void showNotificationScreenshot(String fileUri) {
        Bitmap bitmap = BitmapFactory.decodeFile(fileUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(fileUri));
        if (Utils.isAndroid24()) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(fileUri));
        }
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

        // The builder starts with an empty channel id, and the service's channel is set further
        // down when Utils.isAndroid26() holds.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "");

        mBuilder.setSmallIcon(R.drawable.ic_crop_original_white_24dp);
        mBuilder.setContentTitle("Screenshot captured");
        mBuilder.setContentText("Tab to view screenshot.");
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setContentIntent(pi);
        mBuilder.setAutoCancel(true);

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.setBuilder(mBuilder);
        bigPicStyle.bigLargeIcon(bitmap);
        bigPicStyle.bigPicture(bitmap);
        bigPicStyle.setBigContentTitle("Screenshot captured");

        // Removes any earlier screenshot notification with the same id before the new one is
        // posted.
        mNotificationManager.cancel(NOTIFICATION_ID);
        if (Utils.isAndroid26()) {
            mBuilder.setChannelId(LorneRexService.CHANNEL_ID);
        }
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            Log.e("TEST", "onActivityResult " + resultCode + " " + (data != null));
            // On denial nothing has been set up yet, so the stop and teardown calls find no
            // display or projection and return; the activity then closes.
            if (resultCode != Activity.RESULT_OK) {
                ToastUtils.showToast(this, "Permission Denied", Toast.LENGTH_SHORT);
                stopScreenCapture();
                tearDownMediaProjection();
                finish();
                return;
            }
            mResultData = data;
            mResultCode = resultCode;
            // The capture is posted 250 ms ahead while finish() runs right away, so
            // startCaptureScreen executes after this activity has begun closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCaptureScreen();
                }
            }, 250);
            finish();
            Log.e("TEST", "onActivityResult " + mResultCode + " " + (mResultData != null));
        }
    }

    public void startCaptureScreen() {
        Log.e("TEST", "saveAndExData " + mResultCode + " " + (mResultData != null));
        // RESULT_OK is -1 and only a granted result is stored, so a non-zero code with data means
        // consent was given.
        if (mResultCode != 0 && mResultData != null) {
            if (mMediaProjection != null) tearDownMediaProjection();
            setUpMediaProjection();
            if (mMediaProjection != null) {
                // Screenshots go into a fixed folder at the root of external storage. If the
                // folder is missing and cannot be created, capture is abandoned before any virtual
                // display exists.
                STORE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots by Assistive Touch/";
                File storeDirectory = new File(STORE_DIRECTORY);
                if (!storeDirectory.exists()) {
                    boolean success = storeDirectory.mkdirs();
                    if (!success) {
                        Log.e("TEST", "failed to create file storage directory.");
                        stopScreenCapture();
                        tearDownMediaProjection();
                        return;
                    }
                }
                setUpVirtualDisplay();
                if (mOrientationChangeCallback.canDetectOrientation())
                    mOrientationChangeCallback.enable();
            }
        }
    }

    /**
     * Returns early when no virtual display exists, which is the case after a denied request.
     */
    private void stopScreenCapture() {
        mOrientationChangeCallback.disable();
        if (mVirtualDisplay == null) return;
        mVirtualDisplay.release();
        mVirtualDisplay = null;
        if (mImageReader != null)
            mImageReader.setOnImageAvailableListener(null, null);
    }

    private void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    public boolean isScreenshotActived() {
        return mResultCode == Activity.RESULT_OK && mResultData != null;
    }

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            FileOutputStream fos = null;
            Bitmap bitmap = null;
            try {
                Log.i("TEST", "in OnImageAvailable");
                // acquireLatestImage skips older queued frames and may return null when none is
                // ready, in which case nothing is saved.
                image = mImageReader.acquireLatestImage();
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded. For example, width 1080 with pixelStride 4 and rowStride
                    // 4352 gives rowPadding 4352 - 4320 = 32 bytes, so the bitmap is made 1080 +
                    // 32 / 4 = 1088 pixels wide to match the buffer. The 8 extra columns are
                    // cropped off when saving.
                    int rowPadding = rowStride - pixelStride * mWidth;

                    // create bitmap
                    bitmap = Bitmap.createBitmap(mWidth + rowPadding / pixelStride, mHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);

                    if (image != null)
                        image.close();
                    // write bitmap to a file
                    if (IMAGES_PRODUCED == 0) {
                        final String fileName = STORE_DIRECTORY + "/Screenshot_" + getDateTime() + ".png";
                        fos = new FileOutputStream(fileName);
                        Bitmap bmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight);
                        bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        image.close();
                        IMAGES_PRODUCED++;
                        showNotificationScreenshot(fileName);
                        // Saving one frame ends the session: the frame listener is detached and
                        // the display and projection are released, so no further frames are
                        // handled.
                        stopScreenCapture();
                        tearDownMediaProjection();
                        // Asks the media scanner to index the new file so that gallery apps list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
                        IMAGES_PRODUCED = 0;
                    } else
                        IMAGES_PRODUCED++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A frame that cannot be saved ends the capture too, so frames are not retried.
                stopScreenCapture();
                tearDownMediaProjection();
            } finally {
                // Runs on every path: the stream is closed, the padded bitmap recycled and the
                // image closed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (bitmap != null)
                    bitmap.recycle();
                if (image != null)
                    image.close();
            }
        }
    }

    /**
     * Rebuilds the virtual display when the display rotation changes, because the captured width
     * and height depend on orientation.
     */
    private class OrientationChangeCallback extends OrientationEventListener {

        public OrientationChangeCallback(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Acts only when the rotation differs from the last one seen. mRotation starts at 0,
            // so the first event in the natural orientation changes nothing. The old display is
            // released and its listener detached before new ones are built; failures are only
            // logged.
            synchronized (this) {
                int rotation = mDisplay.getRotation();
                if (rotation != mRotation) {
                    mRotation = rotation;
                    try {
                        // clean up

                        if (mVirtualDisplay != null) {
                            mVirtualDisplay.release();
                        }
                        if (mImageReader != null) {
                            mImageReader.setOnImageAvailableListener(null, null);
                        }
                        // re-create virtual display depending on device width / height
                        setUpVirtualDisplay();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
