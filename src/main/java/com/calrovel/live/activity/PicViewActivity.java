/*
 * Shows a bitmap, sent as a handler message whose what is 1, in the picture view. It also reads
 * the camera path extra from the launching intent.
 */
package com.calrovel.live.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.activity.base.TCConstants;

public class PicViewActivity extends BaseActivity {

	private ImageView imageView;
	private String cameraPath;
	private final int picMessageWhat = 1;
	@Override
	public void doHandler(Message msg) {
		if (msg.what == picMessageWhat) {
			// msg.obj must be a Bitmap; any other object makes this cast throw ClassCastException.
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picview);
		// cameraPath stays null when the intent carries no extras.
		if (null != getIntent().getExtras()) {
			cameraPath = (String) getIntent().getSerializableExtra(TCConstants.CAMERA_KEY);
		}
		imageView = (ImageView) findViewById(com.kuaimao.video.R.id.picture_view);
	}
}
