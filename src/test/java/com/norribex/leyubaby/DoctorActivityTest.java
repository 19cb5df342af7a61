package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ask a doctor: the screen opens the service's html5 page that its callers pass as "url". */
@RunWith(RobolectricTestRunner.class)
public class DoctorActivityTest {

	@Test
	public void opensTheDoctorPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class)
				.putExtra("url", "http://127.0.0.1/doctor/ask?id=7");
		DoctorActivity activity = Robolectric.buildActivity(DoctorActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.scr_doctor_web);
		assertEquals("http://127.0.0.1/doctor/ask?id=7", shadowOf(web).getLastLoadedUrl());
	}
}
