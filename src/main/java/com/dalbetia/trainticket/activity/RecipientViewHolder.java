/*
 * Holds the widget references of one recipient row. RecipientItemBinder.setupView fills them and
 * stores the holder as the row's tag, and bindView reads them back without repeating findViewById.
 */
package com.dalbetia.trainticket.activity;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewHolder for recipient list
 */
public class RecipientViewHolder {


	RelativeLayout layout;
	CheckBox checkBox;
	ImageButton modifyButton;
	TextView nameView;
	TextView phoneView;
	TextView addressView;
	TextView zipView;

	final ChooseRecipientActivity activity;

	public RecipientViewHolder(ChooseRecipientActivity activity) {
		super();
		this.activity = activity;
	}
	
}
