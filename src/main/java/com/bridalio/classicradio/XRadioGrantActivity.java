/*
 * Requests PERMISSIONS from RadioConstants as soon as it is created, and shows a single button
 * that repeats the request. Once the results are all granted, it starts XMultiRadioMainActivity
 * and finishes itself, so back does not return here.
 */
package com.bridalio.classicradio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.radioactivate.airplay.classic.R;

import unnamed.RadioConstants;

// Asks for the permissions that the multi-radio screen needs, and opens it once they are granted.
public class XRadioGrantActivity extends Activity implements RadioConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.title_grant);
        button.setOnClickListener(v -> requestPermissions(PERMISSIONS, 1));
        setContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied result leaves this screen up with its button. An empty result array passes
        // the loop and also opens the next screen.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startActivity(new Intent(this, XMultiRadioMainActivity.class));
        finish();
    }
}
