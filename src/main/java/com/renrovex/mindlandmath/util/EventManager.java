/*
 * Shows user feedback from an Activity: a short toast, a plain alert with one OK button, and an
 * alert that can finish the activity on OK. It also shows a custom info dialog that puts a title
 * and description into the infodialog layout and closes from either of two controls.
 */
package com.renrovex.mindlandmath.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovex.mindlandmath.R;

public class EventManager
{
	// Display a message to the user
	public void toast(Activity activity, String message)
	{
		// Built from the application context rather than the activity itself.
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	// Displays a message in an alert box.
	public void alertbox(Activity activity, String title, String message)
	{
		// OK only closes the dialog; because the dialog is cancelable, back also dismisses it.
		new AlertDialog.Builder(activity).setMessage(message).setTitle(title).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).show();
	}

	public void alertbox(final Activity activity, String title, String message, boolean exit)
	{
		// With exit true only the OK button finishes the activity; dismissing with back leaves it
		// running, since the dialog is cancelable.
		if (exit)
		{
			new AlertDialog.Builder(activity).setMessage(message).setTitle(title).setCancelable(true)
					.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							activity.finish();
						}
					}).show();
		}
		else
		{
			new AlertDialog.Builder(activity).setMessage(message).setTitle(title).setCancelable(true)
					.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).show();
		}
	}

	// Shows the info dialog layout with a title and a description
	public void customAlertBox(Activity activity, String title, String description)
	{
		try
		{
			AlertDialog.Builder infoBuilder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = activity.getLayoutInflater();

			View layout = inflater.inflate(R.layout.infodialog,
					activity.findViewById(R.id.root));

			// The OK button and the close text are both wired to dismiss the same dialog.
			final Button okButton = layout.findViewById(R.id.okbutton);

			TextView closeText = layout.findViewById(R.id.close);
			TextView topic = layout.findViewById(R.id.topic);
			TextView desc = layout.findViewById(R.id.desc);

			topic.setText(title);
			desc.setText(description);

			// The dialog is created first and the layout is attached through infodialog.setView,
			// so the listeners below act on the dialog that is shown.
			final AlertDialog infodialog = infoBuilder.create();

			infodialog.setView(layout);

			okButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					infodialog.dismiss();
				}
			});

			closeText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					infodialog.dismiss();
				}
			});

			infoBuilder.setView(layout);
			infodialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void fallarimYenilenemedi(Activity activity)
	{
	}
}
