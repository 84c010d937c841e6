/*
 * Displays a web page inside the activity: after inflating the layout it finds the WebView,
 * enables JavaScript and both scroll bars, then loads pageUrl.
 */
package com.support.photoeditor;

import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.photo.frame.street.poster.night.R;

public class PrivacyPolicyActivity extends BaseActivity {
String pageUrl="https://privacy-policy.example/";

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_privacy_policy);
try {
		// Replaces the thread policy with one that permits every operation, so StrictMode checks
		// on this thread stop from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		WebView webView = findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.loadUrl(pageUrl);
		
	} catch (Exception e) {
		e.printStackTrace();
	}

}



}
