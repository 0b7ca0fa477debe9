package ir.meltania.utilities.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the front camera's preview in a container, records the round into a video file under the
 * app's external files and saves preview frames as JPEG files beside it. Without a front camera
 * nothing is shown or recorded.
 */
public class CameraHelper {

    /**
     * The file of the last recording that started, or null when none did.
     */
    public String recordingPath;

    private final Activity activity;
    private Camera camera;
    private int cameraId = -1;
    private int rotation;
    private TextureView textureView;
    private MediaRecorder recorder;
    private String fileBase;
    private int pictureCount;

    public CameraHelper(Activity activity, FrameLayout container) {
        this.activity = activity;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // The camera is in use by another app.
            return;
        }
        // The angle the front camera's image is turned by on this screen; the preview is shown
        // turned back and mirrored, and the video is tagged with it.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        rotation = (info.orientation + degrees) % 360;
        camera.setDisplayOrientation((360 - rotation) % 360);

        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(new PreviewListener());
        container.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts recording the camera and the microphone into a new MP4 file and sets recordingPath to
     * it. recordingPath stays null if the recorder can't start.
     */
    public void startRecording() {
        if (camera == null || recorder != null) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        fileBase = new File(dir, "round_" + System.currentTimeMillis()).getPath();
        pictureCount = 0;
        String path = fileBase + ".mp4";

        recorder = new MediaRecorder();
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setOutputFile(path);
        recorder.setOrientationHint(rotation);
        if (textureView.isAvailable()) {
            recorder.setPreviewDisplay(new Surface(textureView.getSurfaceTexture()));
        }
        try {
            recorder.prepare();
            recorder.start();
            recordingPath = path;
        } catch (IOException e) {
            releaseRecorder();
        } catch (RuntimeException e) {
            releaseRecorder();
        }
    }

    /**
     * Ends the recording. A recording too short to hold any frame is deleted and recordingPath is
     * set back to null.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            new File(recordingPath).delete();
            recordingPath = null;
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        camera.lock();
    }

    /**
     * Saves the preview's current frame as a JPEG file beside the video and returns its path, or
     * null when there is no frame yet.
     */
    public String takePicture() {
        if (textureView == null || fileBase == null || !textureView.isAvailable()) {
            return null;
        }
        Bitmap frame = textureView.getBitmap();
        if (frame == null) {
            return null;
        }
        pictureCount++;
        File file = new File(fileBase + "_" + pictureCount + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            frame.recycle();
        }
        return file.getPath();
    }

    /**
     * Ends a running recording and stops the preview.
     */
    public void stopPreview() {
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Ends a running recording and frees the camera for other apps.
     */
    public void release() {
        stopRecording();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Starts the preview once the view's surface exists.
     */
    private final class PreviewListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (camera == null) {
                return;
            }
            try {
                camera.setPreviewTexture(surface);
                camera.startPreview();
            } catch (IOException e) {
                // No preview; the round goes on without it.
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
