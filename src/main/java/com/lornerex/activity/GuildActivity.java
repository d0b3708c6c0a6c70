/*
 * Shows the user instructions for allowing the app to auto-start. The text is chosen by comparing
 * Build.BRAND, ignoring case, with four brand names; any other brand keeps the text set in the
 * layout. The button records a value and closes the screen.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lornerex.database.SharedPreferenceUtils;
import com.teen.asasitivetouch.lornerex.R;

public class GuildActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guild);

		String manufacturer = Build.BRAND;
		TextView tvGuild = (TextView) findViewById(R.id.guild_text);
		if (manufacturer.equalsIgnoreCase("Xiaomi")) {
			// The brand strings hold HTML markup, which Html.fromHtml turns into styled text.
			tvGuild.setText(Html.fromHtml(getString(R.string.message_autostart_miui_v6)));
		} else if (manufacturer.equalsIgnoreCase("Huawei")) {
			tvGuild.setText(Html.fromHtml(getString(R.string.message_autostart_emui)));
		} else if (manufacturer.equalsIgnoreCase("OPPO")) {
			tvGuild.setText(Html.fromHtml(getString(R.string.message_autostart_oppo_coloros2)));
		} else if (manufacturer.equalsIgnoreCase("samsung")) {
			tvGuild.setText(Html.fromHtml(getString(R.string.message_autostart_samsung_smart)));
		}

		findViewById(R.id.guild_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores 3 under MainActivity.LAUNCH_TIME_KEY before closing; the key is defined
				// on MainActivity.
				SharedPreferenceUtils.getInstance(GuildActivity.this).setInt(MainActivity.LAUNCH_TIME_KEY, 3);
				finish();
			}
		});
	}
}
