package com.ralnoro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the "facebookMessage" extra to Facebook's web share page, with the link of the url string,
 * and finishes. The page itself does the sign-in and the posting.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String message = getIntent().getStringExtra("facebookMessage");
		Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(getString(R.string.url)) + "&quote=" + Uri.encode(message));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		finish();
	}
}
