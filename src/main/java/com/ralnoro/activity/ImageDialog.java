/*
 * Shows one drawable, picked by the launching intent's "imageID" resource ID, enlarged on this
 * screen until its cancel button closes it.
 */
package com.ralnoro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ImageDialog extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enlarge_image_layout);
		
		Intent intent = getIntent();
		
		ImageView image = (ImageView)findViewById(R.id.enlarge_image);
		// With no "imageID" extra the ID falls back to -1, so callers must set it.
		image.setImageDrawable(getResources().getDrawable(intent.getIntExtra("imageID", -1)));
		
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	
}
