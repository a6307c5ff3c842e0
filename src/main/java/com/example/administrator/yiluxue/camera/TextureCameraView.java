/*
 * Preview surface built on a TextureView inflated into the given parent, giving the CameraPreview
 * base a SurfaceTexture as its target. The surface listener drives it: when the texture becomes
 * available or is resized, it stores the size, recomputes the rotation matrix and calls
 * onPreviewReady; when the texture is destroyed, it records a zero size. updateTransform turns
 * rotationDegrees into a Matrix set on the TextureView. It is marked for API 14, the level where
 * TextureView exists.
 */
package com.example.administrator.yiluxue.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.yiluxue.R;

@TargetApi(14)
class TextureCameraView extends CameraPreview {

    private final TextureView textureView;

    /**
     * Rotation in degrees read by updateTransform: 90 and 270 remap the corners, 180 rotates about
     * the centre, and any other value leaves the identity matrix.
     */
    private int rotationDegrees;

    TextureCameraView(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.texture_view, parent);
        textureView = (TextureView) view.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Availability and resize run the same three steps in the same order, so the
                // matrix is rebuilt each time the size changes, before onPreviewReady is called.
                setPreviewSize(width, height);
                updateTransform();
                onPreviewReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                setPreviewSize(width, height);
                updateTransform();
                onPreviewReady();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A zero size marks the preview as gone; returning true tells TextureView to
                // release the SurfaceTexture itself.
                setPreviewSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    Class getSurfaceClass() {
        return SurfaceTexture.class;
    }

    @Override
    View getView() {
        return textureView;
    }

    @Override
    boolean isSurfaceReady() {
        // TextureView returns null here until the texture is available, so a non-null value means
        // the listener's available callback has run.
        return textureView.getSurfaceTexture() != null;
    }

    @Override
    SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Maps the preview corners onto the view according to the display rotation.
     */
    void updateTransform() {
        Matrix matrix = new Matrix();
        // The modulo picks out 90 and 270. setPolyToPoly maps the four source corners to their
        // rotated places. For 90, top-left (0,0) goes to (0,height) and top-right (width,0) goes
        // to (0,0).
        if (rotationDegrees % 180 == 90) {
            final int width = getWidth();
            final int height = getHeight();
            matrix.setPolyToPoly(
                    new float[]{
                            0.f, 0.f, // top left
                            width, 0.f, // top right
                            0.f, height, // bottom left
                            width, height, // bottom right
                    }, 0,
                    rotationDegrees == 90 ?
                            new float[]{
                                    0.f, height, // top left
                                    0.f, 0.f, // top right
                                    width, height, // bottom left
                                    width, 0.f, // bottom right
                            } : new float[]{
                            width, 0.f, // top left
                            width, height, // top right
                            0.f, 0.f, // bottom left
                            0.f, height, // bottom right
                    }, 0,
                    4);
        } else if (rotationDegrees == 180) {
            // A half turn needs no corner remapping, so a plain rotation about the centre is
            // enough; for a 1080 by 1920 view the pivot is (540, 960).
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }

        // For 0 or any unlisted value the matrix is still identity, which clears any earlier
        // transform.
        textureView.setTransform(matrix);
    }

}
