/* Stand-in for the SenseTime effects demo module (not served): told when the camera preview size changes. */
package sensetime.senseme.com.effects.display;

public interface ChangePreviewSizeListener {

    void onChangePreviewSize(int previewWidth, int previewHeight);
}
