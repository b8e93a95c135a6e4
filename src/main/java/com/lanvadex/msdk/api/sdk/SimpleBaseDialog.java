/*
 * A one-button dialog on the Tg_com_dialog base, whose theme, layout and button id are looked up
 * by name at runtime through OutilTool.getIdByName with the app's package. Pressing the button
 * calls the listener with code 1 and an empty Bundle. The dialog does not dismiss itself, so the
 * caller must close it.
 */
package com.lanvadex.msdk.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.tgsdkUi.view.com.Tg_com_dialog;

public class SimpleBaseDialog extends Tg_com_dialog {
	TgSdkResultListener tgSdkResultListener;
	public SimpleBaseDialog(Context context ,TgSdkResultListener dialogButLister ) {
		super(context);
		this.tgSdkResultListener=dialogButLister;
		getContext().setTheme(com.lanvadex.means.OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
		View view = View.inflate(context, OutilTool.getIdByName("tg_hymayi_layout_dialog_yywlogin_view", "layout", context.getPackageName(), context), null);
		setContentView(view);
		Button leftbtn=(Button) findViewById(OutilTool.getIdByName("button1", "id", context.getPackageName(), context));
		leftbtn.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 1 is the only value this dialog sends; QianGuo's listener ignores the code
				// and starts login on any call.
				tgSdkResultListener.onCallback(1,new Bundle());
			}
		});

	}
}
